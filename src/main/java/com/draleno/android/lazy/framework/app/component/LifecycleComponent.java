/*
 * Callbacks that a host forwards to a registered component, one for each host lifecycle event from
 * start to destroy.
 */
package com.draleno.android.lazy.framework.app.component;

/**
 * 生命周期组件：注册到Activity/Fragment后（addComponent），宿主在对应的生命周期回调中通知它
 */
public interface LifecycleComponent {

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
