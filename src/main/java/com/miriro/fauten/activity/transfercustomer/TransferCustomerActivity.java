/*
 * Hosts MyTransferFragment and TransferToMeFragment in a ScrollViewPager under two tab buttons
 * with a sliding underline, and opens TransferActivity from the transfer button. selectTab is the
 * path tab clicks use to switch pages. It turns the pager, recolours both tab labels and animates
 * the underline from indicatorX to the new tab's spot, then stores that spot for the next move.
 * The tab width and underline offset are computed once in onCreate from the screen width.
 */
package com.miriro.fauten.activity.transfercustomer;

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
import com.miriro.fauten.activity.transfercustomer.fragment.MyTransferFragment;
import com.miriro.fauten.activity.transfercustomer.fragment.TransferToMeFragment;
import com.miriro.fauten.base.BaseButterKnifeActivity;
import com.miriro.fauten.view.ScrollViewPager;

public class TransferCustomerActivity extends BaseButterKnifeActivity {
    @BindView(R.id.btn_tab1)
    Button mBtnTab1; // 选项卡1
    @BindView(R.id.btn_tab2)
    Button mBtnTab2; // 选项卡2
    @BindView(R.id.view_indicator)
    View mViewIndicator; // 下划线
    @BindView(R.id.view_pager)
    ScrollViewPager mViewPager; // 页面

    /**
     * Each tab spans half the screen width.
     */
    private int tabWidth; // 选项卡宽度
    /**
     * Offset from a tab's left edge that centres the 80dp underline; on a 1080px-wide screen where
     * 80dp comes to 240px, it is (540-240)/2 = 150.
     */
    private int indicatorOffset; // 下划线起始偏移
    /**
     * Records where the last animation left the underline; each new animation starts from here,
     * because fillAfter only moves the drawing and not the view's layout position.
     */
    private int indicatorX = 0; // 下划线当前位置
    private Button[] tabButtons; // 选项卡列表

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_customer);

        // 设置ViewPager
        mViewPager.setAdapter(new TransferPagerAdapter());
        // A limit of 2 keeps both pages alive, since the adapter has only two.
        mViewPager.setOffscreenPageLimit(2);

        // 调整下划线
        tabButtons = new Button[2];
        tabButtons[0] = mBtnTab1;
        tabButtons[1] = mBtnTab2;
        // The underline width in pixels, from which indicatorOffset is derived below.
        int indicatorWidth = DisplayUtils.dpToPx(80);
        tabWidth = getResources().getDisplayMetrics().widthPixels / 2;
        indicatorOffset = (tabWidth - indicatorWidth) / 2;

        // 初始选择选项卡
        selectTab(0);
        // Replaces the 200ms move just started by selectTab(0) with an instant one, so the
        // underline already sits under the first tab when the screen opens.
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
        // 切换页面
        mViewPager.setCurrentItem(index, true);

        // 更新字体颜色
        for (int i = 0; i < tabButtons.length; i += 1) {
            // The selected tab is black and every other tab is gray; all tabs are recoloured on
            // each switch, so the previous tab is reset.
            if (i == index) {
                tabButtons[i].setTextColor(getResources().getColor(R.color.t_black));
            } else {
                tabButtons[i].setTextColor(getResources().getColor(R.color.t_gray));
            }
        }

        // 移动下划线
        TranslateAnimation animation = new TranslateAnimation(indicatorX, tabWidth * index + indicatorOffset, 0, 0);
        animation.setDuration(200);
        animation.setFillAfter(true);
        mViewIndicator.startAnimation(animation);
        // Stored so the next switch starts where this one ended; with tabWidth 540 and offset 150,
        // tab 1 ends at 540+150 = 690 and tab 0 at 150.
        indicatorX = tabWidth * index + indicatorOffset;
    }

    @OnClick({R.id.btn_tab1, R.id.btn_tab2, R.id.btn_transfer})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_tab1:
                selectTab(0);
                break;
            case R.id.btn_tab2:
                selectTab(1);
                break;
            case R.id.btn_transfer:
                startActivity(TransferActivity.class);
                break;
        }
    }

    /**
     * An inner class, so the constructor can reach the activity's support fragment manager.
     */
    private class TransferPagerAdapter extends FragmentPagerAdapter {

        TransferPagerAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int i) {
            // Index 0 gives the first tab's page and any other index the second's; getCount limits
            // the pager to indexes 0 and 1.
            if (i == 0) {
                return new MyTransferFragment();
            } else {
                return new TransferToMeFragment();
            }
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
