/*
 * Carries the same response fields as CustomerResult plus two int counts, biqoaincount and
 * importion, but has only the implicit no-argument constructor. A new instance therefore starts
 * with null lists, map and redBag and zero counts until its setters run.
 */
package com.miriro.fauten.http.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class CustomerResults implements Serializable {
    private int biqoaincount;
    private List<CustomerItem> customers;
    private int gradeCount;
    private int importion;
    private int intention;
    private List<String> letters;
    private RedBagRainItem redBag;
    private HashMap<String, Integer> tabMap;

    public int getBiqoaincount() {
        return this.biqoaincount;
    }

    /**
     * Returns the stored list, not a copy; sorting or filtering it in place changes the data held
     * here.
     */
    public List<CustomerItem> getCustomers() {
        return this.customers;
    }

    public int getGradeCount() {
        return this.gradeCount;
    }

    public int getImportion() {
        return this.importion;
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
     * Returns the stored map itself, or null if setTabMap was never called; check for both a null
     * map and a missing key before unboxing an entry to int.
     */
    public HashMap<String, Integer> getTabMap() {
        return this.tabMap;
    }

    public void setBiqoaincount(int biqoaincount) {
        this.biqoaincount = biqoaincount;
    }

    public void setCustomers(List<CustomerItem> customers) {
        this.customers = customers;
    }

    public void setGradeCount(int gradeCount) {
        this.gradeCount = gradeCount;
    }

    public void setImportion(int importion) {
        this.importion = importion;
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
}
