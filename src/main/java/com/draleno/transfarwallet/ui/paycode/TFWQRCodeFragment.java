/*
 * Displays the payment code supplied by PayCodePresenterImpl as a QR image and a partly hidden
 * number, with the chosen pay way and the usable balance. The presenter drives the view through
 * the contract methods. setPopupView builds the pay-way popup, loadPayWay fills its list,
 * showQRCodeImg draws each code, and the balance and party-type calls adjust the balance line.
 * EventBus delivers the payment-password result, which goes on to the presenter. Registration
 * happens in initView and is undone in onDestroyView, so events only arrive while the view exists.
 */
package com.draleno.transfarwallet.ui.paycode;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.ListPopupWindow;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draleno.android.utils.StaticPrefs;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.model.response.TFWAccountInofrResponseModel;
import com.draleno.transfarwallet.qrcode.PayCodeContract;
import com.draleno.transfarwallet.qrcode.PayCodePresenterImpl;
import com.bradeno.library.mvpapp.TFBaseActivityFragment;
import com.bradeno.wallet.library.common.BalanceMasker;
import com.bradeno.wallet.library.model.entity.PayWayInfo;
import com.bradeno.wallet.library.model.entity.TradPswEvent;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 付款码: 显示当前付款码(每60秒由 PayCodePresenterImpl 更换)、付款方式和可用余额; 点击付款方式切换银行卡;
 * 商户扫码后输入的支付密码交给 Presenter 确认付款
 */
