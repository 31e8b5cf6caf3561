package com.miriro.fauten.activity.index;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.miriro.fauten.R;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.broadcast.NetBroadcastReceiver;
import com.miriro.fauten.fragment.conversation.ConversationFragment;
import com.miriro.fauten.fragment.customer.CustomerFragments;
import com.miriro.fauten.fragment.group.GroupFragment;
import com.miriro.fauten.fragment.home.HomeFragment;
import com.miriro.fauten.fragment.home.HomeFragments;
import com.miriro.fauten.service.LocalService;
import com.miriro.fauten.service.Myservers;
import com.miriro.fauten.service.SocketService;
import com.miriro.fauten.view.ScrollViewPager;
import com.miriro.fauten.view.TabRadioButton;

/**
 * Main screen after login: the tabs (schedule, customers, team, me, and the home dashboard)
 * switched by the radio buttons at the bottom. The first tab shown is the start page chosen in the
 * settings, stored as "pages" in the "vip" preferences.
 */
public class IndexActivity extends BaseActivity {
    private static final int TAB_HOME = 0;
    private static final int TAB_CUSTOMER = 1;
    private static final int TAB_GROUP = 2;
    private static final int TAB_MINE = 3;
    private static final int TAB_DASHBOARD = 4;

    private ScrollViewPager mViewPager;
    private TabRadioButton[] mTabs;
    private NetBroadcastReceiver mNetReceiver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
        loadSDKs();
        // The signed-in user's background work: follow-up reminders, the live connection, and the
        // service that keeps the app's process running.
        startService(new Intent(this, LocalService.class));
        startService(new Intent(this, SocketService.class));
        startService(new Intent(this, Myservers.class));
        // The tabs refresh when a network connects (they subscribe to the NetworkInfo it posts).
        mNetReceiver = new NetBroadcastReceiver();
        registerReceiver(mNetReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        mViewPager = findViewById(R.id.svp_index);
        mTabs = new TabRadioButton[]{
                (TabRadioButton) findViewById(R.id.trb_home),
                (TabRadioButton) findViewById(R.id.trb_customer),
                (TabRadioButton) findViewById(R.id.trb_group),
                (TabRadioButton) findViewById(R.id.trb_mine),
                (TabRadioButton) findViewById(R.id.trb_dashboard)};

        IndexPagerAdapter adapter = new IndexPagerAdapter();
        // Every tab stays alive, so switching back does not rebuild it.
        mViewPager.setOffscreenPageLimit(adapter.getCount());
        mViewPager.setAdapter(adapter);

        for (int i = 0; i < mTabs.length; i++) {
            final int index = i;
            mTabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
        }

        int start = savedInstanceState == null ? startTab()
                : savedInstanceState.getInt("tab", startTab());
        selectTab(start);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mNetReceiver);
        // The live connection is bound to the user who signed in here.
        stopService(new Intent(this, SocketService.class));
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("tab", mViewPager.getCurrentItem());
    }

    /**
     * The start page label saved at login or in the settings; anything else opens the schedule.
     * After a login ("isfirst" false until the user's data is downloaded), the dashboard, whose
     * first load opens the download.
     */
    private int startTab() {
        SharedPreferences prefs = getSharedPreferences("vip", Context.MODE_PRIVATE);
        if (!prefs.getBoolean("isfirst", true)) {
            return TAB_DASHBOARD;
        }
        String pages = prefs.getString("pages", "");
        if ("客户".equals(pages)) {
            return TAB_CUSTOMER;
        } else if ("团队".equals(pages)) {
            return TAB_GROUP;
        } else if ("我".equals(pages)) {
            return TAB_MINE;
        }
        return TAB_HOME;
    }

    private void selectTab(int index) {
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setChecked(i == index);
        }
        mViewPager.setCurrentItem(index, false);
    }

    private class IndexPagerAdapter extends FragmentPagerAdapter {

        IndexPagerAdapter() {
            // The default behaviour tells each page through setUserVisibleHint whether it is the
            // shown one, which drives BaseFragment's lazy callbacks.
            super(getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case TAB_CUSTOMER:
                    return CustomerFragments.newInstance();
                case TAB_GROUP:
                    return GroupFragment.newInstance();
                case TAB_MINE:
                    return ConversationFragment.newInstance();
                case TAB_DASHBOARD:
                    return HomeFragment.newInstance();
                case TAB_HOME:
                default:
                    return HomeFragments.newInstance();
            }
        }

        @Override
        public int getCount() {
            return mTabs.length;
        }
    }
}
