/*
 * Shows an agency's header data and its commission or withdrawal records for one month. selectTab
 * sets the tab and the adapter, then calls loadIncome. loadIncome sends month, year and tab + 1,
 * and bindIncome fills the totals and header. bindIncome also flattens the month groups into rows,
 * marking each month's first row and giving every row the month's earnings. The header comes from
 * two places: loadAgency and the agency inside each income response, whichever arrives last. The
 * month picker, opened from the month text or a header row, sets year and month and reloads.
 */
package com.miriro.fauten.activity.vip;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.ixdevo.http.callback.HttpCallback;
import com.ixdevo.utils.GsonUtils;
import com.miriro.fauten.R;
import com.miriro.fauten.adapter.CommissionAdapter;
import com.miriro.fauten.adapter.WithdrawalAdapter;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.data.UserSession;
import com.miriro.fauten.http.agency.AgencyIncomeTask;
import com.miriro.fauten.http.agency.AgencyUidVerifyTask;
import com.miriro.fauten.http.task.vip.model.AgencyBean;
import com.miriro.fauten.http.task.vip.model.AgencyIncomemodel;
import com.miriro.fauten.http.task.vip.model.DataBean;
import com.miriro.fauten.http.task.vip.model.Withdraw;
import com.miriro.fauten.http.task.vip.model.Withdrawlist;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.view.StatusView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 查看收益: the income of a user who is a customer representative (agency). The header shows the
 * agency code, level, rebate, balance and today's, yesterday's and total income; below are the
 * commission records and the withdrawal records of a month, each month starting with a header
 * row that opens the month picker.
 */
public class Serversgoupactivitys extends BaseActivity {

    /**
     * The tab index also picks the request type through tab + 1: 1 for commissions, 2 for
     * withdrawals.
     */
    private static final int TAB_INCOME = 0;
    private static final int TAB_WITHDRAW = 1;
    /** How many months back the month picker offers. */
    private static final int PICKER_MONTHS = 12;

    private TextView codeText;
    private TextView levelText;
    private TextView rebateText;
    private TextView balanceText;
    private TextView todayText;
    private TextView yesterdayText;
    private TextView totalText;
    private TextView incomeTab;
    private TextView withdrawTab;
    private TextView monthText;
    private ListView listView;
    private StatusView statusView;

