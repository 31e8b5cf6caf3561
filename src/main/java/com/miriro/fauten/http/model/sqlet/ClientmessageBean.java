/*
 * Serializable holder for one downloaded customer row, the widest of these row beans. It holds
 * contact channels (mobile, wx, qq, email), company and duty, an address with cityid and
 * provinceid, source, grade, status and group codes, further ids, and several times. Every field
 * is a plain value with a getter and setter, and nothing is computed or checked. The group appears
 * both as group_id and as group_name text, and this class does not keep the two in step.
 */
package com.miriro.fauten.http.model.sqlet;

import java.io.Serializable;

/**
 * 同步下载的 clientmessage 表一行（客户基本信息），字段名即 JSON 键。
 */
public class ClientmessageBean implements Serializable {

    /**
     * id is the row's own int key. At 0 it cannot be told apart from an unset id, because ints
     * default to 0.
     */
    private int id;
    private String name;
    /**
     * mobile is text, not a number, so leading zeros and symbols such as "+" are kept as they are.
     */
    private String mobile;
    /**
     * clientsource, clientgrade, clientstatus and contact are int codes, and this class gives no
     * meaning to their values.
     */
    private int clientsource;
    /**
     * group_id is an int here but a String in ClientGroupMsg, so matching the two needs a
     * conversion.
     */
    private int group_id;
    private String wx;
    private String qq;
    private int clientgrade;
    /**
     * createtime, updatetime and finallyfollowtime are ints, like the other time fields in these
     * beans, so none can exceed 2147483647.
     */
    private int createtime;
    private String email;
    private String address;
    private String company;
    private String duty;
    private int updatetime;
    private int finallyfollowtime;
    private int clientstatus;
    private int contact;
    private int tuid;
    /**
     * nick_name and group_name are display text stored beside the ids. Setting group_id does not
     * update group_name, and setting group_name does not update group_id.
     */
    private String nick_name;
    private String group_name;
    /**
     * cityid and provinceid are separate ints, and nothing checks that the city lies within the
     * province.
     */
    private int cityid;
    private int provinceid;
    private int web_id;
    /**
     * nextFollowTime is the only camelCase field in this class, while the rest are lowercase or
     * snake_case. Keep the name exactly as written, since no annotation maps it to another key.
     */
    private int nextFollowTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public int getClientsource() {
        return clientsource;
    }

    public void setClientsource(int clientsource) {
        this.clientsource = clientsource;
    }

    public int getGroup_id() {
        return group_id;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public String getWx() {
        return wx;
    }

    public void setWx(String wx) {
        this.wx = wx;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public int getClientgrade() {
        return clientgrade;
    }

    public void setClientgrade(int clientgrade) {
        this.clientgrade = clientgrade;
    }

    public int getCreatetime() {
        return createtime;
    }

    public void setCreatetime(int createtime) {
        this.createtime = createtime;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public int getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(int updatetime) {
        this.updatetime = updatetime;
    }

    public int getFinallyfollowtime() {
        return finallyfollowtime;
    }

    public void setFinallyfollowtime(int finallyfollowtime) {
        this.finallyfollowtime = finallyfollowtime;
    }

    public int getClientstatus() {
        return clientstatus;
    }

    public void setClientstatus(int clientstatus) {
        this.clientstatus = clientstatus;
    }

    public int getContact() {
        return contact;
    }

    public void setContact(int contact) {
        this.contact = contact;
    }

    public int getTuid() {
        return tuid;
    }

    public void setTuid(int tuid) {
        this.tuid = tuid;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public int getCityid() {
        return cityid;
    }

    public void setCityid(int cityid) {
        this.cityid = cityid;
    }

    public int getProvinceid() {
        return provinceid;
    }

    public void setProvinceid(int provinceid) {
        this.provinceid = provinceid;
    }

    public int getWeb_id() {
        return web_id;
    }

    public void setWeb_id(int web_id) {
        this.web_id = web_id;
    }

    public int getNextFollowTime() {
        return nextFollowTime;
    }

    public void setNextFollowTime(int nextFollowTime) {
        this.nextFollowTime = nextFollowTime;
    }

}
