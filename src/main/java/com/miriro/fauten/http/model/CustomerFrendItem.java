package com.miriro.fauten.http.model;

import java.io.Serializable;

/**
 * A customer shown in the friend list, with its index letter (tab). frist marks the first row of
 * its letter group; tabIndex is the position of that group, set while binding.
 */
public class CustomerFrendItem implements Serializable {
    private String name;
    private String tab;
    private boolean frist;
    private int tabIndex;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTab() {
        return tab;
    }

    public void setTab(String tab) {
        this.tab = tab;
    }

    public boolean isFrist() {
        return frist;
    }

    public void setFrist(boolean frist) {
        this.frist = frist;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }
}
