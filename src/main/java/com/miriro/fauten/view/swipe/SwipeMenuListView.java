/*
 * List view that keeps swipe-menu rows in step: as their state listener it remembers the row whose
 * menu last reported a change and shrinks it when a different row reports one. It also closes that
 * menu when the user starts dragging the list, and stops intercepting a gesture once it turns
 * clearly horizontal, so the row underneath can handle the swipe.
 */
package com.miriro.fauten.view.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 主要用于侧滑代理
 */
public class SwipeMenuListView extends ListView implements OnSwipeMenuStateChangeListener {

    /**
     * Distance in pixels a finger must travel across before a move may count as horizontal; set
     * from ViewConfiguration in each constructor ahead of initThis.
     */
    private final int mTouchSlop;
    private float mStartX, mStartY;
    /**
     * True from the moment a gesture is judged horizontal until the next down, up or cancel.
     */
    private boolean mIsVpDragger;
    /**
     * Row whose menu is open or being swiped, or null when no row is tracked.
     */
    private ISwipeMenuView mCurSwipeMenuView;

    public SwipeMenuListView(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        initThis();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        initThis();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        initThis();
    }

    private void initThis() {
        this.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only a scroll the user is driving by touch closes the menu; other scroll states
                // do not.
                if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    closeSwipeMenu();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * 关闭被打开的菜单
     */
    public void closeSwipeMenu() {
        if (mCurSwipeMenuView != null) {
            mCurSwipeMenuView.shrink();
            mCurSwipeMenuView = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartY = ev.getY();
                mStartX = ev.getX();
                mIsVpDragger = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mIsVpDragger) {
                    return false;
                }
                float curX = ev.getX();
                float curY = ev.getY();
                float disX = Math.abs(curX - mStartX);
                float disY = Math.abs(curY - mStartY);
                // E.g. with a slop of 8, a move 20 px across and 5 px down passes both checks, so
                // this move and every later one in the gesture stay with the row.
                if (disX > mTouchSlop && disX > disY) {
                    mIsVpDragger = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
                mIsVpDragger = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                mIsVpDragger = false;
                break;
        }
        // Vertical or short moves go to the list's own interception, which lets it scroll.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onSwipeMenuStateChange(ISwipeMenuView menuView, SwipeMenuState state) {
        // 当前没有记录的菜单，直接记录新的
        if (mCurSwipeMenuView == null) {
            mCurSwipeMenuView = menuView;
            return;
        }
        // 点击同一个，如果菜单关闭就赋值为null
        if (menuView == mCurSwipeMenuView) {
            if (state == SwipeMenuState.MENU_OFF) {
                mCurSwipeMenuView = null;
            }
            return;
        }
        // 不是同一个菜单，直接关闭旧的，新代替旧的
        mCurSwipeMenuView.shrink();
        mCurSwipeMenuView = menuView;
    }
}
