/*
 * Runs the wallet's "mine" tab: account info is requested through WalletApi when the fragment
 * becomes visible, on pull-to-refresh, from the retry button after a failure, and when an
 * "update_userinfo" broadcast arrives. Fresh and cached account results both go through
 * loadDateToView, which stores the data, redraws the wallet balance and shows or hides rows based
 * on amounts and flags. Clicks are routed to activities, web pages or permission requests, most of
 * them behind checkState and verifyAccountLevel. When the cert switch is on, a second query
 * records in StaticPrefs whether a certificate dialog is needed. The receiver is registered in
 * onStart and unregistered in onDestroy.
 */
package com.draleno.transfarwallet.ui.main;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.draleno.android.utils.DensityUtils;
import com.draleno.android.net.request.ContextProvider;
import com.draleno.android.utils.ObjectCache;
import com.draleno.android.utils.StaticPrefs;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.account.WalletApi;
import com.draleno.transfarwallet.base.BaseFragment;
import com.draleno.transfarwallet.base.CommonWebViewActivity;
import com.draleno.transfarwallet.common.TFWAccountInforCofing;
import com.draleno.transfarwallet.common.application.WalletApplication;
import com.draleno.transfarwallet.common.utils.AvatarTarget;
import com.draleno.transfarwallet.common.utils.CheckDoubleClick;
import com.draleno.transfarwallet.common.utils.DialogUtil;
import com.draleno.transfarwallet.common.utils.ResourceUtils;
import com.draleno.transfarwallet.model.response.TFWAccountInofrResponseModel;
import com.draleno.transfarwallet.model.response.TFWHomeIsWhitePartyResponseModel;
import com.draleno.transfarwallet.model.response.TFWQueryUserCertResponseModel;
import com.draleno.transfarwallet.ui.bankcard.BankCardListActivity;
import com.draleno.transfarwallet.ui.ecard.TFWECardFragment;
import com.draleno.transfarwallet.ui.home.DebitCardActivity;
import com.draleno.transfarwallet.ui.home.TicketActivity;
import com.draleno.transfarwallet.ui.mine.AboutActivity;
import com.draleno.transfarwallet.ui.mine.FeedbackActivity;
import com.draleno.transfarwallet.ui.mine.MineInfoActivity;
import com.draleno.transfarwallet.ui.mine.SafetyCenterActivity;
import com.draleno.transfarwallet.ui.mine.SettingActivity;
import com.draleno.transfarwallet.ui.mine.TFWBalanceFragment;
import com.draleno.uilib.util.ViewCompatHelper;
import com.draleno.uilib.view.CircleImageView;
import com.squareup.picasso.Picasso;
import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.library.net.ResponseCallback;
import com.bradeno.library.net.SimpleCallback;
import com.bradeno.library.view.LayoutLoadingView;
import com.bradeno.wallet.library.common.config.TFEnvironment;
import com.bradeno.wallet.library.h5.H5Urls;
import com.bradeno.wallet.library.loading.AccountState;
import com.bradeno.wallet.library.loading.ActivityLauncher;
import com.bradeno.wallet.library.model.entity.FinanceInfo;
import com.bradeno.wallet.library.common.BalanceMasker;
import com.bradeno.wallet.library.common.DialogUtil2;
import com.bradeno.wallet.library.common.NumberUtil;
import com.bradeno.wallet.library.common.UserPrefs;

import java.io.File;

public class TFWMineFragment extends BaseFragment implements ResponseCallback, SimpleCallback, View.OnClickListener {
    /**
     * Request code handed to the main activity's switchPermission after the user confirms the
     * customer service call dialog.
     */
    private static final int PERMISSION_RC_PHONE = 11;
    /**
     * Doubles as a flag: it stays null until the first onStart, so the receiver is registered only
     * once per fragment instance even though onStart runs on every start.
     */
    private IntentFilter filter;
    private LinearLayout llTip, llPersonal, llStatus;
    private CircleImageView ivHead;
    /**
     * Reassigned in loadDateToView each time a head image URL arrives; the field keeps the latest
     * target reachable while its image loads.
     */
    private AvatarTarget avatarTarget; // Picasso holds its target weakly
    private TextView tvTip, tvName, tvAccountStatus, tvWalletBalance, tvTreasureBalance, tvCateCardBalance, tvCouponCount, tvBankCardCount, tvECardBalance;
    private View llCateCard, llECard, viewLine, viewLineEcard;
    private LayoutLoadingView loadingView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Re-read from ObjectCache under the key "finance" on every treasure row click; it is used
     * only to choose the fund URL.
     */
    private FinanceInfo financeInfo;

