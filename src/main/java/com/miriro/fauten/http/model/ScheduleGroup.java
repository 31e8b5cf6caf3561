/*
 * Maps seven JSON arrays, keyed A through F and H, onto lists of ScheduleGroupItem through Gson's
 * SerializedName, and exposes each list through a read-only getter. Parsing matches on the
 * annotated keys rather than the Java field names. Renaming a field leaves parsing unchanged, but
 * editing a SerializedName value changes which array that field reads. A key absent from the input
 * leaves its list null.
 */
package com.miriro.fauten.http.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ScheduleGroup implements Serializable {
    @SerializedName("A")
    private List<ScheduleGroupItem> ck;
    @SerializedName("B")
    private List<ScheduleGroupItem> qht;
    @SerializedName("C")
    private List<ScheduleGroupItem> bfkh;
    @SerializedName("D")
    private List<ScheduleGroupItem> bddh;
    @SerializedName("E")
    private List<ScheduleGroupItem> hy;
    @SerializedName("F")
    private List<ScheduleGroupItem> bx;
    @SerializedName("H")
    private List<ScheduleGroupItem> zx;

    public List<ScheduleGroupItem> getBddh() {
        return bddh;
    }

    public List<ScheduleGroupItem> getBfkh() {
        return bfkh;
    }


    public List<ScheduleGroupItem> getBx() {
        return bx;
    }

    public List<ScheduleGroupItem> getCk() {
        return ck;
    }

    public List<ScheduleGroupItem> getHy() {
        return hy;
    }

    public List<ScheduleGroupItem> getQht() {
        return qht;
    }

    public List<ScheduleGroupItem> getZx() {
        return zx;
    }
}
