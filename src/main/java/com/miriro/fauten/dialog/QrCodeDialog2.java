/*
 * Shows a full-screen dialog with a title, a name and a code, each with its own label, and two
 * buttons, then reports which control was tapped. Each text setter stores its value in a field and
 * also applies it at once if the view already exists. onCreate finds the views and applies every
 * stored non-empty value, so setters may be called before or after show(). Null or empty text is
 * never applied, so it leaves the current or layout-default text in place. Taps on the container
 * and on both buttons share one handler, which dismisses the dialog first and then calls the
 * matching DialogActionListener method.
 */
package com.miriro.fauten.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.miriro.fauten.R;
import com.miriro.fauten.listener.DebouncedClickListener;

public class QrCodeDialog2 extends Dialog {
    private TextView titleView;
    private TextView nameView;
    private TextView codeView;

    private TextView nameTitleView;
    private TextView codeTitleView;
    private RelativeLayout containerLayout;
    private Button leftButton;
    private Button rightButton;

    /**
     * These fields cache text set before onCreate has created the views, and onCreate copies them
     * into those views.
     */
    private String titleText;
    private String nameText;
    private String codeText;
    private String nameTitleText;
    private String codeTitleText;
    private String leftButtonText;
    private String rightButtonText;
    private Context context;

    public interface DialogActionListener {
        void onLeftBtnClick(View view);
        void onRightBtnClick(View view);
        void onClose(View view);
    }

    /**
     * May be null, in which case any handled tap just dismisses the dialog.
     */
    private DialogActionListener listener;

    public QrCodeDialog2(@NonNull Context context, DialogActionListener listener) {
        // Applies the Dialog_Common theme. The context is also available through getContext(),
        // which the resource-id setters use.
        super(context, R.style.Dialog_Common);
        this.listener = listener;
        this.context = context;
    }

    /**
     * Resolves the resource at call time, so it works even before the dialog is created, then
     * delegates to the String overload.
     */
    public void setRightButtonText(@StringRes int resId) {
        setRightButtonText(getContext().getString(resId));
    }

    public void setLeftButtonText(String text) {
        leftButtonText = text;
        // Before onCreate, leftButton is null and only the field is updated. An empty value never
        // overwrites the text already shown.
        if (leftButton != null && !TextUtils.isEmpty(leftButtonText)) {
            leftButton.setText(leftButtonText);
        }
    }

    public void setNameTitle(String nameTitle) {
        this.nameTitleText = nameTitle;
        if (nameTitleView != null && !TextUtils.isEmpty(nameTitleText)) {
            nameTitleView.setText(nameTitleText);
        }
    }

    public void setName(String name) {
        nameText = name;
        if (nameView != null && !TextUtils.isEmpty(nameText)) {
            nameView.setText(nameText);
        }
    }


    public void setRightButtonText(String text) {
        rightButtonText = text;
        if (rightButton != null && !TextUtils.isEmpty(rightButtonText)) {
            rightButton.setText(rightButtonText);
        }
    }

    public void setTitle(String title) {
        titleText = title;
        if (titleView != null && !TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Clears the decor view's padding so that, with MATCH_PARENT width and height, the content
        // can reach the window edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        // The window is configured before the layout is inflated. The views are then looked up
        // from this layout, so every id below must exist in it.
        setContentView(R.layout.showqrcodepop);

        titleView = findViewById(R.id.title);
        nameView = findViewById(R.id.name);
        codeView = findViewById(R.id.code);

        nameTitleView = findViewById(R.id.name_title);
        codeTitleView = findViewById(R.id.coed_title);

        containerLayout = findViewById(R.id.all_linne);
        leftButton = findViewById(R.id.btn_left);
        rightButton = findViewById(R.id.btn_right);

        final ButtonClickHandler handler = new ButtonClickHandler();
        // Tapping the container area when no clickable child handles the tap reports onClose.
        containerLayout.setOnClickListener(handler);
        leftButton.setOnClickListener(handler);
        rightButton.setOnClickListener(handler);

        // Applies values that setters stored before the views existed, using the same non-empty
        // rule as the setters.
        if (!TextUtils.isEmpty(nameText)) {
            nameView.setText(nameText);
        }
        if (!TextUtils.isEmpty(codeText)) {
            codeView.setText(codeText);
        }

        if (!TextUtils.isEmpty(nameTitleText)) {
            nameTitleView.setText(nameTitleText);
        }
        if (!TextUtils.isEmpty(codeTitleText)) {
            codeTitleView.setText(codeTitleText);
        }

        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        }

        if (!TextUtils.isEmpty(leftButtonText)) {
            leftButton.setText(leftButtonText);
        }

        if (!TextUtils.isEmpty(rightButtonText)) {
            rightButton.setText(rightButtonText);
        }
    }

    public void setLeftButtonText(@StringRes int resId) {
        setLeftButtonText(getContext().getString(resId));
    }

    public void setCodeTitle(String title) {
        this.codeTitleText = title;
        if (codeTitleView != null && !TextUtils.isEmpty(codeTitleText)) {
            codeTitleView.setText(codeTitleText);
        }
    }

    public void setCode(String code) {
        codeText = code;
        if (codeView != null && !TextUtils.isEmpty(codeText)) {
            codeView.setText(codeText);
        }
    }

    /**
     * One instance serves all three views and tells them apart by view id. Clicks arrive through
     * onSafetyClick from the DebouncedClickListener base.
     */
    private class ButtonClickHandler extends DebouncedClickListener {
        public ButtonClickHandler() {
        }

        @Override
        public void onSafetyClick(View v) {
            // The dialog is dismissed before any callback and whether or not a listener is set, so
            // every handled tap closes it. A view id matching none of the three branches closes
            // the dialog without a callback.
            dismiss();
            if (listener != null) {
                int id = v.getId();
                if (id == R.id.btn_left) {
                    listener.onLeftBtnClick(v);
                } else if (id == R.id.btn_right) {
                    listener.onRightBtnClick(v);
                } else if (id == R.id.all_linne) {
                    listener.onClose(v);
                }
            }
        }
    }
}
