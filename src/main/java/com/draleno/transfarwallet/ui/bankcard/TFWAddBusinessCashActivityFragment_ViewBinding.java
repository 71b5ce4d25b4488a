/*
 * Connects TFWAddBusinessCashActivityFragment's annotated fields to the views in its layout. Taps
 * on the confirm button and the three picker rows go to onViewClick through debouncing listeners.
 * The four clickable views are also kept here so unbind can remove their listeners after clearing
 * the fragment's fields. unbind may run once; a second call throws.
 */
package com.draleno.transfarwallet.ui.bankcard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draleno.transfarwallet.R;
import com.draleno.uilib.view.RoundButton;

public class TFWAddBusinessCashActivityFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private TFWAddBusinessCashActivityFragment target;

  /**
   * Kept only so unbind can detach this view's click listener.
   */
  private View confirmView;

  private View bankNameView;

  private View provinceCityView;

  private View branchView;

  @UiThread
  public TFWAddBusinessCashActivityFragment_ViewBinding(final TFWAddBusinessCashActivityFragment target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is missing or the view has the wrong type; the quoted text
    // names the field in that error.
    target.imgNextAddBusinessCash1 = Utils.findRequiredViewAsType(source, R.id.img_next_add_business_cash_1, "field 'imgNextAddBusinessCash1'", ImageView.class);
    target.tvBusinessCashBankName = Utils.findRequiredViewAsType(source, R.id.tv_business_cash_bank_name, "field 'tvBusinessCashBankName'", TextView.class);
    target.imgNextAddBusinessCash2 = Utils.findRequiredViewAsType(source, R.id.img_next_add_business_cash_2, "field 'imgNextAddBusinessCash2'", ImageView.class);
    target.tvBusinessCashProvinceCity = Utils.findRequiredViewAsType(source, R.id.tv_business_cash_province_city, "field 'tvBusinessCashProvinceCity'", TextView.class);
    target.imgNextAddBusinessCash3 = Utils.findRequiredViewAsType(source, R.id.img_next_add_business_cash_3, "field 'imgNextAddBusinessCash3'", ImageView.class);
    target.tvBusinessCashSubBranch = Utils.findRequiredViewAsType(source, R.id.tv_business_cash_sub_branch, "field 'tvBusinessCashSubBranch'", TextView.class);
    // One lookup serves both the field and the click wiring, so the view is found, cast,
    // remembered and given a listener.
    view = Utils.findRequiredView(source, R.id.btn_business_cash_confirm, "field 'btnBusinessCashConfirm' and method 'onViewClick'");
    target.btnBusinessCashConfirm = Utils.castView(view, R.id.btn_business_cash_confirm, "field 'btnBusinessCashConfirm'", RoundButton.class);
    confirmView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables them, so a
    // quick double tap on confirm reaches bindBankCard once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // Same pattern for the province and city row.
    view = Utils.findRequiredView(source, R.id.rl_business_cash_province_city, "field 'rlBusinessCashProvinceCity' and method 'onViewClick'");
    target.rlBusinessCashProvinceCity = Utils.castView(view, R.id.rl_business_cash_province_city, "field 'rlBusinessCashProvinceCity'", RelativeLayout.class);
    provinceCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_business_cash_branch, "field 'rlBusinessCashBranch' and method 'onViewClick'");
    target.rlBusinessCashBranch = Utils.castView(view, R.id.rl_business_cash_branch, "field 'rlBusinessCashBranch'", RelativeLayout.class);
    branchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_business_cash_bank_name, "field 'rlBusinessCashBankName' and method 'onViewClick'");
    target.rlBusinessCashBankName = Utils.castView(view, R.id.rl_business_cash_bank_name, "field 'rlBusinessCashBankName'", RelativeLayout.class);
    bankNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TFWAddBusinessCashActivityFragment target = this.target;
    // Stops a second unbind before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the views be released while the fragment object lives on.
    target.imgNextAddBusinessCash1 = null;
    target.tvBusinessCashBankName = null;
    target.imgNextAddBusinessCash2 = null;
    target.tvBusinessCashProvinceCity = null;
    target.imgNextAddBusinessCash3 = null;
    target.tvBusinessCashSubBranch = null;
    target.btnBusinessCashConfirm = null;
    target.rlBusinessCashProvinceCity = null;
    target.rlBusinessCashBranch = null;
    target.rlBusinessCashBankName = null;

    // Listeners come off before the views are forgotten, so their callbacks can no longer reach
    // the fragment.
    confirmView.setOnClickListener(null);
    confirmView = null;
    provinceCityView.setOnClickListener(null);
    provinceCityView = null;
    branchView.setOnClickListener(null);
    branchView = null;
    bankNameView.setOnClickListener(null);
    bankNameView = null;
  }
}
