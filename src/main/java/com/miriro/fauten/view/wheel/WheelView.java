/*
 * A vertical picker view that draws a list of strings and treats the item nearest the vertical
 * center as the selection. Items come from XML attributes or the setItems methods, but geometry
 * (item height, scroll bounds, the scroll offset mScrollY) only exists once onLayout has run
 * resetWheel; before that, setters just store values. Touches go through a GestureDetector: drags
 * move mScrollY directly, while flings, taps and releases start a ValueAnimator that snaps an item
 * to the center. When an animation ends, checkSelectionChange updates mSelectionIndex and notifies
 * observers, unless the one-shot mNoCallback flag swallows that notification.
 */
package com.miriro.fauten.view.wheel;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.miriro.fauten.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class WheelView extends View {

    /**
     * Upper limit in milliseconds for snap animations; shorter moves get a proportionally shorter
     * duration.
     */
    private static final int DURATION_SCROLL = 200;

    private ValueAnimator mAnimator;

    private FilingCalculator mFilingCalculator;

    private WheelStyle mStyle;

    private GestureDetector mGestureDetector = new GestureDetector(new OnWheelGestureListener());

    private ArrayList<String> mItemList;

    private int mItemCount;

    private RectF mViewRect;

    private float mItemHeight;

    private GradientValue mGradientAlpha;

    private GradientValue mGradientTextSize;

    private Paint mTextPaint;

    /**
     * Y offset at which item 0 is drawn; item i sits at mScrollY + i * mItemHeight, so scrolling
     * down toward later items makes this value more negative.
     */
    private float mScrollY;

    private ScrollRange mScrollRange;

    private int mSelectionIndex;

    /**
     * Gates dispatchTouchEvent; it is false while a tap or setSelection animation runs, and
     * whenever the list is empty.
     */
    private boolean isTouchEnable;

    private boolean isLayouted;

    /**
     * One-shot flag: the next callSelectionChanged clears it and skips notifying observers.
     */
    private boolean mNoCallback;

    private ArrayList<WheelSelectionObserver> mWheelSelectionObservers;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mFilingCalculator = new FilingCalculator(context);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextAlign(Paint.Align.CENTER);

        WheelStyle style = new WheelStyle(context);

        if (attrs != null) {
            // The styleable entries are read by position: 0 items array, 1 selection, 2 text
            // color, 3 text size, 4 visible item count.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WheelView);

            int visibleItemCount = typedArray.getInteger(4, style.visibleItemCount);
            int textSize = typedArray.getDimensionPixelSize(3, (int) style.textSize);
            int textColor = typedArray.getColor(2, style.textColor);

            style.setVisibleItemCount(visibleItemCount).setTextSize(textSize).setTextColor(textColor);

            int itemsRes = typedArray.getResourceId(0, -1);

            if (itemsRes != -1) {
                String[] data = getResources().getStringArray(itemsRes);
                mItemList = new ArrayList<>();
                mItemList.addAll(Arrays.asList(data));
            }

            mSelectionIndex = typedArray.getInteger(1, 0);

            typedArray.recycle();
        }
        mStyle = style;
        mItemCount = mItemList == null ? 0 : mItemList.size();

        // Placeholder items for the layout editor preview
        if (isInEditMode() && mItemCount == 0) {
            mItemList = new ArrayList<>();
            // Two more than the visible count, so the preview shows a full wheel.
            mItemCount = style.visibleItemCount + 2;
            for (int i = 0; i < mItemCount; i++) {
                mItemList.add(String.format(Locale.ENGLISH, "ITEM-%02d", i));
            }
        }

        // With an empty list the else branch leaves the index at -1, which getSelection then
        // reports.
        if (mSelectionIndex < 0) {
            mSelectionIndex = 0;
        } else if (mSelectionIndex >= mItemCount) {
            mSelectionIndex = mItemCount - 1;
        }
    }

    /**
     * Returns false when the fling would not move at least one whole item, so the GestureDetector
     * reports the UP as unhandled and dispatchTouchEvent snaps back instead.
     */
    private boolean handleFling(float velocity) {
        int animDuration = mFilingCalculator.getSplineFlingDuration(velocity);
        int flingMaxDistance = mFilingCalculator.getSplineFlingDistance(velocity);

        if (animDuration > 0 && flingMaxDistance != 0) {

            // The fling's end point is passed through mScrollRange.fixY, then rounded to the
            // nearest item so the animation lands exactly on an item center.
            int toItemIndex = calculateCenterItemIndex(mScrollRange.fixY(mScrollY + flingMaxDistance));
            float lastScrollY = getItemInCenterScrollY(toItemIndex);
            float validDistance = Math.abs(lastScrollY - mScrollY);
            if (validDistance == 0 || validDistance < mItemHeight) {
                return false;
            }
            // Scale the fling duration to the distance actually travelled
            animDuration = (int) (animDuration * validDistance / Math.abs(flingMaxDistance));
            startScrollAnim(mScrollY, lastScrollY, animDuration);
            return true;
        }
        return false;
    }

    /**
     * Maps a tap position to an item relative to the current center. With a 500px view and 100px
     * items, a tap at y=420 gives round(170/100)=2, which selects the item two rows below; the
     * result is clamped to the list bounds.
     */
    private void handleItemClick(float offsetY) {
        int offsetItemCount = Math.round((offsetY - mViewRect.centerY()) / mItemHeight);
        int toItemIndex = Math.max(0, Math.min(mItemCount - 1, getCenterItemIndex() + offsetItemCount));
        if (mSelectionIndex != toItemIndex) {
            // Touch stays off until WheelAnimatorListener or the zero-duration branch of
            // startScrollAnim turns it back on.
            isTouchEnable = false;
            startScrollAnim(mScrollY, getItemInCenterScrollY(toItemIndex));
        }
    }

    /**
     * Snaps to the nearest item after a drag ends without a fling.
     */
    private void handleResilience() {
        float lastScrollY = getItemInCenterScrollY(getCenterItemIndex());
        startScrollAnim(mScrollY, lastScrollY);
    }

    /**
     * Inverse of calculateCenterItemIndex. With a 500px view and 100px items this gives 200 - 100
     * * index, so item 0 maps to the range's bottom bound of 200 and the last of 10 items maps to
     * the top bound of -700.
     */
    private float getItemInCenterScrollY(int itemIndex) {
        return mViewRect.centerY() - mItemHeight / 2 - itemIndex * mItemHeight;
    }


    private int getCenterItemIndex() {
        return calculateCenterItemIndex(mScrollY);
    }

    private int calculateCenterItemIndex(float scrollY) {
        // Example: with a 500px view and 100px items, scrollY -130 gives round((200 + 130) / 100)
        // = 3.
        return Math.round((mViewRect.centerY() - mItemHeight / 2 - scrollY) / mItemHeight);
    }

    private void cancelAnimator() {
        if (mAnimator != null) {
            // Update listeners are removed first, so the cancel cannot write one more mScrollY
            // value after a new gesture has taken over.
            mAnimator.removeAllUpdateListeners();
            mAnimator.cancel();
        }
        mAnimator = null;
    }

    private void notifyWheelChanged() {
        if (isLayouted()) {
            resetWheel();
        }
    }

    private boolean isLayouted() {
        return isLayouted;
    }

    /**
     * Rebuilds all geometry from the current size and style; it reads getWidth/getHeight, so it is
     * only meaningful after layout. On every run with items, including each onLayout, it also
     * calls callSelectionChanged.
     */
    private void resetWheel() {
        cancelAnimator();
        isTouchEnable = mItemCount > 0;
        if (mItemCount > 0) {
            // Guards the item-height division below against a zero or negative visible count.
            if (mStyle.visibleItemCount < 1) {
                mStyle.visibleItemCount = 1;
            }

            mTextPaint.setColor(mStyle.textColor);

            mGradientAlpha = new GradientValue(50f, 255f);
            mGradientTextSize = new GradientValue(mStyle.textSize * 0.7f, mStyle.textSize);

            mViewRect = new RectF(0, 0, getWidth(), getHeight());

            mItemHeight = mViewRect.height() / mStyle.visibleItemCount;
            mScrollRange = new ScrollRange();
            // The bounds place item 0 (bottom) or the last item (top) at the center. Example:
            // height 500 and 5 visible items give 100px items, a bottom of 200 and, with 10 items,
            // a top of 200 - 900 = -700.
            float scrollBottom = (mViewRect.height() - mItemHeight) / 2;
            float scrollTop = scrollBottom - mItemHeight * (mItemCount - 1);
            mScrollRange.setYRange(scrollTop, scrollBottom);

            mScrollY = getItemInCenterScrollY(mSelectionIndex);

            callSelectionChanged();
        }
        postInvalidate();
    }

    public void setItems(List<String> newItems) {
        setItemsAndSelection(newItems, mSelectionIndex);
    }

    public void setItemsAndSelection(List<String> newItems, int newSelection) {
        if (mItemList == null) {
            mItemList = new ArrayList<>();
        } else {
            mItemList.clear();
        }

        if (newItems != null) {
            mItemList.addAll(newItems);
        }

        // Selection is clamped into the new list; an empty list leaves it at -1.
        mItemCount = mItemList.size();
        mSelectionIndex = newSelection;
        if (mSelectionIndex < 0) {
            mSelectionIndex = 0;
        } else if (mSelectionIndex > mItemCount - 1) {
            mSelectionIndex = mItemCount - 1;
        }

        notifyWheelChanged();
    }

    public void setItems(String[] newItems) {
        // Suppresses only the notification that the following reset would send.
        mNoCallback = true;
        setItemsAndSelection(Arrays.asList(newItems), mSelectionIndex);
    }

    /**
     * Like the two-argument form, but it sets the one-shot callback flag explicitly; the
     * parameters shadow the fields of the same name, hence the this. prefixes.
     */
    public void setItemsAndSelection(List<String> keep, int mSelectionIndex, boolean mNoCallback) {
        this.mNoCallback = mNoCallback;
        if (mItemList == null) {
            mItemList = new ArrayList<>();
        } else {
            mItemList.clear();
        }

        if (keep != null) {
            mItemList.addAll(keep);
        }

        mItemCount = mItemList.size();
        this.mSelectionIndex = mSelectionIndex;
        if (this.mSelectionIndex < 0) {
            this.mSelectionIndex = 0;
        } else if (this.mSelectionIndex > mItemCount - 1) {
            this.mSelectionIndex = mItemCount - 1;
        }

        notifyWheelChanged();
    }

    public void setSelection(int newSelection) {
        if (mItemCount == 0 || mSelectionIndex == newSelection) {
            return;
        }
        mSelectionIndex = newSelection;
        if (mSelectionIndex < 0) {
            mSelectionIndex = 0;
        } else if (mSelectionIndex > mItemCount - 1) {
            mSelectionIndex = mItemCount - 1;
        }
        // Before layout only the index is stored; resetWheel later positions the wheel at it.
        if (isLayouted()) {
            float scrollY = getItemInCenterScrollY(mSelectionIndex);
            cancelAnimator();
            isTouchEnable = false;
            startScrollAnim(mScrollY, scrollY);
            // Observers hear about the change at once. When the animation ends at the target,
            // checkSelectionChange finds the index unchanged and stays silent.
            callSelectionChanged();
        }
    }

    public void setSelectionNoCallback(int newSelection) {
        // The flag is only set when setSelection will actually reach callSelectionChanged, so it
        // is not left pending by an early return.
        if (mItemCount > 0 && mSelectionIndex != newSelection) {
            mNoCallback = true;
        }
        setSelection(newSelection);
    }

    public int getSelection() {
        return mSelectionIndex;
    }

    public int getItemCount() {
        return mItemCount;
    }

    public String getItem(int index) {
        if (index > -1 && index < mItemCount) {
            return mItemList.get(index);
        }
        return null;
    }

    public String getSelectionItem() {
        if (mSelectionIndex >= 0 && mSelectionIndex < mItemList.size()) {
            return mItemList.get(mSelectionIndex);
        }

        return null;
    }

    /**
     * Returns a copy, so callers cannot change the wheel's list through it.
     */
    public List<String> getItems() {
        List<String> clone = new ArrayList<>();
        if (mItemList != null) {
            clone.addAll(mItemList);
        }
        return clone;
    }

    public void setWheelStyle(WheelStyle style) {
        if (style == null) {
            return;
        }
        mStyle = style;
        notifyWheelChanged();
    }

    public void addWheelSelectionObserver(WheelSelectionObserver observer) {
        if (mWheelSelectionObservers == null) {
            mWheelSelectionObservers = new ArrayList<>();
        }
        mWheelSelectionObservers.add(observer);
    }

    public void removeWheelSelectionObserver(WheelSelectionObserver observer) {
        if (mWheelSelectionObservers == null) {
            return;
        }
        mWheelSelectionObservers.remove(observer);
        if (mWheelSelectionObservers.size() == 0) {
            // The list is dropped when it becomes empty, so callSelectionChanged can skip it with
            // a null check.
            mWheelSelectionObservers = null;
        }
    }

    public void removeAllWheelSelectionObservers() {
        if (mWheelSelectionObservers == null) {
            return;
        }
        mWheelSelectionObservers.clear();
        mWheelSelectionObservers = null;
    }

    private void callSelectionChanged() {
        if (mNoCallback) {
            mNoCallback = false;
            return;
        }
        if (mWheelSelectionObservers != null) {
            String selectedString = getItem(mSelectionIndex);
            int size = mWheelSelectionObservers.size();
            for (int i = 0; i < size; i++) {
                mWheelSelectionObservers.get(i).onSelectionChanged(mSelectionIndex, selectedString);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (isTouchEnable) {
            boolean touchEventResult = mGestureDetector.onTouchEvent(event);
            // GestureDetector reports an UP as unhandled when it was neither a tap nor an accepted
            // fling, for example at the end of a plain drag; in that case the wheel snaps to the
            // nearest item.
            if (!touchEventResult && (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)) {
                handleResilience();
            }
            return touchEventResult;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        isLayouted = true;
        resetWheel();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mItemCount == 0) {
            return;
        }
        try {
            int centerItemIndex = getCenterItemIndex();
            // mStyle.visibleItemCount / 2 is integer division, so 5 visible items draw the center
            // item plus 2 on each side, clipped to the list.
            int visibleOffset = Math.round(mStyle.visibleItemCount / 2);
            int fromIndex = Math.max(0, centerItemIndex - visibleOffset);
            int toIndex = Math.min(centerItemIndex + visibleOffset, mItemCount - 1);
            float centerY = 0;
            float gradientProgress = 0;
            for (int i = fromIndex; i <= toIndex; i++) {
                centerY = mScrollY + mItemHeight * i + mItemHeight / 2;
                // Progress is 1 at the view center and falls to 0 at half the view height away.
                // Example: an item 200px from center in a 500px view gets 1 - 200/250 = 0.2, so it
                // is drawn smaller and fainter.
                gradientProgress = 1 - Math.abs(centerY - mViewRect.centerY()) / (mViewRect.height() / 2);
                mTextPaint.setTextSize(mGradientTextSize.gradientFloatValue(gradientProgress));
                mTextPaint.setAlpha(mGradientAlpha.gradientIntValue(gradientProgress));
                Paint.FontMetricsInt fontMetricsInt = mTextPaint.getFontMetricsInt();
                // Ascent is negative, so subtracting half of (descent + ascent) centers the glyphs
                // vertically on centerY.
                float baseline = centerY - (fontMetricsInt.descent + fontMetricsInt.ascent) / 2;
                canvas.drawText(mItemList.get(i), mViewRect.centerX(), baseline, mTextPaint);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startScrollAnim(float fromY, float targetY) {
        startScrollAnim(fromY, targetY, 0);
    }

    private void startScrollAnim(float fromY, float targetY, int duration) {
        if (duration <= 0) {
            // Default duration scales with distance: a 100px move in a 500px view takes 200 * 100
            // / 500 = 40ms, and anything a full view height or more takes 200ms.
            duration = (int) Math.min(DURATION_SCROLL, DURATION_SCROLL * Math.abs(targetY - fromY) / getHeight());
        }
        // A zero-length move runs no animation, so the end-of-animation work is done here
        // directly.
        if (duration <= 0) {
            isTouchEnable = true;
            checkSelectionChange();
            return;
        }
        mAnimator = ValueAnimator.ofFloat(fromY, targetY);
        mAnimator.setDuration(duration);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mScrollY = (float) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        mAnimator.addListener(new WheelAnimatorListener());
        mAnimator.start();
    }

    private void checkSelectionChange() {
        int nearestIndex = getCenterItemIndex();
        if (mSelectionIndex != nearestIndex) {
            mSelectionIndex = nearestIndex;
            callSelectionChanged();
            postInvalidate();
        }
    }

    private class WheelAnimatorListener implements Animator.AnimatorListener {
        /**
         * ValueAnimator calls onAnimationEnd after onAnimationCancel; this flag keeps a cancelled
         * animation from settling the selection.
         */
        private boolean mCancelled;

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (mCancelled) {
                return;
            }
            mAnimator = null;
            isTouchEnable = true;
            checkSelectionChange();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            mCancelled = true;
            mAnimator = null;
            isTouchEnable = true;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    private class OnWheelGestureListener implements GestureDetector.OnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // Touching the wheel stops any running snap or fling so the finger takes over from the
            // current offset.
            cancelAnimator();
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            handleItemClick(e.getY());
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceY is the previous position minus the current one, so subtracting it moves
            // the content with the finger; mScrollRange.fixY applies the bounds set in resetWheel.
            mScrollY = mScrollRange.fixY(mScrollY - distanceY);
            postInvalidate();
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            handleItemClick(e.getY());
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return handleFling(velocityY);
        }
    }

    /**
     * Text size (pixels), color and visible row count, applied by resetWheel; the setters chain
     * and take effect after setWheelStyle or the next layout.
     */
    public final class WheelStyle {

        private float textSize;

        private int textColor;

        private int visibleItemCount;

        public WheelStyle(Context context) {
            // Default text size is 16sp converted to pixels for the current display.
            textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics());
            textColor = Color.parseColor("#42b8e7");
            visibleItemCount = 5;
        }

        public WheelStyle setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public WheelStyle setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public WheelStyle setVisibleItemCount(int visibleItemCount) {
            this.visibleItemCount = visibleItemCount;
            return this;
        }
    }
}
