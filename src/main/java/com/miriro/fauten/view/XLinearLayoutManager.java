/*
 * A LinearLayoutManager that catches any IndexOutOfBoundsException thrown while RecyclerView lays
 * out its children. It logs the exception under the tag "bug" and returns normally instead of
 * letting the layout pass fail. The three constructors only pass their arguments on.
 */
package com.miriro.fauten.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 线性布局管理，捕获布局子项时出现的越界异常
 */

public class XLinearLayoutManager extends LinearLayoutManager {
    public XLinearLayoutManager(Context context) {
        super(context);
    }

    public XLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * This four-argument form is the one RecyclerView uses when the layout manager is named in an
     * XML layout.
     */
    public XLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // When the exception is caught, the rest of this layout pass is skipped and nothing is
        // retried here; the list stays as far as the pass got until the next layout.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("bug", "crash in RecyclerView" + e);
        }
    }
}
