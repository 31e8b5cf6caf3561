package com.miriro.fauten.im.model;

import com.google.gson.annotations.SerializedName;
import com.hyphenate.easeui.domain.EaseUser;
import com.miriro.fauten.config.ImageUrlUtils;

import java.io.Serializable;

/**
 * Profile of one IM party, a user (list id starting with "fc") or a group. The server sends the
 * id as "list_id", the name as "nickName" and the avatar path as "image".
 */
public class ImUserInfo implements Serializable {

    @SerializedName("list_id")
    private String listId;
    private String nickName;
    private String image;
    /**
     * Set only from the local store: the profile is shown but should be fetched again.
     */
    private transient boolean needUpdate;

    public String getListId() {
        return listId;
    }

    public void setListId(String listId) {
        this.listId = listId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * The avatar as a full address; a relative server path is put under the host.
     */
    public String getAvatar() {
        return ImageUrlUtils.getImageUrl(image);
    }

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    public EaseUser toEaseUser() {
        EaseUser user = new EaseUser(listId);
        user.setNickname(nickName);
        user.setAvatar(getAvatar());
        return user;
    }
}
