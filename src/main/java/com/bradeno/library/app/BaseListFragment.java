package com.bradeno.library.app;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.bradeno.library.R;
import com.bradeno.library.view.LayoutLoadingView;

/**
 * 列表页（普通Fragment，不作为CommonActivity的根）：下拉刷新 + 滑到底部加载更多 + 加载状态视图。
 * 自定义布局（getLayoutId）须含id为recyclerView、ptrFrameLayout、layoutLoadingView的控件
 */
public abstract class BaseListFragment extends BaseFragment2 {

    private final ListController listController =
            new ListController(this::onPullDownRefreshListener, this::onLoadMoreListener);

    @Override
    public int getLayoutId() {
        return R.layout.lib_fra_base_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        listController.bind(getView());
        onCreateListView(savedInstanceState);
    }

    /**
     * 列表视图就绪后调用：在这里设置标题、适配器并开始加载
     */
    protected abstract void onCreateListView(Bundle savedInstanceState);

    /**
     * 滑到底部，加载下一页
     */
    protected abstract void onLoadMoreListener();

    /**
     * 下拉刷新
     */
    protected abstract void onPullDownRefreshListener();

    public void setAdapter(RecyclerView.Adapter adapter) {
        listController.setAdapter(adapter);
    }

    public RecyclerView getRecyclerView() {
        return listController.getRecyclerView();
    }

    /**
     * 结束下拉刷新
     */
    public void completePullDownRefresh() {
        listController.completePullDownRefresh();
    }

    public LayoutLoadingView getLayoutLoadingView() {
        return listController.getLayoutLoadingView();
    }
}
