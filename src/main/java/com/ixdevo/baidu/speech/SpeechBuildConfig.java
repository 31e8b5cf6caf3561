/*
 * Fixed build constants for the speech library package: a non-debug release build with empty
 * flavor and version name and version code -1.
 */
package com.ixdevo.baidu.speech;

public final class SpeechBuildConfig {
  public static final boolean DEBUG = false;

  @Deprecated
  public static final String APPLICATION_ID = "com.ixdevo.baidu.speech";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "";

  public static final String LIBRARY_PACKAGE_NAME = "com.ixdevo.baidu.speech";

  public static final String VERSION_NAME = "";

  public static final int VERSION_CODE = -1;
}
