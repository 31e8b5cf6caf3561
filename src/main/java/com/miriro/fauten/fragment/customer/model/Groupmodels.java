/*
 * Wraps the list of Grouplist entries; the setter stores the passed list itself rather than a
 * copy.
 */
package com.miriro.fauten.fragment.customer.model;

import java.util.ArrayList;

public class Groupmodels {
    private ArrayList<Grouplist>grouplist;

    public ArrayList<Grouplist> getGrouplist() {
        return grouplist;
    }

    public void setGrouplist(ArrayList<Grouplist> groupmodels) {
        this.grouplist = groupmodels;
    }
}
