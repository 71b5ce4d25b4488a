/*
 * Confirms a quick-pay deposit with an SMS code. start puts the created order, amount, optional
 * pay password, channel and card details into the intent, and initView reads them through
 * getBundleData before it sets up any views. Confirm sends the code and order numbers to recharge.
 * On success, onSuccess queries the recharge result and then opens ResultActivity or shows the
 * status before finishing. Asking for another code creates a new order, and onSuccess stores it in
 * mDepositInfo so later confirm and result calls use it. Every network call reports back through
 * this activity's SimpleCallback methods, which branch on the request id.
 */
package com.draleno.transfarwallet.ui.deposit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.draleno.android.utils.FileLogger;
import com.draleno.android.ui.toast.ToastUtil;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.account.WalletApi;
import com.draleno.transfarwallet.base.BaseActivity;
import com.draleno.transfarwallet.common.application.WalletApplication;
import com.draleno.transfarwallet.common.utils.DialogUtil;
import com.draleno.transfarwallet.common.utils.ErrorUtil;
import com.draleno.transfarwallet.common.widget.CodeInputview;
import com.draleno.transfarwallet.model.response.TFWRechargeOrdercResponseModel;
import com.draleno.transfarwallet.model.response.TFWRechargeResultResponseModel;
import com.draleno.transfarwallet.ui.bankcard.ResultActivity;
import com.draleno.transfarwallet.ui.mine.ResetPayPasswordActivity;
import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.library.net.SimpleCallback;
import com.bradeno.wallet.library.common.BalanceMasker;
import com.bradeno.wallet.library.common.EncodeUtil;
import com.bradeno.wallet.library.model.ChannelInfo;
import com.bradeno.wallet.library.model.entity.DepositInfo;

/**
 * 快捷充值界面
 */
public class TFWDepositVerifyActivity extends BaseActivity implements SimpleCallback, View.OnClickListener {

    /**
     * Holds the code entry box and the get-code button, whose clicks and text changes come back
     * through CodeClickCallBack.
     */
    private CodeInputview codeInputview;

    private Button confirmBtn;

    private TextView receiveTv;

    private TextView title;

    //创建充值订单返回数据
    private static DepositInfo mDepositInfo;

    /**
     * Static, so every instance of this activity shares it. It is set from the intent and reused
     * each time deposit creates a new order.
     */
    private static ChannelInfo mChannelInfo;

    /**
     * Bundle keys used by both start and getBundleData; the two must stay the same.
     */
    public static final String DEPOSITINFO = "DepositVerifyActivity.mDepositInfo";

    public static final String CHANNELINFO = "DepositVerifyActivity.mChannelInfo";

    /**
     * Boxed amount from the intent; getDouble gives 0.0 when the key is missing.
     */
    private Double mAmount;

    /**
     * May be empty; in that case depositConfirm sends an encoded phone value as the security
     * field.
     */
    private String password;

    private TextView phonenumberTv;
    /**
     * Copied from the order's bank mobile number; masked for display and passed to the code
     * widget.
     */
    private String telephone;


    private String bankcardnumber;
    private String bankmobilenumber;

    private static final String TAG = "DepositVerifyActivity";
    /**
     * False until the first get-code click. That first click only sets it, so no order is created;
     * later clicks and code-error failures call deposit again.
     */
    private boolean flag = false;

