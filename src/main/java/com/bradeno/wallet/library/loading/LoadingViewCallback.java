/*
 * Request callback that drives a LayoutLoadingView: loading on construction, content on success.
 * Every step tolerates a null view, in which case the callback does nothing.
 */
package com.bradeno.wallet.library.loading;

import com.bradeno.library.view.LayoutLoadingView;
import com.draleno.android.net.request.RequestCallback;

/**
 * 用 LayoutLoadingView 表示请求状态: 创建时(发出请求前)显示加载中, 成功后显示内容;
 * 失败时若界面没有自行处理(仍在加载中), 显示错误状态.
 */
public class LoadingViewCallback implements RequestCallback<Object> {

    private final LayoutLoadingView loadingView;

    public LoadingViewCallback(LayoutLoadingView loadingView) {
        this.loadingView = loadingView;
        if (loadingView != null) {
            loadingView.showLoading();
        }
    }

    @Override
    public void onSuccess(int requestId, Object result) {
        if (loadingView != null) {
            loadingView.showContent();
        }
    }

    @Override
    public void onFailure(int requestId, int stateCode, String errorMsg) {
        // Acts only while the view still shows loading, so a page that already changed the view in
        // its own failure handling keeps that state.
        if (loadingView != null && loadingView.isLoading()) {
            loadingView.setOnErrorButtonClickListener(null, null);
        }
    }

    @Override
    public void onFinish(int requestId) {
    }
}
