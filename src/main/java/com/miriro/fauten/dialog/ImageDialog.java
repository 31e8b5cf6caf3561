/*
 * Shows a full-window dialog that loads an image from a URL into a Fresco SimpleDraweeView and
 * closes when the image is tapped. The URL can be given before or after the dialog is created.
 * setImageUrl stores it and loads it at once only when the view already exists; otherwise onCreate
 * loads the stored value.
 */
package com.miriro.fauten.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miriro.fauten.R;
import com.miriro.fauten.listener.DebouncedClickListener;

public class ImageDialog extends Dialog {
    private String imageUrl;
    private SimpleDraweeView imageView;

    public ImageDialog(@NonNull Context context) {
        super(context, R.style.Dialog_Image);
        setCancelable(true);
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        // Before the first show, imageView is still null, so the URL is only stored here.
        if(imageView!=null){
            imageView.setImageURI(this.imageUrl);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window win = getWindow();
        View mAlertLayout = win.getDecorView();
        mAlertLayout.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        win.setAttributes(lp);
        win.setGravity(Gravity.CENTER);
        setContentView(R.layout.dialog_image);
        imageView = findViewById(R.id.sdv_image);
        imageView.setOnClickListener(new DebouncedClickListener() {

            @Override
            public void onSafetyClick(View v) {
                dismiss();
            }
        });
        // Applies a URL that was set before the view existed.
        imageView.setImageURI(imageUrl);
    }
}
