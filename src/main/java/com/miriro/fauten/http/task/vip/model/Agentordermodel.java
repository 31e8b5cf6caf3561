/*
 * Describes one page of order records: current_page, per_page and total, plus a list of the nested
 * DataBean rows. Each row gives an order's number, creation time, money, discount, serveId and the
 * user's name, nickname and mobile. All row values are strings, stored as set.
 */
package com.miriro.fauten.http.task.vip.model;

import java.util.List;

public class Agentordermodel {
    /**
     * current_page is kept as a String while per_page and total are ints, so comparing or stepping
     * the page number needs it parsed first.
     */
    private String current_page;
    private int per_page;
    private int total;
    private List<DataBean> data;

    public String getCurrent_page() {
        return current_page;
    }

    public List<DataBean> getData() {
        return data;
    }

    public int getPer_page() {
        return per_page;
    }

    public int getTotal() {
        return total;
    }

    public void setCurrent_page(String current_page) {
        this.current_page = current_page;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setPer_page(int per_page) {
        this.per_page = per_page;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * This nested DataBean shadows the top-level DataBean of the same package inside
     * Agentordermodel, so data holds these order rows, not the income rows used by
     * AgencyIncomemodel.ListBean.
     */
    public static class DataBean {
        private String discount;
        private String serveId;
        private String mobile;
        private String nickName;
        private String orderNo;
        /**
         * createTime is a String here, unlike the int create_time in Withdrawlist.
         */
        private String createTime;
        private String userName;
        private String money;

        public String getCreateTime() {
            return createTime;
        }

        public String getDiscount() {
            return discount;
        }

        public String getMobile() {
            return mobile;
        }

        public String getMoney() {
            return money;
        }

        public String getNickName() {
            return nickName;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getServeId() {
            return serveId;
        }

        public String getUserName() {
            return userName;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setServeId(String serveId) {
            this.serveId = serveId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
}
