/*
 * Holds team statistics through plain getters and setters. The chart field is an outer list of
 * inner lists of count/date entries, and num is a flat list of integers. Nothing links the two
 * lists, and both stay null until they are set.
 */
package com.miriro.fauten.http.task.team.model;

import java.util.List;

public class TeamStatisticsmodel {

    /**
     * The outer index picks one inner list, and the inner index picks a single count/date entry
     * within it.
     */
    private List<List<ChartBean>> chart;
    private List<Integer> num;

    public List<List<ChartBean>> getChart() {
        return chart;
    }

    public List<Integer> getNum() {
        return num;
    }

    public void setChart(List<List<ChartBean>> chart) {
        this.chart = chart;
    }

    public void setNum(List<Integer> num) {
        this.num = num;
    }

    public static class ChartBean {

        private int count;
        private String date;

        public int getCount() {
            return count;
        }

        public String getDate() {
            return date;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setDate(String date) {
            this.date = date;
        }
    }
}
