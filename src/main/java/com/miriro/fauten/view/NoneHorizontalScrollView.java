/*
 * Lets a vertical scroll view hand horizontal drags to its children. It records each gesture's
 * start point, and once a move is mostly sideways it stops intercepting until the gesture ends.
 */
package com.miriro.fauten.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class NoneHorizontalScrollView extends ScrollView {
    /**
     * Device-scaled distance a touch must travel before it counts as a drag.
     */
    private final int mTouchSlop;
    private float mStartX;
    private float mStartY;
    private boolean mIsVpDragger;

    public NoneHorizontalScrollView(Context context) {
        super(context);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
    }

    public NoneHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = ev.getX();
                mStartY = ev.getY();
                mIsVpDragger = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a sideways drag is detected, the rest of the gesture is never intercepted.
                if (mIsVpDragger) {
                    return false;
                }
                final float y = ev.getY();
                final float xDis = Math.abs(ev.getX() - mStartX);
                final float yDis = Math.abs(y - mStartY);
                // With slop 8, a move of 20 sideways and 5 down counts as sideways; 6 sideways
                // stays below the slop.
                if (xDis > mTouchSlop && xDis > yDis) {
                    mIsVpDragger = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mIsVpDragger = false;
                break;
            case MotionEvent.ACTION_UP:
                mIsVpDragger = false;
                break;
        }
        // Any other case falls back to normal ScrollView interception for vertical scrolling.
        return super.onInterceptTouchEvent(ev);
    }
}
