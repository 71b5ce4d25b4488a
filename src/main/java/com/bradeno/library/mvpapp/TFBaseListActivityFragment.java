/*
 * List fragment base whose RefreshPresenter is created by reflection from the first generic
 * argument and bound to the context and arguments. The list's load-more and pull-down-refresh
 * events are routed to the presenter's loadMore and pullDownRefresh.
 */
package com.bradeno.library.mvpapp;

import android.os.Bundle;
import android.view.View;

import com.bradeno.library.statusbar.ReflectUtils;
import com.draleno.android.utils.FileLogger;
import com.bradeno.library.app.BaseListActivityFragment;

/**
 * 带Presenter的BaseListActivityFragment
 * 实现下拉刷新
 */
public abstract class TFBaseListActivityFragment<P extends RefreshPresenter> extends BaseListActivityFragment {
    protected P mPresenter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initPresenter();
        super.onViewCreated(view, savedInstanceState);
        // For a RefreshPresenter, bindContext runs onCreate, then requestData, then the
        // presenter's own initModel hook, in that order.
        mPresenter.bindContext(getContext(), getArguments());
    }

    //实例化Presenter
    private void initPresenter() {
        try {
            mPresenter = (P) ReflectUtils.getGenericClass(getClass(), 0).newInstance();
            mPresenter.attachView((MvpView) TFBaseListActivityFragment.this);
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
