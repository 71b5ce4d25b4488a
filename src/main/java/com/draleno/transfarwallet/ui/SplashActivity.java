/*
 * Launch screen that runs a fixed chain of steps: protocol consent, a root warning, an emulator
 * warning, then a session and banner decision that ends on the main, login or ad screen. The
 * consent dialog's onAgree callback is the only way into checkRoot, and each warning step hands on
 * to the next one. A saved token leads to a token refresh; both refresh outcomes and the no-token
 * path fetch the banner, with this activity as the callback. loadBanner compares the fetched
 * banner with the one cached under "loginAdObj". The ad screen opens only when the cached banner
 * passes the date and show-count checks and its downloaded image file exists. In every other case
 * sleepSplash keeps the splash up for at least mSleepTime before it navigates.
 */
package com.draleno.transfarwallet.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.draleno.android.ui.toast.ToastUtil;
import com.draleno.android.utils.FileLogger;
import com.draleno.android.utils.ObjectCache;
import com.draleno.android.utils.StaticPrefs;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.account.AccountService;
import com.draleno.transfarwallet.account.WalletApi;
import com.draleno.transfarwallet.base.BaseActivity;
import com.draleno.transfarwallet.common.application.WalletApplication;
import com.draleno.transfarwallet.model.response.TFWBannerInfoResponseModel;
import com.draleno.transfarwallet.ui.login.LoginActivity;
import com.draleno.transfarwallet.ui.login.TFWLoginAdActivity;
import com.draleno.transfarwallet.ui.main.TFWMainActivity;
import com.lahm.library.EasyProtectorLib;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.library.net.SimpleCallback;
import com.bradeno.wallet.library.cache.UserRepository;
import com.bradeno.wallet.library.common.BalanceMasker;
import com.bradeno.wallet.library.common.DialogUtil2;
import com.bradeno.wallet.library.common.ImageUtil;
import com.bradeno.wallet.library.common.UserPrefs;
import com.bradeno.wallet.library.model.UserInfo;
import com.bradeno.wallet.library.model.entity.BannerInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

/**
 * 启动页
 */
public class SplashActivity extends BaseActivity implements SimpleCallback {

    /**
     * True when the fetched banner's first image URL differs from the cached one; it is passed to
     * the ad screen as "isNewRequest".
     */
    private boolean mIsNewRequest;
    /**
     * Set in initData. sleepSplash subtracts the elapsed time from mSleepTime, so the splash lasts
     * at least 2000 ms in total.
     */
    private long mStartL;

    /**
     * Minimum splash duration in milliseconds.
     */
    private static final int mSleepTime = 2000;

    /**
     * 广告弹窗显示的次数
     */
    private int mShowTimes;

    /**
     * True only after a successful token refresh; this value is passed to the ad screen.
     */
    private boolean mIsLogin;


    public SplashActivity() {
    }

    @Override
    protected View getLayoutView() {
        // The layout is built in code: a RelativeLayout with MATCH_PARENT (-1) in both dimensions,
        // the splash image as its background and no child views.
        RelativeLayout rl = new RelativeLayout(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1,
                -1);
        rl.setLayoutParams(params);
        rl.setBackgroundResource(R.mipmap.splash_bg_img);
        return rl;
    }

    @Override
    public void initView() {
        // When this activity is not the root of its task, it finishes at once and the whole launch
        // chain is skipped.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        setTbColor(getResources().getColor(R.color.grey_bg));
        // Read once here, before the banner is fetched; showBanner compares this value with the
        // banner's showtimes limit.
        mShowTimes = StaticPrefs.getInt("loginBannerShowTimes", 0);

        // Everything after this point runs only from the consent dialog's onAgree callback.
        toAgreeAppProtocol();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // This runs before super.onCreate, so the stack clear and the launch init happen before
        // the base class's own onCreate.
        WalletApplication.instance().getActivityStackManager().clear();
        WalletApplication.instance().launchInit();
        super.onCreate(savedInstanceState);
    }

