/*
 * Flattens titled sections into one item list for a list view and records which flat positions
 * begin a section. setSections rebuilds both stores and notifies the view. getView then passes
 * each position's item to the subclass's getItemView, together with the section title when a
 * section starts there. Titles get no rows of their own: the first item of each section is the
 * title row, so getCount is the total item count.
 */
package com.miriro.fauten.base;

import android.content.Context;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.LayoutRes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class SectionAdapter<TITLE, ITEM> extends BaseAdapter {
    /** 此属性对children进行管理 */
    private final List<ITEM> items = new ArrayList<>();
    /** 此属性对title进行管理 */
    private final HashMap<String, TITLE> titles = new HashMap<>();

    private Context context;
    public SectionAdapter(Context context) {
        this.context=context;
    }

    public void clear() {
        setSections(null);
    }
    public int getSectionCount() {
        return titles.size();
    }
    public Context getContext() {
        return context;
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ITEM getItem(int position) {
        return items.get(position);
    }

    /**
     * Ids are the positions themselves, so an item's id changes whenever earlier sections change.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Type 0 marks a section's first item and type 1 any other item. With two view types,
     * convertView is only recycled between rows of the same kind.
     */
    @Override
    public int getItemViewType(int position) {
        if(titles.containsKey(String.valueOf(position))) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        Log.i("adapter","getView "+position+"  "+type);
        return getItemView(position, convertView, getItem(position), titles.get(String.valueOf(position)), type == 0);
    }

    /**
     * 将新的数据置入适配器
     */
    public void setSections(List<Pair<TITLE, List<ITEM>>> items) {
        this.titles.clear();
        this.items.clear();
        int size = items==null ? 0 : items.size();
        for(int i=0; i<size; i++) {
            Pair<TITLE, List<ITEM>> section = items.get(i);
            // A section with a null title, a null list or an empty list is skipped, so
            // getSectionCount counts only kept sections.
            if(section.first==null || section.second==null || section.second.isEmpty()) continue;
            // The key is the decimal string of the flat position of the section's first item, so
            // each kept section gets a distinct key. Example: sections of 3 and 2 items give keys
            // "0" and "3" and five items, and position 3 has view type 0.
            this.titles.put(String.valueOf(this.items.size()), section.first);
            this.items.addAll(section.second);
            Log.i("adapter",section.first+"  "+this.items.size());
        }
        notifyDataSetChanged();
    }

    public View inflateView(@LayoutRes int layoutResourceId) {
        return LayoutInflater.from(context).inflate(layoutResourceId, null);
    }

    /**
     * @param title nullable
     */
    public abstract View getItemView(int position, View convertView, ITEM item, TITLE title, boolean isTitleItem);
}
