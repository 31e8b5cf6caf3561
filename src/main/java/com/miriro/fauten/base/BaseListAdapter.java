/*
 * Keeps its own copy of the rows in dataList. setData replaces them, the addData forms append or
 * insert, and removeData and clearDataList remove them. Each call runs notifyDataSetChanged so the
 * list redraws, except removeData with a position out of range. Subclasses supply getView and
 * inflate their rows with buildConvertView.
 */
package com.miriro.fauten.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a list of T that it owns: setData replaces the rows, addData appends, and
 * every change redraws the list.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    private final Context context;
    /**
     * Items are copied in rather than shared, so later changes to a caller's list show only after
     * another setData or addData.
     */
    private final List<T> dataList = new ArrayList<>();

    public BaseListAdapter(@NonNull Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    protected View buildConvertView(@LayoutRes int layoutId) {
        // Inflated without a parent, so the layout_width and layout_height of the row's root are
        // not applied from the XML.
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    public void setData(List<T> data) {
        dataList.clear();
        // A null list just empties the adapter.
        if (data != null) {
            dataList.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addData(List<T> data) {
        if (data != null) {
            dataList.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addData(T item) {
        dataList.add(item);
        notifyDataSetChanged();
    }

    public void addData(int position, T item) {
        // Clamped to 0..size: with 3 rows, position 10 appends at index 3 and position -2 inserts
        // at index 0.
        dataList.add(Math.max(0, Math.min(position, dataList.size())), item);
        notifyDataSetChanged();
    }

    public void removeData(int position) {
        // An out-of-range position is ignored and causes no redraw.
        if (position >= 0 && position < dataList.size()) {
            dataList.remove(position);
            notifyDataSetChanged();
        }
    }

    public void clearDataList() {
        dataList.clear();
        notifyDataSetChanged();
    }

    public List<T> getDataList() {
        // Returns the live list: changes made through it show only after notifyDataSetChanged.
        return dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    /**
     * @return the row's item, or null past the data (rows an adapter adds after its items).
     */
    @Override
    public T getItem(int position) {
        return position >= 0 && position < dataList.size() ? dataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change when rows are inserted or removed.
        return position;
    }
}
