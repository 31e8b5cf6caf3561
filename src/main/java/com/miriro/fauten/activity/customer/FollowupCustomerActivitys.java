/*
 * Fetches one team member's customers from the server with TeamAccreditRequest and shows them in a
 * list indexed by a letter bar. onCreate reads the extras and binds the views, adapter, letter bar
 * and pull-to-refresh, then shows a loading dialog and makes the first request. Pull-to-refresh
 * repeats the same request. A successful response either fills the adapter and letter bar or, when
 * empty, clears the list and shows a no-data StatusView; a failure only shows the server message.
 * Row taps open ContactInfoActivitys rather than the local-database detail screen.
 */
package com.miriro.fauten.activity.customer;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.R;
import com.miriro.fauten.adapter.CustomerAdapter2;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.http.model.CustomerItem;
import com.miriro.fauten.http.model.CustomerResult;
import com.miriro.fauten.http.team.TeamAccreditRequest;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.view.LetterBar;
import com.miriro.fauten.view.StatusView;
import com.miriro.fauten.view.swipe.SwipeMenuListView;
import com.miriro.fauten.view.swipe.SwipeMenuRefreshLayout;

import java.util.ArrayList;

/**
 * The customers one team member shares with the team for coordinated follow-up, under letter
 * tabs. A row opens the customer's details; its call button dials the customer. Extras:
 * "team_id", "uid" (the member) and "name" (the member's display name).
 */
public class FollowupCustomerActivitys extends BaseActivity {

    /**
     * Both ids come from extras, may be null, and are passed unchanged to every request.
     */
    private String teamId;
    private String memberUid;
    private SwipeMenuRefreshLayout refreshLayout;
    private SwipeMenuListView listView;
    private LetterBar letterBar;
    private StatusView statusView;
    private CustomerAdapter2 adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_member_customers);
        Intent intent = getIntent();
        teamId = intent.getStringExtra("team_id");
        memberUid = intent.getStringExtra("uid");
        String name = intent.getStringExtra("name");

        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.f_team_member_customers, name == null ? "" : name));
        refreshLayout = findViewById(R.id.swipe_refresh_layout);
        listView = findViewById(R.id.lv_customers);
        letterBar = findViewById(R.id.letter_bar);
        statusView = new StatusView(this);
        statusView.setBackgroundColor(Color.TRANSPARENT);
        // The transparent status view is laid over the list container and is used only for the
        // empty state.
        statusView.bindContainer((FrameLayout) findViewById(R.id.fl_container));

        adapter = new CustomerAdapter2(this, new CustomerAdapter2.OnCustomerClickListener() {
            @Override
            public void onItemClick(int position, CustomerItem item) {
                Intent detail = new Intent(FollowupCustomerActivitys.this, ContactInfoActivitys.class);
                detail.putExtra("id", item.getCid());
                startActivity(detail);
            }

            @Override
            public void onCallClick(CustomerItem item, View view) {
                callCustomer(item.getMobile(), item.getName(), item.getCid());
            }
        });
        listView.setAdapter(adapter);
        letterBar.setCallback(new LetterBar.Callback() {
            @Override
            public void onLetterSelected(int position, String letter) {
                // The letter bar supplies the first list position of the chosen letter's group,
                // and the list jumps there.
                listView.setSelection(position);
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load();
            }
        });
        findViewById(R.id.btn_title_back).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                finish();
            }
        });
        // Only the first load shows the loading dialog; later loads come from pull-to-refresh.
        showLoadingDialog();
        load();
    }

    private void load() {
        // The refresh spinner is stopped as soon as the request starts, not when it returns.
        refreshLayout.setRefreshing(false);
        new TeamAccreditRequest(this, teamId, memberUid, new HttpCallback<CustomerResult, Void>() {
            @Override
            public void onSuccess(CustomerResult result, Void extra, String msg) {
                // Both callbacks dismiss the dialog, including after refreshes where none was
                // shown.
                dismissLoadingDialog();
                if (result == null || result.getCustomers() == null || result.getCustomers().isEmpty()) {
                    // Missing or empty results clear the adapter, so a refresh that returns
                    // nothing does not keep old rows on screen.
                    adapter.setData(new ArrayList<CustomerItem>());
                    statusView.reset();
                    statusView.setIcon(R.drawable.ic_no_data);
                    statusView.setMessage(R.string.team_member_no_customers);
                    statusView.show();
                    return;
                }
                statusView.dismiss();
                // The letters and tab map come from the same result as the rows, so letter
                // positions match the new list.
                letterBar.reset(result.getLetters(), result.getTabMap());
                adapter.setData(result.getCustomers());
            }

            @Override
            public void onFail(Void extra, String code, String msg) {
                dismissLoadingDialog();
                // On failure the current rows and status view are left as they were.
                showToast(msg);
            }
        }).execute();
    }
}
