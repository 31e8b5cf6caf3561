/*
 * Holds a team record as plain data: an id, name, code, admin text, look and count values, an int
 * adminStr, and a list of member entries in ListsBean. Every field has a getter and setter with no
 * validation, so unset ints read 0 and unset references read null. count is stored on its own and
 * is never derived from lists, so nothing keeps it equal to the list size.
 */
package com.miriro.fauten.http.task.team.model;

import java.util.List;

public class Teaminfomodel {

    private int id;
    private String name;
    private String code;
    private String admin;
    private int look;
    private int count;
    /**
     * Stored as an int, while admin above is a String. The two are set independently, and no code
     * here relates them.
     */
    private int adminStr;
    public int getLook() {
        return look;
    }
    public void setLook(int look) {
        this.look = look;
    }
    /**
     * getLists returns this same list reference, so a caller that modifies the returned list also
     * modifies the model.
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

    public void setLists(List<ListsBean> lists) {
        this.lists = lists;
    }

    /**
     * Holds one member entry: an int uid plus string profile fields. Unlike
     * Teaminfomodelss.ListsBean, it does not implement Serializable, so Java serialization of it
     * throws NotSerializableException.
     */
    public static class ListsBean {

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
