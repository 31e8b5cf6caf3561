/*
 * Shows a full-window dialog with a supplied QR bitmap and an optional title. Tapping the outer
 * container or the title closes it and tells the listener which was tapped. The bitmap is read
 * only in onCreate, so setQrBitmap takes effect only if called before the first show. setTitleText
 * stores the title and also applies it at once when the view exists.
 */
package com.miriro.fauten.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.miriro.fauten.R;
import com.miriro.fauten.listener.DebouncedClickListener;

public class QrCodeDialog extends Dialog {
    private ImageView qrCodeImage;
    private TextView titleView;
    private LinearLayout container;
    private QrCodeListener listener;
    private String qrContent;
    private String qrDescription;
    private Context context;

    private CharSequence titleText;
    /**
     * Read only in onCreate; setting it after the dialog is created does not change the image.
     */
    Bitmap qrBitmap;

    public QrCodeDialog(@NonNull Context context, QrCodeListener listener) {
        super(context, R.style.Dialog_Common);
        this.listener = listener;
        this.context=context;
        setCancelable(true);
    }

    @SuppressLint("WrongViewCast")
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
        setContentView(R.layout.qrcode_layout);
        qrCodeImage = findViewById(R.id.qrcode_img);
        titleView = findViewById(R.id.title);
        container = findViewById(R.id.all_linne);

        if (qrBitmap != null) {
            qrCodeImage.setImageBitmap(qrBitmap);
        }
        // An empty or null title leaves the layout's own text.
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        }
        QrCodeClickListener listener = new QrCodeClickListener();
        // Both views share one listener, which tells them apart by id.
        container.setOnClickListener(listener);
        titleView.setOnClickListener(listener);
    }


    public void setQrBitmap(Bitmap qrBitmap) {
        this.qrBitmap = qrBitmap;
    }

    public void setTitleRes(@StringRes int titleRes) {
        setTitleText(getContext().getString(titleRes));
    }

    public void setTitleText(CharSequence title) {
        this.titleText = title;
        if (titleView != null && !TextUtils.isEmpty(this.titleText)) {
            titleView.setText(this.titleText);
        }
    }

    private class QrCodeClickListener extends DebouncedClickListener {
        @Override
        public void onSafetyClick(View v) {
            // The dialog closes before any callback, so it closes even when the listener is null.
            dismiss();
            if (listener != null) {
                if (v.getId() == R.id.all_linne) {
                    listener.onClose(v);
                } else if (v.getId() == R.id.title) {
                    listener.onTitleClick(v);
                }
            }
        }
    }

    public interface QrCodeListener {
        void onTitleClick(View v);

        void onClose(View v);
    }
}