    private void checkRoot() {
        // When the device is rooted, a warning dialog is shown and its listener continues with
        // checkRunningInEmulator. That is the same call made when no root is detected, so the
        // chain goes on in both cases.
        if (EasyProtectorLib.checkIsRoot()) {
            Dialog dialog = DialogUtil2.createDialogWithDismissNegative(this,
                    "提示", "检测到您的设备已root，可能存在安全风险",
                    "我知道了", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            checkRunningInEmulator();
                        }
                    });
            dialog.show();
        } else {
            checkRunningInEmulator();
        }
    }

    private void checkRunningInEmulator() {
        // Works the same way as the root check: the dialog's listener and the plain path both lead
        // to initData.
        if (EasyProtectorLib.checkIsRunningInEmulator(this, null)) {
            Dialog dialog = DialogUtil2.createDialogWithDismissNegative(this, "提示",
                    "检测到您的app运行在模拟器中，可能存在安全风险", "我知道了", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            initData();
                        }
                    });
            dialog.show();
        } else {
            initData();
        }
    }

    private void initData() {
        // The uuid is stored again on every launch.
        StaticPrefs.putString("uuid", BalanceMasker.getUuid(this));//保存uuid
        // Marks the start point that sleepSplash measures the minimum splash time from.
        mStartL = System.currentTimeMillis();
        // With a saved token but an empty device token, an error toast is shown and the flow goes
        // straight to the main-screen path, with no refresh and no banner fetch.
        if (!TextUtils.isEmpty(UserPrefs.getToken())) {
            if (TextUtils.isEmpty(BalanceMasker.getDeviceToken(this))) {
                ToastUtil.show(getString(R.string.http_error));
                sleepSplash(true);
            } else {
                // Looks up the stored account record by the saved party name.
                UserInfo info = new UserRepository(this).findUser(UserPrefs.getPartyName(), "myaccount");
                refreshToken(StaticPrefs.getString("userPassword", ""), info.getMobilenumber(), this);
            }
        } else {
            mIsLogin = false;
            // No saved token: the user counts as logged out, and the banner response arrives in
            // this activity's onSuccess or onFail.
            WalletApi.getInstance().getBannerInfo(this, BANNER_TYPE, this);
        }
    }

    private void gotoAdActivity(boolean isLogin) {
        try {
            // Pauses the current thread for one second before the ad screen is started.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(SplashActivity.this, TFWLoginAdActivity.class);
        // Both flags go to the ad screen; isLogin comes from the token refresh result.
        intent.putExtra("isNewRequest", mIsNewRequest);
        intent.putExtra("isLogin", isLogin);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }

    /**
     * Banner type sent with every getBannerInfo request in this flow.
     */
    private static final String BANNER_TYPE = "ADV";
    /**
     * Picasso holds targets weakly, so the target is kept in a field to survive until the image
     * arrives. A loaded image's saved path is what showBanner checks on a later launch; loadBanner
     * goes on to the next screen itself, so a failed image only leaves nothing saved.
     */
    private final Target mTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // saveBitmap's returned path is stored; on a later launch showBanner needs this path
            // to be non-empty and the file to exist.
            StaticPrefs.putString("loginAdImgPath", ImageUtil.saveBitmap(SplashActivity.this, bitmap, "adImg"));
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };

    @Override
    public void onSuccess(int requestId, BaseResponseModel baseResponseModel) {
        // The response is cast to the banner model, and only its data list is passed on to
        // loadBanner.
        TFWBannerInfoResponseModel responseModel = (TFWBannerInfoResponseModel) baseResponseModel;
        if (responseModel != null) {
            loadBanner(responseModel.getData());
        }
    }

    @Override
    public void onFail(int requestId, String message, String desc, BaseResponseModel baseResponseModel) {
        // On a banner failure the next screen depends on whether a token is saved, not on
        // mIsLogin.
        if (!TextUtils.isEmpty(UserPrefs.getToken())) {
            sleepSplash(true);
        } else {
            sleepSplash(false);
        }
    }

    /**
     * Only the first banner in the server's list is used; a null or empty list leaves info null.
     */
    private void loadBanner(ArrayList<BannerInfo> data) {
        BannerInfo info = null;
        if (data != null && data.size() > 0) {
            info = data.get(0);
        }
        BannerInfo obj = null;
        try {
            // A failed cache read is logged and handled the same as having no cached banner.
            obj = (BannerInfo) ObjectCache.get("loginAdObj");
        } catch (Exception e) {
            FileLogger.error("获取本地对象失败", e);
        }

        if (obj != null) {
            // Only the first image URL decides whether the server banner is new. A new URL
            // replaces the cache and resets the show count; an equal URL or a missing info keeps
            // both as they are.
            if (info != null && !info.getImageList().get(0).getImgurl().equals(obj.getImageList().get(0).getImgurl())) {
                //每次操作成功重置数据
                ObjectCache.put("loginAdObj", info);
                StaticPrefs.putInt("loginBannerShowTimes", 0);
                // The banner's link URL is stored under this key.
                StaticPrefs.putString("loginAdClickShowTimes", info.getLinkurl());

                mIsNewRequest = true;

            } else {
                mIsNewRequest = false;
            }
            // The date window is read from obj, the banner cached before this launch, even when a
            // new banner was just stored. The current launch therefore decides using the previous
            // banner.
            String now = BalanceMasker.formatDate(new Date(), "yyyy-MM-dd hh:mm:ss");
            String invalidate = obj.getInvalidate();
            String effectivedate = obj.getEffectivedate();
            showBanner(obj, now, invalidate, effectivedate, mIsLogin);
        } else {
            if (info != null) {
                //每次操作成功重置数据
                ObjectCache.put("loginAdObj", info);
                StaticPrefs.putInt("loginBannerShowTimes", 0);
                StaticPrefs.putString("loginAdClickShowTimes", info.getLinkurl());

                if (info.getImageList() != null && !info.getImageList().isEmpty() && !TextUtils.isEmpty(info.getImageList().get(0).getImgurl())) {
                    // Picasso loads the image asynchronously into mTarget, and navigation below
                    // does not wait for it. A first-time banner is downloaded now and can be shown
                    // only on a later launch.
                    Picasso.with(this).load(info.getImageList().get(0).getImgurl()).into(mTarget);
                }
            }
            // With no banner cached before this launch, the ad is never shown; the user goes
            // straight to the main or login screen.
            if (!TextUtils.isEmpty(UserPrefs.getToken())) {
                sleepSplash(true);
            } else {
                sleepSplash(false);
            }
        }
    }

    private void refreshToken(String userPassword, String phone, Context context) {
        // Both outcomes fetch the banner with this activity as the callback; they differ only in
        // the value of mIsLogin.
        AccountService.getInstance().refreshToken(this, new SimpleCallback() {
            @Override
            public void onSuccess(int requestId, BaseResponseModel baseResponseModel) {
                mIsLogin = true;
                WalletApi.getInstance().getBannerInfo(SplashActivity.this, BANNER_TYPE, SplashActivity.this);
            }

            @Override
            public void onFail(int requestId, String message, String desc, BaseResponseModel baseResponseModel) {
                mIsLogin = false;
                WalletApi.getInstance().getBannerInfo(SplashActivity.this, BANNER_TYPE, SplashActivity.this);
            }
        });
    }

    private void showBanner(BannerInfo info, String now, String invalidate, String effectivedate, boolean isLogin) {
        // If either compareDate call returns true, the ad is skipped; otherwise the show count and
        // the image file are checked next.
        if (BalanceMasker.compareDate(invalidate, now) || BalanceMasker.compareDate(now, effectivedate)) {
            if (!TextUtils.isEmpty(UserPrefs.getToken())) {
                sleepSplash(true);
            } else {
                sleepSplash(false);
            }
        } else {
            // The ad still shows when the count equals the limit: with showtimes "3", a count of 3
            // shows the ad and a count of 4 skips it. Integer.valueOf throws on a non-numeric
            // value.
            if (mShowTimes > Integer.valueOf(info.getShowtimes())) {
                if (!TextUtils.isEmpty(UserPrefs.getToken())) {
                    sleepSplash(true);
                } else {
                    sleepSplash(false);
                }
            } else {
                // An empty saved path or a missing file means there is no image to show, so the
                // normal navigation runs instead.
                String loginAdImgPath = StaticPrefs.getString("loginAdImgPath", "");
                File file = new File(loginAdImgPath);
                if (!TextUtils.isEmpty(loginAdImgPath) && file.exists()) {
                    gotoAdActivity(mIsLogin);
                    finish();
                } else {
                    if (!TextUtils.isEmpty(UserPrefs.getToken())) {
                        sleepSplash(true);
                    } else {
                        sleepSplash(false);
                    }
                }
            }
        }
    }

    /**
     * Waits on a new thread, not the calling one, for the rest of the minimum time: if 700 ms have
     * passed, it sleeps 1300 ms; if more than 2000 ms have passed, there is no wait. Then it opens
     * the main or login screen and finishes.
     */
    private void sleepSplash(final boolean isLogin) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                long sleepTime = mSleepTime - (System.currentTimeMillis() - mStartL);
                if (sleepTime > 0) {
                    try {
                        Thread.sleep(sleepTime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (isLogin) {
                    // The user record is cached under "KEY_USER_INFO" before the main screen
                    // starts.
                    ObjectCache.put("KEY_USER_INFO", new UserRepository(SplashActivity.this).findUser(UserPrefs.getPartyName(), "myaccount"));
                    startActivity(new Intent(SplashActivity.this, TFWMainActivity.class));
                } else {
                    startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                }
                finish();
            }
        }).start();
    }

    /**
     * 同意app协议
     */
    private void toAgreeAppProtocol() {
        // Agreeing initializes the application and then starts the security checks. Disagreeing
        // only shows the exit hint, so the chain stays stopped unless the user agrees.
        TFWAppProtocolDialog.show(this, new TFWAppProtocolDialog.ProtocolListener() {
            @Override
            public void onAgree() {
                WalletApplication.instance().initialize();
                checkRoot();
            }

            @Override
            public void onDisagree() {
                TFWExitAppHintDialog dialog = new TFWExitAppHintDialog();
                dialog.showAllowingStateLoss(SplashActivity.this);
            }
        });
    }
}
