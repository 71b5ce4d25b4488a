/*
 * Lists the user's saved credit cards and leads to adding a card, viewing one, help, or repayment
 * records. onResume reloads the list from the server each time the screen shows, so cards added or
 * removed on other screens appear on return. The adapter shares creditCardInfos with this
 * activity, so the list is refilled in place and then the adapter is refreshed. When the list is
 * empty, the list view and the toolbar add icon are hidden and the add-card panel is shown
 * instead.
 */
package com.draleno.transfarwallet.ui.credit;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.draleno.android.ui.toast.ToastUtil;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.account.WalletApi;
import com.draleno.transfarwallet.base.BaseActivity;
import com.draleno.transfarwallet.base.CommonWebViewActivity;
import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.library.net.SimpleCallback;
import com.bradeno.wallet.library.h5.H5Urls;
import com.bradeno.wallet.library.model.entity.CreditCardResponesModel;

import java.util.ArrayList;
import java.util.List;

public class CreditListActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout addCreditLayout, bottomLayout;
    private RelativeLayout creditInfoLayout;
    private ListView mListView;
    /**
     * This is the backing list handed to CreditCardAdapter. It is cleared and refilled but never
     * replaced, so the adapter always refers to the same object.
     */
    private List<CreditCardResponesModel.CreditCardInfo> creditCardInfos = new ArrayList<>();
    private CreditCardAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_creditlist;
    }

    @Override
    public void initView() {
        setRightImg(R.mipmap.credit_add_btn_black);
        setTitle(getString(R.string.credit_payment));
        // Stays hidden until the server returns at least one card.
        setRightImgVisible(View.GONE);
        setToolbarClickListener(new ToolbarClickListener() {
            @Override
            public void onLeftClick() {
                CreditListActivity.this.onBackPressed();
            }

            @Override
            public void onRightClick() {
                startActivity(new Intent(CreditListActivity.this, AddCreditActivity.class));
            }
        });

        addCreditLayout = (LinearLayout) findViewById(R.id.layout_addcredit);
        creditInfoLayout = (RelativeLayout) findViewById(R.id.layout_creditinfo);
        bottomLayout = (LinearLayout) findViewById(R.id.layout_bottom);
        mListView = (ListView) findViewById(R.id.listview);
        mAdapter = new CreditCardAdapter(this, creditCardInfos);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes creditCardInfos directly because the adapter is built on
                // that list. The extras use the same keys CreditActivity reads.
                CreditCardResponesModel.CreditCardInfo creditCardInfo = creditCardInfos.get(position);
                Intent intent = new Intent(CreditListActivity.this, CreditPaymentActivity.class);
                intent.putExtra("bankname", creditCardInfo.getBankname());
                intent.putExtra("bankcardnumber", creditCardInfo.getBankcardnumber());
                intent.putExtra("uuid", creditCardInfo.getUuid());
                startActivity(intent);
            }
        });

        addCreditLayout.setOnClickListener(this);
        findViewById(R.id.tv_credit_help).setOnClickListener(this);
        findViewById(R.id.tv_credit_record).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here rather than in initView means that returning from the add or delete
        // screens shows the current cards.
        selectCreditcard();
    }

    private void selectCreditcard() {
        WalletApi.getInstance().selectCreditCardList(this, new SimpleCallback() {
            @Override
            public void onSuccess(int code, BaseResponseModel result) {
                // The cast assumes the response is a CreditCardResponesModel. A null getDatas()
                // would make addAll throw.
                List<CreditCardResponesModel.CreditCardInfo> mList = ((CreditCardResponesModel) result).getDatas();
                creditCardInfos.clear();
                creditCardInfos.addAll(mList);
                mAdapter.refresh();
                // An empty result shows only the add-card panel.
                if (creditCardInfos.size() > 0) {
                    mListView.setVisibility(View.VISIBLE);
                    setRightImgVisible(View.VISIBLE);
                    addCreditLayout.setVisibility(View.GONE);
                } else {
                    mListView.setVisibility(View.GONE);
                    setRightImgVisible(View.GONE);
                    addCreditLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(int code, String errorCode, String errorMsg, BaseResponseModel result) {
                // On failure the previous list stays on screen unchanged.
                ToastUtil.show(errorMsg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_addcredit:
                startActivity(new Intent(this, AddCreditActivity.class));
                break;
            case R.id.img_credit_help:
            case R.id.tv_credit_help:
                // Help opens the repayment help page at H5Urls.creditCardPaymentUrl in
                // CommonWebViewActivity.
                CommonWebViewActivity.show(this, false, H5Urls.creditCardPaymentUrl, "");
                break;
            case R.id.img_repay_record:
            case R.id.tv_credit_record:
                // The record entry opens the repayment history list.
                startActivity(new Intent(this, CreditPaymentRecordListActivity.class));
                break;
        }
    }
}
