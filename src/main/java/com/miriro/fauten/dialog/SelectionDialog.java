/*
 * Shows a bottom-anchored list of strings with a cancel button and reports the tapped item. Items
 * go into a ListDialogAdapter created in the constructor, so setItems works before or after the
 * dialog is shown. The list height is set once during onCreate and again whenever items change
 * after the ListView has been found. Tapping an item closes the dialog and passes its position and
 * string to the SelectListener; cancel only closes it.
 */
package com.miriro.fauten.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.ixdevo.utils.DisplayUtils;
import com.miriro.fauten.R;
import com.miriro.fauten.adapter.ListDialogAdapter;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.listener.DebouncedItemClickListener;

import java.util.Arrays;
import java.util.List;

public class SelectionDialog extends Dialog {

    private SelectListener listener;
    private ListDialogAdapter adapter;

    public interface SelectListener {
        void onSelect(int position, String item);
    }

    public SelectionDialog(@NonNull Context context, @NonNull SelectListener listener) {
        super(context, R.style.Dialog_Common);
        adapter = new ListDialogAdapter(context);
        this.listener = listener;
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
        // Full width, content height and bottom gravity make the dialog sit along the bottom edge
        // of the screen.
        window.setGravity(Gravity.BOTTOM);

        setContentView(R.layout.dialog_list);

        listView = findViewById(R.id.lv_selection);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new DebouncedItemClickListener() {
            @Override
            public void onSafetyItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                // Runs after dismiss; the adapter item is cast to String, matching the
                // List<String> given to setItems.
                SelectionDialog.this.listener.onSelect(position, (String) adapter.getItem(position));
            }
        });

        findViewById(R.id.btn_cancel).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                dismiss();
            }
        });

        updateHeight();
    }

    private static final int maxVisibleItems = 10;
    private ListView listView;

    public void setItems(@NonNull String[] items) {
        setItems(Arrays.asList(items));
    }

    public void setItems(@NonNull List<String> items) {
        adapter.setData(items);
        // Before onCreate listView is null, so the height is computed later in onCreate from the
        // adapter's count.
        if (listView != null) {
            updateHeight();
        }
    }

    // Fits the list to at most maxVisibleItems rows of 45dp plus 1px dividers
    private void updateHeight() {
        // Lists longer than maxVisibleItems are capped at that many rows, and the ListView scrolls
        // for the rest.
        int visibleItems = Math.min(maxVisibleItems, adapter.getCount());
        // The cast requires the ListView's parent in dialog_list to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listView.getLayoutParams();
        // Example: 3 items give 3 rows and 2 dividers, so the height is 3*dpToPx(45)+2; 25 items
        // cap at 10 rows, giving 10*dpToPx(45)+9; 0 items give a height of 0.
        params.height = DisplayUtils.dpToPx(45) * visibleItems + Math.max(0, visibleItems - 1);
        listView.setLayoutParams(params);
    }

}
