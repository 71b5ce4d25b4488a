/*
 * Runs a wallet top-up screen. It loads deposit channels from the server, lets the user pick one
 * in a bottom pop-up and checks the typed amount. It then starts a chain of WalletApi requests
 * whose replies all come back through this activity's onSuccess and onFail, told apart by their
 * R.string request id. The chosen channel and mDepositType decide the branch. Online-bank and
 * UnionPay create an order at once. Quick pay first gets a trade password or fingerprint, which
 * arrives as a TradPswEvent, then checks whether a cert code is needed, recharges and queries the
 * result. amount, psw and businessnumber carry data between these asynchronous steps, and replies
 * from external pay apps return through onActivityResult, onNewIntent and onResume.
 */
package com.draleno.transfarwallet.ui.deposit;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import abc.mobile.pay.AbcMobilePay;

import com.draleno.android.lazy.net.state.NetWorkUtil;
import com.draleno.android.ui.toast.ToastUtil;
import com.draleno.android.utils.FileLogger;
import com.draleno.android.utils.StaticPrefs;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.account.WalletApi;
import com.draleno.transfarwallet.base.BaseActivity;
import com.draleno.transfarwallet.base.CommonActivity;
import com.draleno.transfarwallet.base.CommonWebViewActivity;
import com.draleno.transfarwallet.common.application.WalletApplication;
import com.draleno.transfarwallet.common.fragment.TradPwdInputFragment;
import com.draleno.transfarwallet.common.utils.CertificateDialogUtil;
import com.draleno.transfarwallet.common.utils.DialogUtil;
import com.draleno.transfarwallet.common.utils.ErrorUtil;
import com.draleno.transfarwallet.common.widget.SelectBankPopWindow;
import com.draleno.transfarwallet.model.response.TFWBankCardAuthResponseModel;
import com.draleno.transfarwallet.model.response.TFWBankRouterResponseMode;
import com.draleno.transfarwallet.model.response.TFWIdentityValidLimitResponseModel;
import com.draleno.transfarwallet.model.response.TFWNeedCertCodeResponseModel;
import com.draleno.transfarwallet.model.response.TFWPayBankResponseModel;
import com.draleno.transfarwallet.model.response.TFWRechargeOrdercResponseModel;
import com.draleno.transfarwallet.model.response.TFWRechargeResultResponseModel;
import com.draleno.transfarwallet.model.response.TFWRechargeWithoutCertcodeResponseModel;
import com.draleno.transfarwallet.ui.bankcard.AddBankCardActivity;
import com.draleno.transfarwallet.ui.bankcard.BankInfoValidActivity;
import com.draleno.transfarwallet.ui.bankcard.ResultActivity;
import com.draleno.transfarwallet.ui.mine.ResetPayPasswordActivity;
import com.draleno.uilib.util.MapIconUtils;
import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.library.net.SimpleCallback;
import com.bradeno.wallet.library.common.BalanceMasker;
import com.draleno.android.utils.JsonUtils;
import com.bradeno.wallet.library.common.EncodeUtil;
import com.bradeno.wallet.library.common.UserPrefs;
import com.bradeno.wallet.library.common.config.TFEnvironment;
import com.bradeno.wallet.library.h5.H5Urls;
import com.bradeno.wallet.library.model.ChannelInfo;
import com.bradeno.wallet.library.model.entity.ChannelTypeListInfo;
import com.bradeno.wallet.library.model.entity.DepositInfo;
import com.bradeno.wallet.library.model.entity.RechargeWithoutCertcodeInfo;
import com.bradeno.wallet.library.model.entity.TradPswEvent;
import com.bradeno.wallet.library.model.entity.emun.DepositType;
import com.unionpay.UPPayAssistEx;
import com.xuelianx.fingerlib.FingerFragment;
import com.xuelianx.fingerlib.FingerprintHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jsoup.Jsoup;

public class DepositActivity extends BaseActivity implements View.OnClickListener, SimpleCallback {



    /**
     * Minimum gap in milliseconds between two accepted quick-pay authentication prompts in
     * doDeposit; a second attempt within 1500 ms of the last accepted one is dropped without
     * feedback.
     */
    public static final int MIN_CLICK_DELAY_TIME = 1500;


    /**
     * Time of the last accepted quick-pay prompt; starting at 0 means the first attempt always
     * passes, since the current time minus 0 is far above 1500.
     */
    private long lastClickTime = 0;


    /**
     * Bottom pop-up listing the channels in pageData; its item clicks drive the channel choice and
     * the expand or collapse state.
     */
    private SelectBankPopWindow popWindow;

    private ImageView paywayImg;
    private TextView paywayTv, paybankTv, paybankLimitTv, paybanknoTv;
    private EditText priceEdit;
    private ImageView clearBtn;
    private Button nextBtn;
    /**
     * Built lazily, either when the routing reply arrives or when the pay-way row is first tapped,
     * whichever comes first; when expanded, its separator position is used to map tapped rows back
     * to pageData.
     */
    private DepositChannelAdapter mAdapter;
    /**
     * Currently chosen channel; null keeps the amount field unfocusable and the next button
     * disabled, and its fields feed every deposit request that follows.
     */
    private ChannelInfo selectedChinnalInfo;
    /**
     * Last routing reply regrouped into quick-pay, online-bank and UnionPay lists.
     */
    private ChannelTypeListInfo infos;
    /**
     * Flat list shown in the pop-up, rebuilt by initChannelInfo on every routing reply; until the
     * first reply it holds only the new-card entry added in initView.
     */
    private ArrayList<ChannelInfo> pageData;
    /**
     * True while the pop-up also shows the other payment methods; it also turns on the position
     * shift in the item click listener.
     */
    private boolean isShowAll = false;
    /**
     * Set from the tapped entry's business type or forced to quick pay by setDefaultKjChannel;
     * while null, the next button stops before any request.
     */
    private DepositType mDepositType;
    /**
     * Order data from the last recharge-order reply; onResume reads its business number after the
     * external bank app returns.
     */
    private DepositInfo mDepositInfo;
    /**
     * Trade password taken from TradPswEvent; it is reset to empty before a fingerprint prompt,
     * which makes loadNeedCertCodeData send an encrypted device-key value instead.
     */
    private String psw;
    /**
     * Business number used to query the recharge result and passed on to the result screen.
     */
    private String businessnumber;

