/*
 * Connects the dialog's three text views and two buttons to an inflated layout, and undoes that in
 * unbind. Both buttons send clicks to onViewClicked, which tells them apart by view id.
 */
package com.draleno.transfarwallet.ui.deposit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draleno.transfarwallet.R;

public class TFWDepositFeeDialog_ViewBinding implements Unbinder {
  private TFWDepositFeeDialog target;

  private View view2131296341;

  private View view2131296356;

  @UiThread
  public TFWDepositFeeDialog_ViewBinding(final TFWDepositFeeDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the layout lacks the id or the view has another type.
    target.tvFee = Utils.findRequiredViewAsType(source, R.id.tvFee, "field 'tvFee'", TextView.class);
    target.tvTotalAmount = Utils.findRequiredViewAsType(source, R.id.tvTotalAmount, "field 'tvTotalAmount'", TextView.class);
    target.tvFeePayAccount = Utils.findRequiredViewAsType(source, R.id.tvFeePayAccount, "field 'tvFeePayAccount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_deposit_close, "method 'onViewClicked'");
    view2131296341 = view;
    // The debouncing listener drops clicks that arrive right after one it has handled, so a double
    // tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pop_cash, "method 'onViewClicked'");
    view2131296356 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TFWDepositFeeDialog target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFee = null;
    target.tvTotalAmount = null;
    target.tvFeePayAccount = null;

    // Removing the listeners drops the buttons' references to the dialog after unbinding.
    view2131296341.setOnClickListener(null);
    view2131296341 = null;
    view2131296356.setOnClickListener(null);
    view2131296356 = null;
  }
}
