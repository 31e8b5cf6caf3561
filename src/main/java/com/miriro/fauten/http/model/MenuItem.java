/*
 * Pairs a drawable resource id with a string resource id for one menu entry. Both ids are fixed at
 * construction, and the annotations let lint flag ids of the wrong resource type.
 */
package com.miriro.fauten.http.model;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import java.io.Serializable;

public class MenuItem implements Serializable {

    private
    @DrawableRes
    int iconResId;
    private
    @StringRes
    int contentResId;

    public MenuItem(@DrawableRes int iconResId, @StringRes int contentResId) {
        this.iconResId = iconResId;
        this.contentResId = contentResId;
    }

    public int getContentResId() {
        return contentResId;
    }

    public int getIconResId() {
        return iconResId;
    }
}
