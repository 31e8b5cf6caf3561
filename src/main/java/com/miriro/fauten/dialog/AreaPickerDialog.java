/*
 * Bottom-anchored picker that shows the names of a list of Area objects on a WheelView and reports
 * the confirmed choice. setAreas must run before the first show(), because onCreate reads the list
 * to fill the wheel, and the names are copied only then. The chosen index carries over between
 * showings: confirm stores the wheel position and show() scrolls back to it, while cancel leaves
 * it unchanged.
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

import androidx.annotation.NonNull;

import com.miriro.fauten.R;
import com.miriro.fauten.http.model.Area;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.view.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

public class AreaPickerDialog extends Dialog {

    private OnAreaSelectedListener listener;
    private List<Area> areas;

    private Button cancelButton;
    private Button confirmButton;
    private WheelView wheelView;

    /**
     * Last confirmed position, starting at the first item; e.g. confirm at index 3, reopen, and
     * the wheel starts at 3 again.
     */
    private int selectedIndex = 0;

    public AreaPickerDialog(@NonNull Context context, @NonNull OnAreaSelectedListener listener) {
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
        // Full width but only as tall as the content, pinned to the bottom edge by the gravity
        // below.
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
                dismiss();
            }
        });

        confirmButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                // The index is read after dismiss(). It is used both to report and to look up the
                // Area in the same list that supplied the names, so index and area stay paired.
                dismiss();
                selectedIndex = wheelView.getSelection();
                listener.onAreaSelected(selectedIndex, areas.get(selectedIndex));
            }
        });

        List<String> areaNames = new ArrayList<>();
        for (int i = 0, len = areas.size(); i < len; i++) {
            areaNames.add(areas.get(i).getName());
        }
        wheelView.setItems(areaNames);
    }

    @Override
    public void show() {
        // super.show() runs onCreate on the first call, so wheelView is set by the time the
        // selection is restored.
        super.show();
        wheelView.setSelection(selectedIndex);
    }

    public void setAreas(@NonNull List<Area> areas) {
        this.areas = areas;
    }

    public interface OnAreaSelectedListener {

        void onAreaSelected(int index, Area area);

    }

}
