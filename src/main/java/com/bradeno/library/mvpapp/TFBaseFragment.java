/*
 * Fragment base that creates its presenter by reflection from the first generic type argument as
 * soon as the view exists. It attaches itself as the view, registers the presenter as a component,
 * and binds it to the context and arguments after the base setup.
 */
package com.bradeno.library.mvpapp;

import android.os.Bundle;
import android.view.View;

import com.bradeno.library.statusbar.ReflectUtils;
import com.draleno.android.utils.FileLogger;
import com.bradeno.library.app.BaseFragment2;

/**
 * 带Presenter的Fragment
 */

public abstract class TFBaseFragment<P extends BasePresenter> extends BaseFragment2 {
    protected P mPresenter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initPresenter();
        super.onViewCreated(view, savedInstanceState);
        // getArguments may be null; the presenter's onCreate receives it unchanged.
        mPresenter.bindContext(getContext(), getArguments());
    }

    //实例化Presenter
    private void initPresenter() {
        try {
            mPresenter = (P) ReflectUtils.getGenericClass(getClass(), 0).newInstance();
            mPresenter.attachView((MvpView) TFBaseFragment.this);
            addComponent(mPresenter);
        } catch (Exception e) {
            FileLogger.error(FileLogger.stackTraceOf(e));
        }
    }
}
