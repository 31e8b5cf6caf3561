/*
 * Shows a centred, wrap-content list of phone-number strings and hands the tapped one to a
 * SelectCallListener, closing the dialog first. The adapter is made in the constructor, so
 * setMobiles can fill it before or after show. onCreate only binds the adapter to the list and
 * sets the debounced click handler.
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
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.miriro.fauten.R;
import com.miriro.fauten.adapter.StringAdapter;
import com.miriro.fauten.listener.DebouncedItemClickListener;

import java.util.Arrays;
import java.util.List;

public class SelectCallDialog extends Dialog {

    private SelectCallListener listener;
    private StringAdapter adapter;

    public SelectCallDialog(@NonNull Context context, @NonNull SelectCallListener listener) {
        super(context, R.style.Dialog_Common);
        // Both the back key and a touch outside the window close the dialog without any listener
        // call.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.listener = listener;
        adapter = new StringAdapter(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);

        setContentView(R.layout.dialog_select_call);

        ListView mobileListView = findViewById(R.id.lv_mobiles);
        mobileListView.setAdapter(adapter);
        mobileListView.setOnItemClickListener(new DebouncedItemClickListener() {
            @Override
            public void onSafetyItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                // The item is read back from the adapter, so it is whatever setMobiles last
                // supplied at that row; the cast expects String entries.
                listener.onCallSelected((String) adapter.getItem(position));
            }
        });
    }

    public void setMobiles(String[] mobiles) {
        // Arrays.asList wraps the array rather than copying it, so the adapter sees the same
        // elements.
        setMobiles(Arrays.asList(mobiles));
    }

    public void setMobiles(List<String> mobiles) {
        adapter.setData(mobiles);
    }

    public interface SelectCallListener {

        void onCallSelected(String mobile);
    }
}
