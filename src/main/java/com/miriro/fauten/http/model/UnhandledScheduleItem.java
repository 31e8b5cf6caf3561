package com.miriro.fauten.http.model;

import com.miriro.fauten.type.ScheduleType;

import java.io.Serializable;

public class UnhandledScheduleItem implements Serializable {

    private int sid;// 日程id
    private String title;// 日程标题
    private String content;// 日程内容
    private String createTime;// 日程创建时间字符串
    private int startTime;// 开始日期时间戳
    private int typeId;// 日程类型

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getSid() {
        return sid;
    }

    public int getStartTime() {
        return startTime;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Never returns null. For example, typeId 3 asks parse for 2, and an unset typeId of 0 asks
     * for -1.
     */
    public ScheduleType getType() {
        // typeId is 1-based; fall back to D when it maps to no type
        ScheduleType res = ScheduleType.parse(typeId - 1);
        return res == null ? ScheduleType.D : res;
    }
}
