/*
 * Swipeable phone-number row: an EditText with a select button and a delete button, on top of
 * SwipeMenuLayout's swipe handling. Its views are built in onInit, which the SwipeMenuLayout
 * constructor calls, so they exist once construction ends. Button clicks leave through the
 * Callback, and the slide icon is bound to the parent so it fades as the menu opens.
 */
package com.miriro.fauten.view.dynamic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.ixdevo.utils.DisplayUtils;
import com.miriro.fauten.R;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.view.swipe.SwipeMenuLayout;

/**
 * 电话
 */
public class DynamicEditMobile extends SwipeMenuLayout implements IDynamicView {

    /**
     * No field here may get an initializer: Java runs those after the super constructor has
     * already called onInit, so they would overwrite what onInit set.
     */
    private Callback mCallback;
    private String mKey;
    private ImageView mIvSlideIcon;
    private EditText mEtMobile;

    public DynamicEditMobile(Context context) {
        super(context);
    }

    public DynamicEditMobile(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicEditMobile(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public String getApi() {
        // The row has no api and no label; setApi and setName ignore their input.
        return null;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public String getContent() {
        // Read straight from the EditText and trimmed, so an empty field gives an empty string,
        // not null.
        return mEtMobile.getText().toString().trim();
    }

    @Override
    public String getKey() {
        return mKey;
    }

    @Override
    public void onInit() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_dynamic_edit_mobile, this);
        mIvSlideIcon = findViewById(R.id.iv_slide_icon);
        mEtMobile = findViewById(R.id.et_mobile);

        findViewById(R.id.btn_select_mobile).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                // Clicks that come before setCallback is called are dropped.
                if (mCallback != null) {
                    mCallback.onSelectMobileClick();
                }
            }
        });
        findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    // Passes itself as the IDynamicView so the receiver can tell which row to
                    // remove.
                    mCallback.onDelete(DynamicEditMobile.this);
                }
            }
        });

        // The menu width must be nonzero before any swipe ends, because SwipeMenuLayout divides by
        // it to size the snap animation.
        setMenuWidth(DisplayUtils.dpToPx(60));
        bindIcon(mIvSlideIcon);
    }


    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    @Override
    public void setApi(String api) {
    }

    @Override
    public void setContent(String content) {
        mEtMobile.setText("");
        mEtMobile.append(content);
    }


    @Override
    public void setKey(String key) {
        this.mKey = key;
    }

    @Override
    public void setName(String name) {
    }

    @Override
    public void setSwipeEnable(boolean isSwipeEnable) {
        super.setSwipeEnable(isSwipeEnable);
        // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift when
        // swiping is toggled.
        mIvSlideIcon.setVisibility(isSwipeEnable ? VISIBLE : INVISIBLE);
    }

    public interface Callback {
        void onSelectMobileClick();

        void onDelete(IDynamicView dynamicView);
    }
}
