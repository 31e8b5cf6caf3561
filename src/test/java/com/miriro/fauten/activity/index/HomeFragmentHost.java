package com.miriro.fauten.activity.index;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.fragment.home.HomeFragment;

/**
 * Shows the dashboard fragment (HomeFragment) by itself: the main screen's schedule tab shows the
 * calendar agenda (HomeFragments), and no screen of the app hosts HomeFragment.
 */
public class HomeFragmentHost extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(android.R.id.content + 1);
        setContentView(container);
        getSupportFragmentManager().beginTransaction().add(container.getId(), HomeFragment.newInstance()).commitNow();
    }
}
