// Stand-in for the WeChat open SDK (com.tencent.mm.sdk), because it is not served by any registry.
package com.tencent.mm.sdk.modelbase;

/**
 * A request the app hands to WeChat through IWXAPI.sendReq.
 */
public abstract class BaseReq {
    public String transaction;

    /** Whether every field WeChat needs is present. */
    public abstract boolean checkArgs();
}
