package com.bradeno.library.mvpapp;

import com.bradeno.library.view.LayoutLoadingView;

/**
 * 具有刷新功能的MvpView接口
 */

public interface RefreshView extends MvpView {
    /**
     * Lets the presenter stop the pull-down refresh indicator.
     */
    void dismissPullDownRefresh();

    /**
     * The loading view that shows the list's loading, empty and error states.
     */
    LayoutLoadingView getLoadingView();
}
