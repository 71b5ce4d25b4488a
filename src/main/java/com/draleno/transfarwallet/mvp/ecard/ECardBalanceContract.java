package com.draleno.transfarwallet.mvp.ecard;

import com.draleno.android.net.request.ContextProvider;
import com.bradeno.library.net.SimpleCallback;
import com.bradeno.wallet.library.mvpapp.BaseMvpActivityPresenter;
import com.bradeno.wallet.library.mvpapp.MvpActivityView;
import com.bradeno.wallet.library.mvpapp.MvpModel;

/**
 * 功能作用: 充值卡余额ECardBalanceContract
 **/

public interface ECardBalanceContract {

    interface ECardBalanceView extends MvpActivityView {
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


    abstract class ECardBalancePresenter<M extends ECardBalanceModel, V extends ECardBalanceView> extends BaseMvpActivityPresenter<M, V>  {
        /**
         * 获取余额
         *
         */
        public abstract void loadBalance(final ContextProvider mContext);

    }
}
