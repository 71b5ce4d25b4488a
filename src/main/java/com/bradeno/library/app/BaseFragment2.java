/*
 * Base fragment on LazyViewFragment that binds ButterKnife to the created view and releases the
 * binding when the view is destroyed, keeping the Unbinder between the two callbacks. It also
 * offers a helper that inserts a colored or drawable view of status bar height at the top of a
 * LinearLayout, and a lookup of views by resource id name.
 */
package com.bradeno.library.app;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.draleno.android.lazy.framework.app.LazyViewFragment;
import com.bradeno.library.R;

/**
 * Fragment的父类，绑定ButterKnife并在销毁视图时解绑
 */
public abstract class BaseFragment2 extends LazyViewFragment {
    /**
     * Set in onViewCreated and used in onDestroyView; stays null if no view was ever created.
     */
    private Unbinder unbinder;

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The guard covers a fragment whose view was never created, so onViewCreated never
        // assigned the unbinder.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Binding comes before the super call so bound fields are ready while the superclass
        // handles the new view.
        unbinder = ButterKnife.bind(this, view);
        super.onViewCreated(view, savedInstanceState);
    }

    @SuppressLint("ResourceType")
    protected void addStatusBarView(LinearLayout rootLayout, @ColorRes int color, @DrawableRes int res) {
        //沉浸式状态栏适配
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // Translucent status bars start at KitKat, so older versions get no spacer view.
            return;
        }
        final SystemBarTintManager tintManager = new SystemBarTintManager(getActivity());
        tintManager.setStatusBarTintEnabled(false);
        final SystemBarTintManager.SystemBarConfig tintConfig = tintManager.getConfig();
        View statusBarView = new View(this.getContext());
        // A positive color resource wins over res. When both are zero, the library's
        // tf_statusColor is used.
        if (color > 0) {
            statusBarView.setBackgroundColor(getResources().getColor(color));
        } else if (res > 0) {
            statusBarView.setBackgroundResource(res);
        } else {
            statusBarView.setBackgroundColor(getResources().getColor(R.color.tf_statusColor));
        }
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, tintConfig.getStatusBarHeight());
        // Index 0 puts the spacer above all existing children, at the height SystemBarTintManager
        // reports for the status bar.
        rootLayout.addView(statusBarView, 0, params);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    protected View findViewByName(String id_name) {
        try {
            // getIdentifier returns 0 for an unknown name. Any exception, such as a null context
            // after detaching, yields null.
            return findViewById(getResources().getIdentifier(id_name, "id", getContext().getPackageName()));
        } catch (Exception ex) {
            return null;
        }
    }
}
