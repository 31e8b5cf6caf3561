/*
 * Shows a team's statistics on two fragment pages in a ScrollViewPager, switched by two header
 * buttons, with the title refreshed from the server on every resume. teamId and isCaptain come
 * from the launching intent and are passed to each fragment when the adapter creates it.
 * loadTeamInfo then overwrites isCaptain and teamName, which the menu button forwards to
 * MygroupSetActivity.
 */
package com.miriro.fauten.activity.team;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.R;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.fragment.group.CustomerTongjiFragment;
import com.miriro.fauten.fragment.group.CustomerankFragment;
import com.miriro.fauten.http.team.GetTeamInfoRequest;
import com.miriro.fauten.http.task.team.model.Teaminfomodel;
import com.miriro.fauten.view.ScrollViewPager;

import java.util.List;

public class MygroupMessageactivity extends BaseActivity implements View.OnClickListener {
    private ScrollViewPager pager;
    private TextView titleView;
    private ImageButton groupButton;
    private ImageButton menuButton;
    private TextView myFriendsButton;
    /**
     * Assigned the most recently created instance in onCreate; nothing here resets it.
     */
    public static MygroupMessageactivity instance;
    private TextView myTeamButton;
    private String teamId;
    private String teamName;
    /**
     * Role string, where "队长" means captain; it starts from the "iscaptain" extra and is replaced
     * by the server's admin value.
     */
    private String isCaptain;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_Group:
                finish();
                break;
            case R.id.btn_menu:
                // teamName stays null until loadTeamInfo has succeeded at least once.
                Intent dingzhi = new Intent(this, MygroupSetActivity.class);
                dingzhi.putExtra("id", teamId);
                dingzhi.putExtra("name", teamName);
                dingzhi.putExtra("iscaptain", isCaptain);
                startActivity(dingzhi);
                break;
            case R.id.my_frends_but:
                selectTab(0);
                break;
            case R.id.my_tem_but:
                selectTab(1);
                break;

        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_mesage_layout);
        instance = this;

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        teamId = intent.getStringExtra("team_id");
        // Both values come from the same launch extras; the captain flag is read through the
        // extras Bundle.
        isCaptain = bundle.getString("iscaptain");//取得在消息中是否是队长
        initViews();
    }

    /**
     * 初始化
     */
    private void initViews() {
        pager = findViewById(R.id.svp_tab);
        myFriendsButton = findViewById(R.id.my_frends_but);
        titleView = findViewById(R.id.title);
        myTeamButton = findViewById(R.id.my_tem_but);
        groupButton = findViewById(R.id.btn_Group);
        menuButton = findViewById(R.id.btn_menu);

        TabPagerAdapter adapter = new TabPagerAdapter();
        // The limit equals the page count of 2, so both fragments stay alive and are not recreated
        // when paging.
        pager.setOffscreenPageLimit(adapter.getCount());
        pager.setAdapter(adapter);

        myFriendsButton.setOnClickListener(this);
        myTeamButton.setOnClickListener(this);
        groupButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        //初始化切换
        selectTab(0);
    }

    private class TabPagerAdapter extends FragmentStatePagerAdapter {

        TabPagerAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            // Position 1 is the rank page and any other position is the statistics page; page 0
            // pairs with my_frends_but.
            if (position == 1) {
                return CustomerankFragment.newInstance(teamId, isCaptain);
            } else {
                return CustomerTongjiFragment.newInstance(teamId, isCaptain);
            }
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume keeps the title current after returning from the settings
        // screen.
        loadTeamInfo();
    }

    private void loadTeamInfo() {
        GetTeamInfoRequest request = new GetTeamInfoRequest(this, teamId, new HttpCallback<List<Teaminfomodel>, Void>() {
            @Override
            public void onSuccess(List<Teaminfomodel> models, Void T, String msg) {
                // Only the first model is read; a captain sees "<name>团队的统计", anyone else sees
                // "我在<name>团队的统计".
                teamName = models.get(0).getName();
                isCaptain = models.get(0).getAdmin();
                if (isCaptain.equals("队长")) {
                    titleView.setText(teamName + "团队的统计");
                } else {
                    titleView.setText("我在" + teamName + "团队的统计");
                }
            }

            @Override
            public void onFail(Void T, String error, String msg) {

            }
        });
        request.execute();
    }

    /**
     * Both buttons are first reset to the unselected drawable, then the chosen one gets the
     * selected drawable; the page changes without animation.
     */
    private void selectTab(int index) {
        myFriendsButton.setBackgroundResource(R.drawable.group_but_right);
        myTeamButton.setBackgroundResource(R.drawable.group_but_right);

        if (0 == index) {
            myFriendsButton.setBackgroundResource(R.drawable.group_but_left);
        } else {
            myTeamButton.setBackgroundResource(R.drawable.group_but_left);
        }

        pager.setCurrentItem(index, false);
    }
}
