/*
 * Connects a TFWBillDatialFragment's view fields to the widgets of an inflated layout, and later
 * clears them. The constructor looks up each id under the given root view, casts the view to the
 * field's type and writes it straight into the host's field. The host therefore must already
 * exist, and the layout must contain every id. unbind() reverses this by nulling the same fields
 * and may run only once per binding. Callers construct the binding on the UI thread, use the
 * host's fields while the view lives, and call unbind before the view is discarded.
 */
package com.draleno.transfarwallet.ui.bill;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draleno.transfarwallet.R;
import com.draleno.uilib.view.CircleImageView;
import com.bradeno.library.view.LayoutLoadingView;

public class TFWBillDatialFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind. Its null state is what marks the binding as cleared
     * and makes a second unbind fail.
     */
    private TFWBillDatialFragment host;

    @UiThread
    public TFWBillDatialFragment_ViewBinding(TFWBillDatialFragment host, View source) {
        this.host = host;
        // Each lookup searches the subtree of source for the id. If the view is absent or of
        // another type, it fails with an error that cites the quoted field name, which is the only
        // use of that string.
        host.tv_note_key = Utils.findRequiredViewAsType(source, R.id.tv_note_key, "field 'tv_note_key'", TextView.class);
        // Field names and ids differ in several lookups (tv_note reads tv_note_info, tv_payinfo
        // reads tv_info, im_photo reads photo), so renaming a field here does not change which
        // view is found.
        host.tv_note = Utils.findRequiredViewAsType(source, R.id.tv_note_info, "field 'tv_note'", TextView.class);
        host.tv_payinfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tv_payinfo'", TextView.class);
        host.layout_note = Utils.findRequiredViewAsType(source, R.id.layout_note, "field 'layout_note'", RelativeLayout.class);
        host.layout_info = Utils.findRequiredViewAsType(source, R.id.layout_info, "field 'layout_info'", RelativeLayout.class);
        // The cast target must match the widget class in the layout, here the library's
        // CircleImageView, or the lookup fails at bind time.
        host.im_photo = Utils.findRequiredViewAsType(source, R.id.photo, "field 'im_photo'", CircleImageView.class);
        host.tv_state = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tv_state'", TextView.class);
        host.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
        host.tv_inprocess = Utils.findRequiredViewAsType(source, R.id.tv_inprocess, "field 'tv_inprocess'", TextView.class);
        host.layout_process = Utils.findRequiredViewAsType(source, R.id.layout_process, "field 'layout_process'", LinearLayout.class);
        host.layout_paysum = Utils.findRequiredViewAsType(source, R.id.layout_paysum, "field 'layout_paysum'", RelativeLayout.class);
        host.tv_paysum = Utils.findRequiredViewAsType(source, R.id.tv_paysum, "field 'tv_paysum'", TextView.class);
        host.tv_payorder = Utils.findRequiredViewAsType(source, R.id.tv_payorder, "field 'tv_payorder'", TextView.class);
        host.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        host.tv_phonenumber = Utils.findRequiredViewAsType(source, R.id.tv_phonenumber, "field 'tv_phonenumber'", TextView.class);
        host.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", LayoutLoadingView.class);
        host.layout_service_charge = Utils.findRequiredViewAsType(source, R.id.layout_service_charge, "field 'layout_service_charge'", RelativeLayout.class);
        host.layout_cash_way = Utils.findRequiredViewAsType(source, R.id.layout_cash_way, "field 'layout_cash_way'", RelativeLayout.class);
        host.rlPaymentOrder = Utils.findRequiredViewAsType(source, R.id.rl_payment_order, "field 'rlPaymentOrder'", RelativeLayout.class);
        host.rlSerialNumber = Utils.findRequiredViewAsType(source, R.id.rl_serial_number, "field 'rlSerialNumber'", RelativeLayout.class);
        host.rlOrderNumber = Utils.findRequiredViewAsType(source, R.id.rl_order_number, "field 'rlOrderNumber'", RelativeLayout.class);
        host.mCashWay = Utils.findRequiredViewAsType(source, R.id.tv_cash_way, "field 'mCashWay'", TextView.class);
        host.mServiceCharge = Utils.findRequiredViewAsType(source, R.id.tv_service_charge, "field 'mServiceCharge'", TextView.class);
        host.tv_time1 = Utils.findRequiredViewAsType(source, R.id.tv_time1, "field 'tv_time1'", TextView.class);
        host.tv_time2 = Utils.findRequiredViewAsType(source, R.id.tv_time2, "field 'tv_time2'", TextView.class);
        host.tv_time3 = Utils.findRequiredViewAsType(source, R.id.tv_time3, "field 'tv_time3'", TextView.class);
        host.tv_step1 = Utils.findRequiredViewAsType(source, R.id.tv_step1, "field 'tv_step1'", TextView.class);
        host.tv_step2 = Utils.findRequiredViewAsType(source, R.id.tv_step2, "field 'tv_step2'", TextView.class);
        host.tv_step3 = Utils.findRequiredViewAsType(source, R.id.tv_step3, "field 'tv_step3'", TextView.class);
        host.tv_createtime = Utils.findRequiredViewAsType(source, R.id.tv_createtime, "field 'tv_createtime'", TextView.class);
        host.tv_info_content = Utils.findRequiredViewAsType(source, R.id.tv_info_content, "field 'tv_info_content'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The host is copied into a local before the field is reset, so the nulling below still
        // reaches the fragment after this.host becomes null.
        TFWBillDatialFragment host = this.host;
        if (host == null) {
            // Reached on any second call, because the first call already set this.host to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the views are released, so a repeated unbind fails at the check above
        // instead of nulling an already released host again.
        this.host = null;

        // Nulling every reference lets the fragment outlive its view without holding the old
        // widgets, and any later use of these fields gets null. This list mirrors the constructor
        // one for one, so a field added there needs a matching line here.
        host.tv_note_key = null;
        host.tv_note = null;
        host.tv_payinfo = null;
        host.layout_note = null;
        host.layout_info = null;
        host.im_photo = null;
        host.tv_state = null;
        host.tv_price = null;
        host.tv_inprocess = null;
        host.layout_process = null;
        host.layout_paysum = null;
        host.tv_paysum = null;
        host.tv_payorder = null;
        host.tv_name = null;
        host.tv_phonenumber = null;
        host.loadingView = null;
        host.layout_service_charge = null;
        host.layout_cash_way = null;
        host.rlPaymentOrder = null;
        host.rlSerialNumber = null;
        host.rlOrderNumber = null;
        host.mCashWay = null;
        host.mServiceCharge = null;
        host.tv_time1 = null;
        host.tv_time2 = null;
        host.tv_time3 = null;
        host.tv_step1 = null;
        host.tv_step2 = null;
        host.tv_step3 = null;
        host.tv_createtime = null;
        host.tv_info_content = null;
    }
}
