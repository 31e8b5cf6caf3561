/*
 * Gathers eight lists of client-related records into one mutable container, each list reached
 * through its own getter and setter pair. Each nested static class is a flat record of int and
 * String fields with plain accessors and no logic, validation or derived values. The nested
 * records implement Serializable, but the container class does not. State flows only through the
 * setters and getters: values go in and come out exactly as given, with no ordering between calls
 * and no checks on what is stored.
 */
package com.miriro.fauten.http.model.sqlet;

import java.io.Serializable;
import java.util.List;

/**
 * No constructor is declared, so the implicit no-argument one is used. All eight list fields start
 * as null until their setters run, which means any getter can return null on a fresh instance.
 */
public class Highsasemodels{


    /**
     * Each list field holds the exact reference passed to its setter, not a copy. A caller that
     * later changes that list also changes what this container returns.
     */
    private List<ClientFollowImageSqlBean> clientFollowImageSql;
    private List<ClientGroupMsgBean> clientGroupMsg;
    private List<ClientFollowMsgBean> clientFollowMsg;
    private List<ClientCustomMsgBean> clientCustomMsg;
    private List<ClientSharpMsgBean> clientSharpMsg;
    private List<ClientComMsgBean> clientComMsg;
    private List<ClientmessageBean> clientmessage;




    /**
     * This field is declared apart from the other seven but is handled the same way, through one
     * getter and one setter.
     */
    private List<ClientComImageSqlBean> clientComImageSql;
    /**
     * Returns the stored reference itself, so adding or removing items through the returned list
     * changes this container's contents. The result is null if the setter was never called or was
     * given null.
     */
    public List<ClientComImageSqlBean> getClientComImageSql() {
        return clientComImageSql;
    }

    public List<ClientComMsgBean> getClientComMsg() {
        return clientComMsg;
    }

    public List<ClientCustomMsgBean> getClientCustomMsg() {
        return clientCustomMsg;
    }

    public List<ClientFollowImageSqlBean> getClientFollowImageSql() {
        return clientFollowImageSql;
    }

    public List<ClientFollowMsgBean> getClientFollowMsg() {
        return clientFollowMsg;
    }

    public List<ClientGroupMsgBean> getClientGroupMsg() {
        return clientGroupMsg;
    }

    public List<ClientSharpMsgBean> getClientSharpMsg() {
        return clientSharpMsg;
    }

    public List<ClientmessageBean> getClientmessage() {
        return clientmessage;
    }

    /**
     * Stores the argument without a null check or a copy. Passing null resets the field to its
     * initial state.
     */
    public void setClientComImageSql(List<ClientComImageSqlBean> clientComImageSql) {
        this.clientComImageSql = clientComImageSql;
    }

    public void setClientComMsg(List<ClientComMsgBean> clientComMsg) {
        this.clientComMsg = clientComMsg;
    }

    public void setClientCustomMsg(List<ClientCustomMsgBean> clientCustomMsg) {
        this.clientCustomMsg = clientCustomMsg;
    }

    public void setClientFollowImageSql(List<ClientFollowImageSqlBean> clientFollowImageSql) {
        this.clientFollowImageSql = clientFollowImageSql;
    }

    public void setClientFollowMsg(List<ClientFollowMsgBean> clientFollowMsg) {
        this.clientFollowMsg = clientFollowMsg;
    }

    public void setClientGroupMsg(List<ClientGroupMsgBean> clientGroupMsg) {
        this.clientGroupMsg = clientGroupMsg;
    }

    public void setClientSharpMsg(List<ClientSharpMsgBean> clientSharpMsg) {
        this.clientSharpMsg = clientSharpMsg;
    }

    public void setClientmessage(List<ClientmessageBean> clientmessage) {
        this.clientmessage = clientmessage;
    }

    /**
     * Flat record of id, cid, url and create_time. It has the same shape as
     * ClientFollowImageSqlBean except that it has no gid field.
     */
    public static class ClientComImageSqlBean implements Serializable {
        private int id;
        private int cid;
        private String url;
        /**
         * An int field defaults to 0, so a record whose setter was never called cannot be told
         * apart from one explicitly set to 0. Its range is that of int, at most 2147483647.
         */
        private int create_time;

