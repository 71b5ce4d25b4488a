/*
 * Hooks the exit-hint dialog's tvNo and tvYes views, found by id under the given source view, to
 * the target's onViewClicked through debouncing click listeners. It keeps both views so unbind can
 * detach their listeners. unbind may run only once, and afterwards the binding holds no
 * references.
 */
package com.draleno.transfarwallet.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draleno.transfarwallet.R;

public class TFWExitAppHintDialog_ViewBinding implements Unbinder {
    private TFWExitAppHintDialog target;

    private View tvNoView;
    private View tvYesView;

    @UiThread
    public TFWExitAppHintDialog_ViewBinding(final TFWExitAppHintDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails if the id is missing, and the string names the bound method in
        // that failure message.
        view = Utils.findRequiredView(source, R.id.tvNo, "method 'onViewClicked'");
        tvNoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvYes, "method 'onViewClicked'");
        tvYesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // The first unbind clears target, so a second call throws instead of touching views that
        // were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        tvNoView.setOnClickListener(null);
        tvNoView = null;
        tvYesView.setOnClickListener(null);
        tvYesView = null;
    }
}
