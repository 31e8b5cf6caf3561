/*
 * Hosts the two authorization lists in a pager and keeps the tab text colours and a sliding
 * underline in step with the chosen page. onCreate builds the adapter, measures one tab's width
 * from the screen width, centres the underline in the first tab and selects tab 0. selectTab is
 * the one place that changes page, colours and underline together. It relies on indicatorX holding
 * where the last underline animation ended.
 */
package com.miriro.fauten.activity.synergismfollowup;

import android.os.Bundle;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixdevo.utils.DisplayUtils;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.synergismfollowup.fragment.AuthorizationToMeFragment;
import com.miriro.fauten.activity.synergismfollowup.fragment.MyAuthorizationFragment;
import com.miriro.fauten.base.BaseButterKnifeActivity;
import com.miriro.fauten.view.ScrollViewPager;

/**
 * 协同跟进: two tabs, the authorizations the user gave and those given to the user. The tab
 * buttons switch the pager and slide an underline under the chosen tab; the bottom button opens
 * the automatic authorization settings.
 */
public class SynergismFollowupActivity extends BaseButterKnifeActivity {
    @BindView(R.id.btn_tab1)
    Button mBtnTab1; // 我的授权
    @BindView(R.id.btn_tab2)
    Button mBtnTab2; // 授权给我
    @BindView(R.id.view_indicator)
    View mViewIndicator; // 下划线
    @BindView(R.id.view_pager)
    ScrollViewPager mViewPager; // 页面

    private int tabWidth; // 选项卡宽度
    private int indicatorOffset; // 下划线起始偏移
    /**
     * The underline's layout position never moves, since fillAfter only keeps it drawn at the end
     * point, so this value must be the start of every next slide.
     */
    private int indicatorX = 0; // 下划线当前位置
    private Button[] tabButtons; // 选项卡列表

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_synergism_followup);

        mViewPager.setAdapter(new AuthorizationPagerAdapter());
        // The limit covers both pages, so neither fragment is destroyed when the user switches
        // tabs.
        mViewPager.setOffscreenPageLimit(2);

        tabButtons = new Button[]{mBtnTab1, mBtnTab2};
        int indicatorWidth = DisplayUtils.dpToPx(80);
        tabWidth = getResources().getDisplayMetrics().widthPixels / tabButtons.length;
        // Centres the underline inside one tab: on a 1080 px wide screen tabWidth is 540, and if
        // dpToPx(80) gives 240 px the offset is (540 - 240) / 2 = 150.
        indicatorOffset = (tabWidth - indicatorWidth) / 2;

        // selectTab starts a 200 ms slide from 0; starting the next animation on the same view
        // replaces it.
        selectTab(0);
        // Puts the underline under the first tab at once instead of sliding it there.
        TranslateAnimation animation = new TranslateAnimation(0, indicatorOffset, 0, 0);
        animation.setDuration(0);
        animation.setFillAfter(true);
        mViewIndicator.startAnimation(animation);
        indicatorX = indicatorOffset;
    }

    /**
     * <p>选择选项卡</p>
     *
     * @param index 选项卡索引
     */
    private void selectTab(int index) {
        // On the first call the index is 0, the page already shown.
        mViewPager.setCurrentItem(index, true);

        for (int i = 0; i < tabButtons.length; i += 1) {
            // The chosen tab's text is t_black, every other tab's t_gray.
            tabButtons[i].setTextColor(getResources().getColor(i == index ? R.color.t_black : R.color.t_gray));
        }

        // With the 1080 px example, tab 1 gives 540 * 1 + 150 = 690 and tab 0 gives 150.
        int targetX = tabWidth * index + indicatorOffset;
        // Tapping the tab already chosen gives equal start and end, so the underline stays where
        // it is.
        TranslateAnimation animation = new TranslateAnimation(indicatorX, targetX, 0, 0);
        animation.setDuration(200);
        animation.setFillAfter(true);
        mViewIndicator.startAnimation(animation);
        indicatorX = targetX;
    }

    @OnClick({R.id.btn_tab1, R.id.btn_tab2, R.id.btn_auto_authorization})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_tab1:
                selectTab(0);
                break;
            case R.id.btn_tab2:
                selectTab(1);
                break;
            case R.id.btn_auto_authorization:
                startActivity(AutoAuthorizationActivity.class);
                break;
        }
    }

    /**
     * Page 0 is MyAuthorizationFragment and page 1 AuthorizationToMeFragment, matching tabButtons.
     */
    private class AuthorizationPagerAdapter extends FragmentPagerAdapter {

        AuthorizationPagerAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int i) {
            // Any index other than 0 gives the second page; getCount keeps the pager to indices 0
            // and 1.
            if (i == 0) {
                return new MyAuthorizationFragment();
            } else {
                return new AuthorizationToMeFragment();
            }
        }

        @Override
        public int getCount() {
            // Must equal tabButtons.length, since selectTab uses one index for both the page and
            // the button.
            return 2;
        }
    }
}