        public int getCid() {
            return cid;
        }

        public int getCreate_time() {
            return create_time;
        }

        public int getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }

        public void setCid(int cid) {
            this.cid = cid;
        }

        public void setCreate_time(int create_time) {
            this.create_time = create_time;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Flat record with twelve fields that mixes camelCase names (createTime, nextFollow) and
     * snake_case names (third_party_id, web_id). No serialVersionUID is declared, so Java
     * serialization computes one from the class shape. Adding, removing or retyping a field
     * changes that value, and bytes written before the change will then fail to deserialize.
     */
    public static class ClientFollowMsgBean implements Serializable{
        private int id;
        private String userName;
        private int createTime;
        private int clientStatus;
        private int followMode;
        private String content;
        private String image;
        private int nextFollow;
        private int updateTime;
        private int cid;
        /**
         * The accessors keep the underscore, as in getThird_party_id and setThird_party_id, so the
         * JavaBeans property name is third_party_id. Renaming the field or its accessors changes
         * the property name seen by anything that binds values through accessor names.
         */
        private int third_party_id;
        private int web_id;

        public int getId() {
            return id;
        }

        public String getUserName() {
            return userName;
        }

        public int getCreateTime() {
            return createTime;
        }

        public int getClientStatus() {
            return clientStatus;
        }

        public int getFollowMode() {
            return followMode;
        }

        public String getContent() {
            return content;
        }

        public String getImage() {
            return image;
        }

        public int getNextFollow() {
            return nextFollow;
        }

        public int getUpdateTime() {
            return updateTime;
        }

        public int getCid() {
            return cid;
        }

        public int getThird_party_id() {
            return third_party_id;
        }

        public int getWeb_id() {
            return web_id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setCreateTime(int createTime) {
            this.createTime = createTime;
        }

        public void setClientStatus(int clientStatus) {
            this.clientStatus = clientStatus;
        }

        public void setFollowMode(int followMode) {
            this.followMode = followMode;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setNextFollow(int nextFollow) {
            this.nextFollow = nextFollow;
        }

        public void setUpdateTime(int updateTime) {
            this.updateTime = updateTime;
        }

        public void setCid(int cid) {
            this.cid = cid;
        }

        public void setThird_party_id(int third_party_id) {
            this.third_party_id = third_party_id;
        }

        public void setWeb_id(int web_id) {
            this.web_id = web_id;
        }
    }

    /**
     * Flat record of seven fields. Like the other records it carries int cid and web_id fields,
     * but nothing in this class links a record to any other object through those values.
     */
    public static class ClientCustomMsgBean implements Serializable{
        private int createTime;
        /**
         * The underscore spelling carries through to getCu_id and setCu_id, so the property name
         * stays cu_id.
         */
        private int cu_id;
        private String title;
        private String content;
        private int cid;
        private int third_party_id;
        private int web_id;

        public int getCreateTime() {
            return createTime;
        }

        public int getCu_id() {
            return cu_id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public int getCid() {
            return cid;
        }

        public int getThird_party_id() {
            return third_party_id;
        }

        public int getWeb_id() {
            return web_id;
        }

        public void setCreateTime(int createTime) {
            this.createTime = createTime;
        }

        public void setCu_id(int cu_id) {
            this.cu_id = cu_id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCid(int cid) {
            this.cid = cid;
        }

        public void setThird_party_id(int third_party_id) {
            this.third_party_id = third_party_id;
        }

        public void setWeb_id(int web_id) {
            this.web_id = web_id;
        }
    }

    /**
     * Flat record of nine fields. Both age and birthday are stored as separate ints, and no code
     * here derives one from the other or keeps them consistent. Setting birthday leaves age
     * unchanged, and the reverse is also true.
     */
    public static class ClientSharpMsgBean implements Serializable{
        private int age;
        private String sex;
        private int birthday;
        private String character;
        private String hobby;
        private String help;
        private int cid;
        private int web_id;
        /**
         * This is the only field here whose accessors come after all the others, at the end of the
         * class. Ordering has no effect in Java, so moving them is harmless.
         */
        private int updateTime;

        public int getAge() {
            return age;
        }

        public String getSex() {
            return sex;
        }

        public int getBirthday() {
            return birthday;
        }

        public String getCharacter() {
            return character;
        }

        public String getHobby() {
            return hobby;
        }

        public String getHelp() {
            return help;
        }

        public int getCid() {
            return cid;
        }

        public int getWeb_id() {
            return web_id;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setBirthday(int birthday) {
            this.birthday = birthday;
        }

        public void setCharacter(String character) {
            this.character = character;
        }

        public void setHobby(String hobby) {
            this.hobby = hobby;
        }

        public void setHelp(String help) {
            this.help = help;
        }

        public void setCid(int cid) {
            this.cid = cid;
        }

        public void setWeb_id(int web_id) {
            this.web_id = web_id;
        }

        public int getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(int updateTime) {
            this.updateTime = updateTime;
        }
    }

    /**
     * Flat record of eight fields. Industry is an int, and its possible values are not defined
     * anywhere in this class. Image and url are separate String fields with no format check, so
     * either can be null or empty.
     */
    public static class ClientComMsgBean implements Serializable{
        private String image;
        private String url;
        private int industry;
        private String address;
        private String name;
        private int cid;
        private int web_id;
        /**
         * As in ClientSharpMsgBean, the updateTime accessors sit at the end of the class. The
         * field keeps the int default of 0 until its setter is called.
         */
        private int updateTime;

        public String getImage() {
            return image;
        }

        public String getUrl() {
            return url;
        }

        public int getIndustry() {
            return industry;
        }

        public String getAddress() {
            return address;
        }

        public String getName() {
            return name;
        }

        public int getCid() {
            return cid;
        }

        public int getWeb_id() {
            return web_id;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setIndustry(int industry) {
            this.industry = industry;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setCid(int cid) {
            this.cid = cid;
        }

        public void setWeb_id(int web_id) {
            this.web_id = web_id;
        }

        public int getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(int updateTime) {
            this.updateTime = updateTime;
        }
    }

    /**
     * Same shape as ClientComImageSqlBean plus an int gid field. A record built for one class
     * cannot be assigned to the other's list, because the two lists are typed separately in the
     * container.
     */
    public static class ClientFollowImageSqlBean implements Serializable{
        private int id;
        private int cid;
        private int gid;
        private String url;
        /**
         * Named in snake_case, so its accessors are getCreate_time and setCreate_time. Changing
         * either spelling alters the property name.
         */
        private int create_time;

        public int getCid() {
            return cid;
        }

        public int getCreate_time() {
            return create_time;
        }

        public int getGid() {
            return gid;
        }

        public int getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }

        public void setCid(int cid) {
            this.cid = cid;
        }

        public void setCreate_time(int create_time) {
            this.create_time = create_time;
        }

        public void setGid(int gid) {
            this.gid = gid;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Flat record of five fields and the only record type here with no cid or web_id. Top is an
     * int, and no range or meaning is enforced for it.
     */
    public static class ClientGroupMsgBean implements Serializable{
        private int group_id;
        private int top;
        /**
         * The mixed spelling is kept exactly in getClient_editCustomTime and
         * setClient_editCustomTime, so renaming the field also renames that property.
         */
        private int client_editCustomTime;
        private String group_name;
        private String group_content;

        public int getGroup_id() {
            return group_id;
        }

        public int getTop() {
            return top;
        }

        public int getClient_editCustomTime() {
            return client_editCustomTime;
        }

        public String getGroup_name() {
            return group_name;
        }

        public String getGroup_content() {
            return group_content;
        }

        public void setGroup_id(int group_id) {
            this.group_id = group_id;
        }

        public void setTop(int top) {
            this.top = top;
        }

        public void setClient_editCustomTime(int client_editCustomTime) {
            this.client_editCustomTime = client_editCustomTime;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public void setGroup_content(String group_content) {
            this.group_content = group_content;
        }
    }

    /**
     * Flat record of twenty-four fields, the largest here. It mixes fully lowercase names
     * (createtime, updatetime, finallyfollowtime), snake_case names (group_id, nick_name, web_id)
     * and one camelCase name (nextFollowTime). Each field's accessor pair copies its spelling, so
     * property names follow these exact forms.
     */
    public static class ClientmessageBean implements Serializable{
        private int id;
        private String name;
        /**
         * Mobile, wx, qq and email are Strings, so values such as a leading zero or a plus sign
         * are kept as given. Nothing checks their format, and any of them can be null.
         */
        private String mobile;
        private int clientsource;
        /**
         * Both group_id and group_name are stored on the record. No code here keeps group_name in
         * step with group_id or with any ClientGroupMsgBean. Changing one leaves the other as it
         * was.
         */
        private int group_id;
        private String wx;
        private String qq;
        private int clientgrade;
        private int createtime;
        private String email;
        private String address;
        private String company;
        private String duty;
        private int updatetime;
        /**
         * Like createtime and updatetime, this is an int that defaults to 0. A value of 0
         * therefore also covers the case where the setter was never called.
         */
        private int finallyfollowtime;
        private int clientstatus;
        private int contact;
        private int tuid;
        private String nick_name;
        private String group_name;
        /**
         * Cityid and provinceid are independent ints. Nothing here checks that a city belongs to
         * the given province, so any pair of values is accepted.
         */
        private int cityid;
        private int provinceid;
        private int web_id;
        /**
         * This is the only camelCase field in this class, and its accessors, getNextFollowTime and
         * setNextFollowTime, are declared last. The JavaBeans property name is nextFollowTime,
         * unlike the lowercase createtime and updatetime nearby.
         */
        private int nextFollowTime;

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public int getClientsource() {
            return clientsource;
        }

        public int getGroup_id() {
            return group_id;
        }

        public String getWx() {
            return wx;
        }

        public String getQq() {
            return qq;
        }

        public int getClientgrade() {
            return clientgrade;
        }

        public int getCreatetime() {
            return createtime;
        }

        public String getEmail() {
            return email;
        }

        public String getAddress() {
            return address;
        }

        public String getCompany() {
            return company;
        }

        public String getDuty() {
            return duty;
        }

        public int getUpdatetime() {
            return updatetime;
        }

        public int getFinallyfollowtime() {
            return finallyfollowtime;
        }

        public int getClientstatus() {
            return clientstatus;
        }

        public int getContact() {
            return contact;
        }

        public int getTuid() {
            return tuid;
        }

        public String getNick_name() {
            return nick_name;
        }

        public int getId() {
            return id;
        }

        public String getGroup_name() {
            return group_name;
        }

        public int getCityid() {
            return cityid;
        }

        public int getProvinceid() {
            return provinceid;
        }

        public int getWeb_id() {
            return web_id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setClientsource(int clientsource) {
            this.clientsource = clientsource;
        }

        public void setGroup_id(int group_id) {
            this.group_id = group_id;
        }

        public void setWx(String wx) {
            this.wx = wx;
        }

        public void setQq(String qq) {
            this.qq = qq;
        }

        public void setClientgrade(int clientgrade) {
            this.clientgrade = clientgrade;
        }

        public void setCreatetime(int createtime) {
            this.createtime = createtime;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public void setDuty(String duty) {
            this.duty = duty;
        }

        public void setUpdatetime(int updatetime) {
            this.updatetime = updatetime;
        }

        public void setFinallyfollowtime(int finallyfollowtime) {
            this.finallyfollowtime = finallyfollowtime;
        }

        public void setClientstatus(int clientstatus) {
            this.clientstatus = clientstatus;
        }

        public void setContact(int contact) {
            this.contact = contact;
        }

        public void setTuid(int tuid) {
            this.tuid = tuid;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        /**
         * Id is set through setId even though getId is declared among the later getters rather
         * than first. Accessor order has no effect on behaviour.
         */
        public void setId(int id) {
            this.id = id;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public void setCityid(int cityid) {
            this.cityid = cityid;
        }

        public void setProvinceid(int provinceid) {
            this.provinceid = provinceid;
        }

        public void setWeb_id(int web_id) {
            this.web_id = web_id;
        }

        public int getNextFollowTime() {
            return nextFollowTime;
        }

        /**
         * Stores the value as given, with no comparison against createtime or finallyfollowtime. A
         * next-follow time earlier than either one is accepted unchanged.
         */
        public void setNextFollowTime(int nextFollowTime) {
            this.nextFollowTime = nextFollowTime;
        }
    }
}
