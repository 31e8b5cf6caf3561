/*
 * Keeps the contacts currently picked on a multi-select screen, shared across the app through one
 * eagerly created instance. Entries are keyed by the contact's tid as a string, so toggle and
 * isSelected must be given the same id. The map has no synchronization.
 */
package com.miriro.fauten.data;

import com.miriro.fauten.http.model.ContactItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class ContactSelection {

    private static final int MAX_COUNT = 20;

    /**
     * The key is String.valueOf(tid). For example, tid 42 is stored under "42", which
     * isSelected(42) then finds.
     */
    private HashMap<String, ContactItem> selectedItems;

    private static final ContactSelection INSTANCE = new ContactSelection();

    private ContactSelection() {
        selectedItems = new HashMap<>();
    }

    public static ContactSelection getInstance() {
        return INSTANCE;
    }

    /**
     * Adds the item when it is absent and removes it when it is present, then returns the new
     * size. Select two contacts and toggle the first one again, and the result is 1.
     */
    public int toggle(ContactItem item) {
        String key = String.valueOf(item.getTid());
        if (selectedItems.containsKey(key)) {
            selectedItems.remove(key);
        } else {
            selectedItems.put(key, item);
        }
        return selectedItems.size();
    }

    /**
     * Builds a new list on each call, so changes the caller makes do not touch the selection. The
     * order follows HashMap iteration, not the order of selection.
     */
    public List<ContactItem> getSelectedItems() {
        ArrayList<ContactItem> items = new ArrayList<>();
        Collection<ContactItem> values = selectedItems.values();
        for (ContactItem item : values) {
            items.add(item);
        }
        return items;
    }

    public void clear() {
        selectedItems.clear();
    }

    public boolean isSelected(int id) {
        return selectedItems.containsKey(String.valueOf(id));
    }

    public int getCount() {
        return selectedItems.size();
    }
}
