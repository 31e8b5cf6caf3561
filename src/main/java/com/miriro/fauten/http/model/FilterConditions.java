/*
 * Holds six lists used as filter conditions: Area entries for area, strings for custom, level,
 * source and step, and Countuser entries for transfer. Each getter returns the stored list itself,
 * so edits made through it change this object. On a new instance, each list is null until its
 * setter runs.
 */
package com.miriro.fauten.http.model;

import java.io.Serializable;
import java.util.List;

public class FilterConditions implements Serializable {
    private List<Area> area;
    private List<String> custom;
    private List<String> level;
    private List<String> source;
    private List<String> step;
    private List<Countuser> transfer;

    public List<Area> getArea() {
        return this.area;
    }

    public List<String> getCustom() {
        return this.custom;
    }

    public List<String> getLevel() {
        return this.level;
    }

    public List<String> getSource() {
        return this.source;
    }

    public List<String> getStep() {
        return this.step;
    }

    public List<Countuser> getTransfer() {
        return this.transfer;
    }

    public void setArea(List<Area> area) {
        this.area = area;
    }

    public void setCustom(List<String> custom) {
        this.custom = custom;
    }

    public void setLevel(List<String> level) {
        this.level = level;
    }

    public void setSource(List<String> source) {
        this.source = source;
    }

    public void setStep(List<String> step) {
        this.step = step;
    }

    public void setTransfer(List<Countuser> transfer) {
        this.transfer = transfer;
    }
}
