/*
 * Holds a single public long time, read and written directly with no accessors.
 */
package com.miriro.fauten.http.model;

import java.io.Serializable;

public class ScheduleTime implements Serializable {

    public long time;
}
