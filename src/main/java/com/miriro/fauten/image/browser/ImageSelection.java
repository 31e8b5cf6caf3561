/*
 * Keeps one process-wide list of selected image paths and a selection limit, shared by every
 * caller of getInstance. The limit starts at 1 and clear resets it; only setSelection applies it,
 * since addPath appends without checks.
 */
package com.miriro.fauten.image.browser;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageSelection {
    private ArrayList<String> selectedPaths;
    private int               maxCount;

    private static final ImageSelection INSTANCE = new ImageSelection();

    private ImageSelection() {
        selectedPaths = new ArrayList<>();
        maxCount = 1;
    }

    public static ImageSelection getInstance() {
        return INSTANCE;
    }

    public boolean isSelected(String imagePath) {
        return imagePath != null && selectedPaths.indexOf(imagePath) >= 0;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void removePath(String imagePath) {
        int index = selectedPaths.indexOf(imagePath);
        if (index >= 0) {
            selectedPaths.remove(index);
        }
    }

    public void clear() {
        selectedPaths.clear();
        maxCount = 1;
    }

    public int getCount() {
        return selectedPaths.size();
    }

    public void addPath(String imagePath) {
        selectedPaths.add(imagePath);
    }

    /**
     * Skips null or empty paths and stops once the list reaches maxCount: paths a, "", b, c with
     * maxCount 2 give a, b. A negative maxCount never matches, so every non-empty path stays.
     */
    public void setSelection(List<String> paths, int maxCount) {
        this.maxCount = maxCount;
        selectedPaths.clear();
        if (paths != null) {
            int size = paths.size();
            for (int i = 0; i < size; i++) {
                String path = paths.get(i);
                if (!TextUtils.isEmpty(path)) {
                    selectedPaths.add(path);
                }
                if (selectedPaths.size() == this.maxCount) {
                    break;
                }
            }

        }
    }

    /**
     * Returns the live list, so caller changes alter the shared selection.
     */
    public ArrayList<String> getSelectedPaths() {
        return selectedPaths;
    }
}
