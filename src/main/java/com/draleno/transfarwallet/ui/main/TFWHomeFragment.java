package com.draleno.transfarwallet.ui.main;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.business.api.MqttManager;
import com.draleno.android.utils.ObjectCache;
import com.draleno.android.utils.StaticPrefs;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.account.WalletApi;
import com.draleno.transfarwallet.base.BaseFragment;
import com.draleno.transfarwallet.base.CommonWebViewActivity;
import com.draleno.transfarwallet.common.MqttBrocast;
import com.draleno.transfarwallet.common.application.WalletApplication;
import com.draleno.transfarwallet.common.utils.CertUtil;
import com.draleno.transfarwallet.common.utils.DialogUtil;
import com.draleno.transfarwallet.common.utils.FunctionSwitchAlivingUtil;
import com.draleno.transfarwallet.model.response.TFWBankInfoResponseModel;
import com.draleno.transfarwallet.model.response.TFWBannerInfoResponseModel;
import com.draleno.transfarwallet.model.response.TFWFinanceInfoResponseModel;
import com.draleno.transfarwallet.model.response.TFWHomeInfoResponseModel;
import com.draleno.transfarwallet.model.response.TFWHomeIsWhitePartyResponseModel;
import com.draleno.transfarwallet.model.response.TFWPartyAccountInfoResponseModel;
import com.draleno.transfarwallet.model.response.TFWQueryUserCertResponseModel;
import com.draleno.transfarwallet.ui.home.HomeAdapter;
import com.draleno.transfarwallet.ui.home.MessageActivity;
import com.draleno.transfarwallet.ui.home.TicketActivity;
import com.draleno.transfarwallet.ui.login.LoginActivity;
import com.draleno.transfarwallet.ui.paycode.GatheringActivity;
import com.draleno.transfarwallet.ui.paycode.PayCodeActivity;
import com.draleno.android.utils.DensityUtils;
import com.draleno.uilib.view.pullloadmore.PullLoadMoreRecyclerView;
import com.draleno.uilib.view.pullloadmore.RecyclerViewDivider;
import com.bradeno.library.BradenoApplication;
import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.library.net.SimpleCallback;
import com.bradeno.wallet.library.cache.WalletCache;
import com.bradeno.wallet.library.common.config.TFEnvironment;
import com.bradeno.wallet.library.h5.H5Urls;
import com.bradeno.wallet.library.model.BankCardInfo;
import com.bradeno.wallet.library.model.entity.BannerInfo;
import com.bradeno.wallet.library.model.entity.CertInfo;
import com.bradeno.wallet.library.model.entity.FinanceInfo;
import com.bradeno.wallet.library.model.entity.FunctionInfo;
import com.bradeno.wallet.library.common.BalanceMasker;
import com.bradeno.wallet.library.common.DialogUtil2;
import com.bradeno.wallet.library.common.EncodeUtil;
import com.bradeno.wallet.library.common.UserPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * Home screen fragment. It is the single callback for every WalletApi request it issues, and
 * onSuccess tells the responses apart by model type, or by id for the two banner requests. It also
 * implements the adapter's click hooks and the toolbar click handling.
 */
public class TFWHomeFragment extends BaseFragment implements SimpleCallback, View.OnClickListener, HomeAdapter.HomeActionListener {

    private PullLoadMoreRecyclerView mPullLoadMoreRecyclerView;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private ImageView messageImg;
    private ImageView dotImg;
    private ImageView scanbarImg;
    private ImageView paymentbarImg;
    private ImageView gatheringbarImg;
    private ImageView cardsbarImg;
    private ImageView messagebarImg;
    private ImageView dotbarImg;
    private RecyclerView mRecyclerView;
    private AppBarLayout mAppBarLayout;
    private View mToolbar1;
    private View mToolbar2;
    private HomeAdapter mAdapter;
    private String isMsgReadable;
    private ArrayList<FunctionInfo> homelimitlist = new ArrayList<>();
    private ArrayList<BannerInfo> bannerInfos = new ArrayList<>();
    private ArrayList<BannerInfo> aBannerInfos = new ArrayList<>();
    private ArrayList<FinanceInfo> financeInfos = new ArrayList<>();
    public TFWHomeIsWhitePartyResponseModel.IsWhite isWhiteInfo;
    private List<BankCardInfo> mBankCardInfos;
    private boolean isAuthDialog;
    private MqttBrocast mqttBrocast;

