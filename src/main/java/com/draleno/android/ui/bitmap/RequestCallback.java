/*
 * Receives a BitmapRequest each time setState changes its state.
 */
package com.draleno.android.ui.bitmap;

public interface RequestCallback {

    public void onRequestStateChanged(BitmapRequest request);

}
