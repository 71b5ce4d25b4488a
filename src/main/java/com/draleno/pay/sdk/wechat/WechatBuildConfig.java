/*
 * Compile-time constants for this module's build: a release, non-debug build with version code
 * 100000 and version name "1.0.0".
 */
package com.draleno.pay.sdk.wechat;

public final class WechatBuildConfig {
  public static final boolean debug = false;
  public static final String packageName = "com.draleno.pay.sdk.wechat";
  @Deprecated
  public static final String legacyPackageName = "com.draleno.pay.sdk.wechat";
  public static final String buildType = "release";
  public static final String flavor = "";
  public static final int versionCode = 100000;
  public static final String versionName = "1.0.0";
}