    /**
     * Runs the account checks in a fixed order: phone binding, identity, account status, pay
     * password. It stops at the first one that fails and returns false, so at most one check's
     * dialog is shown per tap. Callers return early on false.
     */
    private boolean checkState() {
        if (!DialogUtil.verifyPhoneBindAlertDialog(getActivity())) {
            return false;
        }
        if (!DialogUtil.verifyID(getActivity())) {
            return false;
        }
        if (!DialogUtil.verifyAccountStatus(getActivity())) {
            return false;
        }
        if (!DialogUtil.verifyPayPassword(getActivity())) {
            return false;
        }
        return true;
    }

    /**
     * Seeds the list shown before any network answer: a default entry first, then the cached fund
     * from the last successful loadFinance, if there is one.
     */
    private void getLocalFinances(){
        FinanceInfo defFinanceInfo = new FinanceInfo();
        FinanceInfo localFinace = (FinanceInfo) ObjectCache.get("finance");
        financeInfos.add(defFinanceInfo);
        if (localFinace != null){
            financeInfos.add(localFinace);
        }
    }

    private void loadABanner(ArrayList<BannerInfo> aBannerInfos) {
        if (aBannerInfos != null) {
            this.aBannerInfos = aBannerInfos;
            mAdapter.setApplications(aBannerInfos);
        }
    }

    private void loadBanner(ArrayList<BannerInfo> bannerInfos) {
        if (bannerInfos != null) {
            this.bannerInfos = bannerInfos;
            mAdapter.setBanners(bannerInfos);
        }
    }

    /**
     * Copies server flags into StaticPrefs, which the DialogUtil checks and onClick read later.
     * Most flags are true only for the exact string "true", so null or any other value stores
     * false. The cached balance is replaced only when a non-empty value arrives.
     */
    private void loadDateToView(TFWHomeInfoResponseModel.HomeInfoResult data) {
        if (data.getUsableamount() != null && !TextUtils.isEmpty(data.getUsableamount())) {
            WalletCache.balance = data.getUsableamount();
        }
        if (data.getIsbusinesspermission() != null && "true".equals(data.getIsbusinesspermission())) {
            StaticPrefs.putBoolean("alertValidate", true);
        } else {
            StaticPrefs.putBoolean("alertValidate", false);
        }
        if (data.getIssettradepwd() != null && "true".equals(data.getIssettradepwd())) {
            StaticPrefs.putBoolean("alertSetPayPassword", true);
        } else {
            StaticPrefs.putBoolean("alertSetPayPassword", false);
        }

        if (data.getAccountstatus() != null) {
            StaticPrefs.putString("accountstatus", data.getAccountstatus());
            // Any status other than the normal one stores the limit number and reason code from
            // partyjson, when present, and shows an error dialog with that reason.
            if (!data.getAccountstatus().equals("正常")) {
                String reasonCode = data.getPartyjson() == null ? null : data.getPartyjson().getReasoncode();
                if (data.getPartyjson() != null) {
                    StaticPrefs.putString("limitnumber", data.getPartyjson().getLimitnumber());
                    StaticPrefs.putString("reasoncode", reasonCode);
                }
                DialogUtil.showErrorDialog(getActivity(), data.getAccountstatus(), reasonCode);
            }
        }
        if (data.getIsfoodactive() != null && "true".equals(data.getIsfoodactive())) {
            StaticPrefs.putBoolean("isfoodactive", true);
        } else {
            StaticPrefs.putBoolean("isfoodactive", false);
        }

        // This flag uses "1" rather than "true" as its true value.
        if (data.getMobilenumberisactive() != null && "1".equals(data.getMobilenumberisactive())) {
            StaticPrefs.putBoolean("alertBindPhone", true);
        } else {
            StaticPrefs.putBoolean("alertBindPhone", false);
        }

        if (data.getIsbindbankcard() != null && "true".equals(data.getIsbindbankcard())) {
            StaticPrefs.putBoolean("isbindbankcard", true);
        } else {
            StaticPrefs.putBoolean("isbindbankcard", false);
        }

        // Inverted default: only an explicit "false" turns fingerprint off. Null or any other
        // value stores true.
        if (data.getIsuserfinger() != null && "false".equals(data.getIsuserfinger())) {
            StaticPrefs.putBoolean("isopenfinger", false);
        } else {
            StaticPrefs.putBoolean("isopenfinger", true);
        }

        if (data.getIsbindfastcard() != null && "true".equals(data.getIsbindfastcard())) {
            StaticPrefs.putBoolean("isbindkuaijiebankcard", true);
        } else {
            StaticPrefs.putBoolean("isbindkuaijiebankcard", false);
        }
        if (data.getPartyjson() != null) {
            if (data.getPartyjson().getCertificatenumber() != null) {
                StaticPrefs.putString("identifyid", data.getPartyjson().getCertificatenumber());
            }
        }
        // The server list replaces the in-memory list, is pushed to the adapter and persisted. A
        // local broadcast then tells other screens to refresh.
        if (data.getHomelimitlist() != null) {
            homelimitlist = data.getHomelimitlist();
            mAdapter.setFunctions(homelimitlist);
            saveHomeList();
            Intent intent = new Intent("com.draleno.ACTION_UPDATE_HOMELIST");
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        }
    }

