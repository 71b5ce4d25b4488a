/*
 * Defines the MVP contract for the recharge-card balance screen. The view switches between loading
 * and content states, shows the recharge, help and usage-record entries, and displays a formatted
 * amount. The model issues a single balance request, and the presenter's loadBalance connects the
 * two.
 */
package com.draleno.transfarwallet.mvp.ecard;

import com.draleno.android.net.request.ContextProvider;
import com.bradeno.library.net.SimpleCallback;
import com.bradeno.library.mvpapp.BasePresenter;
import com.bradeno.library.mvpapp.MvpView;
import com.bradeno.library.mvpapp.MvpModel;

/**
 * 功能作用: 充值卡余额ECardBalanceContract
 **/

public interface ECardBalanceContract {

    interface ECardBalanceView extends MvpView {
        void showContent();
        void showLoing();
        void showRecharge();
        void showHelp();
        void showRecord(String lockCardNo);
        void refreshView(String amonut);
    }


    interface ECardBalanceModel extends MvpModel {
        void requestBalance(ContextProvider mContext, final SimpleCallback callback);
    }


    abstract class ECardBalancePresenter<M extends ECardBalanceModel, V extends ECardBalanceView> extends BasePresenter<M, V>  {
        /**
         * 获取余额
         *
         */
        public abstract void loadBalance(final ContextProvider mContext);

    }
}
