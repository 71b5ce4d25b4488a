/*
 * ButterKnife view binding for the consent dialog. The constructor looks up the required views in
 * source, assigns tvProtocolDetail, and routes clicks on four views to onViewClicked. unbind
 * clears these references and can run only once.
 */
package com.draleno.transfarwallet.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draleno.transfarwallet.R;

public class TFWAppProtocolDialog_ViewBinding implements Unbinder {
  private TFWAppProtocolDialog target;

  private View viewDisagree;
  private View viewAgree;
  private View viewPrivacyPolicy;
  private View viewAppProtocol;

  @UiThread
  public TFWAppProtocolDialog_ViewBinding(final TFWAppProtocolDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the layout lacks this id, so a missing view fails at bind
    // time rather than later.
    target.tvProtocolDetail = Utils.findRequiredViewAsType(source, R.id.tvProtocolDetail, "field 'tvProtocolDetail'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvAppProtocol, "method 'onViewClicked'");
    viewAppProtocol = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap on Agree does not
    // call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPrivacyPolicy, "method 'onViewClicked'");
    viewPrivacyPolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDisagree, "method 'onViewClicked'");
    viewDisagree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnAgree, "method 'onViewClicked'");
    viewAgree = view;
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
    TFWAppProtocolDialog target = this.target;
    // A second unbind throws, because target was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvProtocolDetail = null;

    // Removing the listeners drops the views' references to the dialog.
    viewAppProtocol.setOnClickListener(null);
    viewAppProtocol = null;
    viewPrivacyPolicy.setOnClickListener(null);
    viewPrivacyPolicy = null;
    viewDisagree.setOnClickListener(null);
    viewDisagree = null;
    viewAgree.setOnClickListener(null);
    viewAgree = null;
  }
}
