/*
 * Connects TFWAddCreditMsgCodeFragment to its layout. The constructor looks up each bound view in
 * source, assigns it to the fragment's field, and routes clicks on the resend label and the
 * confirm button to onViewClick through debouncing listeners. unbind clears the fields and
 * detaches both listeners; a second call throws IllegalStateException.
 */
package com.draleno.transfarwallet.ui.credit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draleno.transfarwallet.R;
import com.draleno.uilib.view.RoundButton;

public class TFWAddCreditMsgCodeFragment_ViewBinding implements Unbinder {
  private TFWAddCreditMsgCodeFragment target;

  /**
   * Kept so unbind can remove the click listener from the resend label.
   */
  private View viewGetCode;

  private View viewConfirm;

  @UiThread
  public TFWAddCreditMsgCodeFragment_ViewBinding(final TFWAddCreditMsgCodeFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description when the id is missing from source, so a layout
    // without the view stops binding at once.
    view = Utils.findRequiredView(source, R.id.tv_credit_pay_get_code, "field 'tvCreditPayGetCode' and method 'onViewClick'");
    target.tvCreditPayGetCode = Utils.castView(view, R.id.tv_credit_pay_get_code, "field 'tvCreditPayGetCode'", TextView.class);
    viewGetCode = view;
    // DebouncingOnClickListener ignores a click that follows another too quickly, so a double tap
    // does not call onViewClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.centerLineCreditPayGetCode = Utils.findRequiredView(source, R.id.center_line_credit_pay_get_code, "field 'centerLineCreditPayGetCode'");
    view = Utils.findRequiredView(source, R.id.btn_credit_valid_code_confirm, "field 'btnCreditValidCodeConfirm' and method 'onViewClick'");
    target.btnCreditValidCodeConfirm = Utils.castView(view, R.id.btn_credit_valid_code_confirm, "field 'btnCreditValidCodeConfirm'", RoundButton.class);
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.editCreditPayValidCode = Utils.findRequiredViewAsType(source, R.id.edit_credit_pay_valid_code, "field 'editCreditPayValidCode'", EditText.class);
    target.tvMobileNumberCreditGetCode = Utils.findRequiredViewAsType(source, R.id.tv_mobile_number_credit_get_code, "field 'tvMobileNumberCreditGetCode'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TFWAddCreditMsgCodeFragment target = this.target;
    // target is cleared first, so any later call fails here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's countdown handler checks tvCreditPayGetCode for null, which relies on this
    // reset.
    target.tvCreditPayGetCode = null;
    target.centerLineCreditPayGetCode = null;
    target.btnCreditValidCodeConfirm = null;
    target.editCreditPayValidCode = null;
    target.tvMobileNumberCreditGetCode = null;

    viewGetCode.setOnClickListener(null);
    viewGetCode = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
