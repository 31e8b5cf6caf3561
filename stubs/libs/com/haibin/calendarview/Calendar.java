// Stand-in for the calendar view library (com.haibin.calendarview), because it is not served by
// any registry.
package com.haibin.calendarview;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One day of the calendar (month 1-12), with optional marks ("schemes") drawn under the day.
 * Lunar fields are only what was set on it.
 */
public final class Calendar implements Serializable, Comparable<Calendar> {
    private static final long serialVersionUID = 1L;

    private int year;
    private int month;
    private int day;
    private int leapMonth;
    private String gregorianFestival;
    private String traditionFestival;
    private String solarTerm;
    private Calendar lunarCalendar;
    private int schemeColor;
    private String scheme;
    private List<Scheme> schemes;
    private boolean currentMonth;
    private boolean currentDay;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getLeapMonth() {
        return leapMonth;
    }

    public void setLeapMonth(int leapMonth) {
        this.leapMonth = leapMonth;
    }

    public String getGregorianFestival() {
        return gregorianFestival;
    }

    public void setGregorianFestival(String gregorianFestival) {
        this.gregorianFestival = gregorianFestival;
    }

    public String getTraditionFestival() {
        return traditionFestival;
    }

    public void setTraditionFestival(String traditionFestival) {
        this.traditionFestival = traditionFestival;
    }

    public String getSolarTerm() {
        return solarTerm;
    }

    public void setSolarTerm(String solarTerm) {
        this.solarTerm = solarTerm;
    }

    public Calendar getLunarCalendar() {
        return lunarCalendar;
    }

    public void setLunarCalendar(Calendar lunarCalendar) {
        this.lunarCalendar = lunarCalendar;
    }

    public int getSchemeColor() {
        return schemeColor;
    }

    /** The main mark's text, empty when none was set. */
    public String getScheme() {
        return scheme == null ? "" : scheme;
    }

    public List<Scheme> getSchemes() {
        return schemes;
    }

    public void addScheme(Scheme scheme) {
        if (schemes == null) {
            schemes = new ArrayList<>();
        }
        schemes.add(scheme);
    }

    /**
     * Adds a mark and makes it the day's main mark color and text.
     */
    public void addScheme(int schemeColor, String scheme) {
        this.schemeColor = schemeColor;
        this.scheme = scheme;
        addScheme(new Scheme(schemeColor, scheme));
    }

    /** The lunar day as text, empty when no lunar day was set. */
    public String getLunar() {
        return lunarCalendar == null ? "" : String.valueOf(lunarCalendar.getDay());
    }

    /** Whether this is today (set by the view that shows the day). */
    public boolean isCurrentDay() {
        return currentDay;
    }

    /** Whether the day belongs to the month shown (set by the view that shows the day). */
    public boolean isCurrentMonth() {
        return currentMonth;
    }

    /** Whether the day is a Saturday or a Sunday. */
    public boolean isWeekend() {
        int week = getWeek();
        return week == 0 || week == 6;
    }

    /** Day of the week, 0 for Sunday to 6 for Saturday. */
    int getWeek() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
    }

    void setCurrentMonth(boolean currentMonth) {
        this.currentMonth = currentMonth;
    }

    void setCurrentDay(boolean currentDay) {
        this.currentDay = currentDay;
    }

    public boolean hasScheme() {
        return (schemes != null && !schemes.isEmpty()) || schemeColor != 0 || scheme != null;
    }

    /**
     * Copies the marks of another day onto this one.
     */
    void mergeScheme(Calendar other) {
        if (other == null) {
            return;
        }
        schemeColor = other.schemeColor;
        scheme = other.scheme;
        schemes = other.schemes == null ? null : new ArrayList<>(other.schemes);
    }

    void clearScheme() {
        schemeColor = 0;
        scheme = null;
        schemes = null;
    }

    public boolean isSameDay(Calendar other) {
        return other != null && year == other.year && month == other.month && day == other.day;
    }

    @Override
    public int compareTo(Calendar other) {
        if (other == null) {
            return 1;
        }
        return Integer.compare(year * 10000 + month * 100 + day,
                other.year * 10000 + other.month * 100 + other.day);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Calendar && isSameDay((Calendar) o);
    }

    @Override
    public int hashCode() {
        return year * 10000 + month * 100 + day;
    }

    /**
     * The day as yyyyMMdd, which is also the key of the maps given to setSchemeDate.
     */
    @Override
    public String toString() {
        return year + "" + (month < 10 ? "0" + month : month) + (day < 10 ? "0" + day : day);
    }

    /**
     * One mark of a day: a color and a short text.
     */
    public static final class Scheme implements Serializable {
        private static final long serialVersionUID = 1L;
        private int type;
        private int shcemeColor;
        private String scheme;

        public Scheme() {
        }

        public Scheme(int shcemeColor, String scheme) {
            this.shcemeColor = shcemeColor;
            this.scheme = scheme;
        }

        public Scheme(int type, int shcemeColor, String scheme) {
            this.type = type;
            this.shcemeColor = shcemeColor;
            this.scheme = scheme;
        }

        public int getType() {
            return type;
        }

        public int getShcemeColor() {
            return shcemeColor;
        }

        public String getScheme() {
            return scheme;
        }
    }
}
