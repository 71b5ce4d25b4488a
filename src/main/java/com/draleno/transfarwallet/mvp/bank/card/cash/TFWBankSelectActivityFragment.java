/*
 * Screen that lists banks to pick from. On creation it builds the adapter, asks the presenter to
 * load the list, installs the adapter and adds a divider. A tap returns the chosen bank name to
 * the calling activity as a RESULT_OK intent and closes the screen.
 */
package com.draleno.transfarwallet.mvp.bank.card.cash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.model.entity.TFWBankImgNameInfo;
import com.draleno.transfarwallet.mvp.bank.card.cash.j.BankCardCashAdapter;
import com.draleno.transfarwallet.ui.recharge.RechargeLineDecoration;
import com.bradeno.library.view.LayoutLoadingView;
import com.bradeno.library.mvpapp.TFBaseListActivityFragment;

import java.util.ArrayList;

public class TFWBankSelectActivityFragment extends TFBaseListActivityFragment<BankSelectFragmentPresenter> implements BankSelectContract.BankSelectView{

    private BankCardCashAdapter mAdapter;

    @Override
    protected void onCreateListView(Bundle savedInstanceState) {
        setTitle("选择银行");

        // Load-more is switched off and marked ended because the whole list arrives in one call.
        mAdapter = new BankCardCashAdapter(getActivity());
        mAdapter.setEnableLoadMore(false);
        mAdapter.loadMoreEnd(false);

        // Must come after the adapter is created: loadBankList calls refreshView synchronously,
        // and refreshView writes into mAdapter.
        mPresenter.loadBankList();

        setAdapter(mAdapter);

        //添加分隔线
        getRecyclerView().addItemDecoration(new RechargeLineDecoration(getActivity(),(int)getResources().getDimension(R.dimen.wdp1)));
        mAdapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                // Callers read the choice from the bankName extra of the result intent.
                intent.putExtra("bankName",((TFWBankImgNameInfo)(adapter.getItem(position))).getBankName());
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });
    }
    @Override
    public void dismissPullDownRefresh() {
        completePullDownRefresh();
    }

    @Override
    public void refreshView(ArrayList<TFWBankImgNameInfo> list) {
        // A null or empty list leaves the adapter's current data in place instead of clearing it.
        if(list != null && !list.isEmpty()){
            mAdapter.setNewData(list);
        }
    }

    @Override
    public com.chad.library.adapter.base.BaseQuickAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public LayoutLoadingView getLoadingView() {
        return getLayoutLoadingView();
    }
}
