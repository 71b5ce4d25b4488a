/*
 * Hosts one WebView whose content comes from Intent extras: a URL, an HTML string whose first form
 * submits itself, or raw HTML. The static show methods build those extras. Page JavaScript reaches
 * the app through the object registered as "tf56". Its methods change the toolbar, read login and
 * device data, start payment, liveness, scanning and bank-card flows, and post view work to
 * mHandler. Results go back to the page by loading "javascript:" URLs. File uploads pass from
 * CommonWebChromeClient through a picture-source dialog and the camera or gallery to
 * onActivityResult, which hands the pending ValueCallback a value and clears it. Back navigation
 * goes to a page-controlled hook, the page history, or the screen named by the "webLoginAdFrom"
 * preference.
 */
package com.draleno.transfarwallet.base;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import cn.com.bsfit.android.controller.FingerPrintData;
import cn.com.bsfit.android.fingerprint.FRMS;

import com.draleno.android.utils.StaticPrefs;
import com.draleno.android.ui.toast.ToastUtil;
import com.draleno.pay.sdk.alipay.AlipayHandler;
import com.draleno.pay.sdk.core.PayCallback;
import com.draleno.pay.sdk.core.PayManager;
import com.draleno.pay.sdk.core.PayType;
import com.draleno.pay.sdk.wechat.WechatPayHandler;
import com.draleno.pay.uppay.AndroidPayHandler;
import com.draleno.pay.uppay.UpPayHandler;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.account.WalletApi;
import com.draleno.transfarwallet.common.fragment.TradPwdInputFragment;
import com.draleno.transfarwallet.common.utils.CertificateDialogUtil;
import com.draleno.transfarwallet.common.utils.DeniedAction;
import com.draleno.transfarwallet.common.utils.ErrorUtil;
import com.draleno.transfarwallet.common.utils.TFWRuntimeRationale;
import com.draleno.transfarwallet.model.entity.TFWWebViewConfigInfor;
import com.draleno.transfarwallet.model.response.TFWBankInfoResponseModel;
import com.draleno.transfarwallet.ui.bankcard.AddBankCardActivity;
import com.draleno.transfarwallet.ui.bankcard.BankCardListActivity;
import com.draleno.transfarwallet.ui.cash.TFWChangeBankCardFragment;
import com.draleno.transfarwallet.ui.common.TFWPictureSelectDialog;
import com.draleno.transfarwallet.ui.deposit.DepositActivity;
import com.draleno.transfarwallet.ui.login.LoginActivity;
import com.draleno.transfarwallet.ui.main.TFWMainActivity;
import com.draleno.transfarwallet.ui.mine.AuthenticationActivity;
import com.draleno.transfarwallet.ui.mine.MineInfoActivity;
import com.draleno.transfarwallet.ui.mine.TFWBalanceFragment;
import com.draleno.transfarwallet.ui.paycode.PayCodeActivity;
import com.draleno.transfarwallet.ui.qrscan.CaptureActivity;
import com.draleno.uilib.dialog.WaitingDialog;
import com.draleno.uilib.view.SharePopWindow;
import com.megvii.livenesslib.LivenessActivity;
import com.bradeno.library.app.LaunchBody;
import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.library.net.SimpleCallback;
import com.bradeno.library.statusbar.StatusBarUtil;
import com.bradeno.wallet.library.app.TFWBaseDialogFragment;
import com.bradeno.wallet.library.common.BalanceMasker;
import com.bradeno.wallet.library.common.Base64Bitmap;
import com.bradeno.wallet.library.common.DialogUtil2;
import com.bradeno.wallet.library.common.ImageUtil;
import com.draleno.android.utils.JsonUtils;
import com.bradeno.wallet.library.common.UserPrefs;
import com.bradeno.wallet.library.h5.H5Urls;
import com.bradeno.wallet.library.loading.ActivityLauncher;
import com.bradeno.wallet.library.model.BankCardInfo;
import com.bradeno.wallet.library.model.entity.TradPswEvent;
import com.bradeno.wallet.library.utils.verify.Base64Util;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import share.util.ShareHelper;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on BaseActivity for the layout hook and for toolbar helpers such as setTitle,
 * setRightImg, setLeftTv and getToolbar, which every toolbar change below goes through.
 */
public class CommonWebViewActivity extends BaseActivity {
    /**
     * requestCode
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 1;
    /**
     * Camera capture code; the photo is written to cameraUri, and that URI is handed to the
     * pending upload callback.
     */
    private static final int REQUEST_CODE_TAKE_PIC = 2;
    /**
     * Request code for callers that open this screen through showForResult.
     */
    public static final int REQUEST_CODE_WEB = 101;
    private static final int PAGE_INTO_LIVENESS = 100;//视频活体验证
    /**
     * onActivityResult matches this code and does nothing with it.
     */
    private static final int PAGE_INTO_LIVENESS_RESULT = 200;//视频活体回调
    private static final int PERMISSION_CLALL_PHONE_CODE = 1;//打电话
    private LinearLayout llContent;


    private WebView webView;
    /**
     * Created on the main thread when the activity is built, so its Runnables run on the UI
     * thread; bridge methods are called on a WebView background thread and post view work here.
     */
    private Handler mHandler = new Handler();
    /**
     * Loading dialog shown in onPageStarted and dismissed in onPageFinished or when the page calls
     * dismissDialog.
     */
    protected WaitingDialog progressBar = new WaitingDialog();
    /**
     * When false, initTitleView hides the toolbar instead of setting a title; viewConfig can
     * change it while the page is open.
     */
    private boolean isShowTitle = true;//判断是否显示标题
    /**
     * Static, so the last launch title is shared by every instance; onReceivedTitle falls back to
     * it when the page title is a placeholder.
     */
    private static String title;
    /**
     * Gate for setShareBtnVisibility; while false, the page cannot show or hide the right toolbar
     * image.
     */
    private boolean isShowRightImg = false;

    /**
     * The four share fields are filled only by doShare; a non-empty shareUrl makes the right
     * toolbar button open the share popup.
     */
    private String shareTitle;
    private String shareUrl;
    private String shareContent;
    private String iconUri;

