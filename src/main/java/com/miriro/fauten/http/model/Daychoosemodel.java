package com.miriro.fauten.http.model;

import java.io.Serializable;

/**
 * A choice in the day-range list: a number of days as text, or "自定义" for a custom range.
 */
public class Daychoosemodel implements Serializable {
    private String name;
    private boolean checked;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
