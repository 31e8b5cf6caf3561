/*
 * Shows the user's red-bag totals above a list of records, all fetched in one CompleteTask
 * request. onCreate inflates a header holding the three summary TextViews, adds it to the
 * ListView, attaches a RedBagAdapter and binds a StatusView to fl_container, then calls loadData.
 * On success the header, the adapter and the list's visibility are updated and the status view is
 * hidden. On failure the status view shows the error, and tapping it runs loadData again.
 */
package com.miriro.fauten.activity.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixdevo.http.callback.SimpleHttpCallback;
import com.miriro.fauten.R;
import com.miriro.fauten.adapter.RedBagAdapter;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.http.model.MyRedBagInfo;
import com.miriro.fauten.http.task.CompleteTask;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.view.StatusView;

public class MyRedBagActivity extends BaseActivity {

  private static final String TAG = "MyRedBagActivity";

  private ListView recordList;
  private TextView receivedCountView;
  private TextView receivedAmountView;
  private TextView leftAmountView;
  /**
   * Supplies the record rows shown below the header; loadData replaces its data on each success.
   */
  private RedBagAdapter adapter;
  /**
   * Covers fl_container when loading fails; clicking it retries the load.
   */
  private StatusView statusView;

  /**
   * Shows the loading dialog here, and each callback dismisses it, so repeated retries never leave
   * it open.
   */
  private void loadData() {
    showLoadingDialog();
    new CompleteTask(this, new SimpleHttpCallback<MyRedBagInfo, Void>() {
      @Override
      public void onSuccess(MyRedBagInfo data, Void addition, String msg) {
        dismissLoadingDialog();
        statusView.dismiss();
        // The count is passed as a format argument to a string resource, so the surrounding
        // wording comes from resources, not from this code.
        receivedCountView.setText(getString(R.string.f_received_total_red_bag_count,
            data.getCount()));
        receivedAmountView.setText(String.valueOf(data.getTotal()));
        // The "left" amount is taken from getIntegral, not from getTotal.
        leftAmountView.setText(String.valueOf(data.getIntegral()));
        adapter.setData(data.getList());
        // The list is made visible only on success; onFail never changes it.
        recordList.setVisibility(View.VISIBLE);
      }

      // errMsg is shown as the message and errCode as the tips. The list's visibility is left as
      // it was.
      @Override
      public void onFail(String errCode, String errMsg) {
        dismissLoadingDialog();
        statusView.show();
        statusView.reset();
        statusView.setIcon(R.drawable.ic_no_data);
        statusView.setMessage(errMsg);
        statusView.setTips(errCode);
      }
    }).execute();
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_my_red_bag);
    recordList = findViewById(R.id.lv_red_bag_record);

    // Inflated with no parent, so the header takes no layout params from the list; it is then
    // added as a header row, not as a separate view.
    View header = LayoutInflater.from(this).inflate(R.layout.header_my_red_bag, null);
    receivedCountView = header.findViewById(R.id.tv_received_count);
    receivedAmountView = header.findViewById(R.id.tv_received_amount);
    leftAmountView = header.findViewById(R.id.tv_left_amount);
    // Added before setAdapter; on older ListView versions a header added after the adapter was set
    // is not shown.
    recordList.addHeaderView(header);

    adapter = new RedBagAdapter(this);
    recordList.setAdapter(adapter);
    statusView = new StatusView(this);
    // The status view attaches itself to this FrameLayout, which must exist in
    // activity_my_red_bag.
    statusView.bindContainer((FrameLayout) findViewById(R.id.fl_container));
    statusView.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onSafetyClick(View v) {
        loadData();
      }
    });

    loadData();
  }
}
