/*
 * Holds one flat record whose fields are all Strings except the boolean isfirst, exposed through
 * plain getters and setters with no logic. Unlike the item classes in Groupcoutomlist, its ids and
 * time-named fields are text rather than ints.
 */
package com.miriro.fauten.http.task.team.model;

public class Hightsealistmodel {
    /**
     * cid
     * name
     * mobile
     * contact
     * duty
     * company
     * group_id
     * group_name
     * first_name
     * finallyFollowTime
     * nextFollowTime
     * createTime
     * follow
     * clientStatus
     * clientGrade
     * clientSource
     * tab
     * uName
     * isfirst
     * title
     */

    private String cid;
    /**
     * Every String field starts as null until its setter runs, so callers must handle null
     * separately from empty text.
     */
    private String name;
    private String mobile;
    private String contact;
    private String duty;
    private String company;
    /**
     * createTime, finallyFollowTime and nextFollowTime are all Strings, so their format is
     * whatever the setter received; nothing here parses or checks them.
     */
    private String createTime;
    /**
     * group_id is text here, while the item classes in Groupcoutomlist hold group_id as an int.
     * Moving values between them needs an explicit conversion.
     */
    private String group_id;//集团id
    private String group_name;//集团名称
    private String first_name;
    private String finallyFollowTime;//跟进时间
    private String nextFollowTime;//下一次跟进时间
    private String clientStatus;//客户状态
    private String clientGrade;//客户等级
    private String clientSource;//客户来源
    private String follow;//拥有人
    private String tab;

    /**
     * Reads the uName field, which is declared further down. It returns null until setuName is
     * called.
     */
    public String getuName() {
        return uName;
    }

    public void setuName(String uName) {
        this.uName = uName;
    }

    private String uName;

    /**
     * isfirst is the only primitive field, so it reads false until set. Its accessors are named
     * isIsfirst and setIsfirst.
     */
    private boolean isfirst;//是否是第一个

    /**
     * A single String here, where the Groupcoutomlist item classes keep title as a list.
     */
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isIsfirst() {
        return isfirst;
    }

    public void setIsfirst(boolean isfirst) {
        this.isfirst = isfirst;
    }



    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getFinallyFollowTime() {
        return finallyFollowTime;
    }

    public void setFinallyFollowTime(String finallyFollowTime) {
        this.finallyFollowTime = finallyFollowTime;
    }

    public String getNextFollowTime() {
        return nextFollowTime;
    }

    public void setNextFollowTime(String nextFollowTime) {
        this.nextFollowTime = nextFollowTime;
    }

    public String getClientStatus() {
        return clientStatus;
    }

    public void setClientStatus(String clientStatus) {
        this.clientStatus = clientStatus;
    }

    public String getClientGrade() {
        return clientGrade;
    }

    public void setClientGrade(String clientGrade) {
        this.clientGrade = clientGrade;
    }

    public String getClientSource() {
        return clientSource;
    }

    public void setClientSource(String clientSource) {
        this.clientSource = clientSource;
    }

    public String getFollow() {
        return follow;
    }

    public void setFollow(String follow) {
        this.follow = follow;
    }

    public String getTab() {
        return tab;
    }

    public void setTab(String tab) {
        this.tab = tab;
    }
}