public class TFWQRCodeFragment extends TFBaseActivityFragment<PayCodePresenterImpl>
        implements PayCodeContract.PayCodeView {

    private TextView codeText;
    private ImageView codeImage;
    private TextView payWayText;
    private TextView balanceText;
    /**
     * Built in setPopupView; the pay-way click handler calls show on it, so setPopupView must have
     * run before the user taps.
     */
    private ListPopupWindow payWayPopup;
    private ArrayAdapter<String> payWayAdapter;
    /**
     * The adapter reads this list directly; loadPayWay rewrites it and then notifies the adapter.
     */
    private final List<String> payWayNames = new ArrayList<>();
    /**
     * Last drawn code, kept so showOneCode can redraw it; null until the first code arrives.
     */
    private String currentCode;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_qr_code;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        codeText = (TextView) findViewById(R.id.tv_qr_code_number);
        codeImage = (ImageView) findViewById(R.id.img_qr_code);
        payWayText = (TextView) findViewById(R.id.tv_qr_pay_way);
        balanceText = (TextView) findViewById(R.id.tv_qr_balance);
        findViewById(R.id.layout_qr_pay_way).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup opens at once with the current names; names from the refresh appear
                // when loadPayWay notifies the adapter.
                mPresenter.refreshPayWay();
                payWayPopup.show();
            }
        });
        findViewById(R.id.btn_qr_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.refreshCode();
            }
        });
        findViewById(R.id.tv_qr_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHelp();
            }
        });
        // Matched by the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        mPresenter.bindContext(this);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * 商户扫码后要求输入支付密码(authtype 01): 输入的密码交给 Presenter 确认付款
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayPassword(TradPswEvent event) {
        // Only a successful password entry is passed on, always with an empty string as the second
        // argument.
        if (event.isPswSuccess()) {
            mPresenter.verifyPassword(event.getPassword(), "");
        }
    }

    @Override
    public void setPopupView() {
        payWayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, payWayNames);
        payWayPopup = new ListPopupWindow(getActivity());
        payWayPopup.setAdapter(payWayAdapter);
        payWayPopup.setAnchorView(findViewById(R.id.layout_qr_pay_way));
        payWayPopup.setModal(true);
        payWayPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is passed on unchanged. With three pay ways, positions 0 to 2 are
                // those ways and position 3 is the add-card entry.
                payWayPopup.dismiss();
                // 最后一项"添加银行卡"的位置等于付款方式个数
                mPresenter.selectPayWay(position);
            }
        });
    }

    @Override
    public void loadPayWay(ArrayList<PayWayInfo> payWays, PayWayInfo payWay) {
        payWayNames.clear();
        // Names keep the order of payWays, so a popup position equals the index in that list; the
        // add-card label always comes last.
        for (PayWayInfo info : payWays) {
            payWayNames.add(payWayName(info));
        }
        payWayNames.add(getString(R.string.scr2_pay_way_add_card));
        getAdapter();
    }

    public ArrayAdapter<String> getAdapter() {
        payWayAdapter.notifyDataSetChanged();
        return payWayAdapter;
    }

    @Override
    public void initPayWay(PayWayInfo payWayInfo) {
        // A null pay way shows the balance label.
        payWayText.setText(payWayInfo == null ? getString(R.string.scr2_pay_way_balance) : payWayName(payWayInfo));
    }

    private String payWayName(PayWayInfo info) {
        String number = info.getBankcardnumber();
        // Keeps the last four digits, so a number ending in 1234 gives "1234". A number of four or
        // fewer characters is used whole, and null stays null.
        String suffix = number != null && number.length() > 4 ? number.substring(number.length() - 4) : number;
        // Without a bank name the pay mode is shown. Otherwise the bank name is followed by, for
        // example, "(1234)", or stands alone when no digits are known.
        return TextUtils.isEmpty(info.getBankname()) ? info.getPaymode()
                : info.getBankname() + (TextUtils.isEmpty(suffix) ? "" : "(" + suffix + ")");
    }

    @Override
    public void showHelp() {
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.scr2_pay_code_title)
                .setMessage(R.string.scr2_pay_code_help)
                .setPositiveButton(R.string.scr2_confirm, null)
                .show();
    }

    @Override
    public void showOneCode() {
        // Does nothing until a code has been drawn once.
        if (currentCode != null) {
            showQRCodeImg(currentCode);
        }
    }

    @Override
    public void showQRCodeImg(String code) {
        currentCode = code;
        // createQRCode returns null when encoding fails, which leaves the image empty.
        codeImage.setImageBitmap(createQRCode(code, 600));
    }

    @Override
    public void loadAccountInfo(TFWAccountInofrResponseModel.AccountInofrResult data) {
        if (data != null) {
            showBalance(data.getUsableamount());
        }
    }

    @Override
    public void showBalance(String balance) {
        balanceText.setText(getString(R.string.scr2_pay_code_balance, BalanceMasker.formatBalance(balance)));
    }

    /**
     * 付款码数字每4位空一格, 只显示前6位, 防止被抄录
     */
    @Override
    public void initCodeView(String code) {
        if (TextUtils.isEmpty(code)) {
            codeText.setText("");
            return;
        }
        // Codes longer than 6 characters keep the first 6 and get six stars, then a space goes
        // after every 4 characters. For example, "1234567890123456" becomes "123456******" and
        // then "1234 56** ****". Shorter codes are grouped whole: "12345" gives "1234 5".
        String shown = code.length() > 6 ? code.substring(0, 6) + "******" : code;
        codeText.setText(shown.replaceAll("(.{4})", "$1 ").trim());
    }

    /**
     * 首次打开时提示付款码的用法
     */
    @Override
    public void initDialog(String partyType) {
        // The flag is written before the dialog opens, so the help is shown only once even if it
        // is dismissed at once.
        if (!StaticPrefs.getBoolean("paycode_hint_shown", false)) {
            StaticPrefs.putBoolean("paycode_hint_shown", true);
            showHelp();
        }
    }

    @Override
    public void initPartyType(String partyType) {
        // An enterprise party type hides the balance line; any other value, null included, shows
        // it.
        balanceText.setVisibility("企业".equals(partyType) ? View.GONE : View.VISIBLE);
    }

    /**
     * 生成二维码图片(黑码白底)
     */
    static Bitmap createQRCode(String content, int size) {
        // The UTF-8 hint lets non-ASCII content be encoded, and a margin of 1 keeps a one-module
        // border around the code.
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            // The writer scales the code to the requested size, so the loops below read each cell
            // from 0 to size-1.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // Row-major order, index y*size+x, which matches setPixels with a stride of
                    // size.
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
            return bitmap;
        } catch (WriterException e) {
            return null;
        }
    }
}
