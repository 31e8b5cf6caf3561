/*
 * Holds a chart's x-axis labels and matching data values, and renders itself as JSON through
 * GsonUtils for logging or transfer.
 */
package com.miriro.fauten.activity.statistics.model;

import com.ixdevo.utils.GsonUtils;

import java.io.Serializable;
import java.util.List;

public class ECahrts implements Serializable {
    private List<String> xAxis;
    private List<Integer> data;
    public  ECahrts(List<String> xAxis,List<Integer> data){
        this.xAxis=xAxis;
        this.data=data;
    }


    @Override
    public String toString() {
        return GsonUtils.toJson(this);
    }
}
