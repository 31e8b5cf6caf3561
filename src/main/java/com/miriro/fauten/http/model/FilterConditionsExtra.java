/*
 * Holds custom and tuid string lists, exposed through getters only; nothing in this class assigns
 * them.
 */
package com.miriro.fauten.http.model;

import java.io.Serializable;
import java.util.List;

public class FilterConditionsExtra implements Serializable {
    private List<String> custom;
    private List<String> tuid;

    public List<String> getCustom() {
        return this.custom;
    }

    public List<String> getTuid() {
        return this.tuid;
    }
}
