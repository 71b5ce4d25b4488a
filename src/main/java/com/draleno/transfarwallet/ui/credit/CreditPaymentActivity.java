/*
 * Lets the user repay a credit card. initView reads the bank name, card number and uuid from the
 * launching intent. It shows the name, the last four digits, a logo and a card colour, and fetches
 * a limit rule whose maximum single amount becomes the input hint. A text watcher limits the
 * amount to two decimals and toggles the confirm and clear buttons. Confirm sends the trimmed
 * amount and the uuid to WalletApi.creditCardRepay and opens the returned string in
 * CommonWebViewActivity; tapping the card opens CreditActivity with the same three extras.
 */
package com.draleno.transfarwallet.ui.credit;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draleno.android.ui.toast.ToastUtil;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.account.WalletApi;
import com.draleno.transfarwallet.base.BaseActivity;
import com.draleno.transfarwallet.base.CommonWebViewActivity;
import com.draleno.transfarwallet.model.response.TFWStringResponseModel;
import com.draleno.uilib.util.MapIconUtils;
import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.library.net.SimpleCallback;
import com.bradeno.wallet.library.h5.H5Urls;
import com.bradeno.wallet.library.model.entity.CreditPayerLimitConfigRespoenModel;

import java.util.Map;

/**
 * 信用卡还款
 *
 */

public class CreditPaymentActivity extends BaseActivity implements View.OnClickListener {

    private ImageView creditImg;        // 银行logo
    private Button confirmBtn;
    private EditText amountEdit;
    private TextView banknameTv;        // 银行名称
    private TextView creditnoTv;      // 信用卡尾号
    private RelativeLayout creditLayout;
    private String bankName;
    private String bankCardNumber;
    /**
     * Background drawable of the card layout, taken in initView; initBackGround recolours it in
     * place, so it must be set before that call.
     */
    private GradientDrawable myGrad;
    /**
     * Card identifier from the intent, passed unchanged to the repay request and to
     * CreditActivity.
     */
    private String uuid;
    /**
     * Raw map from bank name to a drawable resource id; values are cast to Integer when the logo
     * is set.
     */
    private Map bankMap;
    private TextView protocolTv;
    private ImageView clearBtn;


    /**
     * 信用卡还款请求（还款交易）
     */
    public void creditRepay(String amount, String uuid) {
        // The request runs through WalletApi with this activity as context; the result arrives
        // only through the callback below.
        WalletApi.getInstance().creditCardRepay(this, amount, uuid, new SimpleCallback() {
            @Override
            public void onSuccess(int code, BaseResponseModel responseModel) {
                // The cast assumes creditCardRepay answers with a TFWStringResponseModel; any
                // other model type throws ClassCastException here.
                String data = ((TFWStringResponseModel) responseModel).getData();
                CommonWebViewActivity.show(CreditPaymentActivity.this, false, data, "");
            }

            @Override
            public void onFail(int code, String requestId, String failMessage, BaseResponseModel responseModel) {
                // On failure only the server message is shown; the typed amount stays in the field
                // for another try.
                ToastUtil.showToast(failMessage);
            }
        });
    }


