/*
 * Adds load-more to the refresh layout by watching every touch in dispatchTouchEvent before the
 * children get it. The down and last Y positions are kept, and a release starts loading when the
 * finger moved up beyond the touch slop, the list is at its bottom, and the layout is neither
 * loading nor refreshing. Loading sets the flag, adds the shared footer and calls the listener,
 * and the caller must end it with setLoading(false). The list is found as the first ListView child
 * and then kept. canChildScrollUp decides when the list counts as scrolled, so a pull at its top
 * refreshes.
 */
package com.miriro.fauten.view.swipe;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Pull-to-refresh layout around a ListView that also loads more: an upward drag released while
 * the list shows its last row starts {@link OnLoadMoreListener#onLoadMore()} and shows a footer
 * until {@link #setLoading(boolean)} is called with false. Horizontal drags go to the rows, as in
 * {@link SwipeMenuRefreshLayout}.
 */
public class SwipeRefreshViewLoadmore extends SwipeMenuRefreshLayout {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private final int mTouchSlop;
    private ListView mListView;
    private TextView mFooterView;
    private OnLoadMoreListener mOnLoadMoreListener;
    private boolean mLoading;
    private float mDownY;
    private float mLastY;

    public SwipeRefreshViewLoadmore(Context context) {
        this(context, null);
    }

    public SwipeRefreshViewLoadmore(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Distance a finger must move before a gesture counts as a drag, so a release after a
        // shorter move never loads.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mFooterView = new TextView(context);
        mFooterView.setText("正在加载...");
        mFooterView.setTextColor(Color.parseColor("#999999"));
        mFooterView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mFooterView.setGravity(Gravity.CENTER);
        // 12 dp in pixels, for example 36 px at density 3.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        mFooterView.setPadding(0, padding, 0, padding);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    public boolean isLoading() {
        return mLoading;
    }

    /**
     * Shows or removes the loading footer. Loading can start again only after it was set to false.
     */
    public void setLoading(boolean loading) {
        ListView listView = findListView();
        // A repeated call with the same value does nothing, so the footer is never added twice.
        if (mLoading == loading) {
            return;
        }
        mLoading = loading;
        if (listView == null) {
            return;
        }
        if (loading) {
            // The footer is added as not selectable, and the selection jumps to the last position
            // so the footer comes into view.
            listView.addFooterView(mFooterView, null, false);
            listView.setSelection(listView.getCount() - 1);
        } else {
            listView.removeFooterView(mFooterView);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Positions are recorded before the event is passed on, so they are seen even when a row
        // or the refresh layout consumes the event.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mLastY = mDownY;
                break;
            case MotionEvent.ACTION_MOVE:
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                mLastY = ev.getY();
                if (canLoadMore()) {
                    loadMore();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean canLoadMore() {
        // Y grows downward, so a finger moving up makes mDownY - mLastY positive: down at 800 and
        // up at 700 gives 100, which passes a slop of 16.
        boolean pulledUp = mDownY - mLastY > mTouchSlop;
        return pulledUp && !mLoading && !isRefreshing() && mOnLoadMoreListener != null && isAtBottom();
    }

    private boolean isAtBottom() {
        ListView listView = findListView();
        if (listView == null) {
            return false;
        }
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null || adapter.getCount() == 0) {
            return false;
        }
        // The last adapter position must be visible, and its view's bottom must lie within the
        // list's height less its bottom padding, so a partly hidden last row does not count.
        if (listView.getLastVisiblePosition() != adapter.getCount() - 1) {
            return false;
        }
        View last = listView.getChildAt(listView.getChildCount() - 1);
        return last != null && last.getBottom() <= listView.getHeight() - listView.getPaddingBottom();
    }

    private void loadMore() {
        // The flag is set before the listener runs, so a listener that calls setLoading(false) at
        // once ends the loading state.
        setLoading(true);
        mOnLoadMoreListener.onLoadMore();
    }

    private ListView findListView() {
        if (mListView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof ListView) {
                    mListView = (ListView) child;
                    break;
                }
            }
        }
        return mListView;
    }

    /**
     * The list may be scrolled up only when it is not at its top, so a pull at the top refreshes.
     */
    @Override
    public boolean canChildScrollUp() {
        ListView listView = findListView();
        if (listView != null) {
            // A first visible position of 0, with the first row's top at the top padding, counts
            // as the top and leaves the pull to the refresh; a first row 5 px above the padding
            // counts as scrolled.
            return listView.canScrollList(-1) || (listView.getChildCount() > 0
                    && (listView.getFirstVisiblePosition() > 0
                    || listView.getChildAt(0).getTop() < listView.getPaddingTop()));
        }
        // Without a ListView child, the parent layout's own rule applies.
        return super.canChildScrollUp();
    }
}
