package com.bradeno.library.mvpapp;

/**
 * 具有刷新功能的presenter基类
 */

public abstract class RefreshPresenter<M extends MvpModel, V extends RefreshView> extends BasePresenter<M, V> {
    /**
     * Called when the list asks for the next page.
     */
    protected abstract void loadMore();

    /**
     * Called on pull-down refresh; views can end it through dismissPullDownRefresh.
     */
    protected abstract void pullDownRefresh();
}
