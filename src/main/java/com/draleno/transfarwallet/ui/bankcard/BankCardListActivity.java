/*
 * Shows the user's bound bank cards and lets them unbind one behind a trade-password check.
 * loadCards asks WalletApi for the list with this activity as the callback, and onSuccess replaces
 * the list, refreshes the adapter and toggles the empty text. A long press opens a confirm dialog;
 * confirming stores the card in unbindingCard and opens the password screen, whose result comes
 * back as a TradPswEvent on the EventBus. unbind uses that stored card, calls unbindBankCard and
 * reloads on success. The register in initView and the unregister in onDestroy must stay paired.
 */
package com.draleno.transfarwallet.ui.bankcard;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.draleno.android.ui.toast.ToastUtil;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.account.WalletApi;
import com.draleno.transfarwallet.base.BaseActivity;
import com.draleno.transfarwallet.base.CommonActivity;
import com.draleno.transfarwallet.common.fragment.TradPwdInputFragment;
import com.draleno.transfarwallet.common.utils.DialogUtil;
import com.draleno.transfarwallet.model.response.TFWBankInfoResponseModel;
import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.library.net.SimpleCallback;
import com.bradeno.wallet.library.model.BankCardInfo;
import com.bradeno.wallet.library.model.entity.TradPswEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的银行卡: 列出已绑定的银行卡, 长按一张卡输入支付密码后解绑, 底部添加银行卡
 */
public class BankCardListActivity extends BaseActivity implements SimpleCallback {

    private ListView cardListView;
    private TextView emptyText;
    private BankCardAdapter adapter;
    /**
     * Starts empty so the adapter has a list before the first load; onSuccess replaces the
     * reference and hands the same list to the adapter, so long presses always index what is
     * shown.
     */
    private List<BankCardInfo> cards = new ArrayList<>();
    /**
     * 等待支付密码的待解绑银行卡
     */
    private BankCardInfo unbindingCard;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bank_card_list;
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.scr2_bank_card_list_title));
        cardListView = (ListView) findViewById(R.id.list_bank_card);
        emptyText = (TextView) findViewById(R.id.tv_bank_card_empty);
        adapter = new BankCardAdapter(this, cards);
        cardListView.setAdapter(adapter);
        cardListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes cards, which is kept in step with the adapter through
                // setCardList; during a reload in flight it still reads the list last shown.
                confirmUnbind(cards.get(position));
                return true;
            }
        });
        findViewById(R.id.layout_add_bank_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes this screen's name as the from extra, the same value
                // BankCardValidateActivity hands to BankCardValidateFragment, so both bind flows
                // carry the same origin.
                startActivity(new Intent(BankCardListActivity.this, AddBankCardActivity.class)
                        .putExtra("from", "BankCardListActivity"));
            }
        });
        // Registered before the first load so a TradPswEvent can reach unbind; without the
        // unregister in onDestroy the bus would keep this activity alive and deliver events to it.
        EventBus.getDefault().register(this);
        loadCards();
    }

    /**
     * 绑卡结果页的完成回到本界面(CLEAR_TOP | SINGLE_TOP), 重新加载以列出新卡
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadCards();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void loadCards() {
        // Every reload goes through this one call with this activity as the callback, so the first
        // load, the return from binding and the refresh after unbinding all land in the same
        // onSuccess and onFail.
        WalletApi.getInstance().getBankList(this, "", true, this);
    }

    private void confirmUnbind(final BankCardInfo card) {
        DialogUtil.showBaseDialog(this, getString(R.string.scr2_bank_card_unbind_hint, card.getBankname(), card.getCardcodesuffix()),
                getString(R.string.scr2_cancel), getString(R.string.scr2_bank_card_unbind), new DialogUtil.DialogListener() {
                    @Override
                    public void onRightClick() {
                        // Stored before the password screen opens because unbind learns which card
                        // to remove only from this field, never from the event.
                        unbindingCard = card;
                        // The result of password entry arrives later, asynchronously, as a
                        // TradPswEvent handled by unbind.
                        CommonActivity.show(BankCardListActivity.this, TradPwdInputFragment.getNewInstance("1"));
                    }

                    @Override
                    public void onLeftClick() {
                    }
                });
    }

    /**
     * Runs on the main thread because it shows toasts and reloads the list. The field is read and
     * cleared before any check, so each stored card is used by at most one event: a failed
     * password clears it as well, and an event posted while no card is pending is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void unbind(TradPswEvent event) {
        BankCardInfo card = unbindingCard;
        unbindingCard = null;
        if (card == null || !event.isPswSuccess()) {
            return;
        }
        // Sends the card UUID with the password from the event; on success the list reloads so the
        // removed card disappears, on failure the server message is shown and the list is left
        // unchanged.
        WalletApi.getInstance().unbindBankCard(this, card.getBankcarduuid(), event.getPassword(), new SimpleCallback() {
            @Override
            public void onSuccess(int resultCode, BaseResponseModel result) {
                ToastUtil.showToast(getString(R.string.scr2_bank_card_unbind_done));
                loadCards();
            }

            @Override
            public void onFail(int httpCode, String errorCode, String errorMsg, BaseResponseModel response) {
                ToastUtil.showToast(errorMsg);
            }
        });
    }

    @Override
    public void onSuccess(int resultCode, BaseResponseModel result) {
        ArrayList<BankCardInfo> data = ((TFWBankInfoResponseModel) result).getData();
        // A null payload becomes an empty list so cards is never null, which keeps the long-press
        // lookup and the isEmpty checks from failing.
        cards = data == null ? new ArrayList<BankCardInfo>() : data;
        adapter.setCardList(cards);
        // Example: a response with zero cards shows the empty text, while a response with two
        // cards hides it.
        emptyText.setVisibility(cards.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFail(int httpCode, String errorCode, String errorMsg, BaseResponseModel response) {
        ToastUtil.showToast(errorMsg);
        // On failure the previous list is kept, so the empty text reflects whatever was last
        // loaded; it stays visible if nothing has loaded yet.
        emptyText.setVisibility(cards.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
