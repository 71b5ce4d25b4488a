/*
 * Starts paying a scanned QR code in two chained requests: it fetches the scan-pay card list, then
 * asks for the code's order details against the first card. On success it opens the pay screen
 * with the code, all cards and the details, then finishes the scanning activity. The static
 * methods keep no state, so each anonymous callback stores the scan fragment and the code in its
 * own fields. A failed step shows the server message and calls startSpot on the fragment, except
 * that a card-list failure with error code 449 shows an add-card dialog instead.
 */
package com.draleno.transfarwallet.ui.scanpayment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.draleno.android.ui.toast.ToastUtil;
import com.draleno.transfarwallet.account.WalletApi;
import com.draleno.transfarwallet.model.response.TFWBankCardInfo;
import com.draleno.transfarwallet.model.response.TFWScanPayCarListResponseModel;
import com.draleno.transfarwallet.model.response.TFWScanPayResponseModel;
import com.draleno.transfarwallet.ui.bankcard.AddBankCardActivity;
import com.draleno.transfarwallet.ui.qrscan.TFWScanFragment;
import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.library.net.ChainableCallback;
import com.bradeno.library.net.SimpleCallback;
import com.bradeno.wallet.library.common.DialogUtil2;

import java.util.ArrayList;

public class ScanPaymentFlow {

    public static void startPayment(TFWScanFragment fragment,String qrCode) {
        // query bank cards
        queryBankCards(fragment, qrCode);
    }

    /**
     * The first card's uuid prices the order, so the list must hold at least one card; the whole
     * list goes on to the pay screen.
     */
    private static void requestPayWithCard(TFWScanFragment fragment,
                                           String qrCode, ArrayList<TFWBankCardInfo> bankCardInfos) {
        WalletApi.getInstance().getOrderDetailsByQrcode(fragment, qrCode, bankCardInfos.get(0).getBankCardUuid(), new ChainableCallback() {

            private TFWScanFragment fragment;
            private String code;
            private ArrayList<TFWBankCardInfo> cards;
            // Fills the fields in the order fragment, code, cards and returns this, so it runs
            // while the call's argument is being built, before the request starts.
            @Override
            public ChainableCallback addParams(Object... args) {
                fragment = (TFWScanFragment) args[0];
                code = (String)args[1];
                cards = (ArrayList<TFWBankCardInfo>) args[2];
                return this;
            }

            // Here the parameter named code is the server's error code and hides the field.
            @Override
            public void onFail(int req, String code, String msg, BaseResponseModel obj) {
                ToastUtil.showToast(msg);
                if (null != fragment) {
                    fragment.startSpot();
                }
            }

            @Override
            public void onSuccess(int req, BaseResponseModel obj) {

                TFWScanPayResponseModel.TFWScanPayModel data = ((TFWScanPayResponseModel) obj).getData();
                // In this method code is the field, the scanned QR code; the scan activity is
                // finished only after the pay screen is opened.
                TFWScanQrCodePayFragment.open(fragment, (String) code, cards, data);
                fragment.finishActivityAfterTransition();
            }
        }.addParams(fragment, qrCode, bankCardInfos));
    }

    private static void queryBankCards(TFWScanFragment fragment, String qrCode) {

        WalletApi.getInstance().getScanPayCardList(fragment, new SimpleCallback() {
            private TFWScanFragment fragment;
            private String code;

            @Override
            public void onSuccess(int req, BaseResponseModel model) {
                TFWScanPayCarListResponseModel scanPayCarListResponseModel = (TFWScanPayCarListResponseModel) model;
                requestPayWithCard(fragment, (String) code, scanPayCarListResponseModel.getData());
            }

            @Override
            public void onFail(int req, String errorCode, String msg, BaseResponseModel obj) {
                // errorCode is parsed as an int, so it must be numeric; 449 skips both the toast
                // and startSpot.
                if (449 == Integer.parseInt(errorCode)) {
                    showAddCardDialog(fragment, "", "");
                } else {
                    ToastUtil.showToast(msg);
                    if (null != fragment) {
                        fragment.startSpot();
                    }
                }
            }

            // Same chaining as addParams above: the fields are set before getScanPayCardList sends
            // the request.
            private SimpleCallback setParams(TFWScanFragment fragment, String qrCode) {
                this.fragment = fragment;
                this.code = qrCode;
                return this;
            }
        }.setParams(fragment, qrCode));
    }

    /**
     * Confirm dismisses the dialog and starts AddBankCardActivity without awaiting a result, so
     * the flow does not resume after a card is added; cancel calls startSpot.
     */
    private static void showAddCardDialog(TFWScanFragment fragment, String title, String message) {

        DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
            private TFWScanFragment fragment;

            public DialogInterface.OnClickListener setFragment(TFWScanFragment fragment) {
                this.fragment = fragment;
                return this;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                fragment.startActivity(new Intent(fragment.getContext(), AddBankCardActivity.class));
            }
        }.setFragment(fragment);
        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            private TFWScanFragment fragment;

            public DialogInterface.OnClickListener setFragment(TFWScanFragment fragment) {
                this.fragment = fragment;
                return this;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (null != fragment) {
                    fragment.startSpot();
                }

            }
        }.setFragment(fragment);
        Dialog mDialog = DialogUtil2.createDialogWithTwoListeners(
                fragment.getContext(), "", title, message,
                "", confirmListener, cancelListener
        );
        mDialog.show();
    }
}
