/*
 * Lists tags read from the local CustomerDao in a swipeable list and shows an empty view when
 * there are none. The list reloads on every onResume. The delete and rename callbacks also reload
 * it after the server confirms a change. Row actions go to TagItemListener, which reaches back
 * into this activity through its package-private tagListView, tagManager and refreshTagList
 * members.
 */
package com.miriro.fauten.activity.customgroup;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.miriro.fauten.R;
import com.miriro.fauten.activity.customgroup.adapter.TagAdapter;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.callback.ListCallback;
import com.miriro.fauten.database.CustomerDao;
import com.miriro.fauten.http.model.Biaoqianmodel;
import com.miriro.fauten.view.swipe.SwipeMenuListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 标签主页面
 */

public class CustomeTitleActivity extends BaseActivity implements ListCallback {

    SwipeMenuListView tagListView;

    private LinearLayout emptyView;

    private TagAdapter tagAdapter;

    /**
     * Package-private so the rename and delete callbacks can update local tag data directly.
     */
    CustomerDao tagManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.biqoqian_layout);
        emptyView = findViewById(R.id.ll_empty);
        tagListView = findViewById(R.id.swipe_menu_list_view);
        tagManager = new CustomerDao(this);
        tagAdapter = new TagAdapter(this,tagListView,new TagItemListener(this));
        tagListView.setAdapter(tagAdapter);
    }

    @Override
    public void showErrorInfo() {

    }

    @Override
    public void success(ArrayList<HashMap<String, String>> list) {

    }

    /**
     * Reads every tag from the local store, shows the empty view when the list has size 0, and
     * hands the same list to the adapter either way.
     */
    final void refreshTagList() {
        List<Biaoqianmodel> tagModels = tagManager.getTags();
        if (tagModels.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        tagAdapter.setData(tagModels);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here picks up changes made on screens opened from this list, such as the tag
        // detail screen.
        refreshTagList();
    }
}
