/*
 * Shows the pay screen for a scanned QR code and runs the payment. It reads the code, the card
 * list and the order details from its arguments, shows amount, merchant, coupon, discount and the
 * chosen card, and lets the user switch or add a card before paying. The fragment is its own
 * SimpleCallback for every WalletApi call, and onSuccess tells the answers apart by request id.
 * Choosing a card re-requests the order details for that card. Paying decrypts the returned data
 * into the string a web page is opened with, and returning from that page opens the result screen
 * for the code.
 */
package com.draleno.transfarwallet.ui.scanpayment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.draleno.android.ui.toast.ToastUtil;
import com.draleno.android.utils.FileLogger;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.account.WalletApi;
import com.draleno.transfarwallet.base.CommonActivity;
import com.draleno.transfarwallet.common.fragment.TradPwdInputFragment;
import com.draleno.transfarwallet.model.response.TFWBankCardInfo;
import com.draleno.transfarwallet.model.response.TFWQrCodePayResponseModel;
import com.draleno.transfarwallet.model.response.TFWScanPayCarListResponseModel;
import com.draleno.transfarwallet.model.response.TFWScanPayResponseModel;
import com.draleno.transfarwallet.ui.bankcard.AddBankCardActivity;
import com.draleno.transfarwallet.ui.common.TFWWebFragment;
import com.draleno.transfarwallet.ui.common.WebLauncher;
import com.bradeno.library.app.BaseFragment2;
import com.bradeno.library.statusbar.StringCipher;
import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.library.net.SimpleCallback;
import com.bradeno.wallet.library.app.TFWBaseActivityFragment;
import com.bradeno.wallet.library.loading.ActivityLauncher;
import com.bradeno.wallet.library.loading.AppConfig;
import com.bradeno.wallet.library.common.NumberUtil;

import java.util.ArrayList;

/**
 * 扫码支付界面
 *
 */
public class TFWScanQrCodePayFragment extends TFWBaseActivityFragment implements SimpleCallback {
    /**
     * Request code for AddBankCardActivity; its return, with any result code, reloads the card
     * list.
     */
    private static final int REQUEST_CODE_ADD_BANKCARD = 0x65;
    /** The request code WebLauncher starts the bank's page with. */
    private static final int REQUEST_CODE_BANK_PAGE = 1003;
    @BindView(R.id.tvAmount)
    TextView tvAmount;
    @BindView(R.id.tvDiscountAmountHint)
    TextView tvDiscountAmountHint;
    @BindView(R.id.llDiscountAmountHint)
    View llDiscountAmountHint;
    @BindView(R.id.tvOrderIndorValue)
    TextView tvOrderIndorValue;
    @BindView(R.id.ivPayMethodArrows)
    View ivPayMethodArrows;
    @BindView(R.id.tvPayMethodValue)
    TextView tvPayMethodValue;
    @BindView(R.id.tvDiscountValue)
    TextView tvDiscountValue;

    /**
     * qrCode, the order details and the card list come from the arguments written by open;
     * selectedBankCard starts as the first card and is the one btnOk pays with.
     */
    private String qrCode;
    private TFWScanPayResponseModel.TFWScanPayModel scanPayModel;
    private ArrayList<TFWBankCardInfo> bankCardInfos;

    private TFWBankCardInfo selectedBankCard;