    /**
     * h5前端加载results 控件
     */
    public ValueCallback<Uri[]> mFilePathCallbacks;
    /**
     * Single-URI upload callback set by the openFileChooser overloads, the counterpart of
     * mFilePathCallbacks; each path delivers a value to the one that is set and then nulls it.
     */
    private ValueCallback<Uri> mFilePathCallback;
    private File tempFile;


    /**
     * Page titles keyed by URL without its fragment, so onPageStarted can restore a known title
     * before onReceivedTitle fires again.
     */
    private HashMap<String, String> titleMap = new HashMap<>();
    private SharePopWindow sharePopWindow;

    /**
     * Built on the first failed liveness result and reused for later failures.
     */
    private Dialog livenessDialog;
    private boolean isCallOk;
    /**
     * Value of the "to" extra; it picks the screen selectActivity opens, and the value
     * "PayCodeActivity" makes back skip the page history.
     */
    private String mThridChannelToActivity;


    private final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
    /**
     * Output URI of the latest camera capture, set in opeCamera before the camera starts and read
     * back in onActivityResult.
     */
    Uri cameraUri;
    /**
     * Built in initPayManager; shouldOverrideUrlLoading and every unmatched activity result are
     * passed to it.
     */
    private PayManager payManager;
    /**
     * True when the "url" extra holds raw HTML to render directly instead of an address.
     */
    private boolean mIsTest;

    /**
     * True when the "url" extra is a full HTML document whose first form is submitted on load.
     */
    private boolean isBaseUrl;