    /**
     * Rebuilds the finance list from scratch. When getIsLoanWhite() is "1", an empty FinanceInfo
     * goes in first as the loan entry, which is why onJBClick treats position 0 specially. The
     * fund is added, cached under "finance" and broadcast only when it has both a fund name and a
     * yield. Otherwise the adapter just redraws whatever is in the list.
     */
    private void loadFinance(FinanceInfo data) {
        financeInfos.clear();
        if (TextUtils.equals(isWhiteInfo.getIsLoanWhite(), "1")){
            financeInfos.add(new FinanceInfo());
        }
        if (data != null && !TextUtils.isEmpty(data.getFundname()) && !TextUtils.isEmpty(data.getYield())) {
            ObjectCache.put("finance", data);
            financeInfos.add(data);
            mAdapter.setFinances(financeInfos);
            Intent intent = new Intent("com.draleno.ACTION_UPDATE_FINANCE");
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void loadPartyAccountInfo(TFWPartyAccountInfoResponseModel.PartyAccountInfoModel data) {
        if (data != null) {
            ObjectCache.put("accountlevel", data);
        }
    }

    /**
     * The receiver instance is created once and reused. Only its callback is reset on each
     * onStart.
     */
    private void registerMqttBroadCast() {
        if (mqttBrocast == null){
            mqttBrocast = new MqttBrocast();
        }
        mqttBrocast.setOnReceiveBroadCastCallBack(new MqttBrocast.ReceiveBroadCastCallBack() {
            @Override
            public void onReceiveBroadCast() {
                // The dot flag is stored per party id, so one account's unread state does not show
                // for another on the same device.
                StaticPrefs.putString("dot_visible_" + UserPrefs.getPartyId(), "true");
                setIsMsgReadable();
            }
        });
        IntentFilter filter = new IntentFilter();
        filter.addAction("tf_push_broadcast_action");
        filter.addAction("tf_push_kickout_action");
        filter.addAction("tf_push_offline_action");
        filter.addAction("tf_push_online_action");
        filter.addAction("tf_push_personal_action");
        filter.addAction("tf_push_single_action");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mqttBrocast, filter);
    }

    /**
     * A null or empty list sets both credit and deposit flags to false. Otherwise each flag
     * reflects whether a card of that kind is present.
     */
    private void setBankCardBindByList(List<BankCardInfo> mBankCardInfos) {
        if (mBankCardInfos != null && mBankCardInfos.size() > 0) {
            if(!BalanceMasker.hasCreditCard(mBankCardInfos)){
                StaticPrefs.putBoolean("isBindCredit", false);
            }else{
                StaticPrefs.putBoolean("isBindCredit", true);
            }
            if(!BalanceMasker.hasDepositCard(mBankCardInfos)){
                StaticPrefs.putBoolean("isBindDepositCard", false);
            }else{
                StaticPrefs.putBoolean("isBindDepositCard", true);
            }
        } else {
            StaticPrefs.putBoolean("isBindDepositCard", false);
            StaticPrefs.putBoolean("isBindCredit", false);
        }
    }

    private void setIsMsgReadable() {
        isMsgReadable = StaticPrefs.getString("dot_visible_" + UserPrefs.getPartyId(), "false");
        if (isMsgReadable.equals("true")) {
            dotImg.setVisibility(View.VISIBLE);
            dotbarImg.setVisibility(View.VISIBLE);
        } else {
            dotImg.setVisibility(View.GONE);
            dotbarImg.setVisibility(View.GONE);
        }
    }

    private void unRegisterBroadCast() {
        if (mqttBrocast != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mqttBrocast);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mPullLoadMoreRecyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.listview);
        mRecyclerView = mPullLoadMoreRecyclerView.getRecyclerView();
        mRecyclerView.setVerticalScrollBarEnabled(true);
        // reverseLayout is true, so items are laid out from the bottom up.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, true));
        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);
        collapsingToolbarLayout.setStatusBarScrimColor(getResources().getColor(R.color.black_3D444F));
        mAppBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        mToolbar1 = findViewById(R.id.toolbar1);
        mToolbar2 = findViewById(R.id.toolbar2);
        messageImg = (ImageView) findViewById(R.id.toolbar_message1);
        dotImg = (ImageView) findViewById(R.id.toolbar_message_dot1);
        scanbarImg = (ImageView) findViewById(R.id.toolbar_scan);
        paymentbarImg = (ImageView) findViewById(R.id.toolbar_paycode);
        gatheringbarImg = (ImageView) findViewById(R.id.toolbar_gathering);
        cardsbarImg = (ImageView) findViewById(R.id.toolbar_cards);
        messagebarImg = (ImageView) findViewById(R.id.toolbar_message2);
        dotbarImg = (ImageView) findViewById(R.id.toolbar_message_dot2);
        // Toolbar1 shows while the header is less than half collapsed, toolbar2 from there on. Each
        // fades in from the middle of the scroll range.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                int half = Math.max(appBarLayout.getTotalScrollRange() / 2, 1);
                int offset = Math.abs(verticalOffset);
                mToolbar1.setVisibility(offset < half ? View.VISIBLE : View.GONE);
                mToolbar2.setVisibility(offset < half ? View.GONE : View.VISIBLE);
                if (offset < half) {
                    setToolbar1Alpha(255 * (half - offset) / half);
                } else {
                    setToolbar2Alpha(Math.min(255 * (offset - half) / half, 255));
                }
            }
        });
        RecyclerViewDivider divider = new RecyclerViewDivider(1, 0);
        divider.setDividerHeight(DensityUtils.dpToPx(getActivity(), 10.0F));
        divider.setDividerColor(getResources().getColor(R.color.base_bg));
        mRecyclerView.addItemDecoration(divider);
        mPullLoadMoreRecyclerView.setLinearLayout();
        mPullLoadMoreRecyclerView.setOnPullLoadMoreListener(new RefreshListener());
        // The local home list and finances are loaded before the adapter is built. The adapter
        // takes these list instances directly and shows them until network data arrives.
        setIsMsgReadable();
        getLocalHomeList();
        getLocalFinances();
        mAdapter = new HomeAdapter(getActivity(), bannerInfos, homelimitlist, aBannerInfos, financeInfos ,this);
        mPullLoadMoreRecyclerView.setAdapter(mAdapter);
        // The device id is encrypted before it is sent with the home info request.
        WalletApi.getInstance().getHomepageInfo(this,true,  BalanceMasker.getVersionName(getActivity()),
                BalanceMasker.getChannel(getActivity()), EncodeUtil.encryptWithFixedIv(BalanceMasker.getDeviceId(getActivity())),this);//获得首页信息
        WalletApi.getInstance().getBannerInfo(this , "BANM", this);//获得轮播图片
        WalletApi.getInstance().getBannerInfo(this , "MBANM", this);
        WalletApi.getInstance().getBankList(this, "" , false, this);
        WalletApi.getInstance().getPartyAccountInfo(this,null,this);
        WalletApi.getInstance().isWhiteParty((TFWMainActivity) getActivity(),this);
        scanbarImg.setOnClickListener(this);
        paymentbarImg.setOnClickListener(this);
        gatheringbarImg.setOnClickListener(this);
        cardsbarImg.setOnClickListener(this);
        messageImg.setOnClickListener(this);
        messagebarImg.setOnClickListener(this);
        findViewById(R.id.layout_scan).setOnClickListener(this); // 扫一扫
        findViewById(R.id.layout_payment).setOnClickListener(this); // 付款码
        // The payment layout is hidden. The toolbar pay-code button still reaches PayCodeActivity
        // through the same case.
        findViewById(R.id.layout_payment).setVisibility(View.GONE);
        findViewById(R.id.layout_gathering).setOnClickListener(this); // 收款码
        findViewById(R.id.layout_cards).setOnClickListener(this); // 卡券
    }

    @Override
    public void onApplicationClick(int position) {
        // Application banners open only after the account checks pass. Carousel banners open
        // without them.
        if(!checkState()){
            return;
        }
        BannerInfo bannerInfo = aBannerInfos.get(position);
        if (!TextUtils.isEmpty(bannerInfo.getLinkurl())) {
            CommonWebViewActivity.show(getActivity(), bannerInfo.getLinkurl(), true);
        }
    }

    @Override
    public void onBannerClick(int position) {
        // An empty or null carousel list leaves linkurl empty, and the click does nothing.
        String linkurl = "";
        if (bannerInfos != null && bannerInfos.size() > 0) {
            linkurl = bannerInfos.get(position).getLinkurl();
        }
        if (!TextUtils.isEmpty(linkurl)) {
            CommonWebViewActivity.show(getActivity(), linkurl, true);
        }
    }

    @Override
    public void onBaseItemClick(int position) {
        FunctionSwitchAlivingUtil.switchFunction(getActivity(), "传化商城", "");
    }

    @Override
    public void onFunctionClick(int position) {
        // With more than 8 functions, slot 7 opens TFWLivingActivity instead of that function's
        // own target. With 8 or fewer, slot 7 is a normal function.
        if(position == 7 && (homelimitlist.size() > 8)){
            startActivity(new Intent(getActivity(), TFWLivingActivity.class));
        }else{
            FunctionSwitchAlivingUtil.switchFunction(getActivity(), homelimitlist.get(position).getInterfacename(), homelimitlist.get(position).getUrl());
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_scan:
                if(!checkState()){
                    return;
                }
                if(!DialogUtil.verifyAccountLevel(getActivity())){
                    return;
                }
                ((TFWMainActivity) getActivity()).switchPermission(new String[]{"android.permission.CAMERA"}, 10, "");

                break;
            case R.id.layout_scan:
                if(!checkState()){
                    return;
                }
                if(!DialogUtil.verifyAccountLevel(getActivity())){
                    return;
                }
                ((TFWMainActivity) getActivity()).switchPermission(new String[]{"android.permission.CAMERA"}, 10, "");
                break;
            case R.id.toolbar_paycode:
            case R.id.layout_payment:
                if(!checkState()){
                    return;
                }
                if(!DialogUtil.verifyAccountLevel(getActivity())){
                    return;
                }
                startActivity(new Intent(getActivity(), PayCodeActivity.class));
                break;
            case R.id.toolbar_gathering:
            case R.id.layout_gathering:
                if(!checkState()){
                    return;
                }
                if(!DialogUtil.verifyAccountLevel(getActivity())){
                    return;
                }
                // Personal accounts need a fast-payment card or a credit card to open the
                // gathering code. Every other party type needs only a bound bank card.
                if (UserPrefs.getPartyType().equals("个人")){
                    if (!StaticPrefs.getBoolean("isbindkuaijiebankcard", false) && !StaticPrefs.getBoolean("isBindCredit", false)) {
                        DialogUtil.verifyBankCardBindAlertDialog(getActivity(), getString(R.string.alert_gather_code_hint), "gather_code");
                    } else {
                        startActivity(new Intent(getActivity(), GatheringActivity.class));
                    }
                }else{
                    if (StaticPrefs.getBoolean("isbindbankcard", false)){
                        startActivity(new Intent(getActivity(), GatheringActivity.class));
                    }else {
                        DialogUtil.verifyBankCardBindAlertDialog(getActivity(), getString(R.string.alert_gather_code_hint), "gather_code");
                    }
                }

                break;
            case R.id.toolbar_cards:
            case R.id.layout_cards:
                startActivity(new Intent(getActivity(), TicketActivity.class));
                break;
            case R.id.toolbar_message1:
            case R.id.toolbar_message2:
                // Opening messages clears the unread dot for this party before the message screen
                // starts.
                StaticPrefs.putString("dot_visible_" + UserPrefs.getPartyId(), "false");
                setIsMsgReadable();
                startActivity(new Intent(getActivity(), MessageActivity.class));
                break;
            default:
                break;

        }
    }

    @Override
    public void onFail(int id, String failUrl, String msg, BaseResponseModel responseModel) {
        // A failed bank-list request empties the cached cards, so both binding flags fall back to
        // false rather than keeping stale values.
        if(id == R.string.url_get_bank_list){
            if(mBankCardInfos != null){
                mBankCardInfos.clear();
            }
            setBankCardBindByList(mBankCardInfos);
        }
        // Every response, success or failure, ends the pull-to-refresh indicator.
        mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onJBClick(int position) {
        if (!checkState()) {
            return;
        }
        if(!DialogUtil.verifyAccountLevel(getActivity())){
            return;
        }
        // With the loan white-list flag "1", position 0 is the placeholder added in loadFinance.
        // It asks for camera permission with request code 14, while scanning uses code 10. Any
        // other position opens a fund page.
        if(isWhiteInfo != null && TextUtils.equals("1", isWhiteInfo.getIsLoanWhite()) && position == 0){
            ((TFWMainActivity) getActivity()).switchPermission(new String[]{"android.permission.CAMERA"}, 14, "");
        }else {
            FinanceInfo fundInfo = financeInfos.get(position);
            String url = H5Urls.fundIntroduceUrl;
            // An active fund ("true") opens the fund index page. Otherwise, and also for the empty
            // placeholder, the fund introduction page is shown.
            if (fundInfo != null && !TextUtils.isEmpty(fundInfo.getIsfundactive()) && TextUtils.equals("true", fundInfo.getIsfundactive())) {
                url = H5Urls.fundIndexUrl;
            }
            CommonWebViewActivity.show(getActivity(), url, false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mAdapter.stopAutoPlay();
    }

    /**
     * The certificate policy is queried on every resume while the cert switch is on. The banner
     * autoplay resumes here and stops in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(WalletApplication.instance().isCertSwitch()){
            WalletApi.getInstance().queryUserCert(this,this);//查询证书策略
        }
        mAdapter.startAutoPlay();
    }

    /**
     * The receiver is registered on every onStart but unregistered only in onDestroy.
     */
    @Override
    public void onStart() {
        super.onStart();
        registerMqttBroadCast();
    }

    @Override
    public void onSuccess(int id, BaseResponseModel responseModel) {
        if(responseModel instanceof TFWHomeInfoResponseModel){
            final TFWHomeInfoResponseModel homeInfo = (TFWHomeInfoResponseModel)responseModel;
            // Home info is requested from initView, onVisible and pull-to-refresh, so this flag
            // keeps a second re-authentication dialog from stacking on one already showing. Only
            // the "authenticate now" button clears it. The logout path leaves the fragment's
            // activities finished instead.
            if (!isAuthDialog  && "true".equals(homeInfo.getData().getIsneedauth())) {
                isAuthDialog  = true;
                Dialog dialog = DialogUtil2.createDialogWithTwoListeners(getContext(), "","您的支付账户6个月无交易记录，根据人行261号文要求，您需要重新实名认证","立即认证","退出登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        StringBuilder builder = new StringBuilder(TFEnvironment.baseH5Url)
                                .append(getString(R.string.tfl_h5_verified))
                                .append("appid=")
                                .append("YOUR_APP_ID")
                                .append("&reCert=").append(1);
                        CommonWebViewActivity.show(getContext(),builder.toString(),true,true);
                        isAuthDialog  = false;
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Logout order: clear the stored session, finish every activity on the
                        // stack, drop the MQTT connection, then open the login screen.
                        dialog.dismiss();
                        UserPrefs.clearUserSession(getContext());
                        BradenoApplication.getApplication().getActivityStackManager().finishAllActivities();
                        MqttManager.getInstance().disconnect();
                        startActivity(new Intent(getContext(), LoginActivity.class));
                        WalletCache.message = "";
                    }
                });
                // Not cancelable, so the user must pick one of the two buttons. Back or an outside
                // tap cannot dismiss it.
                dialog.setCancelable(false);
                dialog.show();
            }
            TFWPasswordChangeHintDialog.show(this, homeInfo.getData().getIsneedresetpwd(), homeInfo.getData().getIsneedresettradepwd());
            loadDateToView(homeInfo.getData());
        }else if(responseModel instanceof TFWBannerInfoResponseModel){
            // Both banner requests return the same model type, so the request id decides. Id 10001
            // fills the application banners and anything else fills the carousel.
            if(id == 10001){
                 loadABanner(((TFWBannerInfoResponseModel)responseModel ).getData());
            }else{
                loadBanner(((TFWBannerInfoResponseModel)responseModel ).getData());
            }
        }else if(responseModel instanceof TFWFinanceInfoResponseModel){
            loadFinance(((TFWFinanceInfoResponseModel)responseModel ).getData());
        }else if (responseModel instanceof TFWQueryUserCertResponseModel){
            WalletApplication.instance().loadUserPin(((TFWQueryUserCertResponseModel)responseModel).getData(), UserPrefs.getPartyId());
            List<CertInfo> mCertList = ((TFWQueryUserCertResponseModel)responseModel).getData().getCertinfo();
            String isCert = ((TFWQueryUserCertResponseModel)responseModel).getData().getIsCert();
            // An empty isCert leaves ISNEEDALERTCERTDIALOG as it was. For "1", having no local
            // certificates raises the prompt flag. When local certificates exist but none matches
            // the server list, they are deleted and no prompt is raised.
            if (!TextUtils.isEmpty(isCert)){
                if (isCert.equals("1")){
                    String []certList = WalletApplication.instance().getIKeyImpl().listCerts("","","",0, 0);
                    if (certList.length == 0){
                        StaticPrefs.putBoolean("ISNEEDALERTCERTDIALOG",true);
                    }else {
                        if (!CertUtil.hasUsfulCert(certList, mCertList)){
                            CertUtil.deleteLocalCert();
                            StaticPrefs.putBoolean("ISNEEDALERTCERTDIALOG",false);
                        }else {
                            StaticPrefs.putBoolean("ISNEEDALERTCERTDIALOG",false);
                        }
                    }
                }else {
                    StaticPrefs.putBoolean("ISNEEDALERTCERTDIALOG",false);
                }
            }
        }else if(responseModel instanceof TFWBankInfoResponseModel){
            // Kept in a field so that a later bank-list failure can clear it and reset the binding
            // flags.
            mBankCardInfos = ((TFWBankInfoResponseModel)responseModel ).getData();
            setBankCardBindByList(mBankCardInfos);
        }else if(responseModel instanceof TFWPartyAccountInfoResponseModel){
            loadPartyAccountInfo((((TFWPartyAccountInfoResponseModel)responseModel).getData()));
        }else if(responseModel instanceof TFWHomeIsWhitePartyResponseModel){
            // The finance request is sent only after the white-list answer arrives. loadFinance
            // reads isWhiteInfo, so it must already be set.
            isWhiteInfo = ((TFWHomeIsWhitePartyResponseModel)responseModel).getData();
            mAdapter.setWhiteInfo(isWhiteInfo);
            // The toolbar_all view is shown only when getIsLoanWhite() is exactly "1". Otherwise
            // it is INVISIBLE, which keeps its layout space.
            if(TextUtils.equals(isWhiteInfo.getIsLoanWhite(), "1")){
                findViewById(R.id.toolbar_all).setVisibility(View.VISIBLE);
            }else{
                findViewById(R.id.toolbar_all).setVisibility(View.INVISIBLE);
            }
            WalletApi.getInstance().getFinanceInfo(this,this);
        }
        mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Becoming visible refreshes only the home info. The other requests run in initView and on
        // pull-to-refresh.
        WalletApi.getInstance().getHomepageInfo(this,false,  BalanceMasker.getVersionName(getActivity()),
                BalanceMasker.getChannel(getActivity()), EncodeUtil.encryptWithFixedIv(BalanceMasker.getDeviceId(getActivity())),this);//获得首页信息
    }

    class RefreshListener implements PullLoadMoreRecyclerView.PullLoadMoreListener {

        @Override
        public void onRefresh() {
            mPullLoadMoreRecyclerView.startRefresh();
            WalletApi.getInstance().getHomepageInfo(TFWHomeFragment.this,false, BalanceMasker.getVersionName(getActivity()),
                    BalanceMasker.getChannel(getActivity()), EncodeUtil.encryptWithFixedIv(BalanceMasker.getDeviceId(getActivity())), TFWHomeFragment.this);//获得首页信息
            WalletApi.getInstance().getBannerInfo((TFWMainActivity) getActivity() , "BANM", TFWHomeFragment.this);//获得轮播图片
            WalletApi.getInstance().getBannerInfo((TFWMainActivity) getActivity() , "MBANM", TFWHomeFragment.this);//获得轮播图片
            if(WalletApplication.instance().isCertSwitch()){
                WalletApi.getInstance().queryUserCert((TFWMainActivity) getActivity(),TFWHomeFragment.this);//查询证书策略
            }
            WalletApi.getInstance().getBankList((TFWMainActivity) getActivity(), "" , false, TFWHomeFragment.this);
            WalletApi.getInstance().getPartyAccountInfo((TFWMainActivity) getActivity(), null, TFWHomeFragment.this);
            WalletApi.getInstance().isWhiteParty((TFWMainActivity) getActivity(),TFWHomeFragment.this);
        }

        @Override
        public void onLoadMore() {
        }
    }

    /**
     * Restores the home function list from StaticPrefs. The keys are "homelist_size", plus
     * "homelist_type"+i and "homelist_"+i for each index from 0 up to the size. With no saved
     * size, the list stays empty.
     */
    public void getLocalHomeList(){
        homelimitlist.clear();
        int size = StaticPrefs.getInt("homelist_size", 0);
        for (int i = 0; i < size; i++) {
            homelimitlist.add(new FunctionInfo(StaticPrefs.getString("homelist_type" + i, ""),
                    StaticPrefs.getString("homelist_" + i, "")));
        }
    }

    /**
     * Writes the list under the indexed keys read by getLocalHomeList, plus "homelist_url"+i.
     * Entries beyond the new size from an earlier, longer list are left in prefs. They are never
     * read because the size bounds the loop.
     */
    public void saveHomeList() {
        StaticPrefs.putInt("homelist_size", homelimitlist.size());
        for (int i = 0; i < homelimitlist.size(); i++) {
            StaticPrefs.putString("homelist_" + i, homelimitlist.get(i).getInterfacename());
            StaticPrefs.putString("homelist_type" + i, homelimitlist.get(i).getType());
            StaticPrefs.putString("homelist_url" + i, homelimitlist.get(i).getUrl());
        }
    }

    @Override
    public void onDestroy() {
        unRegisterBroadCast();
        super.onDestroy();
    }

    /**
     * The alpha goes straight to Drawable.setAlpha, which uses 0 for transparent and 255 for
     * opaque.
     */
    public void setToolbar1Alpha(int alpha) {
        messageImg.getDrawable().setAlpha(alpha);
        dotImg.getDrawable().setAlpha(alpha);
    }

    public void setToolbar2Alpha(int alpha) {
        scanbarImg.getDrawable().setAlpha(alpha);
        paymentbarImg.getDrawable().setAlpha(alpha);
        gatheringbarImg.getDrawable().setAlpha(alpha);
        cardsbarImg.getDrawable().setAlpha(alpha);
        messagebarImg.getDrawable().setAlpha(alpha);
        dotbarImg.getDrawable().setAlpha(alpha);
    }
}
