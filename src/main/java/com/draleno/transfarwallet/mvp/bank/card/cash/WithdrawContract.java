/*
 * Declares the withdraw screen's MVP contract. The view is passive: the presenter reads input
 * through getters such as getEtWithdrawMoney and writes results back through setters for fee text,
 * button state, card details and the T1 and D0 indicators. The model wraps network calls for fees,
 * channels, routing, card binding and withdrawal submission, each reporting through a
 * SimpleCallback, plus a few local lookups. The presenter base adds the click and item-check
 * handlers that the view forwards.
 */
package com.draleno.transfarwallet.mvp.bank.card.cash;

import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.view.View;

import com.draleno.android.net.request.ContextProvider;
import com.draleno.transfarwallet.common.Visible;
import com.draleno.transfarwallet.model.response.TFWCashResultResponseModel;
import com.draleno.transfarwallet.model.response.TFWWithdrawChannelRoutingResponseModel;
import com.bradeno.library.net.SimpleCallback;
import com.bradeno.wallet.library.model.BankCardInfo;
import com.bradeno.library.mvpapp.BasePresenter;
import com.bradeno.library.mvpapp.MvpView;
import com.bradeno.library.mvpapp.MvpModel;

import java.util.ArrayList;

public interface WithdrawContract {

    interface WithdrawView extends MvpView {


        void showFingerFragment();

        void startChangeBankcardFragment(String bankcard);

        void startAddBankcardFragment();

        String getTvWithdrawCountText();

        String getEtWithdrawMoney();

        /**
         * Returns the visibility as an int rather than a boolean.
         */
        int getLlWithdrawTVisible();

        void setTvServiceFeeText(String text);

        void setBtSubmitEnable(boolean enable);

        void setEtWithdrawMoneyText(String text);

        void setTvWithdrawTText(String text);

        void setTvWithdrawTVisible(@Visible int visible);

        void setTvWithdrawCount(String text);

        /**
         * Takes the card's display strings plus a drawable resource id for the bank icon.
         */
        void setBankcard(String bankType, String bankcardNumber, String bankName, @DrawableRes int bankResourceId);

        void setIvT1(@DrawableRes int ivT1);

        void setIvD0(@DrawableRes int ivD0);

        void setD0Visibility(@Visible int visible);

        /**
         * Receives the data list of TFWWithdrawChannelRoutingResponseModel, one entry per routing
         * option.
         */
        void setWithdrawChannelRouting(ArrayList<TFWWithdrawChannelRoutingResponseModel.TFWWithdrawChannelRoutingModel> list);

        void setClearVisibility(@Visible int visible);

        void setTvServiceFeeColor(@ColorInt int color);

        void setTvAllWithdrawVisible(int visibility);

        void startCashInstruction();

        void showD0Dialog(boolean isShow);

        void setD0DialogData(boolean hasAuthed, String title, String content);
        //显示判断输入交易密码显示
        void showTradPwdInputFragment();
        //显示提现结果
        void showResultDialog(String errorCode, String errorMsg, String title, Class<?> clazz);

        void showToast(String message);

        void startCashResultFragment(TFWCashResultResponseModel responseModel);
    }

    interface WithdrawModel extends MvpModel {
        void queryWithdrawFee(ContextProvider provider, String cash, SimpleCallback simpleCallback);

        int getBankIndex(String cardNum);

        void queryWithdrawChannel(ContextProvider provider, SimpleCallback simpleCallback);

        void queryChannelRouting(ContextProvider provider, SimpleCallback simpleCallback);

        /**
         * Unlike the other queries, this one both returns a BankCardInfo and takes a callback.
         */
        BankCardInfo queryBankCardInfo(ContextProvider provider, SimpleCallback simpleCallback);

        void queryFee(ContextProvider provider, String cash, SimpleCallback simpleCallback);

        String getSelectedBankNo();
        //绑定银行卡
        void bindCard(ContextProvider provider, String betId, String payPwdToken, String bankno, String payPwd, String bankName,
                     String province, String city, String phoneno, String cardtype, String family, SimpleCallback simpleCallback);
        //提现提交
        void submitWithdraw(ContextProvider provider, boolean isT1, String billCode, String token, String money, SimpleCallback simpleCallback);

        void saveBankCardInfo(BankCardInfo bankCardInfo);
    }

    /**
     * Concrete presenters must handle view clicks and item check changes, where pos is the item
     * index and isChecked its new state.
     */
    abstract class WithdrawPresenter<M extends WithdrawModel, V extends WithdrawView> extends BasePresenter<M, V> {
        public abstract void onItemCheckChanged(int pos, boolean isChecked);

        public abstract void onClick(View v);
    }
}
