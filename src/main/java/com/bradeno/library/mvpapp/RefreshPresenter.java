package com.bradeno.library.mvpapp;

import android.content.Context;
import android.os.Bundle;

/**
 * 具有刷新功能的presenter基类
 */

public abstract class RefreshPresenter<M extends MvpModel, V extends RefreshView> extends BasePresenter<M, V> {
    /**
     * Called when the list asks for the next page; lists without further pages leave it empty.
     */
    protected void loadMore() {

    }

    /**
     * Called on pull-down refresh; views can end it through dismissPullDownRefresh.
     */
    protected abstract void pullDownRefresh();

    /**
     * Called after bindContext, when the host's list is set up.
     */
    protected void initModel() {

    }

    @Override
    protected void bindContext(Context context, Bundle args) {
        super.bindContext(context, args);
        initModel();
    }
}