    /**
     * 设置卡片的背景颜色/银行logo
     */
    private void initBackGround(String bankname) {
        // A null or empty name skips the switch entirely, leaving the layout's default colour and
        // whatever logo initView already set.
        if (!TextUtils.isEmpty(bankname)) {
            // String switch matches by equals, so only exact full names hit a case; everything
            // else falls to default.
            switch (bankname) {
                case "中国银行":
                    myGrad.setColor(getResources().getColor(R.color.color_red_bank));
                    break;
                case "中国农业银行":
                    myGrad.setColor(getResources().getColor(R.color.color_green_bank));
                    break;
                case "中国建设银行":
                    // Only this case and one other set a logo here, and because initBackGround
                    // runs after the bankMap lookup, they replace any logo that lookup chose.
                    creditImg.setImageResource(R.mipmap.yh_zgjsyh);
                    myGrad.setColor(getResources().getColor(R.color.color_blue_bank));
                    break;
                case "中国光大银行":
                    myGrad.setColor(getResources().getColor(R.color.color_violet_bank));
                    break;
                case "华夏银行":
                    creditImg.setImageResource(R.mipmap.yh_hxyh);
                    myGrad.setColor(getResources().getColor(R.color.color_red_bank));
                    break;
                case "交通银行":
                    myGrad.setColor(getResources().getColor(R.color.color_blue_bank));
                    break;
                case "民生银行":
                    myGrad.setColor(getResources().getColor(R.color.color_blue_bank));
                    break;
                case "中信银行":
                    myGrad.setColor(getResources().getColor(R.color.color_red_bank));
                    break;
                case "浦发银行":
                    myGrad.setColor(getResources().getColor(R.color.color_blue_bank));
                    break;
                case "招商银行":
                    myGrad.setColor(getResources().getColor(R.color.color_red_bank));
                    break;
                case "兴业银行":
                    myGrad.setColor(getResources().getColor(R.color.color_blue_bank));
                    break;
                case "中国工商银行":
                    myGrad.setColor(getResources().getColor(R.color.color_red_bank));
                    break;
                case "广发银行":
                    myGrad.setColor(getResources().getColor(R.color.color_red_bank));
                    break;
                case "平安银行":
                    myGrad.setColor(getResources().getColor(R.color.color_orange_bank));
                    break;
                // Unlisted names get the red colour, the same as several named cases.
                default:
                    myGrad.setColor(getResources().getColor(R.color.color_red_bank));
                    break;
            }
        }
    }

