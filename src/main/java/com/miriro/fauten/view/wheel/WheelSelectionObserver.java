/*
 * Callback that receives the selected index and its item string when the selection changes.
 */
package com.miriro.fauten.view.wheel;

public interface WheelSelectionObserver {
    void onSelectionChanged(int index, String item);
}
