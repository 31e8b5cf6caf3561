/*
 * Keeps chosen ids and names in one map shared by every caller of getInstance. toggleSelection
 * flips one id's membership, replaceSelections resets the whole set, and getSelections copies the
 * entries out in the order they were added.
 */
package com.miriro.fauten.activity.choose.manager;

import com.miriro.fauten.activity.choose.model.Selection;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton holding the selected entries (id to name) in insertion order.
 */
public class SelectionManager {

    private static final SelectionManager INSTANCE = new SelectionManager();

    private final LinkedHashMap<String, String> selections;

    private SelectionManager() {
        selections = new LinkedHashMap<>();
    }

    public static SelectionManager getInstance() {
        return INSTANCE;
    }

    /**
     * Clears first, so a null list leaves nothing selected; a duplicate id keeps the last name but
     * its first position.
     */
    public void replaceSelections(List<Selection> selections) {
        this.selections.clear();
        if (selections != null) {
            for (Selection selection : selections) {
                this.selections.put(selection.getId(), selection.getName());
            }
        }
    }

    /**
     * Builds new Selection objects in a new list, so changing the result leaves the stored map
     * alone.
     */
    public List<Selection> getSelections() {
        List<Selection> result = new ArrayList<>();
        for (Map.Entry<String, String> entry : selections.entrySet()) {
            result.add(new Selection(entry.getKey(), entry.getValue()));
        }
        return result;
    }

    public void toggleSelection(String id, String name) {
        // Example: toggling id 7 twice adds it and then removes it; adding it again later puts it
        // at the end of the order.
        if (selections.containsKey(id)) {
            selections.remove(id);
        } else {
            selections.put(id, name);
        }
    }

    public boolean isSelected(String id) {
        return selections.containsKey(id);
    }

    public int count() {
        return selections.size();
    }

}
