/*
 * Bundles one customer-list response: CustomerItem rows, a tabMap of String keys to Integer
 * values, a list of letters, intention and gradeCount numbers, and a RedBagRainItem. All six
 * values arrive through the single constructor and can be replaced later by setters. There is no
 * no-argument constructor, so the class cannot be instantiated without passing all six.
 */
package com.miriro.fauten.http.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class CustomerResult implements Serializable {
    private int gradeCount;
    private int intention;
    private List<String> letters;
    private RedBagRainItem redBag;
    private HashMap<String, Integer> tabMap;
    private List<CustomerItem> customers;

    /**
     * Assigns each argument as given without copying, so the list and map stay shared with the
     * caller; null arguments are accepted and returned later as null.
     */
    public CustomerResult(List<CustomerItem> customers, HashMap<String, Integer> tabMap, List<String> letters, int intention, int gradeCount, RedBagRainItem redBag) {
        this.customers = customers;
        this.tabMap = tabMap;
        this.letters = letters;
        this.intention = intention;
        this.gradeCount = gradeCount;
        this.redBag = redBag;
    }

    public int getGradeCount() {
        return this.gradeCount;
    }

    public int getIntention() {
        return this.intention;
    }

    public List<String> getLetters() {
        return this.letters;
    }

    public RedBagRainItem getRedBag() {
        return this.redBag;
    }

    /**
     * Looking up an absent key in the returned map yields null, and unboxing that into an int
     * throws NullPointerException.
     */
    public HashMap<String, Integer> getTabMap() {
        return this.tabMap;
    }

    public List<CustomerItem> getCustomers() {
        return this.customers;
    }

    public void setGradeCount(int gradeCount) {
        this.gradeCount = gradeCount;
    }

    public void setIntention(int intention) {
        this.intention = intention;
    }

    public void setLetters(List<String> letters) {
        this.letters = letters;
    }

    public void setRedBag(RedBagRainItem redBag) {
        this.redBag = redBag;
    }

    public void setTabMap(HashMap<String, Integer> tabMap) {
        this.tabMap = tabMap;
    }

    public void setCustomers(List<CustomerItem> customers) {
        this.customers = customers;
    }
}
