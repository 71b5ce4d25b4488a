/*
 * Connects the fragment's annotated fields to views in the inflated layout and sends clicks from
 * four of them to onViewClick, then undoes all of it in unbind. The constructor looks up each view
 * by id and casts it to the type the field expects; the four clickable views are also kept here so
 * their listeners can be removed later. Calling unbind clears the fragment's view fields and these
 * listeners and detaches the target, so a second call fails.
 */
package com.draleno.transfarwallet.ui.credit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draleno.transfarwallet.R;
import com.draleno.uilib.view.RoundButton;

public class TFWAddCreditPayActivityFragment_ViewBinding implements Unbinder {
  private TFWAddCreditPayActivityFragment target;

  /**
   * Kept only so unbind can remove the click listener it installed on this view.
   */
  private View viewEditCreditActiveDate;

  private View viewImgCreditDateHint;

  private View viewImgCreditBackNumber;

  private View viewButtonCreditPayNext;

  /**
   * Each lookup is required: a missing id or wrong view type throws at once, with a message naming
   * the field and, for clickable views, the onViewClick method.
   */
  @UiThread
  public TFWAddCreditPayActivityFragment_ViewBinding(final TFWAddCreditPayActivityFragment target,
      View source) {
    this.target = target;

    View view;
    target.tvCreditCardType = Utils.findRequiredViewAsType(source, R.id.tv_credit_card_type, "field 'tvCreditCardType'", TextView.class);
    target.rlTopAddCreditPay = Utils.findRequiredViewAsType(source, R.id.rl_top_add_credit_pay, "field 'rlTopAddCreditPay'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.edit_credit_active_date, "field 'editCreditActiveDate' and method 'onViewClick'");
    target.editCreditActiveDate = Utils.castView(view, R.id.edit_credit_active_date, "field 'editCreditActiveDate'", EditText.class);
    viewEditCreditActiveDate = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession, which keeps
    // double taps on Next from starting two bind requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.rlActiveDateAddCreditPay = Utils.findRequiredViewAsType(source, R.id.rl_active_date_add_credit_pay, "field 'rlActiveDateAddCreditPay'", RelativeLayout.class);
    target.editCreditPayLastNumberOfCard = Utils.findRequiredViewAsType(source, R.id.edit_credit_pay_last_number_of_card, "field 'editCreditPayLastNumberOfCard'", EditText.class);
    target.editCreditPayMobileNumber = Utils.findRequiredViewAsType(source, R.id.edit_credit_pay_mobile_number, "field 'editCreditPayMobileNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_credit_date_hint, "field 'imgCreditDateHint' and method 'onViewClick'");
    target.imgCreditDateHint = Utils.castView(view, R.id.img_credit_date_hint, "field 'imgCreditDateHint'", ImageView.class);
    viewImgCreditDateHint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_credit_back_number, "field 'imgCreditBackNumber' and method 'onViewClick'");
    target.imgCreditBackNumber = Utils.castView(view, R.id.img_credit_back_number, "field 'imgCreditBackNumber'", ImageView.class);
    viewImgCreditBackNumber = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_credit_pay_next, "field 'buttonCreditPayNext' and method 'onViewClick'");
    target.buttonCreditPayNext = Utils.castView(view, R.id.button_credit_pay_next, "field 'buttonCreditPayNext'", RoundButton.class);
    viewButtonCreditPayNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.tvCreditCardTypeInfo = Utils.findRequiredViewAsType(source, R.id.tv_credit_card_type_info, "field 'tvCreditCardTypeInfo'", TextView.class);
    target.tvCreditSafeHintText = Utils.findRequiredViewAsType(source, R.id.tv_credit_safe_hint_text, "field 'tvCreditSafeHintText'", TextView.class);
    target.cbAgreed = Utils.findRequiredViewAsType(source, R.id.cb_agreed, "field 'cbAgreed'", CheckBox.class);
    target.tvProtocol = Utils.findRequiredViewAsType(source, R.id.tvProtocol, "field 'tvProtocol'", TextView.class);
  }

  /**
   * The target is cleared first, so a repeated call hits the null check and throws instead of
   * clearing twice. Fields are nulled before the listeners are removed.
   */
  @Override
  @CallSuper
  public void unbind() {
    TFWAddCreditPayActivityFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCreditCardType = null;
    target.rlTopAddCreditPay = null;
    target.editCreditActiveDate = null;
    target.rlActiveDateAddCreditPay = null;
    target.editCreditPayLastNumberOfCard = null;
    target.editCreditPayMobileNumber = null;
    target.imgCreditDateHint = null;
    target.imgCreditBackNumber = null;
    target.buttonCreditPayNext = null;
    target.tvCreditCardTypeInfo = null;
    target.tvCreditSafeHintText = null;
    target.cbAgreed = null;
    target.tvProtocol = null;

    // Removing the listeners stops the anonymous listeners from holding the fragment through these
    // views after unbinding.
    viewEditCreditActiveDate.setOnClickListener(null);
    viewEditCreditActiveDate = null;
    viewImgCreditDateHint.setOnClickListener(null);
    viewImgCreditDateHint = null;
    viewImgCreditBackNumber.setOnClickListener(null);
    viewImgCreditBackNumber = null;
    viewButtonCreditPayNext.setOnClickListener(null);
    viewButtonCreditPayNext = null;
  }
}
