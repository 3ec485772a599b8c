/*
 * A ViewPager whose swipe gestures can be switched off, while pages can still be changed in code
 * through setCurrentItem.
 */
package com.galsatix.nctc.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 首页Tab的ViewPager，可禁止左右滑动（只由底部Tab切换页面）
 */
public class MainCustomViewPager extends ViewPager {

    /**
     * Defaults to false, so the pager swipes like a plain ViewPager until setNoScroll(true) is
     * called.
     */
    private boolean mNoScroll = false;

    public MainCustomViewPager(Context context) {
        super(context);
    }

    public MainCustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param noScroll true 禁止左右滑动
     */
    public void setNoScroll(boolean noScroll) {
        mNoScroll = noScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mNoScroll) {
            // Returning false leaves the touch unhandled, so the pager never starts a drag.
            return false;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mNoScroll) {
            // Not intercepting lets child views keep every touch, so taps on a page's own buttons
            // still work.
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }
}
