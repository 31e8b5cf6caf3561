/*
 * Holds one schedule entry as public int and String fields with no behaviour. @Keep stops code
 * shrinking from removing or renaming the class, so its field names stay as written.
 */
package com.miriro.fauten.activity.schedule.model;

import androidx.annotation.Keep;

@Keep
public class ScheduleDetail {
    public int id;
    public int uid;
    public int cid;
    public int startTime;
    public int endTime;
    public int remind;
    public int repetition;
    public int status;
    public int typeId;
    public int birthday;
    public int createTime;
    public String title;
    public String cName;
    public String companyName;
    public String address;
    public String timerId;
    public String content;
}
