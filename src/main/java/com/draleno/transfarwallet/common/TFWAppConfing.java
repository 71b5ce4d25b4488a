/*
 * Holds the app's release version name and integer version code as constants.
 */
package com.draleno.transfarwallet.common;

public class TFWAppConfing {

    public static final String VERSION_NAME="4.8.0";
    public static final int VERSION_CODE=2021120901;
}
