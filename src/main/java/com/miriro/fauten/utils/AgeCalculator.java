/*
 * Computes whole years of age from a birthday string, trying the Chinese year-month-day pattern
 * first and the dashed form second. Parsed birth parts and the result sit in static fields that
 * each call overwrites.
 */
package com.miriro.fauten.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AgeCalculator {
    private static int age;
    private static int birthYear, birthMonth, birthDay;
    private static String birthday, ageText;

    public static String calculateAge(String birthDay) {
        birthday = birthDay;
        // Zero marks a failed parse, because storeBirthDate leaves birthYear unchanged when
        // neither format matches.
        birthYear = 0;
        storeBirthDate(birthday, "yyyy年MM月dd日");
        if (birthYear == 0) {
            throw new IllegalArgumentException("Unrecognised birthday: " + birthDay);
        }
        Calendar cal = Calendar.getInstance();
        int nowYear = cal.get(Calendar.YEAR);
        int nowMonth = cal.get(Calendar.MONTH) + 1;
        int nowDay = cal.get(Calendar.DAY_OF_MONTH);

        int yearsUp = nowYear - birthYear;
        int monthsUp = nowMonth - birthMonth;
        int daysUp = nowDay - AgeCalculator.birthDay;
        age = yearsUp;
        // A birth year equal to or later than the current year gives age 0.
        if (yearsUp <= 0) {
            age = 0;
            ageText = String.valueOf(age);
            return ageText;
        }
        // The age is reduced by one while this year's birthday has not yet come: birth month 8 and
        // day 15 against current month 8 and day 10 give a month difference of 0 and a day
        // difference of -5, so a 34-year difference becomes 33.
        if (monthsUp < 0) {
            --age;
        } else if (monthsUp == 0 && daysUp < 0) {
            --age;
        }
        ageText = String.valueOf(age);
        return ageText;
    }

    private static void storeBirthDate(String birthday, String format) {
        try {
            Calendar cal = Calendar.getInstance();
            Date dateBirth = parseDate(birthday, format);
            if (dateBirth == null) {
                // retry once with the dashed date form
                if (!"yyyy-MM-dd".equals(format)) {
                    // Passes the static birthday set by calculateAge; the format check ends the
                    // recursion after the dashed attempt.
                    storeBirthDate(AgeCalculator.birthday, "yyyy-MM-dd");
                }
            } else {
                cal.setTime(dateBirth);
                birthYear = cal.get(Calendar.YEAR);
                birthMonth = cal.get(Calendar.MONTH) + 1;
                birthDay = cal.get(Calendar.DAY_OF_MONTH);
            }
        } catch (Exception e) {
        }
    }

    private static Date parseDate(String source, String format) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            Date date = sdf.parse(source);
            return date;
        } catch (Exception ex) {
            return null;
        }
    }
}
