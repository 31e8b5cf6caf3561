/*
 * Read-only summary holding count, integral and total as ints plus a list of MyRedBagItem rows.
 * With no setters, values come only through reflection, and the list stays null until filled.
 */
package com.miriro.fauten.http.model;

import java.io.Serializable;
import java.util.List;

public class MyRedBagInfo implements Serializable {
    private int count;
    private int integral;
    private List<MyRedBagItem> list;
    private int total;

    public int getCount() {
        return count;
    }

    public int getIntegral() {
        return integral;
    }

    public List<MyRedBagItem> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }
}
