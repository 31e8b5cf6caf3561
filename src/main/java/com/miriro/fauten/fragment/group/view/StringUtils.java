/*
 * Formats numbers as plain text with a cap on decimal places, no thousands separators and no
 * trailing zeros, using the default locale's NumberFormat.
 */
package com.miriro.fauten.fragment.group.view;

import java.text.NumberFormat;

public class StringUtils {

    public static String double2String(double n,int digits ){
        NumberFormat formatter = NumberFormat.getNumberInstance();
        // NumberFormat rounds half-even by default, so 12.5 with 0 digits gives 12.
        formatter.setMaximumFractionDigits(digits);
        //No thousands grouping
        formatter.setGroupingUsed(false);
        String s = formatter.format(n);
        if(s.contains(".")){
            String zhengshubufen = s.split("\\.")[0];
            String xiaoshubufen = s.split("\\.")[1];
            // Walks the fraction from its last digit back to the first non-zero one: 3.10 gives
            // 3.1, and an all-zero fraction leaves just the integer part.
            for (int i = xiaoshubufen.length(); i > 0; i--) {
                String item = xiaoshubufen.substring(i - 1, i);
                if (item.equals("0")) {

                } else {
                    return zhengshubufen+"."+ xiaoshubufen.substring(0, i);
                }
            }

            return zhengshubufen ;
        }else{
            return s+"";
        }
    }

    public static String double2String(Double d, int digits, String zero) {
        // A null value yields the caller's placeholder instead of a number.
        if(d==null)
            return zero;

       return double2String(d.doubleValue(),digits);
    }

}
