/*
 * Finds time expressions in a text and turns each into a point in time. parse() first maps Chinese
 * numerals to digits, keeping each new character's span in the original text. It then scans left
 * to right; at each position every TOKENS pattern is tried and the longest match is taken.
 * Adjacent tokens gather into one group, and flush() cuts that group's original words out and
 * resolves it against the current clock into a TimeExpression. Each parse() call replaces the
 * previous results, which getTimeExpressions() returns.
 */
package com.miriro.fauten.gettime.time;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds Chinese time expressions in a text ("明天下午三点", "下周二", "3月5号上午10点半",
 * "两小时后", "周五晚上") and resolves each to a point in time relative to now. Chinese numerals
 * are read as numbers first; an expression is a run of adjacent time words. Expressions that
 * name no day refer to the next such time, so "八点" said at 21:00 is eight tomorrow morning.
 */
public class TimeNormalizer {

    /**
     * These constants are indices into TOKENS, so their values must match the order of the
     * patterns there.
     */
    private static final int RELDAY = 0;
    private static final int WEEK = 1;
    private static final int NEXTUNIT = 2;
    private static final int OFFSET = 3;
    private static final int FULLDATE = 4;
    private static final int DATE = 5;
    private static final int PERIOD = 6;
    private static final int CLOCK = 7;
    private static final int COLON_CLOCK = 8;

    /**
     * The longest match wins, and on a tie the earlier pattern wins. Matching runs on normalized
     * text, so "下周二" is seen as "下周2": WEEK matches three characters against NEXTUNIT's two "下周",
     * and WEEK is taken.
     */
    private static final Pattern[] TOKENS = {
            Pattern.compile("大前天|前天|昨天|今天|今日|明天|明日|大后天|后天|今晚|明晚|今早|明早"),
            Pattern.compile("(下下|下个|下|上个|上|这个|这|本)?(?:周|星期|礼拜)([1-7日天])"),
            Pattern.compile("(下个|下|上个|上|这个|本)(月|周|星期|礼拜)"),
            Pattern.compile("(\\d+|半)个?(年|月|周|星期|礼拜|天|日|小时|钟头|分钟|分)(?:以后|之后|后)"),
            Pattern.compile("(\\d{4})[-/.](\\d{1,2})[-/.](\\d{1,2})"),
            Pattern.compile("(?:(\\d{4}|\\d{2})年)?(?:(\\d{1,2})月)?(?:(\\d{1,2})[日号])?"),
            Pattern.compile("凌晨|早上|早晨|清晨|上午|中午|下午|傍晚|晚上|夜里|夜间|半夜"),
            Pattern.compile("(\\d{1,2})(?:点钟|点|时)(?:(\\d{1,2})(?!刻)分?|(半)|(1刻)|(3刻))?"),
            Pattern.compile("(\\d{1,2})[:：](\\d{2})"),
    };

    /**
     * Holds the results of the last parse() only.
     */
    private final List<TimeExpression> mExpressions = new ArrayList<>();

    /**
     * @param path where the caller keeps the expression model; the rules used here are built in,
     *             so nothing has to be read from it.
     */
    public TimeNormalizer(String path) {
    }