    @Override
    public void initView() {

        setTitle(getString(R.string.credit_payment));
        // The left toolbar button acts as back; the right one does nothing.
        setToolbarClickListener(new ToolbarClickListener() {

            @Override
            public void onRightClick() {

            }

            @Override
            public void onLeftClick() {
                onBackPressed();
            }

        });

        // 获取页面跳转过来的数据
        Intent intent = getIntent();
        // All three extras are read once here; bankCardNumber must be non-null and at least four
        // characters long for the tail display further down.
        bankName = intent.getStringExtra("bankname");
        bankCardNumber = intent.getStringExtra("bankcardnumber");
        uuid = intent.getStringExtra("uuid");

        // 获取银行logo映射
        bankMap = MapIconUtils.getBankIcons();

        creditImg = (ImageView) findViewById(R.id.img_creditcard);
        banknameTv = (TextView) findViewById(R.id.tv_bankname);
        creditnoTv = (TextView) findViewById(R.id.tv_creditcard_number);
        amountEdit = (EditText) findViewById(R.id.edit_amount);
        clearBtn = (ImageView) findViewById(R.id.btn_clear);
        protocolTv = (TextView) findViewById(R.id.tv_protocol);
        confirmBtn = (Button) findViewById(R.id.btn_finish);
        creditLayout = (RelativeLayout) findViewById(R.id.layout_credit);
        // The cast requires layout_credit's background to be a GradientDrawable, such as a shape
        // drawable, or initView throws.
        myGrad = (GradientDrawable) creditLayout.getBackground();


        amountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count == 1 means exactly one character was just inserted; deletions and
                // multi-character pastes skip every rule below.
                if (count == 1) {
                    int iLength = s.toString().length();
                    // A leading dot is not allowed: the field is emptied, which re-enters the
                    // watcher with count 0 and then disables confirm in afterTextChanged.
                    if (s.toString().startsWith(".")) {
                        amountEdit.setText("");
                        return;
                    }
                    // Blocks leading zeros: typing "5" after "0" gives "05", which is reset to "0"
                    // with the cursor after it; "0." passes.
                    if (s.toString().startsWith("0") && iLength >= 2) {
                        if (s.toString().charAt(1) != '.') {
                            amountEdit.setText("0");
                            amountEdit.setSelection(1);
                        }
                    }
                    if (s.toString().contains(".")) {//先查小数点出现的位置在限制 输入小数点位后两位
                        int index = s.toString().indexOf(".");//小数点首次出现的位置
                        // Allows at most two digits after the first dot: for "12.345" the dot
                        // index is 2 and length 6 > 5, so the text becomes "12.34" with the cursor
                        // at 5. The final character is dropped even when the new one was typed
                        // earlier in the string.
                        if (s.toString().length() > index + 3) {
                            amountEdit.setText(s.toString().substring(0, iLength - 1));
                            amountEdit.setSelection(iLength - 1);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enablement depends only on emptiness, so any non-empty text, even "0", enables
                // confirm.
                if (!s.toString().equals("")) {
                    confirmBtn.setEnabled(true);
                    clearBtn.setVisibility(View.VISIBLE);
                } else {
                    confirmBtn.setEnabled(false);
                    clearBtn.setVisibility(View.INVISIBLE);
                }
            }
        });

        // The clear icon is visible only while the field has focus and holds text; losing focus
        // always hides it.
        amountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    //此处为得到焦点时的处理内容
                    if (!amountEdit.getText().toString().equals("")) {
                        clearBtn.setVisibility(View.VISIBLE);
                    } else {
                        clearBtn.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // 此处为失去焦点时的处理内容
                    clearBtn.setVisibility(View.INVISIBLE);
                }
            }
        });


        // 初始化数据
        banknameTv.setText(bankName);
        // Shows the last four characters with a prefix, e.g. "6222001234" gives "尾号1234"; a
        // shorter or null number throws here.
        creditnoTv.setText("尾号" + bankCardNumber.substring(bankCardNumber.length() - 4, bankCardNumber.length()));
        // 点击事件监听
        clearBtn.setOnClickListener(this);
        protocolTv.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        creditLayout.setOnClickListener(this);
        // 设置银行logo
        if (bankMap.containsKey(bankName)) {
            creditImg.setImageResource((Integer) bankMap.get(bankName));
        }

        /*
         * 查询信用卡还款限额规则
         */
        WalletApi.getInstance().queryPayerLimitConfig(this, "转账", "信用卡还款", new SimpleCallback() {
            @Override
            public void onSuccess(int code, BaseResponseModel responseModel) {
                CreditPayerLimitConfigRespoenModel.CreditPayerLimitConfigInfo info =
                        ((CreditPayerLimitConfigRespoenModel) responseModel).getData();
                // Null checks guard a late callback and a response with no data.
                if (amountEdit != null && info != null) {
                    amountEdit.setHint("单笔最高" + info.getSinglelimitmaxamount() + "元");
                }
            }

            @Override
            public void onFail(int code, String requestId, String failMessage, BaseResponseModel responseModel) {

            }
        });

        // Runs last so its colour and its few logo choices win over earlier setup.
        initBackGround(bankName);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_credit_payment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_clear: // 清空输入框
                // Emptying the text triggers the watcher, which disables confirm and hides the
                // clear icon; requestFocus keeps input on the field.
                amountEdit.setText("");
                amountEdit.requestFocus();
                break;
            case R.id.tv_protocol: // 信用卡还款协议
                CommonWebViewActivity.show(CreditPaymentActivity.this, false, H5Urls.creditCardAgreementUrl, "");
                break;
            case R.id.btn_finish:
                // The trimmed text is sent as typed; its format rests only on the watcher's rules.
                String amount = amountEdit.getText().toString().trim();

                creditRepay(amount, uuid);

                break;
            case R.id.layout_credit:  // 信用卡列表
                // Opens CreditActivity for a result with request code 0, handing over the current
                // card's extras.
                Intent intent = new Intent(CreditPaymentActivity.this, CreditActivity.class);
                intent.putExtra("bankname", bankName);
                intent.putExtra("bankcardnumber", bankCardNumber);
                intent.putExtra("uuid", uuid);
                startActivityForResult(intent, 0);
                break;
        }
    }

}
