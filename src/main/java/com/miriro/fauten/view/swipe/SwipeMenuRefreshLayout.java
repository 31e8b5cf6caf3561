/*
 * A pull-to-refresh container that stops intercepting a touch gesture once the gesture turns
 * horizontal, which leaves sideways drags to child views. ACTION_DOWN records the start point and
 * clears the flag. Each ACTION_MOVE then compares the travel against the system touch slop. Once
 * set, the flag holds until up or cancel.
 */
package com.miriro.fauten.view.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class SwipeMenuRefreshLayout extends SwipeRefreshLayout {
    private float mStartX;
    private float mStartY;
    private final int mTouchSlop;
    /**
     * Set once the current gesture is judged horizontal, and cleared again on the next down, up or
     * cancel.
     */
    private boolean mIsVpDragger;

    public SwipeMenuRefreshLayout(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SwipeMenuRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (mIsVpDragger) {
                    return false;
                }
                float endY = ev.getY();
                float endX = ev.getX();
                float distanceX = Math.abs(endX - mStartX);
                float distanceY = Math.abs(endY - mStartY);
                // Horizontal wins only when it passes the slop and also beats vertical travel:
                // with a slop of 8, dx 20 and dy 5 sets the flag, while dx 20 and dy 25 falls
                // through to the base class.
                if (distanceX > mTouchSlop && distanceX > distanceY) {
                    mIsVpDragger = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                mStartY = ev.getY();
                mStartX = ev.getX();
                mIsVpDragger = false;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mIsVpDragger = false;
                break;
            default:
                break;
        }
        // Every event of a gesture not yet judged horizontal, including its down, still reaches
        // the base refresh handling.
        return super.onInterceptTouchEvent(ev);
    }
}
