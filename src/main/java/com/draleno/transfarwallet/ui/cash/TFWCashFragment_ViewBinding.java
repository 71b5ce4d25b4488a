/*
 * Connects the cash-withdrawal fragment's view fields to views in its inflated layout. Clicks on
 * six of those views go to the fragment's one onViewClicked handler, which gets the clicked view.
 * The constructor runs on the UI thread with the layout's root view. It fills each field and
 * throws if an id is missing or the view has another type. unbind undoes this: it clears every
 * field, removes the six listeners and drops the stored views, and it may be called only once for
 * each binding.
 */
package com.draleno.transfarwallet.ui.cash;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draleno.transfarwallet.R;

public class TFWCashFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound. unbind sets it to null, and that is how a second unbind is caught.
     */
    private TFWCashFragment target;

    /**
     * The six clickable views are kept only so unbind can remove their listeners. Views that take
     * no clicks are never stored here.
     */
    private View rlBankcardView;
    private View ivClearView;
    private View tvAllWithdrawView;
    private View rlD0View;
    private View rlT1View;
    private View btSubmitView;

    @UiThread
    public TFWCashFragment_ViewBinding(final TFWCashFragment target, View source) {
        this.target = target;

        target.ivBank = Utils.findRequiredViewAsType(source, R.id.iv_bank, "field 'ivBank'", ImageView.class);
        target.tvBankName = Utils.findRequiredViewAsType(source, R.id.tv_bank_name, "field 'tvBankName'", TextView.class);
        target.tvBankNumber = Utils.findRequiredViewAsType(source, R.id.tv_bank_number, "field 'tvBankNumber'", TextView.class);
        target.tvBankType = Utils.findRequiredViewAsType(source, R.id.tv_bank_type, "field 'tvBankType'", TextView.class);
        // A clickable view is looked up untyped and then cast, so one lookup fills the field, the
        // stored reference and the listener. The description names both the field and the method,
        // and it is used in the error message if the lookup fails.
        View view = Utils.findRequiredView(source, R.id.rl_bankcard, "field 'rlBankcard' and method 'onViewClicked'");
        target.rlBankcard = Utils.castView(view, R.id.rl_bankcard, "field 'rlBankcard'", RelativeLayout.class);
        rlBankcardView = view;
        // DebouncingOnClickListener drops repeated clicks that arrive before the current one is
        // handled. It passes the view along, so onViewClicked can branch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ivRmb = Utils.findRequiredViewAsType(source, R.id.iv_rmb, "field 'ivRmb'", ImageView.class);
        target.etWithdrawMoney = Utils.findRequiredViewAsType(source, R.id.et_withdraw_money, "field 'etWithdrawMoney'", EditText.class);
        // The clear icon, the select-all text, both settlement rows and the submit button follow
        // the same pattern and share onViewClicked.
        View ivClearViewTemp = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'onViewClicked'");
        target.ivClear = Utils.castView(ivClearViewTemp, R.id.iv_clear, "field 'ivClear'", ImageView.class);
        this.ivClearView = ivClearViewTemp;
        ivClearViewTemp.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View tvAllWithdrawViewTemp = Utils.findRequiredView(source, R.id.tv_all_withdraw, "field 'tvAllWithdraw' and method 'onViewClicked'");
        target.tvAllWithdraw = Utils.castView(tvAllWithdrawViewTemp, R.id.tv_all_withdraw, "field 'tvAllWithdraw'", TextView.class);
        tvAllWithdrawView = tvAllWithdrawViewTemp;
        tvAllWithdrawViewTemp.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvServiceFee = Utils.findRequiredViewAsType(source, R.id.tv_service_fee, "field 'tvServiceFee'", TextView.class);
        target.ivCheckD0 = Utils.findRequiredViewAsType(source, R.id.iv_check_D0, "field 'ivCheckD0'", ImageView.class);
        target.llD0 = Utils.findRequiredViewAsType(source, R.id.ll_D0, "field 'llD0'", LinearLayout.class);
        View rlD0ViewTemp = Utils.findRequiredView(source, R.id.rl_D0, "field 'rlD0' and method 'onViewClicked'");
        target.rlD0 = Utils.castView(rlD0ViewTemp, R.id.rl_D0, "field 'rlD0'", RelativeLayout.class);
        rlD0View = rlD0ViewTemp;
        rlD0ViewTemp.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Bound as a plain View, so no cast is needed.
        target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
        target.ivCheckT1 = Utils.findRequiredViewAsType(source, R.id.iv_check_T1, "field 'ivCheckT1'", ImageView.class);
        View rlT1ViewTemp = Utils.findRequiredView(source, R.id.rl_T1, "field 'rlT1' and method 'onViewClicked'");
        target.rlT1 = Utils.castView(rlT1ViewTemp, R.id.rl_T1, "field 'rlT1'", RelativeLayout.class);
        rlT1View = rlT1ViewTemp;
        rlT1ViewTemp.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvWithdrawT = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_t, "field 'tvWithdrawT'", TextView.class);
        target.tvWithdrawCount = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_count, "field 'tvWithdrawCount'", TextView.class);
        target.llWithdrawT = Utils.findRequiredViewAsType(source, R.id.ll_withdraw_t, "field 'llWithdrawT'", LinearLayout.class);
        View btSubmitViewTemp = Utils.findRequiredView(source, R.id.bt_submit, "field 'btSubmit' and method 'onViewClicked'");
        target.btSubmit = Utils.castView(btSubmitViewTemp, R.id.bt_submit, "field 'btSubmit'", Button.class);
        btSubmitView = btSubmitViewTemp;
        btSubmitViewTemp.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvFastFeeDetail = Utils.findRequiredViewAsType(source, R.id.tvFastFeeDetail, "field 'tvFastFeeDetail'", TextView.class);
        target.tvGeneralFeeDetail = Utils.findRequiredViewAsType(source, R.id.tvGeneralFeeDetail, "field 'tvGeneralFeeDetail'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is copied into a local before the field is cleared, so the fragment is still
        // there for the nulling below.
        TFWCashFragment target = this.target;
        if (target == null) {
            // A repeated unbind fails here rather than running on with a cleared target.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Every view field on the fragment is cleared, so the fragment holds no views after
        // unbinding.
        target.ivBank = null;
        target.tvBankName = null;
        target.tvBankNumber = null;
        target.tvBankType = null;
        target.rlBankcard = null;
        target.ivRmb = null;
        target.etWithdrawMoney = null;
        target.ivClear = null;
        target.tvAllWithdraw = null;
        target.tvServiceFee = null;
        target.ivCheckD0 = null;
        target.llD0 = null;
        target.rlD0 = null;
        target.viewLine = null;
        target.ivCheckT1 = null;
        target.rlT1 = null;
        target.tvWithdrawT = null;
        target.tvWithdrawCount = null;
        target.llWithdrawT = null;
        target.btSubmit = null;
        target.tvFastFeeDetail = null;
        target.tvGeneralFeeDetail = null;

        // The anonymous listeners hold the fragment. Removing them before dropping each reference
        // stops these views from calling it after unbind.
        rlBankcardView.setOnClickListener(null);
        rlBankcardView = null;
        ivClearView.setOnClickListener(null);
        ivClearView = null;
        tvAllWithdrawView.setOnClickListener(null);
        tvAllWithdrawView = null;
        rlD0View.setOnClickListener(null);
        rlD0View = null;
        rlT1View.setOnClickListener(null);
        rlT1View = null;
        btSubmitView.setOnClickListener(null);
        btSubmitView = null;
    }
}
