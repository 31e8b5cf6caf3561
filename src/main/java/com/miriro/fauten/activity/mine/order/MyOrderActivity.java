/*
 * Shows a user's orders as three swipeable pages (not paid, paid, canceled) under a row of three
 * tab buttons, with a sliding indicator under the active tab. onCreate binds the buttons, the
 * ScrollViewPager and the indicator. It sets the pager's adapter, which builds one
 * OrderListFragment per status, and computes the tab geometry before calling selectTab(0). Each
 * tab click routes through selectTab, which moves the pager, recolors the buttons and animates the
 * indicator. indicatorX carries the indicator's current x between calls, so every slide starts
 * where the previous one ended.
 */
package com.miriro.fauten.activity.mine.order;

import android.os.Bundle;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ixdevo.utils.DisplayUtils;
import com.miriro.fauten.R;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.view.ScrollViewPager;

public class MyOrderActivity extends BaseActivity {

    private Button[] tabButtons;
    private ScrollViewPager viewPager;
    private View indicatorView;
    private int tabWidth;
    /**
     * Left margin that centers the indicator inside one tab; set once in onCreate and added to
     * every target x.
     */
    private int indicatorOffset;
    /**
     * Current visual x of the indicator in pixels; selectTab reads it as the animation start, so
     * it must always match where the last animation left the view.
     */
    private int indicatorX = 0;

    /**
     * Switches the pager with a smooth scroll, paints the chosen button black and the others gray,
     * then slides the indicator from indicatorX to the chosen tab over 200 ms.
     */
    private void selectTab(int index) {
        viewPager.setCurrentItem(index, true);
        for (int i = 0; i < tabButtons.length; i++) {
            if (i == index) {
                tabButtons[i].setTextColor(getResources().getColor(R.color.t_black));
            } else {
                tabButtons[i].setTextColor(getResources().getColor(R.color.t_gray));
            }
        }
        int startX = this.indicatorX;
        // Example: if tabWidth is 360 and indicatorOffset is 90, index 2 gives 360 * 2 + 90 = 810.
        int endX = tabWidth * index + indicatorOffset;

        TranslateAnimation translateAnimation = new TranslateAnimation(startX, endX, 0,
                0);
        translateAnimation.setDuration(200);
        // A TranslateAnimation does not move the view's layout position, so fill-after keeps it
        // drawn at endX; without it the indicator would snap back to x 0 after each slide.
        translateAnimation.setFillAfter(true);
        indicatorView.startAnimation(translateAnimation);

        this.indicatorX = endX;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);

        tabButtons = new Button[3];

        tabButtons[0] = findViewById(R.id.btn_not_payed);
        tabButtons[1] = findViewById(R.id.btn_payed);
        tabButtons[2] = findViewById(R.id.btn_canceled);

        indicatorView = findViewById(R.id.view_indicator);
        viewPager = findViewById(R.id.svp_order);

        TabClickListener listener = new TabClickListener();

        for (int i = 0; i < tabButtons.length; i++) {
            tabButtons[i].setOnClickListener(listener);
        }

        TabPagerAdapter adapter = new TabPagerAdapter();
        viewPager.setAdapter(adapter);
        // A limit of 3 covers all three pages, so none of the order lists is torn down while the
        // user swipes between them.
        viewPager.setOffscreenPageLimit(3);


        int indicatorWidth = DisplayUtils.dpToPx(60);
        tabWidth = getResources().getDisplayMetrics().widthPixels / 3;

        // Example: a 1080 px wide screen gives tabWidth 360; if dpToPx(60) returns 180, the offset
        // is (360 - 180) / 2 = 90.
        indicatorOffset = (tabWidth - indicatorWidth) / 2;

        selectTab(0);

        // Starting a new animation on the same view replaces the 200 ms slide that selectTab(0)
        // just began, so on first display the indicator sits under tab 0 at once instead of
        // sliding in.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, indicatorOffset, 0,
                0);
        translateAnimation.setDuration(0);
        translateAnimation.setFillAfter(true);
        indicatorView.startAnimation(translateAnimation);

        indicatorX = indicatorOffset;
    }

    private class TabClickListener extends DebouncedClickListener {
        @Override
        public void onSafetyClick(View v) {
            switch (v.getId()) {
                case R.id.btn_not_payed:
                    selectTab(0);
                    break;
                case R.id.btn_payed:
                    selectTab(1);
                    break;
                case R.id.btn_canceled:
                    selectTab(2);
                    break;
            }
        }
    }

    private class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            // order status: 0 not paid, 1 paid, 2 canceled
            int status;
            // Positions 0 and 1 map to the same status number; any other position falls to status
            // 2.
            switch (position) {
                case 0:
                    status = 0;
                    break;
                case 1:
                    status = 1;
                    break;
                default:
                    status = 2;
                    break;
            }
            return OrderListFragment.createInstance(status);
        }

        @Override
        public int getCount() {
            return 3;
        }
    }

}