    /**
     * Scans {@code text} and keeps every time expression found, in order of appearance.
     */
    public void parse(String text) {
        // Cleared first, so null or empty text leaves no results from an earlier call.
        mExpressions.clear();
        if (text == null || text.length() == 0) {
            return;
        }
        Normalized normalized = normalizeNumbers(text);
        String s = normalized.text;

        // The tokens of the expression being built, each with its type and its span in the
        // normalized text; groupMatchers holds their matchers in the same order.
        List<int[]> group = new ArrayList<>(); // {type, start, end}
        List<Matcher> groupMatchers = new ArrayList<>();
        int i = 0;
        while (i < s.length()) {
            int bestType = -1;
            Matcher best = null;
            for (int t = 0; t < TOKENS.length; t++) {
                // Each attempt gets its own matcher because the winner is kept and its groups are
                // read later in resolve(). The region makes lookingAt() anchor at i.
                Matcher m = TOKENS[t].matcher(s);
                m.region(i, s.length());
                // Empty matches are rejected, since DATE can match nothing. The strict > keeps the
                // earlier pattern when two matches have the same length.
                if (m.lookingAt() && m.end() > i && (t != DATE || hasDigit(m.group()))
                        && (best == null || m.end() > best.end())) {
                    best = m;
                    bestType = t;
                }
            }
            // A character that starts no token is skipped, and the gap it leaves ends the current
            // expression.
            if (best == null) {
                i++;
                continue;
            }
            // A token that does not start where the last one ended begins a new expression.
            // "明天下午3点" forms one group, while "明天和后天" forms two.
            if (!group.isEmpty() && group.get(group.size() - 1)[2] != i) {
                flush(text, normalized, group, groupMatchers);
            }
            group.add(new int[]{bestType, i, best.end()});
            groupMatchers.add(best);
            i = best.end();
        }
        // Flushes the group that is still open when the text ends.
        flush(text, normalized, group, groupMatchers);
    }

    public TimeExpression[] getTimeExpressions() {
        return mExpressions.toArray(new TimeExpression[0]);
    }

