/*
 * Fragment base that inflates its layout from getLayoutId(), calls initView after each view
 * creation, and forwards start, resume, pause, stop and destroy to the components registered
 * through addComponent. All components live in one LifecycleComponents list owned by the fragment.
 * On the way up (start, resume) the components are told after the framework call. On the way down
 * (pause, stop, destroy) they are told before it. The fragment also acts as a ContextProvider by
 * returning its host activity.
 */
package com.draleno.android.lazy.framework.app;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draleno.android.lazy.framework.app.component.LifecycleComponent;
import com.draleno.android.lazy.framework.app.component.LifecycleComponents;
import com.draleno.android.net.request.ContextProvider;

/**
 * Fragment基类：按getLayoutId()创建视图，视图创建后调用initView(Bundle)，
 * 并把生命周期分发给通过addComponent注册的组件（如Presenter）
 */
public abstract class LazyFragment extends Fragment implements ContextProvider {

    /**
     * Filled by addComponent and emptied by its own onDestroy dispatch.
     */
    private final LifecycleComponents components = new LifecycleComponents();

    /**
     * 布局id
     */
    public abstract int getLayoutId();

    /**
     * 视图创建完成后调用（ButterKnife绑定之后）
     */
    public void initView(Bundle savedInstanceState) {
    }

    /**
     * 注册生命周期组件
     */
    public void addComponent(LifecycleComponent component) {
        // Null and already registered components are ignored, so adding the same component twice
        // still gives it one call per lifecycle event.
        components.add(component);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        // A layout id of 0 means no layout of its own, so the framework default is used, which may
        // return null.
        if (layoutId == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(layoutId, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super on every view creation, so it can run again when the view is recreated;
        // savedInstanceState is non-null only on restore.
        initView(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        components.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        components.onResume();
    }

    @Override
    public void onPause() {
        // Components are told before super, so they pause while the fragment is still in the
        // resumed state.
        components.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        components.onStop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        components.onDestroy();
        super.onDestroy();
    }

    @Override
    public Activity getCurrContext() {
        // getActivity() is null while the fragment is not attached, so callers get null then.
        return getActivity();
    }
}
