/*
 * Read-only pair of an int award and a title string, the row type of MyRedBagInfo's list.
 */
package com.miriro.fauten.http.model;

import java.io.Serializable;

public class MyRedBagItem implements Serializable {
    private int award;
    private String title;

    public int getAward() {
        return award;
    }

    public String getTitle() {
        return title;
    }
}
