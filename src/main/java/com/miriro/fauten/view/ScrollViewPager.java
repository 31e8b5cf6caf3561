/*
 * A ViewPager that ignores swipes until setScrollEnable(true) is called. While scrolling is
 * disabled, both onTouchEvent and onInterceptTouchEvent return false without calling the ViewPager
 * code, so touches reach other views instead of turning pages.
 */
package com.miriro.fauten.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class ScrollViewPager extends ViewPager{
    /**
     * Starts false as a field default, so paging by touch is off for every new instance.
     */
    private boolean isScrollEnable;

    public ScrollViewPager(Context context) {
        super(context);
    }
    public ScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !isScrollEnable ? false : super.onTouchEvent(event);
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When enabled, an IllegalArgumentException thrown by ViewPager's interception is printed
        // and treated as "not intercepted", so the gesture goes on to the children instead of
        // crashing the view.
        if (isScrollEnable) {
            try {
                return super.onInterceptTouchEvent(event);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }
    public boolean isScrollEnable() {
        return isScrollEnable;
    }
    /**
     * enable or disable scroll action,default false
     *
     * @param scrollEnable
     */
    public void setScrollEnable(boolean scrollEnable) {
        this.isScrollEnable = scrollEnable;
    }



}
