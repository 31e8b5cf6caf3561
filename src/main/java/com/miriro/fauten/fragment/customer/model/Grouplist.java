/*
 * Holds one group: its name, its id and the list of CustomerItem entries that belong to it, each
 * set and read through plain accessors.
 */
package com.miriro.fauten.fragment.customer.model;

import com.miriro.fauten.http.model.CustomerItem;

import java.util.ArrayList;

public class Grouplist {
    private  String groupname;
    private  String group_id;
    /**
     * The setter stores this list as given and the getter returns that same list, so callers share
     * the instance.
     */
    private  ArrayList<CustomerItem> childlist;

    public ArrayList<CustomerItem> getChildlist() {
        return childlist;
    }

    public String getGroup_id() {
        return group_id;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setChildlist(ArrayList<CustomerItem> childlist) {
        this.childlist = childlist;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }
}
