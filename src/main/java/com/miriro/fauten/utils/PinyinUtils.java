/*
 * Converts text containing Chinese characters to toneless lowercase pinyin using pinyin4j.
 * Characters above 128 are looked up, and characters up to 128 are copied as they are. A looked-up
 * character with no reading gets null from PinyinHelper and is dropped. Where a character has
 * several readings, only the first one returned is used. getIndexLetter walks the characters the
 * same way to reduce a name to a single index letter, and firstLetterOf turns the result into an
 * uppercase letter or "#".
 */
package com.miriro.fauten.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtils {

    public static String getIndexLetter(String text){
        StringBuffer buffer = new StringBuffer();
        char[] chars = text.toCharArray();
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (int i = 0; i < chars.length; i++){
            // Only the first letter of each reading is kept, so "张三" gives "zs" before the
            // filtering below.
            if (chars[i] > 128){
                try {
                    String[] piyins = PinyinHelper.toHanyuPinyinStringArray(chars[i], format);
                    if (piyins != null){
                        buffer.append(piyins[0].charAt(0));
                    }
                } catch (BadHanyuPinyinOutputFormatCombination badHanyuPinyinOutputFormatCombination) {
                    badHanyuPinyinOutputFormatCombination.printStackTrace();
                }
            } else {
                buffer.append(chars[i]);
            }
        }
        String pinyinName = buffer.toString();
        // \W strips everything but letters, digits and underscore, so text made only of
        // punctuation becomes "" and returns "#". "zs" returns "Z", and "3d" returns "#" because
        // its first character is a digit.
        pinyinName = pinyinName.replaceAll("\\W", "").trim();
        return pinyinName.isEmpty() ? "#" : firstLetterOf(pinyinName);
    }

    /**
     * Each reading is appended whole with no separator, so "张三" becomes "zhangsan" and "a张"
     * becomes "azhang".
     */
    public static String toPinyin(String text){
        StringBuffer buffer = new StringBuffer();
        char[] chars = text.toCharArray();
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (int i = 0; i < chars.length; i++){
            if (chars[i] > 128){
                try {
                    String[] result = PinyinHelper.toHanyuPinyinStringArray(chars[i], format);
                    if (result != null){
                        buffer.append(result[0]);
                    }
                } catch (BadHanyuPinyinOutputFormatCombination badHanyuPinyinOutputFormatCombination) {
                    badHanyuPinyinOutputFormatCombination.printStackTrace();
                }
            } else {
                buffer.append(chars[i]);
            }
        }
        return buffer.toString();
    }

    /**
     * Unlike the two methods above, this one trims the text and writes ü as v. It converts only
     * characters in U+4E00 to U+9FA5 and copies every other character. Each character's output is
     * appended twice, so "李a" gives "liliaa". If the format is rejected, the exception ends the
     * loop and the string built so far is returned.
     */
    public static String toPinyinRepeated(String text){

        String pinyinName = "";

        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        char chinese[] = text.trim().toCharArray();

        try {
            for (int i = 0; i < chinese.length; i++) {
                if (Character.toString(chinese[i]).matches("[\\u4E00-\\u9FA5]+")) {
                    pinyinName += PinyinHelper.toHanyuPinyinStringArray(chinese[i], format)[0];
                } else
                    pinyinName += Character.toString(chinese[i]);
                if (Character.toString(chinese[i]).matches("[\\u4E00-\\u9FA5]+")) {
                    pinyinName += PinyinHelper.toHanyuPinyinStringArray(chinese[i], format)[0];
                } else
                    pinyinName += Character.toString(chinese[i]);
            }
        } catch (BadHanyuPinyinOutputFormatCombination combination) {
            combination.printStackTrace();
        }

        return pinyinName;
    }

    /**
     * pinyinName must be non-empty. substring(0, 1) throws StringIndexOutOfBoundsException for "",
     * so getIndexLetter answers "#" itself when every character was dropped above.
     */
    private static String firstLetterOf(String pinyinName){
        String firstLetter = pinyinName.substring(0, 1).toUpperCase();
        if (firstLetter.matches("[A-Z]")){
            return firstLetter;
        }
        return "#";
    }
}