    /**
     * Made visible by setImgCreditLabel and hidden for good the first time the bank card row is
     * clicked.
     */
    private ImageView imgCreditLabel;

    /**
     * 监听账户信息是否变化的广播
     */
    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast with the action registered in onStart triggers a fresh account query,
            // with the loading view shown and this fragment as callback, so the result arrives in
            // onSuccess or onFail.
            WalletApi.getInstance().queryAccountInfoWithView((ContextProvider) TFWMineFragment.this, loadingView, "1", (ResponseCallback) TFWMineFragment.this);
        }
    };

    /**
     * Returns true when the user is blocked, so callers return early on true. The checks run in a
     * fixed order: phone binding, ID, account status, pay password. Evaluation stops at the first
     * one that fails, so later checks are not called.
     */
    private boolean checkState() {
        if (!DialogUtil.verifyPhoneBindAlertDialog(getActivity())) {
            return true;
        }
        if (!DialogUtil.verifyID(getActivity())) {
            return true;
        }
        if (!DialogUtil.verifyAccountStatus(getActivity())) {
            return true;
        }
        if (!DialogUtil.verifyPayPassword(getActivity())) {
            return true;
        }
        return false;
    }



    /**
     * Applies one account result to the screen. saveAccountInfor runs first, so the stored info
     * and the wallet balance text are updated before the rows are changed.
     */
    private void loadDateToView(TFWAccountInofrResponseModel.AccountInofrResult infor) {
        saveAccountInfor(infor);
        LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) llPersonal.getLayoutParams();
        // With the tip bar showing, the personal block gets only an 8dp bottom margin. Without it,
        // the block gets 8dp at the top and bottom. dpToPx2 converts 8dp to pixels for the current
        // screen density.
        if (llTip.getVisibility() == View.VISIBLE) {
            layout.setMargins(0, 0, 0, DensityUtils.dpToPx2(getContext(), 8.0f));
            llPersonal.setLayoutParams(layout);
        } else {
            layout.setMargins(0, DensityUtils.dpToPx2(getContext(), 8.0f), 0, DensityUtils.dpToPx2(getContext(), 8.0f));
            llPersonal.setLayoutParams(layout);
        }

        // The avatar is requested only for a non-empty URL. Otherwise the image set by
        // setAvatarImg or by the layout stays in place.
        if (!TextUtils.isEmpty(infor.getHeadimageurl())) {
            Picasso.with(getActivity()).load(infor.getHeadimageurl()).placeholder(R.mipmap.login_user_avatar).into(avatarTarget = new AvatarTarget(getActivity(), ivHead));
        }

        View llEaseCredit = findViewById(R.id.llEaseCredit);
        View viewLineEaseCredit = findViewById(R.id.viewLineEaseCredit);

        // The ease credit row and its divider appear only when both flags are exactly "true". A
        // null or any other value hides them, and putting the literal first keeps a null flag from
        // throwing.
        if ("true".equals(infor.getIsonline()) && "true".equals(infor.getIsinsafeloanwhite())) {
            llEaseCredit.setVisibility(View.VISIBLE);
            viewLineEaseCredit.setVisibility(View.VISIBLE);
        } else {
            llEaseCredit.setVisibility(View.GONE);
            viewLineEaseCredit.setVisibility(View.GONE);
        }

        // A food card amount of zero or less hides the row and its divider. A positive amount
        // shows the row with the formatted amount followed by the yuan sign "元". The e-card block
        // below follows the same rule.
        if (NumberUtil.parseAmount(infor.getFoodamount()) <= 0) {
            llCateCard.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
        } else {
            llCateCard.setVisibility(View.VISIBLE);
            viewLine.setVisibility(View.VISIBLE);
            tvCateCardBalance.setText(NumberUtil.formatAmountTwoDecimals(infor.getFoodamount()) + "元");
        }
        if (NumberUtil.parseAmount(infor.getEcardamount()) <= 0) {
            llECard.setVisibility(View.GONE);
            viewLineEcard.setVisibility(View.GONE);
        } else {
            llECard.setVisibility(View.VISIBLE);
            viewLineEcard.setVisibility(View.VISIBLE);
            tvECardBalance.setText(NumberUtil.formatAmountTwoDecimals(infor.getEcardamount()) + "元");
        }
        // Unlike the card rows, the treasure row is never hidden here; a non-positive amount only
        // blanks its text.
        if (NumberUtil.parseAmount(infor.getFundamount()) > 0) {
            tvTreasureBalance.setText(NumberUtil.formatAmountTwoDecimals(infor.getFundamount()) + "元");
        } else {
            tvTreasureBalance.setText("");
        }
        // Counts are parsed with a default of 0, so a missing or non-numeric value clears the
        // text. For example, "3" is shown as "3张".
        if (NumberUtil.parseIntOrDefault(infor.getCardcoupons(), 0) > 0) {
            tvCouponCount.setText(NumberUtil.parseIntOrDefault(infor.getCardcoupons(), 0) + "张");
        } else {
            tvCouponCount.setText("");
        }
        if (NumberUtil.parseIntOrDefault(infor.getBankcardnumber(), 0) > 0) {
            tvBankCardCount.setText(NumberUtil.parseIntOrDefault(infor.getBankcardnumber(), 0) + "张");
        } else {
            tvBankCardCount.setText("");
        }
        // The name colour is reset to black and the status row is shown on every call, because the
        // unverified branch below changes both and a later verified result must undo that.
        tvName.setTextColor(ResourceUtils.getColor(getContext(), R.color.text_black));
        llStatus.setVisibility(View.VISIBLE);
        // There are three display states. A verified user gets the real name in bold and a gray
        // "已实名" label with no background. An active mobile number gets the number and a blue
        // "立即实名" badge. Otherwise the name shows a gold prompt and the status row is hidden.
        if ("true".equals(infor.getIsbusinesspermission())) {
            tvName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvName.setText(infor.getRealname());
            tvAccountStatus.setText("已实名");
            ViewCompatHelper.setBackgroundCompat(tvAccountStatus, (Drawable) null);
            tvAccountStatus.setTextColor(ResourceUtils.getColor(getContext(), R.color.text_gray));
        } else {
            tvName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            if ("1".equals(infor.getMobilenumberisactive())) {
                tvName.setText(infor.getMobilenumber());
                tvAccountStatus.setText("立即实名");
                tvAccountStatus.setBackgroundResource(R.drawable.tfw_shape_lable_blue);
                tvAccountStatus.setTextColor(ResourceUtils.getColor(getContext(), android.R.color.white));
            } else {
                tvName.setTextColor(ResourceUtils.getColor(getContext(), R.color.text_gold));
                tvName.setText("立即实名享更多服务");
                llStatus.setVisibility(View.GONE);
            }
        }
        // The security center row and its divider are shown only for the party type "个人". Every
        // other value, including null, hides them.
        if ("个人".equals(UserPrefs.getPartyType())) {
            findViewById(R.id.llSecurityCenter).setVisibility(View.VISIBLE);
            findViewById(R.id.viewSecurityCenterLine).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.llSecurityCenter).setVisibility(View.GONE);
            findViewById(R.id.viewSecurityCenterLine).setVisibility(View.GONE);
        }

    }


    /**
     * 存储账户信息
     */
    private void saveAccountInfor(TFWAccountInofrResponseModel.AccountInofrResult infor) {
        TFWAccountInforCofing.saveAccountInfor(infor);
        // The balance text is redrawn here because the wallet balance comes from
        // AccountState.balance, not from the result passed in.
        setBalanceVisible();
    }

    /**
     * 设置头像
     */
    private void setAvatarImg(ImageView ivHead) {
        // The local avatar path is stored per party under "zstx_path_" plus the party id. An empty
        // value loads nothing and leaves the current image.
        String zstxpath = StaticPrefs.getString("zstx_path_" + UserPrefs.getPartyId(), "");
        if (!TextUtils.isEmpty(zstxpath)) {
            Glide.with(this).load(new File(zstxpath)).asBitmap().centerCrop().placeholder(R.mipmap.login_user_avatar).into(ivHead);
        }
    }

    /**
     * 设置信用卡 label显示
     */
    private void setImgCreditLabel(ImageView imgCreditLabel) {
        // The label is shown only for "个人" parties that have not yet clicked the bank card row.
        // This method only ever sets it visible; onClick hides it.
        if ("个人".equals(UserPrefs.getPartyType())) {
            if (!StaticPrefs.getBoolean("isMineCreditCardLabelClicked", false)) {
                imgCreditLabel.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Writes AccountState.balance into the wallet balance text, either formatted with "元" or
     * passed through BalanceMasker.mask. Which one depends on the boolean "visible" preference,
     * which falls back to masked when it is unset.
     */
    private void setBalanceVisible() {
        StaticPrefs.getString("visible_" + UserPrefs.getPartyId(), "visible");
        //获取是否显示余额信息缓存
        if (StaticPrefs.getBoolean("visible", false)) {
            tvWalletBalance.setText(NumberUtil.formatAmountTwoDecimals(AccountState.balance) + "元");
        } else {
            tvWalletBalance.setText(BalanceMasker.mask(AccountState.balance));
        }
    }

    /**
     * Stops the swipe spinner. Both onSuccess and onFail call it first, so the spinner ends
     * whichever way a query finishes.
     */
    protected void completePullDownRefresh() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Looks up every view once and sets this fragment as click listener for each tappable row.
        // Later methods use these fields, so they require initView to have run first.
        loadingView = (LayoutLoadingView) findViewById(R.id.layoutView);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshLayout);
        refreshLayout.setColorSchemeResources(R.color.text_blue);
        llTip = (LinearLayout) findViewById(R.id.llTip);
        tvTip = (TextView) findViewById(R.id.tvTip);
        llTip.setOnClickListener(this);
        llPersonal = (LinearLayout) findViewById(R.id.llPersonal);
        llStatus = (LinearLayout) findViewById(R.id.llStatus);
        findViewById(R.id.ivSetting).setOnClickListener(this);
        llPersonal.setOnClickListener(this);
        findViewById(R.id.llEaseCredit).setOnClickListener(this);
        findViewById(R.id.llWalletBalance).setOnClickListener(this);
        findViewById(R.id.llTFTreasure).setOnClickListener(this);
        findViewById(R.id.llCoupon).setOnClickListener(this);
        findViewById(R.id.llBankCard).setOnClickListener(this);
        findViewById(R.id.llSecurityCenter).setOnClickListener(this);
        findViewById(R.id.llFeedback).setOnClickListener(this);
        findViewById(R.id.llCustomService).setOnClickListener(this);
        findViewById(R.id.llAbout).setOnClickListener(this);
        llCateCard = findViewById(R.id.llCateCard);
        llCateCard.setOnClickListener(this);
        llECard = findViewById(R.id.llECard);
        llECard.setOnClickListener(this);
        viewLine = findViewById(R.id.viewLine);
        viewLineEcard = findViewById(R.id.viewLineEcard);
        ivHead = (CircleImageView) findViewById(R.id.ivHead);
        tvName = (TextView) findViewById(R.id.tvName);
        tvAccountStatus = (TextView) findViewById(R.id.tvAccountStatus);
        tvWalletBalance = (TextView) findViewById(R.id.tvWalletBalance);
        tvTreasureBalance = (TextView) findViewById(R.id.tvTreasureBalance);
        tvCateCardBalance = (TextView) findViewById(R.id.tvCateCardBalance);
        tvCouponCount = (TextView) findViewById(R.id.tvCouponCount);
        tvBankCardCount = (TextView) findViewById(R.id.tvBankCardCount);
        tvECardBalance = (TextView) findViewById(R.id.tvECardBalance);
        imgCreditLabel = (ImageView) findViewById(R.id.imgCreditLabel);
        // A pull-down runs onPullDownRefreshListener, which queries without the loading view so
        // the swipe spinner is the only progress shown.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onPullDownRefreshListener();
            }
        });

        // Reads the white-list info from the fragment tagged "TAB_HOME", found through the
        // fragment manager of the fragment in tabs_fragment. The cast and the field read need that
        // home fragment to be attached under that tag before this view is built.
        TFWHomeFragment tfwHomeFragment = ((TFWHomeFragment) (getActivity().getSupportFragmentManager().findFragmentById(R.id.tabs_fragment).getFragmentManager().findFragmentByTag
                ("TAB_HOME")));
        TFWHomeIsWhitePartyResponseModel.IsWhite isWhite = tfwHomeFragment.isWhiteInfo;

        // The treasure row and its divider are made visible only when isMoneyFundWhite is "1".
        // Nothing here hides them, so in every other case they keep their layout visibility.
        if(isWhite!=null&&"1".equals(isWhite.getIsMoneyFundWhite())){
            findViewById(R.id.view_treasure).setVisibility(View.VISIBLE);
            findViewById(R.id.llTFTreasure).setVisibility(View.VISIBLE);
        }

        // The cached local avatar and the credit label are applied when the view is built, before
        // any network data arrives.
        setAvatarImg(ivHead);
        setImgCreditLabel(imgCreditLabel);
    }


    @Override
    public int getLayoutId() {
        return R.layout.tfw_fra_mine;
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped before any routing, so one tap cannot open two screens.
        if (CheckDoubleClick.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.llTip:
                if (checkState()) {
                    return;
                }
                if (!DialogUtil.verifyAccountLevel(getActivity())) {
                    return;
                }
                // The page URL is built from the environment base TFEnvironment.e, the
                // h5_account_security string resource, "&partyid=" and the current party id.
                CommonWebViewActivity.show(getContext(), TFEnvironment.e + getString(R.string.h5_account_security) + "&partyid=" + UserPrefs.getPartyId(), true, true);
                break;
            case R.id.ivSetting:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.llPersonal:
                startActivity(new Intent(getActivity(), MineInfoActivity.class));
                break;
            case R.id.llWalletBalance:
                if (checkState()) {
                    return;
                }
                // The balance screen is launched through ActivityLauncher with request code 0.
                ActivityLauncher.launchForResult(0, getActivity(), TFWBalanceFragment.class);
                break;
            case R.id.llTFTreasure:
                if (checkState()) {
                    return;
                }
                if (!DialogUtil.verifyAccountLevel(getActivity())) {
                    return;
                }


                // The URL starts as the not-activated page and switches to the activated page only
                // when the cached FinanceInfo says "true". A missing cache, an empty flag or any
                // other value keeps the not-activated URL.
                String url = H5Urls.fundNotActivatedUrl;
                financeInfo = (FinanceInfo) ObjectCache.readObject("finance");
                if (financeInfo != null && !TextUtils.isEmpty(financeInfo.getIsfundactive())) {
                    if ("true".equals(financeInfo.getIsfundactive())) {
                        url = H5Urls.fundActivatedUrl;
                    } else {
                        url = H5Urls.fundNotActivatedUrl;
                    }
                }
                CommonWebViewActivity.show(getActivity(), url, false);
                break;
            case R.id.llCoupon:
                if (checkState()) {
                    return;
                }
                startActivity(new Intent(getActivity(), TicketActivity.class));
                break;
            case R.id.llBankCard:
                // The credit label is dismissed and remembered before the checks run, so tapping
                // the row clears it even when a check then blocks the bank card list.
                if ("个人".equals(UserPrefs.getPartyType())) {
                    if (!StaticPrefs.getBoolean("isMineCreditCardLabelClicked", false)) {
                        StaticPrefs.putBoolean("isMineCreditCardLabelClicked", true);
                        imgCreditLabel.setVisibility(View.GONE);
                    }
                }
                if (checkState()) {
                    return;
                }
                if (!DialogUtil.verifyAccountLevel(getActivity())) {
                    return;
                }
                startActivity(new Intent(getActivity(), BankCardListActivity.class));
                break;
            // After both checks pass, the main activity is asked for camera permission with
            // request code 14; what happens after the grant is left to that activity.
            case R.id.llEaseCredit:
                if (checkState()) {
                    return;
                }
                if (!DialogUtil.verifyAccountLevel(getActivity())) {
                    return;
                }

                ((TFWMainActivity) getActivity()).switchPermission(new String[]{Manifest.permission.CAMERA}, 14, "");

                break;
            case R.id.llCateCard:
                // The food card and e-card rows need only checkState, not the account level check.
                if (checkState()) {
                    return;
                }
                startActivity(new Intent(getActivity(), DebitCardActivity.class));
                break;
            case R.id.llECard:
                if (checkState()) {
                    return;
                }
                ActivityLauncher.launch(getActivity(), TFWECardFragment.class);
                break;
            //安全中心
            case R.id.llSecurityCenter:
                // Security center, feedback, settings, personal info and about open with no state
                // checks.
                startActivity(new Intent(getActivity(), SafetyCenterActivity.class));
                break;
            case R.id.llFeedback:
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
            case R.id.llCustomService:
                showDialog();
                break;
            case R.id.llAbout:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
            default:
                break;
        }

    }

    /**
     * 添加弹窗
     */
    private void showDialog() {
        // On confirm, the dialog is dismissed and the main activity is asked for CALL_PHONE
        // permission with PERMISSION_RC_PHONE as the request code.
        DialogUtil2.createDialogWithDismissNegative(getContext(), "拨打电话", getString(R.string.server_title), "确认拨打", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ((TFWMainActivity) getActivity()).switchPermission(new String[]{Manifest.permission.CALL_PHONE}, PERMISSION_RC_PHONE, "");
            }
        }).show();
    }

    @Override
    public void onDestroy() {
        // 移除广播信息
        if (mBroadcastReceiver != null) {
            // Unregistration uses the same host activity that registered the receiver in onStart.
            getActivity().unregisterReceiver(mBroadcastReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onSuccess(int whatApi, BaseResponseModel result) {
        completePullDownRefresh();
        // Both the account query and the cert query report to this callback, so the response type
        // decides the handling.
        if (result instanceof TFWAccountInofrResponseModel) {
            loadDateToView(((TFWAccountInofrResponseModel) result).getData());
        } else if (result instanceof TFWQueryUserCertResponseModel) {
            // Loads the user PIN for the current party, then sets ISNEEDALERTCERTDIALOG. It
            // becomes true only when isCert is "1" and the key implementation's a(...) returns an
            // empty array; otherwise it becomes false. A null or empty isCert leaves the
            // preference unchanged.
            WalletApplication.instance().loadUserPin(((TFWQueryUserCertResponseModel) result).getData(), UserPrefs.getPartyId());
            String isCert = ((TFWQueryUserCertResponseModel) result).getData().getIsCert();
            if (!TextUtils.isEmpty(isCert)) {
                if (isCert.equals("1")) {
                    if (WalletApplication.instance().getIKeyImpl().a("", "", "", 0, 0).length == 0) {
                        StaticPrefs.putBoolean("ISNEEDALERTCERTDIALOG", true);
                    } else {
                        StaticPrefs.putBoolean("ISNEEDALERTCERTDIALOG", false);
                    }
                } else {
                    StaticPrefs.putBoolean("ISNEEDALERTCERTDIALOG", false);
                }
            }
        }
    }

    @Override
    public void onFail(int whatApi, String errorType, String errorMsg, BaseResponseModel result) {
        completePullDownRefresh();
        // The loading view gets a "点击重试" button that repeats the same account query with the
        // loading view. Retry results come back to onSuccess or onFail as usual.
        loadingView.setOnErrorButtonClickListener("点击重试", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WalletApi.getInstance().queryAccountInfoWithView((ContextProvider) TFWMineFragment.this, loadingView, "1", (ResponseCallback) TFWMineFragment.this);
            }
        });
    }

    /**
     * Each time the fragment becomes visible, the balance text is first redrawn from stored state.
     * Then the account query is sent, and the cert query too when the cert switch is on.
     */
    @Override
    public void onVisible() {
        super.onVisible();
        setBalanceVisible();
        WalletApi.getInstance().queryAccountInfoWithView((ContextProvider) this, loadingView, "1", (ResponseCallback) this);
        if (WalletApplication.instance().isCertSwitch()) {
            // Here the host activity, cast to TFWMainActivity, is passed as the first argument;
            // the pull-down path passes this fragment instead.
            WalletApi.getInstance().queryUserCert((TFWMainActivity) getActivity(), this);
        }
    }

    @Override
    public void onLoadCache(int whatApi, BaseResponseModel result) {
        // Cached account data goes through the same rendering path as fresh data, but empty models
        // are skipped. Other cached response types are ignored.
        if (result instanceof TFWAccountInofrResponseModel) {
            TFWAccountInofrResponseModel model = (TFWAccountInofrResponseModel) result;
            if (model != null && !model.isEmpty()) {
                loadDateToView(model.getData());
            }
        }

    }

    protected void onPullDownRefreshListener() {
        // A null loading view keeps the full-screen loader hidden during a pull-down.
        WalletApi.getInstance().queryAccountInfoWithView((ContextProvider) this, (LayoutLoadingView) null, "1", (ResponseCallback) this);
        if (WalletApplication.instance().isCertSwitch()) {
            WalletApi.getInstance().queryUserCert(this, this);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // The receiver is registered for "update_userinfo" on the first start only. It then stays
        // registered across stops until onDestroy.
        if (filter == null) {
            filter = new IntentFilter();
            filter.addAction("update_userinfo");
            getActivity().registerReceiver(mBroadcastReceiver, filter);
        }
    }


}
