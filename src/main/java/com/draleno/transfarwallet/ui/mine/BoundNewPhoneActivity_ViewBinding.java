/*
 * ButterKnife binding that fills BoundNewPhoneActivity's checkBox field from the cb_agreed view,
 * using the window's decor view when no source view is given; unbind clears both the field and the
 * target.
 */
package com.draleno.transfarwallet.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draleno.transfarwallet.R;

public class BoundNewPhoneActivity_ViewBinding implements Unbinder {
  private BoundNewPhoneActivity target;

  @UiThread
  public BoundNewPhoneActivity_ViewBinding(BoundNewPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BoundNewPhoneActivity_ViewBinding(BoundNewPhoneActivity target, View source) {
    this.target = target;

    target.checkBox = Utils.findRequiredViewAsType(source, R.id.cb_agreed, "field 'checkBox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BoundNewPhoneActivity target = this.target;
    // A second unbind call fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkBox = null;
  }
}
