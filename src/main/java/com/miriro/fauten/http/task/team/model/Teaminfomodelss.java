/*
 * Holds the same team record shape as Teaminfomodel, plus a captain_uid field. It carries id,
 * name, code, admin, count, adminStr, look and a member list, with no validation in any getter or
 * setter. Only the nested ListsBean implements Serializable, not the outer class, so single member
 * entries can be serialized while the whole record cannot.
 */
package com.miriro.fauten.http.task.team.model;

import java.io.Serializable;
import java.util.List;

public class Teaminfomodelss {

    private int id;
    private String name;
    private String code;
    private String admin;
    private int count;
    /**
     * This is the only field here that Teaminfomodel lacks. Like the other ints, it reads 0 when
     * unset.
     */
    private int captain_uid;
    private int adminStr;
    private int look;

    public int getLook() {
        return look;
    }

    public void setLook(int look) {
        this.look = look;
    }

    /**
     * getLists hands back this same reference, so changes a caller makes to the returned list show
     * up in the model.
     */
    private List<ListsBean> lists;

    public int getAdminStr() {
        return adminStr;
    }

    public void setAdminStr(int adminStr) {
        this.adminStr = adminStr;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getAdmin() {
        return admin;
    }

    public int getCount() {
        return count;
    }

    public int getCaptain_uid() {
        return captain_uid;
    }

    public List<ListsBean> getLists() {
        return lists;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setAdmin(String admin) {
        this.admin = admin;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCaptain_uid(int captain_uid) {
        this.captain_uid = captain_uid;
    }

    public void setLists(List<ListsBean> lists) {
        this.lists = lists;
    }

    /**
     * No serialVersionUID is declared, so the JVM computes one from the class's shape. Adding,
     * removing or renaming fields changes that value and stops previously serialized entries from
     * being read back.
     */
    public static class ListsBean implements Serializable{

        /**
         * Every field is an int or a String, both of which are serializable, so the whole entry
         * can be serialized. A new field of a non-serializable type would need to be transient.
         */
        private int uid;
        private String userName;
        private String nickName;
        private String admin;
        private String account;
        private String image;
        private String mobile;

        public int getUid() {
            return uid;
        }

        public String getUserName() {
            return userName;
        }

        public String getNickName() {
            return nickName;
        }

        public String getAdmin() {
            return admin;
        }

        public String getAccount() {
            return account;
        }

        public String getImage() {
            return image;
        }

        public String getMobile() {
            return mobile;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setAdmin(String admin) {
            this.admin = admin;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }


    }
}
