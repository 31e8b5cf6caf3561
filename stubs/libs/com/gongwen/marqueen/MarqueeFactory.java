// Stand-in for the marquee library (com.gongwen.marqueen), because it is not served by any registry.
package com.gongwen.marqueen;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Turns a list of data items into the views a {@link MarqueeView} flips through.
 *
 * @param <T> the item view type
 * @param <E> the data type
 */
public abstract class MarqueeFactory<T extends View, E> {
    protected Context mContext;
    protected List<T> mViews = new ArrayList<>();
    protected List<E> datas = new ArrayList<>();
    private MarqueeView mMarqueeView;

    public MarqueeFactory(Context context) {
        mContext = context;
    }

    public abstract T generateMarqueeItemView(E data);

    /**
     * Builds one view per item; a view already showing this factory is refilled.
     */
    public void setData(List<E> datas) {
        this.datas = datas == null ? new ArrayList<E>() : new ArrayList<>(datas);
        mViews.clear();
        for (E data : this.datas) {
            mViews.add(generateMarqueeItemView(data));
        }
        if (mMarqueeView != null) {
            mMarqueeView.setMarqueeFactory(this);
        }
    }

    public List<T> getMarqueeViews() {
        return Collections.unmodifiableList(mViews);
    }

    public List<E> getData() {
        return datas;
    }

    void attachedToMarqueeView(MarqueeView marqueeView) {
        mMarqueeView = marqueeView;
    }
}