    private static boolean hasDigit(String s) {
        for (int i = 0; i < s.length(); i++) {
            if (Character.isDigit(s.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    private void flush(String original, Normalized normalized, List<int[]> group, List<Matcher> matchers) {
        if (group.isEmpty()) {
            return;
        }
        int start = group.get(0)[1];
        int end = group.get(group.size() - 1)[2];
        // Normalized positions are mapped back through the spans. For "二十三点", both digits of "23点"
        // map to the span 0–3, so the last character "点" ends at 4 and the expression is the whole
        // original "二十三点".
        String expression = original.substring(normalized.origStart[start], normalized.origEnd[end - 1]);
        // resolve() reads the matchers before the lists are cleared below.
        mExpressions.add(new TimeExpression(expression, resolve(group, matchers).getTime()));
        group.clear();
        matchers.clear();
    }

    private static Calendar resolve(List<int[]> group, List<Matcher> matchers) {
        Calendar now = Calendar.getInstance();
        // The result starts from the current time with seconds and milliseconds zeroed, so any
        // field the expression does not name keeps its current value.
        Calendar cal = (Calendar) now.clone();
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        // dayKnown blocks the roll-forward into the future at the end. exact marks minute or hour
        // offsets so that a period word cannot overwrite them.
        boolean dayKnown = false;
        boolean exact = false;
        String period = null;
        // An hour of -1 means the group has no clock time.
        int hour = -1;
        int minute = 0;

        for (int k = 0; k < group.size(); k++) {
            int type = group.get(k)[0];
            Matcher m = matchers.get(k);
            String word = m.group();
            switch (type) {
                case RELDAY: {
                    int days;
                    if (word.equals("大前天")) {
                        days = -3;
                    } else if (word.equals("前天")) {
                        days = -2;
                    } else if (word.equals("昨天")) {
                        days = -1;
                    } else if (word.startsWith("今")) {
                        days = 0;
                    } else if (word.equals("大后天")) {
                        days = 3;
                    } else if (word.equals("后天")) {
                        days = 2;
                    } else {
                        days = 1; // 明天 明日 明晚 明早
                    }
                    setDay(cal, now, days);
                    // 今晚 and 明晚 imply 晚上, and a later period word in the same group overrides it.
                    if (word.endsWith("晚")) {
                        period = "晚上";
                    } else if (word.endsWith("早")) {
                        period = "早上";
                    }
                    dayKnown = true;
                    break;
                }
                case WEEK: {
                    String prefix = m.group(1);
                    String dayWord = m.group(2);
                    int target = dayWord.equals("日") || dayWord.equals("天") ? 7 : Integer.parseInt(dayWord);
                    // Calendar numbers Sunday 1 to Saturday 7; this turns Sunday into (1+5)%7+1 =
                    // 7 and Monday into (2+5)%7+1 = 1.
                    int today = (now.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1; // Monday 1 .. Sunday 7
                    int weeks = weekOffset(prefix);
                    // With today a Thursday (4), "周2" gives 2-4 = -2, raised to 5 days ahead;
                    // "下周2" gives 2-4+7 = 5 as well; "这周2" keeps -2, which is this week's past
                    // Tuesday.
                    int days = target - today + 7 * weeks;
                    if (prefix == null && days < 0) {
                        days += 7;
                    }
                    setDay(cal, now, days);
                    dayKnown = true;
                    break;
                }
                case NEXTUNIT: {
                    // The step is added to today's date, so "下个月" keeps the day of month and "上周"
                    // goes back 7 days.
                    int step = weekOffset(m.group(1));
                    if (m.group(2).equals("月")) {
                        cal.add(Calendar.MONTH, step);
                    } else {
                        cal.add(Calendar.DAY_OF_MONTH, 7 * step);
                    }
                    dayKnown = true;
                    break;
                }
                case OFFSET: {
                    String amount = m.group(1);
                    String unit = m.group(2);
                    int minutes;
                    if (unit.equals("小时") || unit.equals("钟头")) {
                        // "半小时" adds 30 minutes and "2小时" adds 120.
                        minutes = amount.equals("半") ? 30 : Integer.parseInt(amount) * 60;
                        cal.add(Calendar.MINUTE, minutes);
                        exact = true;
                    } else if (unit.equals("分钟") || unit.equals("分")) {
                        // "半分钟" adds nothing, since only whole minutes are kept.
                        minutes = amount.equals("半") ? 0 : Integer.parseInt(amount);
                        cal.add(Calendar.MINUTE, minutes);
                        exact = true;
                    } else {
                        // For larger units, 半 counts as zero whole units plus half a unit: 6
                        // months for a year, 15 days for a month, 12 hours for a day and 84 hours
                        // for a week.
                        int n = amount.equals("半") ? 0 : Integer.parseInt(amount);
                        if (unit.equals("年")) {
                            cal.add(Calendar.YEAR, n);
                            if (amount.equals("半")) {
                                cal.add(Calendar.MONTH, 6);
                            }
                        } else if (unit.equals("月")) {
                            cal.add(Calendar.MONTH, amount.equals("半") ? 0 : n);
                            if (amount.equals("半")) {
                                cal.add(Calendar.DAY_OF_MONTH, 15);
                            }
                        } else if (unit.equals("天") || unit.equals("日")) {
                            cal.add(Calendar.DAY_OF_MONTH, n);
                            if (amount.equals("半")) {
                                cal.add(Calendar.HOUR_OF_DAY, 12);
                            }
                        } else {
                            cal.add(Calendar.DAY_OF_MONTH, 7 * n);
                            if (amount.equals("半")) {
                                cal.add(Calendar.HOUR_OF_DAY, 84);
                            }
                        }
                        dayKnown = true;
                    }
                    break;
                }
                case FULLDATE: {
                    // The matched month is 1-based and Calendar's is 0-based, so 3 becomes index
                    // 2. Values out of range are not checked here; the default lenient Calendar
                    // rolls them over.
                    cal.set(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)) - 1, Integer.parseInt(m.group(3)));
                    dayKnown = true;
                    break;
                }
                case DATE: {
                    String y = m.group(1);
                    String mo = m.group(2);
                    String d = m.group(3);
                    if (y != null) {
                        int year = Integer.parseInt(y);
                        // A two-digit year n becomes 2000 + n.
                        cal.set(Calendar.YEAR, y.length() == 2 ? 2000 + year : year);
                    }
                    if (mo != null) {
                        int month = Integer.parseInt(mo);
                        if (month >= 1 && month <= 12) {
                            // The day is set to 1 before the month, so a day like 31 cannot roll a
                            // shorter month on into the next one.
                            cal.set(Calendar.DAY_OF_MONTH, 1);
                            cal.set(Calendar.MONTH, month - 1);
                        }
                    }
                    if (d != null) {
                        int day = Integer.parseInt(d);
                        int max = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
                        // A day outside the month is ignored. The day then stays 1 if a month was
                        // named, or today's day if not.
                        if (day >= 1 && day <= max) {
                            cal.set(Calendar.DAY_OF_MONTH, day);
                        }
                    }
                    // Without a year the next such date is meant; a day alone means the next
                    // such day of a month.
                    if (y == null && isBeforeToday(cal, now)) {
                        cal.add(mo != null ? Calendar.YEAR : Calendar.MONTH, 1);
                    }
                    dayKnown = true;
                    break;
                }
                case PERIOD:
                    // Only the word is stored; it shifts the hour, or supplies one, after the
                    // loop.
                    period = word;
                    break;
                case CLOCK: {
                    hour = Integer.parseInt(m.group(1));
                    // Numerals are normalized first, so "3点半" gives 30, "3点1刻" gives 15 and "3点3刻"
                    // gives 45.
                    if (m.group(2) != null) {
                        minute = Integer.parseInt(m.group(2));
                    } else if (m.group(3) != null) {
                        minute = 30;
                    } else if (m.group(4) != null) {
                        minute = 15;
                    } else if (m.group(5) != null) {
                        minute = 45;
                    } else {
                        minute = 0;
                    }
                    break;
                }
                case COLON_CLOCK:
                    // No range check here; the check below drops an invalid hour or minute.
                    hour = Integer.parseInt(m.group(1));
                    minute = Integer.parseInt(m.group(2));
                    break;
                default:
                    break;
            }
        }

        // An invalid clock such as 25 or a minute of 75 is skipped, and the branch below may use
        // the period's default hour instead.
        if (hour >= 0 && hour <= 24 && minute < 60) {
            if (period != null) {
                // "下午3点" becomes 15 and "中午1点" becomes 13, but "中午11点" stays 11. "晚上12点" reaches
                // the fourth branch and becomes 24, while "凌晨12点" becomes 0.
                if ((period.equals("下午") || period.equals("傍晚") || period.equals("晚上")
                        || period.equals("夜里") || period.equals("夜间")) && hour < 12) {
                    hour += 12;
                } else if (period.equals("中午") && hour < 11) {
                    hour += 12;
                } else if ((period.equals("凌晨") || period.equals("半夜")) && hour == 12) {
                    hour = 0;
                } else if ((period.equals("晚上") || period.equals("夜里") || period.equals("夜间")) && hour == 12) {
                    hour = 24;
                }
            }
            // Hour 24 is the midnight that ends the day: the calendar moves on to the next.
            cal.set(Calendar.HOUR_OF_DAY, hour);
            cal.set(Calendar.MINUTE, minute);
            // Asked at 10:00, "8点" first gives 8:00, which has passed, so 12 hours are added to
            // make 20:00. When the period is set or the hour is 12 or more, the time moves a whole
            // day instead.
            if (!dayKnown && cal.before(now)) {
                if (period == null && hour < 12) {
                    cal.add(Calendar.HOUR_OF_DAY, 12);
                    if (cal.before(now)) {
                        cal.add(Calendar.HOUR_OF_DAY, 12);
                    }
                } else {
                    cal.add(Calendar.DAY_OF_MONTH, 1);
                }
            }
        } else if (period != null && !exact) {
            // A period with no valid clock uses its default hour, so "下午" alone gives 15:00.
            cal.set(Calendar.HOUR_OF_DAY, defaultHour(period));
            cal.set(Calendar.MINUTE, 0);
            if (!dayKnown && cal.before(now)) {
                cal.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
        // With no clock and no period, the result is the current time with seconds cleared, plus
        // any day or offset changes.
        return cal;
    }

    private static int defaultHour(String period) {
        switch (period) {
            case "凌晨":
                return 5;
            case "早上":
            case "早晨":
            case "清晨":
                return 8;
            case "上午":
                return 9;
            case "中午":
                return 12;
            case "下午":
                return 15;
            case "傍晚":
                return 18;
            case "半夜":
                return 0;
            default:
                return 20; // 晚上 夜里 夜间
        }
    }

    /**
     * 下下 gives 2, 下 and 下个 give 1, 上 and 上个 give -1, and 这, 这个, 本 or no prefix give 0.
     */
    private static int weekOffset(String prefix) {
        if (prefix == null) {
            return 0;
        }
        if (prefix.equals("下下")) {
            return 2;
        }
        if (prefix.startsWith("下")) {
            return 1;
        }
        if (prefix.startsWith("上")) {
            return -1;
        }
        return 0;
    }

    /**
     * The day is counted from today, not from cal, so when a group has two day words the last one
     * wins. Only the date fields are set, so the time already in cal is kept.
     */
    private static void setDay(Calendar cal, Calendar now, int daysFromToday) {
        Calendar day = (Calendar) now.clone();
        day.add(Calendar.DAY_OF_MONTH, daysFromToday);
        cal.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Only calendar days are compared, so a time earlier today still counts as today.
     */
    private static boolean isBeforeToday(Calendar cal, Calendar now) {
        if (cal.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
            return cal.get(Calendar.YEAR) < now.get(Calendar.YEAR);
        }
        return cal.get(Calendar.DAY_OF_YEAR) < now.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * The text with runs of Chinese numerals replaced by digits ("二十三" -> "23",
     * "二零二四" -> "2024"), and for each character of the result the span of the original text
     * it came from.
     */
    private static Normalized normalizeNumbers(String text) {
        StringBuilder out = new StringBuilder();
        List<Integer> starts = new ArrayList<>();
        List<Integer> ends = new ArrayList<>();
        int i = 0;
        while (i < text.length()) {
            int j = i;
            // 十 and 百 are part of a run; any other character ends it.
            while (j < text.length() && "零〇一二两三四五六七八九十百".indexOf(text.charAt(j)) >= 0) {
                j++;
            }
            if (j == i) {
                out.append(text.charAt(i));
                starts.add(i);
                ends.add(i + 1);
                i++;
                continue;
            }
            // Every digit made from a run maps to the whole run, so an expression's span always
            // covers the full original numeral.
            String digits = chineseToDigits(text.substring(i, j));
            for (int k = 0; k < digits.length(); k++) {
                out.append(digits.charAt(k));
                starts.add(i);
                ends.add(j);
            }
            i = j;
        }
        Normalized normalized = new Normalized();
        normalized.text = out.toString();
        normalized.origStart = new int[starts.size()];
        normalized.origEnd = new int[ends.size()];
        for (int k = 0; k < starts.size(); k++) {
            normalized.origStart[k] = starts.get(k);
            normalized.origEnd[k] = ends.get(k);
        }
        return normalized;
    }

    private static int digitOf(char c) {
        switch (c) {
            case '零':
            case '〇':
                return 0;
            case '一':
                return 1;
            case '二':
            case '两':
                return 2;
            case '三':
                return 3;
            case '四':
                return 4;
            case '五':
                return 5;
            case '六':
                return 6;
            case '七':
                return 7;
            case '八':
                return 8;
            case '九':
                return 9;
            default:
                return -1;
        }
    }

    private static String chineseToDigits(String run) {
        // Without 十 or 百, each numeral becomes one digit, so "一二" gives "12".
        if (run.indexOf('十') < 0 && run.indexOf('百') < 0) {
            StringBuilder digits = new StringBuilder();
            for (int k = 0; k < run.length(); k++) {
                digits.append(digitOf(run.charAt(k)));
            }
            return digits.toString();
        }
        int total = 0;
        int current = 0;
        for (int k = 0; k < run.length(); k++) {
            char c = run.charAt(k);
            if (c == '十') {
                // "二十三" gives 20 and then 3, so 23; "十五" gives 15; "三百二十" gives 300 + 20; "一百零五"
                // gives 100, and then 零 and 五 leave current at 5, so 105.
                total += (current == 0 ? 1 : current) * 10;
                current = 0;
            } else if (c == '百') {
                total += (current == 0 ? 1 : current) * 100;
                current = 0;
            } else {
                current = digitOf(c);
            }
        }
        return String.valueOf(total + current);
    }

    /**
     * Normalized: origStart and origEnd are indexed by position in text and give the original span
     * each character came from.
     */
    private static class Normalized {
        String text;
        int[] origStart;
        int[] origEnd;
    }
}
