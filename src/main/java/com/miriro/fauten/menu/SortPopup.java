/*
 * A sort picker with four rows, each paired with a check icon. A tap dismisses the popup, shows
 * only that row's icon, and reports a sort code and a title string to the SortListener. selectSort
 * can also be called directly to mark a row and notify.
 */
package com.miriro.fauten.menu;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.miriro.fauten.R;
import com.miriro.fauten.base.BasePopupWindow;

public class SortPopup extends BasePopupWindow {

    /**
     * Check icons in row order: index 0 belongs to ll_sort1, up to index 3 for ll_sort4.
     */
    private ImageView[] sortIcons;
    private SortListener listener;

    /**
     * sortType is the code chosen in SortClickListener, and titleResId is the matching string
     * resource.
     */
    public interface SortListener {
        void onSortSelected(int sortType, @StringRes int titleResId);
    }

    public SortPopup(@NonNull Context context, @NonNull SortListener listener) {
        super(context);
        this.listener=listener;
    }

    @Override
    public void setupViews(Context context) {
        sortIcons = new ImageView[]{
                (ImageView) findViewById(R.id.iv_selected1),
                (ImageView) findViewById(R.id.iv_selected2),
                (ImageView) findViewById(R.id.iv_selected3),
                (ImageView) findViewById(R.id.iv_selected4)
        };

        SortClickListener sortClickListener=new SortClickListener();
        findViewById(R.id.ll_sort1).setOnClickListener(sortClickListener);
        findViewById(R.id.ll_sort2).setOnClickListener(sortClickListener);
        findViewById(R.id.ll_sort3).setOnClickListener(sortClickListener);
        findViewById(R.id.ll_sort4).setOnClickListener(sortClickListener);
    }

    @Override public int getLayoutId() {
        return R.layout.pop_customer_sort;
    }

    /**
     * index picks the icon to show and hides the rest, while type and sortTitle go to the listener
     * unchanged. For example, index 2 shows the third icon and reports type 3. An index outside 0
     * to 3 hides every icon but still notifies.
     */
    public void selectSort(int index, int type, @StringRes int sortTitle) {
        for (int i = 0; i < sortIcons.length; i++) {
            ImageView icon = sortIcons[i];
            icon.setVisibility(i == index ? View.VISIBLE : View.INVISIBLE);
        }
        listener.onSortSelected(type, sortTitle);
    }

    private class SortClickListener implements View.OnClickListener{
        @Override public void onClick(View v) {
            dismiss();

            // Row index and sort code differ: rows 0, 1, 2 and 3 send codes 0, 2, 3 and 4, so code
            // 1 is not sent from here.
            switch (v.getId()) {
                case R.id.ll_sort1:
                    selectSort(0, 0, R.string.customer_sort);
                    break;
                case R.id.ll_sort2:
                    selectSort(1, 2, R.string.customer_sort_create_time);
                    break;
                case R.id.ll_sort3:
                    selectSort(2, 3, R.string.customer_sort_followup_desc);
                    break;
                case R.id.ll_sort4:
                    selectSort(3, 4, R.string.customer_sort_followup_asc);
                    break;
            }
        }
    }
}
