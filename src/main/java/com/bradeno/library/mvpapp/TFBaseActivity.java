/*
 * Gives an activity a presenter built by reflection from the subclass's first generic type
 * argument; the presenter gets this activity as its view, is registered as a lifecycle component,
 * and is bound to the intent extras once the base onCreate has finished.
 */
package com.bradeno.library.mvpapp;

import android.os.Bundle;

import com.bradeno.library.statusbar.ReflectUtils;
import com.draleno.android.utils.FileLogger;
import com.bradeno.library.app.BaseActivity;

/**
 * 带Presenter的Activity
 */

public abstract class TFBaseActivity<P extends BasePresenter> extends BaseActivity {
    protected P mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initPresenter();
        super.onCreate(savedInstanceState);
        // The extras may be null; bindContext hands them to the presenter's onCreate and then
        // calls requestData.
        mPresenter.bindContext(TFBaseActivity.this, getIntent().getExtras());
    }

    //实例化Presenter
    private void initPresenter() {
        try {
            mPresenter = (P) ReflectUtils.getGenericClass(getClass(), 0).newInstance();
            mPresenter.attachView((MvpView) TFBaseActivity.this);
            addComponent(mPresenter);
        } catch (Exception e) {
            FileLogger.error(FileLogger.stackTraceOf(e));
        }
    }

}
