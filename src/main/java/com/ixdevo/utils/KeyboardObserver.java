/*
 * Detects a soft keyboard opening or closing by watching the height of the window's visible
 * display frame on every global layout of the activity's decor view. The constructor registers the
 * layout callback. That callback keeps the last accepted height in keyboardHeight and reports
 * changes larger than 200 pixels to the listener. observe builds an observer and only then
 * attaches the listener.
 */
package com.ixdevo.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardObserver {
    /**
     * Holds the last accepted visible-frame height, not a keyboard height; 0 means no baseline
     * yet, so the next layout only records one.
     */
    int keyboardHeight;
    private View decorView;
    private KeyboardListener listener;

    public KeyboardObserver(Activity activity) {
        this.decorView = activity.getWindow().getDecorView();
        this.decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int newKeyboardHeight = rect.height();
                if (keyboardHeight == 0) {
                    keyboardHeight = newKeyboardHeight;
                    return;
                }
                if (keyboardHeight == newKeyboardHeight) {
                    return;
                }
                // Only jumps over 200 px count, so small layout shifts are ignored and leave the
                // baseline untouched. Example: baseline 1800 and new 1000 gives
                // onKeyboardShown(800) and a new baseline of 1000; a later 1800 gives
                // onKeyboardHidden(800).
                if (keyboardHeight - newKeyboardHeight > 200) {
                    if (listener != null) {
                        listener.onKeyboardShown(keyboardHeight - newKeyboardHeight);
                    }
                    keyboardHeight = newKeyboardHeight;
                } else if (newKeyboardHeight - keyboardHeight > 200) {
                    if (listener != null) {
                        listener.onKeyboardHidden(newKeyboardHeight - keyboardHeight);
                    }
                    keyboardHeight = newKeyboardHeight;
                }

            }
        });
    }

    private void setListener(KeyboardListener listener) {
        this.listener = listener;
    }

    /**
     * The listener is set after the layout callback is registered; layouts before that find it
     * null and only update the baseline.
     */
    public static void observe(Activity activity, KeyboardListener listener) {
        new KeyboardObserver(activity).setListener(listener);
    }

    public interface KeyboardListener {
        void onKeyboardShown(int height);

        void onKeyboardHidden(int height);
    }
}
