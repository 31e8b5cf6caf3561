/*
 * Lets the user pick filter values: a radio group chooses one of six categories, the list shows
 * that category's adapter, and a row tap toggles the row's value in the shared FilterConditionImpl
 * singleton. Each showWithShadow restores the singleton's saved state and refills the adapters
 * from CustomerDao. filterType is set by the radio listener and tells the row listener which
 * adapter and category a tap belongs to. Confirm saves the singleton and reset resets it, and both
 * then call the FilterChangeListener.
 */
package com.miriro.fauten.menu;

import static com.miriro.fauten.data.FilterConditionImpl.Type.AREA;
import static com.miriro.fauten.data.FilterConditionImpl.Type.CUSTOM;
import static com.miriro.fauten.data.FilterConditionImpl.Type.LEVEL;
import static com.miriro.fauten.data.FilterConditionImpl.Type.SRC;
import static com.miriro.fauten.data.FilterConditionImpl.Type.STEP;
import static com.miriro.fauten.data.FilterConditionImpl.Type.TRANSFER;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.miriro.fauten.R;
import com.miriro.fauten.adapter.FilterConditionAdapter;
import com.miriro.fauten.base.BasePopupWindow;
import com.miriro.fauten.callback.ListCallback;
import com.miriro.fauten.data.FilterConditionImpl;
import com.miriro.fauten.database.CustomerDao;
import com.miriro.fauten.http.AppRequest;
import com.miriro.fauten.http.model.Area;
import com.miriro.fauten.http.model.Countuser;
import com.miriro.fauten.http.model.CustomItem;
import com.miriro.fauten.http.model.FilterConditions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Declared as a ListCallback, but both callbacks below have empty bodies, so condition data
 * reaches the adapters only through the value CustomerDao.getFilterConditions returns.
 */
public class FilterPopup extends BasePopupWindow implements ListCallback {

    private ListView conditionList;
    private TextView emptyView;
    private RadioGroup filterGroup;
    private ProgressBar progressBar;
    private Activity activity;
    private FilterChangeListener listener;
    /**
     * One adapter per filter category; the list shows one of them at a time, and
     * CheckedChangeListener swaps which one.
     */
    private FilterConditionAdapter stepAdapter, levelAdapter, sourceAdapter,
            customAdapter, areaAdapter, transferAdapter;
    /**
     * Cancelled by dismiss when not null; fillConditions sets it back to null after the adapters
     * are filled.
     */
    private AppRequest request;

    /**
     * Category of the adapter now on screen. ItemClickListener reads it to pick both the adapter
     * and the category to toggle, so it must change together with the list's adapter.
     */
    private FilterConditionImpl.Type filterType = STEP;
    /**
     * Built in setupViews with this popup as its ListCallback; fillConditions reads every category
     * from it.
     */
    CustomerDao presenter;

    public FilterPopup(@NonNull Activity activity,@NonNull FilterChangeListener listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        if (request != null) {
            request.cancel();
        }
        super.dismiss();
    }

