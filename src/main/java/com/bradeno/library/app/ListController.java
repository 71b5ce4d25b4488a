package com.bradeno.library.app;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bradeno.library.R;
import com.bradeno.library.view.LayoutLoadingView;
import com.bradeno.library.view.TFPtrFrameLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 列表页的公共部分（BaseListActivityFragment与BaseListFragment共用）：
 * 布局中id为recyclerView的列表、ptrFrameLayout的下拉刷新、layoutLoadingView的加载状态；
 * 下拉时回调onPullDownRefresh，滑到最后一项时回调一次onLoadMore，列表数据变化或刷新结束后才会再次回调
 */
class ListController {

    private final Runnable onPullDownRefresh;
    private final Runnable onLoadMore;
    private RecyclerView recyclerView;
    private TFPtrFrameLayout ptrFrameLayout;
    private LayoutLoadingView layoutLoadingView;
    private boolean loadMoreRequested;

    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            loadMoreRequested = false;
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            loadMoreRequested = false;
        }
    };

    ListController(Runnable onPullDownRefresh, Runnable onLoadMore) {
        this.onPullDownRefresh = onPullDownRefresh;
        this.onLoadMore = onLoadMore;
    }

    void bind(View root) {
        recyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);
        ptrFrameLayout = (TFPtrFrameLayout) root.findViewById(R.id.ptrFrameLayout);
        layoutLoadingView = (LayoutLoadingView) root.findViewById(R.id.layoutLoadingView);
        recyclerView.setLayoutManager(new LinearLayoutManager(root.getContext()));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (dy <= 0 || loadMoreRequested || view.getAdapter() == null) {
                    return;
                }
                LinearLayoutManager manager = (LinearLayoutManager) view.getLayoutManager();
                int count = view.getAdapter().getItemCount();
                if (count > 0 && manager.findLastVisibleItemPosition() >= count - 1) {
                    loadMoreRequested = true;
                    onLoadMore.run();
                }
            }
        });
        if (ptrFrameLayout != null) {
            ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
                }

                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    onPullDownRefresh.run();
                }
            });
        }
    }

    void setAdapter(RecyclerView.Adapter adapter) {
        RecyclerView.Adapter old = recyclerView.getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(dataObserver);
        }
        adapter.registerAdapterDataObserver(dataObserver);
        recyclerView.setAdapter(adapter);
    }

    void completePullDownRefresh() {
        loadMoreRequested = false;
        if (ptrFrameLayout != null) {
            ptrFrameLayout.refreshComplete();
        }
    }

    RecyclerView getRecyclerView() {
        return recyclerView;
    }

    LayoutLoadingView getLayoutLoadingView() {
        return layoutLoadingView;
    }
}
