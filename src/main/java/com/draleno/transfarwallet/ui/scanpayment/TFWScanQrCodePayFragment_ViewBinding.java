/*
 * Connects TFWScanQrCodePayFragment to its layout. The constructor looks up each bound view by id
 * in source, stores it in the fragment's field, and routes clicks on rlPayMethod and btnOk to the
 * fragment's onClick. unbind undoes this by clearing those fields and removing both click
 * listeners, and it may run only once per binding.
 */
package com.draleno.transfarwallet.ui.scanpayment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draleno.transfarwallet.R;

public class TFWScanQrCodePayFragment_ViewBinding implements Unbinder {
    private TFWScanQrCodePayFragment target;

    /**
     * The two clickable views are kept so unbind can remove their listeners.
     */
    private View viewRlPayMethod;
    private View viewBtnOk;

    @UiThread
    public TFWScanQrCodePayFragment_ViewBinding(final TFWScanQrCodePayFragment target, View source) {
        this.target = target;


            View view;
            // Each lookup fails if the id is missing from source, and the AsType form also checks
            // that the view is a TextView; the quoted text names the member in that error.
            target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tvAmount, "field 'tvAmount'", TextView.class);
            target.tvDiscountAmountHint = Utils.findRequiredViewAsType(source, R.id.tvDiscountAmountHint, "field 'tvDiscountAmountHint'", TextView.class);
            target.llDiscountAmountHint = Utils.findRequiredView(source, R.id.llDiscountAmountHint, "field 'llDiscountAmountHint'");
            target.tvOrderIndorValue = Utils.findRequiredViewAsType(source, R.id.tvOrderIndorValue, "field 'tvOrderIndorValue'", TextView.class);
            target.ivPayMethodArrows = Utils.findRequiredView(source, R.id.ivPayMethodArrows, "field 'ivPayMethodArrows'");
            target.tvPayMethodValue = Utils.findRequiredViewAsType(source, R.id.tvPayMethodValue, "field 'tvPayMethodValue'", TextView.class);
            target.tvDiscountValue = Utils.findRequiredViewAsType(source, R.id.tvDiscountValue, "field 'tvDiscountValue'", TextView.class);
            view = Utils.findRequiredView(source, R.id.rlPayMethod, "method 'onClick'");
            viewRlPayMethod = view;
            // DebouncingOnClickListener filters rapid repeat clicks before they reach onClick,
            // which matters most for btnOk since each click sends a payment request.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
            view = Utils.findRequiredView(source, R.id.btnOk, "method 'onClick'");
            viewBtnOk = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClick(v);
                }
            });
        }

        @Override
        @CallSuper
        public void unbind() {
            TFWScanQrCodePayFragment target = this.target;
            // Clearing target before the fields makes a second unbind throw IllegalStateException
            // instead of running twice.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            this.target = null;


                target.tvAmount = null;
                target.tvDiscountAmountHint = null;
                target.llDiscountAmountHint = null;
                target.tvOrderIndorValue = null;
                target.ivPayMethodArrows = null;
                target.tvPayMethodValue = null;
                target.tvDiscountValue = null;
                viewRlPayMethod.setOnClickListener(null);
                viewRlPayMethod = null;
                viewBtnOk.setOnClickListener(null);
                viewBtnOk = null;

        }

}
