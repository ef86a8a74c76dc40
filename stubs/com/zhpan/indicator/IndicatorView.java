// Stands in for com.zhpan.indicator.IndicatorView (the zhpan view-pager indicator, served by no
// registry): a row of sliders, one per page of the ViewPager it is set up with, the current page's
// slider drawn wider and in the checked colour, following the pager as it scrolls.
// Styles: 0 circle, 2 dash, 4 rounded rectangle. Slide modes: 0 normal (the checked slider jumps
// when a page is selected), 2 smooth (it slides along while scrolling), 4 scale (the sliders of
// the two pages in view grow and shrink with the scroll).
package com.zhpan.indicator;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

public class IndicatorView extends View {

    private static final int STYLE_CIRCLE = 0;
    private static final int STYLE_DASH = 2;
    private static final int MODE_SMOOTH = 2;
    /**
     * A slide mode other than 2 or 4 is drawn as normal mode here: followScroll still stores the
     * offset, but onDraw reads it only for these two modes. The library's further modes, such as
     * worm, animate in their own way.
     */
    private static final int MODE_SCALE = 4;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArgbEvaluator argb = new ArgbEvaluator();
    private final RectF rect = new RectF();
    private int style = STYLE_CIRCLE;
    private int slideMode;
    private int normalColor = Color.parseColor("#8C8C8C");
    private int checkedColor = Color.WHITE;
    private float normalWidth;
    private float checkedWidth;
    private float sliderHeight = -1;
    private int pageSize;
    private int currentPage;
    private float pageOffset;
    private PagerAdapter adapter;

    private final DataSetObserver pagesObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            setPageSize(adapter.getCount());
        }
    };

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        normalWidth = checkedWidth = 8 * context.getResources().getDisplayMetrics().density;
    }

    public IndicatorView setIndicatorStyle(int style) {
        this.style = style;
        requestLayout();
        invalidate();
        return this;
    }

    public IndicatorView setSlideMode(int slideMode) {
        this.slideMode = slideMode;
        invalidate();
        return this;
    }

    public IndicatorView setSliderColor(int normalColor, int checkedColor) {
        this.normalColor = normalColor;
        this.checkedColor = checkedColor;
        invalidate();
        return this;
    }

    public IndicatorView setSliderWidth(float normalWidth, float checkedWidth) {
        this.normalWidth = normalWidth;
        this.checkedWidth = checkedWidth;
        requestLayout();
        invalidate();
        return this;
    }

    public IndicatorView setSliderHeight(float sliderHeight) {
        this.sliderHeight = sliderHeight;
        requestLayout();
        invalidate();
        return this;
    }

    /** Follows pager: one slider per page of its adapter, the current one checked. */
    public void setupWithViewPager(ViewPager pager) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(pagesObserver);
        }
        adapter = pager.getAdapter();
        if (adapter != null) {
            adapter.registerDataSetObserver(pagesObserver);
        }
        currentPage = pager.getCurrentItem();
        pageOffset = 0;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                followScroll(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                followSelection(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        setPageSize(adapter != null ? adapter.getCount() : 0);
    }

    /** The pager scrolled: with a sliding mode the slider moves along with it. */
    private void followScroll(int position, float positionOffset) {
        if (slideMode != 0 && pageSize > 0) {
            currentPage = position % pageSize;
            pageOffset = positionOffset;
            invalidate();
        }
    }

    private void followSelection(int position) {
        if (pageSize > 0) {
            currentPage = position % pageSize;
            pageOffset = 0;
            invalidate();
        }
    }

    /** Follows a ViewPager2 the same way: one slider per item of its adapter. */
    public void setupWithViewPager(ViewPager2 pager) {
        final RecyclerView.Adapter<?> items = pager.getAdapter();
        if (items != null) {
            items.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    setPageSize(items.getItemCount());
                }
            });
        }
        currentPage = pager.getCurrentItem();
        pageOffset = 0;
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                followScroll(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                followSelection(position);
            }
        });
        setPageSize(items != null ? items.getItemCount() : 0);
    }

    private void setPageSize(int pageSize) {
        this.pageSize = pageSize;
        if (currentPage >= pageSize) {
            currentPage = Math.max(0, pageSize - 1);
        }
        requestLayout();
        invalidate();
    }

    private float height() {
        if (style == STYLE_CIRCLE) {
            return Math.max(normalWidth, checkedWidth);
        }
        return sliderHeight > 0 ? sliderHeight : normalWidth / 2;
    }

    /** The space between two sliders: one normal slider's width. */
    private float gap() {
        // The library sets this gap separately with setSliderGap; this stub has no such setter, so
        // the gap changes whenever setSliderWidth changes the normal width.
        return normalWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float width = pageSize == 0 ? 0 : (pageSize - 1) * (normalWidth + gap()) + Math.max(normalWidth, checkedWidth);
        setMeasuredDimension(
                resolveSize((int) Math.ceil(width) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize((int) Math.ceil(height()) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pageSize <= 1) {
            return;
        }
        int next = (currentPage + 1) % pageSize;
        float[] widths = new float[pageSize];
        float[] weights = new float[pageSize];
        for (int i = 0; i < pageSize; i++) {
            if (slideMode == MODE_SCALE) {
                weights[i] = i == currentPage ? 1 - pageOffset : i == next ? pageOffset : 0;
                if (next == currentPage) {
                    weights[i] = i == currentPage ? 1 : 0;
                }
            } else if (slideMode != MODE_SMOOTH) {
                weights[i] = i == currentPage ? 1 : 0;
            }
            widths[i] = normalWidth + (checkedWidth - normalWidth) * weights[i];
        }
        float total = (pageSize - 1) * gap();
        for (float width : widths) {
            total += width;
        }
        float h = height();
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - h) / 2;
        float[] lefts = new float[pageSize];
        float x = left;
        for (int i = 0; i < pageSize; i++) {
            lefts[i] = x;
            paint.setColor((Integer) argb.evaluate(weights[i], normalColor, checkedColor));
            drawSlider(canvas, x, top, widths[i], h);
            x += widths[i] + gap();
        }
        if (slideMode == MODE_SMOOTH) {
            // the checked slider moves from the current page's place to the next one's
            float from = lefts[currentPage];
            float to = next > currentPage ? lefts[next] : from;
            paint.setColor(checkedColor);
            drawSlider(canvas, from + (to - from) * pageOffset, top, checkedWidth, h);
        }
    }

    private void drawSlider(Canvas canvas, float left, float top, float width, float height) {
        rect.set(left, top, left + width, top + height);
        if (style == STYLE_DASH) {
            canvas.drawRect(rect, paint);
        } else if (style == STYLE_CIRCLE && width == height) {
            canvas.drawCircle(rect.centerX(), rect.centerY(), width / 2, paint);
        } else {
            float radius = Math.min(width, height) / 2;
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
    }
}
