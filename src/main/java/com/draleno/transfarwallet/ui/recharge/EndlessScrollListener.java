/*
 * Calls onLoadMore when a RecyclerView driven by the given LinearLayoutManager is scrolled near
 * its last item. After each call it waits until the item count grows before it can fire again.
 */
package com.draleno.transfarwallet.ui.recharge;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

  private int visibleItemCount;
  private int totalItemCount;
  private int lastVisibleItem;

  private int previousTotal = 0;
  private boolean loading = true;
  private LinearLayoutManager layoutManager;

  public EndlessScrollListener(LinearLayoutManager layoutManager) {
    this.layoutManager = layoutManager;
  }

  @Override
  public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    super.onScrolled(recyclerView, dx, dy);

    visibleItemCount = recyclerView.getChildCount();
    totalItemCount = layoutManager.getItemCount();
    lastVisibleItem = layoutManager.findLastVisibleItemPosition();

    // The loading flag clears only once the item count exceeds the last recorded total, which
    // shows the previous load has arrived. Starting true with previousTotal 0 means any non-empty
    // list clears it on the first scroll.
    if(loading == true){
      if(totalItemCount > previousTotal){
        loading = false;
        previousTotal = totalItemCount;
      }
    }

    // Example: total 20, 5 children and last visible position 15 gives 20 - 5 = 15 <= 15, so the
    // listener fires. Lists under 19 items never fire.
    if(loading == false && totalItemCount >=  19 && (totalItemCount - visibleItemCount) <= lastVisibleItem){
      onLoadMore();
      loading = true;
    }

  }

  //加载更多接口，当滑动到底部时，会调用此方法
  public abstract void onLoadMore();

}
