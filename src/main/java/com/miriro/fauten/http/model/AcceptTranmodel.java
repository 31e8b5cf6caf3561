/*
 * Holds one customer record as plain fields, with a getter and setter for each and no logic
 * between them. Contact details, company and grouping data sit beside numeric ids, statuses and
 * times, with tuid left as an untyped Object. No field is checked or derived, so any value a
 * caller or mapper sets is stored as given.
 */
package com.miriro.fauten.http.model;

public class AcceptTranmodel {

    private String address;
    /**
     * areaId, cityId and provinceId are separate ints, and nothing here ties them together or
     * checks that they agree.
     */
    private int areaId;
    private String cid;
    private int cityId;
    private int clientGrade;
    private int clientSource;
    private int clientStatus;
    private String company;
    private int contact;
    /**
     * createTime, finallyFollowTime, nextFollowTime and updateTime are ints, so each can hold at
     * most 2147483647 and reads 0 when never set.
     */
    private int createTime;
    private String custom;
    private String duty;
    private String email;
    private int finallyFollowTime;
    private String first_name;
    private int follow;
    private int group_id;
    private String group_name;
    private String mobile;
    private String name;
    private int nextFollowTime;
    private String nick_name;
    private int provinceId;
    private String qq;
    private int t;
    private String tab;
    private int third_party_id;
    /**
     * tuid is typed Object, so it holds whatever value is set, including null; callers must check
     * its runtime type before casting.
     */
    private Object tuid;
    private int uid;
    private int updateTime;
    private String wx;

    /**
     * Each getter returns its field unchanged, so an int field never set reads 0 and a String or
     * Object field reads null.
     */
    public String getAddress() {
        return address;
    }

    public int getAreaId() {
        return areaId;
    }

    public String getCid() {
        return cid;
    }

    public int getCityId() {
        return cityId;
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

    public String getCustom() {
        return custom;
    }

    public String getDuty() {
        return duty;
    }

    public String getEmail() {
        return email;
    }

    public int getFinallyFollowTime() {
        return finallyFollowTime;
    }

    /**
     * getFirst_name and the other snake_case accessors keep the underscore, so JavaBeans
     * introspection sees properties named first_name, group_id and so on.
     */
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

    public String getNick_name() {
        return nick_name;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public String getQq() {
        return qq;
    }

    public int getT() {
        return t;
    }

    public String getTab() {
        return tab;
    }

    public int getThird_party_id() {
        return third_party_id;
    }

    /**
     * Returns the same Object reference that was set, with no copy or conversion.
     */
    public Object getTuid() {
        return tuid;
    }

    public int getUid() {
        return uid;
    }

    public int getUpdateTime() {
        return updateTime;
    }

    public String getWx() {
        return wx;
    }

    /**
     * Each setter replaces one field and touches no other, so setters may be called in any order,
     * and repeated calls keep only the last value.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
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

    public void setCustom(String custom) {
        this.custom = custom;
    }

    public void setDuty(String duty) {
        this.duty = duty;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFinallyFollowTime(int finallyFollowTime) {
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

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setT(int t) {
        this.t = t;
    }

    public void setTab(String tab) {
        this.tab = tab;
    }

    public void setThird_party_id(int third_party_id) {
        this.third_party_id = third_party_id;
    }

    /**
     * Accepts any Object, so this class does not limit what type ends up in tuid.
     */
    public void setTuid(Object tuid) {
        this.tuid = tuid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }

    public void setWx(String wx) {
        this.wx = wx;
    }
}
