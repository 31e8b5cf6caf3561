/*
 * Fetches one StatisticsInfo from v1/client/statistics and shows it in two parallel sections,
 * customers and follow-ups. Each section has two totals, a title and a line chart. initChart
 * configures both charts before the request, and setChartData fills each one from a list of date
 * labels and a matching list of values. A failed request or an empty body leaves the charts on
 * their no-data text. The map button opens CustomerMapActivity.
 */
package com.miriro.fauten.activity.statistics;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.statistics.model.StatisticsInfo;
import com.miriro.fauten.base.BaseButterKnifeActivity;
import com.miriro.fauten.http.AppRequestBuilder;
import com.miriro.fauten.listener.DebouncedClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Statistics of the user's customers and follow-ups: the totals and one line chart for each,
 * plus the way to the map of all customer addresses.
 */
public class StatisticsActivity extends BaseButterKnifeActivity {

    /**
     * These fields are filled by StatisticsActivity_ViewBinding, which fails if any of these ids
     * is missing from the layout it searches.
     */
    @BindView(R.id.tv_add_client)
    TextView mTvAddClient;
    @BindView(R.id.tv_suc_client)
    TextView mTvSucClient;
    @BindView(R.id.tv_client_title)
    TextView mTvClientTitle;
    @BindView(R.id.line_chart_client)
    LineChart mChartClient;
    @BindView(R.id.tv_add_follow)
    TextView mTvAddFollow;
    @BindView(R.id.tv_err_follow)
    TextView mTvErrFollow;
    @BindView(R.id.tv_follow_title)
    TextView mTvFollowTitle;
    @BindView(R.id.line_chart_follow)
    LineChart mChartFollow;
    @BindView(R.id.btn_customer_map)
    Button mBtnCustomerMap;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics);

        initChart(mChartClient);
        initChart(mChartFollow);

        mBtnCustomerMap.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View view) {
                startActivity(CustomerMapActivity.class);
            }
        });

        loadStatistics();
    }

    private void initChart(LineChart chart) {
        // Only the left axis is kept. It starts at 0 and steps by whole numbers because the values
        // are counts, and the x axis steps by 1 so each index has one date label.
        chart.getDescription().setEnabled(false);
        chart.setNoDataText(getString(R.string.no_statistics_data));
        chart.getAxisRight().setEnabled(false);
        YAxis left = chart.getAxisLeft();
        left.setAxisMinimum(0f);
        left.setGranularity(1f);
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f);
    }

    private void loadStatistics() {
        showLoadingDialog();
        new AppRequestBuilder<StatisticsInfo, Void>(this)
                .setUrl("v1/client/statistics")
                .setRespType(StatisticsInfo.class)
                .setListener(new HttpCallback<StatisticsInfo, Void>() {
                    @Override
                    public void onSuccess(StatisticsInfo info, Void extra, String msg) {
                        dismissLoadingDialog();
                        showStatistics(info);
                    }

                    @Override
                    public void onFail(Void extra, String code, String msg) {
                        dismissLoadingDialog();
                        showToast(msg);
                    }
                })
                .build()
                .execute();
    }

    private void showStatistics(StatisticsInfo info) {
        // A null body is ignored, leaving the totals unset and both charts on their no-data text.
        if (info == null) {
            return;
        }
        mTvAddClient.setText(String.valueOf(info.addClient));
        mTvSucClient.setText(String.valueOf(info.sucClient));
        mTvClientTitle.setText(info.client_title);
        // Each chart gets its own dates, values, axis cap, legend label and colour.
        setChartData(mChartClient, info.client_date, info.client_msg, info.max_client_num,
                getString(R.string.statistics_client), Color.parseColor("#2D7FF9"));

        mTvAddFollow.setText(String.valueOf(info.addFollow));
        mTvErrFollow.setText(String.valueOf(info.errFollow));
        mTvFollowTitle.setText(info.follow_title);
        setChartData(mChartFollow, info.follow_date, info.follow_msg, info.max_follow_num,
                getString(R.string.statistics_follow), Color.parseColor("#EDB94C"));
    }

    /**
     * Point i is values[i] over the label dates[i]; a missing value counts as 0. A positive max
     * fixes the top of the value axis.
     */
    private void setChartData(LineChart chart, List<String> dates, List<Integer> values, int max,
                              String label, int color) {
        // The date list sets the number of points. A null date list gives no points, values past
        // the last date are ignored, and dates without a value plot 0. For example, 3 dates with
        // values [5, 2] give (0,5), (1,2) and (2,0).
        final List<String> labels = dates == null ? Collections.<String>emptyList() : dates;
        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < labels.size(); i++) {
            Integer value = values != null && i < values.size() ? values.get(i) : null;
            entries.add(new Entry(i, value == null ? 0 : value));
        }
        if (entries.isEmpty()) {
            // the chart keeps showing its no-data text
            return;
        }

        chart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The axis asks for labels at float positions. Rounding maps each one to the
                // nearest index, and positions outside the label list get an empty string.
                int index = Math.round(value);
                return index >= 0 && index < labels.size() ? labels.get(index) : "";
            }
        });
        // A max of 0 or less leaves the top of the axis to the chart's own scaling.
        if (max > 0) {
            chart.getAxisLeft().setAxisMaximum(max);
        }

        LineDataSet dataSet = new LineDataSet(entries, label);
        dataSet.setColor(color);
        dataSet.setCircleColor(color);
        dataSet.setLineWidth(2f);
        dataSet.setCircleRadius(3f);
        List<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(dataSet);
        // invalidate redraws the chart with the new data.
        chart.setData(new LineData(dataSets));
        chart.invalidate();
    }
}
