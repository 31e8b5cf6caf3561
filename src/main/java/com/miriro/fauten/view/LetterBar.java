/*
 * Draws a centred column of letters and, while a finger presses or slides over it, reports each
 * newly touched letter with the id mapped to it. The public reset supplies the letters and the
 * map. The size-based reset derives the row height and the letter rectangle that drawing and
 * hit-testing share.
 */
package com.miriro.fauten.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class LetterBar extends View {

    public interface Callback {
        void onLetterSelected(int tabId, String value);
    }

    /**
     * Its length, 27, fixes the row height whatever list is shown, and it fills the editor
     * preview.
     */
    private static final String[] LETTERS = {
            "A", "B", "C", "D", "E", "F", "G", "H",
            "I", "J", "K", "L", "M", "N", "O", "P",
            "Q", "R", "S", "T", "U", "V", "W", "X",
            "Y", "Z", "#"
    };

    // selected letter position in mLetterList
    private int mSelectedIndex = -1;
    private Callback mCallback;
    private RectF mRectF;

    // letter to tabId
    private HashMap<String, Integer> mTabMap;
    private List<String> mLetterList;
    private float mItemHeight;
    /**
     * Zero skips drawing and geometry.
     */
    private float mItemCount;
    private Paint mTextPaint;

    private void initThis(Context context, AttributeSet attrs) {
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setFakeBoldText(true);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        final float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        mTextPaint.setTextSize(textSize);
        mTextPaint.setColor(Color.BLACK);

        if(isInEditMode()) {
            setLetters(Arrays.asList(LETTERS));
        }
    }

    public LetterBar(Context context) {
        super(context);
        initThis(context, null);
    }

    public LetterBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initThis(context, attrs);
    }

    public LetterBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initThis(context, attrs);
    }

    private void setLetters(List<String> list) {
        // Clears the selection, then recomputes geometry at the current size, which is zero before
        // layout; onSizeChanged redoes it with the real dimensions.
        mSelectedIndex = -1;
        mLetterList = list;
        if(list != null) {
            mItemCount = list.size();
        }  else {
            mItemCount = 0;
        }
        reset(getWidth(), getHeight());
        postInvalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            drawLetters(canvas);
        } catch (Exception e) {
        }
    }
    
    private void drawLetters(Canvas canvas) {
        if(mItemCount == 0)
            return;

        List<String> list = mLetterList;
        final int N = list.size();

        final float centerX = mRectF.centerX();

        for (int i = 0; i < N; i++) {
            // y is the text baseline, placed at the centre of row i: top 170, height 20 and i 2
            // give 220.
            final float centerY = mRectF.top + mItemHeight * (i + 0.5f);
            canvas.drawText(list.get(i), centerX, centerY, mTextPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        reset(w, h);
        postInvalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                try {
                    final float x = event.getX();
                    final float y = event.getY();
                    if (mRectF.contains(x, y)) {
                        // Top 170, row height 20 and y 215 give (215-170)/20 = 2.25, truncated to
                        // row 2.
                        int selectedIndex = (int) ((y - mRectF.top) / mItemHeight);
                        // Only a change of row fires the callback, so sliding within one letter
                        // reports it once.
                        if (mSelectedIndex != selectedIndex) {
                            mSelectedIndex = selectedIndex;
                            callback();
                        }
                    }
                } catch (Exception e) {
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing on release lets the next touch on the same letter report it again.
                mSelectedIndex = -1;
                break;
            default:
                break;
        }
        // Consuming every event keeps the move stream arriving for the whole gesture.
        return true;
    }

    private void callback() {
        try {
            if(mCallback != null) {
                final String letter = mLetterList.get(mSelectedIndex);
                // Unboxing throws for a letter absent from the map; the exception is caught and no
                // callback is made.
                final int tabId = mTabMap.get(letter);
                mCallback.onLetterSelected(tabId, letter);
            }
        } catch (Exception e) {
        }
    }

    public void reset(List<String> letters, HashMap<String, Integer> tabMap) {
        mTabMap = tabMap;
        setLetters(letters);
    }

    public void setCallback(Callback mCallback) {
        this.mCallback = mCallback;
    }

    private void reset(int w, int h) {
        if(mItemCount > 0 ) {
            // Integer division by 27, so h 540 gives 20; leftover height is split above and below,
            // so 10 letters give padding (540-200)/2 = 170 and a rectangle from 170 to 370.
            mItemHeight = h / LETTERS.length;
            final float paddingY = (h - mItemHeight * mItemCount)/2;
            mRectF = new RectF(0, paddingY, w, h - paddingY);
        }
    }
}
