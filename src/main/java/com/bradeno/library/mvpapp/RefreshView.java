package com.bradeno.library.mvpapp;

/**
 * 具有刷新功能的MvpView接口
 */

public interface RefreshView extends MvpView {
    /**
     * Lets the presenter stop the pull-down refresh indicator.
     */
    void dismissPullDownRefresh();
}
