/*
 * Extends ListView with a hidden footer and a bottom-of-list trigger for paging. It listens to its
 * own scroll events: onScroll records whether the last item is visible. When scrolling goes idle
 * or flings while at the bottom, the view shows the footer and calls
 * OnLoadMoreListener.onLoadMore. isLoading blocks repeated calls until the owner calls
 * onLoadComplete, which hides the footer again.
 */
package com.draleno.transfarwallet.ui.credit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.draleno.transfarwallet.R;

public class CreditRecordListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * 页脚View
     */
    private View footerView;

    /**
     * Measured footer height, used as a negative top padding so the footer stays in the list but
     * takes no visible space.
     */
    private int footerHeight;

    private boolean atBottom;

    private boolean isLoading = false; // 是否正在加载

    /**
     * 刷新加载监听器
     */
    private OnLoadMoreListener onRefreshListener;

    /**
     * 构造一个列表View
     *
     * @param context 上下文
     */
    public CreditRecordListView(Context context) {
        super(context);
        initFooterView();
        this.setOnScrollListener(this);
    }

    /**
     * 初始化页脚View
     */
    private void initFooterView() {
        footerView = View.inflate(getContext(), R.layout.footer_layout_credit_record, null);
        // measure(0, 0) passes UNSPECIFIED specs, so the footer reports its natural height before
        // it has been laid out.
        footerView.measure(0, 0);
        footerHeight = footerView.getMeasuredHeight();

        footerView.setPadding(0, -footerHeight, 0, 0);
        this.addFooterView(footerView);
    }

    /**
     * 加载完成
     */
    public void onLoadComplete() {
        footerView.setPadding(0, -footerHeight, 0, 0);
        isLoading = false;
    }

    /**
     * 滚动中事件
     *
     * @param view             列表View
     * @param firstVisibleItem 第一个显示元素
     * @param visibleItemCount 显示元素总数
     * @param totalItemCount   总共个数
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // totalItemCount includes the footer, so this is true only when the footer row is the last
        // visible position.
        if (getLastVisiblePosition() == totalItemCount - 1) {
            atBottom = true;
        } else {
            atBottom = false;
        }
    }

    /**
     * 滚动状态事件
     *
     * @param view        列表View
     * @param scrollState 滚动状态
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // isLoading keeps one request at a time; without it every idle or fling at the bottom
        // would call onLoadMore again.
        if ((scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING) && atBottom && !isLoading) {
            isLoading = true;
            footerView.setPadding(0, 0, 0, 0);
            // Scrolls to the end so the footer, now expanded, is in view.
            this.setSelection(this.getCount());
            if (onRefreshListener != null) {
                onRefreshListener.onLoadMore();
            }
        }
    }

    /**
     * 为列表View设置刷新监听器
     *
     * @param onRefreshListener 监听器
     */
    public void setOnRefreshListener(OnLoadMoreListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    /**
     * 加载更多监听器
     */
    public interface OnLoadMoreListener {

        void onLoadMore();
    }

    /**
     * Every constructor adds the footer and registers the view as its own scroll listener, so
     * instances inflated from a layout and instances built in code behave alike.
     */
    public CreditRecordListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFooterView();
        this.setOnScrollListener(this);
    }

    public CreditRecordListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFooterView();
        this.setOnScrollListener(this);
    }
}
