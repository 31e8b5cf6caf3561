/*
 * Holds a team statistics payload in three independent parts. chart is an outer list of inner
 * lists of count/date entries, funnel is a flat list of per-status counts, and num is a flat list
 * of integers. It mirrors TeamStatisticsmodel with funnel added, but its ChartBean is a separate
 * nested type, so chart entries from the two classes cannot be assigned to each other.
 */
package com.miriro.fauten.http.task.team.model;

import java.util.List;

public class Teaminfotjmodel {

    private List<List<ChartBean>> chart;
    private List<FunnelBean> funnel;
    private List<Integer> num;

    public List<List<ChartBean>> getChart() {
        return chart;
    }

    public List<FunnelBean> getFunnel() {
        return funnel;
    }

    public List<Integer> getNum() {
        return num;
    }

    public void setChart(List<List<ChartBean>> chart) {
        this.chart = chart;
    }

    public void setFunnel(List<FunnelBean> funnel) {
        this.funnel = funnel;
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

    /**
     * Each entry pairs two int status values with a count. No code here relates clientStatusId to
     * clientStatus, and unset values read 0.
     */
    public static class FunnelBean {

        private int clientStatusId;
        private int clientStatus;
        private int count;

        public int getClientStatusId() {
            return clientStatusId;
        }

        public int getClientStatus() {
            return clientStatus;
        }

        public int getCount() {
            return count;
        }

        public void setClientStatusId(int clientStatusId) {
            this.clientStatusId = clientStatusId;
        }

        public void setClientStatus(int clientStatus) {
            this.clientStatus = clientStatus;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
