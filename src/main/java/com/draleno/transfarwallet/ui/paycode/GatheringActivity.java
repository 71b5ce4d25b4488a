/*
 * Shows a receiving QR code that the server builds for the current user, with the real name taken
 * from UserPrefs. The amount starts empty, and makeCode always sends whatever amount is current.
 * Confirming the dialog stores a new amount and asks for a new code. Each successful response
 * draws the first code string with the shared QR helper and updates the amount label.
 */
package com.draleno.transfarwallet.ui.paycode;

import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.draleno.android.ui.toast.ToastUtil;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.account.WalletApi;
import com.draleno.transfarwallet.base.BaseActivity;
import com.draleno.transfarwallet.model.response.TFWMakeQrcodeResponseModel;
import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.library.net.SimpleCallback;
import com.bradeno.wallet.library.common.BalanceMasker;
import com.bradeno.wallet.library.common.UserPrefs;

import java.util.ArrayList;

/**
 * 收款码: 由服务端生成本人的收款二维码(makeQrcode), 可设置收款金额后重新生成
 */
public class GatheringActivity extends BaseActivity implements SimpleCallback {

    private ImageView codeImage;
    private TextView amountText;
    /**
     * Empty means no amount is set; onSuccess then clears the amount label.
     */
    private String amount = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gathering;
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.scr2_gathering_title));
        codeImage = (ImageView) findViewById(R.id.img_gathering_code);
        amountText = (TextView) findViewById(R.id.tv_gathering_amount);
        ((TextView) findViewById(R.id.tv_gathering_name)).setText(UserPrefs.getRealName());
        findViewById(R.id.tv_gathering_set_amount).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAmountDialog();
            }
        });
        makeCode();
    }

    private void makeCode() {
        WalletApi.getInstance().makeQrcode(this, "收款", amount, "1", this);
    }

    private void showAmountDialog() {
        final EditText amountEdit = new EditText(this);
        // Number input with the decimal flag allows values like 12.50 but no minus sign.
        amountEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        new AlertDialog.Builder(this)
                .setTitle(R.string.scr2_gathering_set_amount)
                .setView(amountEdit)
                .setNegativeButton(R.string.scr2_cancel, null)
                .setPositiveButton(R.string.scr2_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The amount is stored before makeCode, so the request and the later label
                        // use the same value; confirming an empty entry clears the amount.
                        amount = amountEdit.getText().toString().trim();
                        makeCode();
                    }
                })
                .show();
    }

    @Override
    public void onSuccess(int resultCode, BaseResponseModel result) {
        ArrayList<String> codes = ((TFWMakeQrcodeResponseModel) result).getData();
        // A null or empty code list leaves the previous image and label in place.
        if (codes == null || codes.isEmpty()) {
            return;
        }
        // Only the first code is drawn, at 600 by 600 pixels.
        codeImage.setImageBitmap(TFWQRCodeFragment.createQRCode(codes.get(0), 600));
        // The label reads the field when the response arrives, so it shows the amount from the
        // latest confirm.
        amountText.setText(TextUtils.isEmpty(amount) ? "" : getString(R.string.scr2_gathering_amount, BalanceMasker.formatBalance(amount)));
    }

    @Override
    public void onFail(int httpCode, String errorCode, String errorMsg, BaseResponseModel response) {
        ToastUtil.showToast(errorMsg);
    }
}
