/*
 * Pairs a String KEY with an ArrayList of Calenderlistmodel entries. getLIST returns that list
 * itself, not a copy, and it is null until set.
 */
package com.miriro.fauten.http.model;

import java.util.ArrayList;

public class Calenderlistmodels {

    private String KEY;
    private ArrayList<Calenderlistmodel> LIST;

    public String getKEY() {
        return KEY;
    }

    public ArrayList<Calenderlistmodel> getLIST() {
        return LIST;
    }

    public void setKEY(String KEY) {
        this.KEY = KEY;
    }

    public void setLIST(ArrayList<Calenderlistmodel> LIST) {
        this.LIST = LIST;
    }
}
