/*
 * Holds one chat group parsed from server JSON; getImageUrl turns the stored relative icon path
 * into a full URL through ImageUrlUtils, and the class is Serializable, so it can go into Intent
 * extras.
 */
package com.miriro.fauten.activity.conversation.model;

import com.miriro.fauten.config.ImageUrlUtils;

import java.io.Serializable;

/**
 * 群组的实体
 */
public class Group implements Serializable {

    /**
     * 群的ID
     */
    private String group_id;

    /**
     * 群的名字
     */
    private String name;

    /**
     * 群的图标的相对地址
     */
    private String image;

    public String getImageUrl() {
        return ImageUrlUtils.toFullUrl(image);
    }

    public String getGroupId() {
        return group_id;
    }

    public String getName() {
        return name;
    }
}
