/*
 * Hosts two pages, CustomerfrendFragment and GroupFragment, in a pager that keeps both of them
 * alive. Two text tabs switch the page and mark the active one by swapping backgrounds. A menu
 * button opens a popup that is built once and then reused: its first item starts the add-friend
 * screen and its second starts AddmyGroupnamesActivity. The back button closes the screen.
 */
package com.miriro.fauten.activity.team;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.miriro.fauten.R;
import com.miriro.fauten.activity.friends.AddFriendActivity;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.fragment.group.CustomerfrendFragment;
import com.miriro.fauten.fragment.group.GroupFragment;
import com.miriro.fauten.http.model.MenuItem;
import com.miriro.fauten.menu.MenuPopup;
import com.miriro.fauten.view.ScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class MygrouptemActivity extends BaseActivity implements View.OnClickListener{

    private ScrollViewPager viewPager;
    private ImageButton menuButton;
    private ImageButton groupButton;
    /**
     * Created on the first menu tap and reused afterwards.
     */
    private MenuPopup popupMenu;
    private TextView friendsTab, groupTab;

    /**
     * Resets both tabs to the group_but_right background, then gives the chosen tab
     * group_but_left. Index 0 marks the friends tab and any other value marks the group tab. The
     * page switch is immediate, with no scroll animation.
     */
    private void selectTab(int index) {
        friendsTab.setBackgroundResource(R.drawable.group_but_right);
        groupTab.setBackgroundResource(R.drawable.group_but_right);
        if (index == 0) {
            friendsTab.setBackgroundResource(R.drawable.group_but_left);
        } else {
            groupTab.setBackgroundResource(R.drawable.group_but_left);
        }
        viewPager.setCurrentItem(index, false);
    }

    private void initViews() {

        viewPager = findViewById(R.id.svp_tab);
        friendsTab=findViewById(R.id.my_frends_but);
        groupTab=findViewById(R.id.my_tem_but);
        groupButton=findViewById(R.id.btn_Group);
        menuButton = findViewById(R.id.btn_menu);

        TabPagerAdapter pagerAdapter = new TabPagerAdapter();
        // The limit equals the page count (2), so neither fragment is destroyed when the other tab
        // is shown.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.setAdapter(pagerAdapter);

        friendsTab.setOnClickListener(this);
        groupTab.setOnClickListener(this);
        groupButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);

        // Starts on page 0 with its tab marked.
        selectTab(0);
    }

    private void showPopupMenu() {
        // Only the first call builds the popup and its items; later calls just show it again.
        if (popupMenu == null) {
            popupMenu = new MenuPopup(this, new MenuPopup.MenuClickListener() {
                @Override
                public void onMenuClick(int i, MenuItem item) {
                    // Indices follow the order in which items are added below: 0 is add friend and
                    // 1 is add group. Any other index does nothing.
                    switch (i) {
                        case 0: {
                            startActivity(AddFriendActivity.class);
                            break;
                        }
                        case 1: {
                            startActivity(AddmyGroupnamesActivity.class);
                            break;
                        }
                    }

                }
            });

            List<MenuItem> menuItems = new ArrayList<>();
            menuItems.add(new MenuItem(R.drawable.ic_customer_menu_add, R.string.add_frend));
            menuItems.add(new MenuItem(R.drawable.add_groups, R.string.add_group));

            popupMenu.setMenuItems(menuItems);
        }
        // Shown anchored to the menu button.
        popupMenu.showWithShadow(menuButton);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mygrouplayout);

        initViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.my_frends_but:
                selectTab(0);
                break;

            case R.id.my_tem_but:
                selectTab(1);
                break;

            case R.id.btn_Group:
              finish();
                break;
            case R.id.btn_menu:
                showPopupMenu();
                break;
        }
    }

    /**
     * Supplies a new fragment instance for each position through the activity's support fragment
     * manager.
     */
    private class TabPagerAdapter extends FragmentStatePagerAdapter {

        TabPagerAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 1 returns the first page's fragment; this ordering must
            // match selectTab, where index 0 is the friends tab.
            if (position != 1) {
                return CustomerfrendFragment.newInstance();
            }
            return GroupFragment.newInstance();
        }

        @Override
        public int getCount() {
            // Fixed at two pages; initViews also uses this value as the offscreen page limit.
            return 2;
        }
    }

}
