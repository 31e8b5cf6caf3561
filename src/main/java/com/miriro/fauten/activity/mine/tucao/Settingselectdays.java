package com.miriro.fauten.activity.mine.tucao;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.miriro.fauten.R;
import com.miriro.fauten.adapter.DayChooseAdapter;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.dialog.InputDialog;
import com.miriro.fauten.http.model.Daychoosemodel;

import java.util.ArrayList;

/**
 * Picks the number of days after which a customer counts as not followed up. The current day
 * count comes in the "type" extra ("3", "7", ... or any whole number). The choice is returned
 * with result code {@link #RESULT_DAYS} in the "name" extra: one of the labels below, or the
 * custom number of days as plain digits.
 */
public class Settingselectdays extends BaseActivity {

    public static final int RESULT_DAYS = 1001;

    private static final String[] LABELS = {"3日", "一周", "半个月", "一个月", "3个月", "半年", "一年"};
    private static final String[] DAYS = {"3", "7", "15", "30", "90", "180", "365"};
    private static final String CUSTOM = "自定义";

    private final ArrayList<Daychoosemodel> days = new ArrayList<>();
    private DayChooseAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_days);

        String current = getIntent().getStringExtra("type");
        boolean matched = false;
        for (int i = 0; i < LABELS.length; i++) {
            Daychoosemodel model = new Daychoosemodel();
            model.setName(LABELS[i]);
            boolean checked = TextUtils.equals(DAYS[i], current) || TextUtils.equals(LABELS[i], current);
            model.setChecked(checked);
            matched |= checked;
            days.add(model);
        }
        // The last row is the custom day count; it shows the current value when that is not one
        // of the fixed choices.
        Daychoosemodel custom = new Daychoosemodel();
        if (!matched && isPositiveNumber(current)) {
            custom.setName(current.trim());
            custom.setChecked(true);
        } else {
            custom.setName(CUSTOM);
            custom.setChecked(false);
        }
        days.add(custom);

        adapter = new DayChooseAdapter(this, days, new DayChooseAdapter.OnDayChosenListener() {
            @Override
            public void onDayChosen(int position) {
                if (position == days.size() - 1) {
                    showCustomDaysDialog();
                } else {
                    select(position);
                    returnChoice(LABELS[position]);
                }
            }
        });
        adapter.setData(days);
        ListView listView = findViewById(R.id.lv_days);
        listView.setAdapter(adapter);
    }

    private void select(int position) {
        for (int i = 0; i < days.size(); i++) {
            days.get(i).setChecked(i == position);
        }
        adapter.notifyDataSetChanged();
    }

    private void showCustomDaysDialog() {
        InputDialog dialog = new InputDialog(this, new InputDialog.InputDialogListener() {
            @Override
            public void onLeftBtnClick(View v) {
            }

            @Override
            public void onRightBtnClick(View v, String input) {
                // The dialog only passes text that parses to a number above 0.
                String value = String.valueOf(Integer.parseInt(input.trim()));
                Daychoosemodel custom = days.get(days.size() - 1);
                custom.setName(value);
                select(days.size() - 1);
                returnChoice(value);
            }
        });
        dialog.setLeftText(getString(R.string.cancel));
        dialog.setRightText(getString(R.string.confirm));
        Daychoosemodel custom = days.get(days.size() - 1);
        if (!CUSTOM.equals(custom.getName())) {
            dialog.setInputText(custom.getName());
        }
        showDialogSafety(dialog);
    }

    private void returnChoice(String name) {
        Intent data = new Intent();
        data.putExtra("name", name);
        setResult(RESULT_DAYS, data);
        finish();
    }

    private static boolean isPositiveNumber(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        try {
            return Integer.parseInt(text.trim()) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
