/*
 * Dialog fragment base that builds the presenter named by the subclass's first generic argument
 * when the view is created. It attaches this fragment as the presenter's view, registers it as a
 * component, and then binds it to the context and arguments.
 */
package com.bradeno.library.mvpapp;

import android.os.Bundle;
import android.view.View;

import com.bradeno.library.statusbar.ReflectUtils;
import com.draleno.android.utils.FileLogger;
import com.bradeno.library.app.ButterKnifeFragment;

/*
    带Presenter的Fragement
 */

public abstract class TFBaseDialogFragment<P extends BasePresenter> extends ButterKnifeFragment {
    protected P mPresenter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initPresenter();
        super.onViewCreated(view, savedInstanceState);
        mPresenter.bindContext(getContext(), getArguments());
    }

    //实例化Presenter
    private void initPresenter() {
        try {
            // Class.newInstance needs an accessible no-argument constructor; any failure here is
            // only logged.
            mPresenter = (P) ReflectUtils.getGenericClass(getClass(), 0).newInstance();
            mPresenter.attachView((MvpView) TFBaseDialogFragment.this);
            addComponent(mPresenter);
        } catch (Exception e) {
            FileLogger.error(FileLogger.stackTraceOf(e));
        }
    }
}
