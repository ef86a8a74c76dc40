/*
 * A horizontal pager whose pages are each one view-width wide. Released drags snap to the nearest
 * page, and flings move one page through FlingListener. Touching down stops the auto-slide and
 * lifting up restarts it. With autoSlide on, autoSlideRunnable animates to the next page, or wraps
 * around, and reposts itself. onScrollChanged keeps currentPage in step with the scroll offset
 * that the fling and slide logic both read.
 */
package com.taldedor.player.utils.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.HorizontalScrollView;

import com.taldedor.player.PreferenceStore;

import androidx.core.view.animation.PathInterpolatorCompat;

public class SnappScrollView extends HorizontalScrollView {
  float rawX;
  // variables to control auto sliding
  // If slide becomes true auto slide will happen
  private boolean autoSlide;
  private int currentPage = 0;
  private GestureDetector gestureDetector;
  /**
   * Page count used to detect the last page. Left at 0, the check currentPage < -1 fails for any
   * non-negative page, so the left-to-right slide returns to offset 0.
   */
  private int size;

  Interpolator interpolator;

  private Handler handler = new Handler();
  ObjectAnimator animator = new ObjectAnimator();


  public SnappScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initGestures();
  }

  public SnappScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initGestures();
  }

  private void initGestures() {
    gestureDetector = new GestureDetector(new FlingListener());
    setOnTouchListener((v, event) -> {
      setRawX(event.getRawX());
      if (event.getAction() == MotionEvent.ACTION_DOWN) {
        stopAutoSlide();
      } else if (event.getAction() == MotionEvent.ACTION_UP) {
        startAutoSlide();
      }
      // Do nothing if flinged. The fling listener will handle the page transition
      if (gestureDetector.onTouchEvent(event)) {
        return true;
      }
      if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
        int scrollX = getScrollX();
        int featureWidth = v.getMeasuredWidth();
        // Rounds to the nearest page: with a 1000 px view and scrollX 1600, (1600 + 500) / 1000 =
        // 2, so the view settles at 2000.
        smoothScrollTo(((scrollX + (featureWidth / 2)) / featureWidth) * featureWidth, 0);
        startAutoSlide();
        return true;
      }
      return false;
    });
  }


  /*
   *
   * AutoSlide handling. The following methods and classes handle the
   * automatic slide transition after a certain period of time.
   *
   */

  private Runnable autoSlideRunnable = new Runnable() {
    @Override
    public void run() {
      stopAutoSlide();
      int width = getMeasuredWidth();
      int chidCount = getChildCount();
      // Total content width, read only when there is exactly one child and otherwise 0.
      int featureWidth = (chidCount == 1) ? getChildAt(0).getWidth() : 0;
      interpolator = PathInterpolatorCompat.create(0.19f, 0.91f, 0.2f, 1.0f);
      // Right-to-left steps back one page. From page 0 it wraps to the last page start,
      // featureWidth - width.
      if (PreferenceStore.getInstance().isRtlLanguage()) {
        if (currentPage > 0) {
          animator = ObjectAnimator.ofInt(SnappScrollView.this, "scrollX", (currentPage - 1) * width);
          animator.setInterpolator(interpolator);
        } else {
          animator = ObjectAnimator.ofInt(SnappScrollView.this, "scrollX", featureWidth - width);
          animator.setInterpolator(interpolator);
        }
      } else {
        if (currentPage < getSize() - 1) {
          animator = ObjectAnimator.ofInt(SnappScrollView.this, "scrollX", (currentPage + 1) * width);
          animator.setInterpolator(interpolator);
        } else {
          animator = ObjectAnimator.ofInt(SnappScrollView.this, "scrollX", 0);
          animator.setInterpolator(interpolator);
        }
      }
      // Each slide animates for 1.5 s and the next is queued 5 s after this one starts.
      // startAutoSlide instead waits 3.5 s.
      animator.setDuration(1500).start();
      handler.postDelayed(autoSlideRunnable, 5000);
    }
  };


  public void startAutoSlide() {
    if (autoSlide) {
      handler.postDelayed(autoSlideRunnable, 3500);
    }
  }

  public void stopAutoSlide() {
    if (animator.isRunning()) {
      animator.cancel();
    }
    // Removing the pending runnable ends the repost chain, because only autoSlideRunnable and
    // startAutoSlide queue it.
    handler.removeCallbacks(autoSlideRunnable);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    handler.removeCallbacks(autoSlideRunnable);
    startAutoSlide();
  }

  @Override
  protected void onDetachedFromWindow() {
    stopAutoSlide();
    super.onDetachedFromWindow();
  }

  public float getRawX() {
    return rawX;
  }

  public int getSize() {
    return size;
  }

  @Override
  protected void onScrollChanged(int x, int y, int oldX, int oldY) {
    super.onScrollChanged(x, y, oldX, oldY);
    int width = getMeasuredWidth();
    // Integer division floors, so with width 1000 an offset of 1999 is still page 1 until it
    // reaches 2000.
    currentPage = x / width;
  }

  public void setAutoSlide(boolean slide) {
    this.autoSlide = slide;
    if (slide)
      startAutoSlide();
    else stopAutoSlide();

  }

  public void setRawX(float rawX) {
    this.rawX = rawX;
  }

  @Override
  public void setScrollIndicators(int indicators) {
    super.setScrollIndicators(indicators);
  }

  public void setSize(int size) {
    this.size = size;
  }

  class FlingListener extends GestureDetector.SimpleOnGestureListener {
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
      try {
        //Detect if we need to go from left to right or right to left
        float diff = e1.getX() - e2.getX();
        // A leftward finger motion of over 5 px at over 300 px/s advances a page, unless the next
        // page would start at or past the content end. With 1000 px pages in 3000 px of content,
        // page 1 goes to 2 and page 2 stays.
        if (diff > 5 && Math.abs(velocityX) > 300) {
          int width = getMeasuredWidth();
          int chidCount = getChildCount();
          int featureWidth = (chidCount == 1) ? getChildAt(0).getWidth() : 0;
          int nextPage = ((width * (currentPage + 1)) >= featureWidth) ? currentPage
            : currentPage + 1;
          int scrollX = nextPage * width;
          smoothScrollTo(scrollX, 0);
          return true;
        } else if (-diff > 5 && Math.abs(velocityX) > 300) {
          // A rightward fling returns to currentPage, which, being floored, is the page to the
          // left of a partly scrolled position.
          smoothScrollTo(currentPage * getMeasuredWidth(), 0);
          return true;
        }
      } catch (Exception e) {
        Log.e("Fling", "There was an error processing the Fling event:" + e.getMessage());
      }
      // A false return lets the touch listener go on to its snap on release.
      return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {

      return performClick();
    }

  }


}
