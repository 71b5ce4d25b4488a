/*
 * Lists e-card usage records for one card, using the list base class for paging and loading state.
 * The card number comes from the KEY_CARD_NO argument set by TFWECardFragment. The presenter pages
 * through records and calls refreshView: page 0 replaces the list and later pages append to it.
 */
package com.draleno.transfarwallet.ui.ecard;

import android.os.Bundle;

import com.bradeno.library.mvpapp.TFBaseListActivityFragment;
import com.bradeno.library.view.LayoutLoadingView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.model.response.TFWECardRecordResponseModel.TFWECardRecordItemModel;
import com.draleno.transfarwallet.mvp.ecard.ECardRecordContract;
import com.draleno.transfarwallet.mvp.ecard.ECardRecordPresenterImpl;

import java.util.ArrayList;

/**
 * 功能作用: 电子卡使用记录列表
 **/
public class TFWECardRecordFragment extends TFBaseListActivityFragment<ECardRecordPresenterImpl>
        implements ECardRecordContract.ECardRecordView {

    private RecordAdapter adapter;

    @Override
    protected void onCreateListView(Bundle savedInstanceState) {
        setTitle(R.string.scr1_ecard_record_title);
        adapter = new RecordAdapter();
        setAdapter(adapter);
        // Missing arguments and a missing key both give "", which is still sent to the presenter.
        String cardno = getArguments() == null ? "" : getArguments().getString(TFWECardFragment.KEY_CARD_NO, "");
        mPresenter.loadRecords(this, cardno);
    }

    @Override
    public BaseQuickAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void refreshView(int page, ArrayList<TFWECardRecordItemModel> models) {
        // Page 0 replaces everything, so a reload never duplicates rows. On later pages a null
        // result is skipped and the list stays as it was.
        if (page == 0) {
            adapter.setNewData(models);
        } else if (models != null) {
            adapter.addData(models);
        }
    }

    @Override
    public LayoutLoadingView getLoadingView() {
        return getLayoutLoadingView();
    }

    @Override
    public void dismissPullDownRefresh() {
        completePullDownRefresh();
    }

    private static class RecordAdapter extends BaseQuickAdapter<TFWECardRecordItemModel, BaseViewHolder> {
        RecordAdapter() {
            // Starts from an empty list rather than null, so the adapter has a list to add to
            // before the first page arrives.
            super(R.layout.tfw_item_ecard_record, new ArrayList<TFWECardRecordItemModel>());
        }

        @Override
        protected void convert(BaseViewHolder helper, TFWECardRecordItemModel item) {
            // Each row shows the record's type, input date and amount as the model's strings.
            helper.setText(R.id.scr1_tv_record_type, item.getType());
            helper.setText(R.id.scr1_tv_record_date, item.getInputdate());
            helper.setText(R.id.scr1_tv_record_amount, item.getAmount());
        }
    }
}
