/*
 * Shows one raw transaction order fetched by business number. startFragment packs the number into
 * the arguments bundle and launches the fragment, and initView reads it back and requests the
 * order from WalletApi. On success the callback fills the status, signed amount, payer name, order
 * amount, payment number, payment method, icon and trimmed creation time. Views are injected by
 * annotation, so they must be bound before the callback writes to them.
 */
package com.draleno.transfarwallet.ui.bill;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.account.WalletApi;
import com.draleno.transfarwallet.common.utils.BillDatiaImgUtil;
import com.draleno.transfarwallet.common.widget.BillDetailView;
import com.draleno.transfarwallet.model.response.TFWFashionableRawOrderResponseModel;
import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.library.net.SimpleCallback;
import com.bradeno.wallet.library.app.TFWBaseActivityFragment;
import com.bradeno.wallet.library.common.BalanceMasker;
import com.bradeno.wallet.library.loading.ActivityLauncher;

public class TFWRawOrderFragment extends TFWBaseActivityFragment {

    /**
     * Bundle key shared by startFragment, which writes the number, and initView, which reads it.
     */
    private static final String BUSINESSNUMBER = "businessnumber";
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_amount)
    TextView tvAmount;
    @BindView(R.id.iv_portrait)
    ImageView ivPortrait;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.bdv_order_amount)
    BillDetailView bdvOrderAmount;
    @BindView(R.id.bdv_payment_order)
    BillDetailView bdvPaymentOrder;
    @BindView(R.id.bdv_payment_terms)
    BillDetailView bdvPaymentTerms;
    @BindView(R.id.bdv_creat_time)
    BillDetailView bdvCreatTime;
    private String businessNumber;

    @Override
    public int getLayoutId() {
        return R.layout.tfw_fra_raw_order;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle("交易订单");
        // Needs the arguments set by startFragment; a fragment created without them has no bundle
        // to read.
        businessNumber = (String) getArguments().get(BUSINESSNUMBER);
        WalletApi.getInstance().queryFashionableRawOrder(this, businessNumber, "02", new SimpleCallback() {
            @Override
            public void onSuccess(int code, BaseResponseModel info) {
                TFWFashionableRawOrderResponseModel model = (TFWFashionableRawOrderResponseModel) info;
                TFWFashionableRawOrderResponseModel.TFWFashionableRawOrder data = model.getData();
                tvStatus.setText(data.getStatus());
                // A failed order shows the bare amount with no sign. Otherwise a refunded order
                // gets a minus prefix and every other status a plus, so a refunded order reads "-"
                // followed by the formatted amount.
                if ("失败".equals(data.getStatus())) {
                    tvAmount.setText(BalanceMasker.formatAmount(String.valueOf(data.getTransactionamount())));
                } else {
                    tvAmount.setText((("已退款".equals(data.getStatus())) ? "-" : "+") + BalanceMasker.formatAmount
                            (data.getTransactionamount()));
                }
                tvName.setText(data.getFromrealname());
                bdvOrderAmount.setRightText(BalanceMasker.formatAmount(String.valueOf(data.getBillamount())));  //订单金额
                bdvPaymentOrder.setRightText(data.getBusinessnumber()); //支付单号
                // The transaction type is written first as a fallback; setPaymethod below
                // overwrites it only for the three payment codes it knows.
                String transactiontype = data.getTransactiontype();
                bdvPaymentTerms.setRightText(transactiontype);
                if (!TextUtils.isEmpty(data.getPaymethod())) {
                    //支付方式
                    String paymethod = data.getPaymethod();
                    setPaymethod(paymethod);
                }
                int id = BillDatiaImgUtil.getBillDatiaImg(data.getTransactiontype(), "");
                ivPortrait.setImageResource(id);
                String transactiondate = data.getTransactiondate();
                // Drops the last three characters of the date text. The value must be non-null and
                // at least three characters long, so a 19-character timestamp keeps its first 16.
                String substring = transactiondate.substring(0, transactiondate.length() - 3);
                bdvCreatTime.setRightText(substring);//交易时间
            }

            @Override
            public void onFail(int code, String flowId, String info, BaseResponseModel rsp) {
            }
        });
    }

    private void setPaymethod(String paymethod) {
        // Any other code leaves the transaction type already shown in the payment-terms row.
        switch (paymethod) {
            case "balancePay":
                bdvPaymentTerms.setRightText("余额");
                break;
            case "debitQuickPay":
                bdvPaymentTerms.setRightText("快捷支付");
                break;
            case "bankPay":
                bdvPaymentTerms.setRightText("网银支付");
                break;
        }
    }

    public static void startFragment(Fragment fragment, String businessNumber) {
        Bundle bundle = new Bundle();
        // Stored as a Serializable and read back in initView with a cast to String.
        bundle.putSerializable(BUSINESSNUMBER, businessNumber);
        ActivityLauncher.launch(fragment, TFWRawOrderFragment.class, bundle);
    }
}