    /**
     * Packs the three values into a Bundle under the keys initView reads back, then launches this
     * fragment through ActivityLauncher from the given fragment.
     */
    public static void open(BaseFragment2 supportFragment, String qrCode,
                            ArrayList<TFWBankCardInfo> cardList, TFWScanPayResponseModel.TFWScanPayModel scanPayModel) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("qrCode", qrCode);
        bundle.putSerializable("bankCards", cardList);
        bundle.putSerializable(TFWScanPayResponseModel.TFWScanPayModel.class.getName(), scanPayModel);
        ActivityLauncher.launch(supportFragment, TFWScanQrCodePayFragment.class, bundle);

    }

    @Override
    public int getLayoutId() {
        return R.layout.tfw_fra_scan_qrcode_pay;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle("");
        // The card list must hold at least one card, since the first becomes the selection; the
        // String stored with putSerializable is read back with getString.
        if (getArguments() != null) {
            qrCode = getArguments().getString("qrCode");
            scanPayModel = (TFWScanPayResponseModel.TFWScanPayModel) getArguments()
                    .getSerializable(TFWScanPayResponseModel.TFWScanPayModel.class.getName());
            bankCardInfos = (ArrayList<TFWBankCardInfo>) getArguments().getSerializable("bankCards");
            selectedBankCard = bankCardInfos.get(0);
            refreshData(scanPayModel, selectedBankCard);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the card list is reloaded; its success replaces bankCardInfos but leaves
        // selectedBankCard and the shown pay method unchanged.
        if(requestCode == REQUEST_CODE_ADD_BANKCARD){
            WalletApi.getInstance().getScanPayCardList(this, this);
        } else if (requestCode == REQUEST_CODE_BANK_PAGE) {
            // back from the bank's page (qrcode_pay): the result page polls the order's state
            TFWScanPayResultFragment.open(this, qrCode);
        }
    }

    @OnClick({R.id.rlPayMethod, R.id.btnOk})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlPayMethod:
                TFWBankSelectDialog.show(this, bankCardInfos, new TFWBankSelectDialog.OnBankSelectListener() {
                    @Override
                    public void onBankSelected(@NonNull TFWBankSelectDialog dialog, @NonNull TFWBankCardInfo bankCard) {
                        dialog.dismissAllowingStateLoss();
                        onSelected(bankCard);
                    }

                    @Override
                    public void onAddCardClick(@NonNull TFWBankSelectDialog dialog) {
                        dialog.dismissAllowingStateLoss();
                        addBankCard();
                    }
                });
                break;
            case R.id.btnOk:
                // Pays with the card shown as selected; the answer arrives in onSuccess under
                // url_qrcode_pay.
                WalletApi.getInstance().qrcodePay(this, qrCode, selectedBankCard.getBankCardUuid(), this);
                break;
        }
    }

    /**
     * The pay-method label changes at once; amount, merchant, coupon and discount follow when the
     * order details requested with the new card's uuid come back.
     */
    private void onSelected(TFWBankCardInfo bankCard) {
        selectedBankCard = bankCard;
        refreshPayMethod(bankCard);
        getOrderDetails(bankCard.getBankCardUuid());
    }

    private void addBankCard() {
        Intent intent = new Intent(getContext(), AddBankCardActivity.class);
        startActivityForResult(intent, REQUEST_CODE_ADD_BANKCARD);
    }

    private void getOrderDetails(String bankCardid){
        WalletApi.getInstance().getOrderDetailsByQrcode(this, qrCode, bankCardid, this);
    }
    @Override
    public void onSuccess(int req, BaseResponseModel obj) {
        // req is the url string resource id of the call, which tells the three requests apart.
        if (req == R.string.url_get_orderdetails_by_qrcode) {
            scanPayModel = ((TFWScanPayResponseModel) obj).getData();
            refreshData(scanPayModel, selectedBankCard);
        } else if (req == R.string.url_qrcode_pay) {
            TFWQrCodePayResponseModel tfwQrCodePayResponseModel = (TFWQrCodePayResponseModel) obj;
            try{
                // Decryption or opening the page can throw; any exception is logged, a toast is
                // shown, and the user stays on this screen.
                String decodedString = StringCipher.decryptString(tfwQrCodePayResponseModel.getData(), AppConfig.SECRET_N);
                TFWWebFragment.openWeb(new WebLauncher.Builder(this, decodedString));
            }catch(Exception e){
                FileLogger.error("", e);
                ToastUtil.showToast("");
            }
        }else if(req == R.string.url_get_scan_pay_card_list){
            bankCardInfos = ((TFWScanPayCarListResponseModel) obj).getData();
        }
    }

    @Override
    public void onFail(int req, String code, String msg, BaseResponseModel obj) {
        // One handler for every request: a failure only shows the server's message.
        ToastUtil.showToast(msg);
    }

    private void refreshData(@NonNull TFWScanPayResponseModel.TFWScanPayModel scanPayModel,
                             @NonNull TFWBankCardInfo bankCard) {
        tvAmount.setText(NumberUtil.formatMoney(scanPayModel.getTransactionAmount()) + "");
        tvOrderIndorValue.setText(scanPayModel.getMerchantName());
        tvDiscountValue.setText(TextUtils.isEmpty(scanPayModel.getCouponInfo()) ? "" : scanPayModel.getCouponInfo());
        // The discount row shows for any nonzero amount, positive or negative: a parsed -2.5 has
        // absolute value 2.5, above zero, so the row shows, while 0 hides it.
        if(Math.abs(NumberUtil.parseAmount(scanPayModel.getAmtDisc()))>0){
            llDiscountAmountHint.setVisibility(View.VISIBLE);
            tvDiscountAmountHint.setText(NumberUtil.formatMoney(scanPayModel.getAmtDisc()) + "");
        }else {
            llDiscountAmountHint.setVisibility(View.GONE);
        }
        refreshPayMethod(bankCard);
    }
    private void refreshPayMethod(@NonNull TFWBankCardInfo bankCard){
        // Builds the label as bank name, a space, card type, then the card number in parentheses,
        // as in Name Type(No).
        tvPayMethodValue.setText(bankCard.getBankName() + " " + bankCard.getCardType() + "("+bankCard.getBankCardNo()+")");
    }

    private void showPwdKeyboard() {
        CommonActivity.show(getActivity(), TradPwdInputFragment.getNewInstance("1"));
    }
}
