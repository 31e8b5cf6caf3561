// Stand-in for the Android-PickerView library (com.bigkoo.pickerview), which no registry serves.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * Picker of one to three linked columns: the second column lists the entries for the row chosen
 * in the first, the third those for the rows chosen in the first two. Confirm reports the three
 * row indexes to the OnOptionsSelectListener.
 */
public class OptionsPickerView<T> extends BasePickerView {

    private List<T> mOptions1;
    private List<List<T>> mOptions2;
    private List<List<List<T>>> mOptions3;

    private NumberPicker mColumn1;
    private NumberPicker mColumn2;
    private NumberPicker mColumn3;

    public OptionsPickerView(PickerOptions options) {
        super(options);
    }

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        mOptions1 = options1Items;
        mOptions2 = options2Items;
        mOptions3 = options3Items;
        if (mColumns != null) {
            mColumns.removeAllViews();
            buildColumns();
        }
    }

    private static String textOf(Object item) {
        if (item instanceof IPickerViewData) {
            return ((IPickerViewData) item).getPickerViewText();
        }
        return item == null ? "" : String.valueOf(item);
    }

    private static <E> String[] texts(List<E> items) {
        if (items == null) {
            return new String[0];
        }
        String[] out = new String[items.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = textOf(items.get(i));
        }
        return out;
    }

    private static <E> E at(List<E> list, int index) {
        return list != null && index >= 0 && index < list.size() ? list.get(index) : null;
    }

    @Override
    protected void buildColumns() {
        mColumn1 = addColumn();
        setColumnValues(mColumn1, texts(mOptions1), 0);
        mColumn2 = null;
        mColumn3 = null;
        if (mOptions2 != null) {
            mColumn2 = addColumn();
            if (mOptions3 != null) {
                mColumn3 = addColumn();
            }
            refreshColumn2(0);
        }
        mColumn1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                refreshColumn2(0);
            }
        });
        if (mColumn2 != null) {
            mColumn2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    refreshColumn3(0);
                }
            });
        }
    }

    private void refreshColumn2(int selection) {
        if (mColumn2 == null) {
            return;
        }
        setColumnValues(mColumn2, texts(at(mOptions2, mColumn1.getValue())), selection);
        refreshColumn3(0);
    }

    private void refreshColumn3(int selection) {
        if (mColumn3 == null) {
            return;
        }
        List<List<T>> forFirst = at(mOptions3, mColumn1.getValue());
        setColumnValues(mColumn3, texts(at(forFirst, mColumn2.getValue())), selection);
    }

    @Override
    protected void onConfirm(View confirmView) {
        if (mOptions.optionsSelectListener == null) {
            return;
        }
        int o1 = mColumn1 == null ? 0 : mColumn1.getValue();
        int o2 = mColumn2 == null ? 0 : mColumn2.getValue();
        int o3 = mColumn3 == null ? 0 : mColumn3.getValue();
        mOptions.optionsSelectListener.onOptionsSelect(o1, o2, o3, confirmView);
    }
}
