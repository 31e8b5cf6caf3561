/*
 * Holds one account's data: contact details, token and uid, IM credentials, a schedule count, a
 * serve string and a list of UserConfigBean settings. getImUser builds a fresh ImUserInfo from
 * nickName, imUserName and the image resolved through ImageUrlUtils. getNickName falls back to
 * mobile when nickName is empty. Fields without setters, such as token, uid and the IM
 * credentials, can only be filled by reflection.
 */
package com.miriro.fauten.http.model;

import android.text.TextUtils;

import com.miriro.fauten.config.ImageUrlUtils;
import com.miriro.fauten.im.model.ImUserInfo;

import java.io.Serializable;
import java.util.List;

public class LoginInfo implements Serializable {
    private String mobile;
    private String token;
    private int uid;
    private String nickName;
    private String image;
    private String email;
    /**
     * Stored as a raw string; this class never parses it.
     */
    private String data_update_time;

    /**
     * Neither IM field has a setter. imUserName also becomes the list id of the user built in
     * getImUser.
     */
    private String imUserName;
    private String imPwd;

    private int scheduleNum;
    private String serve;

    private List<UserConfigBean> user_config;

    public String getData_update_time() {
        return data_update_time;
    }

    public String getEmail() {
        return email;
    }

    public String getImPwd() {
        return imPwd;
    }

    /**
     * Each call returns a new, separate ImUserInfo, so edits to it do not flow back here. nickName
     * is copied raw, without the mobile fallback that getNickName applies, so it can still be null
     * or empty.
     */
    public ImUserInfo getImUser() {
        ImUserInfo user = new ImUserInfo();
        user.setNickName(nickName);
        user.setListId(imUserName);
        // The stored image is passed through ImageUrlUtils.getImageUrl rather than used directly,
        // so ImUserInfo receives whatever that helper returns for it.
        user.setImage(ImageUrlUtils.getImageUrl(image));
        return user;
    }

    public String getImUserName() {
        return imUserName;
    }

    public String getImage() {
        return image;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickName() {
        // Example: nickName null or "" with mobile "555" returns "555", while nickName "Ann"
        // returns "Ann". If both are empty, the result is the mobile value, which may itself be
        // null.
        return TextUtils.isEmpty(nickName) ? mobile : nickName;
    }

    public int getScheduleNum() {
        return scheduleNum;
    }

    public String getServe() {
        return serve;
    }

    public String getToken() {
        return token;
    }

    public int getUid() {
        return uid;
    }

    /**
     * Returns the stored list itself, so edits by the caller change this object.
     */
    public List<UserConfigBean> getUser_config() {
        return user_config;
    }

    public void setData_update_time(String data_update_time) {
        this.data_update_time = data_update_time;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setScheduleNum(int scheduleNum) {
        this.scheduleNum = scheduleNum;
    }

    public void setServe(String serve) {
        this.serve = serve;
    }

    public void setUser_config(List<UserConfigBean> user_config) {
        this.user_config = user_config;
    }

    /**
     * Static so it can be created without an outer LoginInfo, and Serializable because serializing
     * a LoginInfo also writes every element of user_config.
     */
    public static class UserConfigBean implements Serializable {

        /**
         * id is an int, while value, remark, title and content are free strings with no checks.
         */
        private int id;
        private String value;
        private String remark;
        private String title;
        private String content;

        public String getContent() {
            return content;
        }

        public int getId() {
            return id;
        }

        public String getRemark() {
            return remark;
        }

        public String getTitle() {
            return title;
        }

        public String getValue() {
            return value;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
