package com.bradeno.library.app;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;

import com.draleno.android.lazy.framework.app.LazyActivityManager;
import com.draleno.android.lazy.framework.app.component.LifecycleComponent;
import com.draleno.android.lazy.framework.app.component.LifecycleComponents;
import com.draleno.android.net.request.ContextProvider;

import butterknife.ButterKnife;

/**
 * Activity基类：onCreate中调用doCreate —— 设置getLayoutView()或getLayoutId()给出的布局，绑定ButterKnife，再调用initView()；
 * 生命周期分发给addComponent注册的组件；创建时加入Activity栈，销毁时移出；
 * 支持从屏幕左边缘右滑关闭（setSwipeBackEnable）
 */
public abstract class BaseActivity extends AppCompatActivity implements ContextProvider {

    private final LifecycleComponents components = new LifecycleComponents();
    private final LazyActivityManager activityManager = new LazyActivityManager();

    private boolean swipeBackEnable = true;
    private boolean swipeTracking;
    private float swipeStartX;
    private float swipeStartY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityManager.addActivity(this);
        doCreate(savedInstanceState);
    }

    /**
     * 创建页面：设置布局后调用initView()
     */
    public void doCreate(Bundle savedInstanceState) {
        View layoutView = getLayoutView();
        int layoutId = layoutView == null ? getLayoutId() : 0;
        if (layoutView != null) {
            setContentView(layoutView);
        } else if (layoutId != 0) {
            setContentView(layoutId);
        }
        // 绑定@BindView字段(如BoundNewPhoneActivity的协议勾选框)
        ButterKnife.bind(this);
        initView();
    }

    /**
     * 页面布局id，0表示不设置
     */
    protected int getLayoutId() {
        return 0;
    }

    /**
     * 代替布局id直接给出页面视图，不为null时优先使用
     */
    protected View getLayoutView() {
        return null;
    }

    /**
     * 布局设置之后调用
     */
    public void initView() {
    }

    public void addComponent(LifecycleComponent component) {
        components.add(component);
    }

    /**
     * 是否允许左边缘右滑关闭页面
     */
    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
        swipeTracking = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (swipeBackEnable) {
            trackSwipeBack(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    private void trackSwipeBack(MotionEvent ev) {
        float density = getResources().getDisplayMetrics().density;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only a gesture that starts at the left edge counts.
                swipeTracking = ev.getX() <= 20 * density;
                swipeStartX = ev.getX();
                swipeStartY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - swipeStartX;
                float dy = Math.abs(ev.getY() - swipeStartY);
                int width = getWindow().getDecorView().getWidth();
                if (swipeTracking && dx > dy && dx > Math.max(width / 3f, 80 * density)) {
                    swipeTracking = false;
                    onBackPressed();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                swipeTracking = false;
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        components.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        components.onResume();
    }

    @Override
    protected void onPause() {
        components.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        components.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        components.onDestroy();
        activityManager.removeActivity(this);
        super.onDestroy();
    }

    @Override
    public Activity getCurrContext() {
        return this;
    }
}
