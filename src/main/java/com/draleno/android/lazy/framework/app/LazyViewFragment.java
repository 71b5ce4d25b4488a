/*
 * Keeps the inflated root view from onCreateView until onDestroyView so findViewById works on it.
 * It turns the two ways a fragment is shown or hidden, the ViewPager visibility hint and show/hide
 * transactions, into one pair of hooks, onVisible and onInvisible. Subclasses override the hooks,
 * which do nothing by default.
 */
package com.draleno.android.lazy.framework.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 持有根视图的Fragment：提供findViewById，并在对用户可见/不可见时回调onVisible()/onInvisible()
 * （ViewPager的setUserVisibleHint与show/hide的onHiddenChanged）
 */
public abstract class LazyViewFragment extends LazyFragment {

    /**
     * Null before onCreateView and after onDestroyView; setUserVisibleHint uses that null to skip
     * the hooks.
     */
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
    }

    /**
     * 在根视图中查找控件，视图未创建时返回null
     */
    public View findViewById(int id) {
        // Falls back to getView() when no root was stored; if both are null, the result is null.
        View root = rootView != null ? rootView : getView();
        return root == null ? null : root.findViewById(id);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the view exists there is nothing to show; the hooks run only for a created view.
        if (rootView == null) {
            return;
        }
        if (isVisibleToUser) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // hidden true maps to onInvisible and false to onVisible, with no check on rootView.
        if (hidden) {
            onInvisible();
        } else {
            onVisible();
        }
    }

    /**
     * 对用户可见
     */
    public void onVisible() {
    }

    /**
     * 对用户不可见
     */
    public void onInvisible() {
    }
}
