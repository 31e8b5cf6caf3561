/*
 * Parses a share-target code case-insensitively and maps it to the social SDK's SHARE_MEDIA
 * constant; null or unknown codes parse to null, and WX takes the WEIXIN default.
 */
package com.miriro.fauten.type;

import com.umeng.socialize.bean.SHARE_MEDIA;

public enum ShareType {
    WX, PY, QQ, KJ;

    public static ShareType parse(String type) {
        try {
            // A null code makes toUpperCase throw, and a code with no matching constant makes
            // valueOf throw; both are caught below and yield null.
            return valueOf(type.toUpperCase());
        } catch (Exception e) {
        }
        return null;
    }

    public SHARE_MEDIA getShareMedia() {
        switch (this) {
            case PY:
                return SHARE_MEDIA.WEIXIN_CIRCLE;
            case QQ:
                return SHARE_MEDIA.QQ;
            case KJ:
                return SHARE_MEDIA.QZONE;
            default:
                return SHARE_MEDIA.WEIXIN;
        }
    }
}
