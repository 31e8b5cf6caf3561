/*
 * Serializable holder for one downloaded personal-details row: age, sex, birthday, character,
 * hobby and help as strings, with cid, web_id and updateTime as ints. Even age and birthday are
 * kept as text, so any numeric use needs a parse first.
 */
package com.miriro.fauten.http.model.sqlet;

import java.io.Serializable;

/**
 * 同步下载的 clientSharpMsg 表一行（个人信息）；birthday 为秒数文本，"0" 表示未设置。
 */
public class ClientSharpMsgBean implements Serializable {

    /**
     * age is a String rather than an int, so it may hold text that is not a number.
     */
    private String age;
    private String sex;
    /**
     * Check for "0" before converting, since that value marks an unset birthday. Long.parseLong
     * turns the text into seconds and throws NumberFormatException on non-numeric text.
     */
    private String birthday;
    private String character;
    private String hobby;
    private String help;
    private int cid;
    private int web_id;
    private int updateTime;

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCharacter() {
        return character;
    }

    public void setCharacter(String character) {
        this.character = character;
    }

    public String getHobby() {
        return hobby;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public String getHelp() {
        return help;
    }

    public void setHelp(String help) {
        this.help = help;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public int getWeb_id() {
        return web_id;
    }

    public void setWeb_id(int web_id) {
        this.web_id = web_id;
    }

    public int getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }

}
