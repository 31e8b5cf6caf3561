/*
 * Reads finish_count and no_finish_count into finishCount and unFinishCount through
 * SerializedName, plus a list of time strings. The two counts are not tied to the size of that
 * list.
 */
package com.miriro.fauten.http.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ScheduleInfo implements Serializable {
    @SerializedName("finish_count")
    private int finishCount;
    @SerializedName("no_finish_count")
    private int unFinishCount;
    private List<String> time;

    public int getFinishCount() {
        return finishCount;
    }

    public List<String> getTime() {
        return time;
    }

    public int getUnFinishCount() {
        return unFinishCount;
    }
}
