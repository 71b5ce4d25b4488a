/*
 * Asks the server for the deposit fee. When the response says to show it, a bottom, full-width
 * dialog lists the fee, the order total and the account charged for the fee; otherwise the
 * caller's ConfirmListener runs at once. show sends the request and carries the activity and
 * listener into the callback. initView reads the fee model back from the fragment arguments, and
 * the confirm button dismisses the dialog and then calls the listener.
 */
package com.draleno.transfarwallet.ui.deposit;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.draleno.android.ui.toast.ToastUtil;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.account.WalletApi;
import com.draleno.transfarwallet.common.utils.ResourceUtils;
import com.draleno.transfarwallet.common.utils.RxTextTool;
import com.draleno.transfarwallet.model.response.TFWFeeResponseModel;
import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.library.net.SimpleCallback;
import com.bradeno.wallet.library.app.TFWBaseActivity;
import com.bradeno.wallet.library.app.TFWBaseDialogFragment;
import com.bradeno.wallet.library.common.BalanceMasker;
import com.bradeno.wallet.library.common.NumberUtil;

public class TFWDepositFeeDialog extends TFWBaseDialogFragment {

    @BindView(R.id.tvFee)
    TextView tvFee;
    @BindView(R.id.tvTotalAmount)
    TextView tvTotalAmount;
    @BindView(R.id.tvFeePayAccount)
    TextView tvFeePayAccount;


    /**
     * Read from the arguments in initView and used only there.
     */
    private TFWFeeResponseModel.TFWFeeModel feeModel;
    /**
     * Set only by show before the dialog appears. If it is null, the confirm button just
     * dismisses.
     */
    private ConfirmListener confirmListener;

    public static void show(TFWBaseActivity activity, String depositAmount, String businessType, String channelType, ConfirmListener listener) {
        // An anonymous callback cannot have a constructor, so bind copies the activity and
        // listener into its fields and returns the same instance for queryFee.
        WalletApi.getInstance().queryFee(activity, true, depositAmount, businessType, "充值", channelType, new SimpleCallback() {
            private TFWBaseActivity activity;
            private ConfirmListener listener;

            public SimpleCallback bind(TFWBaseActivity activity, ConfirmListener listener) {
                this.activity = activity;
                this.listener = listener;
                return this;
            }

            @Override
            public void onSuccess(int requestCode, BaseResponseModel model) {
                TFWFeeResponseModel.TFWFeeModel data = ((TFWFeeResponseModel) model).getData();
                // Only the exact string "1" shows the dialog; any other value, including null,
                // skips it and confirms right away.
                if ("1".equals(data.getIsshowfee())) {
                    TFWDepositFeeDialog dialog = new TFWDepositFeeDialog();
                    // Stores the fee model under the class-name key that initView later reads from
                    // getArguments.
                    dialog.addValues(TFWFeeResponseModel.TFWFeeModel.class.getName(), data);
                    dialog.commitAddValues();
                    // confirmListener is a plain field and is not in the arguments, so a recreated
                    // dialog has none and closes itself (onCreate).
                    dialog.confirmListener = listener;
                    dialog.showAllowingStateLoss(activity);
                } else {
                    if (listener != null) {
                        listener.onConfirm();
                    }
                }
            }

            @Override
            public void onFail(int requestCode, String code, String errMsg, BaseResponseModel model) {
                // On failure only the error message is shown and the listener is not called, so
                // the flow stops here.
                ToastUtil.show(errMsg);
            }
        }.bind(activity,listener));

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setDialogWindowGravity(Gravity.BOTTOM);
        setDialogFullWidth(true);
        // Assumes the arguments hold the fee model; show is the path that puts it there.
        feeModel = (TFWFeeResponseModel.TFWFeeModel) getArguments().getSerializable(TFWFeeResponseModel.TFWFeeModel.class.getName());
        RxTextTool.getBuilder("服务费：")
                .append(BalanceMasker.formatAmount(feeModel.getFee()))
                .setForegroundColor(ResourceUtils.getColor(R.color.tf_text_blue))
                .append("元")
                .into(tvFee);

        // The total is the transaction amount plus the fee, e.g. 100 and 0.5 give 100.5, displayed
        // with two decimals.
        double totalAmount = NumberUtil.parseAmount(feeModel.getTransactionamount()) + NumberUtil.parseAmount(feeModel.getFee());

        RxTextTool.getBuilder("订单总金额：")
                .append(NumberUtil.formatTwoDecimals(totalAmount))
                .setForegroundColor(ResourceUtils.getColor(R.color.tf_text_blue))
                .append("元")
                .into(tvTotalAmount);


        // The fee account line is hidden when the account is null or empty.
        if (!TextUtils.isEmpty(feeModel.getFeeaccount())) {
            tvFeePayAccount.setVisibility(View.VISIBLE);
            RxTextTool.getBuilder("手续费扣款账户：")
                    .append(feeModel.getFeeaccount())
                    .setForegroundColor(ResourceUtils.getColor(R.color.tf_text_blue))
                    .into(tvFeePayAccount);
        } else {
            tvFeePayAccount.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogStyleBottom);
        // 重建(如旋转屏幕)后没有确认监听, 关闭弹框, 由用户重新点"下一步"
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.tfw_dialog_deposit_fee;
    }

    @OnClick({R.id.btn_deposit_close, R.id.btn_pop_cash})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The close button only dismisses; the listener is not called.
            case R.id.btn_deposit_close:
                dismissAllowingStateLoss();
                break;
            case R.id.btn_pop_cash:
                // Dismisses first, then runs the listener, so the next step begins after the
                // dialog has been asked to close.
                dismissAllowingStateLoss();
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
                break;
        }
    }

    /**
     * Called either directly from show when no fee is shown, or from the confirm button.
     */
    public interface ConfirmListener {
        void onConfirm();
    }

}
