/*
 * Shows a list of menu items in a popup on the pop_menus layout. The owner supplies the items
 * through setMenuItems, and a debounced tap dismisses the popup and hands the position and its
 * MenuItem to the MenuClickListener.
 */
package com.miriro.fauten.menu;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.miriro.fauten.R;
import com.miriro.fauten.adapter.MenuAdapter2;
import com.miriro.fauten.base.BasePopupWindow;
import com.miriro.fauten.http.model.MenuItem;
import com.miriro.fauten.listener.DebouncedItemClickListener;

import java.util.List;

public class MenuListPopup extends BasePopupWindow {

    private ListView menuList;
    private MenuAdapter2 adapter;
    private MenuClickListener listener;

    /**
     * Receives the row position and the item the adapter holds at that position.
     */
    public interface MenuClickListener {
        void onMenuClick(int position, MenuItem item);
    }

    public MenuListPopup(@NonNull Context context, @NonNull MenuClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void setupViews(Context context) {
        menuList = (ListView) findViewById(R.id.lv_menu);

        adapter = new MenuAdapter2(context);
        menuList.setAdapter(adapter);
        // Taps arrive through DebouncedItemClickListener's onSafetyItemClick. Dismiss runs before
        // the callback, so the popup is already closing when the listener acts on the choice.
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
        return R.layout.pop_menus;
    }

    /**
     * Shows the list under the anchor, with the shade when the layout has one.
     */
    public void show(View anchorView) {
        showWithShadow(anchorView);
    }

}
