/*
 * Defines the MVP contract for topping up a recharge card. The view switches between loading and
 * content, shows help, displays an amount and reacts to a finished recharge. The model asks for
 * the remaining rechargeable amount and submits a recharge with amount and password, and the
 * presenter exposes one method for each request.
 */
package com.draleno.transfarwallet.mvp.ecard;

import com.draleno.android.net.request.ContextProvider;
import com.bradeno.library.net.SimpleCallback;
import com.bradeno.library.mvpapp.BasePresenter;
import com.bradeno.library.mvpapp.MvpView;
import com.bradeno.library.mvpapp.MvpModel;

/**
 * 功能作用: 充值卡充值
 **/

public interface ECardRechargeContract {

    interface ECardRechargeView extends MvpView {
        void showContent();
        void showLoing();
        void recharge();
        void rechargeSuccess();
        void showHelp();
        void refreshView(String amonut);
    }


    interface ECardRechargeModel extends MvpModel {
        void requestRemainAmount(ContextProvider mContext, final SimpleCallback callback);
        /**
         * Amount and password are plain strings, which the model implementation passes through
         * unchanged.
         */
        void requestRecharge(ContextProvider mContext, String amount,String password, final SimpleCallback callback);
    }


    abstract class ECardRechargePresenter<M extends ECardRechargeModel, V extends ECardRechargeView> extends BasePresenter<M, V>  {
        /**
         * 获取剩余可充值额度
         *
         */
        public abstract void loadRemainAmount(final ContextProvider mContext);
        /**
         * 充值
         *
         */
        public abstract void  recharge2(final ContextProvider mContext, String amount,String password);
    }
}
