/*
 * Mirrors CustomerResult's six fields but has only the implicit no-argument constructor, and its
 * customers list holds ContactItem elements instead of CustomerItem. Because of this, a customer
 * list cannot be moved between the two result types without converting its elements.
 */
package com.miriro.fauten.http.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class CustomerResultss implements Serializable {
    private int gradeCount;
    private int intention;
    private List<String> letters;
    private RedBagRainItem redBag;
    private HashMap<String, Integer> tabMap;
    private List<ContactItem> customers;

    public List<ContactItem> getCustomers() {
        return this.customers;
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

    public HashMap<String, Integer> getTabMap() {
        return this.tabMap;
    }

    /**
     * Generics make passing a List<CustomerItem> here a compile error; the given list reference is
     * stored as is.
     */
    public void setCustomers(List<ContactItem> customers) {
        this.customers = customers;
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
}
