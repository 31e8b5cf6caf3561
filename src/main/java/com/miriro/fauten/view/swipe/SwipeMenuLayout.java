/*
 * Horizontal row that reveals a menu laid out after its content by scrolling itself left: scrollX
 * 0 is closed and scrollX equal to the menu width is open. onInterceptTouchEvent decides when a
 * drag becomes a swipe, onTouchEvent follows the finger and snaps on release, and a Scroller
 * animates the snap through computeScroll. State moves among MENU_OFF, SWIPE and MENU_ON, with
 * each change sent to a single listener; subclasses build their children in onInit during
 * construction.
 */
package com.miriro.fauten.view.swipe;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import androidx.annotation.Nullable;
import androidx.annotation.Px;

import com.miriro.fauten.R;

/**
 * 侧滑菜单
 * 布局顺序{内容,菜单}
 */
public class SwipeMenuLayout extends LinearLayout implements ISwipeMenuView {

    private static final String TAG = "SwipeMenuLayout";
    private static final int TAN = 2;

    private Point mLastPoint;
    private Scroller mScroller;
    /**
     * Must be positive before any swipe ends, because smoothScrollTo divides by it in integer
     * math.
     */
    private int mMenuWidth;
    private OnSwipeMenuStateChangeListener mListener;
    private SwipeMenuState mState = SwipeMenuState.MENU_OFF;
    /**
     * Whether the current gesture started on the content or on the menu of an already open row;
     * both are false when it started with the menu closed.
     */
    private boolean isClickContent;
    private boolean isClickMenu;
    private boolean isSwipeEnable = true;
    private ImageView mIvSlideIcon;

    public SwipeMenuLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public SwipeMenuLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public SwipeMenuLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * 状态变化后通知状态
     *
     * @param newState 新的状态
     */
    private void callStateChange(SwipeMenuState newState) {
        // Repeated reports of the same state are dropped, so the listener hears only real
        // transitions.
        if (newState != mState) {
            mState = newState;
            if (mListener != null) {
                mListener.onSwipeMenuStateChange(this, newState);
            }
        }
    }

