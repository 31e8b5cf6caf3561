/*
 * Groups an agency's income view: an AgencyBean, the today, yesterday and total figures as
 * strings, a list of ListBean groups and a list of Withdraw groups. Each ListBean holds an int
 * money, an earnings string and its DataBean rows, so reading goes from the income model to a
 * group and then to its rows.
 */
package com.miriro.fauten.http.task.vip.model;

import java.util.List;

public class AgencyIncomemodel {
    private AgencyBean agency;
    private String today;
    private String total;
    private String yesterday;
    private List<ListBean> list;
    private List<Withdraw> withdraw;


    public AgencyBean getAgency() {
        return agency;
    }

    public String getToday() {
        return today;
    }

    public String getTotal() {
        return total;
    }

    public String getYesterday() {
        return yesterday;
    }

    public void setAgency(AgencyBean agency) {
        this.agency = agency;
    }

    public void setToday(String today) {
        this.today = today;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setYesterday(String yesterday) {
        this.yesterday = yesterday;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

    /**
     * money is an int here while the other models keep money as a String, so values with decimals
     * cannot be held in this field.
     */
    private int money;
    private String earnings;
    /**
     * DataBean here resolves to the top-level DataBean of this package, not to the nested
     * Agentordermodel.DataBean.
     */
    private List<DataBean> data;




        public int getMoney() {
            return money;
        }



        public String getEarnings() {
            return earnings;
        }




        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public void setMoney(int money) {
            this.money = money;
        }


        public void setEarnings(String earnings) {
            this.earnings = earnings;
        }
    }

    public List<Withdraw> getWithdraw() {
        return withdraw;
    }

    public void setWithdraw(List<Withdraw> withdraw) {
        this.withdraw = withdraw;
    }
}
