/*
 * Read-only pair of an int num and a title, the element type of HomeInfo's head list.
 */
package com.miriro.fauten.http.model;

import java.io.Serializable;

public class ScheduleItem implements Serializable {
    private int num;
    private String title;

    public int getNum() {
        return num;
    }

    public String getTitle() {
        return title;
    }
}
