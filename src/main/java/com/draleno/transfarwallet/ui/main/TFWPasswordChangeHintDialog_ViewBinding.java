/*
 * Binds the dialog's views with Butter Knife. The constructor looks up each view by id in the
 * inflated source, stores it in the target's package-visible fields and routes clicks on three
 * views to target.onViewClicked. Each lookup uses findRequiredView, so a missing id fails at bind
 * time, and the description string names what the view was meant for. unbind() reverses the
 * binding, and a second call throws.
 */
package com.draleno.transfarwallet.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draleno.transfarwallet.R;

public class TFWPasswordChangeHintDialog_ViewBinding implements Unbinder {
    private TFWPasswordChangeHintDialog target;

    /**
     * These hold the click views only so unbind() can detach their listeners; tvNotChange has no
     * field on the target, so this is its only reference.
     */
    private View viewNotChange;
    private View viewChangeLoginPassword;
    private View viewChangePayPassword;

    @UiThread
    public TFWPasswordChangeHintDialog_ViewBinding(final TFWPasswordChangeHintDialog target, View source) {
        this.target = target;

        View view;
        target.tvNote = Utils.findRequiredViewAsType(source, R.id.tvNote, "field 'tvNote'", TextView.class);
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'checkBox'", CheckBox.class);
        target.divider1 = Utils.findRequiredView(source, R.id.divider1, "field 'divider1'");
        // The description names both the field and the method because this one view fills a field
        // and also takes a click listener.
        view = Utils.findRequiredView(source, R.id.tvChangeLoginPassword, "field 'tvChangeLoginPassword' and method 'onViewClicked'");
        target.tvChangeLoginPassword = Utils.castView(view, R.id.tvChangeLoginPassword, "field 'tvChangeLoginPassword'", TextView.class);
        viewChangeLoginPassword = view;
        // The debouncing listener drops rapid repeat taps, so one burst of taps makes one
        // onViewClicked call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.divider2 = Utils.findRequiredView(source, R.id.divider2, "field 'divider2'");
        view = Utils.findRequiredView(source, R.id.tvChangePayPassword, "field 'tvChangePayPassword' and method 'onViewClicked'");
        target.tvChangePayPassword = Utils.castView(view, R.id.tvChangePayPassword, "field 'tvChangePayPassword'", TextView.class);
        viewChangePayPassword = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // tvNotChange is bound for its click only, with no target field.
        view = Utils.findRequiredView(source, R.id.tvNotChange, "method 'onViewClicked'");
        viewNotChange = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TFWPasswordChangeHintDialog target = this.target;
        // Guards against unbinding twice. Clearing target first makes any later call take this
        // throwing path.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvNote = null;
        target.checkBox = null;
        target.divider1 = null;
        target.tvChangeLoginPassword = null;
        target.divider2 = null;
        target.tvChangePayPassword = null;

        viewChangeLoginPassword.setOnClickListener(null);
        viewChangeLoginPassword = null;
        viewChangePayPassword.setOnClickListener(null);
        viewChangePayPassword = null;
        viewNotChange.setOnClickListener(null);
        viewNotChange = null;
    }
}
