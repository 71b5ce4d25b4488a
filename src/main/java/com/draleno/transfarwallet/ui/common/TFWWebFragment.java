/*
 * Hosts one web page inside the app, loading either a URL (with optional extra HTTP headers and
 * query parameters) or inline HTML, as chosen by the fragment arguments, which also set the
 * toolbar look. WebViewClientImpl records the current page address, turns tel: links into a dial
 * prompt and offers every other link to PayManager before the WebView loads it.
 * FileChooserChromeClient drives the progress bar and sends page file inputs to a picture dialog,
 * whose gallery or camera activity result comes back through onActivityResult to the pending
 * callback. Result codes the fragment does not own go to PayManager. JsBridge, exposed to script
 * as "tf56", lets the page set the title, read user values (only when the current address passes
 * H5Urls.isOwnPage), query and start payments, and close the page.
 */
package com.draleno.transfarwallet.ui.common;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;

import cn.com.bsfit.android.controller.FingerPrintData;
import cn.com.bsfit.android.fingerprint.FRMS;

import com.draleno.android.ui.toast.ToastUtil;
import com.draleno.android.lazy.util.UrlParamUtil;
import com.draleno.pay.sdk.alipay.AlipayPayment;
import com.draleno.pay.sdk.core.PayCallback;
import com.draleno.pay.sdk.core.PayManager;
import com.draleno.pay.sdk.core.PayType;
import com.draleno.pay.sdk.wechat.WechatPayChannel;
import com.draleno.pay.uppay.UPPayChannel;
import com.draleno.pay.uppay.UPPaySEChannel;
import com.draleno.transfarwallet.R;
import com.bradeno.wallet.library.app.TFWBaseActivityFragment;
import com.bradeno.wallet.library.app.TFWBaseDialogFragment;
import com.bradeno.wallet.library.common.DialogUtil2;
import com.bradeno.wallet.library.common.ImageUtil;
import com.bradeno.wallet.library.common.UserPrefs;
import com.bradeno.wallet.library.h5.H5Urls;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TFWWebFragment extends TFWBaseActivityFragment implements View.OnClickListener {

    /**
     * Target address from the "url" argument; initUrl appends the query string to this field in
     * place, so each call adds the parameters again.
     */
    protected String mUrl;

    /**
     * Inline page from "htmlData", used only when mUrl is empty.
     */
    protected String mHtmlData;

    /**
     * Fixed title from the arguments; when non-empty it wins over page titles on the first page
     * (see onPageFinished and onReceivedTitle).
     */
    protected String mTitle;

    /**
     * Picks loadDataWithBaseURL instead of loadData for mHtmlData.
     */
    private boolean isLoadDataWithBaseURL;

    private boolean isHideToolbar;

    private boolean isTranslucentToolbar;

    /**
     * Created at the end of initView; bridge methods null-check it because script can call them at
     * any time.
     */
    private PayManager payManager;

    /**
     * Copy of the "body" argument map, sent as query parameters on the first load only.
     */
    private HashMap<String, Object> requestParam;

    /**
     * Copy of the "headers" argument map, sent as extra request headers on the first load only.
     */
    private HashMap<String, String> header;
    /** 当前加载的页面地址(页面开始加载时记下, 供 JS 接口判断来源) */
    private volatile String pageUrl;

    @BindView(R.id.webView)
    WebView mWebView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.viewDivide)
    View viewDivide;
    @BindView(R.id.viewPlaceholder)
    View viewPlaceholder;
    @BindView(R.id.webProgress)
    ProgressBar webProgress;

    /**
     * Gallery and camera codes; any other request code in onActivityResult goes to payManager.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 1;
    private static final int REQUEST_CODE_TAKE_PIC = 2;

    // 选择照片/拍照回调
    public ValueCallback<Uri[]> mFilePathCallbacks;

    /**
     * Single-Uri callback filled by the legacy openFileChooser overloads; mFilePathCallbacks is
     * its array form for onShowFileChooser.
     */
    private ValueCallback<Uri> mFilePathCallback;
    // 拍照的图片临时URI
    private Uri cameraUri;

    /**
     * Camera output file set by opeCamera and read back when REQUEST_CODE_TAKE_PIC returns.
     */
    private File tempFile;
    private final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");

    @Override
    public int getLayoutId() {
        return R.layout.tfw_fra_web;
    }

    /**
     * 初始话Toolbar
     */
    private void initToolbar() {
        setActionBar(toolbar);
        getActionBar().setDisplayShowTitleEnabled(false);
        // The up arrow makes android.R.id.home reach onOptionsItemSelected, where it walks the
        // page history back.
        getActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * 在url后面拼接请求参数
     *
     * @return 拼接后的url
     */
    private String initUrl() {
        if (requestParam == null || requestParam.isEmpty()) {
            return mUrl;
        }
        if (mUrl.contains("=")) {
            mUrl += "&" + UrlParamUtil.toQueryString(requestParam);
        } else if (mUrl.contains("?") && !mUrl.contains("=")) {
            mUrl += UrlParamUtil.toQueryString(requestParam);
        } else {
            mUrl += "?" + UrlParamUtil.toQueryString(requestParam);
        }
        return mUrl;
    }

    private void manageToolbar() {
        // Translucent keeps the toolbar but makes its background invisible; mutate() gives this
        // toolbar its own drawable state, so the alpha does not reach other users of the same
        // drawable.
        if (isTranslucentToolbar) {
            viewDivide.setVisibility(View.GONE);
            viewPlaceholder.setVisibility(View.GONE);
            toolbar.getBackground().mutate().setAlpha(0);
        }
        // Hiding removes both the toolbar view and the action bar; if both flags are set, this
        // branch decides the result.
        if (isHideToolbar) {
            viewDivide.setVisibility(View.GONE);
            viewPlaceholder.setVisibility(View.GONE);
            toolbar.setVisibility(View.GONE);
            getActionBar().hide();
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initToolbar();
        Bundle bundle = getArguments();
        if (bundle != null) {
            mUrl = bundle.getString("url");
            mHtmlData = bundle.getString("htmlData");
            mTitle = bundle.getString("title");
            Serializable serializable = bundle.getSerializable("headers");
            // instanceof already rejects null; the map is copied and its values are assumed to be
            // strings.
            if (serializable != null && serializable instanceof HashMap) {
                header = new HashMap<>();
                header.putAll((HashMap<String, String>) serializable);
            }
            serializable = bundle.getSerializable("body");
            if (serializable != null && serializable instanceof HashMap) {
                requestParam = new HashMap<>();
                requestParam.putAll((HashMap<String, Object>) serializable);
            }
            isLoadDataWithBaseURL = bundle.getBoolean("isLoadDataWithBaseURL", false);
            isHideToolbar = bundle.getBoolean("isHideToolbar", false);
            isTranslucentToolbar = bundle.getBoolean("isTranslucentToolbar", false);
        }
        if (!TextUtils.isEmpty(mTitle)) {
            setTitle(mTitle);
        }
        confing();
        webProgress.setMax(100);
        webProgress.setProgress(0);
        if (!TextUtils.isEmpty(mUrl)) {
            if (header != null && !header.isEmpty()) {
                mWebView.loadUrl(initUrl(), header);
            } else {
                mWebView.loadUrl(initUrl());
            }
        } else if (!TextUtils.isEmpty(mHtmlData)) {
            if (isLoadDataWithBaseURL) {
                // A null base URL means the inline HTML has no origin to resolve relative links
                // against.
                mWebView.loadDataWithBaseURL(null, mHtmlData, "text/html", "UTF-8", null);
            } else {
                mWebView.loadData(mHtmlData, "text/html", "UTF-8");
            }
        }
        manageToolbar();
        initPayManager();
    }

    /**
     * Sets the window alpha of the given activity; 1 is fully opaque and 0 fully transparent.
     */
    public void backgroundAlpha(Activity bgAlpha, float bgAlphaFloat) {
        WindowManager.LayoutParams lp = bgAlpha.getWindow().getAttributes();
        lp.alpha = bgAlphaFloat;
        bgAlpha.getWindow().setAttributes(lp);
    }

    /**
     * Registers one handler per payment channel; if a registration throws, the handlers after it
     * are skipped and the page still loads.
     */
    public void initPayManager() {
        payManager = new PayManager(getContext(), false);
        try {
            payManager.registerHandler(new AlipayPayment());
            payManager.registerHandler(new WechatPayChannel("YOUR_WECHAT_APP_ID"));
            payManager.registerHandler(new UPPayChannel());
            payManager.registerHandler(new UPPaySEChannel());
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    public void confing() {
        // Access to content URIs is allowed, but file URLs cannot read other file URLs or other
        // origins.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mWebView.getSettings().setAllowContentAccess(true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets secure pages load some insecure subresources.
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
            mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mWebView.getSettings()
                    .setMediaPlaybackRequiresUserGesture(false);
        }

        mWebView.setHorizontalScrollBarEnabled(true);
        mWebView.setVerticalScrollBarEnabled(false);
        // Script and DOM storage are needed by pages that use the "tf56" bridge.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setAppCacheEnabled(true);

        mWebView.getSettings().setUseWideViewPort(false);
        mWebView.getSettings().setSupportMultipleWindows(false);
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.getSettings().setDisplayZoomControls(false);

        CookieManager.getInstance().setAcceptCookie(true);
        mWebView.setWebViewClient(new WebViewClientImpl());
        mWebView.setWebChromeClient(new FileChooserChromeClient());
        // Asking for focus on each touch lets page inputs take the keyboard; returning false
        // leaves the touch to the WebView itself.
        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (null != mWebView) {
                    mWebView.requestFocus();
                }
                return false;
            }
        });
        // Methods of JsBridge become window.tf56 in every loaded page.
        mWebView.addJavascriptInterface(new JsBridge(), "tf56");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Older system WebViews add these three interfaces themselves; removing them leaves
            // "tf56" as the only bridge object added here.
            mWebView.removeJavascriptInterface("accessibilityTraversal");
            mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
            mWebView.removeJavascriptInterface("accessibility");
        }
    }

    private class WebViewClientImpl extends WebViewClient {

        private AlertDialog alertDialog;

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            // mWebView is null after onDestroy, and a late callback must not touch it.
            if (null == mWebView) return;
            if (mWebView.canGoBack() || TextUtils.isEmpty(mTitle)) {
                if (!TextUtils.isEmpty(webView.getTitle()))
                    setTitle(webView.getTitle());
            } else {
                setTitle(mTitle);
            }
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            super.onPageStarted(webView, url, bitmap);
            // Set when loading starts, so bridge calls made while the new page loads are checked
            // against its address.
            pageUrl = url;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            if (url.contains("tel:")) {
                DialogUtil2.createConfirmDialog(getContext(), "拨打电话", "是否拨打电话" + url.replace("tel:", "") + "?", "是", "否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse(url));
                        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                            startActivity(intent);
                        }
                    }
                }).show();
                return true;
            }
            if (payManager.handleUrl(getActivity(), view, url)) {
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    private class FileChooserChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // 根据加载程度更新进度条，加载到90%及以上时隐藏进度条
            if (newProgress >= 90) {
                if (webProgress != null && webProgress.getVisibility() == View.VISIBLE) {
                    webProgress.setVisibility(View.GONE);
                }
            } else if (newProgress < 90) {
                if (webProgress != null && webProgress.getVisibility() == View.GONE) {
                    webProgress.setVisibility(View.VISIBLE);
                }
                if (webProgress != null) {
                    webProgress.setProgress(newProgress);
                }
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (TextUtils.isEmpty(mTitle))
                setTitle(title);
        }

        @Override
        public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            mFilePathCallbacks = filePathCallback;
            openFileChooserDialog();
            return true;
        }

        // 旧版文件选择回调
        public void openFileChooser(ValueCallback<Uri> callback) {
            mFilePathCallback = callback;
            openFileChooserDialog();
        }

        public void openFileChooser(ValueCallback callback, String acceptType) {
            mFilePathCallback = callback;
            openFileChooserDialog();
        }

        public void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
            mFilePathCallback = callback;
            openFileChooserDialog();
        }
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        if (requestCode != 1 || mFilePathCallbacks == null) {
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
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_CANCELED) {
            cancelCallback();
        }
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_TAKE_PIC) {
            PHOTO_DIR.mkdirs();// 创建照片的存储目录
            // For a rotated photo, decodes it at inSampleSize 8 (a 4000x3000 shot becomes
            // 500x375), rotates it and overwrites tempFile, so the page gets an upright, smaller
            // image.
            int degree = ImageUtil.readPictureDegree(tempFile.getAbsolutePath());
            if (degree != 0) {
                // 缩放图片，以免太大
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inSampleSize = 8;
                Bitmap bitmap = BitmapFactory.decodeFile(tempFile.getAbsolutePath(), opts);
                ImageUtil.saveBitmapToFile(ImageUtil.rotateBitmap(degree, bitmap), tempFile);
            }
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From API 24 the file is shared through FileProvider with the
                // "<package>.provider" authority, the same one opeCamera uses.
                uri = FileProvider.getUriForFile(getCurrContext(), getActivity().getPackageName() + ".provider", tempFile);
            } else {
                uri = Uri.fromFile(tempFile);
            }
            // The array callback is answered first; the single-Uri one only when no array callback
            // is pending.
            if (mFilePathCallbacks != null) {
                mFilePathCallbacks.onReceiveValue(new Uri[]{uri});
                mFilePathCallbacks = null;
            } else if (mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(uri);
                mFilePathCallback = null;
            }
        } else if (requestCode == REQUEST_CODE_PICK_IMAGE) {
            if (null == mFilePathCallback && null == mFilePathCallbacks) {
                return;
            }

            // Null when the picker returned no intent; the single-Uri callback then gets null.
            Uri result = data == null || resultCode != getActivity().RESULT_OK ? null : data.getData();

            if (mFilePathCallbacks != null) {
                if (data == null) {
                    // With no intent data, the camera Uri from the last opeCamera call is
                    // delivered instead.
                    mFilePathCallbacks.onReceiveValue(new Uri[]{cameraUri});
                    mFilePathCallbacks = null;
                } else {
                    onActivityResultAboveL(requestCode, resultCode, data);
                }
            } else if (mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(result);
                mFilePathCallback = null;
            }
        }else {
            // Other request codes come from payment activities, which PayManager interprets.
            if(payManager != null) {
                payManager.onActivityResult(requestCode,resultCode,data);
            }

        }
    }

    /**
     * Answers both pending callbacks with null and clears them, so the page input can be used
     * again and no callback is answered twice.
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.errorStateButton:
                // The error-state button reloads the current page.
                mWebView.reload();
                break;
        }
    }

    @Override
    public int inflateActivityContentView() {
        return R.layout.tfw_comm_ui_fra_container_no_toolbar;
    }

    @Override
    public boolean onBackPressed() {
        // Back walks the page history first and leaves the screen only when there is none.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onBackPressed();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                    return true;
                }
                // With no history, closes the hosting activity and still passes the item on to
                // super.
                finishActivity();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        // Setting mWebView to null makes later callbacks (onPageFinished, onTouch,
        // clearWebviewHistory) skip the destroyed view.
        if (mWebView != null) {
            mWebView.setOnTouchListener(null);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // WebView.onPause pauses processing such as animations and geolocation while the fragment
        // is paused.
        mWebView.onPause();
    }

    @Override
    public void onResume() {
        // The WebView resumes before the base class, the reverse of onPause.
        mWebView.onResume();
        super.onResume();
    }

    private void openFileChooserDialog() {
        // Each choice must end in a callback answer: gallery and camera answer through
        // onActivityResult, and cancel answers null at once.
        TFWPictureSelectDialog
                .show(this, new TFWPictureSelectDialog.SelectListener() {
                    @Override
                    public void onPicture(TFWBaseDialogFragment dialog) {
                        openPictures();
                    }

                    @Override
                    public void onCancel(TFWBaseDialogFragment dialog) {
                        cancelCallback();
                        dialog.dismissAllowingStateLoss();
                    }

                    @Override
                    public void onCamera(TFWBaseDialogFragment dialog) {
                        opeCamera();
                    }
                });
    }

    private void openPictures() {
        // The resolve check avoids starting an intent that no app can handle, which would throw
        // ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // 判断系统中是否有处理该 Intent 的 Activity
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
        } else {
            ToastUtil.showToast("没找到可用的相机程序");
        }
    }

    private void opeCamera() {
        final File dir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "MyApp");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Named "IMG_<current millis>.jpg" under the public Pictures folder; tempFile and
        // cameraUri are set before launch because onActivityResult reads both.
        final File newFile = new File(dir + File.separator + "IMG_"
                + String.valueOf(System.currentTimeMillis()) + ".jpg");
        tempFile = newFile;
        // 兼容低版本，当SDK>=24，使用FileProvider
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            cameraUri = Uri.fromFile(newFile);
        } else {
            cameraUri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".provider", newFile);
        }

        final Intent cameraIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the full image to that Uri, so the result intent may
        // carry no data.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(cameraIntent, REQUEST_CODE_TAKE_PIC);
    }

    /**
     * Builds and starts the launcher that opens this page.
     */
    public static void openWeb(@NonNull WebLauncher.Builder builder) {
        builder.build().start();
    }

    /**
     * 执行JavaScript
     *
     * @param script 要执行的脚本
     */
    public void executeJS(final String script) {
        final Activity activity = getActivity();
        if (script == null || script.length() == 0 || activity == null || activity.isFinishing()) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl("javascript:" + script);
            }
        });
    }

    /**
     * Bridge methods run on a WebView background thread, not the main thread; that is why
     * clearWebviewHistory posts its work to the view.
     */
    class JsBridge {

        @JavascriptInterface
        public void htmlSetTitle(String title) {
            setTitle(title);
        }

        @JavascriptInterface
        public String htmlGetPartyid() {
            // Returns the party id only when the current page passes isOwnPage; other pages get
            // null.
            return H5Urls.isOwnPage(pageUrl) ? UserPrefs.getPartyId() : null;
        }
        @JavascriptInterface
        public String getAppStoken() {
            // Same page check as htmlGetPartyid, for the login token.
            return H5Urls.isOwnPage(pageUrl) ? UserPrefs.getToken() : null;
        }
        @JavascriptInterface
        public String getWalletClientDfp() {
            // The fingerprint is computed before the page check; null is returned when either
            // fails.
            FingerPrintData fingerPrintData = FRMS.getInstance().getSyncFingerPrint(getContext());
            return fingerPrintData != null && H5Urls.isOwnPage(pageUrl) ? fingerPrintData.getFingerPrint() : null;
        }
        @JavascriptInterface
        public String supportPayType(String strtype) {
            if (payManager == null) {
                return null;
            }
            PayType type = null;
            if (strtype.equals("alipay")) {
                type = PayType.PAY_TYPE_ALIPAY;
            }
                if (strtype.equals("unionpay")) {
                    type = PayType.PAY_TYPE_UPPAY;
            }
                if (strtype.equals("androidpay")) {
                    type = PayType.PAY_TYPE_ANDROIDPAY;
            }
                if (strtype.equals("wxpay")) {
                    type = PayType.PAY_TYPE_WECHAT;
            }
                if (strtype.equals("alipayUrl")) {
                    type = PayType.PAY_TYPE_ALIPAY_URL;
            }
            if (type != null) {
                Object obj = payManager.isPayTypeSupported(type);
                Map<String, String> m = new HashMap<>();
                if (obj instanceof Boolean) {
                    m.put("result", String.valueOf(obj));
                } else if (obj instanceof Map) {
                    Map<String, String> bank = (Map<String, String>) obj;
                    if (bank == null || bank.isEmpty()) {
                        m.put("result", "false");
                    } else {
                        m.put("name", bank.get("name"));
                        m.put("code", bank.get("type"));
                    }
                }
                return new JSONObject(m).toString();
            }
            return null;
        }

        @JavascriptInterface
        public void appWxPay(String body) {
            if (payManager != null) {
                // The body is passed as the order payload; both callbacks are empty, so the page
                // gets no result through the bridge.
                payManager.pay(getActivity(), PayType.PAY_TYPE_WECHAT, body, new PayCallback() {
                    @Override
                    public void onSuccess(PayType payType, String s) {
                    }

                    @Override
                    public void onFailure(PayType payType, String s) {
                    }
                });
            }
        }

        @JavascriptInterface
        public void appAlipay(String body) {
            if (payManager != null) {
                payManager.pay(getActivity(), PayType.PAY_TYPE_ALIPAY, body, new PayCallback() {
                    @Override
                    public void onSuccess(PayType payType, String s) {
                    }

                    @Override
                    public void onFailure(PayType payType, String s) {
                    }
                });
            }
        }

        @JavascriptInterface
        public String getAppIdentity() {
            // A fixed identity string, the same for every page.
            return "1004001";
        }

        @JavascriptInterface
        public String showH5Header() {
            // Always tells the page to show its own header.
            return "show";
        }

        @JavascriptInterface
        public void clearWebviewHistory() {
            // The captured reference keeps the post valid even if mWebView is set to null between
            // the check and the run.
            final WebView webView = mWebView;
            if (webView != null) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.clearHistory();
                    }
                });
            }
        }
        @JavascriptInterface
        public void finishPage() {
          // Lets page script close the hosting activity.
          finishActivity();
        }

    }

    public void setPlatformType(final String platformType){
        // new Handler() binds to the calling thread's Looper; after 1000 ms the page function
        // cameraResult gets the value, quoted by JSONObject.quote so embedded quotes stay inside
        // the string literal.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl("javascript: cameraResult("+JSONObject.quote(platformType.toString())+")");
            }
        },1000);
    }
}
