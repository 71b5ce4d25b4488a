/*
 * Stacks a SwipeRefreshLayout holding a RecyclerView above a footer text and drives two flags:
 * isRefresh, set by a swipe or startRefresh, and isLoadMore, set when scrolling reaches the last
 * item. Both are cleared by setPullLoadMoreCompleted, and isLoadMore also by resetLoadMore; while
 * either is set, no load-more fires. The caller must set a LinearLayoutManager, e.g. through
 * setLinearLayout, or load-more never triggers.
 */
package com.draleno.uilib.view.pullloadmore;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draleno.uilib.R;

/**
 * 下拉刷新 + 上拉加载更多的列表：SwipeRefreshLayout 包着 RecyclerView，下面是一个"没有更多了"的
 * 底部视图（默认隐藏，由调用方通过 getFooterViewLayout() 控制）。
 * 下拉时回调 onRefresh；列表滑到最后一项时回调一次 onLoadMore，直到 setPullLoadMoreCompleted()
 * 之后才会再次回调；刷新进行中不触发加载更多。
 */
public class PullLoadMoreRecyclerView extends LinearLayout {

    public interface PullLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }

    private final SwipeRefreshLayout swipeRefreshLayout;
    private final RecyclerView recyclerView;
    private final TextView footerView;
    private PullLoadMoreListener listener;
    private boolean isRefresh;
    private boolean isLoadMore;

    public PullLoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public PullLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        // A generated id lets the RecyclerView's scroll state be saved and restored with the view
        // hierarchy.
        recyclerView.setId(View.generateViewId());
        swipeRefreshLayout.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Height 0 with weight 1 gives the list all the space the footer leaves.
        addView(swipeRefreshLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        footerView = new TextView(context);
        footerView.setText(R.string.uilib_pull_load_more_end);
        footerView.setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        footerView.setPadding(0, pad, 0, pad);
        footerView.setVisibility(GONE);
        addView(footerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                checkLoadMore();
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /** 竖直方向的线性列表。 */
    public void setLinearLayout() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setOnPullLoadMoreListener(PullLoadMoreListener listener) {
        this.listener = listener;
    }

    public View getFooterViewLayout() {
        return footerView;
    }

    /**
     * Only shows or hides the spinner and leaves both flags as they are.
     */
    public void setRefreshing(boolean refreshing) {
        swipeRefreshLayout.setRefreshing(refreshing);
    }

    /** 标记正在刷新（显示刷新圈），不回调监听。 */
    public void startRefresh() {
        // Unlike a swipe, this does not call onRefresh, so the caller loads on its own and must
        // finish with setPullLoadMoreCompleted, or load-more stays blocked.
        isRefresh = true;
        swipeRefreshLayout.setRefreshing(true);
    }

    /** 重新开始分页：隐藏"没有更多了"，可再次加载更多。 */
    public void resetLoadMore() {
        isLoadMore = false;
        // Clears only the load-more flag, so a refresh in progress still blocks load-more.
        footerView.setVisibility(GONE);
    }

    /** 一次刷新或加载更多结束。 */
    public void setPullLoadMoreCompleted() {
        isRefresh = false;
        isLoadMore = false;
        swipeRefreshLayout.setRefreshing(false);
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public boolean isLoadMore() {
        return isLoadMore;
    }

    private void refresh() {
        // The flag is set before the listener runs, so scroll events during the caller's reload do
        // not fire load-more.
        isRefresh = true;
        if (listener != null) {
            listener.onRefresh();
        }
    }

    private void checkLoadMore() {
        if (isRefresh || isLoadMore || listener == null) {
            return;
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (!(manager instanceof LinearLayoutManager) || adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        int last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        // Fires when the last item is at least partly visible and the list can still scroll up,
        // meaning it is not at its top; a list too short to scroll never fires. E.g. with 20
        // items, scrolling down until position 19 shows fires once.
        if (last >= adapter.getItemCount() - 1 && recyclerView.canScrollVertically(-1)) {
            isLoadMore = true;
            listener.onLoadMore();
        }
    }
}
