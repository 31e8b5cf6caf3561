/*
 * Holds award, content and title strings and cleans them on read. getAward reduces award to digits
 * only, and getTitle falls back to content when title is empty.
 */
package com.miriro.fauten.http.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RedBagRainItem implements Serializable {
    private String award;
    private String content;
    private String title;

    public String getAward() {
        // A null award reads as "0", and a digits-only string is returned unchanged.
        if (this.award != null) {
            if (TextUtils.isDigitsOnly(this.award)) {
                return this.award;
            } else {
                // Removes every non-digit character: "+15 pts" becomes "15", "1.5" becomes "15",
                // and "abc" becomes "".
                String regex = "[^0-9]";
                Pattern pattern = Pattern.compile(regex);
                Matcher matcher = pattern.matcher(this.award);
                String result = matcher.replaceAll("").trim();
                return result;
            }
        } else {
            return "0";
        }
    }

    public String getTitle() {
        if (TextUtils.isEmpty(title)) {
            return content;
        }
        return title;
    }
}
