/*
 * Carries three lists, ad banners, HomeMessageItem entries and ScheduleItem entries, plus the two
 * ints status and task. Only ad has a setter, so the other fields can be written only through
 * reflection.
 */
package com.miriro.fauten.http.model;

import java.io.Serializable;
import java.util.List;

public class HomeInfo implements Serializable {
    private List<Imagebanner> ad;

    private List<HomeMessageItem> base;
    private List<ScheduleItem> head;

    /**
     * Both ints default to 0 until filled.
     */
    private int status;
    private int task;

    public List<Imagebanner> getAd() {
        return ad;
    }

    public List<HomeMessageItem> getBase() {
        return base;
    }

    public List<ScheduleItem> getHead() {
        return head;
    }

    public int getStatus() {
        return status;
    }

    public int getTask() {
        return task;
    }

    public void setAd(List<Imagebanner> ad) {
        this.ad = ad;
    }
}
