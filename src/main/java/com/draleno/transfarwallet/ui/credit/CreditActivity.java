/*
 * Shows one credit card's details and lets the user switch a monthly repayment reminder on or off,
 * pick its day, or delete the card. initView reads the bank name, card number and uuid from the
 * launching intent, fills the card view, builds the 28-day list and then asks the server for the
 * card's reminder state through selectCreditcard. remindflag and mRemindDate are shared by the
 * toggle, the day-picker dialog and the server callbacks, and each change is sent back through
 * updateCreditCard. Deleting goes through a confirm dialog, and then removeCreditcard returns to
 * the card list.
 */
package com.draleno.transfarwallet.ui.credit;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draleno.android.ui.toast.ToastUtil;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.account.WalletApi;
import com.draleno.transfarwallet.base.BaseActivity;
import com.draleno.transfarwallet.common.utils.DialogUtil;
import com.draleno.uilib.util.MapIconUtils;
import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.library.net.SimpleCallback;
import com.bradeno.wallet.library.common.BalanceMasker;
import com.bradeno.wallet.library.model.entity.CreditCardResponesModel;
import com.weigan.loopview.LoopView;

import java.util.ArrayList;
import java.util.Map;

public class CreditActivity extends BaseActivity implements View.OnClickListener {
    private ImageView creditImg;
    private TextView banknameTv, creditnoTv, dateTv;
    private Button remindBtn;
    private Button deleteBtn;
    /**
     * These are read from the intent extras in initView. bankCardEndNumber holds the last four
     * characters of bankCardNumber and appears both on the card and in the delete prompt.
     */
    private String bankName, bankCardNumber, bankCardEndNumber, uuid;
    /**
     * Maps a bank name to a drawable resource id, taken from MapIconUtils.getBankIcons(); each
     * value is cast to int when used.
     */
    private Map bankMap;
    private RelativeLayout creditLayout, remindDateLayout;
    /**
     * Background of creditLayout, recolored in place for each bank.
     */
    private GradientDrawable myGrad;
    private Dialog mDialog;
    private LoopView loopView;
    private ArrayList<String> dateList;
    /**
     * Holds the reminder state as the server's strings "是" or "否". It stays empty until
     * selectCreditcard answers, so a tap on the toggle before then counts as off and switches it
     * on.
     */
    private String remindflag = "";
    /**
     * Reminder day of the month as a numeric string such as "6"; it is converted with
     * Integer.valueOf when the picker opens.
     */
    private String mRemindDate;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_credit;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit);
        initView();
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.credit_manage));
        Intent intent = getIntent();
        bankName = intent.getStringExtra("bankname");
        bankCardNumber = intent.getStringExtra("bankcardnumber");
        uuid = intent.getStringExtra("uuid");
        bankMap = MapIconUtils.getBankIcons();

        creditImg = (ImageView) findViewById(R.id.img_creditcard);
        banknameTv = (TextView) findViewById(R.id.tv_bankname);
        creditnoTv = (TextView) findViewById(R.id.tv_creditcard_number);
        remindBtn = (Button) findViewById(R.id.btn_payment);
        dateTv = (TextView) findViewById(R.id.tv_remind_date);
        deleteBtn = (Button) findViewById(R.id.btn_delete);
        creditLayout = (RelativeLayout) findViewById(R.id.layout_credit);
        remindDateLayout = (RelativeLayout) findViewById(R.id.layout_remind_date);
        // The cast assumes the layout's background is a GradientDrawable; setting its color
        // changes the card color in place.
        myGrad = (GradientDrawable) creditLayout.getBackground();
        myGrad.setColor(getResources().getColor(R.color.red_delete));
        // Keeps the last four characters, so "6222021234567890" gives "7890". A number shorter
        // than four characters throws StringIndexOutOfBoundsException, and a missing extra throws
        // NullPointerException.
        bankCardEndNumber = bankCardNumber.substring(bankCardNumber.length() - 4, bankCardNumber.length());
        banknameTv.setText(bankName);
        creditnoTv.setText("尾号  " + bankCardEndNumber);
        // Must run before showWheelDialog, which hands dateList to the LoopView.
        ininRemindDate();

        remindBtn.setOnClickListener(this);
        remindDateLayout.setOnClickListener(this);
        deleteBtn.setOnClickListener(this);
        // A bank missing from the map keeps whatever image the layout declares.
        if (bankMap.containsKey(bankName)) {
            creditImg.setImageResource((int) bankMap.get(bankName));
        }
        initCreditColor(bankName);
        // The reminder state comes from the server, so the toggle and the date row are only
        // correct once this call returns.
        selectCreditcard(uuid);
    }

    // Card background color chosen by bank name
    private void initCreditColor(String bankName) {
        // Several banks share a color, and any name not listed falls to the default red. A null
        // bankName makes this string switch throw NullPointerException.
        switch (bankName) {
            case "中国工商银行":
                myGrad.setColor(getResources().getColor(R.color.color_red_bank));
                break;
            case "中国农业银行":
                myGrad.setColor(getResources().getColor(R.color.color_green_bank));
                break;
            case "中国银行":
                myGrad.setColor(getResources().getColor(R.color.color_red_bank));
                break;
            case "中国建设银行":
                myGrad.setColor(getResources().getColor(R.color.color_blue_bank));
                break;
            case "民生银行":
                myGrad.setColor(getResources().getColor(R.color.color_blue_bank));
                break;
            case "招商银行":
                myGrad.setColor(getResources().getColor(R.color.color_red_bank));
                break;
            case "兴业银行":
                myGrad.setColor(getResources().getColor(R.color.color_blue_bank));
                break;
            case "中国光大银行":
                myGrad.setColor(getResources().getColor(R.color.color_violet_bank));
                break;
            case "交通银行":
                myGrad.setColor(getResources().getColor(R.color.color_blue_bank));
                break;
            case "华夏银行":
                myGrad.setColor(getResources().getColor(R.color.color_red_bank));
                break;
            case "中信银行":
                myGrad.setColor(getResources().getColor(R.color.color_red_bank));
                break;
            case "广发银行":
                myGrad.setColor(getResources().getColor(R.color.color_red_bank));
                break;
            case "浦发银行":
                myGrad.setColor(getResources().getColor(R.color.color_blue_bank));
                break;
            case "平安银行":
                myGrad.setColor(getResources().getColor(R.color.color_orange_bank));
                break;
            default:
                myGrad.setColor(getResources().getColor(R.color.color_red_bank));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_delete:
                showDeleteCreditDialog();
                break;
            case R.id.btn_payment:
                // Flips the reminder. Turning it off keeps mRemindDate, so the previous day is
                // sent along with "否". Turning it on reads the day back from the label, so "每月6日"
                // gives "6".
                if (remindflag.equals("是")) {
                    remindflag = "否";
                    remindBtn.setBackgroundResource(R.mipmap.setting_close_btn);
                    remindDateLayout.setVisibility(View.GONE);
                } else {
                    remindflag = "是";
                    remindBtn.setBackgroundResource(R.mipmap.setting_open_btn);
                    remindDateLayout.setVisibility(View.VISIBLE);
                    mRemindDate = BalanceMasker.extractNumber(dateTv.getText().toString());
                }
                // The server is told only after the UI has already changed; onFail shows a toast
                // but does not revert the toggle.
                updateCreditCard(uuid, remindflag, mRemindDate);
                break;
            case R.id.layout_remind_date:
                showWheelDialog();
                break;
        }
    }

    private void removeCreditcard(String uuid) {
        WalletApi.getInstance().removeCreditCard(this, uuid, new SimpleCallback() {
            @Override
            public void onSuccess(int code, BaseResponseModel result) {
                // FLAG_ACTIVITY_CLEAR_TOP brings back an existing list activity, whose onResume
                // reloads the cards, and finishes this screen if it sits above that list.
                Intent intent = new Intent(CreditActivity.this, CreditListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }

            @Override
            public void onFail(int code, String errorCode, String errorMsg, BaseResponseModel result) {
                ToastUtil.show(errorMsg);
            }
        });
    }

    public void selectCreditcard(String uuid) {
        WalletApi.getInstance().selectCreditCard(this, uuid, new SimpleCallback() {
            @Override
            public void onSuccess(int code, BaseResponseModel result) {
                // The cast assumes the callback delivers a CreditCardResponesModel. A null data
                // object leaves the view untouched.
                CreditCardResponesModel.CreditCardInfo response = ((CreditCardResponesModel) result).getData();
                if (response != null) {
                    remindflag = response.getRemindflag();
                    if (remindflag.equals("是")) {
                        mRemindDate = response.getReminddate();
                        remindBtn.setBackgroundResource(R.mipmap.setting_open_btn);
                        remindDateLayout.setVisibility(View.VISIBLE);
                    } else {
                        // With the reminder off, the day falls back to 6, which matches the
                        // picker's default position 5.
                        mRemindDate = "6";
                        remindBtn.setBackgroundResource(R.mipmap.setting_close_btn);
                        remindDateLayout.setVisibility(View.GONE);
                    }
                    // The label uses the same "每月<day>日" format as the dateList entries, so the
                    // toggle and the picker can both read the day from it.
                    dateTv.setText("每月" + mRemindDate + "日");
                }
            }

            @Override
            public void onFail(int code, String errorCode, String errorMsg, BaseResponseModel result) {
                ToastUtil.show(errorMsg);
            }
        });
    }

    private void ininRemindDate() {
        if (dateList == null) {
            dateList = new ArrayList<>();
        }
        // Only days 1 to 28 are offered, so index i-1 holds day i. The list is not cleared first,
        // so a second call would append duplicates.
        for (int i = 1; i <= 28; i++) {
            dateList.add("每月" + i + "日");
        }
    }

    private void showWheelDialog() {
        // The dialog is built once and then reused. Its initial wheel position is therefore set
        // only from mRemindDate at the first open, and later opens show the wheel where it was
        // left.
        if (mDialog == null) {
            mDialog = new Dialog(this, R.style.AlertDialogStyle);
            mDialog.setCanceledOnTouchOutside(true);
            mDialog.setContentView(R.layout.dialog_pickdate);
            loopView = (LoopView) mDialog.findViewById(R.id.loopView);
            loopView.setTextSize(16);
            loopView.setCenterTextColor(getResources().getColor(R.color.black_main));
            loopView.setItemsVisibleCount(9);
            loopView.setItems(dateList);
            if (!TextUtils.isEmpty(mRemindDate)) {
                // Day "15" maps to index 14. A non-numeric mRemindDate throws
                // NumberFormatException.
                loopView.setInitPosition(Integer.valueOf(mRemindDate) - 1);
            } else {
                loopView.setInitPosition(5);
            }
            mDialog.findViewById(R.id.btn_clear).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.cancel();
                }
            });
            mDialog.findViewById(R.id.btn_finish).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Choosing a day always sends "是" to the server, but it does not touch
                    // remindflag or the toggle button.
                    String dateBean = dateList.get(loopView.getSelectedItem());
                    dateTv.setText(dateBean);
                    mRemindDate = BalanceMasker.extractNumber(dateBean);
                    updateCreditCard(uuid, "是", mRemindDate);
                    mDialog.cancel();
                }
            });
        }
        mDialog.show();
    }

    /**
     * Every call in this class passes the card uuid as number. onSuccess does nothing because the
     * UI was updated before the request.
     */
    public void updateCreditCard(String number, String flag, String remindDate) {
        WalletApi.getInstance().updateCreditCard(this, number, flag, remindDate, new SimpleCallback() {
            @Override
            public void onSuccess(int code, BaseResponseModel result) {
            }

            @Override
            public void onFail(int code, String errorCode, String errorMsg, BaseResponseModel result) {
                ToastUtil.show(errorMsg);
            }
        });
    }

    private void showDeleteCreditDialog() {
        // The left button only closes the dialog and the right one deletes the card. The message
        // is formatted with the card's last four characters.
        DialogUtil.showBaseDialog(this, getString(R.string.dialog_paypassword_title), getString(R.string.credit_delete, bankCardEndNumber), getString(R.string.cancel), getString(R.string.confirm), new DialogUtil.DialogListener() {
            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {
                removeCreditcard(uuid);
            }
        });
    }
}
