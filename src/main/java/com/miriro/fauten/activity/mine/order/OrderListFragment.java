/*
 * Shows one page of the order list for a single status (0 not paid, 1 paid, 2 canceled), read from
 * the arguments that createInstance sets. onCreateLazy builds the views, the empty message for
 * that status and the list adapter. It also attaches a StatusView that reloads on click.
 * loadOrders runs from onResumeLazy and from StatusView clicks. It fetches the orders for that
 * status and either fills the adapter, shows the empty layout, or shows an error in the
 * StatusView. Item taps open OrderDetailActivity with the order id, and pay taps open the cashier
 * with the order number and amount.
 */
package com.miriro.fauten.activity.mine.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixdevo.http.callback.SimpleHttpCallback;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.mine.service.CashierConsoleActivity;
import com.miriro.fauten.adapter.OrderListAdapter2;
import com.miriro.fauten.base.BaseFragment;
import com.miriro.fauten.http.model.OrderItem;
import com.miriro.fauten.http.order.OrderList;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.view.StatusView;

import java.math.BigDecimal;
import java.util.List;

public class OrderListFragment extends BaseFragment {

    private static final String TAG = "MyOrderFragment";

    private LinearLayout emptyLayout;
    private StatusView statusView;
    private int status;

    private OrderListAdapter2 orderAdapter;

    @Override
    protected void onCreateLazy(Bundle savedInstanceState) {
        super.onCreateLazy(savedInstanceState);
        setContentView(R.layout.fragment_my_order);
        emptyLayout = findViewById(R.id.ll_empty);
        ListView listView = findViewById(R.id.lv_order);
        TextView emptyMessageText = findViewById(R.id.tv_empty_message);

        statusView = new StatusView(getContext());
        FrameLayout frameLayout = findViewById(R.id.fl_container);
        // The StatusView is placed into fl_container; tapping it while it shows an error retries
        // loadOrders.
        statusView.bindContainer(frameLayout);
        statusView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                loadOrders();
            }
        });

        // order status: 0 not paid, 1 paid, 2 canceled
        status = getArguments().getInt("status", 0);
        // A status outside 0 to 2 matches no case, so the empty message keeps whatever text the
        // layout gives it.
        switch (status) {
            case 0:
                emptyMessageText.setText(R.string.not_pay_order_list_empty);
                break;
            case 1:
                emptyMessageText.setText(R.string.payed_order_list_empty);
                break;
            case 2:
                emptyMessageText.setText(R.string.canceled_order_list_empty);
                break;
        }

        // The adapter gets the same status so it can render rows for that page, and it reports
        // taps back through this listener.
        orderAdapter = new OrderListAdapter2(getContext(), status, new OrderListAdapter2.OrderActionListener() {

            @Override
            public void onItemClick(OrderItem item) {
                Intent i = new Intent(getActivity(), OrderDetailActivity.class);
                i.putExtra("id", item.getOid());
                startActivity(i);
            }

            @Override
            public void onPayClick(OrderItem item) {
                Intent i = new Intent(getActivity(), CashierConsoleActivity.class);
                i.putExtra("order_no", item.getOrderNo());
                // The amount goes through BigDecimal and is passed as a double, the same form
                // OrderDetailActivity uses for the cashier.
                i.putExtra("amount", new BigDecimal(item.getMoney()).doubleValue());
                startActivity(i);
            }
        });
        listView.setAdapter(orderAdapter);
    }

    /**
     * Loading from onResumeLazy rather than onCreateLazy means the list is fetched again whenever
     * the base class fires this hook, not just once.
     */
    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        loadOrders();
    }

    /**
     * Stores status under "status"; onCreateLazy reads it back with 0 as the fallback.
     */
    public static Fragment createInstance(int status) {
        Fragment f = new OrderListFragment();
        Bundle args = new Bundle();
        args.putInt("status", status);
        f.setArguments(args);
        return f;
    }

    private void loadOrders() {
        // The empty layout is hidden first so an earlier empty state does not show while the new
        // request runs; only a fresh empty result turns it back on.
        emptyLayout.setVisibility(View.GONE);
        showLoadingDialog();
        new OrderList(getActivity(), status, new SimpleHttpCallback<List<OrderItem>, Void>() {

            @Override
            public void onSuccess(List<OrderItem> result, Void resp, String msg) {
                dismissLoadingDialog();
                statusView.dismiss();
                orderAdapter.setData(result);
                // The adapter receives the result even when it is null, and then the empty layout
                // is shown for either a null or a zero-length list.
                if (result == null || result.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(String msg, String subMsg) {
                dismissLoadingDialog();
                statusView.show();
                // The view is reset before its icon, message and tips are set, so nothing from an
                // earlier failure is carried over; msg and subMsg come straight from the callback.
                statusView.reset();
                statusView.setIcon(R.drawable.ic_no_data);
                statusView.setMessage(msg);
                statusView.setTips(subMsg);
            }

        }).execute();
    }

}