    /**
     * Fills all six adapters from one FilterConditions snapshot. The radio group is disabled
     * during the copy and enabled again afterwards, and the progress bar is hidden at the end.
     */
    private void fillConditions() {
        filterGroup.setEnabled(false);
        FilterConditions conditions = presenter.getFilterConditions();

        stepAdapter.setData(conditions.getStep());
        sourceAdapter.setData(conditions.getSource());
        levelAdapter.setData(conditions.getLevel());
        areaAdapter.setData(conditions.getArea());
        // Custom entries come as a raw list and are cast to String. Each entry becomes a
        // CustomItem whose title and content are the same text, so the label shown equals the
        // value toggled; for example, entry "VIP" is both shown and toggled as "VIP". A null list
        // leaves this empty, so the custom adapter holds no rows.
        List< CustomItem> list=new ArrayList<>();
        if (conditions.getCustom() != null) {
            if (conditions.getCustom() != null&&conditions.getCustom().size()==conditions.getCustom().size()) {
                for (int i = 0, size = conditions.getCustom().size(); i < size; ++i) {
                    CustomItem customItem=new CustomItem();
                    customItem.setContent((String) conditions.getCustom().get(i));
                    customItem.setTitle((String) conditions.getCustom().get(i));
                    list.add(customItem);
                }
            }

        }
        customAdapter.setData(list);

        // Transfer entries are passed on as they are; their adapter uses each name as both the
        // label and the value.
        transferAdapter.setData(conditions.getTransfer

                ());


        request = null;
        filterGroup.setEnabled(true);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Resets filterType to STEP, binds the views and builds the six adapters. It then shows the
     * step list first and wires the radio, row and button listeners.
     */
    @Override
    public void setupViews(Context context) {
        filterType=STEP;
        filterGroup = (RadioGroup) findViewById(R.id.rbt_group);
        conditionList = (ListView) findViewById(R.id.lv_filters);
        emptyView = (TextView) findViewById(R.id.tv_empty_message);
        progressBar = (ProgressBar) findViewById(R.id.pb_load);

        presenter = new CustomerDao(this);
        stepAdapter = new FilterConditionAdapter<>(context, STEP);
        levelAdapter = new FilterConditionAdapter<>(context, LEVEL);
        sourceAdapter = new FilterConditionAdapter<>(context, SRC);
        customAdapter = new FilterConditionAdapter<CustomItem>(context, CUSTOM) {
            @Override
            public String getItemLabel(int position) {
                return getItem(position).getTitle();
            }

            @Override
            public String getPositionLabel(int position) {
                return getItem(position).getContent();
            }
        };
        transferAdapter = new FilterConditionAdapter<Countuser>(context, TRANSFER) {
            @Override
            public String getItemLabel(int position) {
                return getItem(position).getName();
            }
            @Override
            public String getPositionLabel(int position) {
                return getItem(position).getName();
            }
        };
        // Area rows show the name but toggle the id as text; for example, an area with id 12
        // toggles "12".
        areaAdapter = new FilterConditionAdapter<Area>(context, AREA) {
            @Override
            public String getItemLabel(int position) {
                return getItem(position).getName();
            }

            @Override
            public String getPositionLabel(int position) {
                return String.valueOf(getItem(position).getId());
            }
        };

        conditionList.setOnItemClickListener(new ItemClickListener());
        // Matches the STEP set in filterType above, so taps go to stepAdapter until another tab is
        // checked.
        conditionList.setAdapter(stepAdapter);

        filterGroup.setOnCheckedChangeListener(new CheckedChangeListener());

        ButtonClickListener buttonClickListener=new ButtonClickListener();
        findViewById(R.id.btn_reset).setOnClickListener(buttonClickListener);
        findViewById(R.id.btn_confirm).setOnClickListener(buttonClickListener);
    }

    /**
     * Shows the window, restores the singleton's saved selections, clears five adapters and
     * refills all six through fillConditions.
     */
    @Override
    public void showWithShadow(@NonNull View parent) {
        super.showWithShadow(parent);
        FilterConditionImpl.getInstance().load();
        stepAdapter.clearDataList();
        areaAdapter.clearDataList();
        sourceAdapter.clearDataList();
        levelAdapter.clearDataList();
        customAdapter.clearDataList();
        fillConditions();
    }

    @Override public int getLayoutId() {
        return R.layout.pop_filter_condition;
    }





    /**
     * Both ListCallback methods are empty, so nothing that arrives through that callback changes
     * this popup.
     */
    @Override
    public void success(ArrayList<HashMap<String, String>> posts) {

    }

    @Override
    public void showErrorInfo() {

    }


    /**
     * Called after the popup is dismissed and the singleton has been saved (confirm) or reset
     * (reset).
     */
    public interface FilterChangeListener {
        void onFilterChanged();
    }

    /**
     * Each button first dismisses, which cancels any pending request. It then changes the
     * singleton and only after that notifies the listener, so the listener sees the new state.
     */
    private class ButtonClickListener implements View.OnClickListener{

        @Override public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_confirm:
                    dismiss();
                    FilterConditionImpl.getInstance().save();
                    listener.onFilterChanged();
                    break;
                case R.id.btn_reset:
                    dismiss();
                    FilterConditionImpl.getInstance().reset();
                    listener.onFilterChanged();
                    // Returns to the first tab. If another tab was checked, this fires
                    // CheckedChangeListener, which shows the step list and sets filterType back to
                    // STEP.
                    filterGroup.check(R.id.rbt_filter1);
                    break;
            }
        }
    }

    /**
     * Each case pairs a category with its adapter and its empty-view text; the step, level and
     * source tabs share one message.
     */
    private class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener{

        @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.rbt_filter1:
                    filterType = STEP;
                    conditionList.setAdapter(stepAdapter);
                    emptyView.setText(R.string.no_customer_filter_info);
                    break;
                case R.id.rbt_filter2:
                    filterType = LEVEL;
                    conditionList.setAdapter(levelAdapter);
                    emptyView.setText(R.string.no_customer_filter_info);
                    break;
                case R.id.rbt_filter3:
                    filterType = SRC;
                    conditionList.setAdapter(sourceAdapter);
                    emptyView.setText(R.string.no_customer_filter_info);
                    break;
                case R.id.rbt_filter4:
                    filterType = AREA;
                    conditionList.setAdapter(areaAdapter);
                    emptyView.setText(R.string.no_customer_filter_area_info);
                    break;
                case R.id.rbt_filter5:
                    filterType = CUSTOM;
                    conditionList.setAdapter(customAdapter);
                    emptyView.setText(R.string.no_customer_filter_custom_info);
                    break;
                case R.id.rbt_filter6:
                    filterType = TRANSFER;
                    conditionList.setAdapter(transferAdapter);
                    emptyView.setText(R.string.no_customer_filter_transfer_info);
                    break;
                // An unknown id keeps the current adapter and filterType and only sets the generic
                // message.
                default:
                    emptyView.setText(R.string.no_customer_filter_info);
                    break;
            }
            // Empty-view visibility is decided only on a tab switch, from whichever adapter is now
            // attached.
            if (conditionList.getAdapter().isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Toggles the tapped row's value in the singleton under the current category, then notifies
     * that adapter so its rows are redrawn.
     */
    private class ItemClickListener implements AdapterView.OnItemClickListener{
        @SuppressWarnings("unchecked")

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The toggled value comes from getPositionLabel, not from the visible label: the id
            // for areas, the content for custom rows and the name for transfers. The position
            // indexes the adapter named by filterType, which has to be the one on screen.
            switch (filterType) {
                case STEP:
                    FilterConditionImpl.getInstance().toggle(filterType, stepAdapter.getPositionLabel(position));
                    stepAdapter.notifyDataSetChanged();
                    break;
                case SRC:
                    FilterConditionImpl.getInstance().toggle(filterType, sourceAdapter.getPositionLabel(position));
                    sourceAdapter.notifyDataSetChanged();
                    break;
                case LEVEL:
                    FilterConditionImpl.getInstance().toggle(filterType, levelAdapter.getPositionLabel(position));
                    levelAdapter.notifyDataSetChanged();
                    break;
                case CUSTOM:
                    FilterConditionImpl.getInstance().toggle(filterType, customAdapter.getPositionLabel(position));
                    customAdapter.notifyDataSetChanged();
                    break;
                case TRANSFER:
                    FilterConditionImpl.getInstance().toggle(filterType, transferAdapter.getPositionLabel(position));
                    transferAdapter.notifyDataSetChanged();
                    break;
                case AREA:
                    FilterConditionImpl.getInstance().toggle(filterType, areaAdapter.getPositionLabel(position));
                    areaAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }
}
