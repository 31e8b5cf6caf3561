// Stand-in for the WeChat open SDK (com.tencent.mm.sdk), because it is not served by any registry.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * The app's handle on WeChat.
 */
public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    /** Whether the installed WeChat accepts requests from this SDK. */
    boolean isWXAppSupportAPI();

    /** Hands a request to WeChat; false when it could not be delivered. */
    boolean sendReq(BaseReq req);
}
