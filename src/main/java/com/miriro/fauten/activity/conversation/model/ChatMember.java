/*
 * Holds one chat contact parsed from server JSON and exposes its icon as a full URL; it is
 * Serializable, so instances can go into Intent extras.
 */
package com.miriro.fauten.activity.conversation.model;

import com.miriro.fauten.config.ImageUrlUtils;

import java.io.Serializable;

public class ChatMember implements Serializable {

    private String userName;
    private String nickName;

    private String image;
    private String fcmobile;

    public String getImageUrl() {
        return ImageUrlUtils.toFullUrl(image);
    }

    public String getMobile() {
        return fcmobile;
    }

    /**
     * Only a null nickname falls back to the user name; an empty one is returned as is.
     */
    public String getDisplayName() {
        return nickName == null ? userName : nickName;
    }
}
