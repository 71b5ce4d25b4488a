/*
 * Build constants: debug mode off, the version name and the application package id.
 */
package com.draleno.transfarwallet.common;

public class TFWBuildConfig {
    public static final boolean IS_DEBUG=false;

    public static final String VERSION_NAME="4.8.0";


    public static final String APPLICATION_ID="com.draleno.transfarwallet";
}