    private CommissionAdapter commissionAdapter;
    private WithdrawalAdapter withdrawalAdapter;
    private int tab = TAB_INCOME;
    /**
     * Year and month of the shown records. month is 1 to 12, while Calendar.MONTH counts from 0.
     */
    private int year;
    private int month;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serversgoups);
        codeText = findViewById(R.id.tv_agency_code);
        levelText = findViewById(R.id.tv_level);
        rebateText = findViewById(R.id.tv_rebate);
        balanceText = findViewById(R.id.tv_balance);
        todayText = findViewById(R.id.tv_today);
        yesterdayText = findViewById(R.id.tv_yesterday);
        totalText = findViewById(R.id.tv_total);
        incomeTab = findViewById(R.id.tv_tab_income);
        withdrawTab = findViewById(R.id.tv_tab_withdraw);
        monthText = findViewById(R.id.tv_month);
        listView = findViewById(R.id.lv_records);

        Calendar now = Calendar.getInstance();
        year = now.get(Calendar.YEAR);
        month = now.get(Calendar.MONTH) + 1;

        // Both adapters start empty, and their header rows open the same month picker.
        commissionAdapter = new CommissionAdapter(this, new ArrayList<DataBean>(),
                new CommissionAdapter.OnHeaderClickListener() {
                    @Override
                    public void onHeaderClick(View v) {
                        showMonthPicker();
                    }
                });
        withdrawalAdapter = new WithdrawalAdapter(this, new ArrayList<Withdrawlist>(),
                new WithdrawalAdapter.OnHeaderClickListener() {
                    @Override
                    public void onHeaderClick(View v) {
                        showMonthPicker();
                    }
                });

        statusView = new StatusView(this);
        statusView.bindContainer((FrameLayout) findViewById(R.id.fl_container));
        statusView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                loadIncome();
            }
        });

        DebouncedClickListener listener = new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_tab_income:
                        selectTab(TAB_INCOME);
                        break;
                    case R.id.tv_tab_withdraw:
                        selectTab(TAB_WITHDRAW);
                        break;
                    case R.id.tv_month:
                        showMonthPicker();
                        break;
                }
            }
        };
        incomeTab.setOnClickListener(listener);
        withdrawTab.setOnClickListener(listener);
        monthText.setOnClickListener(listener);

        // selectTab also runs the first loadIncome, so onCreate only adds loadAgency.
        selectTab(TAB_INCOME);
        loadAgency();
    }

    /**
     * The current tab gets the highlight color and the other the grey one. Switching swaps the
     * adapter and reloads the current month, and the hidden adapter keeps its old rows until its
     * tab loads again.
     */
    private void selectTab(int index) {
        tab = index;
        incomeTab.setTextColor(index == TAB_INCOME ? Color.parseColor("#d8262c") : Color.parseColor("#666666"));
        withdrawTab.setTextColor(index == TAB_WITHDRAW ? Color.parseColor("#d8262c") : Color.parseColor("#666666"));
        listView.setAdapter(index == TAB_INCOME ? commissionAdapter : withdrawalAdapter);
        loadIncome();
    }

    private void loadAgency() {
        // A failure only shows a toast, since the income response can still fill the header.
        new AgencyUidVerifyTask(this, String.valueOf(UserSession.getInstance().getUid()),
                new HttpCallback<AgencyBean, Float>() {
                    @Override
                    public void onSuccess(AgencyBean bean, Float extra, String msg) {
                        bindAgency(bean);
                    }

                    @Override
                    public void onFail(Float extra, String errCode, String msg) {
                        showToast(msg);
                    }
                }).execute();
    }

    private void bindAgency(AgencyBean bean) {
        if (bean == null) {
            return;
        }
        // Null fields are shown as "". The balance is replaced only by a non-empty value, so an
        // earlier balance stays.
        codeText.setText(getString(R.string.f_agency_code, nonNull(bean.getAgency_code())));
        levelText.setText(nonNull(bean.getLevel_title()));
        rebateText.setText(getString(R.string.f_agency_rebate, nonNull(bean.getRebate())));
        if (!TextUtils.isEmpty(bean.getMoney())) {
            balanceText.setText(bean.getMoney());
        }
    }

    private void loadIncome() {
        // The label is updated before the request, so it shows the requested month even if the
        // request fails.
        monthText.setText(getString(R.string.f_year_month, year, month));
        showLoadingDialog();
        // Captured so the rows go to the adapter of the tab that asked, even if the tab changes
        // before the response arrives.
        final int requestedTab = tab;
        new AgencyIncomeTask(this, month, year, requestedTab + 1, new HttpCallback<String, Void>() {
            @Override
            public void onSuccess(String data, Void extra, String msg) {
                dismissLoadingDialog();
                AgencyIncomemodel model = null;
                try {
                    model = GsonUtils.fromJson(data, AgencyIncomemodel.class);
                } catch (RuntimeException e) {
                    // shown as empty below
                }
                bindIncome(model, requestedTab);
            }

            @Override
            public void onFail(Void extra, String errCode, String msg) {
                dismissLoadingDialog();
                showStatus(msg, errCode);
            }
        }).execute();
    }

    private void bindIncome(AgencyIncomemodel model, int forTab) {
        // A null model, from a parse failure or empty data, shows the income-empty message on
        // either tab and leaves the totals as they were.
        if (model == null) {
            showStatus(getString(R.string.agency_income_empty), "");
            return;
        }
        todayText.setText(nonNull(model.getToday()));
        yesterdayText.setText(nonNull(model.getYesterday()));
        totalText.setText(nonNull(model.getTotal()));
        // The agency in this response refreshes the header; bindAgency ignores null.
        bindAgency(model.getAgency());

        boolean empty;
        if (forTab == TAB_INCOME) {
            List<DataBean> rows = new ArrayList<>();
            if (model.getList() != null) {
                for (AgencyIncomemodel.ListBean monthRows : model.getList()) {
                    // Month groups without data are skipped.
                    if (monthRows.getData() == null) {
                        continue;
                    }
                    // The first record of each month carries the month header and its total.
                    for (int i = 0; i < monthRows.getData().size(); i++) {
                        DataBean row = monthRows.getData().get(i);
                        // The records are changed in place. For example, a month with three
                        // records gives isfirst true on the first only, and all three carry the
                        // month's earnings.
                        row.setIsfirst(i == 0);
                        row.setEarnings(monthRows.getEarnings());
                        rows.add(row);
                    }
                }
            }
            commissionAdapter.setData(rows);
            empty = rows.isEmpty();
        } else {
            List<Withdrawlist> rows = new ArrayList<>();
            if (model.getWithdraw() != null) {
                for (Withdraw monthRows : model.getWithdraw()) {
                    if (monthRows.getData() == null) {
                        continue;
                    }
                    for (int i = 0; i < monthRows.getData().size(); i++) {
                        Withdrawlist row = monthRows.getData().get(i);
                        // Withdrawals get the same first-row mark and month earnings as
                        // commissions.
                        row.setIsfirst(i == 0);
                        row.setEarnings(monthRows.getEarnings());
                        rows.add(row);
                    }
                }
            }
            withdrawalAdapter.setData(rows);
            empty = rows.isEmpty();
        }
        // An empty result shows the empty message for the tab that was requested.
        if (empty) {
            showStatus(getString(forTab == TAB_INCOME ? R.string.agency_income_empty
                    : R.string.agency_withdraw_empty), "");
        } else {
            statusView.dismiss();
        }
    }

    private void showStatus(String message, String tips) {
        statusView.show();
        statusView.reset();
        statusView.setIcon(R.drawable.ic_no_data);
        statusView.setMessage(message);
        statusView.setTips(tips);
    }

    private void showMonthPicker() {
        final List<int[]> months = new ArrayList<>();
        final List<String> labels = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        // Builds the current month and the 11 before it, newest first. Calendar.add carries across
        // the year, so January is followed by December of the year before.
        for (int i = 0; i < PICKER_MONTHS; i++) {
            int y = calendar.get(Calendar.YEAR);
            int m = calendar.get(Calendar.MONTH) + 1;
            months.add(new int[]{y, m});
            labels.add(getString(R.string.f_year_month, y, m));
            calendar.add(Calendar.MONTH, -1);
        }
        OptionsPickerView picker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // options1 indexes months, which is built in the same order as labels.
                year = months.get(options1)[0];
                month = months.get(options1)[1];
                loadIncome();
            }
        }).setTitleText("")
                .setDividerColor(Color.TRANSPARENT)
                .setSubmitColor(Color.parseColor("#d8262c"))
                .setCancelColor(Color.GRAY).setContentTextSize(20).setOutSideCancelable(true).build();
        picker.setPicker(labels);
        picker.show();
    }

    /**
     * Maps null to "" so TextView text and format arguments are never null.
     */
    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
