/*
 * Binds TFWRawOrderFragment's nine view fields to its layout by id and clears them again on
 * unbind. It sets no listeners, so unbind has only fields to release, and it may be called once.
 */
package com.draleno.transfarwallet.ui.bill;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.common.widget.BillDetailView;

public class TFWRawOrderFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and serves as the sign that the binding is still
   * live.
   */
  private TFWRawOrderFragment target;

  @UiThread
  public TFWRawOrderFragment_ViewBinding(TFWRawOrderFragment target, View source) {
    this.target = target;

    // Each lookup throws if source lacks the id or the view has another type, and the quoted text
    // names the field in that error.
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    target.ivPortrait = Utils.findRequiredViewAsType(source, R.id.iv_portrait, "field 'ivPortrait'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
    target.bdvOrderAmount = Utils.findRequiredViewAsType(source, R.id.bdv_order_amount, "field 'bdvOrderAmount'", BillDetailView.class);
    target.bdvPaymentOrder = Utils.findRequiredViewAsType(source, R.id.bdv_payment_order, "field 'bdvPaymentOrder'", BillDetailView.class);
    target.bdvPaymentTerms = Utils.findRequiredViewAsType(source, R.id.bdv_payment_terms, "field 'bdvPaymentTerms'", BillDetailView.class);
    target.bdvCreatTime = Utils.findRequiredViewAsType(source, R.id.bdv_creat_time, "field 'bdvCreatTime'", BillDetailView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TFWRawOrderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind hit the check above and throw rather than null
    // the fields a second time.
    this.target = null;

    target.tvStatus = null;
    target.tvAmount = null;
    target.ivPortrait = null;
    target.tvName = null;
    target.tvMobile = null;
    target.bdvOrderAmount = null;
    target.bdvPaymentOrder = null;
    target.bdvPaymentTerms = null;
    target.bdvCreatTime = null;
  }
}