    /**
     * Text passed in with the "third_msg" extra, shown once as a toast when the view is set up.
     */
    private String mThirdChanelMsg;

    /**
     * Card data from the cert-code query; bankCardAuth reads its card uuid and account type.
     */
    private TFWPayBankResponseModel.PayBankInfo mPayBankInfo;


    /**
     * Card-auth reply; its channel data is opened either as a URL or as raw content in the sign
     * dialog.
     */
    private TFWBankCardAuthResponseModel.BankCardAuthModel mBankCardAuthModel;


    /**
     * Parsed from the field when next is pressed; later requests send it as amount + "", so 100 is
     * sent as "100.0".
     */
    private Double amount;

    /**
     * Checked first by the next-button handler, which returns at once while it is true; validation
     * failures and the identity-limit reply clear it.
     */
    private boolean isClick;

    /**
     * pageData must be non-null before initView checks its size and adds the default entry.
     */
    public DepositActivity() {
        pageData = new ArrayList<>();
        isShowAll = false;
        isClick = false;
        psw = "";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_deposit;
    }


    @Override
    public void initView() {
        // Sets up the pop-up and the amount watcher before initPayWay runs; with no channel chosen
        // yet, initPayWay leaves the amount field unfocusable until routing returns.
        setTitle(getString(R.string.deposit));
        paywayImg = (ImageView) findViewById(R.id.img_deposit_payway);
        paywayTv = (TextView) findViewById(R.id.tv_deposit_way);
        paybankTv = (TextView) findViewById(R.id.tv_deposit_bank);
        paybanknoTv = (TextView) findViewById(R.id.tv_deposit_bank_number);
        paybankLimitTv = (TextView) findViewById(R.id.tv_deposit_bank_limit);
        priceEdit = (EditText) findViewById(R.id.edit_price);
        clearBtn = (ImageView) findViewById(R.id.btn_deposit_clear);
        nextBtn = (Button) findViewById(R.id.button_deposit_next);

        popWindow = new SelectBankPopWindow(this);
        popWindow.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popWindow.isShowing()) {
                    popWindow.dismiss();
                }
            }
        });

        popWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // When expanded, rows at or after the adapter's separator position map one index
                // further into pageData; for example, with separator 3, tapped row 3 reads
                // pageData index 4.
                if (isShowAll) {
                    if (i >= mAdapter.getSeparatorPosition()) {
                        i += 1;
                    }
                }

                // Entries are told apart by comparing their business type with string resources;
                // anything matching none of the three special labels is treated as a real channel.
                String type = pageData.get(i).getBusinesstype();
                if (type.equals(getString(R.string.use_newcard_pay))) //使用新卡支付
                {
                    // Only the party type "个人" may add a new card from here; any other type gets a
                    // toast and the pop-up stays open.
                    if (UserPrefs.getPartyType().equals("个人")) {
                        popWindow.dismiss();
                        startActivity(new Intent(DepositActivity.this, AddBankCardActivity.class).putExtra("from", "DepositActivity").putExtra("tag", "deposit"));
                    } else {
                        ToastUtil.show(getString(R.string.deposit_business_not_allowed));
                    }

                } else if (type.equals(getString(R.string.use_others_pay))) // 使用其他支付方式
                {

                    // Expanding or collapsing only changes the adapter; the pop-up stays open and
                    // the selection is unchanged.
                    isShowAll = true;
                    mAdapter.setExpanded(isShowAll);

                } else if (type.equals(getString(R.string.showup))) // 收起
                {

                    isShowAll = false;
                    mAdapter.setExpanded(isShowAll);

                } else {
                    // If the type matches none of the three deposit labels, the channel still
                    // changes but mDepositType keeps its previous value.
                    if (type.equals(getString(R.string.deposit_wy))) {
                        mDepositType = DepositType.DEPOSIT_WANGYIN;
                    } else if (type.equals(getString(R.string.deposit_yl))) {
                        mDepositType = DepositType.DEPOSIT_YINLIAN;
                    } else if (type.equals(getString(R.string.deposit_kj))) {
                        mDepositType = DepositType.DEPOSIT_KUAIJIE;
                    }
                    selectedChinnalInfo = pageData.get(i);
                    if (mAdapter != null) {
                        mAdapter.setSelectedChannel(selectedChinnalInfo);
                    }
                    // initPayWay dismisses the pop-up and redraws the header row for the new
                    // channel.
                    initPayWay();

                }

            }
        });

        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the window alpha that was dimmed to 0.5 when the pop-up opened.
                backgroundAlpha(1f);
            }
        });
        setTextWatcher();

        initPayWay();

        // The routing reply later replaces this list; until then the pop-up offers only the
        // new-card entry.
        if (pageData.size() == 0) {
            pageData.add(new ChannelInfo(getString(R.string.use_newcard_pay), getString(R.string.use_newcard_pay)));
        }
        clearBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        findViewById(R.id.layout_payway).setOnClickListener(this);
        mThirdChanelMsg = getIntent().getStringExtra("third_msg");
        if (!TextUtils.isEmpty(mThirdChanelMsg)) {
            ToastUtil.show(mThirdChanelMsg);
        }
        // Passing true shows a "加载中.." progress dialog while routing loads.
        getChannelRoute(true);
        // The isRegistered check avoids registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    public void onDestroy() {
        // The pop-up is dismissed before the window goes away, so a showing pop-up does not
        // outlive its activity.
        EventBus.getDefault().unregister(this);
        if (popWindow != null) {
            if (popWindow.isShowing()) {
                popWindow.dismiss();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.btn_deposit_clear) //清空所填充内容
        {
            priceEdit.setText("");
            priceEdit.requestFocus();
        } else if (viewId == R.id.button_deposit_next) //充值
        {
            // Order of checks: guard flag, network, keyboard hidden, a channel type, then a
            // non-empty and positive amount; only after all of them does the fee dialog appear.
            if (isClick) return;
            if (!NetWorkUtil.isNetworkAvailable(this)) {
                ToastUtil.show(getString(R.string.http_error));
                return;
            }
            // 隐藏软键盘
            hideSoftInput(priceEdit.getWindowToken());
            if (null == mDepositType) {
                isClick = false;
                ToastUtil.show("请选择支付方式");
                return;
            }
            if (TextUtils.isEmpty(priceEdit.getText().toString())) {
                isClick = false;
                ToastUtil.show("请输入正确金额格式");
                return;
            }
            // amount is kept as a Double for later requests, while the sign check goes through
            // BigDecimal; text such as "0.00" gives 0 and is rejected with a toast.
            amount = Double.parseDouble(priceEdit.getText().toString());
            float money = new BigDecimal(priceEdit.getText().toString()).floatValue();
            if (money <= 0) {
                isClick = false;
                ToastUtil.show("充值金额不能为0元");
                return;
            }

            // Only the fee dialog's confirm continues; it gets the channel's bank name, product
            // code and the raw amount text.
            TFWDepositFeeDialog.show(this, selectedChinnalInfo.getBankname(), selectedChinnalInfo.getProductcode(), priceEdit.getText().toString(), new TFWDepositFeeDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    new CertificateDialogUtil().check(DepositActivity.this, false, new CertificateDialogUtil.DialogListener() {
                        @Override
                        public void next() {
                            // The identity-limit check sends the field text as read at confirm
                            // time; its reply returns to onSuccess under
                            // url_check_identity_valid_limit.
                            WalletApi.getInstance().checkIdentityValidLimit(DepositActivity.this, priceEdit.getText().toString(), DepositActivity.this);
                        }
                    });
                }
            });
        } else if (viewId == R.id.layout_payway){
            // 1.隐藏软键盘
            hideSoftInput(priceEdit.getWindowToken());

            // 2.更新adapter
            if (null == mAdapter) {
                // If routing has not answered yet, the adapter is built from the current list,
                // which holds only the default entry.
                mAdapter = new DepositChannelAdapter(this, pageData, selectedChinnalInfo);
            }

            // 3.弹出popwindow
            if (!popWindow.isShowing()) {
                // The adapter is set each time the pop-up opens, so it shows any channels updated
                // since.
                popWindow.setAdapter(mAdapter);
                popWindow.showAtLocation((View) findViewById(R.id.layout_deposit_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                // popWindow背景透明度处理
                backgroundAlpha(0.5f);
            }
        }
    }

    @Override
    public void onFail(int requestCode, String errorCode, String errorMsg, BaseResponseModel model) {
        // Shared failure handler for requests made with this activity as callback. It hides
        // progress first, and the two recharge branches return before anything is logged.
        hideProgress();
        if (requestCode == R.string.url_recharge_is_need_certcode) {
            // For the cert-code check, an empty code or message ends with a fixed toast.
            if (TextUtils.isEmpty(errorCode) || TextUtils.isEmpty(errorMsg)) {
                ToastUtil.show("修改支付密码出错");
                return;
            }
            // RK_E3004 opens the apply-certificate dialog; every other code shows the server
            // message.
            if (errorCode.equals("RK_E3004")) {
                ErrorUtil.showApplyCertDialog(this);
            } else {
                ToastUtil.show(errorMsg);
            }
            return;

        } else if (requestCode == R.string.url_recharge_without_certcode) {
            // With a message but no code, the message is shown; with no message, "充值错误" is shown
            // instead.
            if (TextUtils.isEmpty(errorCode) || TextUtils.isEmpty(errorMsg)) {
                if (!TextUtils.isEmpty(errorMsg)) {
                    ToastUtil.show(errorMsg);
                } else {
                    ToastUtil.show("充值错误");
                }
                return;
            }
            if (errorCode.equals("RK_E3001")) // 个人升级为企业身份认证(个人会员)
            {
                ErrorUtil.showUpGradeDialog(DepositActivity.this);
            } else if (errorCode.equals("RK_E3002")) // 无额度，请使用其他方式充值(个人会员)
            {
                ErrorUtil.showOtherWayDialog(DepositActivity.this);
            } else if (errorCode.equals("RK_E3003")) {
                ErrorUtil.showKnowDialog(DepositActivity.this);
            } else if (errorCode.equals("CB_E0025") ||
                    errorCode.equals("PA_E0001")

                    ) {//账户或密码不正确
                DialogUtil.showBaseDialog(DepositActivity.this, getString(R.string.dialog_paypassword_title),
                        errorMsg, getString(R.string.confirm2));
            } else if (errorCode.equals("CB_E0009") ||
                    errorCode.equals("B010004") ||
                    errorCode.equals("MW_E0049")) {//密码不正确
                // The left button reopens trade-password input, whose TradPswEvent restarts the
                // cert-code check through deposit(); the right button opens password reset.
                DialogUtil.showBaseDialog(DepositActivity.this, getString(R.string.dialog_paypassword_title),
                        errorMsg, getString(R.string.re_input), getString(R.string.forget_pay_password),
                        new DialogUtil.DialogListener() {
                            @Override
                            public void onLeftClick() {
                                CommonActivity.show(DepositActivity.this, TradPwdInputFragment.getNewInstance("1"));
                            }

                            @Override
                            public void onRightClick() {
                                startActivity(new Intent(DepositActivity.this, ResetPayPasswordActivity.class));
                            }
                        });
            } else {
                ToastUtil.show(errorMsg);
            }
            return;

        } else if (requestCode == R.string.url_check_identity_valid_limit) {
            // A failed identity-limit check always shows a fixed "系统繁忙" toast rather than the
            // server message, then falls through to the log.
            ToastUtil.show("系统繁忙");
        } else {
            ToastUtil.show(errorMsg);
        }
        FileLogger.error(errorMsg);
    }

    @Override
    public void onSuccess(int requestCode, BaseResponseModel model) {

        // Advances the request chain. The identity limit leads to doDeposit, the cert-code query
        // to card auth or the info page, card auth to the sign dialog, the order to
        // loadDepositData, the need-cert check to loadNeedCertCodeData, the recharge to a result
        // query, and the result to loadRechargeResultData.
        if (requestCode == R.string.url_query_bank_by_cert_code) {
            TFWPayBankResponseModel data = (TFWPayBankResponseModel) model;
            mPayBankInfo = data.getData();

            // Only a channelcertflag of "是" triggers card auth, passing the bind-card URL with
            // "?bat=储蓄卡" appended as the background argument; any other or missing value opens the
            // bank-info page instead.
            if (mPayBankInfo != null && !TextUtils.isEmpty(mPayBankInfo.getChannelcertflag()) && mPayBankInfo.getChannelcertflag().equals("是")) {
                bankCardAuth(H5Urls.bindCardFnUrl + "?bat=储蓄卡");
            } else {
                gotToBankInfoValidActivity();
            }
        } else if (requestCode == R.string.url_check_identity_valid_limit) {
            // The flow continues only when DialogUtil.verifyIndentityValidLimit returns true for
            // the server's isCheck value.
            isClick = false;
            boolean isValid = DialogUtil.verifyIndentityValidLimit(DepositActivity.this,
                    ((TFWIdentityValidLimitResponseModel) model).getData().getIsCheck());

            if (isValid) {
                doDeposit();
            }
        } else if (requestCode == R.string.url_bank_card_auth) {
            TFWBankCardAuthResponseModel response = (TFWBankCardAuthResponseModel) model;
            mBankCardAuthModel = response.getData();

            // Empty channel data means no sign dialog and the flow stops here.
            if (!TextUtils.isEmpty(mBankCardAuthModel.getChanneldata())) {
                showSignDialog();
            }
        } else if (requestCode == R.string.url_recharge_orderc) {
            TFWRechargeOrdercResponseModel depositResponse = (TFWRechargeOrdercResponseModel) model;

            loadDepositData(depositResponse.getData());
        } else if (requestCode == R.string.url_recharge_is_need_certcode) {
            TFWNeedCertCodeResponseModel responseModel = (TFWNeedCertCodeResponseModel) model;
            loadNeedCertCodeData(responseModel.getData());
        } else if (requestCode == R.string.url_recharge_without_certcode) {
            TFWRechargeWithoutCertcodeResponseModel responseModel = (TFWRechargeWithoutCertcodeResponseModel) model;
            loadRechargeWithoutCertcodeData(responseModel.getData());
        } else if (requestCode == R.string.url_recharge_result) {
            TFWRechargeResultResponseModel responseModel = (TFWRechargeResultResponseModel) model;

            loadRechargeResultData(responseModel.getData());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deposit(TradPswEvent traPswEvent) {
        // Delivered on the main thread after password input. Failed events are ignored; a success
        // stores the password and asks whether this recharge needs a cert code, sending amount and
        // the channel name.
        if (traPswEvent.isPswSuccess()) {
            psw = traPswEvent.getPassword();
            showProgress(getString(R.string.loading));
            WalletApi.getInstance().checkRechargeNeedCertCode(this, amount + "", selectedChinnalInfo.getChannelname(), this);
        }
    }

    private void gotToBankInfoValidActivity() // 用于完善银行卡信息
    {
        // Passes the card's cert code and marks this screen as the origin in the "from" extra.
        Intent intent = new Intent(this, BankInfoValidActivity.class);
        intent.putExtra("bankaccountcertcode", selectedChinnalInfo.getBankaccountcertcode());
        intent.putExtra("from", "DepositActivity");
        startActivity(intent);
    }

    private void bankCardAuth(String background) // 请求
    {
        // Sends empty strings for most fields; only the card uuid and account type from
        // mPayBankInfo and the given background are filled. The only caller runs after a non-null
        // mPayBankInfo is confirmed.
        WalletApi.getInstance().bankCardAuth(this, "", mPayBankInfo.getBankcarduuid(), "",
                "", "", "", mPayBankInfo.getBankaccounttype(), background, this);
    }


    private void showSignDialog() // 提示用户进行签约
    {
        // The left button only closes the dialog. The right button opens the auth channel data in
        // a web view, as a URL when it starts with "http" and as raw content otherwise.
        DialogUtil.showBaseDialog(this, "为保障交易安全，需重新验证您的银行卡信息",
                "取消", "确认", new DialogUtil.DialogListener() {
                    @Override
                    public void onLeftClick() {

                    }

                    @Override
                    public void onRightClick() {
                        if (DepositActivity.this.mBankCardAuthModel != null & !TextUtils.isEmpty(mBankCardAuthModel.getChanneldata())) {
                            String channelData = mBankCardAuthModel.getChanneldata();
                            if (channelData.startsWith("http")) {
                                CommonWebViewActivity.showChannalDataUrl(DepositActivity.this, false, channelData, "DepositActivity");
                            } else {
                                CommonWebViewActivity.showChannaDataRawData(DepositActivity.this, true, channelData, "DepositActivity");
                            }
                        }
                    }
                });
    }

    private void setDefaultKjChannel(List<ChannelInfo> kjpaymentchannel) {
        // An existing selection is kept; otherwise the first quick-pay card is chosen. The type is
        // forced to quick pay even when the list is empty, and showSoftKeyboard then makes the
        // field focusable again whatever initPayWay set.
        if (selectedChinnalInfo == null && kjpaymentchannel != null && kjpaymentchannel.size() > 0) {
            selectedChinnalInfo = kjpaymentchannel.get(0);
        }

        mDepositType = DepositType.DEPOSIT_KUAIJIE;
        initPayWay();
        showSoftKeyboard();
    }

    private void showFingerFragment() {
        // Clearing psw makes loadNeedCertCodeData send the encrypted device key. A fingerprint
        // success goes straight to the cert-code check, while fallback opens password input, whose
        // event fills psw.
        psw = "";

        FingerFragment fingerFragment = new FingerFragment();
        fingerFragment.show(getFragmentManager(), "fingerFragment");
        fingerFragment.setOnFingerListener(new FingerFragment.OnFingerListener() {
            @Override
            public void onFingerSuccess() {
                showProgress(getString(R.string.loading));
                WalletApi.getInstance().checkRechargeNeedCertCode(DepositActivity.this, amount + "", selectedChinnalInfo.getChannelname(), DepositActivity.this);
            }

            @Override
            public void onFingerFallback() {
                CommonActivity.show(DepositActivity.this, TradPwdInputFragment.getNewInstance("1"));
            }
        });
    }

    private void doDeposit() {
        // Online-bank and UnionPay create an order at once, sending empty optional fields plus the
        // device id; the reply is handled in loadDepositData. Quick pay branches further below.
        switch (mDepositType) {
            case DEPOSIT_WANGYIN:
                WalletApi.getInstance().rechargeOrder(
                        DepositActivity.this, selectedChinnalInfo, amount + "", "", "", "", BalanceMasker.getDeviceId(DepositActivity.this),
                        WalletApplication.instance().getIKeyImpl(), this);

                break;
            case DEPOSIT_YINLIAN:

                WalletApi.getInstance().rechargeOrder(DepositActivity.this,
                        selectedChinnalInfo, amount + "", "", "", "",
                        BalanceMasker.getDeviceId(DepositActivity.this),
                        WalletApplication.instance().getIKeyImpl(), this);
                break;
            case DEPOSIT_KUAIJIE: {
                /*
                    两种情况
                 */
                if (!TextUtils.isEmpty(selectedChinnalInfo.getNewchannelroutingcode()) &&
                        !selectedChinnalInfo.getNewchannelroutingcode().equals(selectedChinnalInfo.getChannelroutingcode())) {
                    // A non-empty new routing code that differs from the current one first
                    // re-queries the card by cert code, and nothing more happens here. For
                    // example, current "A" and new "B" means a query, while a new code that is
                    // empty or "A" leads to the password prompt.
                    WalletApi.getInstance().queryBankByCertCode(this,
                            selectedChinnalInfo.getBankaccountcertcode(), this);
                } else {
                    // Accepts at most one prompt per 1500 ms; a tap inside that window is dropped
                    // with no message.
                    long currentTime = Calendar.getInstance().getTimeInMillis();

                    if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                        lastClickTime = currentTime;
                        // Fingerprint is used only when the "isopenfinger" preference is true, the
                        // hardware is detected and fingerprints are enrolled; every other case
                        // opens trade-password input with argument "1".
                        if (StaticPrefs.getBoolean("isopenfinger", false)) {
                            FingerprintHelper fingerHelper = new FingerprintHelper(getApplicationContext(), new FingerprintHelper.ErrorListener() {
                                @Override
                                public void onError(Throwable arg0) {
                                    // 验证失败
                                }

                            });
                            if (fingerHelper.isHardwareDetected()) {
                                if (!fingerHelper.hasEnrolledFingerprints()) {
                                    CommonActivity.show(DepositActivity.this, TradPwdInputFragment.getNewInstance("1"));
                                } else {

                                    showFingerFragment();
                                }
                            } else {
                                CommonActivity.show(DepositActivity.this, TradPwdInputFragment.getNewInstance("1"));
                            }

                        } else {
                            CommonActivity.show(DepositActivity.this, TradPwdInputFragment.getNewInstance("1"));
                        }
                    }
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * 获得线上最新的支付渠道数据
     */
    private void getChannelRoute(boolean showProgressDialog) {

        // Requests routing for business "充值" with its own callback, so the reply never reaches the
        // activity's onSuccess. A success rebuilds pageData, reconciles the selection and
        // refreshes the adapter.
        if (showProgressDialog) {
            showProgress("加载中..");
        }
        WalletApi.getInstance().getChannelRouting(this, "充值", "", new SimpleCallback() {
            @Override
            public void onSuccess(int requestCode, BaseResponseModel model) {
                hideProgress();
                TFWBankRouterResponseMode modelResponse = (TFWBankRouterResponseMode) model;
                ChannelTypeListInfo info = new ChannelTypeListInfo();
                info.setKuaijieList(modelResponse.getData().getKuaijieList());
                info.setWangyinList(modelResponse.getData().getWangYinList());
                info.setYinlianList(modelResponse.getData().getYinLianList());
                infos = info;
                // The cast holds because initChannelInfo always builds an ArrayList.
                pageData = (ArrayList<ChannelInfo>) initChannelInfo(infos);
                List<ChannelInfo> kjpaymentchannel = infos.getKuaijieList();
                // Only the quick-pay list is searched. A card with the same account number
                // replaces the old object with fresh server data, and otherwise the selection
                // becomes null so setDefaultKjChannel picks the first quick-pay card.
                if (selectedChinnalInfo != null) // 如果有选中之前要保留
                {
                    /*
                    在线上的支付渠道路由中找到这个选中的快捷支付通道
                     */
                    boolean isexistence = false;
                    if (kjpaymentchannel != null && kjpaymentchannel.size() > 0) {
                        for (int i = 0; i < kjpaymentchannel.size(); i++) {
               /*只要支付的银行卡号码一样就代表是一样的银行卡，然后用新的数据来覆盖本地缓存的数据即可
                 */
                            if (kjpaymentchannel.get(i).getBankaccountnumber().equals(selectedChinnalInfo.getBankaccountnumber())) {
                                isexistence = true;
                                selectedChinnalInfo = kjpaymentchannel.get(i);
                                break;
                            }
                        }
                    }
                    if (!isexistence) {
                        selectedChinnalInfo = null;
                    }

                    setDefaultKjChannel(kjpaymentchannel);
                } else {
                    setDefaultKjChannel(kjpaymentchannel);
                }

                // The adapter is updated in place when it exists, so an open pop-up shows the new
                // list and selection.
                if (mAdapter == null) {
                    mAdapter = new DepositChannelAdapter(DepositActivity.this, pageData, selectedChinnalInfo);
                } else {
                    mAdapter.updateChannels(pageData, selectedChinnalInfo);
                }


            }

            @Override
            public void onFail(int requestCode, String errorCode, String errorMsg, BaseResponseModel model) {
                // On failure, the previous pageData and selection stay as they were.
                hideProgress();
                ToastUtil.show(errorMsg);
            }
        });
    }

    /**
     * Builds the list in this order: quick-pay cards, "new card", "other ways", one UnionPay
     * entry, all online-bank entries, then "collapse". With two or more UnionPay entries the
     * second is used, otherwise the first; for example, [u0, u1, u2] adds u1, with its business
     * type overwritten so clicks and initPayWay treat it as UnionPay.
     */
    private List<ChannelInfo> initChannelInfo(ChannelTypeListInfo infos) {
        List<ChannelInfo> data = new ArrayList<>();
        if (infos != null && infos.getKuaijieList() != null &&
                infos.getKuaijieList().size() > 0) {
            data.addAll(infos.getKuaijieList());
        }
        // These fixed entries use their label as their business type, which is what the click
        // listener compares against.
        data.add(new ChannelInfo(getString(R.string.use_newcard_pay), getString(R.string.use_newcard_pay)));
        data.add(new ChannelInfo(getString(R.string.use_others_pay), getString(R.string.use_others_pay)));
        if (infos != null && infos.getYinlianList() != null &&
                infos.getYinlianList().size() > 0) {
            ChannelInfo channelInfo;
            if (infos.getYinlianList().size() > 1) {
                channelInfo = infos.getYinlianList().get(1);
            } else {
                channelInfo = infos.getYinlianList().get(0);
            }
            channelInfo.setBusinesstype(getString(R.string.deposit_yl));
            data.add(channelInfo);
        }
        if (infos != null && infos.getWangyinList() != null &&
                infos.getWangyinList().size() > 0) {
            data.addAll(infos.getWangyinList());
        }
        data.add(new ChannelInfo(getString(R.string.showup), getString(R.string.showup)));
        return data;
    }

    /**
     * 初始化充值渠道
     */
    private void initPayWay() {
        // Dismissing first means any channel choice also closes the pop-up, and the header row is
        // then redrawn from the current selection.
        if (popWindow.isShowing()) {
            popWindow.dismiss();
        }
        if (selectedChinnalInfo != null) {

            // Marks the channel as checked and re-evaluates the next button now that a channel
            // exists.
            selectedChinnalInfo.setIsChecked(true);
            checkInput();

            String bankName = selectedChinnalInfo.getBankname();
            String businesstype = selectedChinnalInfo.getBusinesstype();
            Map<String, Integer> bankIcons = MapIconUtils.getBankIcons();

            paybankTv.setText(bankName);
            paywayImg.setVisibility(View.VISIBLE);
            paybanknoTv.setVisibility(View.GONE);
            priceEdit.setFocusable(true);
            priceEdit.setFocusableInTouchMode(true);
            if (!TextUtils.isEmpty(selectedChinnalInfo.getRiskconfiginfo())) {
                paybankLimitTv.setText(selectedChinnalInfo.getRiskconfiginfo());
                paybankLimitTv.setVisibility(View.VISIBLE);
            } else {
                paybankLimitTv.setVisibility(View.GONE);
            }

            // UnionPay returns early with a fixed icon and a hidden limit text, skipping the
            // bank-icon lookup.
            if (businesstype.equals(getString(R.string.deposit_yl))) {
                paywayImg.setImageResource(R.mipmap.common_unionpay_icon);
                paywayTv.setVisibility(View.GONE);
                return;
            } else if (businesstype.equals(getString(R.string.deposit_kj))) {
                paywayTv.setText(getString(R.string.deposit_limit7));
                // Quick pay adds the account number in parentheses; for example, account "1234"
                // shows "(1234)".
                if (!TextUtils.isEmpty(selectedChinnalInfo.getBankaccountnumber())) {
                    paybanknoTv.setText("(" + selectedChinnalInfo.getBankaccountnumber() + ")");
                    paybanknoTv.setVisibility(View.VISIBLE);
                }
            } else if (businesstype.equals(getString((R.string.deposit_wy)))) {
                paywayTv.setText(getString(R.string.deposit_limit5));
            }

            // Icons are looked up by bank name, and any name not in the map gets the generic
            // pay-method icon.
            if (bankIcons.containsKey(bankName)) {
                paywayImg.setImageResource(bankIcons.get(bankName));
            } else {
                paywayImg.setImageResource(R.mipmap.common_paymethod_icon);
            }
            paywayTv.setVisibility(View.VISIBLE);
        } else {
            // With no channel chosen, the amount cannot be typed until one is picked.
            priceEdit.setFocusable(false);
            priceEdit.setFocusableInTouchMode(false);
        }

    }

    /**
     * 输入金额值监听，控制充值button
     */
    private void setTextWatcher() {
        priceEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // Re-evaluates the next button and shows the clear button only while the field has
                // text.
                checkInput();
                if (!priceEdit.getText().toString().equals("")) {
                    clearBtn.setVisibility(View.VISIBLE);
                } else {
                    clearBtn.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Each setText below re-enters this watcher with the new text, so the rules keep
                // applying until the text no longer changes.
                int len = s.toString().length();
                // 以小数点开头则清空
                if (s.toString().startsWith(".")) {
                    // Text starting with a dot is cleared entirely; for example, ".5" becomes "".
                    priceEdit.setText("");
                    return;
                }
                // A leading zero followed by anything other than a dot collapses to "0"; for
                // example, "05" becomes "0", while "0.5" is kept.
                if (s.toString().startsWith("0")
                        && len >= 2) {
                    if (s.toString().charAt(1) != '.') {
                        priceEdit.setText("0");
                        priceEdit.setSelection(1);
                    }
                }

                // 如果包含小数点，判断小数位，小数点后超过两位，截取出小数
                if (s.toString().contains(".")) {
                    // pos is the index two places past the dot. For "12.345" the dot is at 2, so
                    // pos is 5, and a length of 6 is over 5, so the text becomes "12.34" with the
                    // cursor at 5.
                    int pos = s.toString().indexOf(".") + 3;

                    if (len > pos) {
                        priceEdit.setText(s.toString().substring(0, pos));
                        priceEdit.setSelection(pos);
                    }
                }
            }
        });

        priceEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View arg0, boolean arg1) {
                // 若金额输入框不为空则显示清空按钮
                if (arg1 && !priceEdit.getText().toString().equals("")) {
                    clearBtn.setVisibility(View.VISIBLE);
                } else {
                    clearBtn.setVisibility(View.INVISIBLE);
                }

            }
        });

    }

    /**
     * 校验充值金额合法性，控制充值按钮可点击状态
     */
    private void checkInput() {
        // 金额为空，或未选择银行卡，充值按钮设为不可用
        if (priceEdit.getText().toString().equals("") || selectedChinnalInfo == null) {
            // Only the presence of text and a channel is checked here; zero and negative amounts
            // are rejected in the click handler.
            nextBtn.setEnabled(false);
        } else {
            nextBtn.setEnabled(true);
        }
    }

    /**
     * 弹出软键盘
     */
    private void showSoftKeyboard() {
        // Focus has to be re-enabled here because initPayWay turns it off when no channel is
        // chosen.
        priceEdit.setFocusable(true);
        priceEdit.setFocusableInTouchMode(true);
        priceEdit.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state rather than forcing it open.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void loadNeedCertCodeData(TFWNeedCertCodeResponseModel.NeedCertCode data) {

        // Any non-empty result other than "false" recharges without a cert code. When psw is empty
        // (the fingerprint path), tradPwd carries the device key encrypted with a fixed IV.
        // "false" or an empty result falls back to a normal recharge order.
        if (!"false".equals(data.getResult()) && !TextUtils.isEmpty(data.getResult())) {
            String tradPwd = "";
            if (TextUtils.isEmpty(psw)) {
                tradPwd = EncodeUtil.encryptWithFixedIv(BalanceMasker.getDeviceKey(DepositActivity.this));
            }
            WalletApi.getInstance().rechargeWithoutCertcode(this, selectedChinnalInfo, amount + "",
                    psw, tradPwd, WalletApplication.instance().getIKeyImpl(), this);

        } else {
            WalletApi.getInstance().rechargeOrder(DepositActivity.this,
                    selectedChinnalInfo, amount + "", "", "", "",
                    BalanceMasker.getDeviceId(DepositActivity.this),
                    WalletApplication.instance().getIKeyImpl(), this);

        }
    }

    private void loadRechargeResultData(TFWRechargeResultResponseModel.RechargeResult data) {
        // Progress is hidden first. Any non-null result closes the screen: "成功" opens the result
        // page with amount and business number, any other status becomes a "充值"-prefixed toast,
        // and a null result leaves the screen open.
        hideProgress();
        if (data != null) {
            if ("成功".equals(data.getStatus())) {
                startActivity(new Intent(DepositActivity.this, ResultActivity.class).putExtra("title", "充值结果").putExtra("content", "充值成功")
                        .putExtra("amount", amount + "").putExtra("orderno", businessnumber).putExtra("result", true));
            } else {
                ToastUtil.show("充值" + data.getStatus());
            }
            finish();
        }
    }

    private void loadRechargeWithoutCertcodeData(RechargeWithoutCertcodeInfo data) {

        if (data != null) {
            if (TextUtils.isEmpty(data.getBusinessrecordnumber())) {
                data.getOrdernumber();
            }

            // The business number from this reply is stored and then used to query the result,
            // which arrives under url_recharge_result.
            businessnumber = data.getBusinessnumber();

            WalletApi.getInstance().queryRechargeResult(this, businessnumber, this);
        } else {
            // A null reply ends the chain with only the progress dialog hidden.
            hideProgress();
        }
    }

    private void loadDepositData(DepositInfo data) {
        // Opens the payment step for the chosen type using the order's channel data.
        hideProgress();

        this.mDepositInfo = data;

        switch (mDepositType) {
            case DEPOSIT_WANGYIN:
                // Channel "ABC002" with the AbcMobilePay app installed takes the form action URL
                // from the channel data HTML and pulls the token out of it; without the app, or
                // for any other channel, the HTML opens in a web view.
                if (selectedChinnalInfo.getChannelname().equals("ABC002")) {
                    if (AbcMobilePay.isAppInstalled(this)) {
                        String formContent = Jsoup.parse(mDepositInfo.getChanneldata()).select("form").attr("action");
                        FileLogger.error("快e付参数", formContent);
                        // The pattern needs TOKEN= followed by digits at the end of the action,
                        // with at most an "&" and one digit after them; getStringByReg then
                        // returns the text after "=".
                        String token = getStringByReg(formContent, "TOKEN=(\\d+)(&?\\d?)$");
                        AbcMobilePay.startPay(this, getPackageName(), DepositActivity.class.getName(), "pay", token);
                    } else {
                        CommonWebViewActivity.show(DepositActivity.this, true, mDepositInfo.getChanneldata(), "网银充值");

                    }
                } else {
                    CommonWebViewActivity.show(DepositActivity.this, true, mDepositInfo.getChanneldata(), "网银充值");

                }

                break;
            case DEPOSIT_YINLIAN:
                // The UnionPay pay step needs the "tn" field from the channel data JSON and runs
                // in the mode set by TFEnvironment.unionPayModel; an empty tn only shows a toast.
                String tn = JsonUtils.getString(JsonUtils.parseObject(mDepositInfo.getChanneldata()), "tn");
                if (!TextUtils.isEmpty(tn)) {
                    UPPayAssistEx.startPay(DepositActivity.this, null, null, tn, TFEnvironment.unionPayModel);
                } else {
                    ToastUtil.show("tn为空");
                }
                break;
            case DEPOSIT_KUAIJIE:
                // Quick pay hands the order, amount, password, channel, card number and bank
                // mobile number to the verify screen.
                TFWDepositVerifyActivity.start(DepositActivity.this, mDepositInfo, amount, psw, selectedChinnalInfo, selectedChinnalInfo.getBankcardnumber(), selectedChinnalInfo.getBankmobilenumber());
                break;
            default:
                break;
        }
    }

    private void doDepositResult(String message, boolean isSuccess) {
        // Closes the screen and shows the message.
        finish();
        ToastUtil.show(message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null result intent is ignored entirely, including the super call.
        if (data == null) {
            return;
        }
        // Request 10 reads the "pay_result" extra: "success" and "fail" close the screen with a
        // message, "cancel" only shows a toast, and any other value is ignored.
        if (requestCode == 10) {
            String msg = "";
            String str = data.getExtras().getString("pay_result");
            if (!TextUtils.isEmpty(str)) {
                if (str.equalsIgnoreCase("success")) {
                    doDepositResult("充值成功！", true);
                } else if (str.equalsIgnoreCase("fail")) {
                    doDepositResult("充值失败！", false);
                } else if (str.equalsIgnoreCase("cancel")) {
                    msg = "您已取消了充值";
                    ToastUtil.show(msg);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private String getStringByReg(String content, String regEx) {
        // Returns the text after the first "=" of the first match, or "" if nothing matches. For
        // example, "a?TOKEN=12345" gives the match "TOKEN=12345", which splits into "TOKEN" and
        // "12345", returning "12345".
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(content);
        while (m.find()) {
            String[] array = m.group(0).split("=");
            if (array != null && array.length > 1) {
                return array[1];
            } else {
                return "";
            }
        }
        return "";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the bank app's reply from the current intent, which onNewIntent replaces only when
        // the reply contains "STT".
        Intent intent = getIntent();
        String resultPayInfo = intent.getStringExtra("from_bankabc_param");
        FileLogger.error("农行支付结果", resultPayInfo);
        if (!TextUtils.isEmpty(resultPayInfo) && resultPayInfo.contains("STT")) {
            // The pay code is the value of the second "&"-separated pair. For example,
            // "A=1&B=0000" gives array[1] "B=0000", so the pay code is "0000".
            String[] array = resultPayInfo.split("&");
            String payCode = "";
            if (array.length > 1) {
                String[] pair = array[1].split("=");
                if (pair.length > 1) {
                    payCode = pair[1];
                }
            }
            // Only "0000" queries the result, and only when an order with a business number
            // exists; any other or missing code shows a failure toast.
            if (!TextUtils.isEmpty(payCode) && payCode.equals("0000")) {
                if (mDepositInfo != null && !TextUtils.isEmpty(mDepositInfo.getBusinessnumber())) {
                    businessnumber = mDepositInfo.getBusinessnumber();
                    showProgress(getString(R.string.loading));
                    WalletApi.getInstance().queryRechargeResult(this, businessnumber, this);
                }
            } else {
                ToastUtil.show("掌银app充值失败");
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Android calls onNewIntent before onResume. A bank-app reply containing "STT" is stored
        // with setIntent so onResume handles it; any other new intent reloads routing without a
        // progress dialog.
        String resultPayInfo = intent.getStringExtra("from_bankabc_param");
        if (!TextUtils.isEmpty(resultPayInfo) && resultPayInfo.contains("STT")) {
            setIntent(intent);
        } else {
            // A quick-pay selection is kept so the routing reply can match it by account number;
            // any other selection is dropped.
            if (null != selectedChinnalInfo && !selectedChinnalInfo.getBusinesstype().equals(getString(R.string.deposit_kj))) {
                selectedChinnalInfo = null;
            }
            getChannelRoute(false);
        }

    }
}