    /**
     * Set by viewConfig when the page takes over back handling; onPageStarted resets it, so each
     * new page must claim it again.
     */
    private boolean isH5ControlBack;
    /** 当前加载的页面地址(页面开始加载时记下, 供 JS 接口判断来源) */
    private volatile String pageUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_webview;
    }

    @Override
    public void initView() {
        llContent = (LinearLayout) findViewById(R.id.llContent);
        initWebview();
        initData();
        initPayManager();

    }

    /**
     * Removes every WebView cookie. API 22 and up use removeAllCookies plus flush; older versions
     * must create a CookieSyncManager and sync it, or the removal is not persisted.
     */
    private void clearCookies(Context context) {
        if (Build.VERSION.SDK_INT >= 22) {
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(context);
            cookieSyncMngr.startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncMngr.stopSync();
            cookieSyncMngr.sync();
        }
    }

    /**
     * Configures the WebView once per activity instance: clients, JavaScript, DOM storage,
     * no-cache loading, mixed content in compatibility mode, no file-URL cross access, then the
     * bridge and the login cookie.
     */
    private void initWebview() {
        webView = (WebView) findViewById(R.id.webview);
        CommonWebviewClient commonWebviewClient = new CommonWebviewClient();
        webView.setWebViewClient(commonWebviewClient);
        mWebChromeClient = new CommonWebChromeClient();
        webView.setWebChromeClient(mWebChromeClient);
        webView.requestFocus();
        WebSettings settings = webView.getSettings();
        // 设置与Js交互的权限
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        //设置自适应屏幕，两者合用
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        // 设置可以支持缩放
        settings.setSupportZoom(true);
        // LOAD_NO_CACHE makes every load go to the network, so page changes show up without
        // clearing the cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDatabaseEnabled(true);
        // A fixed 100 percent text zoom keeps page layout independent of the system font size
        // setting.
        settings.setTextZoom(100);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // This line is needed in android 4.2+
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }

        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setBlockNetworkImage(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);

        // Registers the bridge under the JavaScript name tf56, so the page calls
        // window.tf56.method(...) for each @JavascriptInterface method of CommonWebviewUtil.
        webView.addJavascriptInterface(new CommonWebviewUtil(), "tf56");
        // 去除国安系统注入的一些危险漏洞
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.removeJavascriptInterface("accessibilityTraversal");
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
        }
        // Requires the launching Intent to carry extras, as every show method here supplies.
        Bundle bundle = getIntent().getExtras();
        String url = bundle.getString("url");

        // Cookies are cleared before the token cookie is written, so cookies left by an earlier
        // page or login do not reach the new URL.
        clearCookies(this);
        syncCookie(url);
    }

    /**
     * Writes the current login token as the app_stoken cookie on the given URL and persists it; an
     * empty URL returns at once. onPageFinished calls it again for pages on the launch host, so
     * the token is rewritten after each such load.
     */
    private void syncCookie(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        CookieManager cookieManager = null;
        String stoken = UserPrefs.getToken();

        cookieManager = CookieManager.getInstance();
        CookieManager.setAcceptFileSchemeCookies(true);
        cookieManager.setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }

        cookieManager.setCookie(url, "app_stoken=" + stoken);
        cookieManager.setCookie(url, cookieManager.getCookie(url));

        // Lollipop and later persist cookies with flush; older versions need
        // CookieSyncManager.sync, which relies on the instance clearCookies created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
        } else {
            CookieSyncManager.getInstance().sync();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        initData();
    }

    /**
     * Reads the launch extras and loads content in one of three ways: raw HTML when isTest is set,
     * an auto-submitting HTML document when isBaseUrl is set, or a plain URL. A missing bundle
     * does nothing.
     */
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        mIsTest = bundle.getBoolean("isTest");
        mThridChannelToActivity = bundle.getString("to");
        // Test mode renders the "url" extra as HTML with a null base URL and skips all title,
        // toolbar and flag handling below.
        if (mIsTest) {
            String data = bundle.getString("url");
            WebSettings webSettings = webView.getSettings();
            webSettings.setDefaultTextEncodingName("utf-8");
            webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
        } else {
            String url = bundle.getString("url");
            title = bundle.getString("title");
            isBaseUrl = bundle.getBoolean("isBaseUrl");
            // containsKey keeps the field default when the extra is absent: true for isShowTitle
            // and false for isShowRightImg, where getBoolean alone would give false for both.
            if (bundle.containsKey("isShowTitle")) {
                isShowTitle = bundle.getBoolean("isShowTitle");
            }
            if (bundle.containsKey("isShowRightImg")) {
                isShowRightImg = bundle.getBoolean("isShowRightImg");
            }
            // An empty URL returns after the flags are read but before any title is set or
            // anything loads.
            if (TextUtils.isEmpty(url)) {
                return;
            }
            if (!TextUtils.isEmpty(title)) {
                initTitleView(title);
            }
            if (isBaseUrl) {
                // The extra is a whole HTML document. A script inserted before the closing tags
                // submits its first form. Only the exact text "</body></html>" is matched, so
                // "</body>\n</html>" is left as is and no submit is added.
                String html = url.replace("</body></html>", "<script>document.forms[0].submit();</script></body></html>");
                webView.loadDataWithBaseURL("file://", html, "text/html", "UTF-8", "about:blank");
            } else {
                webView.loadUrl(url);
            }
            // Every non-test load with a non-empty URL sets the left toolbar text to the close
            // label.
            setLeftTv(getString(R.string.close));
            // Opening the H5Urls.passwordPacketsUrl page runs the certificate check first; its
            // next callback is empty.
            if (H5Urls.passwordPacketsUrl.equals(url)) {
                new CertificateDialogUtil().check(this, true, new CertificateDialogUtil.DialogListener() {
                    @Override
                    public void next() {

                    }
                });
            }


        }
    }

    /**
     * Registers one handler per payment channel in a single try block, so an exception from one
     * registration skips every registration after it.
     */
    public void initPayManager() {
        payManager = new PayManager(this, false);
        try {
            payManager.registerHandler(new AlipayHandler());
            payManager.registerHandler(new WechatPayHandler("YOUR_WECHAT_APP_ID"));
            payManager.registerHandler(new UpPayHandler());
            payManager.registerHandler(new AndroidPayHandler());

        } catch (Exception e) {
            e.fillInStackTrace();
            
        }
    }

    /**
     * Calls the page function named by mFunction, set through setOptionsMenu, with no arguments;
     * it is posted because loadUrl must run on the UI thread.
     */
    private void doFunction() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:" + mFunction + "()");
            }
        });
    }


    private String mFunction;

    /**
     * Sets the title and installs a fresh toolbar listener on each call; when isShowTitle is false
     * it only hides the toolbar, so no click listener is installed.
     */
    public void initTitleView(String title) {
        if (isShowTitle) {
            setTitle(title);
            setToolbarClickListener(new ToolbarClickListener() {
                @Override
                public void onLeftClick() {
                    // Left button priority: the page's h5BackEvent when it controls back, then
                    // page history, then leaving through onBackPressed.
                    if (isH5ControlBack){
                        h5BackEvent();
                    }else{
                        // A "to" value of "PayCodeActivity" ignores the page history and leaves
                        // the screen directly.
                        if (webView.canGoBack() && !"PayCodeActivity".equals(mThridChannelToActivity)) {
                            webView.goBack();
                        }else{
                            onBackPressed();
                        }
                    }

                }

                @Override
                public void onRightClick() {
                    // A stored webLoginAdFrom of "LoginActivity" or "TFWMainActivity" wins: it
                    // opens that screen, clears the preference and finishes, with no page function
                    // and no popup. Any other non-empty value falls through.
                    if (!TextUtils.isEmpty(StaticPrefs.getString("webLoginAdFrom",""))) {
                        if (StaticPrefs.getString("webLoginAdFrom","").equals("LoginActivity")) {
                            Intent intent = new Intent(CommonWebViewActivity.this,LoginActivity.class);
                            startActivity(intent);
                            StaticPrefs.putString("webLoginAdFrom","");
                            finish();
                            return;
                        }
                        if (StaticPrefs.getString("webLoginAdFrom","").equals("TFWMainActivity")){
                            Intent intent = new Intent(CommonWebViewActivity.this,TFWMainActivity.class);
                            startActivity(intent);
                            StaticPrefs.putString("webLoginAdFrom","");
                            finish();
                            return;
                        }
                    }

                    // The page function and the share popup are independent, so one click can run
                    // both when both are set.
                    if (!TextUtils.isEmpty(mFunction)) {
                        doFunction();
                    }
                    if (!TextUtils.isEmpty(shareUrl)){
                        // 更多跳转
                        sharePopWindow = new SharePopWindow(CommonWebViewActivity.this, itemsOnClick);
                        //显示窗口
                        sharePopWindow.showAtLocation(webView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                }
            });
        } else {
            getToolbar().setVisibility(View.GONE);
        }
    }


    /**
     * 分享渠道点击
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            sharePopWindow.dismiss();
            switch (v.getId()) {
                case R.id.ll_wechat:
                    ShareHelper.shareToWechat(CommonWebViewActivity.this, shareUrl, iconUri, shareContent, shareTitle, shareListener);
                    break;
                case R.id.ll_wechat_circel:
                    ShareHelper.shareToWechatCircle(CommonWebViewActivity.this, shareUrl, iconUri, shareContent, shareTitle, shareListener);
                    break;
                case R.id.ll_qq:
                    ShareHelper.shareToQQ(CommonWebViewActivity.this, shareUrl, iconUri, shareContent, shareTitle, shareListener);
                    break;
                case R.id.ll_qzone:
                    ShareHelper.shareToQzone(CommonWebViewActivity.this, shareUrl, iconUri, shareContent, shareTitle, shareListener);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Shows a short toast for success, error and cancel; the start event does nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            ToastUtil.show("成功了");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ToastUtil.show("失败了");

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastUtil.show("取消了");

        }
    };

    /**
     * Returns the value's string form, or "" when the key is missing or reading fails. Expects a
     * non-null jsonObject. A JSON null is JSONObject.NULL rather than Java null, so it passes the
     * check and yields "null"; {"shareTitle":5} yields "5".
     */
    private String initParam(String key, JSONObject jsonObject) {
        String result = "";
        try {
            if (jsonObject.has(key) && jsonObject.get(key) != null) {
                result = jsonObject.get(key).toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * CommonWebviewUtil
     */
    public class CommonWebviewUtil {

        public CommonWebviewUtil() {
        }

        /**
         * 说明：页面唯一标识：H5返回该静态变量：1004001
         */
        @JavascriptInterface
        public String getAppIdentity() {
            return "1004001";
        }

        @JavascriptInterface
        public void hideNavigationBar() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    getToolbar().setVisibility(View.GONE);
                }
            });
        }

        @JavascriptInterface
        public String getAppStoken() {//获取登陆态，app登陆后的stoken，供H5调用制定接口时用(只给应用自己的页面)
            return H5Urls.isOwnPage(pageUrl) ? UserPrefs.getToken() : null;
        }

        @JavascriptInterface
        public String showH5Header() {
            return "show";
        }

        @JavascriptInterface
        public String getCurLocation() {
            return StaticPrefs.getString("address_h5", "");
        }

        @JavascriptInterface
        public String htmlGetPartyid() {
            return H5Urls.isOwnPage(pageUrl) ? UserPrefs.getPartyId() : null;
        }

        @JavascriptInterface
        public void htmlSetTitle(final String param) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    initTitleView(param);
                }
            });
        }

        @JavascriptInterface
        public void doShare(String param) {
            if (TextUtils.isEmpty(param)) {
                return;
            }
            JSONObject obj = JsonUtils.parse(param);
            shareTitle = initParam("shareTitle", obj);
            shareUrl = initParam("shareUrl", obj);
            shareContent = initParam("shareContent", obj);
            iconUri = initParam("iconUrl", obj);

        }

        @JavascriptInterface
        public void setOptionsMenu(final String param) {
            final JSONObject obj = JsonUtils.parse(param);
            if (obj == null) {
                return;
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    String isVisable = JsonUtils.getString(obj, "visible");
                    String title = JsonUtils.getString(obj, "title");
                    mFunction = JsonUtils.getString(obj, "function");
                    // 显示右侧按钮
                    if ("true".equals(isVisable)) {
                           if ("个人信息".equals(title)) {
                               setRightImg(R.mipmap.financing_anxindai_electronic_accounts_icon);
                               setRightTvVisible(View.GONE);
                               setLeftImg(R.mipmap.nav_back_white_icon);
                               setLeftTvColor(getResources().getColor(R.color.white));
                               setTitleColor(getResources().getColor(R.color.white));
                               setToolbarColor(getResources().getColor(R.color.blue_5599F5));
                        } else if ("还款记录".equals(title)) {
                               setRightTv(title);
                               setRightImgVisible(View.GONE);
                               setLeftImg(R.mipmap.nav_back_black_btn);
                               setLeftTvColor(getResources().getColor(R.color.black_666666));
                               setTitleColor(getResources().getColor(R.color.black_444444));
                               setToolbarBackground(R.drawable.base_white_shadow);
                           }
                    } else if ("false".equals(isVisable)) {
                        setRightImgVisible(View.GONE);
                        setRightTvVisible(View.GONE);
                        setLeftImg(R.mipmap.nav_back_black_btn);
                        setLeftTvColor(getResources().getColor(R.color.black_666666));
                        setTitleColor(getResources().getColor(R.color.black_444444));
                        setToolbarBackground(R.drawable.base_white_shadow);
                    }
                }
            });
        }

        @JavascriptInterface
        public void setShareBtnVisibility(final String parm) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!isShowRightImg) {
                        return;
                    }
                    if ("true".equals(parm)) {
                        setRightImg(R.mipmap.index_more_img);
                    } else if ("false".equals(parm)){
                        setRightImgVisible(View.GONE);
                    }
                }
            });

        }

        @JavascriptInterface
        public void showLoadingDialog(final String msg) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    CommonWebViewActivity.this.showLoadingDialog(msg);
                }
            });

        }

        @JavascriptInterface
        public void dismissDialog() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    CommonWebViewActivity.this.dismissDialog();
                }
            });
        }

        @JavascriptInterface
        public boolean callNow(String phone) {// 拨打电话
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + phone));
                startActivity(intent);
            } catch (Exception e) {
                return false;
            }
            return true;
        }

        @JavascriptInterface
        public void callSecurityPayPassword() {// 跳转支付密码页面(只为应用自己的页面)
            if (!H5Urls.isOwnPage(pageUrl)) {
                return;
            }
            CommonActivity.show(CommonWebViewActivity.this, TradPwdInputFragment.getNewInstance("1"));
        }

        @JavascriptInterface
        public void doStatistic(final String prama) {
            /**友盟分析所有自定义事件都用这个方法**/
            String eventId;
            if (TextUtils.isEmpty(prama)) {
                return;
            }
            JSONObject obj = JsonUtils.parse(prama);
            eventId = initParam("eventId", obj);

            if (!TextUtils.isEmpty(eventId)) {
                MobclickAgent.onEvent(CommonWebViewActivity.this, eventId);
            }

        }

        @JavascriptInterface
        public void openBrowser(String url) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            //检查是否有默认打开该url的应用
            if (getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.packageName.equals("android")) {
                // 没有默认应用，弹出浏览器选择框供用户选择。
                Intent it = Intent.createChooser(intent, "请选择浏览器");
                startActivity(it);
            } else {
                // 有默认应用，直接打开该url
                startActivity(intent);
            }
        }

        @JavascriptInterface
        public void saveImage(String information) {
            ImageUtil.saveImageToGallery(CommonWebViewActivity.this, Base64Bitmap.decodeBase64Image(information));
            ToastUtil.show("已保存到相册");
        }


        @JavascriptInterface
        public void clearWebviewHistory() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    webView.clearHistory();
                }
            });
        }

        @JavascriptInterface
        public void finishPage() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }

        @JavascriptInterface
        public void bindCardForward(String from) {
            getBankList(from);
        }

        @JavascriptInterface
        public void newfunbankcard() {
            Intent intent = new Intent(CommonWebViewActivity.this, AddBankCardActivity.class);
            intent.putExtra("from", "CommonWebViewActivity");
            startActivity(intent);
        }

        @JavascriptInterface
        public void callLiveness() {
            Intent intent = new Intent(CommonWebViewActivity.this, LivenessActivity.class);
            startActivityForResult(intent, PAGE_INTO_LIVENESS);
        }

        @JavascriptInterface
        public void openScanQrcode() {
            Action<List<String>> action = new Action<List<String>>() {
                @Override
                public void onAction(List<String> data) {
                    // A true ISNEEDALERTCERTDIALOG blocks the scanner: party type "个人" gets the
                    // apply-certificate dialog, every other type a toast.
                    if (StaticPrefs.getBoolean("ISNEEDALERTCERTDIALOG", false)) {
                        // 若证书未下载，提示安装
                        if ("个人".equals(UserPrefs.getPartyType())) {
                            ErrorUtil.showApplyCertDialog(CommonWebViewActivity.this, getString(R.string.certificate_install_tip));
                        } else {
                            ToastUtil.show(R.string.certificate_install_tip2);
                        }
                        return;
                    }
                    Intent intent = new Intent(CommonWebViewActivity.this, CaptureActivity.class);
                    intent.putExtra("isRedEnvelope", true);
                    startActivity(intent);
                }
            };
            AndPermission.with(CommonWebViewActivity.this).runtime().permission(Manifest.permission.CAMERA).rationale(new TFWRuntimeRationale()).onGranted(action).onDenied(new DeniedAction(CommonWebViewActivity.this)).start();

        }

        @JavascriptInterface
        public void appAlipay(String orderInfo) {
            if (payManager != null)
                payManager.pay(CommonWebViewActivity.this, PayType.PAY_TYPE_ALIPAY, orderInfo, new PayCallback() {
                    @Override
                    public void onSuccess(PayType payType, String code) {
                    }

                    @Override
                    public void onFailure(PayType payType, String error) {
                    }
                });
        }

        @JavascriptInterface
        public void appWxPay(String orderInfo) {
            if (payManager != null)
                payManager.pay(CommonWebViewActivity.this, PayType.PAY_TYPE_WECHAT, orderInfo, new PayCallback() {
                    @Override
                    public void onSuccess(PayType payType, String code) {
                    }

                    @Override
                    public void onFailure(PayType payType, String error) {

                    }
                });
        }

        @JavascriptInterface
        public String supportPayType(String type) {

            if (payManager != null) {

                PayType p = null;
                if (type.equals("alipay")) {
                    p = PayType.PAY_TYPE_ALIPAY;

                } else if (type.equals("unionpay")) {
                    p = PayType.PAY_TYPE_UPPAY;

                } else if (type.equals("androidpay")) {
                    p = PayType.PAY_TYPE_ANDROIDPAY;

                } else if (type.equals("wxpay")) {
                    p = PayType.PAY_TYPE_WECHAT;

                } else if (type.equals("alipayUrl")) {
                    p = PayType.PAY_TYPE_ALIPAY_URL;
                }
                if (p == null) {
                    return null;
                }
                Object object = payManager.isPayTypeSupported(p);
                Map map = new HashMap<>();
                if (object instanceof Boolean) {
                    map.put("result", String.valueOf(object));
                } else if (object instanceof Map) {
                    Map maps = (Map) object;
                    if (maps != null && !maps.isEmpty()) {
                        map.put("name", maps.get("name"));
                        map.put("code", maps.get("type"));
                    } else {
                        map.put("result", "false");
                    }
                }
                return new JSONObject(map).toString();
            }
            return null;

        }

        /**
         * 获取客户端生成的联动指纹
         */
        @JavascriptInterface
        public String getWalletClientDfp() {
            FingerPrintData syncFingerPrint = FRMS.getInstance().getSyncFingerPrint(CommonWebViewActivity.this);
            return syncFingerPrint == null || !H5Urls.isOwnPage(pageUrl) ? "" : syncFingerPrint.getFingerPrint();
        }

        /**
         * 获取设备信息
         */
        @JavascriptInterface
        public String deviceInfo() {
            if (!H5Urls.isOwnPage(pageUrl)) {
                return null;
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("deviceID", BalanceMasker.getDeviceId(CommonWebViewActivity.this));
            map.put("fullDeviceNumber", BalanceMasker.getFullDeviceNumber(CommonWebViewActivity.this));
            map.put("simCardCount", String.valueOf(BalanceMasker.getSimCardCount(CommonWebViewActivity.this)));
            map.put("appName", BalanceMasker.getAppName(CommonWebViewActivity.this));
            map.put("deviceType", "1");
            map.put("deviceName", BalanceMasker.getDeviceName());
            map.put("macAddr", BalanceMasker.getMacAddress(CommonWebViewActivity.this));
            map.put("sourceIP", BalanceMasker.getSourceIp(CommonWebViewActivity.this));
            return com.draleno.android.utils.JsonUtils.toJson(map);
        }

        @JavascriptInterface
        public void viewConfig(String s) {
            if (TextUtils.isEmpty(s)) {
                return;
            }

            final TFWWebViewConfigInfor configInfor = com.draleno.android.utils.JsonUtils.fromJson(s, TFWWebViewConfigInfor.class);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (configInfor != null) {
                        if (!TextUtils.isEmpty(configInfor.getStatusBarColor())) {
                            // Color.parseColor accepts forms like "#RRGGBB", "#AARRGGBB" or named
                            // colors, and throws IllegalArgumentException for anything else.
                            int color = Color.parseColor(configInfor.getStatusBarColor());
                            StatusBarUtil.setStatusBarColor2(CommonWebViewActivity.this, color);
                        }

                        if (!TextUtils.isEmpty(configInfor.getHideStatusBar())) {
                            boolean isHide = Boolean.parseBoolean(configInfor.getHideStatusBar());
                            // A true hideStatusBar returns at once, so hideNavigationBar and
                            // controlBack in the same config are not applied.
                            if (isHide) {
                                llContent.setSystemUiVisibility(View.INVISIBLE);
                                return;
                            } else {
                                llContent.setSystemUiVisibility(View.VISIBLE);

                            }
                        }

                        // 是否隐藏标题栏,true:全屏,false:不全屏
                        if (!TextUtils.isEmpty(configInfor.getHideNavigationBar())) {
                            boolean isHide = Boolean.parseBoolean(configInfor.getHideNavigationBar());
                            if (isHide) {
                                getToolbar().setVisibility(View.GONE);

                            } else {
                                getToolbar().setVisibility(View.VISIBLE);
                            }

                            // Storing the choice makes later initTitleView calls keep the toolbar
                            // hidden or shown as the page asked.
                            isShowTitle = !isHide;
                        }

                        if (!TextUtils.isEmpty(configInfor.getControlBack())) {
                            // While true, the toolbar back button and the hardware back key call
                            // the page's h5BackEvent instead of navigating; onPageStarted clears
                            // it.
                            isH5ControlBack = Boolean.parseBoolean(configInfor.getControlBack());
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_CANCELED) {
            cancelCallback();
        }
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == PAGE_INTO_LIVENESS) {
            // The result extra is JSON text; raw idDataStruct bytes, when present, are
            // Base64-encoded into its data field. A missing msg or data key throws JSONException,
            // which is caught and skips both the page callback and the retry dialog.
            String result = data.getStringExtra("result");
            try {
                JSONObject json = new JSONObject(result);
                byte[] rawData = data.getByteArrayExtra("idDataStruct");
                if (rawData != null) {
                    json.put("data", Base64Util.encode(rawData));
                }
                String msg = json.getString("msg");
                String base64RawData = json.getString("data");
                doLivenessResult(msg, base64RawData);
                // Success means resultcode equals the liveness_verify_success resource id; any
                // other value shows the retry dialog, whose confirm button starts LivenessActivity
                // again.
                if (json.getInt("resultcode") != R.string.liveness_verify_success) { // 人脸检测失败
                    if (livenessDialog == null) {
                        livenessDialog = DialogUtil2.createDialogWithTwoListeners(this, "",
                                "视频认证失败，请重新申请！", "确定", "取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        Intent intent = new Intent(CommonWebViewActivity.this, LivenessActivity.class);
                                        startActivityForResult(intent, PAGE_INTO_LIVENESS);
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                    }
                    livenessDialog.show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (requestCode == PAGE_INTO_LIVENESS_RESULT) {
            // 无需处理
        } else if (requestCode == REQUEST_CODE_TAKE_PIC) {//单相机
            // The camera writes to cameraUri, so that URI is delivered to whichever callback is
            // pending and then cleared.
            if (mFilePathCallbacks != null) {
                mFilePathCallbacks.onReceiveValue(new Uri[]{cameraUri});
                mFilePathCallbacks = null;
            } else if (mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(cameraUri);
                mFilePathCallback = null;
            }

        } else if (requestCode == REQUEST_CODE_PICK_IMAGE) {//相机和相册
            // With no pending callback, the picked result is dropped.
            if (mFilePathCallback == null && mFilePathCallbacks == null) {
                return;
            }
            // resultCode is already RESULT_OK here, so result is simply the returned URI, or null
            // without data.
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();

            if (mFilePathCallbacks != null) {
                // A null data Intent counts as a camera capture and delivers cameraUri; otherwise
                // the array path reads the picked URIs.
                if (data == null) {
                    mFilePathCallbacks.onReceiveValue(new Uri[]{cameraUri});
                    mFilePathCallbacks = null;
                } else {
                    //5.0以上
                    onActivityResultAboveL(requestCode, resultCode, data);
                }
            } else if (mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(result);
                mFilePathCallback = null;
            }
        } else {
            //其他Activity 的返回
            if (payManager != null)
                payManager.onActivityResult(requestCode, resultCode, data);
        }

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_PICK_IMAGE
                || mFilePathCallbacks == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        mFilePathCallbacks.onReceiveValue(results);
        mFilePathCallbacks = null;
        return;
    }

    private WebChromeClient mWebChromeClient;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (webView != null) {
            webView.clearCache(true);
            webView.removeView(webView);
        }
        if (webView != null) {
            webView.clearCache(true);
            webView.removeAllViews();
            webView.getSettings().setBuiltInZoomControls(true);

            long delayTime = ViewConfiguration.getZoomControlsTimeout();
            webView.setVisibility(View.GONE);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        webView.destroy();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }, delayTime);
        }
    }

    /**
     * Shows the loading dialog and disables the view while a page loads, records pageUrl, and
     * keeps "tel:" links and payment URLs out of the WebView.
     */
    public class CommonWebviewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                CookieManager.getInstance().flush();
            } else {
                CookieSyncManager.getInstance().sync();
            }
            if (url.contains("tel:")) {
                DialogUtil2.createDialogWithDismissNegative(CommonWebViewActivity.this, "拨打电话", "是否拨打电话" + url.replace("tel:","")+"?", "是", "否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse(url));
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        }
                    }
                }).show();
                return true;
            }
            if (payManager.handleUrl(CommonWebViewActivity.this, view, url)) {
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            CommonWebViewActivity.this.dismissDialog();
            webView.setEnabled(true);
            Bundle startBundle = getIntent().getExtras();
            if (startBundle != null && isSameHost(url, startBundle.getString("url"))) {
                syncCookie(url);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (progressBar != null && progressBar.isShowing()) {
                progressBar.setMessage("加载中...");
            } else {
                progressBar.show(CommonWebViewActivity.this, "加载中...");
            }
            // Removes everything from the first '#', so "page#tab" and "page" share one titleMap
            // entry.
            String u1 = url.replaceAll("\\#(.*)?", "");

            String titleMap1 = titleMap.get(u1);
            if (!TextUtils.isEmpty(titleMap1)) {
                initTitleView(titleMap1);
            }
            webView.setEnabled(false);
            pageUrl = url;
            if (isH5ControlBack){
                isH5ControlBack = false;
            }
        }

    }

    /**
     * False when either URL is empty or the first has no host; a missing host in the second also
     * gives false through equalsIgnoreCase.
     */
    private boolean isSameHost(String url, String otherUrl) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(otherUrl)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(otherUrl).getHost());
    }

    /**
     * Both outcomes set four preference flags and then call selectActivity, so the next screen
     * opens even when the request fails. Failure clears all four flags.
     */
    private void getBankList(final String from) {
        WalletApi.getInstance().getBankList(this, "", true, new SimpleCallback() {
            @Override
            public void onFail(int errorCode, String msg, String devMsg, BaseResponseModel baseResponseModel) {
                StaticPrefs.putBoolean("isBindCredit", false);
                StaticPrefs.putBoolean("isbindbankcard", false);
                StaticPrefs.putBoolean("isBindDepositCard", false);
                StaticPrefs.putBoolean("isbindkuaijiebankcard", false);
                selectActivity(from);
            }

            @Override
            public void onSuccess(int code, BaseResponseModel baseResponseModel) {
                // Assumes the API returns TFWBankInfoResponseModel for this request. Any non-empty
                // list sets isbindbankcard true, and each other flag follows its BalanceMasker
                // check.
                TFWBankInfoResponseModel bankCardInfoResponseModel = (TFWBankInfoResponseModel) baseResponseModel;
                List<BankCardInfo> bankCardInfoList = bankCardInfoResponseModel.getData();
                if (bankCardInfoList != null && bankCardInfoList.size() > 0) {
                    if (BalanceMasker.hasCreditCard(bankCardInfoList)) {
                        StaticPrefs.putBoolean("isBindCredit", true);
                    } else {
                        StaticPrefs.putBoolean("isBindCredit", false);
                    }
                    if (BalanceMasker.hasQuickPayCard(bankCardInfoList)) {
                        StaticPrefs.putBoolean("isbindkuaijiebankcard", true);
                    } else {
                        StaticPrefs.putBoolean("isbindkuaijiebankcard", false);
                    }
                    if (BalanceMasker.hasDepositCard(bankCardInfoList)) {//绑了储蓄卡
                        StaticPrefs.putBoolean("isBindDepositCard", true);
                    } else {
                        StaticPrefs.putBoolean("isBindDepositCard", false);
                    }
                    StaticPrefs.putBoolean("isbindbankcard", true);
                } else {
                    StaticPrefs.putBoolean("isBindCredit", false);
                    StaticPrefs.putBoolean("isbindbankcard", false);
                    StaticPrefs.putBoolean("isBindDepositCard", false);
                    StaticPrefs.putBoolean("isbindkuaijiebankcard", false);
                }
                selectActivity(from);
            }
        });
    }

    /**
     * For from "信用卡", a shorter target table is used and nothing opens when no "to" extra was
     * given; any other from uses the longer table. Intent targets get third_msg and CLEAR_TOP plus
     * SINGLE_TOP, so an existing instance of the target is reused and the screens above it are
     * closed.
     */
    private void selectActivity(String from) {
        Intent intent = null;
        if (from.equals("信用卡")) {
            if (mThridChannelToActivity != null) {
                if (mThridChannelToActivity.equals("TFWMainActivity")) {
                    intent = new Intent(CommonWebViewActivity.this, TFWMainActivity.class);

                } else if (mThridChannelToActivity.equals("PayCodeActivity")) {
                    intent = new Intent(CommonWebViewActivity.this, PayCodeActivity.class);

                } else if (mThridChannelToActivity.equals("MineInfoActivity")) {
                    intent = new Intent(CommonWebViewActivity.this, MineInfoActivity.class);

                } else {
                    intent = new Intent(CommonWebViewActivity.this, BankCardListActivity.class);

                }

            }
            if (intent != null) {
                intent.putExtra("third_msg", "验证成功");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
            return;
        }
        if (mThridChannelToActivity != null) {
            if (mThridChannelToActivity.equals("DepositActivity")) {
                intent = new Intent(CommonWebViewActivity.this, DepositActivity.class);
            } else if (mThridChannelToActivity.equals("TFWMainActivity")) {
                intent = new Intent(CommonWebViewActivity.this, TFWMainActivity.class);
            } else if (mThridChannelToActivity.equals("TFWBalanceFragment")) {
                Bundle bundle = new Bundle();
                bundle.putString("third_msg", "验证成功");
                // The two fragment targets open through ActivityLauncher with SINGLE_TASK and
                // return before the shared Intent step.
                ActivityLauncher.launch(LaunchBody.LaunchType.SINGLE_TASK, this, TFWBalanceFragment.class, bundle);
                return;
            } else if (mThridChannelToActivity.equals("TFWChangeBankCardFragment")) {
                ActivityLauncher.launch(LaunchBody.LaunchType.SINGLE_TASK, this, TFWChangeBankCardFragment.class, null);
                return;
            } else if (mThridChannelToActivity.equals("PayCodeActivity")) {
                intent = new Intent(CommonWebViewActivity.this, PayCodeActivity.class);
            } else if (mThridChannelToActivity.equals("MineInfoActivity")) {
                intent = new Intent(CommonWebViewActivity.this, MineInfoActivity.class);

            } else if (mThridChannelToActivity.equals("AuthenticationActivity")) {
                intent = new Intent(CommonWebViewActivity.this, AuthenticationActivity.class);
            } else {
                // An unknown "to" value falls back to the bank card list; a null "to" opens
                // nothing.
                intent = new Intent(CommonWebViewActivity.this, BankCardListActivity.class);
            }
        }
        if (intent != null) {
            intent.putExtra("third_msg", "验证成功");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }


    /**
     * Shows the loading dialog with the given message, with no check for one already showing.
     */
    public void showLoadingDialog(String toastString) {
        progressBar.show(CommonWebViewActivity.this, toastString);
    }

    public void dismissDialog() {
        if (progressBar != null && progressBar.isShowing()) {
            progressBar.dismiss();
        }
    }

    /**
     * The openFileChooser overloads are not overrides: older WebView versions call them by
     * signature, while Lollipop and later call onShowFileChooser.
     */
    private class CommonWebChromeClient extends WebChromeClient {

        //Android 5.X
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // Returning true tells the WebView that filePathCallback will be answered later; every
            // chooser path ends by calling it or leaving it pending.
            mFilePathCallbacks = filePathCallback;
            openFileChooserDialog();
            return true;
        }


        //Android 3.0+,  android4.1-
        public void openFileChooser(ValueCallback uploadFile, String acceptType) {
            mFilePathCallback = uploadFile;
            openFileChooserDialog();
        }


        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mFilePathCallback = uploadMsg;
            openFileChooserDialog();
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            mFilePathCallback = uploadMsg;
            openFileChooserDialog();
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            String u = view.getUrl().replaceAll("\\#(.*)?", "");
            titleMap.put(u, title);
            if (title.contains("tf56.com") || title.contains("blank")) {
                if (!TextUtils.isEmpty(CommonWebViewActivity.title)) {
                    initTitleView(CommonWebViewActivity.title);
                }
            } else if (title.contains("ICBC")) {
                initTitleView("工商银行");
            } else {
                initTitleView(title);
            }


        }

    }

    /**
     * Asks the user for a picture source. Cancel answers the pending callbacks with null, while
     * the camera and gallery choices start activities whose results reach onActivityResult.
     */
    private void openFileChooserDialog() {
        TFWPictureSelectDialog.show(this, new TFWPictureSelectDialog.SelectListener() {
            @Override
            public void onCancel(TFWBaseDialogFragment dialogFragment) {
                dialogFragment.dismissAllowingStateLoss();
                cancelCallback();
            }

            @Override
            public void onCamera(TFWBaseDialogFragment dialogFragment) {
                opeCamera();
            }

            @Override
            public void onPicture(TFWBaseDialogFragment dialogFragment) {
                openPictures();
            }
        });


    }

    private void opeCamera() {
        File path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MyApp");
        if (!path.exists()) {
            path.mkdirs();
        }
        File file = new File(path + File.separator + "IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
        if (Build.VERSION.SDK_INT < 24) {
            cameraUri = Uri.fromFile(file);
        } else {
            cameraUri = FileProvider.getUriForFile(CommonWebViewActivity.this, getPackageName() + ".provider", file);
        }
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(cameraIntent, REQUEST_CODE_TAKE_PIC);
    }

    private void openPictures() {
        // If no app handles ACTION_PICK, only a toast appears and the pending upload callback
        // stays set.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
        } else {
            ToastUtil.show("没找到可用的相机程序");
        }
    }


    /**
     * Answers any pending upload callback with null and clears it; while a callback stays pending,
     * the WebView does not open another chooser.
     */
    public void cancelCallback() {
        if (mFilePathCallbacks != null) {
            mFilePathCallbacks.onReceiveValue(null);
            mFilePathCallbacks = null;
        }
        if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(null);
            mFilePathCallback = null;
        }
    }


    /**
     * Passes an empty title, which initData does not apply to the toolbar.
     */
    public static void show(Context context, boolean isBaseUrl, String url) {
        show(context, isBaseUrl, url, "");
    }

    /**
     * Loads a plain URL, with the title flag given and the right image left hidden.
     */
    public static void show(Context context, String url, boolean isShowTitle) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("isShowTitle", isShowTitle);
        context.startActivity(new Intent(context, CommonWebViewActivity.class).putExtras(bundle));
    }


    public static void show(Context context, String url, boolean isShowTitle, boolean isShowRightImg) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("isShowTitle", isShowTitle);
        bundle.putBoolean("isShowRightImg", isShowRightImg);
        context.startActivity(new Intent(context, CommonWebViewActivity.class).putExtras(bundle));
    }

    /**
     * Launches with a URL or, when isBaseUrl is true, an HTML document whose first form is
     * submitted automatically.
     */
    public static void show(Context context, boolean isBaseUrl, String url, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putBoolean("isBaseUrl", isBaseUrl);
        context.startActivity(new Intent(context, CommonWebViewActivity.class).putExtras(bundle));
    }

    /**
     * @param isTest true,needless hit the web server.
     * @param to     to activity.
     */
    public static void showChannaDataRawData(Context context, boolean isTest, String data, String to) {
        Bundle bundle = new Bundle();
        bundle.putString("url", data);
        bundle.putBoolean("isTest", isTest);
        bundle.putString("to", to);
        context.startActivity(new Intent(context, CommonWebViewActivity.class).putExtras(bundle));
    }

    /**
     * @param isBaseUrl true, the url is html content whose first form is submitted.
     * @param to        to activity.
     */
    public static void showChannalDataUrl(Context context, boolean isBaseUrl, String url, String to) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("to", to);
        bundle.putBoolean("isBaseUrl", isBaseUrl);
        context.startActivity(new Intent(context, CommonWebViewActivity.class).putExtras(bundle));
    }

    /**
     * 带返回值的h5跳转
     *
     * @param url
     */
    public static void showForResult(Activity activity, String url, boolean isShowTitle, boolean isShowRightImg) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("isShowTitle", isShowTitle);
        bundle.putBoolean("isShowRightImg", isShowRightImg);
        activity.startActivityForResult(new Intent(activity, CommonWebViewActivity.class).putExtras(bundle), REQUEST_CODE_WEB);
    }

    /**
     * 通知H5支付密码结果
     */
    private void doPayPasswordResult(String password) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:h5CallBackSecurityPwd('" + password + "')");
            }
        });
    }

    /**
     * 通知H5活体检测结果
     */
    private void doLivenessResult(String info, String data) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:h5CallBackLiveness('" + info + "' , '" + data + "')");
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deposit(TradPswEvent event) {
        if (event.isPswSuccess()) {
            doPayPasswordResult(event.getPassword());
        } else {
            doPayPasswordResult("");
        }
    }

    /**
     * Hands back navigation to the page by calling its h5BackEvent function.
     */
    private void h5BackEvent(){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:h5BackEvent()");
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (isH5ControlBack){
                h5BackEvent();
            }else if (webView.canGoBack() && !"PayCodeActivity".equals(mThridChannelToActivity)) {
                webView.goBack();
            } else {
                if (!TextUtils.isEmpty(StaticPrefs.getString("webLoginAdFrom",""))){
                    if (StaticPrefs.getString("webLoginAdFrom","").equals("LoginActivity")) {
                        Intent intent = new Intent(CommonWebViewActivity.this,LoginActivity.class);
                        startActivity(intent);
                        StaticPrefs.putString("webLoginAdFrom","");
                        finish();
                        return true;
                    }
                    if (StaticPrefs.getString("webLoginAdFrom","").equals("TFWMainActivity")){
                        Intent intent = new Intent(CommonWebViewActivity.this,TFWMainActivity.class);
                        startActivity(intent);
                        StaticPrefs.putString("webLoginAdFrom","");
                        finish();
                        return true;
                    }
                } else {
                    finish();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (!TextUtils.isEmpty(StaticPrefs.getString("webLoginAdFrom",""))){
            if (StaticPrefs.getString("webLoginAdFrom","").equals("LoginActivity")) {
                Intent intent = new Intent(CommonWebViewActivity.this,LoginActivity.class);
                startActivity(intent);
                StaticPrefs.putString("webLoginAdFrom","");
                finish();
                return ;
            }
            if (StaticPrefs.getString("webLoginAdFrom","").equals("TFWMainActivity")){
                Intent intent = new Intent(CommonWebViewActivity.this,TFWMainActivity.class);
                startActivity(intent);
                StaticPrefs.putString("webLoginAdFrom","");
                finish();
                return;
            }
        }
    }

}
