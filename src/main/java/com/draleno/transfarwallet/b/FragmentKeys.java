/*
 * Holds a single fragment tag constant shared across the app.
 */
package com.draleno.transfarwallet.b;

public interface FragmentKeys {

    String FINGER_FRAGMENT_TAG = "fingerFragment";
}
