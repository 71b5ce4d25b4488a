/*
 * Shows the details of one credit card repayment. initView reads seven string extras, finds the
 * views and fills in the name, amount, card tail, order number and time. It then calls
 * setPaymethod to turn a method code into a label, initBankImg to pick the logo, and last initData
 * to colour a three-step progress bar from the status text. status and bankcardnumber are
 * dereferenced without null checks, so the launching intent must always supply them; paymethod and
 * bankName are optional.
 */
package com.draleno.transfarwallet.ui.credit;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.base.BaseActivity;

/**
 * 信用卡还款详情
 *
 */
public class CreditPaymentRecordInfoActivity extends BaseActivity {

    private TextView banknameTv;          // 银行名
    private TextView amountTv;            // 还款金额
    private TextView refundStatusTv;      // 还款状态
    private TextView timeTv;              // 转账交易时间
    private TextView bankNoTv;            // 银行卡尾号
    private TextView refundMethodTv;      // 付款方式
    private TextView businessNoTv;        // 订单号
    private ImageView bankImg;            // 银行logo

    /**
     * Expected to be one of four fixed texts (pending, bank processing, failed, succeeded); other
     * values leave the progress bar as the layout draws it.
     */
    private String status;                // 当前交易状态
    private String transactionamount;     // 交易金额
    private String bankcardnumber;        // 银行卡号
    private String paymethod;             // 付款方式
    private String businessnumber;        // 订单号
    private String transactiondate;       // 交易时间
    private String bankName;              // 银行卡名

    private LinearLayout progressLayout;  // 进度条视图
    private View line1;
    private View line2;
    private TextView dotTv1;
    private TextView dotTv2;
    private TextView dotTv3;
    private TextView statusTv1;
    private TextView statusTv2;
    private TextView statusTv3;
    private LinearLayout bankInfoLayout;  // 银行卡信息视图


    /**
     * 设置银行logo
     */
    private void initBankImg(String bankname){
        // Switching on a null string throws, so callers pass only non-empty names; names not
        // listed keep the layout's logo.
        switch (bankname){
            case "中国银行":
                bankImg.setImageResource(R.mipmap.yh_zgyh);
                break;
            case "中国建设银行":
                bankImg.setImageResource(R.mipmap.yh_zgjsyh);
                break;
            case "光大银行":
                bankImg.setImageResource(R.mipmap.yh_zggdyh);
                break;
            case "华夏银行":
                bankImg.setImageResource(R.mipmap.yh_hxyh);
                break;
            case "交通银行":
                bankImg.setImageResource(R.mipmap.yh_jtyh);
                break;
            case "中国民生银行":
                bankImg.setImageResource(R.mipmap.yh_msyh);
                break;
            case "中信银行":
                bankImg.setImageResource(R.mipmap.yh_zxyh);
                break;
            case "浦发银行":
                bankImg.setImageResource(R.mipmap.yh_pfyh);
                break;
            case "招商银行":
                bankImg.setImageResource(R.mipmap.yh_zsyh);
                break;
            case "兴业银行":
                bankImg.setImageResource(R.mipmap.yh_xyyh);
                break;
            case "中国工商银行":
                bankImg.setImageResource(R.mipmap.icbc_icon);
                break;
            case "中国农业银行":
                bankImg.setImageResource(R.mipmap.abc_icon);
                break;
            case "广发银行":
                bankImg.setImageResource(R.mipmap.yh_gfyh);
                break;
            case "平安银行":
                bankImg.setImageResource(R.mipmap.yh_payh);
                break;
        }
    }


    /**
     * 初始化进度条数据
     */
    private void initData() {
        // Two steps: the status text is mapped to a code 0–3, then the code picks colours; an
        // unrecognised status keeps -1, which matches no case, so nothing changes.
        byte result = -1;
        switch (status) {
            case "待付款":
                result = 0;
                break;
            case "银行处理中":
                result = 1;
                break;
            case "失败":
                result = 2;
                break;
            case "成功":
                result = 3;
                break;
        }
        switch (result) {
            // Pending: every line, dot and label is grey.
            case 0:
                line1.setBackgroundColor(getResources().getColor(R.color.grey_second));
                line2.setBackgroundColor(getResources().getColor(R.color.grey_second));
                dotTv1.setBackgroundResource(R.drawable.grey_dot);
                dotTv2.setBackgroundResource(R.drawable.grey_dot);
                dotTv3.setBackgroundResource(R.drawable.grey_dot);
                statusTv1.setTextColor(getResources().getColor(R.color.grey_second));
                statusTv2.setTextColor(getResources().getColor(R.color.grey_second));
                statusTv3.setTextColor(getResources().getColor(R.color.grey_second));
                break;
            // Processing: the first two steps and the first line are blue; the last step and
            // second line stay grey.
            case 1:		// 银行处理中
                dotTv1.setBackgroundResource(R.drawable.blue_dot);
                dotTv2.setBackgroundResource(R.drawable.blue_dot);
                dotTv3.setBackgroundResource(R.drawable.grey_dot);
                line1.setBackgroundColor(getResources().getColor(R.color.blue_second));
                line2.setBackgroundColor(getResources().getColor(R.color.grey_second));
                statusTv1.setTextColor(getResources().getColor(R.color.blue_second));
                statusTv2.setTextColor(getResources().getColor(R.color.blue_second));
                statusTv3.setTextColor(getResources().getColor(R.color.grey_second));
                break;
            // Failed: the first two steps are blue, while the second line, third dot and third
            // label turn red and the label gets the failure text.
            case 2:
                line1.setBackgroundColor(getResources().getColor(R.color.blue_second));
                line2.setBackgroundColor(getResources().getColor(R.color.red));
                dotTv1.setBackgroundResource(R.drawable.blue_dot);
                dotTv2.setBackgroundResource(R.drawable.blue_dot);
                dotTv3.setBackgroundResource(R.drawable.red_dot);
                statusTv1.setTextColor(getResources().getColor(R.color.blue_second));
                statusTv2.setTextColor(getResources().getColor(R.color.blue_second));
                statusTv3.setTextColor(getResources().getColor(R.color.red_delete));
                statusTv3.setText(getString(R.string.payment_failed));
                break;
            // Succeeded: all three steps and both lines are blue and the third label gets the
            // success text.
            case 3:
                dotTv1.setBackgroundResource(R.drawable.blue_dot);
                dotTv2.setBackgroundResource(R.drawable.blue_dot);
                dotTv3.setBackgroundResource(R.drawable.blue_dot);
                line1.setBackgroundColor(getResources().getColor(R.color.blue_second));
                line2.setBackgroundColor(getResources().getColor(R.color.blue_second));
                statusTv1.setTextColor(getResources().getColor(R.color.blue_second));
                statusTv2.setTextColor(getResources().getColor(R.color.blue_second));
                statusTv3.setTextColor(getResources().getColor(R.color.blue_second));
                statusTv3.setText(getString(R.string.payment_success));
                break;
        }
    }

