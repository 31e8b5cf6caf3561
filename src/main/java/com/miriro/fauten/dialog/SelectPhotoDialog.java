/*
 * Shows a full-width panel anchored to the bottom with take-photo, pick-photo and cancel buttons,
 * and reports the first two to a SelectPhotoListener. All three buttons share one debounced
 * handler that dismisses the dialog and then branches on the view id.
 */
package com.miriro.fauten.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.miriro.fauten.R;
import com.miriro.fauten.listener.DebouncedClickListener;

public class SelectPhotoDialog extends Dialog {

    private SelectPhotoListener listener;

    public SelectPhotoDialog(@NonNull Context context, @NonNull SelectPhotoListener listener) {
        super(context, R.style.Dialog_Common);
        this.listener = listener;
        // The back key closes the dialog with no listener call, just like the cancel button.
        setCancelable(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);

        setContentView(R.layout.dialog_select_photo);

        PhotoClickHandler photoClickHandler = new PhotoClickHandler();
        findViewById(R.id.btn_take_photo).setOnClickListener(photoClickHandler);
        findViewById(R.id.btn_pick_photo).setOnClickListener(photoClickHandler);
        findViewById(R.id.btn_cancel).setOnClickListener(photoClickHandler);
    }


    public interface SelectPhotoListener {

        void onTakePhoto();

        void onPickPhoto();
    }


    private class PhotoClickHandler extends DebouncedClickListener {//拍照弹窗,点击按钮后的处理事件
        @Override
        public void onSafetyClick(View v) {
            // Every button dismisses the dialog. btn_cancel matches neither branch below, so it
            // only closes the dialog.
            dismiss();
            if (v.getId() == R.id.btn_take_photo) {
                listener.onTakePhoto();
            } else if (v.getId() == R.id.btn_pick_photo) {
                listener.onPickPhoto();
            }
        }
    }
}
