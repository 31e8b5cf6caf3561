/*
 * Holds the customer filter the user is building: for each filter category, the list of chosen
 * option values, plus a running total of all chosen values. toggle and isSelected edit and query
 * the filter in memory. save writes the map into AppSettings under CUSTOMER_FILTER, load reads it
 * back and recounts, and reset empties both memory and the stored copy. One eagerly created
 * instance is shared across the app.
 */
package com.miriro.fauten.data;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class FilterConditionImpl {
    /**
     * Keyed by Type.name(), such as "LEVEL". Each value lists the chosen option strings for that
     * category.
     */
    private HashMap<String, List<String>> conditions;
    private static final FilterConditionImpl INSTANCE = new FilterConditionImpl();
    /**
     * toggle keeps this in step one value at a time; load rebuilds it from the map through
     * updateCount.
     */
    private int selectedCount;

    private FilterConditionImpl() {
        reset();
    }

    /**
     * Creates an empty map when load has left the field null, so the methods that go through here
     * never see null.
     */
    private HashMap<String, List<String>> getConditions() {
        if (conditions == null) {
            conditions = new HashMap<>();
        }
        return conditions;
    }

    public static FilterConditionImpl getInstance() {
        return INSTANCE;
    }

    private void updateCount() {
        int count = 0;
        Collection<List<String>> values = getConditions().values();
        for (List<String> value : values) {
            if (value != null) {
                count += value.size();
            }

        }
        selectedCount = count;
    }

    /**
     * Joins values with commas, so ["A","B"] gives "A,B". It returns null, not an empty string,
     * when nothing is chosen in that category.
     */
    public String getSelectedText(Type type) {
        final List<String> values = getConditions().get(type.name());
        if (values == null || values.isEmpty()) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        for (String value : values) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(value);
        }
        return sb.toString();
    }

    public int getCount() {
        return selectedCount;
    }

    public void reset() {
        selectedCount = 0;
        conditions = new HashMap<>();
        AppSettings.getInstance().remove(AppSettings.CUSTOMER_FILTER);
    }

    public void load() {
        conditions =
                (HashMap<String, List<String>>) AppSettings.getInstance().getObject(AppSettings.CUSTOMER_FILTER, HashMap.class);
        updateCount();
    }

    public void toggle(Type type, String value) {
        final List<String> values = getConditions().get(type.name());
        // A category's first value gets a new list, which the put below stores.
        final List<String> result = values != null ? values : new ArrayList<String>();
        if (result.contains(value)) {
            selectedCount--;
            result.remove(value);
        } else {
            selectedCount++;
            result.add(value);
        }
        getConditions().put(type.name(), result);
    }

    public boolean isSelected(Type type, String value) {
        final List<String> values = getConditions().get(type.name());
        if (values == null) {
            return false;
        } else {
            return values.contains(value);
        }
    }

    public void save() {
        AppSettings.getInstance().putObject(AppSettings.CUSTOMER_FILTER, conditions);
    }

    public enum Type { SRC, LEVEL, STEP, AREA, CUSTOM, TRANSFER }

}
