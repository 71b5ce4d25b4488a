/*
 * Presenter for the bank picker. It takes the list from BankListModel and hands it to the view,
 * and never fetches new data: a pull-down refresh just dismisses the spinner and load-more is
 * marked ended.
 */
package com.draleno.transfarwallet.mvp.bank.card.cash;

import com.draleno.transfarwallet.model.entity.TFWBankImgNameInfo;

import java.util.ArrayList;

public class BankSelectFragmentPresenter extends BankSelectContract.BankSelectPresenter<BankListModel,TFWBankSelectActivityFragment> {

    @Override
    protected void pullDownRefresh() {
        mView.dismissPullDownRefresh();
    }



    @Override
    protected void initModel() {
        mView.getAdapter().loadMoreEnd();
    }

    /**
     * Runs synchronously: the list is built in memory and passed to refreshView within this call,
     * so the view's adapter must already exist.
     */
    public void loadBankList(){
        showBankList((ArrayList<TFWBankImgNameInfo>) mModel.getBankList());
    }

    private void showBankList(ArrayList<TFWBankImgNameInfo> bankList){
        mView.refreshView(bankList);
    }
}
