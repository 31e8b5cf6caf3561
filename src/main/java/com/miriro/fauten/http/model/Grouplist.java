/*
 * Pairs a group name with an ArrayList of DatalistmodelListBean rows. It is Serializable, but
 * writing it succeeds only when every element in the list is serializable too.
 */
package com.miriro.fauten.http.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Grouplist implements Serializable {
    private String groupname;
    private ArrayList<DatalistmodelListBean> itemlists;

    public String getGroupname() {
        return groupname;
    }

    public ArrayList<DatalistmodelListBean> getItemlists() {
        return itemlists;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    /**
     * Stores the caller's list reference rather than a copy.
     */
    public void setItemlists(ArrayList<DatalistmodelListBean> itemlists) {
        this.itemlists = itemlists;
    }
}
