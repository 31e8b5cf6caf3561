/*
 * Holds an int num, an int read_num and a list of time strings: the fields of Datamodels.ExtraBean
 * plus read_num, and likewise not Serializable.
 */
package com.miriro.fauten.http.model;

import java.util.List;

public class Extra {
    private int num;
    private int read_num;
    private List<String> time;

    public int getNum() {
        return num;
    }

    public int getRead_num() {
        return read_num;
    }

    public List<String> getTime() {
        return time;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setRead_num(int read_num) {
        this.read_num = read_num;
    }

    public void setTime(List<String> time) {
        this.time = time;
    }
}
