/*
 * Binds the change-card fragment's list, pull-to-refresh container and loading view from its
 * layout, and throws if an id is missing or a view has another type. unbind clears these fields
 * again.
 */
package com.draleno.transfarwallet.ui.cash;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draleno.transfarwallet.R;
import com.bradeno.library.view.LayoutLoadingView;
import com.bradeno.library.view.TFPtrFrameLayout;

public class TFWChangeBankCardFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so a second unbind throws.
     */
    private TFWChangeBankCardFragment target;

    @UiThread
    public TFWChangeBankCardFragment_ViewBinding(TFWChangeBankCardFragment target, View source) {
        this.target = target;

        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
        target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", TFPtrFrameLayout.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LayoutLoadingView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TFWChangeBankCardFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clears the fields so the fragment keeps no views once its layout is gone.
        target.rv = null;
        target.swipeRefresh = null;
        target.loadingView = null;
    }
}
