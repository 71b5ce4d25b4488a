/*
 * Ordered list of lifecycle components without duplicates. It passes each host lifecycle event to
 * every component in registration order and empties itself after destroy.
 */
package com.draleno.android.lazy.framework.app.component;

import java.util.ArrayList;
import java.util.List;

/**
 * 宿主持有的生命周期组件列表，按注册顺序分发生命周期
 */
public class LifecycleComponents {
    private final List<LifecycleComponent> components = new ArrayList<>();

    public void add(LifecycleComponent component) {
        // contains uses equals, so two equal components count as one.
        if (component != null && !components.contains(component)) {
            components.add(component);
        }
    }

    public void onStart() {
        // Iterates over a copy, so a component can register another one during the callback
        // without a ConcurrentModificationException. A component added during dispatch is first
        // called on the next event.
        for (LifecycleComponent component : new ArrayList<>(components)) {
            component.onStart();
        }
    }

    public void onResume() {
        for (LifecycleComponent component : new ArrayList<>(components)) {
            component.onResume();
        }
    }

    public void onPause() {
        for (LifecycleComponent component : new ArrayList<>(components)) {
            component.onPause();
        }
    }

    public void onStop() {
        for (LifecycleComponent component : new ArrayList<>(components)) {
            component.onStop();
        }
    }

    /** 通知销毁后清空，宿主不再持有组件 */
    public void onDestroy() {
        for (LifecycleComponent component : new ArrayList<>(components)) {
            component.onDestroy();
        }
        // After clearing, later events reach nobody until components are added again.
        components.clear();
    }
}
