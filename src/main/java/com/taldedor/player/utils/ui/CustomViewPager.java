/*
 * ViewPager whose swipe paging can be turned off. With pagingEnabled false it neither intercepts
 * nor handles touches, so swipes do not change pages and the touches stay with the child views.
 */
package com.taldedor.player.utils.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {
    private boolean pagingEnabled = true;
    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (pagingEnabled) return super.onInterceptTouchEvent(event);
        else {
            return false;
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pagingEnabled) return super.onTouchEvent(event); else return false;
    }
    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }
}
