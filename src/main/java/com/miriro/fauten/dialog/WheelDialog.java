/*
 * Bottom-anchored picker that shows a wheel of strings. Confirm reports the chosen index and item
 * through OnItemConfirmListener, and cancel only closes. Items can be set before or after
 * creation: setItems stores them and passes them to the wheel if it exists, and onCreate applies
 * the stored list. The last confirmed index is kept and restored on every show().
 */
package com.miriro.fauten.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.ArrayRes;
import androidx.annotation.NonNull;

import com.miriro.fauten.R;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.view.wheel.WheelView;

import java.util.Arrays;
import java.util.List;

public class WheelDialog extends Dialog {

    private WheelView wheelView;
    private Button confirmButton;
    private Button cancelButton;

    private List<String> items;

    /**
     * Starts at 0 and changes only on confirm, so after a cancel the next show() returns to the
     * previous confirmed position.
     */
    private int selectedIndex = 0;

    private OnItemConfirmListener callback;

    public WheelDialog(@NonNull Context context, @NonNull OnItemConfirmListener callback) {
        super(context, R.style.Dialog_Common);
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        setContentView(R.layout.dialog_wheel);
        cancelButton = findViewById(R.id.btn_cancel);
        confirmButton = findViewById(R.id.btn_confirm);
        wheelView = findViewById(R.id.wv_items);
        cancelButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                WheelDialog.this.dismiss();
            }
        });
        confirmButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                WheelDialog.this.dismiss();
                // Stored so that the next show() scrolls the wheel back to this choice.
                selectedIndex = wheelView.getSelection();
                callback.onItemConfirmed(selectedIndex, wheelView.getSelectionItem());
            }
        });
        // Set after the listeners, using whatever list setItems stored before creation; that is
        // null if setItems was never called.
        wheelView.setItems(items);
    }

    @Override
    public void show() {
        // super.show() comes first because the first show runs onCreate, which creates wheelView;
        // setting the selection earlier would hit null.
        super.show();
        wheelView.setSelection(selectedIndex);
    }

    public void setItemsRes(@ArrayRes int arrayRes) {
        // Arrays.asList returns a fixed-size list backed by the resource array.
        setItems(Arrays.asList(getContext().getResources().getStringArray(arrayRes)));
    }

    public void setItems(List<String> items) {
        this.items = items;
        if (wheelView != null) {
            wheelView.setItems(items);
        }
    }

    public List<String> getItems() {
        return items;
    }

    public static interface OnItemConfirmListener {
        public void onItemConfirmed(int index, String item);
    }
}
