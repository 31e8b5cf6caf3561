/*
 * Wraps one ArrayList of Grouplist entries, each a named group of rows. The list stays null until
 * set.
 */
package com.miriro.fauten.http.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Listgroupmodel implements Serializable {
    private ArrayList<Grouplist> grouplist;

    public ArrayList<Grouplist> getGrouplist() {
        return grouplist;
    }

    public void setGrouplist(ArrayList<Grouplist> grouplist) {
        this.grouplist = grouplist;
    }
}
