/*
 * Hosts a WebView page and lets the loaded page call back into the app through the activity, which
 * is registered as the JavaScript object "tf56". A subclass calls setWebView after its layout
 * holding R.id.webview is in place; this configures the WebView and loads either a URL or an
 * auto-submitting HTML form. MyWebViewClient shows the shared WaitingDialog and disables the
 * WebView while a page loads, records the page address in pageUrl, and clears both when loading
 * ends. The bridge methods run off the UI thread, so most of them post their view work through
 * mHandler or runOnUiThread.
 */
package com.draleno.transfarwallet.base;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.draleno.transfarwallet.R;
import com.draleno.uilib.dialog.WaitingDialog;
import com.bradeno.wallet.library.common.UserPrefs;
import com.bradeno.wallet.library.common.DialogUtil2;
import com.bradeno.wallet.library.h5.H5Urls;

import java.util.Timer;
import java.util.TimerTask;

/**
 * WebView 基础页面，向网页提供 "tf56" JavaScript 接口
 **/
public class BaseWebViewActivity extends BaseActivity {
    private static final String APP_FLAG = "webApp";
    private ProgressDialog progressDialog;
    /**
     * Created during activity construction on the main thread, so runnables posted here run on the
     * UI thread.
     */
    private Handler mHandler = new Handler();
    protected String index = "1";
    protected String infoFlag = "close";
    private LinearLayout layWebview = null;
    protected WebView webView;
    protected WaitingDialog processDlgAction=new WaitingDialog();
    /** 当前加载的页面地址(页面开始加载时记下, 供 JS 接口判断来源) */
    private volatile String pageUrl;

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            dismissDialog();
            webView.setEnabled(true);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // If the dialog is already up, for example from showLoadingDialogEX, only its text
            // changes, so a second dialog is not stacked on top.
            if(processDlgAction!=null&&processDlgAction.isShowing()){
                processDlgAction.setMessage("数据加载中，请稍后...");
            }else{
                processDlgAction.show(BaseWebViewActivity.this,"数据加载中，请稍后。。。");
            }
            // Input stays off until onPageFinished re-enables it.
            webView.setEnabled(false);
            pageUrl = url;
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            // 如果遇到的是电话号码的话
            if (url.contains("tel:")) {
                // Any address containing "tel:" is intercepted. For "tel:12345" the dialog asks
                // about 12345, and returning true stops the WebView from trying to load the tel:
                // address itself.
                DialogUtil2.createDialogWithDismissNegative(BaseWebViewActivity.this, "拨打电话", "是否拨打电话" + url.replace("tel:", "") + "?", "是", "否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent localIntent = new Intent();
                        localIntent.setAction("android.intent.action.DIAL");
                        localIntent.setData(Uri.parse(url));
                        // The DIAL intent starts only if some activity can handle it, so a device
                        // with no dialer does not throw here.
                        if (localIntent.resolveActivity(getPackageManager()) != null) {
                            startActivity(localIntent);
                        }
                    }
                }).show();
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }
    }

    @SuppressLint("JavascriptInterface")
    private void initWebView(String url, Boolean isDialog) {
        webView.requestFocus();

        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 不显示缩放工具
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportZoom(true);

        // Pages are always fetched from the network rather than the HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // 开启 database storage API 功能
        webSettings.setDatabaseEnabled(true);
        //开启应用缓存
        webSettings.setAppCacheEnabled(true);
        //开启 DOM 存储功能
        webSettings.setDomStorageEnabled(true);
        //开启定位功能
        webSettings.setGeolocationEnabled(true);
        webView.addJavascriptInterface(this, "tf56");

        // removeJavascriptInterface exists from API 11 onward; these three named objects are
        // dropped so that "tf56" is the bridge the page sees.
        if (Build.VERSION.SDK_INT >= 11) {
            webView.removeJavascriptInterface("accessibilityTraversal");
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
        }

        webView.setWebViewClient(new MyWebViewClient());
        WebChromeClient webChromeClient = new WebChromeClient();
        webView.setWebChromeClient(webChromeClient);
        //添加监听,按返回键继续后退
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is consumed only on key-down and only while the WebView has history;
                // returning false otherwise lets the activity handle back and close.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (webView.canGoBack()) {
                            webView.goBack();
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        // In this mode the url argument is HTML text, not an address. The script is injected only
        // if the text contains exactly "</body></html>"; otherwise it loads unchanged and the form
        // is not submitted.
        if (isDialog) {
            // 加载 HTML 内容，并在页面末尾自动提交第一个表单
            url = url.replace("</body></html>",
                    "<script>document.forms[0].submit();</script></body></html>");
            webView.loadDataWithBaseURL("file://", url, "text/html", "UTF-8",
                    "about:blank");
        } else {
            webView.loadUrl(url);
        }

    }

    public void setWebView(String url, boolean isDialog) {
        // Must run after the layout containing R.id.webview is set, or webView is null and
        // initWebView fails.
        webView = (WebView) findViewById(R.id.webview);

        initWebView(url, isDialog);
    }

    /**
     * 执行指定的JavaScript 事件
     */
    @JavascriptInterface
    public void doMethonNow(final String methon) {

        // Bridge calls arrive off the UI thread, so loadUrl is posted. The string runs as script
        // in the current page, and any exception is swallowed.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    webView.loadUrl("javascript:" + methon);
                } catch (Exception e) {
                }
            }
        });

    }

    /**
     * 获取token, 只给应用自己的页面
     */
    @JavascriptInterface
    public String getAppStoken() {

        // Returns the token only when H5Urls.isOwnPage accepts the address recorded at the last
        // page start; any other page gets null.
        return H5Urls.isOwnPage(pageUrl) ? UserPrefs.getToken() : null;
    }

    /**
     * webView 页面设置title
     */
    @JavascriptInterface
    public void htmlSetTitle(final String title) {
        // Posted because title and toolbar changes must happen on the UI thread. After the call,
        // the left button acts like back and the right close button finishes the activity.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                setTitle(title);
                setRightImg(R.mipmap.nav_close_btn);
                setToolbarClickListener(new ToolbarClickListener() {
                    @Override
                    public void onLeftClick() {
                        onBackPressed();
                    }

                    @Override
                    public void onRightClick() {
                        finish();
                    }
                });
            }
        });
    }

    /**
     * 用于WEb页面调起输入框
     */
    @JavascriptInterface
    public void showInputKey() {
        // Below API 14 this call does nothing.
        if (android.os.Build.VERSION.SDK_INT < 14)
            return;

        if (webView != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    webView.setFocusable(true);
                    webView.setFocusableInTouchMode(true);
                    webView.requestFocus();
                }
            });

            // The keyboard request waits about one second on a Timer thread, giving the posted
            // focus request time to take effect first.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                public void run() {
                    InputMethodManager inputManager = (InputMethodManager) webView
                            .getContext().getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                    if (inputManager != null)
                        inputManager.showSoftInput(webView, 0);
                }
            }, 1000);
        }
    }

    /**
     * 用于WEb页面调起输入框
     */
    @JavascriptInterface
    public void showInput(final View view) {
        // 供输入框调起键盘
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();

        // As in showInputKey, focus is requested first and the keyboard is asked for after a
        // delay, here 100 ms.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) view
                        .getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                if (inputManager != null)
                    inputManager.showSoftInput(view, 0);
            }
        }, 100);
    }

    /*
    *  显示加载进度框，取消时网页后退
    *
    * */
    @JavascriptInterface
    public void showLoadingDialogEX(final String msg){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Cancelling this dialog steps the WebView back one page when it has history; the
                // same dialog is dismissed by dismissDialog or at page finish.
                processDlgAction.show(BaseWebViewActivity.this,msg,  new WaitingDialog.CancelCallback() {
                    @Override
                    public void onCancelled() {
                        if(webView != null && webView.canGoBack()){
                            webView.goBack();
                        }
                    }
                });
            }
        });
    }

    /*
    *   关闭页面
     */
    @JavascriptInterface
    public void finishPage(){
        // Posted so finish runs on the UI thread rather than the bridge thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    /**
     * 加载进度框关闭
     */
    @JavascriptInterface
    public void dismissDialog() {
        // Called directly both from onPageFinished and from the page; it does nothing when the
        // dialog is not showing.
        if(processDlgAction!=null&&processDlgAction.isShowing()){
            processDlgAction.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // layWebview is set only if initView ran; detaching the WebView from it comes before the
        // WebView is torn down.
        if (layWebview != null) {
            webView.clearCache(true);
            layWebview.removeView(webView);
        }
        if (webView != null) {
            webView.clearCache(true);
            webView.removeAllViews();
            // Zoom controls are switched on before teardown, and destroy is delayed by the
            // zoom-controls timeout.
            webView.getSettings().setBuiltInZoomControls(true);
            long delayTime = ViewConfiguration.getZoomControlsTimeout();
            webView.setVisibility(View.GONE);
            // 等缩放控件超时后再销毁 WebView
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // An IllegalArgumentException from destroy is printed and not rethrown, so
                        // teardown does not crash the app.
                        webView.destroy();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }, delayTime);
        }
    }

    @Override
    public void initView() {
        // Keeps the container so onDestroy can detach the WebView from it.
        layWebview = (LinearLayout) findViewById(R.id.lay_webview);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
