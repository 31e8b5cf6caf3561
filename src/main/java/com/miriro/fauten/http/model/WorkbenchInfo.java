/*
 * Exposes public int counters read and written directly, with no accessors; each reads 0 until
 * assigned.
 */
package com.miriro.fauten.http.model;

import java.io.Serializable;

public class WorkbenchInfo implements Serializable {

    public int ReturnedMoney;
    public int bill;
    public int contract;
    public int notepad;
    public int project;
     public int repeat;
     public int schedule;
     public int scheduleTotal;
    public int scheme;
}
