/*
 * Builds the dialog fragment's view from getLayoutId, binds ButterKnife to it, then calls
 * initView. Lifecycle components get start and resume after the fragment's own, and pause, stop
 * and destroy before it. Arguments are staged in a separate Bundle by addValues and merged only by
 * commitAddValues. Window gravity and full width are stored and applied whenever the dialog window
 * exists, again at every onStart.
 */
package com.draleno.android.lazy.framework.app;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.draleno.android.lazy.framework.app.component.LifecycleComponent;
import com.draleno.android.lazy.framework.app.component.LifecycleComponents;
import com.draleno.android.net.request.ContextProvider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 对话框Fragment基类：按getLayoutId()创建视图并绑定ButterKnife，视图创建后调用initView(Bundle)；
 * 参数先addValues再commitAddValues写入arguments；showAllowingStateLoss在状态保存后也能显示
 */
public abstract class LazyDialogFragment extends DialogFragment implements ContextProvider {

    private final LifecycleComponents components = new LifecycleComponents();
    /**
     * Staged values that getArguments does not show yet; null before the first addValues and after
     * each commit.
     */
    private Bundle pendingValues;
    private Unbinder unbinder;
    private View rootView;
    /** 0 表示未设置 */
    private int windowGravity;
    /**
     * Setting this to false does not undo a full width already applied to the current window.
     */
    private boolean fullWidth;

    public abstract int getLayoutId();

    /**
     * 视图创建完成后调用（ButterKnife绑定之后）
     */
    public void initView(Bundle savedInstanceState) {
    }

    public void addComponent(LifecycleComponent component) {
        components.add(component);
    }

    public void addValues(String key, Serializable value) {
        values().putSerializable(key, value);
    }

    public void addValues(String key, int value) {
        values().putInt(key, value);
    }

    public void addValues(String key, List<?> value) {
        // A List that is not Serializable is copied into an ArrayList, which is; null is stored as
        // null.
        values().putSerializable(key, value == null || value instanceof Serializable
                ? (Serializable) value : new ArrayList<>(value));
    }

    /**
     * 把addValues加入的值合并进arguments
     */
    public void commitAddValues() {
        if (pendingValues == null) {
            return;
        }
        Bundle args = getArguments();
        if (args == null) {
            // With no arguments yet, the staged Bundle itself becomes the arguments; otherwise its
            // entries overwrite keys of the same name.
            setArguments(pendingValues);
        } else {
            args.putAll(pendingValues);
        }
        // Cleared so that a later addValues starts a fresh Bundle instead of changing the one now
        // held as arguments.
        pendingValues = null;
    }

    private Bundle values() {
        if (pendingValues == null) {
            pendingValues = new Bundle();
        }
        return pendingValues;
    }

    public void showAllowingStateLoss(FragmentActivity activity) {
        showAllowingStateLoss(activity.getSupportFragmentManager());
    }

    public void showAllowingStateLoss(Fragment fragment) {
        showAllowingStateLoss(fragment.getChildFragmentManager());
    }

    private void showAllowingStateLoss(FragmentManager manager) {
        // Tagged with the class name, so two instances of one class share a tag.
        // commitAllowingStateLoss allows the commit after state is saved, at the cost that the
        // dialog may be gone if that state is restored.
        manager.beginTransaction().add(this, getClass().getName()).commitAllowingStateLoss();
    }

    public Window getDialogWindow() {
        Dialog dialog = getDialog();
        return dialog == null ? null : dialog.getWindow();
    }

    public void setDialogWindowGravity(int gravity) {
        windowGravity = gravity;
        applyWindowSettings();
    }

    public void setDialogFullWidth(boolean fullWidth) {
        this.fullWidth = fullWidth;
        applyWindowSettings();
    }

    private void applyWindowSettings() {
        Window window = getDialogWindow();
        if (window == null) {
            return;
        }
        // 0 marks gravity as unset, so a gravity value of 0 is never applied.
        if (windowGravity != 0) {
            window.setGravity(windowGravity);
        }
        if (fullWidth) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Width becomes match parent, and the height keeps its current value from the window
            // attributes.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, params.height);
        }
    }

    public View findViewById(int id) {
        // Uses the inflated root until onDestroyView clears it, then falls back to getView, which
        // may also be null.
        View root = rootView != null ? rootView : getView();
        return root == null ? null : root.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        // Layout id 0 falls back to the default view from super, which may be null; with no view,
        // onViewCreated and therefore initView are not called.
        rootView = layoutId == 0 ? super.onCreateView(inflater, container, savedInstanceState)
                : inflater.inflate(layoutId, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Binding comes before initView so that bound fields are ready inside it.
        unbinder = ButterKnife.bind(this, view);
        super.onViewCreated(view, savedInstanceState);
        initView(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window is shown in super.onStart, so the gravity and width are applied again
        // to the visible window.
        applyWindowSettings();
        components.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        components.onResume();
    }

    @Override
    public void onPause() {
        // Components pause before the fragment does, the reverse of the start and resume order.
        components.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        components.onStop();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        // Clearing the root keeps the destroyed view from being held or reached through
        // findViewById.
        rootView = null;
    }

    @Override
    public void onDestroy() {
        components.onDestroy();
        super.onDestroy();
    }

    @Override
    public Activity getCurrContext() {
        // Null while the fragment is not attached to an activity.
        return getActivity();
    }
}
