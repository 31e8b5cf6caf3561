/*
 * Reply model for the team-accredit list: a top-level data array of DataBean records. Each record
 * describes one shared customer (name, first_name, mobile, duty, company, tab) together with its
 * cid and acId. data starts as null until set, so check it for null before iterating.
 */
package com.miriro.fauten.http.task.team.model;

import java.util.List;

/**
 * The customers the user has put into a team's coordination follow-up (v2/Team/myAccredit). Each
 * record carries its accredit id, needed to withdraw it again.
 */
public class Myxtmodel {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * acId is the value DeleteTeamMembersTask sends to withdraw a record. For several records
         * the ids are joined with commas, so records with acId 12 and 15 give "12,15".
         */
        private int acId;
        private int cid;
        private String name;
        /**
         * first_name is stored apart from name, and this class does not derive either one from the
         * other.
         */
        private String first_name;
        private String mobile;
        private String duty;
        private String company;
        /**
         * tab is kept as free text, and this class gives it no structure.
         */
        private String tab;

        public int getAcId() {
            return acId;
        }

        public void setAcId(int acId) {
            this.acId = acId;
        }

        public int getCid() {
            return cid;
        }

        public void setCid(int cid) {
            this.cid = cid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getFirst_name() {
            return first_name;
        }

        public void setFirst_name(String first_name) {
            this.first_name = first_name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getDuty() {
            return duty;
        }

        public void setDuty(String duty) {
            this.duty = duty;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getTab() {
            return tab;
        }

        public void setTab(String tab) {
            this.tab = tab;
        }
    }
}
