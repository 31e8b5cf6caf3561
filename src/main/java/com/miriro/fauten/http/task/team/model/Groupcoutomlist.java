/*
 * Models a nested record: top-level int values plus one ListBean, which holds three lists of
 * nearly identical item classes. Every type is a mutable bean with private fields, matching
 * getters and setters, and no logic or validation. The three item classes differ in one field
 * only: DBean types finallyFollowTime as Object, while ABean and GBean use String. Getters return
 * the stored references, not copies, so every holder shares the same lists.
 */
package com.miriro.fauten.http.task.team.model;

import java.util.List;

/**
 * Every scalar field here is a primitive int, so an unset value reads as 0 and cannot be told
 * apart from a real 0. Only list can be null.
 */
public class Groupcoutomlist {

    private int address;
    /**
     * clientNum, gradeCount and totalCount are stored as given. Nothing ties them to the actual
     * sizes of the three lists inside list.
     */
    private int clientNum;
    private int follow;
    private int grade;
    private int gradeCount;
    private int intention;
    /**
     * The only reference field at this level. getList returns null until setList is called, so
     * callers must check it before reaching the lists.
     */
    private ListBean list;
    /**
     * page and rows are kept exactly as set; nothing checks that they are positive or consistent
     * with totalCount.
     */
    private int page;
    private int rows;
    private int source;
    /**
     * As an int, start_time can hold at most 2147483647. A larger value cannot be stored here
     * without overflow.
     */
    private int start_time;
    private int status;
    private int totalCount;
    private int tuid;

    public int getAddress() {
        return address;
    }

    public int getClientNum() {
        return clientNum;
    }

    public int getFollow() {
        return follow;
    }

    public int getGrade() {
        return grade;
    }

    public int getGradeCount() {
        return gradeCount;
    }

    public int getIntention() {
        return intention;
    }

    /**
     * Returns the stored ListBean itself, so changes made through it are visible to every other
     * holder of this object.
     */
    public ListBean getList() {
        return list;
    }

    public int getPage() {
        return page;
    }

    public int getRows() {
        return rows;
    }

    public int getSource() {
        return source;
    }

    public int getStart_time() {
        return start_time;
    }

