/*
 * Compile-time constants describing a release build of the wallet flavor: debug flag, application
 * id, build type, version and an enabled flag.
 */
package com.draleno.transfarwallet;

public final class AppBuildInfo {

    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.draleno.transfarwallet";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "wallet";
    public static final int VERSION_CODE = 2021120901;
    public static final String VERSION_NAME = "4.8.0";
    public static final String IS_ENABLED = "true";
}
