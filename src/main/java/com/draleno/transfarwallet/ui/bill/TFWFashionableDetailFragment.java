/*
 * Shows one split-account bill passed in as a TFWBillListItemModel and links to its split list and
 * its original transaction. Either startFragment overload stores the model under BILLDETAIL and
 * launches this screen. initView reads the model back, hides the split-list entry when the account
 * is not the main payee, and fills in the status, signed amount, name, numbers and a trimmed date.
 * The click handler passes the model's business number to both linked screens.
 */
package com.draleno.transfarwallet.ui.bill;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.base.BaseActivity;
import com.draleno.transfarwallet.common.widget.BillDetailView;
import com.draleno.transfarwallet.model.response.TFWBillListItemModel;
import com.bradeno.wallet.library.app.TFWBaseActivityFragment;
import com.bradeno.wallet.library.common.BalanceMasker;
import com.bradeno.wallet.library.loading.ActivityLauncher;

/**
 * 项目名称：分账账单页面
 */

public class TFWFashionableDetailFragment extends TFWBaseActivityFragment {

    /**
     * The argument key written by both overloads and read in initView.
     */
    private static final String BILLDETAIL = "billDetail";
    private static final String FLAG = "flag";

    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_amount)
    TextView tvAmount;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.bdv_business_Number)
    BillDetailView bdvBusinessNumber;
    @BindView(R.id.bdv_order_number)
    BillDetailView bdvOrderNumber;
    @BindView(R.id.bdv_date)
    BillDetailView bdvDate;
    @BindView(R.id.rl_fashionable_detai_list)
    RelativeLayout rlFashionableDetaiList;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.rl_raw_order)
    RelativeLayout rlRawOrder;
    private TFWBillListItemModel data;

    /**
     * The two overloads differ only in what they launch from, a fragment or an activity.
     */
    public static void startFragment(Fragment fragment, TFWBillListItemModel data) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(BILLDETAIL, data);
        ActivityLauncher.launch(fragment, TFWFashionableDetailFragment.class, bundle);
    }

    public static void startFragment(BaseActivity activity, TFWBillListItemModel data) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(BILLDETAIL, data);
        ActivityLauncher.launch(activity, TFWFashionableDetailFragment.class, bundle);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle("账单详情");
        data = (TFWBillListItemModel) getArguments().getSerializable(BILLDETAIL);
        // Both the split-list row and the view bound to R.id.view are hidden, so they disappear
        // together.
        if (!data.isIfmainpayee()) {//交易流水页面，当前账户在收款人中
            rlFashionableDetaiList.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
        }
        tvStatus.setText(data.getStatus());//状态描述
        // A status of 失败 shows the bare formatted amount. 已退款 gets a minus sign and any other
        // status a plus, so a 成功 bill of formatted amount X shows +X.
        if (data.getStatus().equals("失败")) {
            tvAmount.setText(BalanceMasker.formatAmount(data.getOrderamount()));

        } else {
            tvAmount.setText(("已退款".equals(data.getStatus()) ? "-" : "+") + BalanceMasker.formatAmount(data.getOrderamount()));
        }
        tvName.setText(data.getTorealname());//对方姓名
        bdvBusinessNumber.setRightText(data.getSplitaccountbusinessnumber());//订单号
        bdvOrderNumber.setRightText(data.getBusinessnumber());//原订单号
        // Drops the last three characters of inputdate, so a 19-character value keeps its first
        // 16. A value shorter than three characters makes substring throw.
        String date = data.getInputdate().substring(0, data.getInputdate().length() - 3);
        bdvDate.setRightText(date);//交易时间
    }

    @Override
    public int getLayoutId() {
        return R.layout.tfw_fra_fashionable_detail;
    }


    @OnClick({R.id.rl_fashionable_detai_list, R.id.rl_raw_order})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_fashionable_detai_list://分账详情
                // Passes the original business number, not the split-account number shown on this
                // screen.
                TFWFashionableDetaiListlFragment.startFragment(TFWFashionableDetailFragment.this, data.getBusinessnumber());
                break;
            case R.id.rl_raw_order://原交易详情
                TFWRawOrderFragment.startFragment(this,data.getBusinessnumber());
                break;
        }
    }
}
