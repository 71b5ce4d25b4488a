package com.bradeno.library.mvpapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.draleno.android.lazy.framework.app.component.LifecycleComponent;
import com.bradeno.library.statusbar.ReflectUtils;
import com.draleno.android.utils.FileLogger;

/**
 * Lifecycle methods without the 2 suffix come from LifecycleComponent. The 2-suffixed hooks are
 * called by the host fragments.
 */
public abstract class BasePresenter<M extends MvpModel, V extends MvpView> implements LifecycleComponent {

    protected M mModel;
    protected V mView;
    /** Same objects as mModel and mView, under the names some presenters use. */
    protected M model;
    protected V view;
    private Context mContext;

    protected void attachView(V view) {
        mView = view;
        this.view = view;
        // The model is created when the view is attached, so mModel exists before bindContext
        // runs.
        initModel();
    }

    public Context getContext2() {
        return mContext;
    }

    public Context getContext() {
        return mContext;
    }

    protected void bindContext(Context context, Bundle args) {
        // The args bundle is passed on to onCreate; subclasses override either to read it.
        mContext = context;
        onCreate(context, args);
        requestData();
    }

    /**
     * Called once the host has bound its context, with the host's arguments (may be null).
     */
    protected void onCreate(Context context, Bundle savedInstanceState) {

    }

    /**
     * Called after onCreate; presenters that load their data when bound do it here.
     */
    protected void requestData() {

    }

    protected void onPause2() {

    }

    protected void onStop2() {

    }

    protected void onStart2() {

    }

    protected void onResume2() {

    }

    protected void onActivityResult2(int requestCode, int resultCode, Intent data) {

    }

    //按泛型参数实例化Model
    private void initModel() {
        try {
            // The model class is the presenter's first generic argument, M. If it cannot be
            // created, mModel stays null and only a log entry is written.
            mModel = (M) ReflectUtils.getGenericClass(getClass(), 0).newInstance();
            model = mModel;
        } catch (Exception e) {
            FileLogger.error(FileLogger.stackTraceOf(e));
        }

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onDestroy() {

    }

}
