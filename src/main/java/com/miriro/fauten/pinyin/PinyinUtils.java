/*
 * Converts Chinese text to pinyin with pinyin4j, producing whole lowercase toneless syllables,
 * head letters, or an uppercase first letter. Characters above 128 go through PinyinHelper, with
 * only the first reading taken for characters that have several; other characters are copied as
 * they are. The conversion methods share one static StringBuffer, clearing it at the start of each
 * call and returning a new String, so later calls do not alter an earlier result.
 */
package com.miriro.fauten.pinyin;

import android.util.Log;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtils {
    public static StringBuffer buffer = new StringBuffer();


    /**
     * 汉字转换为汉语拼音
     */
    public static String toPinyin(String src) {
        buffer.setLength(0);
        char[] srcArray = src.toCharArray();
        // 设置汉字拼音输出的格式
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (int i = 0; i < srcArray.length; i++) {

            // 非 ASCII 字符按汉字转换
            if (srcArray[i] > 128) {
                try {
                    // 取得当前汉字的所有全拼
                    String[] results = PinyinHelper.toHanyuPinyinStringArray(srcArray[i], format);
                    // A non-ASCII character with no pinyin makes the lookup return null; the
                    // exception that follows is caught and the character is left out.
                    buffer.append(results[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                buffer.append(srcArray[i]);
            }
        }
        return buffer.toString();
    }

    // 取首字符拼音的首字母，无拼音时保留原字符
    public static String getPinyinInitial(String src) {
        buffer.setLength(0);
        // src must be non-empty. This overload uses pinyin4j's default format, but only the first
        // letter of the first reading is kept, so tone marks never reach the output; a first
        // character with no reading, such as an ASCII letter, is copied unchanged.
        char srcArray = src.charAt(0);
        String[] results = PinyinHelper.toHanyuPinyinStringArray(srcArray);
        if (results != null)
            buffer.append(results[0].charAt(0));
        else
            buffer.append(srcArray);
        return buffer.toString();
    }

    /**
     * 汉字转换为汉语拼音首字母，英文字符不变
     *
     * @param chines 汉字
     * @return 拼音
     */
    public static String getPinyinHeadChars(String chines) {
        buffer.setLength(0);
        String regex = "[\\n`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。， 、？]";
        // The listed ASCII and full-width punctuation, along with spaces, is stripped before
        // conversion, so none of it reaches the head letters.
        String cleaned = chines.replaceAll(regex, "");
        char[] srcArray = cleaned.toCharArray();
        // 设置汉字拼音输出的格式
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);

        for (int i = 0; i < srcArray.length; i++) {
            // 非 ASCII 字符按汉字转换
            if (srcArray[i] > 128) {
                try {
                    buffer.append(PinyinHelper.toHanyuPinyinStringArray(srcArray[i], format)[0]
                            .charAt(0));
                    Log.e("", "getPinYinHeadChar11: " + chines);
                } catch (Exception e) {
                    e.printStackTrace();
                    // The retry checks for a null or empty result and falls back to the character
                    // itself, so a character without pinyin is kept here rather than dropped.
                    try {
                        String[] results = PinyinHelper.toHanyuPinyinStringArray(srcArray[i], format);
                        buffer.append(results != null && results.length > 0 && results[0].length() > 0
                                ? results[0].charAt(0) : srcArray[i]);
                    } catch (BadHanyuPinyinOutputFormatCombination badHanyuPinyinOutputFormatCombination) {
                        badHanyuPinyinOutputFormatCombination.printStackTrace();
                    }
                    Log.e("", "getPinYinHeadChar: " + chines);
                }
            } else {
                buffer.append(srcArray[i]);
            }
        }
        return buffer.toString();
    }

    /**
     * 获取大写首字母，非英文字母时返回 Z1
     */
    public static String getFirstLetter(String src) {
        try {
            String s = src.substring(0, 1).toUpperCase();
            String regex = "[A-Z]";
            if (s.matches(regex)) {
                return s;
            }
        } catch (Exception e) {

        }
        // A null or empty src also ends here because the exception is swallowed; for example "bob"
        // gives "B" and "1ab" gives "Z1".
        return "Z1";
    }

    // 获取大写首字母，非英文字母时返回 #
    public static String getFirstLetterOrHash(String src) {
        // Unlike getFirstLetter, nothing catches the exception here, so src must be non-null and
        // non-empty.
        String s = src.substring(0, 1).toUpperCase();
        String regex = "[A-Z]";
        if (s.matches(regex)) {
            return s;
        }
        return "#";
    }
}
