package com.miriro.fauten.config;

import android.text.TextUtils;

import com.ixdevo.utils.ActivityRouter;
import com.miriro.fauten.http.HostProvider;

/**
 * Turns the server's relative paths into full addresses, and builds the router commands of the
 * web pages the app shows.
 */
public final class ImageUrlUtils {

    private ImageUrlUtils() {
    }

    /**
     * An empty path gives "", an absolute address is kept, anything else is put under the host.
     */
    public static String getImageUrl(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        if (path.startsWith("http://") || path.startsWith("https://") || path.startsWith("file:")) {
            return path;
        }
        return HostProvider.getHost() + (path.startsWith("/") ? path : "/" + path);
    }

    public static String getFullUrl(String path) {
        return getImageUrl(path);
    }

    public static String toFullUrl(String path) {
        return getImageUrl(path);
    }

    public static String userAgreementUrl() {
        return webPage("/page/agreement", "使用协议");
    }

    public static String privacyPolicyUrl() {
        return webPage("/page/privacy", "隐私政策");
    }

    public static String getInviteUrl() {
        return webPage("/page/invite", "邀请好友");
    }

    public static String getRecommendRewardUrl() {
        return webPage("/page/recommend_reward", "推荐有奖");
    }

    public static String getSoftFeatureUrl() {
        return webPage("/page/soft_feature", "软件功能");
    }

    public static String getUseHelpUrl() {
        return webPage("/page/use_help", "使用帮助");
    }

    private static String webPage(String path, String title) {
        return new ActivityRouter.Builder("web_activity")
                .putParam("url", HostProvider.getHost() + path)
                .putParam("title", title)
                .build();
    }
}
