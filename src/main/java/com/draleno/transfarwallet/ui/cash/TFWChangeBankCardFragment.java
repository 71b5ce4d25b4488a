/*
 * Lists the user's bank cards that can be used for withdrawal so one can be picked as the new
 * card. The card whose uuid arrives in the "bankuuid" argument is marked. Loading runs through
 * pull-to-refresh: initView calls autoRefresh, and its handler calls loadData. A successful
 * response is posted on EventBus and handled by onMain on the main thread, which ends the refresh
 * and fills the adapter. A failure only ends the refresh. Picking a row caches the card for the
 * current user and finishes with it as the result.
 */
package com.draleno.transfarwallet.ui.cash;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draleno.android.utils.ObjectCache;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.account.WalletApi;
import com.draleno.transfarwallet.model.response.TFWBankInfoResponseModel;
import com.draleno.transfarwallet.ui.bankcard.AddBankCardActivity;
import com.bradeno.library.app.BaseActivityFragment;
import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.library.net.SimpleCallback;
import com.bradeno.library.view.LayoutLoadingView;
import com.bradeno.library.view.TFPtrFrameLayout;
import com.bradeno.wallet.library.common.UserPrefs;
import com.bradeno.wallet.library.model.BankCardInfo;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 更换银行卡
 */
public class TFWChangeBankCardFragment extends BaseActivityFragment {

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.swipe_refresh)
    TFPtrFrameLayout swipeRefresh;
    @BindView(R.id.loading_view)
    LayoutLoadingView loadingView;
    /**
     * Uuid of the card chosen before this screen opened. It is only handed to the adapter for the
     * check mark.
     */
    private String choosedBankuuid;
    private BankCardAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.tfw_fra_change_bank_card;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Registered before the first load starts so that onMain receives its result. onDestroy
        // undoes this.
        EventBus.getDefault().register(this);
        getActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) getActivity().findViewById(R.id.tvTitle)).setText("更换银行卡");

        Bundle bundle = getArguments();
        // The fragment must be created with arguments. A missing "bankuuid" leaves this value
        // null.
        choosedBankuuid = bundle.getString("bankuuid");

        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new BankCardAdapter(choosedBankuuid);
        // The whole card list comes in one request, so load-more paging is turned off.
        adapter.setEnableLoadMore(false);
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View views, int position) {
                BankCardInfo bankCardInfo = (BankCardInfo) adapter.getData().get(position);
                // The cache key includes the current user's key, so each user has their own cached
                // card.
                ObjectCache.put("KEY_BANKCARD_INFO" + UserPrefs.getUserKey(), bankCardInfo);
                Intent intent = new Intent();
                intent.putExtra("change_bank_card", bankCardInfo);
                // The picked card is returned under "change_bank_card", with 10 passed as the
                // code.
                finishActivity(10, intent);
            }
        });

        swipeRefresh.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
                // A pull is allowed only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, view, view1);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                loadData();
            }
        });
        // Starts the first load through the same path as a manual pull.
        swipeRefresh.autoRefresh();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_add_bank_card, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_add_bank_card) {
            // Opens the add-card screen with extras that say where it came from. The menu event is
            // still passed to super.
            startActivity(new Intent(getActivity(), AddBankCardActivity.class)
                    .putExtra("from","TFWChangeBankCardFragment").putExtra("tag", "changebankcard"));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads the card list each time a new intent reaches the hosting screen.
        loadData();
    }

    private void loadData() {
        // Asks for the cards usable for withdrawal ("提现"). The result is passed through EventBus
        // rather than handled here.
        WalletApi.getInstance().getBankList(this, "提现", false,new SimpleCallback() {
            @Override
            public void onSuccess(int requestCode, BaseResponseModel responseModel) {
                TFWBankInfoResponseModel tfwBankInfoResponseModel = (TFWBankInfoResponseModel) responseModel;
                EventBus.getDefault().post(tfwBankInfoResponseModel);
            }

            @Override
            public void onFail(int requestCode, String errorCode, String errorMsg, BaseResponseModel responseModel) {
                // On failure the list keeps the rows it already shows.
                swipeRefresh.refreshComplete();
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMain(TFWBankInfoResponseModel tfwBankInfoResponseModel) {
        swipeRefresh.refreshComplete();
        List<BankCardInfo> bankCardInfos = tfwBankInfoResponseModel.getData();
        // A null or empty list leaves the adapter showing the previous cards.
        if (bankCardInfos != null && bankCardInfos.size() > 0) {
            adapter.replaceData(bankCardInfos);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
