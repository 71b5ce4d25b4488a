/*
 * Fragment base whose presenter, typed by the subclass's first generic argument, is created by
 * reflection once the view exists and bound to the fragment's context and arguments. After that,
 * each pause, stop, start, resume and activity result is passed on to the presenter's hook of the
 * same name with a 2 suffix.
 */
package com.bradeno.library.mvpapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bradeno.library.statusbar.ReflectUtils;
import com.draleno.android.utils.FileLogger;
import com.bradeno.library.app.BaseActivityFragment;

/**
 * 带Presenter的Fragment
 */

public abstract class TFBaseActivityFragment<P extends BasePresenter> extends BaseActivityFragment {
    protected P mPresenter;

    @Override
    public void onPause() {
        super.onPause();
        // Each hook runs only after the base fragment has handled the event.
        mPresenter.onPause2();
    }

    @Override
    public void onStop() {
        super.onStop();
        mPresenter.onStop2();
    }

    @Override
    public void onStart() {
        super.onStart();
        mPresenter.onStart2();
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.onResume2();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.onActivityResult2(requestCode, resultCode, data);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The presenter is created here rather than in onCreate, so the forwarding methods above
        // need onViewCreated to have run; Android calls onViewCreated before onStart and onResume.
        initPresenter();
        super.onViewCreated(view, savedInstanceState);
        mPresenter.bindContext(getContext(), getArguments());
    }

    //实例化Presenter
    private void initPresenter() {
        try {
            mPresenter = (P) ReflectUtils.getGenericClass(getClass(), 0).newInstance();
            mPresenter.attachView((MvpView) TFBaseActivityFragment.this);
            addComponent(mPresenter);
        } catch (Exception e) {
            FileLogger.error(FileLogger.stackTraceOf(e));
        }
    }

}
