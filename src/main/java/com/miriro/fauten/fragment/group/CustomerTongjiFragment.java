/*
 * Displays a team's customer statistics for a chosen date range: eight count labels, a two-series
 * line chart over dates, and a six-bar stage chart. onResumeLazy calls reset, which sets the range
 * to the last seven days and calls refresh. refresh sends TeamInfoStatRequest with the range in
 * seconds. On success the counts and both charts are filled from the response. On failure both
 * charts are still drawn with null, which makes them fall back to zero values and placeholder
 * labels.
 */
package com.miriro.fauten.fragment.group;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.BaseDataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;
import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.vip.Serversgoupactivity;
import com.miriro.fauten.base.BaseFragment;
import com.miriro.fauten.dialog.ConfirmDialog;
import com.miriro.fauten.dialog.DateDialog;
import com.miriro.fauten.fragment.group.view.MPChartMarkerView;
import com.miriro.fauten.fragment.group.view.MyValueFormatter;
import com.miriro.fauten.fragment.group.view.StringAxisValueFormatter;
import com.miriro.fauten.http.team.TeamInfoStatRequest;
import com.miriro.fauten.http.task.team.model.Teaminfotjmodel;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.utils.DateUtils;
import com.miriro.fauten.view.swipe.SwipeMenuRefreshLayout;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class CustomerTongjiFragment extends BaseFragment implements OnChartValueSelectedListener {

    /**
     * Default span used by reset: 7 × 86,400,000 = 604,800,000 ms between start and end.
     */
    private static final long DUATION_MS = TimeUnit.DAYS.toMillis(7);

    private SwipeMenuRefreshLayout mSwipeRefreshLayout;
    LinearLayout mLlReset;
    LinearLayout mLlQuery;
    RelativeLayout mLlStartTime;
    RelativeLayout mLlEndTime;
    TextView mTvStartTime;
    TextView mTvEndTime;
    private DateDialog mStartDialog;
    private DateDialog mEndDialog;
    /**
     * Range bounds in epoch milliseconds, written by the date dialogs and reset, and divided by
     * 1000 when the request is built.
     */
    private long mStartTime;
    private long mEndTime;
    TextView all_customernum,all_finishcustomernum,all_flollcustomernum,all_nofinshcustomernum;
    TextView xiansuo_customernum,yixiang_customernum,baojia_customernum,tanpan_customernum;

    private LineChart lineChart;//折线图
    private BarChart chart_bar;//柱状图

    /**
     * Per instance, so each fragment keeps the team id and captain flag from its own arguments.
     */
    private String Team_id;
    private String iscaptain;
    /**
     * Packs both values into the arguments bundle, so onCreateLazy can read them back after the
     * fragment is recreated.
     */
    public  static CustomerTongjiFragment newInstance(String Id,String iscaptain){
        CustomerTongjiFragment tongjiFragment=new CustomerTongjiFragment();
        Bundle bundle=new Bundle();
        bundle.putString("team_id",Id);
        bundle.putString("iscaptain",iscaptain);
        tongjiFragment.setArguments(bundle);
        return tongjiFragment;
    }

    @Override 
    protected void onCreateLazy(Bundle savedInstanceState) {
        super.onCreateLazy(savedInstanceState);
        Log.e("统计页面111","");
        ButterKnife.bind(getActivity());
        setContentView(R.layout.frends_tongji_layout);
        // A fragment built by newInstance always has arguments. A missing captain flag becomes ""
        // so the equals check in onFail cannot hit null.
        if (getArguments()!=null){
            Team_id=getArguments().getString("team_id");
            iscaptain=getArguments().getString("iscaptain");
            if (iscaptain==null){
                iscaptain="";
            }
        }
        initChart2();
    }

    /**
     * Fixes the order and labels of the six bars; Dodata1 maps each label to a fixed index of
     * getNum().
     */
    String [] list={"线索","意向","报价","谈判","成交","未成交"};
    /**
     * Binds the views, wires the refresh and button listeners, and creates both date dialogs. It
     * must run before reset, because reset uses both dialogs and mSwipeRefreshLayout.
     */
    private void initChart2() {
        lineChart = findViewById(R.id.line_chart);
        chart_bar=findViewById(R.id.chart_bar);

        mTvStartTime = findViewById(R.id.tv_start_time);
        mTvEndTime = findViewById(R.id.tv_end_time);
        mLlStartTime = findViewById(R.id.ll_start_time);
        mLlReset = findViewById(R.id.ll_reset);
        mLlQuery = findViewById(R.id.ll_query);
        mLlEndTime = findViewById(R.id.rl_end_time);

        all_customernum=findViewById(R.id.all_customernum);
        all_flollcustomernum=findViewById(R.id.all_flollcustomernum);
        all_finishcustomernum=findViewById(R.id.all_finishcustomernum);
        all_nofinshcustomernum=findViewById(R.id.all_nofinshcustomernum);
        xiansuo_customernum=findViewById(R.id.xiansuo_customernum);
        yixiang_customernum=findViewById(R.id.yixiang_customernum);
        baojia_customernum=findViewById(R.id.baojia_customernum);
        tanpan_customernum=findViewById(R.id.tanpan_customernum);



        mSwipeRefreshLayout =  findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        mLlStartTime.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                showDialogSafety(mStartDialog);
            }
        });
        mLlEndTime.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                showDialogSafety(mEndDialog);
            }
        });

        mLlQuery.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                // Equal start and end times pass this check; only an end strictly before the start
                // blocks the request.
                if (mEndTime < mStartTime) {
                    showToast(R.string.end_time_must_greater_than_start_time);
                    return;
                }
                refresh();
            }
        });
        mLlReset.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                reset();
            }
        });
        // The start dialog opens on 1 January of the previous calendar year until reset moves it
        // to seven days ago.
        int year=Calendar.getInstance().get(Calendar.YEAR)-1;
        mStartDialog = new DateDialog(getActivity(), new DateDialog.DateSelectListener() {
            @Override
            public void onDateSelected(long millis, int year, int month, int dayOfMonth) {
                // Rebuilds the picked day at 00:00 and parses it with DateUtils. If parsing
                // throws, the dialog's own millis value is used, so mStartTime is always assigned.
                String dateString=""+year+"-"+month+"-"+dayOfMonth+" 00:00";
                try {
                    mStartTime = DateUtils.parseDateTime(dateString);
                } catch (ParseException e) {
                    e.printStackTrace();
                    mStartTime = millis;
                }
                // The label pads month and day to two digits, so 2024, 3, 5 is shown as
                // "2024-03-05".
                mTvStartTime.setText(String.format(Locale.ENGLISH, "%d-%02d-%02d", year, month, dayOfMonth));
            }
        });
        mStartDialog.setToday(year, 1, 1);

        mEndDialog = new DateDialog(getActivity(), new DateDialog.DateSelectListener() {
            @Override
            public void onDateSelected(long millis, int year, int month, int dayOfMonth) {
                // Unlike the start time, the end time is taken straight from the dialog's millis
                // with no midnight rebuild.
                mEndTime = millis;
                mTvEndTime.setText(String.format(Locale.ENGLISH, "%d-%02d-%02d", year, month, dayOfMonth));
            }
        });
    }

    /**
     * Reads mStartTime and mEndTime at call time, so callers must set them first. The swipe
     * spinner stops at once instead of waiting for the response.
     */
    private void refresh() {
        mSwipeRefreshLayout.setRefreshing(false);
        // Times go out in seconds by integer division: 1,700,000,000,123 ms becomes 1,700,000,000.
        new TeamInfoStatRequest(getActivity(), Team_id, 1,  mStartTime / 1000,  mEndTime / 1000, new HttpCallback<Teaminfotjmodel, Void>() {
            @Override
            public void onSuccess(Teaminfotjmodel reportBeen, Void aVoid, String msg) {
                dismissLoadingDialog();
                // ReflsData runs first and reads num indices 0 to 7. A response with fewer than
                // eight counts throws there, before either chart is drawn.
                ReflsData(reportBeen);
                Dodata(reportBeen);
                Dodata1(reportBeen);
            }
            @Override
            public void onFail(Void data, String resultState, String msg) {
                dismissLoadingDialog();
                // The upgrade dialog appears only when the code is "403" and the captain flag
                // equals "队长". Every other failure shows the server message as a toast.
                // resultState must be non-null for equals.
                if (resultState.equals("403")&&iscaptain.equals("队长")){
                    ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onLeftBtnClick(View view) {

                        }

                        @Override
                        public void onRightBtnClick(View view) {
                            // The right button opens Serversgoupactivity; the left button only
                            // closes the dialog.
                            startActivity(Serversgoupactivity.class);
                        }
                    });
                    confirmDialog.setContent(Html.fromHtml(getString(R.string.h_to_vip7)));
                    confirmDialog.setLeftText(R.string.cancel_novip);
                    confirmDialog.setRightText(R.string.geo_vip);
                    showDialogSafety(confirmDialog);
                } else
                    showToast(msg);
                // Passing null makes both chart methods take their exception fallbacks, so the
                // charts show zeros instead of data from an earlier range.
                Dodata(null);
                Dodata1(null);

            }
        }).execute();
    }

    /**
     * Moves both dialogs to the new bounds and confirms them before refreshing. Because
     * onResumeLazy calls this, each resume discards any range the user picked and loads the last
     * seven days.
     */
    private void reset() {
        mEndTime = System.currentTimeMillis();
        mStartTime = mEndTime - DUATION_MS;
        mStartDialog.setTodayMillis(mStartTime);
        mStartDialog.confirm();
        mEndDialog.setTodayMillis(mEndTime);
        mEndDialog.confirm();
        refresh();
    }
    private SpannableString generateCenterSpannableText() {
        return new SpannableString("");
    }
    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        // Runs on every lazy resume, so the data loads when the page becomes visible.
        reset();
    }

    /**
     * Present to satisfy OnChartValueSelectedListener; a cleared selection has no effect here.
     */
    @Override
    public void onNothingSelected() {
    }

    /**
     * Selecting a chart value has no effect here.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {
    }

    /**
     * Maps an axis value to a label by its integer part. On any exception it returns the first
     * label, so an empty label list still throws.
     */
    private class MyCustomFormatter implements IAxisValueFormatter {
        private final List<String> mLabels;
        public MyCustomFormatter(List<String> labels) {
            mLabels = labels;
        }
        @Override
        public String getFormattedValue(float value, AxisBase yAxis) {
            try {
                return mLabels.get((int) value);
            } catch (Exception e) {
                e.printStackTrace();
                return mLabels.get(0);
            }
        }
    }
    /**
     * * 通过曲线图展示  客户统计的统计图
     *
     */
    private void Dodata(Teaminfotjmodel reportBeen) {
        // Builds the line chart from chart series 0 and 1 of the response. Any exception,
        // including a null response, replaces both series with six zero points at x 0 to 5.
        Description description = new Description();
        description.setText("测试图表");
        description.setTextColor(Color.RED);
        description.setTextSize(20f);
        description.setEnabled(false);
        lineChart.setDescription(description);
        lineChart.setNoDataText("没有数据熬");
        lineChart.setNoDataTextColor(Color.BLUE);
        lineChart.setDrawGridBackground(false);
        lineChart.setDrawBorders(false);
        lineChart.notifyDataSetChanged();

        // 获取数据值
        ArrayList<Entry> values = new ArrayList<>();

        ArrayList<Entry> values2 = new ArrayList<>();
        try {
            // Each point's x is its index in the series and its y is that entry's count, so series
            // 0 and 1 share one x scale.
            for (int i = 0; i < reportBeen.getChart().get(0).size(); i++) {
                values.add(new Entry(i, reportBeen.getChart().get(0).get(i).getCount()));
            }
            for (int i = 0; i < reportBeen.getChart().get(1).size(); i++) {
                values2.add(new Entry(i, reportBeen.getChart().get(1).get(i).getCount()));
            }
        }catch (Exception e){
            values.clear();
            values2.clear();
            for (int i=0;i<6;i++){
                values.add(new Entry((float) i, 0));
                values2.add(new Entry((float) i, 0));
            }
        }


        // Axis labels come only from series 1's dates. With no data the fallback labels are
        // "01-01" through "01-06" ("01-0" + i + 1).
        final List<String> data1 = new ArrayList<>();
        try {
            for (int i = 0; i < reportBeen.getChart().get(1).size(); i++) {
                data1.add(reportBeen.getChart().get(1).get(i).getDate());
            }
        }catch (Exception e){
            for (int i=0;i<6;i++) {
                data1.add("01-0"+(i + 1));
            }
        }
        // 适配数据
        IAxisValueFormatter formatter = new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                try {
                    return data1.get((int) value);
                } catch (Exception e) {
                    return "";
                }
            }
        };

        if (lineChart.getData() != null) {
            lineChart.getData().getDataSetCount();
        }

        // 创建设置数据
        LineDataSet set1,set2;

        // Series 0 is drawn in blue and series 1 in orange. The legend is disabled below, so the
        // data set labels never appear.
        set1 = new LineDataSet(values, "测试数据1");
        set1.setColor(Color.parseColor("#00a1f2"));
        set1.setCircleColor(Color.parseColor("#00a1f2"));
        set1.setLineWidth(2f);
        set1.setCircleRadius(3f);

        set1.setValueTextSize(9f);
        set1.setDrawFilled(false);
        set1.setFillColor(Color.parseColor("#00a1f2"));
        if (Utils.getSDKInt() >= 18) {
            set1.setFillDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_adopted));
        } else {
            set1.setFillColor(Color.parseColor("#edb94c"));
        }

        set2 = new LineDataSet(values2, "测试数据2");
        set2.setColor(Color.parseColor("#edb94c"));
        set2.setCircleColor(Color.parseColor("#edb94c"));
        set2.setLineWidth(2f);

        set2.setValueTextSize(9f);
        set2.setDrawFilled(false);
        set2.setFillColor(Color.parseColor("#edb94c"));
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        dataSets.add(set2);

        LineData data = new LineData(dataSets);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLabels(true);
        // The later call to setLabelRotationAngle overrides this one, so x labels are drawn at 10
        // degrees.
        xAxis.setLabelRotationAngle(-30f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // A granularity of 1 with index-based x values gives at most one label per data point,
        // with no fractional positions between labels.
        xAxis.setGranularity(1f);
        xAxis.setGranularityEnabled(true);
        xAxis.setLabelRotationAngle(10f);
        xAxis.setValueFormatter(formatter);

        AxisBase leftAxis = lineChart.getAxisLeft();
        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(false);
        // The left axis starts at 0 and steps by whole units, matching integer counts. The right
        // axis is hidden, so all values read against the left one.
        leftAxis.setGranularity(1f);
        leftAxis.setAxisMinimum(0f);

        YAxis yAxis = lineChart.getAxisLeft();
        yAxis.enableGridDashedLine(10f, 10f, 0f);
        yAxis.setDrawZeroLine(false);

        // 可触摸
        lineChart.setTouchEnabled(true);
        // 可拖动
        lineChart.setDragEnabled(true);

        // 可缩放
        lineChart.setScaleEnabled(true);
        // X，Y方向单独缩放
        lineChart.setScaleXEnabled(true);
        // Zoom is horizontal only, so dragging along the dates never distorts the count scale.
        lineChart.setScaleYEnabled(false);
        // 启用/禁用缩放。两轴同时
        lineChart.setPinchZoom(false);

        lineChart.setDoubleTapToZoomEnabled(true);
        lineChart.setHighlightPerDragEnabled(false);

        // 惯性
        lineChart.setDragDecelerationEnabled(true);
        // A coefficient of 0.99 keeps a fling coasting for a long time before it stops.
        lineChart.setDragDecelerationFrictionCoef(0.99f);

        Legend l = lineChart.getLegend();
        // 数据点多时放大横向比例
        if(data1.size()>20){
            lineChart.setScaleMinima(  2f, 1f);
        }else {
            lineChart.setScaleMinima(  1.5f, 1f);
        }

        l.setTextSize(10f);
        l.setEnabled(false);
        l.setForm(Legend.LegendForm.CIRCLE);
        l.setFormSize(10f);
        l.setWordWrapEnabled(true);
        l.setXEntrySpace(10f);
        // Data is attached after all axis and legend settings, and invalidate triggers the redraw.
        lineChart.setData(data);
        lineChart.invalidate();
    }

    /**
     * 展示数据
     */
    private void ReflsData(Teaminfotjmodel reportBeen) {
        // Indices 0 to 3 fill the four summary totals and 4 to 7 the four stage counts. Dodata1
        // reuses indices 2 to 7 for its bars.
        all_customernum.setText(String.valueOf(reportBeen.getNum().get(0)));
        all_flollcustomernum.setText(String.valueOf( reportBeen.getNum().get(1)));
        all_finishcustomernum.setText(String.valueOf(reportBeen.getNum().get(2)));
        all_nofinshcustomernum.setText(String.valueOf(reportBeen.getNum().get(3)));
        xiansuo_customernum.setText(String.valueOf(reportBeen.getNum().get(4)));
        yixiang_customernum.setText(String.valueOf(reportBeen.getNum().get(5)));
        baojia_customernum.setText(String.valueOf(reportBeen.getNum().get(6)));
        tanpan_customernum.setText(String.valueOf(reportBeen.getNum().get(7)));
    }

    /**
     * Configures the axes, marker and legend, then attaches the data. barWidth is used as the
     * x-axis text size, not as the bar width, which setBarChartData fixes at 0.5.
     */
    public void setBarChart(BarChart chart, List<String> xValues, List<Float> yValues, String label, float barWidth, Integer color){
        // no description text
        chart.getDescription().setEnabled(false);
        chart.setPinchZoom(true);
        MPChartMarkerView customMpMarkerView = new MPChartMarkerView(chart.getContext(),
                R.layout.custom_marker_view);
        chart.setMarker(customMpMarkerView);

        // 设置x轴
        StringAxisValueFormatter formatter = new StringAxisValueFormatter(xValues);
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(formatter);
        xAxis.setTextSize(barWidth);
        // Requests one label per category, so all six stage names are shown.
        xAxis.setLabelCount(xValues.size());

        // 设置左边y轴
        YAxis yAxisLeft = chart.getAxisLeft();
        yAxisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        yAxisLeft.setAxisMinimum(0f);
        yAxisLeft.setDrawGridLines(false);
        yAxisLeft.setDrawLabels(true);
        yAxisLeft.setDrawAxisLine(true);
        yAxisLeft.setGranularity(1f);

        // 右边y轴
        YAxis yAxisRight = chart.getAxisRight();
        yAxisRight.setEnabled(false);

        // 设置图例
        Legend legend = chart.getLegend();
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        legend.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
        legend.setForm(Legend.LegendForm.SQUARE);
        legend.setFormSize(0f);
        legend.setTextSize(16f);
        legend.setEnabled(false);

        // Data is set before setFitBars and animateY, so the fit and the animation apply to the
        // new bars.
        setBarChartData(chart, yValues, label, color);

        // 设置柱状图距离坐标轴最小距离
        chart.setExtraBottomOffset(10);
        chart.setExtraTopOffset(0f);

        // Pads the x range by half a bar at each end, so the first and last bars are not clipped.
        chart.setFitBars(true);
        // 设置动画
        chart.animateY(1500);
    }

    /**
     * Bar i gets x = i and y = yValues[i]. On reuse only the first data set's values are replaced,
     * so the label and colors from the first call stay.
     */
    private void setBarChartData(BarChart chart, List<Float> yValues, String label, Integer color){
        ArrayList<BarEntry> yvalues = new ArrayList<>();
        int len = yValues.size();
        for(int i = 0; i < len; i++){
            yvalues.add(new BarEntry(i, yValues.get(i)));
        }

        if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
            ((BarDataSet) chart.getData().getDataSetByIndex(0)).setValues(yvalues);
            // Both notifications are needed: the data recomputes its min and max, then the chart
            // recomputes its axes, before the next draw.
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            BaseDataSet<BarEntry> set1 = new BarDataSet(yvalues, label);
            if(color == null){
                // These are color resource ids resolved through the activity context, one per bar
                // in order. With six bars each stage gets a distinct color.
                int[] mMaterialColors = new int[]{R.color.edb94c,
                        R.color.b6c1, R.color.ee854c,R.color.b6,R.color.t_pink,R.color.red};
                set1.setColors(mMaterialColors, getActivity());
            }else{
                set1.setColor(color);
            }

            ArrayList dataSets = new ArrayList<>();
            dataSets.add(set1);

            BarData data = new BarData(dataSets);
            data.setValueTextSize(10f);
            data.setBarWidth(0.5f);
            data.setValueFormatter(new MyValueFormatter());

            chart.setData(data);
        }
    }
    /**
     * Builds six stage bars from getNum(), then pads any missing value with 0, so the chart always
     * has exactly the six labels in list order.
     */
    private void Dodata1(Teaminfotjmodel reportBeen) {
        List<String> xValues = new ArrayList<>();
        List<Float> yValues = new ArrayList<>();
        List<String> xValues1 = new ArrayList<>();
        List<Float> yValues1 = new ArrayList<>();

        // With a null response, "线索" is added to xValues and getNum() then throws. That leaves one
        // label and no values.
        try {
            for (int i = 0; i < list.length; i++) {
                xValues.add(list[i]);
                if (list[i].equals("线索")){
                    yValues.add((float) reportBeen.getNum().get(4));
                }else if(list[i].equals("意向")) {
                    yValues.add((float) reportBeen.getNum().get(5));
                }else if (list[i].equals("报价")){
                    yValues.add((float) reportBeen.getNum().get(6));
                }else if (list[i].equals("谈判")){
                    yValues.add((float) reportBeen.getNum().get(7));
                }else if (list[i].equals("成交")){
                    yValues.add((float) reportBeen.getNum().get(2));
                }else if (list[i].equals("未成交")){
                    yValues.add((float) reportBeen.getNum().get(3));
                }
            }
        }catch (Exception e){
            // 数据缺失时停止读取，缺少的值在下面补 0
        }
        // For each label in list, its value is looked up by position in xValues. In the null case
        // "线索" is found but yValues.get(0) throws, so it gets 0 and the other five labels are
        // absent and get 0: six zero bars.
        if (xValues.size()<=6){
            for (int i=0;i<list.length;i++) {
                boolean b=false;
                for (int j = 0; j < xValues.size(); j++) {
                    if (xValues.get(j).equals(list[i])){
                        xValues1.add(list[i]);
                        try {
                            yValues1.add(yValues.get(j));
                        }catch (Exception e){
                            yValues1.add((float) 0);
                        }
                        b=true;
                    }
                }
                if (!b){
                    xValues1.add(list[i]);
                    yValues1.add(0f);
                }
            }
        }

        // A null color selects the per-bar resource palette. 10f becomes the x-axis label text
        // size.
        setBarChart(chart_bar,xValues1,yValues1,  "成交转化趋势", 10f, null);
    }
}
