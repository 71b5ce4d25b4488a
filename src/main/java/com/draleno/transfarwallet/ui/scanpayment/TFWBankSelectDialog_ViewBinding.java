/*
 * Binds TFWBankSelectDialog's recyclerView field to its view in the inflated layout and clears
 * that field again on unbind.
 */
package com.draleno.transfarwallet.ui.scanpayment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draleno.transfarwallet.R;

public class TFWBankSelectDialog_ViewBinding implements Unbinder {

  private TFWBankSelectDialog target;

  @UiThread
  public TFWBankSelectDialog_ViewBinding(TFWBankSelectDialog target, View source) {
    this.target = target;

    // Fails with an exception if the layout has no view with this id or the view is not a
    // RecyclerView.
    target.recyclerView = Utils
        .findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'",
            RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TFWBankSelectDialog target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.recyclerView = null;
  }
}
