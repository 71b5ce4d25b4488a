/*
 * Lists the push messages stored by MqttRepository and sends a tapped message either to a web page
 * or to a bill detail screen. initView sets up the toolbar, the list and the click handler, then
 * loads the stored messages. The same loader runs again when the settings screen returns RESULT_OK
 * and whenever the local broadcast "com.draleno.ACTION_UPDATE_MSG" arrives. mattList is shared
 * between the loader and the click handler, so a tapped position indexes into whatever list the
 * last load produced. A bill message is copied field by field into a TFWBillListItemModel and
 * given a BillType before its detail screen opens.
 */
package com.draleno.transfarwallet.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.base.BaseActivity;
import com.draleno.transfarwallet.base.CommonWebViewActivity;
import com.draleno.transfarwallet.model.response.TFWBillListItemModel;
import com.draleno.transfarwallet.ui.bill.TFWBillDatialFragment;
import com.draleno.transfarwallet.ui.bill.TFWFashionableDetailFragment;
import com.bradeno.wallet.library.cache.MqttRepository;
import com.bradeno.wallet.library.common.UserPrefs;
import com.bradeno.wallet.library.h5.H5Urls;
import com.bradeno.wallet.library.loading.ActivityLauncher;
import com.bradeno.wallet.library.model.MqttInfo;
import com.bradeno.wallet.library.model.entity.emun.BillType;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity {

    private MessageAdapter mAdapter;
    private ListView mListView;
    /**
     * Starts as an empty list handed to the adapter in initView. setMessagesFromDB replaces this
     * reference, so the adapter only sees new data through setMessages.
     */
    private List<MqttInfo> mattList = new ArrayList<>();
    private LinearLayout noRecordsLayout;
    private BroadcastReceiver messageBroadcast;
    public static final String BILLTYPE = "BillDetailActivity.type";
    public static final String BILLINFO = "BillDetailActivity.billinfo";

    /**
     * Rebuilds the message as a bill model, picks a BillType from the transaction type and status,
     * then opens the bill detail fragment. The "分账" type is the exception: it opens its own
     * fragment and returns early.
     */
    private void jumpBillDetailActivity(MqttInfo mqttInfo) {

        TFWBillListItemModel billInfo = new TFWBillListItemModel();
        billInfo.setBillid(mqttInfo.getBillid());
        billInfo.setFrompartyid(mqttInfo.getFrompartyid());
        billInfo.setFromrealname(mqttInfo.getFromrealname());
        billInfo.setFromaccountnumber(mqttInfo.getFromaccountnumber());
        billInfo.setBusinessnumber(mqttInfo.getBusinessnumber());
        billInfo.setTransactiontype(mqttInfo.getTransactiontype());
        billInfo.setTransactionsite(mqttInfo.getTransactionsite());
        billInfo.setTransactiondate(mqttInfo.getTransactiondate());
        billInfo.setTransactionamount(mqttInfo.getTransactionamount());
        billInfo.setInputman(mqttInfo.getInputman());
        billInfo.setInputdate(mqttInfo.getInputdate());
        billInfo.setTransactionnumber(mqttInfo.getTransactionnumber());
        billInfo.setAppid(mqttInfo.getAppid());
        billInfo.setBackurl(mqttInfo.getBackurl());
        billInfo.setBusinessrecordnumber(mqttInfo.getBusinessrecordnumber());
        billInfo.setBusinesstype(mqttInfo.getBusinesstype());
        billInfo.setUpdatedate(mqttInfo.getUpdatedate());
        billInfo.setMerchantaccountnumber(mqttInfo.getMerchantaccountnumber());
        billInfo.setBankcardnumber(mqttInfo.getBankcardnumber());
        billInfo.setTorealname(mqttInfo.getTorealname());
        billInfo.setTopartyid(mqttInfo.getTopartyid());
        billInfo.setStatus(mqttInfo.getStatus());
        billInfo.setToaccountnumber(mqttInfo.getToaccountnumber());
        billInfo.setDescription(mqttInfo.getDescription());
        billInfo.setRemark(mqttInfo.getRemark());
        billInfo.setBillamount(mqttInfo.getBillamount());
        billInfo.setBankname(mqttInfo.getBankname());
        billInfo.setPaymethod(mqttInfo.getPaymethod());
        billInfo.setCashflow(mqttInfo.getCashflow());
        billInfo.setFee(mqttInfo.getFee());
        billInfo.setTasktime(mqttInfo.getTasktime());

        // bill_pay is the default. Any transaction type not matched below keeps it, and so does a
        // null type whose business type is not "钱包车险".
        BillType type = BillType.bill_pay;
        if (billInfo.getTransactiontype() != null) {
            if (billInfo.getTransactiontype().equals("提现")) {
                // For "提现" the status decides the type. "已申请" is treated like "处理中": it becomes
                // bill_doing and its status is rewritten to "处理中". Any other status keeps
                // bill_pay.
                if (billInfo.getStatus().equals("处理中")) {
                    type = BillType.bill_doing;
                } else if (billInfo.getStatus().equals("失败")) {
                    type = BillType.bill_failed;
                } else if (billInfo.getStatus().equals("已申请")) {
                    type = BillType.bill_doing;
                    billInfo.setStatus("处理中");
                }
            } else if (billInfo.getTransactiontype().equals("充值")) {
                type = BillType.bill_recharge;
            } else if (billInfo.getTransactiontype().equals("转账")) {
                type = BillType.bill_pay;
                // A transfer whose business type is "信用卡还款" stays bill_pay, but the status shown
                // is replaced with "银行处理中".
                if ("信用卡还款".equals(billInfo.getBusinesstype())) {
                    billInfo.setStatus("银行处理中");
                }
            } else if (billInfo.getTransactiontype().equals("消费")) {
                type = BillType.bill_spending;
            } else if (billInfo.getTransactiontype().equals("预授权")) {
                type = BillType.bill_pre_authorization;
            } else if (billInfo.getTransactiontype().equals("担保交易")) {
                type = BillType.bill_secured_transaction;
            } else if (billInfo.getTransactiontype().equals("红包")) {
                type = BillType.bill_red_packet;
            } else if (billInfo.getTransactiontype().equals("退款")) {
                type = BillType.bill_refund;
            } else if (billInfo.getTransactiontype().equals("分账")) {
                type = BillType.bill_fashionable;

                // Returns before the bundle is built, so TFWBillDatialFragment is never opened for
                // this type.
                TFWFashionableDetailFragment.startFragment(this, billInfo);
                return;
            } else if (billInfo.getTransactiontype().equals("待支付")) {
                type = BillType.bill_wait_pay;
            }
        } else {
            // Only reached when the transaction type is null.
            if ("钱包车险".equals(billInfo.getBusinesstype())) {
                type = BillType.bill_default;
            }
        }

        Bundle bundle = new Bundle();
        // Both values are keyed by class simple names, so the receiving fragment must read them
        // with the same keys.
        bundle.putSerializable(BillType.class.getSimpleName(), type);
        bundle.putSerializable(TFWBillListItemModel.class.getSimpleName(), billInfo);
        ActivityLauncher.launch(this, TFWBillDatialFragment.class, bundle);
    }

    /**
     * Reads every stored message. On a non-empty result it hides the empty layout and passes the
     * list to the adapter. On a null or empty result it only shows the empty layout and leaves the
     * adapter as it is.
     */
    private void setMessagesFromDB() {
        MqttRepository mqttRepository = new MqttRepository(this);
        // Reassigning the field also changes the list the click handler indexes into.
        mattList = mqttRepository.listAll();
        if (mattList != null && mattList.size() > 0) {
            noRecordsLayout.setVisibility(View.GONE);
            mAdapter.setMessages(mattList);
        } else {
            noRecordsLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void initView() {

        setTitle(getString(R.string.message_manage));
        setRightImg(R.mipmap.mine_setting_icon);
        setToolbarClickListener(new ToolbarClickListener() {

            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {
                // Uses request code 0. onActivityResult reloads only on RESULT_OK, which the
                // clear-all confirmation in MessageSettingActivity sets.
                Intent intent = new Intent(MessageActivity.this, MessageSettingActivity.class);
                startActivityForResult(intent, 0);
            }
        });

        mListView = (ListView) this.findViewById(R.id.listview);
        noRecordsLayout = (LinearLayout) this.findViewById(R.id.layout_norecords);

        // The adapter is created before setMessagesFromDB runs at the end of initView, so it
        // exists when the loader calls setMessages.
        mAdapter = new MessageAdapter(this, mattList);
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The size check stops a click from indexing past the end of the list that was
                // loaded last.
                if (mattList != null && mattList.size() > position) {
                    MqttInfo mqttInfo = mattList.get(position);

                    // Messages of type "水电缴费", "仓感知" or an empty business type open the pay-info
                    // page. The page URL is H5Urls.payInfoUrl with site, meter type, meter code,
                    // the user token and "noHeader=true " appended as query parameters. A null
                    // business type fails all three equals checks and falls through to the later
                    // branches.
                    if ("水电缴费".equals(mqttInfo.getBusinesstype()) || "".equals(mqttInfo.getBusinesstype())
                            || "仓感知".equals(mqttInfo.getBusinesstype())) {
                        String linkUrl = H5Urls.payInfoUrl + "?site=" + mqttInfo.getSite()
                                + "&metertype=" + mqttInfo.getMetertype() + "&metercode=" + mqttInfo.getMetercode()
                                + "&app_stoken=" + UserPrefs.getToken() + "&noHeader=true ";
                        if (!TextUtils.isEmpty(linkUrl)) {
                            CommonWebViewActivity.show(MessageActivity.this, linkUrl, false);
                        }
                    } else if ("钱包车险".equals(mqttInfo.getBusinesstype())) {
                        // For "钱包车险" the metertype field holds the base URL, and only the token is
                        // appended to it.
                        String linkUrl = mqttInfo.getMetertype() + "&app_stoken=" + UserPrefs.getToken();
                        if (!TextUtils.isEmpty(linkUrl)) {
                            CommonWebViewActivity.show(MessageActivity.this, linkUrl, false);
                        }
                    } else if ("车感知".equals(mqttInfo.getBusinesstype()) || "仓感知".equals(mqttInfo.getBusinesstype()) || "开票服务".equals(mqttInfo.getBusinesstype())) {
                        // "车感知" and "开票服务" messages open the link URL stored with the message.
                        // Nothing happens if that URL is empty.
                        String linkUrl = mqttInfo.getLinkUrl();
                        if (!TextUtils.isEmpty(linkUrl)) {
                            CommonWebViewActivity.show(MessageActivity.this, linkUrl, false);
                        }
                    } else if ("车感知".equals(mqttInfo.getBusinesstype()) || "仓感知".equals(mqttInfo.getBusinesstype())) {
                        String linkUrl = mqttInfo.getLinkUrl();

                        if (!TextUtils.isEmpty(linkUrl)) {
                            CommonWebViewActivity.show(MessageActivity.this, linkUrl, false);

                        }
                    } else {
                        // Any message not matched by the business-type checks above is treated as
                        // a bill.
                        jumpBillDetailActivity(mqttInfo);
                    }

                }

            }
        });

        // First load, after the adapter and the empty layout have been looked up.
        setMessagesFromDB();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_listview;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling or backing out of settings leaves the list untouched.
        if (resultCode != RESULT_OK) {
            return;
        }
        setMessagesFromDB();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the activity becomes visible, and the null check stops a second
        // receiver from being registered. The receiver stays registered while the activity is
        // stopped, so updates that arrive in the background still reload the list.
        if (messageBroadcast == null) {
            messageBroadcast = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    setMessagesFromDB();
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.draleno.ACTION_UPDATE_MSG");
            LocalBroadcastManager.getInstance(this).registerReceiver(messageBroadcast, filter);
        }

    }

    @Override
    public void onDestroy() {
        if (messageBroadcast != null) {
            // Matches the registration in onStart. Clearing the field keeps the
            // register/unregister pair balanced.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(messageBroadcast);
            messageBroadcast = null;
        }
        super.onDestroy();
    }

}
