/*
 * Shows a full-screen list of items that the back key cannot close, with two buttons, and forwards
 * what the user does to a RedBagRainListener. The adapter is built in the constructor, so setItems
 * may be called before the dialog is shown. onCreate binds the views, and show() then sizes the
 * list to at most four rows. Row actions come back through the private RedBagRainItemListener,
 * which closes the dialog before passing the chosen item on. Both buttons likewise dismiss before
 * calling the listener.
 */
package com.miriro.fauten.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.miriro.fauten.R;
import com.miriro.fauten.adapter.RedBagRainAdapter;
import com.miriro.fauten.http.model.RedBagRainItem;
import com.miriro.fauten.listener.DebouncedClickListener;

import java.util.List;

public class RedBagRainDialog extends Dialog {

    /**
     * The list height is capped at this many rows, so any further rows are reached by scrolling.
     */
    private static final int MAX_VISIBLE_ITEMS = 4;

    private ListView listView;
    private RedBagRainAdapter adapter;
    private RedBagRainListener listener;

    public RedBagRainDialog(@NonNull Context context, @NonNull RedBagRainListener listener) {
        super(context, R.style.Dialog_Common);
        setCancelable(false);
        this.listener = listener;
        // The adapter exists from construction, so items can be set before onCreate has found the
        // ListView.
        adapter = new RedBagRainAdapter(context, new RedBagRainItemListener());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);

        setContentView(R.layout.dialog_red_bag_rain);

        findViewById(R.id.btn_look).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                dismiss();
                listener.onLookClick();
            }
        });
        findViewById(R.id.btn_dismiss).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                dismiss();
                listener.onCancelClick();
            }
        });
        listView = findViewById(R.id.lv_red_bag);
        listView.setAdapter(adapter);
    }

    @Override
    public void show() {
        super.show();
        // This runs after super.show() because the first show triggers onCreate, which is where
        // listView is looked up; before that it is null.
        updateListHeight();
    }

    public void setItems(List<RedBagRainItem> items) {
        adapter.setData(items);
    }


    private void updateListHeight() {//更新 Listview 高度
        // The height is count rows of 60dp plus a 5dp gap between neighbouring rows. With 6 items,
        // count is 4, giving 4*60 + 3*5 = 255dp. With no items, both terms are 0, because max
        // keeps the gap count from reaching -1.
        int count = Math.min(MAX_VISIBLE_ITEMS, adapter.getCount());
        Resources res = getContext().getResources();
        DisplayMetrics metrics = res.getDisplayMetrics();
        int dividerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0f, metrics);
        int itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60f, metrics);
        // The cast requires the list's parent in the layout to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listView.getLayoutParams();
        params.height = itemHeight * count + Math.max(0, count - 1) * dividerHeight;
        listView.setLayoutParams(params);
    }

    public interface RedBagRainListener {

        void onLookClick();

        void onCancelClick();

        void onUseClick(RedBagRainItem item);
    }

    /**
     * This is handed to the adapter in the constructor. Only onUseClick acts; the other two
     * methods are empty.
     */
    private class RedBagRainItemListener implements RedBagRainListener {
        @Override
        public void onLookClick() {

        }

        @Override
        public void onUseClick(RedBagRainItem item) {
            // The dialog closes before the item is forwarded, matching the two buttons.
            dismiss();
            listener.onUseClick(item);
        }

        @Override
        public void onCancelClick() {

        }
    }
}
