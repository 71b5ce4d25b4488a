/*
 * Lists the split-account entries of one business number. startFragment puts the number into the
 * arguments under BUSINESSNUMBER and launches this screen. initView reads the number back and
 * queries the wallet API with it and the fixed "01" argument. On success it shows the entry count
 * and binds each entry to a row of the RecyclerView; a failure leaves the list empty.
 */
package com.draleno.transfarwallet.ui.bill;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.account.WalletApi;
import com.draleno.transfarwallet.model.response.TFWBillListItemModel;
import com.draleno.transfarwallet.model.response.TFWFashionableDetailListResponseModel;
import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.library.net.SimpleCallback;
import com.bradeno.wallet.library.app.TFWBaseActivityFragment;
import com.bradeno.wallet.library.loading.ActivityLauncher;

import java.util.List;

/**
 * 项目名称：分账详情
 */
public class TFWFashionableDetaiListlFragment extends TFWBaseActivityFragment {
    /**
     * The argument key shared by startFragment and initView.
     */
    private static final String  BUSINESSNUMBER="businessnumber";

    @BindView(R.id.tv_amount)
    TextView tvAmount;
    @BindView(R.id.iv_prompt)
    ImageView ivPrompt;
    @BindView(R.id.tv_prompt)
    TextView tvPrompt;
    @BindView(R.id.rv)
    RecyclerView rv;
    Unbinder unbinder;
    private TFWBillListItemModel data;
    private String businessNumber;

    public static void startFragment(Fragment fragment,String data) {
        Bundle bundle = new Bundle();
        // Stored with putSerializable and read back with get plus a String cast, so both sides
        // must use this key.
        bundle.putSerializable(BUSINESSNUMBER, data);
        ActivityLauncher.launch(fragment, TFWFashionableDetaiListlFragment.class, bundle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.tfw_fra_transaction_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle("分账详情");
        // Requires arguments, so this screen must be opened through startFragment.
        businessNumber = (String) getArguments().get(BUSINESSNUMBER);
        WalletApi.getInstance().queryFashionableDetailList(TFWFashionableDetaiListlFragment.this, businessNumber,"01", new SimpleCallback() {
            @Override
            public void onSuccess(int retcode, BaseResponseModel model) {
                // The count text comes from the list size: three entries give 共3笔分账流水.
                List<TFWFashionableDetailListResponseModel.TFWFashionableDetailList.SplitaccountsBean> list = ((TFWFashionableDetailListResponseModel) model).getData().getSplitaccounts();
                tvAmount.setText("共"+list.size()+"笔分账流水");
                // The adapter is built inside the callback, so rows appear only after a successful
                // response.
                BaseQuickAdapter adapter = new BaseQuickAdapter<TFWFashionableDetailListResponseModel.TFWFashionableDetailList.SplitaccountsBean, BaseViewHolder>(R.layout.tfw_item_fashionable_detail,list) {
                    @Override
                    protected void convert(BaseViewHolder helper, TFWFashionableDetailListResponseModel.TFWFashionableDetailList.SplitaccountsBean item) {
                        helper.setText(R.id.tv_business_number,item.getSplitaccountbusinessnumber());
                        helper.setText(R.id.tv_name, item.getTorealname());
                        // Concatenating with an empty string turns the amount into text whatever
                        // type getOrderamount returns.
                        helper.setText(R.id.tv_fashionable_amount,""+item.getOrderamount());
                        helper.setText(R.id.tv_fashionable_status,item.getStatus());
                        // Only the status 成功 gets the dark grey color resource; every other
                        // status, including an empty one, gets the yellow one.
                        if("成功".equals(item.getStatus())){
                            helper.setTextColor(R.id.tv_fashionable_status,getResources().getColor(R.color.black_444444));
                        }else {
                            helper.setTextColor(R.id.tv_fashionable_status, getResources().getColor(R.color.yellow_ED8400));
                        }
                    }
                };
                // The layout manager is set together with the adapter, so the RecyclerView stays
                // empty until the response arrives.
                rv.setLayoutManager(new LinearLayoutManager(getContext()));
                rv.setAdapter(adapter);
            }

            @Override
            public void onFail(int retcode, String retmessage, String errorcode, BaseResponseModel model) {

            }
        });

    }
}
