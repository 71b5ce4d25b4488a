/*
 * Connects the four view fields of a TFWFashionableDetaiListlFragment to widgets under a root
 * view, and clears them again. The constructor looks up and casts each id, failing if one is
 * absent. unbind nulls the same fields and throws if it is called a second time.
 */
package com.draleno.transfarwallet.ui.bill;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draleno.transfarwallet.R;

public class TFWFashionableDetaiListlFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a repeated unbind is detected.
     */
    private TFWFashionableDetaiListlFragment host;

    @UiThread
    public TFWFashionableDetaiListlFragment_ViewBinding(TFWFashionableDetaiListlFragment host, View source) {
        this.host = host;
        host.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
        host.ivPrompt = Utils.findRequiredViewAsType(source, R.id.iv_prompt, "field 'ivPrompt'", ImageView.class);
        host.tvPrompt = Utils.findRequiredViewAsType(source, R.id.tv_prompt, "field 'tvPrompt'", TextView.class);
        host.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TFWFashionableDetaiListlFragment host = this.host;
        if (host == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Reset before the fields are released, so any later unbind call fails at the check above.
        this.host = null;

        host.tvAmount = null;
        host.ivPrompt = null;
        host.tvPrompt = null;
        host.rv = null;
    }
}
