package com.miriro.fauten.activity.duplication.model;

import androidx.annotation.Keep;

/**
 * One recurring reminder of the list: its content, first time ("yyyy-MM-dd HH:mm"), period by
 * name (an entry of R.array.array_repetition_period) and whether it is on top (1).
 */
@Keep
public class Duplication {
    public int repeatId;
    public String content;
    public String startTime;
    public String typeId;
    public int top;
}
