/*
 * List fragment base that builds a RefreshPresenter from its first generic type argument when the
 * view is created and binds it to the context and arguments. Load-more and pull-down-refresh
 * callbacks from the list go straight to that presenter.
 */
package com.bradeno.library.mvpapp;

import android.os.Bundle;
import android.view.View;

import com.bradeno.library.statusbar.ReflectUtils;
import com.draleno.android.utils.FileLogger;
import com.bradeno.library.app.BaseListFragment;

/**
 * 带Presenter的BaseListFragment
 * 可以实现下拉刷新
 */
public abstract class TFBaseListFragment<P extends RefreshPresenter> extends BaseListFragment {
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
            mPresenter = (P) ReflectUtils.getGenericClass(getClass(), 0).newInstance();
            // The cast needs this fragment to implement MvpView; if it does not, the exception is
            // logged and the presenter is neither attached nor registered.
            mPresenter.attachView((MvpView) TFBaseListFragment.this);
            addComponent(mPresenter);
        } catch (Exception e) {
            FileLogger.error(FileLogger.stackTraceOf(e));
        }
    }

    @Override
    protected void onLoadMoreListener() {
        mPresenter.loadMore();
    }

    @Override
    protected void onPullDownRefreshListener() {
        mPresenter.pullDownRefresh();
    }
}
