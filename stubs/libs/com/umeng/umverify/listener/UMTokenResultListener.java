/*
 * Stand-in for the Umeng one-click sign-in SDK, which no registry serves. The app only declares
 * a field of this type; sign-in services are not rebuilt.
 */
package com.umeng.umverify.listener;

public interface UMTokenResultListener {
}
