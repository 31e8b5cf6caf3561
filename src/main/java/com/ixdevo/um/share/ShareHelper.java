/*
 * Thin static wrappers over the Umeng share SDK. init configures it for a phone device; share2
 * packs a link, title, description and optional thumbnail into a web card and shares it to one
 * platform, reporting results to the listener. onActivityResult2 passes an activity's result on to
 * the SDK, and release2 releases the SDK instance for a context.
 */
package com.ixdevo.um.share;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareHelper {

    public static void init(Application instance){
        UMConfigure.init(instance, UMConfigure.DEVICE_TYPE_PHONE,"");
    }

    public static void onActivityResult2(Activity activity, int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }

    public static void share2(Activity mActivity, UMImage image, SHARE_MEDIA shareMedia, String shareTitle, String shareDesc, String decodeShareUrl, UMShareListener shareListener) {
        UMWeb web = new UMWeb(decodeShareUrl);
        web.setTitle(shareTitle);//标题
        // A null image just leaves the card without a thumbnail.
        if(null!=image){
            web.setThumb(image);  //缩略图
        }
        web.setDescription(shareDesc);//描述
        new ShareAction(mActivity).setPlatform(shareMedia).withMedia(web).setCallback(shareListener).share();
    }

    public static void release2(Context context) {
        UMShareAPI.get(context).release();
    }
}
