/*
 * Wires a TFWFashionableDetailFragment to its inflated layout. The constructor looks up each view
 * by id, stores it in the fragment's fields and routes taps on the two row layouts to the
 * fragment's onViewClicked. The two clickable views are also kept here so unbind can detach their
 * listeners after clearing the fragment's fields, and unbind may run only once per binding.
 */
package com.draleno.transfarwallet.ui.bill;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.common.widget.BillDetailView;

public class TFWFashionableDetailFragment_ViewBinding implements Unbinder {
  private TFWFashionableDetailFragment target;
  /**
   * Kept apart from the fragment's own field because unbind clears that field before it detaches
   * the listener through this reference.
   */
  private View viewRawOrder;
  private View viewFashionableDetaiList;

  @UiThread
  public TFWFashionableDetailFragment_ViewBinding(TFWFashionableDetailFragment target, View source) {
    this.target = target;

    View view;
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    // Each required lookup throws if the id is absent from source, and the quoted description
    // names the field in the error. This view is fetched untyped first so the same reference
    // serves both the cast field and the listener.
    view = Utils.findRequiredView(source, R.id.rl_raw_order, "field 'rlRawOrder' and method 'onViewClicked'");
    target.rlRawOrder = Utils.castView(view, R.id.rl_raw_order, "field 'rlRawOrder'", RelativeLayout.class);
    viewRawOrder = view;
    // The debouncing listener drops a tap that follows too closely on another; both rows call the
    // same onViewClicked, passing the tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_fashionable_detai_list, "field 'rlFashionableDetaiList' and method 'onViewClicked'");
    target.rlFashionableDetaiList = Utils.castView(view, R.id.rl_fashionable_detai_list, "field 'rlFashionableDetaiList'", RelativeLayout.class);
    viewFashionableDetaiList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.bdvBusinessNumber = Utils.findRequiredViewAsType(source, R.id.bdv_business_Number, "field 'bdvBusinessNumber'", BillDetailView.class);
    target.bdvDate = Utils.findRequiredViewAsType(source, R.id.bdv_date, "field 'bdvDate'", BillDetailView.class);
    target.bdvOrderNumber = Utils.findRequiredViewAsType(source, R.id.bdv_order_number, "field 'bdvOrderNumber'", BillDetailView.class);
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TFWFashionableDetailFragment target = this.target;
    // A null target marks an already-unbound instance, so a second call fails instead of touching
    // stale views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStatus = null;
    target.tvAmount = null;
    target.tvName = null;
    target.rlRawOrder = null;
    target.rlFashionableDetaiList = null;
    target.bdvBusinessNumber = null;
    target.bdvDate = null;
    target.bdvOrderNumber = null;
    target.view = null;

    viewRawOrder.setOnClickListener(null);
    viewRawOrder = null;
    viewFashionableDetaiList.setOnClickListener(null);
    viewFashionableDetaiList = null;
  }
}