    public int getStatus() {
        return status;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getTuid() {
        return tuid;
    }

    public void setAddress(int address) {
        this.address = address;
    }

    public void setClientNum(int clientNum) {
        this.clientNum = clientNum;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public void setGradeCount(int gradeCount) {
        this.gradeCount = gradeCount;
    }

    public void setIntention(int intention) {
        this.intention = intention;
    }

    /**
     * Stores the reference as given. Passing null is accepted and makes getList return null.
     */
    public void setList(ListBean list) {
        this.list = list;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setStart_time(int start_time) {
        this.start_time = start_time;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setTuid(int tuid) {
        this.tuid = tuid;
    }

    /**
     * Groups three lists whose element classes have the same field names. Each list starts null
     * and is replaced whole by its setter, never merged.
     */
    public static class ListBean {
        /**
         * Each list may be null, empty or of any length; nothing here checks size or contents.
         */
        private List<ABean> A;
        private List<DBean> D;
        private List<GBean> G;

        public List<ABean> getA() {
            return A;
        }

        public List<DBean> getD() {
            return D;
        }

        public List<GBean> getG() {
            return G;
        }

        /**
         * Keeps the caller's list object itself, so later edits to that list show through getA.
         * setD and setG behave the same way.
         */
        public void setA(List<ABean> A) {
            this.A = A;
        }

        public void setD(List<DBean> D) {
            this.D = D;
        }

        public void setG(List<GBean> G) {
            this.G = G;
        }

        /**
         * GBean matches ABean field for field and type for type, including finallyFollowTime as a
         * String.
         */
        public static class GBean {

            /**
             * Int fields default to 0 when never set, while String and list fields default to
             * null. A missing value therefore looks different depending on the field's type.
             */
            private int cid;
            private int city;
            private int clientGrade;
            private int clientSource;
            private int clientStatus;
            private String company;
            private int contact;
            /**
             * createTime and nextFollowTime are ints while finallyFollowTime is a String. The
             * three time-named fields are held in different forms and cannot be compared without
             * conversion.
             */
            private int createTime;
            private String duty;
            private String finallyFollowTime;
            private String first_name;
            private int follow;
            private int group_id;
            private String group_name;
            private String mobile;
            private String name;
            private int nextFollowTime;
            private String stage;
            private String tab;
            /**
             * title is a List of unknown element type. Reading gives Object values, and through
             * this reference nothing but null can be added without a cast.
             */
            private List<?> title;

            public int getCid() {
                return cid;
            }

            public int getCity() {
                return city;
            }

            public int getClientGrade() {
                return clientGrade;
            }

            public int getClientSource() {
                return clientSource;
            }

            public int getClientStatus() {
                return clientStatus;
            }

            public String getCompany() {
                return company;
            }

            public int getContact() {
                return contact;
            }

            public int getCreateTime() {
                return createTime;
            }

            public String getDuty() {
                return duty;
            }

            public String getFinallyFollowTime() {
                return finallyFollowTime;
            }

            public String getFirst_name() {
                return first_name;
            }

            public int getFollow() {
                return follow;
            }

            public int getGroup_id() {
                return group_id;
            }

            public String getGroup_name() {
                return group_name;
            }

            public String getMobile() {
                return mobile;
            }

            public String getName() {
                return name;
            }

            public int getNextFollowTime() {
                return nextFollowTime;
            }

            public String getStage() {
                return stage;
            }

            public String getTab() {
                return tab;
            }

            /**
             * Returns the stored list itself. Callers must cast its elements before using them as
             * any specific type.
             */
            public List<?> getTitle() {
                return title;
            }

            public void setCid(int cid) {
                this.cid = cid;
            }

            public void setCity(int city) {
                this.city = city;
            }

            public void setClientGrade(int clientGrade) {
                this.clientGrade = clientGrade;
            }

            public void setClientSource(int clientSource) {
                this.clientSource = clientSource;
            }

            public void setClientStatus(int clientStatus) {
                this.clientStatus = clientStatus;
            }

            public void setCompany(String company) {
                this.company = company;
            }

            public void setContact(int contact) {
                this.contact = contact;
            }

            public void setCreateTime(int createTime) {
                this.createTime = createTime;
            }

            public void setDuty(String duty) {
                this.duty = duty;
            }

            public void setFinallyFollowTime(String finallyFollowTime) {
                this.finallyFollowTime = finallyFollowTime;
            }

            public void setFirst_name(String first_name) {
                this.first_name = first_name;
            }

            public void setFollow(int follow) {
                this.follow = follow;
            }

            public void setGroup_id(int group_id) {
                this.group_id = group_id;
            }

            public void setGroup_name(String group_name) {
                this.group_name = group_name;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setNextFollowTime(int nextFollowTime) {
                this.nextFollowTime = nextFollowTime;
            }

            public void setStage(String stage) {
                this.stage = stage;
            }

            public void setTab(String tab) {
                this.tab = tab;
            }

            public void setTitle(List<?> title) {
                this.title = title;
            }
        }

        /**
         * Structurally a copy of GBean. The three item classes share no common supertype besides
         * Object, so code written for one of them cannot take the others.
         */
        public static class DBean {

            private int cid;
            private int city;
            private int clientGrade;
            private int clientSource;
            private int clientStatus;
            private String company;
            private int contact;
            private int createTime;
            private String duty;
            /**
             * Typed Object here instead of String, so it can hold a String, a number or null.
             * Callers must check its runtime type before use.
             */
            private Object finallyFollowTime;
            private String first_name;
            private int follow;
            private int group_id;
            private String group_name;
            private String mobile;
            private String name;
            private int nextFollowTime;
            private String stage;
            private String tab;
            private List<?> title;

            public int getCid() {
                return cid;
            }

            public int getCity() {
                return city;
            }

            public int getClientGrade() {
                return clientGrade;
            }

            public int getClientSource() {
                return clientSource;
            }

            public int getClientStatus() {
                return clientStatus;
            }

            public String getCompany() {
                return company;
            }

            public int getContact() {
                return contact;
            }

            public int getCreateTime() {
                return createTime;
            }

            public String getDuty() {
                return duty;
            }

            /**
             * Because this returns Object, a caller expecting text must test with instanceof
             * before casting to String.
             */
            public Object getFinallyFollowTime() {
                return finallyFollowTime;
            }

            public String getFirst_name() {
                return first_name;
            }

            public int getFollow() {
                return follow;
            }

            public int getGroup_id() {
                return group_id;
            }

            public String getGroup_name() {
                return group_name;
            }

            public String getMobile() {
                return mobile;
            }

            public String getName() {
                return name;
            }

            public int getNextFollowTime() {
                return nextFollowTime;
            }

            public String getStage() {
                return stage;
            }

            public String getTab() {
                return tab;
            }

            public List<?> getTitle() {
                return title;
            }

            public void setCid(int cid) {
                this.cid = cid;
            }

            public void setCity(int city) {
                this.city = city;
            }

            public void setClientGrade(int clientGrade) {
                this.clientGrade = clientGrade;
            }

            public void setClientSource(int clientSource) {
                this.clientSource = clientSource;
            }

            public void setClientStatus(int clientStatus) {
                this.clientStatus = clientStatus;
            }

            public void setCompany(String company) {
                this.company = company;
            }

            public void setContact(int contact) {
                this.contact = contact;
            }

            public void setCreateTime(int createTime) {
                this.createTime = createTime;
            }

            public void setDuty(String duty) {
                this.duty = duty;
            }

            /**
             * Accepts any object, unlike the String-only setters for this field in GBean and
             * ABean.
             */
            public void setFinallyFollowTime(Object finallyFollowTime) {
                this.finallyFollowTime = finallyFollowTime;
            }

            public void setFirst_name(String first_name) {
                this.first_name = first_name;
            }

            public void setFollow(int follow) {
                this.follow = follow;
            }

            public void setGroup_id(int group_id) {
                this.group_id = group_id;
            }

            public void setGroup_name(String group_name) {
                this.group_name = group_name;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setNextFollowTime(int nextFollowTime) {
                this.nextFollowTime = nextFollowTime;
            }

            public void setStage(String stage) {
                this.stage = stage;
            }

            public void setTab(String tab) {
                this.tab = tab;
            }

            public void setTitle(List<?> title) {
                this.title = title;
            }
        }

        /**
         * Same fields and types as GBean. The notes there on default values, the int time fields
         * and the wildcard title list apply here unchanged.
         */
        public static class ABean {

            private int cid;
            private int city;
            private int clientGrade;
            private int clientSource;
            private int clientStatus;
            private String company;
            private int contact;
            private int createTime;
            private String duty;
            /**
             * A String here, as in GBean, so ABean and GBean items can be handled alike for this
             * field while DBean items cannot.
             */
            private String finallyFollowTime;
            private String first_name;
            private int follow;
            private int group_id;
            private String group_name;
            private String mobile;
            private String name;
            private int nextFollowTime;
            private String stage;
            private String tab;
            private List<?> title;

            public int getCid() {
                return cid;
            }

            public int getCity() {
                return city;
            }

            public int getClientGrade() {
                return clientGrade;
            }

            public int getClientSource() {
                return clientSource;
            }

            public int getClientStatus() {
                return clientStatus;
            }

            public String getCompany() {
                return company;
            }

            public int getContact() {
                return contact;
            }

            public int getCreateTime() {
                return createTime;
            }

            public String getDuty() {
                return duty;
            }

            public String getFinallyFollowTime() {
                return finallyFollowTime;
            }

            public String getFirst_name() {
                return first_name;
            }

            public int getFollow() {
                return follow;
            }

            public int getGroup_id() {
                return group_id;
            }

            public String getGroup_name() {
                return group_name;
            }

            public String getMobile() {
                return mobile;
            }

            public String getName() {
                return name;
            }

            public int getNextFollowTime() {
                return nextFollowTime;
            }

            public String getStage() {
                return stage;
            }

            public String getTab() {
                return tab;
            }

            public List<?> getTitle() {
                return title;
            }

            public void setCid(int cid) {
                this.cid = cid;
            }

            public void setCity(int city) {
                this.city = city;
            }

            public void setClientGrade(int clientGrade) {
                this.clientGrade = clientGrade;
            }

            public void setClientSource(int clientSource) {
                this.clientSource = clientSource;
            }

            public void setClientStatus(int clientStatus) {
                this.clientStatus = clientStatus;
            }

            public void setCompany(String company) {
                this.company = company;
            }

            public void setContact(int contact) {
                this.contact = contact;
            }

            public void setCreateTime(int createTime) {
                this.createTime = createTime;
            }

            public void setDuty(String duty) {
                this.duty = duty;
            }

            public void setFinallyFollowTime(String finallyFollowTime) {
                this.finallyFollowTime = finallyFollowTime;
            }

            public void setFirst_name(String first_name) {
                this.first_name = first_name;
            }

            public void setFollow(int follow) {
                this.follow = follow;
            }

            public void setGroup_id(int group_id) {
                this.group_id = group_id;
            }

            public void setGroup_name(String group_name) {
                this.group_name = group_name;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setNextFollowTime(int nextFollowTime) {
                this.nextFollowTime = nextFollowTime;
            }

            public void setStage(String stage) {
                this.stage = stage;
            }

            public void setTab(String tab) {
                this.tab = tab;
            }

            public void setTitle(List<?> title) {
                this.title = title;
            }
        }
    }
}
