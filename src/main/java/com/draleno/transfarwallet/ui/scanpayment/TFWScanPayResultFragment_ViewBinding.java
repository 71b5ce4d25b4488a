/*
 * Binds the result fragment's eight view fields to the views in its layout and routes the OK
 * button's clicks to onViewClicked. The constructor looks up each view by id and fails if one is
 * missing or has the wrong type. unbind may be called only once; it nulls the fields and removes
 * the button's listener, so the views no longer hold the fragment.
 */
package com.draleno.transfarwallet.ui.scanpayment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draleno.transfarwallet.R;
import com.bradeno.library.view.LayoutLoadingView;

public class TFWScanPayResultFragment_ViewBinding implements Unbinder {

  private TFWScanPayResultFragment target;

  /**
   * Kept so that unbind can detach the click listener from this same button.
   */
  private View okButton;

  @UiThread
  public TFWScanPayResultFragment_ViewBinding(final TFWScanPayResultFragment target,
      View source) {
    this.target = target;

    target.loadingView = Utils
        .findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'",
            LayoutLoadingView.class);

    target.imageView = Utils
        .findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);

    target.tvStatus = Utils
        .findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);

    target.tvAmount = Utils
        .findRequiredViewAsType(source, R.id.tvAmount, "field 'tvAmount'", TextView.class);

    target.tvFactAmount = Utils
        .findRequiredViewAsType(source, R.id.tvFactAmount, "field 'tvFactAmount'", TextView.class);

    target.tvDiscountInfo = Utils
        .findRequiredViewAsType(source, R.id.tvDiscountInfo, "field 'tvDiscountInfo'",
            TextView.class);

    target.tvDetail = Utils
        .findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);

    target.tvMerchantName = Utils
        .findRequiredViewAsType(source, R.id.tvMerchantName, "field 'tvMerchantName'",
            TextView.class);

    View view = Utils.findRequiredView(source, R.id.btnOk, "method 'onViewClicked'");
    okButton = view;
    // ButterKnife's debouncing listener ignores repeated taps that arrive in quick succession, so
    // one double tap does not call finishActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The anonymous listener holds the final target, keeping the fragment reachable from the
        // button until unbind removes the listener.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TFWScanPayResultFragment target = this.target;
    // target is cleared on the first call, so calling unbind again throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.loadingView = null;
    target.imageView = null;
    target.tvStatus = null;
    target.tvAmount = null;
    target.tvFactAmount = null;
    target.tvDiscountInfo = null;
    target.tvDetail = null;
    target.tvMerchantName = null;

    // Removing the listener drops the last reference from the button back to the fragment.
    okButton.setOnClickListener(null);
    okButton = null;
  }
}