    /**
     * The caller must already have created the order; its DepositInfo is what confirm and result
     * queries use.
     */
    public static void start(Context context, DepositInfo depositInfo, Double amount, String password
            , ChannelInfo mChannelInfo, String mBankcardnumber, String mBankmobilenumber) {
        Intent intent = new Intent(context, TFWDepositVerifyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(DEPOSITINFO, depositInfo);
        bundle.putDouble("mAmount", amount);
        bundle.putString("password", password);
        bundle.putSerializable(CHANNELINFO, mChannelInfo);
        bundle.putString("bankcardnumber", mBankcardnumber);
        bundle.putString("bankmobilenumber", mBankmobilenumber);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tfw_activity_deposit_code;
    }

    @Override
    public void initView() {
        // Must run first, because telephone below is read from mDepositInfo.
        getBundleData();
        setTitle(getString(R.string.deposit));
        codeInputview = (CodeInputview) findViewById(R.id.codeview);
        confirmBtn = (Button) findViewById(R.id.button_confirm);
        receiveTv = (TextView) findViewById(R.id.tv_not_receive);
        phonenumberTv = (TextView) findViewById(R.id.tv_deposit_phonenumber);
        // Hidden, and onClick has no case for it, so its clicks do nothing.
        receiveTv.setVisibility(View.INVISIBLE);
        if (mDepositInfo != null) {
            telephone = mDepositInfo.getBankmobilenumber();
        }

        phonenumberTv.setText(BalanceMasker.maskPhoneNumber(telephone));

        codeInputview.setLeftTitleTv(getString(R.string.code));
        codeInputview.setHint(getString(R.string.input_code));
        // Limits the code to six characters.
        codeInputview.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        codeInputview.setCodeInput(telephone, true);

        //监听获取短信验证码按钮
        codeInputview.setOnItemClickListener(new CodeInputview.CodeClickCallBack() {
            @Override
            public void onGetCodeClicked() {
                if (flag) {
                    //如果不是第一次点击，重新获取验证码
                    deposit(mAmount, mChannelInfo, bankcardnumber, bankmobilenumber);
                }
                flag = true;
            }

            @Override
            public void onPhoneEditChanged() {
                // Re-checks the confirm button on every code edit.
                checkInput();
            }
        });

        codeInputview.startTime();
        receiveTv.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button is handled.
        switch (v.getId()) {
            case R.id.button_confirm:
                depositConfirm();
                break;
        }
    }

    /**
     * 请求失败回调
     *
     * @param requestId       接口ID
     * @param responseCode    错误码
     * @param responseMessage 错误信息
     * @param response        返回数据
     */
    @Override
    public void onFail(int requestId, String responseCode, String responseMessage, BaseResponseModel response) {
        if (requestId == R.string.url_recharge_orderc) { //创建充值订单
            ToastUtil.show("");
        } else if (requestId == R.string.url_recharge_sms_confirm) { //短信验证码确认充值
            if (responseCode.equals("")) {
                ErrorUtil.showUpGradeDialog(this);
            } else if (responseCode.equals("")) {
                ErrorUtil.showOtherWayDialog(this);
            } else if (responseCode.equals("")) {
                ErrorUtil.showKnowDialog(this);
            } else if (responseCode.equals("") || responseCode.equals("")) {
                DialogUtil.showBaseDialog(this, getString(R.string.dialog_paypassword_title),
                        responseMessage, getString(R.string.confirm2));
            } else if (responseCode.equals("") || responseCode.equals("") || responseCode.equals("")) {
                // The left button closes this screen; the right button opens the pay-password
                // reset screen.
                DialogUtil.showBaseDialog(this, getString(R.string.dialog_paypassword_title), responseMessage, getString(R.string.re_input), getString(R.string.forget_pay_password), new DialogUtil.DialogListener() {
                    @Override
                    public void onLeftClick() {
                        finish();
                    }

                    @Override
                    public void onRightClick() {
                        startActivity(new Intent(TFWDepositVerifyActivity.this, ResetPayPasswordActivity.class));
                    }
                });
            } else if (responseMessage.contains("") || responseMessage.contains("验证码已失效")) {
                //验证码错误或失效时提示，非首次则重新计时并重新获取验证码
                FileLogger.error(TAG, "");
                DialogUtil.showBaseDialog(this, getString(R.string.dialog_title_text),
                        getString(R.string.deposit_code_error), getString(R.string.known));
                // After the first time, restarts the countdown at 30 and creates a new order, so a
                // new code is sent.
                if (flag) {
                    codeInputview.setCurrentSecond(30);
                    deposit(mAmount, mChannelInfo, bankcardnumber, bankmobilenumber);
                }
                flag = true;
            } else if (responseCode.equals("")) {
                ErrorUtil.showApplyCertDialog(this);
            } else {
                ToastUtil.show(responseMessage);
            }
        } else if (requestId == R.string.url_recharge_result) {
            // Only a failed result query hides the progress indicator here.
            ToastUtil.show(responseMessage);
            hideProgress();
        } else {
            ToastUtil.show(responseMessage);
        }

    }

    @Override
    public void onSuccess(int requestId, BaseResponseModel response) {
        if (requestId == R.string.url_recharge_orderc) {
            // Replaces the stored order with the one just created; depositConfirm then sends this
            // order's numbers.
            mDepositInfo = ((TFWRechargeOrdercResponseModel) response).getData();
        } else if (requestId == R.string.url_recharge_sms_confirm) {
            //短信确认成功后查询充值结果
            queryDepositResult(mDepositInfo.getBusinessnumber());
        } else if (requestId == R.string.url_recharge_result) {
            // A non-null result always closes the screen, either after opening ResultActivity with
            // the amount and business number or after showing the status. A null result leaves the
            // screen open.
            TFWRechargeResultResponseModel.RechargeResult mResult = ((TFWRechargeResultResponseModel) response).getData();
            if (mResult != null) {
                if ("".equals(mResult.getStatus())) {
                    startActivity(new Intent(this, ResultActivity.class).putExtra("title", "")
                            .putExtra("content", "")
                            .putExtra("amount", mAmount + "")
                            .putExtra("orderno", mDepositInfo.getBusinessnumber())
                            .putExtra("result", true));
                } else {
                    ToastUtil.show(mResult.getStatus() + "");
                }
                finish();
            }
            hideProgress();
        }
    }

    /**
     * Enables confirm only while the code box has text.
     */
    private void checkInput() {
        if (!TextUtils.isEmpty(codeInputview.getPhoneEditValue())) {
            confirmBtn.setEnabled(true);
        } else {
            confirmBtn.setEnabled(false);
        }
    }

    //重新获取短信验证码
    private void deposit(Double rechargenumber, ChannelInfo mChannelInfo
            , String bankcardnumber, String bankmobilenumber) {
        // Sends the amount as text, so 100.0 becomes "100.0", along with the shared channel and
        // user id; the reply arrives as url_recharge_orderc in onSuccess or onFail.
        WalletApi.getInstance().rechargeOrder(this
                , mChannelInfo, "" + rechargenumber, "", "", "", BalanceMasker.getUserId(this)
                , WalletApplication.instance().getIKeyImpl(), this);
    }

    //提交支付
    private void depositConfirm() {
        // mDepositInfo must be non-null here, or the calls below throw.
        String verifycode = codeInputview.getPhoneEditValue();
        //优先使用businessrecordnumber参数
        String businessRecordNumber = mDepositInfo.getBusinessrecordnumber();
        // Example: an empty record number falls back to the order number.
        if (TextUtils.isEmpty(businessRecordNumber)) {
            //若businessrecordnumber为空,直接使用业务订单号
            businessRecordNumber = mDepositInfo.getOrdernumber();
        }

        String securityPass = "";
        // A supplied password is sent as it is, with an empty security value; otherwise password
        // is empty and the encoded phone is sent.
        if (TextUtils.isEmpty(password)) {
            //未传入支付密码时，传加密后的值
            securityPass = EncodeUtil.encode(BalanceMasker.getUserPhone(this));
        }

        // Success leads on to queryDepositResult with the same business number.
        WalletApi.getInstance().recharge(this
                , mDepositInfo.getBusinessnumber(), businessRecordNumber
                , verifycode, password, securityPass, "", this);
    }

    //查询充值结果
    private void queryDepositResult(String ordernumber) {
        // Its reply is handled under url_recharge_result in onSuccess or onFail.
        WalletApi.getInstance().queryRechargeResult(this, ordernumber, this);
    }

    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras, every field keeps its previous value, and the static ones may come from
        // an earlier instance.
        if (bundle == null) {
            return;
        }
        mDepositInfo = (DepositInfo) bundle.getSerializable(DEPOSITINFO);
        mAmount = bundle.getDouble("mAmount");
        mChannelInfo = (ChannelInfo) bundle.getSerializable(CHANNELINFO);
        bankcardnumber = bundle.getString("bankcardnumber");
        bankmobilenumber = bundle.getString("bankmobilenumber");
        password = bundle.getString("password");
    }
}
