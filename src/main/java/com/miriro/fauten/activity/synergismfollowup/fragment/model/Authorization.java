/*
 * Holds one authorization record as plain fields and exposes it read-only, with two derived
 * values: the image path turned into a full URL, and a display name.
 */
package com.miriro.fauten.activity.synergismfollowup.fragment.model;

import android.text.TextUtils;

import com.miriro.fauten.config.ImageUrlUtils;

import java.io.Serializable;

public class Authorization implements Serializable {
    private String createTime;
    private String image;
    private String name;
    private String nickName;
    private String userName;
    private int status;
    private int uid;

    public String getCreateTime() {
        return createTime;
    }

    public String getImageUrl() {
        return ImageUrlUtils.getFullUrl(image);
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        // TextUtils.isEmpty treats null and "" alike, so a null nickName with userName "li" gives
        // "li"; userName itself may still be null.
        return TextUtils.isEmpty(nickName) ? userName : nickName;
    }

    public String getNickName() {
        return nickName;
    }

    public int getStatus() {
        return status;
    }

    public int getUid() {
        return uid;
    }
}
