package com.miriro.fauten.gettime.time;

import java.util.Calendar;
import java.util.Date;

/**
 * One time expression found in a text: the words as they appear in the text and the point in
 * time they resolve to.
 */
public class TimeExpression {

    private final String expression;
    private final Date time;

    TimeExpression(String expression, Date time) {
        this.expression = expression;
        this.time = time;
    }

    /**
     * The expression exactly as written in the parsed text, e.g. "明天下午三点".
     */
    public String getExpression() {
        return expression;
    }

    public Date getTime() {
        return time;
    }

    /**
     * The resolved time written out in Chinese, e.g. "2024年3月5日15时30分".
     */
    public String getNormalizedTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(time);
        return calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月"
                + calendar.get(Calendar.DAY_OF_MONTH) + "日" + calendar.get(Calendar.HOUR_OF_DAY) + "时"
                + calendar.get(Calendar.MINUTE) + "分";
    }
}
