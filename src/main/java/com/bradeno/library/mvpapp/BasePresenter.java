package com.bradeno.library.mvpapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.draleno.android.lazy.framework.app.component.LifecycleComponent;
import com.draleno.android.lazy.util.ReflectUtil;
import com.draleno.android.utils.FileLogger;

/**
 * Lifecycle methods without the 2 suffix come from LifecycleComponent. The 2-suffixed hooks are
 * called by the host fragments.
 */
public abstract class BasePresenter<M extends MvpModel, V extends MvpView> implements LifecycleComponent {

    protected M mModel;
    protected V mView;
    private Context mContext;

    protected void attachView(V view) {
        mView = view;
        // The model is created when the view is attached, so mModel exists before bindContext
        // runs.
        initModel();
    }

    public Context getContext2() {
        return mContext;
    }

    protected void bindContext(Context context, Bundle args) {
        // The args bundle is ignored here; subclasses override this to read it.
        mContext = context;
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
            mModel = (M) ReflectUtil.getGenericClass(getClass(), 0).newInstance();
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