    private void initView(Context context, AttributeSet attrs) {
        mLastPoint = new Point();
        mScroller = new Scroller(context);
        setOrientation(LinearLayout.HORIZONTAL);
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SwipeMenuLayout);
            mMenuWidth = array.getDimensionPixelSize(0, 0);
            array.recycle();
        }
        // Runs last in construction, after the width attribute is read; a subclass overriding it
        // runs before its own field initializers have.
        onInit();
    }

    public void onInit() {

    }

    private void smoothScrollTo(int endX) {
        int startX = getScrollX();
        int dx = endX - startX;
        // Duration scales with distance, 200 ms for a full menu width: with width 180, closing
        // from 90 takes 90 * 200 / 180 = 100 ms.
        mScroller.startScroll(startX, 0, dx, 0, Math.abs(dx) * 200 / mMenuWidth);
        postInvalidate();
    }

    public void bindIcon(ImageView ivSlideIcon) {
        this.mIvSlideIcon = ivSlideIcon;
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // Going through scrollTo keeps the icon alpha in step with each frame; invalidating
            // again continues until the Scroller finishes.
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public SwipeMenuState getState() {
        return mState;
    }

    @Override
    public boolean isSwipeEnable() {
        return isSwipeEnable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isSwipeEnable) {
            return super.onInterceptTouchEvent(ev);
        }
        // 取出坐标
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                if (mState == SwipeMenuState.MENU_ON) {
                    // With the menu open it fills the rightmost mMenuWidth pixels: a width of 1080
                    // and a menu of 180 put any x above 900 on the menu.
                    isClickMenu = x > getWidth() - mMenuWidth;
                    isClickContent = !isClickMenu;
                } else {
                    isClickContent = isClickMenu = false;
                }
                mLastPoint.set(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // menu就不处理了
                if (isClickMenu) {
                    break;
                }
                Point point = mLastPoint;
                int dx = x - point.x;
                int dy = y - point.y;
                int absDx = Math.abs(dx);
                int absDy = Math.abs(dy);
                // dx and dy are measured from the down point, since mLastPoint is not updated
                // here; with TAN 2, 30 px across and 10 down is a swipe (30 > 20), while 30 across
                // and 20 down is not.
                if (absDx > absDy * TAN) {
                    // 当前状态为关闭状态，并且向左滑动
                    if (mState == SwipeMenuState.MENU_OFF) {
                        if (dx < 0) {
                            isClickContent = false;
                            callStateChange(SwipeMenuState.SWIPE);
                            // Intercepting hands the rest of the gesture to onTouchEvent and sends
                            // the child a cancel.
                            return true;
                        }
                    } else if (mState == SwipeMenuState.MENU_ON) {
                        if (dx > 0) {
                            isClickContent = false;
                            callStateChange(SwipeMenuState.SWIPE);
                            return true;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // A release not taken over earlier closes an open menu, so a tap on a menu button
                // both reaches the button and closes the menu.
                shrink();
                if (isClickContent) {
                    // A tap that began on the content of an open row is swallowed: the child gets
                    // a cancel instead of an up, so the tap only closes the menu.
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 取出坐标
        int x = (int) event.getX();
        int y = (int) event.getY();
        // 取当前拉开的宽度
        int scrollX = getScrollX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int dx = x - mLastPoint.x;
                // Keeps the parent list from taking over the gesture while the row is being
                // dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                // Moving left gives a negative dx and opens further: from scrollX 50, dx -40 gives
                // 90, which is then clamped to the range 0 to mMenuWidth.
                int tempScrollX = scrollX - dx;
                if (dx != 0) {
                    if (tempScrollX < 0) {
                        tempScrollX = 0;
                    } else if (tempScrollX > mMenuWidth) {
                        tempScrollX = mMenuWidth;
                    }
                    scrollTo(tempScrollX, 0);
                    postInvalidate();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                double endScrollX;
                // Snaps open only past the halfway point: with width 180, scrollX 91 opens and 90
                // closes.
                if (scrollX - (0.5 * mMenuWidth) > 0) {
                    endScrollX = 1 * mMenuWidth;
                } else {
                    endScrollX = 0;
                }
                smoothScrollTo((int) endScrollX);
                if (endScrollX == 0) {
                    callStateChange(SwipeMenuState.MENU_OFF);
                } else {
                    callStateChange(SwipeMenuState.MENU_ON);
                }
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        mLastPoint.set(x, y);
        // Consuming every event keeps the rest of the gesture coming here, including one that
        // starts where no child takes it.
        return true;
    }


    /**
     * 滚动时根据拉开的宽度更新侧滑图标的透明度
     */
    @Override
    public void scrollTo(@Px int x, @Px int y) {
        super.scrollTo(x, y);
        if (mIvSlideIcon != null) {
            // Icon alpha falls from 1 when closed to 0 when fully open; half open with width 180
            // gives (180 - 90) / 180 = 0.5.
            float alpha = Math.abs((float) (mMenuWidth - x) / (float) mMenuWidth);
            Log.i(TAG, alpha+"   "+x);
            mIvSlideIcon.setAlpha(alpha);
        }
    }

    @Override
    public void setMenuWidth(int width) {
        mMenuWidth = width;
    }

    @Override
    public void setOnSwipeMenuStateChangeListener(OnSwipeMenuStateChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void setSwipeEnable(boolean isSwipeEnable) {
        // Read only in onInterceptTouchEvent; when false, interception falls back to the default
        // and no swipe starts there.
        this.isSwipeEnable = isSwipeEnable;
    }

    @Override
    public void shrink() {
        // Does nothing unless the menu is fully open, so a row that is mid-swipe is left as it is.
        if (mState == SwipeMenuState.MENU_ON) {
            smoothScrollTo(0);
            callStateChange(SwipeMenuState.MENU_OFF);
        }
    }
}
