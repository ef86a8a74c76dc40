// Stands in for com.scwang.smart.refresh.layout.SmartRefreshLayout (served by no registry in an
// androidx build; the published kernels are built on the old support library): a layout around one
// content view that, when the content is scrolled to its top, lets the user pull it down; a pull
// past the header's height shows a spinning header and calls the refresh listener, and
// finishRefresh closes it again. The header is built in code.
package com.scwang.smart.refresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final float DRAG_RATE = 0.5f;

    private final ProgressBar header;
    private final int headerHeight;
    private final int touchSlop;
    private boolean enableRefresh = true;
    private boolean refreshing;
    private boolean dragging;
    private float downX;
    private float downY;
    private float pull;
    private OnRefreshListener listener;
    private ValueAnimator animator;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        headerHeight = (int) (60 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The header is always this indeterminate ProgressBar, and nothing here can replace it;
        // the library draws a refresh header view of its own, which an app can swap with
        // setRefreshHeader.
        header = new ProgressBar(context);
        header.setIndeterminate(true);
        header.setVisibility(INVISIBLE);
        addView(header, new LayoutParams((int) (36 * density), (int) (36 * density)));
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        handler.postDelayed(() -> {
            if (refreshing) {
                refreshing = false;
                animateTo(0);
            }
        }, Math.max(0, delayed));
        return this;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != header) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = content();
        int width = 0;
        int height = 0;
        if (content != null) {
            measureChildWithMargins(content, widthMeasureSpec, 0, heightMeasureSpec, 0);
            width = content.getMeasuredWidth();
            height = content.getMeasuredHeight();
        }
        measureChild(header, widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View content = content();
        if (content != null) {
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            int left = getPaddingLeft() + lp.leftMargin;
            int top = getPaddingTop() + lp.topMargin;
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        }
        int left = (getWidth() - header.getMeasuredWidth()) / 2;
        int top = getPaddingTop() + (headerHeight - header.getMeasuredHeight()) / 2 - headerHeight;
        header.layout(left, top, left + header.getMeasuredWidth(), top + header.getMeasuredHeight());
        header.bringToFront();
        applyPull();
    }

    /**
     * A pull is recognised only by intercepting touches and only downwards; the library also takes
     * nested scrolling from its children and can pull up to load more.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!enableRefresh || refreshing || content() == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                if (!dragging && dy > touchSlop && dy > Math.abs(event.getX() - downX)
                        && !canScrollUp(content(), event.getX(), event.getY())) {
                    dragging = true;
                    downY = event.getY();
                }
                break;
            default:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                pull = Math.max(0, Math.min(headerHeight * 2.5f, (event.getY() - downY) * DRAG_RATE));
                applyPull();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (pull >= headerHeight && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    refreshing = true;
                    animateTo(headerHeight);
                    if (listener != null) {
                        listener.onRefresh(this);
                    }
                } else {
                    animateTo(0);
                }
                break;
            default:
                break;
        }
        return true;
    }

    /** Whether view, or a view under (x, y) inside it, can still scroll towards its top. */
    private static boolean canScrollUp(View view, float x, float y) {
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            float localX = x + view.getScrollX() - view.getLeft();
            float localY = y + view.getScrollY() - view.getTop();
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && localX >= child.getLeft() && localX < child.getRight()
                        && localY >= child.getTop() && localY < child.getBottom()
                        && canScrollUp(child, localX, localY)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void animateTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(pull, target);
        animator.setDuration(250);
        animator.addUpdateListener(a -> {
            pull = (Float) a.getAnimatedValue();
            applyPull();
        });
        animator.start();
    }

    private void applyPull() {
        View content = content();
        if (content != null) {
            content.setTranslationY(pull);
        }
        header.setTranslationY(pull);
        header.setAlpha(Math.min(1f, pull / headerHeight));
        // hidden when closed, so that its spinner does not run
        header.setVisibility(pull > 0 ? VISIBLE : INVISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
