/*
 * Shows a two-button confirmation dialog with an optional title and message, and reports which
 * button was pressed through ButtonListener. Each setter stores its value in a field and also
 * applies it at once if the views already exist. onCreate applies all stored values after binding,
 * so setters work before and after the first show. An empty title or message hides that view,
 * empty button text falls back to the cancel and confirm strings, and a colour of 0 falls back to
 * t_blue for the left button and t_red for the right.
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
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.miriro.fauten.R;

public class WarningDialog extends Dialog {

    /**
     * These fields are null until ButterKnife.bind runs in onCreate, which is why every apply
     * method checks for null.
     */
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_message)
    TextView mTvMessage;
    @BindView(R.id.btn_left)
    Button mBtnLeft;
    @BindView(R.id.btn_right)
    Button mBtnRight;

    private final ButtonListener listener;

    private CharSequence title;

    private CharSequence message;

    private CharSequence leftText;

    private CharSequence rightText;

    /**
     * 0 means "use the default colour", so a colour whose int value is 0 cannot be chosen.
     */
    private @ColorInt
    int leftColor =  0;

    private @ColorInt int rightColor = 0;

    public WarningDialog(@NonNull Context context, @NonNull ButtonListener listener) {
        super(context, R.style.Dialog_Common);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The window also fills the screen height, unlike the other dialogs here, which wrap their
        // height.
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        setContentView(R.layout.dialog_warning);
        // Binding has to follow setContentView, because the views are looked up in the content.
        ButterKnife.bind(this);

        // Fake bold draws the title bold whatever typeface it uses.
        mTvTitle.getPaint().setFakeBoldText(true);

        // 直接在onCreate中应用，不延迟
        applyTitle(title);
        applyMessage(message);
        applyLeftText(leftText);
        applyRightText(rightText);
        applyLeftColor(leftColor);
        applyRightColor(rightColor);
    }

    /**
     * The dialog is dismissed before the listener runs, so the listener is called with this dialog
     * already closing.
     */
    @OnClick({R.id.btn_left, R.id.btn_right})
    public void onViewClicked(View view) {
        dismiss();
        switch (view.getId()) {
            case R.id.btn_left:
                listener.onLeftBtnClick();
                break;
            case R.id.btn_right:
                listener.onRightBtnClick();
                break;
        }
    }

    /**
     * Resolves the resource and passes it to the CharSequence overload, so the text goes to the
     * custom title view.
     */
    @Override
    public void setTitle(@StringRes int titleId) {
        setTitle(getContext().getString(titleId));
    }

    @Override
    public void setTitle(@Nullable CharSequence title) {
        this.title = title;
        applyTitle(title);
    }

    private void applyTitle(CharSequence title) {
        if (mTvTitle != null) {
            // TextUtils.isEmpty is true for both null and "", so either one hides the title.
            if (TextUtils.isEmpty(title)) {
                mTvTitle.setVisibility(View.GONE);
            } else {
                mTvTitle.setText(title);
                mTvTitle.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setMessage(@Nullable CharSequence message) {
        this.message = message;
        applyMessage(message);
    }

    private void applyMessage(CharSequence message) {
        if (mTvMessage != null) {
            // Same rule as the title: null or "" hides the message.
            if (TextUtils.isEmpty(message)) {
                mTvMessage.setVisibility(View.GONE);
            } else {
                mTvMessage.setText(message);
                mTvMessage.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setMessageRes(@StringRes int messageRes) {
        setMessage(getContext().getString(messageRes));
    }

    public void setLeftText(@Nullable CharSequence leftText) {
        this.leftText = leftText;
        applyLeftText(leftText);
    }

    private void applyLeftText(CharSequence leftText) {
        if (mBtnLeft != null) {
            if (TextUtils.isEmpty(leftText)) {
                // Null or empty text restores the default label, so a setter can clear a custom
                // label it set earlier.
                mBtnLeft.setText(R.string.cancel);
            } else {
                mBtnLeft.setText(leftText);
            }
        }
    }

    public void setLeftTextRes(@StringRes int leftTextRes) {
        setLeftText(getContext().getString(leftTextRes));
    }

    public void setRightText(@Nullable CharSequence rightText) {
        this.rightText = rightText;
        applyRightText(rightText);
    }

    private void applyRightText(CharSequence rightText) {
        if (mBtnRight != null) {
            if (TextUtils.isEmpty(rightText)) {
                // Null or empty text restores the default confirm label.
                mBtnRight.setText(R.string.confirm);
            } else {
                mBtnRight.setText(rightText);
            }
        }
    }

    public void setRightTextRes(@StringRes int rightTextRes) {
        setRightText(getContext().getString(rightTextRes));
    }

    public void setLeftColor(@ColorInt int leftColor) {
        this.leftColor = leftColor;
        applyLeftColor(leftColor);
    }

    private void applyLeftColor(int leftColor) {
        if (mBtnLeft != null) {
            // For example, setLeftColor(0) gives the t_blue resource colour, and any other int is
            // used as it is.
            if (leftColor == 0) {
                mBtnLeft.setTextColor(ContextCompat.getColor(getContext(), R.color.t_blue));
            } else {
                mBtnLeft.setTextColor(leftColor);
            }
        }
    }

    public void setRightColor(@ColorInt int rightColor) {
        this.rightColor = rightColor;
        applyRightColor(rightColor);
    }

    private void applyRightColor(int rightColor) {
        if (mBtnRight != null) {
            // A right colour of 0 falls back to the t_red resource colour.
            if (rightColor == 0) {
                mBtnRight.setTextColor(ContextCompat.getColor(getContext(), R.color.t_red));
            } else {
                mBtnRight.setTextColor(rightColor);
            }
        }
    }

    public static interface ButtonListener {
        public void onLeftBtnClick();
        public void onRightBtnClick();
    }
}