    /**
     * 设置付款方式
     */
    private void setPaymethod(String paymethod) {
        // Same two-step mapping as initData; an unknown code leaves the label's layout text
        // untouched.
        byte result = -1;
        switch (paymethod) {
            case "balancePay":
                result = 0;
                break;
            case "debitQuickPay":
                result = 1;
                break;
            case "bankPay":
                result = 2;
                break;
        }
        switch (result) {
            case 0:
                refundMethodTv.setText("余额");
                break;
            case 1:
                refundMethodTv.setText("快捷支付");
                break;
            case 2:
                refundMethodTv.setText("网银支付");
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_credit_payment_recordinfo;
    }

    @Override
    public void initView() {

        // 初始化传递过来的数据
        Intent intent = getIntent();
        // Extra keys must match the sender exactly; note "bankName" here is camel-cased.
        status = intent.getStringExtra("status");
        transactionamount = intent.getStringExtra("transactionamount");
        bankcardnumber = intent.getStringExtra("bankcardnumber");
        paymethod = intent.getStringExtra("paymethod");
        businessnumber = intent.getStringExtra("businessnumber");
        transactiondate = intent.getStringExtra("transactiondate");
        bankName = intent.getStringExtra("bankName");

        setTitle(getString(R.string.credit_payment_info));

        // 初始化控件
        bankImg = (ImageView) findViewById(R.id.img_bank);
        banknameTv = (TextView) findViewById(R.id.tv_bankname);         // 银行卡名称
        amountTv = (TextView) findViewById(R.id.tv_amount);             // 还款金额
        refundStatusTv = (TextView) findViewById(R.id.tv_refund_status);// 还款状态
        line1 = findViewById(R.id.line1);                               // 进度条
        line2 = findViewById(R.id.line2);
        dotTv1 = (TextView) findViewById(R.id.tv_step1);
        dotTv2 = (TextView) findViewById(R.id.tv_step2);
        dotTv3 = (TextView) findViewById(R.id.tv_step3);
        statusTv1 = (TextView) findViewById(R.id.tv_inprocess_1);
        statusTv2 = (TextView) findViewById(R.id.tv_inprocess_2);
        statusTv3 = (TextView) findViewById(R.id.tv_inprocess_3);
        bankNoTv = (TextView) findViewById(R.id.tv_bankcardno);         // 银行卡尾号
        refundMethodTv = (TextView) findViewById(R.id.tv_refund_method);// 付款方式
        businessNoTv = (TextView) findViewById(R.id.tv_orderno);        // 订单号
        timeTv = (TextView) findViewById(R.id.tv_time);
        bankInfoLayout = (LinearLayout) findViewById(R.id.layout_bankinfo);
        progressLayout = (LinearLayout) findViewById(R.id.layout_process);

        // String concatenation turns a null bank name into the text "null" before the suffix.
        banknameTv.setText(bankName + "信用卡");
        // A failed repayment shows the plain amount; any other status prefixes a minus, e.g.
        // "100.00" becomes "-100.00元".
        if (!status.equals("失败")) {
            amountTv.setText("-" + transactionamount + "元");
        } else {
            amountTv.setText(transactionamount + "元");
        }
        // Only the last four characters are shown; a number shorter than four characters makes
        // substring throw.
        bankNoTv.setText(bankcardnumber.substring(bankcardnumber.length() - 4, bankcardnumber.length()));
        // Guarded because setPaymethod switches on the string and would throw on null.
        if (!TextUtils.isEmpty(paymethod)) {
            setPaymethod(paymethod);
        }
        businessNoTv.setText(businessnumber);
        timeTv.setText(transactiondate);
        if (!TextUtils.isEmpty(bankName)) {
            initBankImg(bankName);
        }


        // 初始化进度条信息
        initData();

    }

}
