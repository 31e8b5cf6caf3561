/*
 * Drop-down menu popup on the pop_menu layout. setMenuItems fills a MenuAdapter, and a debounced
 * row tap dismisses the popup and then passes the position and its MenuItem to the
 * MenuClickListener.
 */
package com.miriro.fauten.menu;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.miriro.fauten.R;
import com.miriro.fauten.adapter.MenuAdapter;
import com.miriro.fauten.base.BasePopupWindow;
import com.miriro.fauten.http.model.MenuItem;
import com.miriro.fauten.listener.DebouncedItemClickListener;

import java.util.List;

public class MenuPopup extends BasePopupWindow {

    private ListView menuList;
    private MenuAdapter adapter;
    private MenuClickListener listener;
    private ImageView arrow;

    /**
     * Receives the tapped row's position and the item the adapter holds there.
     */
    public interface MenuClickListener {
        void onMenuClick(int position, MenuItem item);
    }

    public MenuPopup(@NonNull Context context, @NonNull MenuClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void setupViews(Context context) {
        menuList = (ListView) findViewById(R.id.lv_menu);
        arrow = (ImageView) findViewById(R.id.iv_triangle_up);

        adapter = new MenuAdapter(context);
        menuList.setAdapter(adapter);
        // The cast assumes the adapter holds MenuItem objects; dismiss runs before the listener is
        // told of the choice.
        menuList.setOnItemClickListener(new DebouncedItemClickListener() {
            @Override
            public void onSafetyItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                listener.onMenuClick(position, (MenuItem) adapter.getItem(position));
            }
        });
    }

    /**
     * Uses the adapter created in setupViews, so this works only after the views are built.
     */
    public void setMenuItems(List<MenuItem> menuItems) {
        adapter.setData(menuItems);
    }

    @Override public int getLayoutId() {
        return R.layout.pop_menu;
    }

    /**
     * Drops the menu down under the anchor.
     */
    public void show(View anchorView) {
        showWithShadow(anchorView);
    }

}
