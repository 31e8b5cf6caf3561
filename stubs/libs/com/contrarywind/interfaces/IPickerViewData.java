// Stand-in for the Android-PickerView library (com.contrarywind), which no registry serves.
package com.contrarywind.interfaces;

/**
 * An item that supplies its own row text to a picker column.
 */
public interface IPickerViewData {
    String getPickerViewText();
}
