/*
 * Adds a flag to ViewPager. When the flag is false, both touch methods return false without
 * calling the superclass, so no swipe is intercepted or handled; code can still change pages.
 */
package com.renrilor.news.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be turned off.
 */
public class CustomViewPager extends ViewPager {

    /**
     * On by default, so it pages like a plain ViewPager until setPagingEnabled(false) is called.
     */
    private boolean mPagingEnabled = true;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        mPagingEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mPagingEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false here lets child views keep receiving their own touches while paging is
        // off.
        return mPagingEnabled && super.onInterceptTouchEvent(event);
    }
}
