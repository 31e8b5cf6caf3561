/*
 * Mutable holder that gathers one customer's detail into a single object; it has no logic, and
 * each getter returns its field as last set. It does not implement Serializable, though its
 * CustomItem entries do.
 */
package com.miriro.fauten.http.model;

import java.util.List;

/**
 * 本地库中一位客户的详情：基本信息、阶段/级别/来源的显示文本、电话、跟进记录与自定义项。cartetime 为添加时间（毫秒文本）。
 */
public class CustomerDetail {

    /**
     * cid is an int and reads 0 until set; every other field, including the lists, starts null.
     */
    private int cid;
    private String name;
    private String firstName;
    /**
     * cartetime is text, so it has to be parsed before any date arithmetic.
     */
    private String cartetime;
    private String address;
    private String cpAddress;
    private String groupname;
    /**
     * clientSource, clientGrade and clientStatus hold display text, and no ids for them are stored
     * here, so this object alone cannot recover those ids.
     */
    private String clientSource;
    private String clientGrade;
    private String clientStatus;
    /**
     * phone is a list, so a customer can carry several numbers; it is null, not empty, when never
     * set.
     */
    private List<String> phone;
    private String company;
    private String duty;
    /**
     * follow and custom are stored by reference: the setters keep the caller's list and the
     * getters hand back that same list, so changes through either side show in both.
     */
    private List<FollowupItem> follow;
    private List<CustomItem> custom;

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

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getCartetime() {
        return cartetime;
    }

    public void setCartetime(String cartetime) {
        this.cartetime = cartetime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCpAddress() {
        return cpAddress;
    }

    public void setCpAddress(String cpAddress) {
        this.cpAddress = cpAddress;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public String getClientSource() {
        return clientSource;
    }

    public void setClientSource(String clientSource) {
        this.clientSource = clientSource;
    }

    public String getClientGrade() {
        return clientGrade;
    }

    public void setClientGrade(String clientGrade) {
        this.clientGrade = clientGrade;
    }

    public String getClientStatus() {
        return clientStatus;
    }

    public void setClientStatus(String clientStatus) {
        this.clientStatus = clientStatus;
    }

    public List<String> getPhone() {
        return phone;
    }

    public void setPhone(List<String> phone) {
        this.phone = phone;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getDuty() {
        return duty;
    }

    public void setDuty(String duty) {
        this.duty = duty;
    }

    public List<FollowupItem> getFollow() {
        return follow;
    }

    public void setFollow(List<FollowupItem> follow) {
        this.follow = follow;
    }

    public List<CustomItem> getCustom() {
        return custom;
    }

    public void setCustom(List<CustomItem> custom) {
        this.custom = custom;
    }

}
