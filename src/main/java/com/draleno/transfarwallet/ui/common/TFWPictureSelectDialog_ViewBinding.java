/*
 * Connects TFWPictureSelectDialog's three button fields to the same-id views of an inflated
 * layout, and clears them on unbind.
 */
package com.draleno.transfarwallet.ui.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draleno.transfarwallet.R;

public class TFWPictureSelectDialog_ViewBinding implements Unbinder {
  private TFWPictureSelectDialog target;

  @UiThread
  public TFWPictureSelectDialog_ViewBinding(TFWPictureSelectDialog target, View source) {
    this.target = target;

    // Throws when a view with this id is missing or not a Button, so a wrong layout fails here.
    target.btnTakePhoto = Utils.findRequiredViewAsType(source, R.id.btn_take_photo, "field 'btnTakePhoto'", Button.class);
    target.btnPickPhoto = Utils.findRequiredViewAsType(source, R.id.btn_pick_photo, "field 'btnPickPhoto'", Button.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TFWPictureSelectDialog target = this.target;
    // Clearing target first makes a second unbind throw rather than repeat.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnTakePhoto = null;
    target.btnPickPhoto = null;
    target.btnCancel = null;
  }
}
