package com.ixdevo.utils;

/**
 * 自动生成的帮助类，用于对 BuildConfig 标志建模
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.ixdevo.utils";
    /**
     * @deprecated 请改用 {@link #LIBRARY_PACKAGE_NAME}。
     */
    @Deprecated
    public static final String APPLICATION_ID = "com.ixdevo.utils";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = -1;
    public static final String VERSION_NAME = "";
}
