/*
 * Wraps a list of UnhandledScheduleItem entries, read through getList; the list is null until
 * filled.
 */
package com.miriro.fauten.http.model;

import java.io.Serializable;
import java.util.List;

public class UnhandledScheduleInfo implements Serializable {

    private List<UnhandledScheduleItem> list;

    public List<UnhandledScheduleItem> getList() {
        return list;
    }

}
