/*
 * Shows the recharge record list and acts as the presenter's view. On creation it sets the title,
 * adapter and a thin divider, then asks the presenter for the first load. The presenter reaches
 * the loading layout and adapter through the getters. Each batch of records it delivers either
 * replaces the list on a refresh or is appended to it.
 */
package com.draleno.transfarwallet.ui.recharge;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.recharge.RechargeRecordContract;
import com.draleno.transfarwallet.recharge.RechargeRecordPresenterImpl;
import com.draleno.transfarwallet.model.response.TFWRechargeRecordListResponseModel;
import com.draleno.transfarwallet.ui.recharge.adapter.RechargeRecordAdapter;
import com.bradeno.library.view.LayoutLoadingView;
import com.bradeno.library.mvpapp.TFBaseListActivityFragment;

import java.util.ArrayList;
import java.util.Collection;

public class TFWRechargeRecordListFragment extends TFBaseListActivityFragment<RechargeRecordPresenterImpl>
    implements RechargeRecordContract.RechargeRecordView {

  private RechargeRecordAdapter adapter;

  /**
   * Passed to the presenter as the starting point of the first load. It is not reassigned anywhere
   * in this class.
   */
  private String lastorderid = "";

  @Override
  protected void onCreateListView(Bundle savedInstanceState) {
    setTitle(getString(R.string.recharge_record));
    adapter = new RechargeRecordAdapter(getActivity());
    setAdapter(adapter);

    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {

      }
    });

    // getDimension returns pixels as a float, and the int cast truncates it. For example, 2.75
    // becomes a 2-pixel divider.
    RechargeLineDecoration decoration = new RechargeLineDecoration(getActivity(),
        (int) getResources().getDimension(R.dimen.wdp1));
    getRecyclerView().addItemDecoration(decoration);
    // The load is requested last, so the adapter and decoration already exist when the presenter
    // calls refreshView.
    mPresenter.loadFrom(lastorderid);
  }

  @Override
  public void dismissPullDownRefresh() {
    completePullDownRefresh();
  }

  @Override
  public LayoutLoadingView getLoadingView() {
    return getLayoutLoadingView();
  }

  @Override
  public BaseQuickAdapter getAdapter() {
    return adapter;
  }

  @Override
  public void refreshView(boolean isRefresh, ArrayList<TFWRechargeRecordListResponseModel.TFWRechargeRecordListModel.TFWRechargeRecordItemModel> data) {
    // Null or empty data leaves the adapter untouched, even on a refresh, so an empty refresh
    // keeps the rows already shown.
    if (data != null && !data.isEmpty()) {
      if (isRefresh) {
        adapter.setNewData(data);
      } else {
        // A non-refresh batch is appended after the existing rows, which is how later pages extend
        // the list.
        adapter.addData((Collection) data);
      }
    }
  }
}
