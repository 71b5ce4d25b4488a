/*
 * Routes payment requests from Android code and from web pages to per-type PayHandler
 * implementations, and reports outcomes back to page JavaScript. Handlers are stored in a map
 * keyed by their PayType, and pay() looks them up there, except for the Alipay-URL type, which it
 * launches directly. Pages reach it by navigating to tf56: URLs, which handleUrlWithTarget parses
 * into supportPayType, doPay and doUnionPay actions, or through the PayJsInterface object injected
 * under the name tf56. Replies go back as JSBridgeCB(name, json) calls through the target last
 * passed to handleUrlWithTarget, so that method must have run before any reply can be delivered.
 */
package com.draleno.pay.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayManager {

    /**
     * Holds at most one handler per PayType; registering a second handler of the same type
     * replaces the first.
     */
    private Map<PayType, PayHandler> handlers;
    private Context context;
    private boolean testMode;
    /**
     * Assigned on every handleUrlWithTarget call and read by callJsCallback; while it is null,
     * every reply is dropped.
     */
    private JsWebTarget webBridge;
    /**
     * Created with no Looper argument, so it posts to the thread that constructed this manager,
     * and that thread must have a Looper.
     */
    private Handler mainHandler = new Handler();

    /**
     * Leaves testMode false, so every handler registered with this manager is initialised with
     * testMode false.
     */
    public PayManager(Context context) {
        this.context = context;
        handlers = new HashMap<>();
    }

    /**
     * Initialises the handler with this manager's context and testMode before storing it, so the
     * map never holds an uninitialised handler; a null handler is ignored.
     */
    public void registerHandler(@NonNull PayHandler payHandler) {
        if (payHandler == null) {
            return;
        }
        payHandler.init(context, testMode);
        handlers.put(payHandler.getPayType(), payHandler);
    }

    /**
     * 初始化
     *
     * @param context
     * @param testMode 是否为测试模式，true 为测试环境，false 为生产环境
     */
    public PayManager(Context context, boolean testMode) {
        this.context = context;
        // testMode is only assigned in the constructors and is read at registration, so every
        // handler of this manager sees the same value.
        this.testMode = testMode;
        handlers = new HashMap<>();
    }

    /**
     * 向webview中注入jsapi
     *
     * @param activity
     * @param webView
     */
    public void injectBridge(@NonNull Activity activity, @NonNull WebView webView) {
        // A null WebView is skipped. The wrapper here only exposes PayJsInterface and is not
        // stored as webBridge, so JS replies still depend on handleUrl being called.
        if (webView != null) {
            WebViewBridge bridge = new WebViewBridge(webView);
            PayJsInterface jsInterface = new PayJsInterface(activity);
            bridge.addJsInterface(jsInterface, "tf56");
        }
    }

    /***
     * 注入js能力的对象
     * @param activity
     * @param webTarget
     */
    public void injectTarget(@NonNull Activity activity, @NonNull JsWebTarget webTarget) {
        // The target is not stored, so it gets no JSBridgeCB replies unless it is also passed to
        // handleUrlWithTarget.
        if (webTarget != null) {
            PayJsInterface jsInterface = new PayJsInterface(activity);
            webTarget.addJsInterface(jsInterface, "tf56");
        }
    }

    /**
     * 处理不正确的重定向到自定义scheme的url
     *
     * @param activity
     * @param webView
     * @param url
     */
    public boolean handleUrl(@NonNull Activity activity, @NonNull WebView webView, @NonNull String url) {
        // Wraps the WebView so that both the URL handling and any later JS replies go through the
        // same JsWebTarget path.
        WebViewBridge bridge = new WebViewBridge(webView);
        return handleUrlWithTarget(activity, bridge, url);
    }

    /**
     * 处理不正确的重定向到自定义scheme的url
     *
     * @param activity
     * @param webTarget
     * @param url
     */
    public boolean handleUrlWithTarget(@NonNull Activity activity, @NonNull JsWebTarget webTarget, @NonNull String url) {
        // Returns true when the URL was consumed here and should not be loaded, and false to let
        // loading continue. Null arguments, and any exception during parsing or launching, give
        // false.
        if (activity == null || webTarget == null || url == null) {
            return false;
        }
        // Stored before parsing, so every reply this URL triggers goes to this target, including
        // outcomes a handler reports later.
        webBridge = webTarget;
        try {
            Uri uri = Uri.parse(url);
            // tf56 URLs carry three query parameters: action, data (a JSON object) and callback
            // (the JS callback name). For example, action=doPay, data={"tn":"123","type":"alipay"}
            // and callback=cb1 pays tn 123 through the Alipay handler and replies to cb1. A tf56
            // URL with an unknown action falls through to false.
            if (uri != null && "tf56".equals(uri.getScheme())) {
                String action = uri.getQueryParameter("action");
                String params = uri.getQueryParameter("data");
                String cbName = uri.getQueryParameter("callback");
                // A missing or malformed data parameter throws here and ends in one of the catch
                // blocks, so the method returns false.
                JSONObject paramsObj = new JSONObject(params);
                if ("supportPayType".equals(action)) {
                    String type = paramsObj.getString("type");
                    // Each supportPayType request gets exactly one reply. An unrecognised type
                    // answers {"result":"false"} without consulting any handler.
                    switch (type) {
                        case "alipay":
                            replySupport(activity, cbName, PayType.PAY_TYPE_ALIPAY);
                            break;

                        case "wxpay":
                            replySupport(activity, cbName, PayType.PAY_TYPE_WECHAT);
                            break;

                        case "wxminipay":
                            replySupport(activity, cbName, PayType.PAY_TYPE_WECHAT_MINI);
                            break;

                        case "alipayUrl":
                            replySupport(activity, cbName, PayType.PAY_TYPE_ALIPAY_URL);
                            break;

                        case "unionpay":
                            replySupport(activity, cbName, PayType.PAY_TYPE_UPPAY);
                            break;

                        case "androidPay":
                            replySupport(activity, cbName, PayType.PAY_TYPE_ANDROIDPAY);
                            break;

                        default:
                            Map<String, String> rsp = new HashMap<>();
                            rsp.put("result", "false");
                            callJsCallback(activity, cbName, new JSONObject(rsp).toString());
                            break;
                    }
                    return true;
                } else if ("doUnionPay".equals(action)) {
                    // doUnionPay always goes to the UnionPay handler and reads only tn.
                    String tn = paramsObj.getString("tn");
                    payAndReport(activity, PayType.PAY_TYPE_UPPAY, tn, cbName);
                    return true;
                } else if ("doPay".equals(action)) {
                    String tn = paramsObj.getString("tn");
                    String type = paramsObj.getString("type");
                    // A type string that matches none of these starts no payment and sends no
                    // reply, yet the URL is still reported as consumed.
                    if (type.equals("alipay")) {
                        payAndReport(activity, PayType.PAY_TYPE_ALIPAY, tn, cbName);
                    } else if (type.equals("unionpay")) {
                        payAndReport(activity, PayType.PAY_TYPE_UPPAY, tn, cbName);
                    } else if (type.equals("androidpay")) {
                        payAndReport(activity, PayType.PAY_TYPE_ANDROIDPAY, tn, cbName);
                    } else if (type.equals("wxpay")) {
                        payAndReport(activity, PayType.PAY_TYPE_WECHAT, tn, cbName);
                    } else if (type.equals("wxminipay")) {
                        payAndReport(activity, PayType.PAY_TYPE_WECHAT_MINI, tn, cbName);
                    } else if (type.equals("alipayUrl")) {
                        payAndReport(activity, PayType.PAY_TYPE_ALIPAY_URL, tn, cbName);
                    }
                    return true;
                }
            } else if (uri != null && "upwrp".equals(uri.getScheme())) {
                // 银联的url
                Uri parse = Uri.parse(url);
                // The whole URL is handed to whatever app handles the upwrp scheme. If no app
                // does, the exception reaches the outer catch and the method returns false.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            } else if (uri != null && ("alipays".equals(uri.getScheme()) || "alipay".equals(uri.getScheme()))) {
                try {
                    // If no app resolves the Alipay scheme, startActivity throws and the user is
                    // offered the Alipay download page instead. The URL counts as consumed in both
                    // cases.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception error) {
                    new AlertDialog.Builder(activity)
                            .setMessage("未检测到支付宝客户端，请安装后重试。")
                            .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                // Anonymous classes take no constructor arguments, so
                                // withActivity() stores the activity and returns the listener for
                                // chaining.
                                private Activity activity;

                                DialogInterface.OnClickListener withActivity(Activity activity) {
                                    this.activity = activity;
                                    return this;
                                }

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Uri uri = Uri.parse("https://d.alipay.com");
                                    this.activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                                }
                            }.withActivity(activity)).setNegativeButton("取消", null).show();
                }
                return true;
            } else {
                return false;
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Starts a payment and echoes its outcome to the JS callback tag as {"result":"true"} or
     * {"result":"false"}. Once pay() returns, it also always sends an immediate {"result":"true"},
     * so the page can get two calls on the same callback name. A handler that reports
     * synchronously, like the Alipay-URL path, has its outcome sent before that acknowledgement.
     * With no handler for the type, only the acknowledgement is sent.
     */
    private void payAndReport(@NonNull Activity activity, @NonNull PayType type, @NonNull String tn, @NonNull String tag) {
        pay(activity, type, tn, new PayCallback() {
            private Activity activity;
            private String tag;

            // bind() copies the activity and tag into the anonymous callback, which cannot take
            // constructor arguments.
            PayCallback bind(Activity activity, String tag) {
                this.activity = activity;
                this.tag = tag;
                return this;
            }

            @Override
            public void onSuccess(PayType payType, String payInfo) {
                Map<String, String> rsp = new HashMap<>();
                rsp.put("result", "true");
                String js = new JSONObject(rsp).toString();
                callJsCallback(activity, tag, js);
            }

            @Override
            public void onFailure(PayType payType, String payInfo) {
                Map<String, String> rsp = new HashMap<>();
                rsp.put("result", "false");
                String js = new JSONObject(rsp).toString();
                callJsCallback(activity, tag, js);
            }
        }.bind(activity, tag));

        // 立即通知页面已发起支付
        Map<String, String> rsp = new HashMap<>();
        rsp.put("result", "true");
        callJsCallback(activity, tag, new JSONObject(rsp).toString());

    }

    /**
     * 调用支付
     *
     * @param activity
     * @param payMsg
     */
    public void pay(@NonNull Activity activity, @NonNull PayType type, @NonNull String payMsg, PayCallback callback) {
        // The Alipay-URL type bypasses the handler map: payMsg is appended as given after url= and
        // opened in the Alipay app. Here onSuccess means only that the app was launched, not that
        // the payment finished.
        if (type == PayType.PAY_TYPE_ALIPAY_URL) {
            try {
                Intent http = new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startapp?appId=20000067&url=" + payMsg));
                http.addCategory(Intent.CATEGORY_BROWSABLE);
                http.setComponent(null);
                activity.startActivity(http);
                if (callback != null) {
                    callback.onSuccess(type, "成功");
                }
            } catch (Exception error) {
                // Any launch exception shows the install prompt and then reports onFailure.
                new AlertDialog.Builder(activity)
                        .setMessage("未检测到支付宝客户端，请安装后重试。")
                        .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                            private Activity activity;

                            DialogInterface.OnClickListener withActivity(Activity activity) {
                                this.activity = activity;
                                return this;
                            }

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Uri uri = Uri.parse("https://d.alipay.com");
                                this.activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                            }
                        }.withActivity(activity)).setNegativeButton("取消", null).show();
                if (callback != null) {
                    callback.onFailure(type, "失败");
                }
            }
        } else {
            // For types with no registered handler, the callback is never invoked.
            if (handlers.containsKey(type)) {
                PayHandler handler = handlers.get(type);
                if (handler != null) {
                    handler.pay(activity, payMsg, callback);
                }
            }
        }
    }

    /**
     * 该方法需要在对应的activity中进行调用
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every registered handler sees every activity result, so each one must ignore request
        // codes it did not start.
        for (PayType type : handlers.keySet()) {
            PayHandler handler = handlers.get(type);
            if (handler != null) {
                handler.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * 根据支付类型返回一个bool值,表示当前手机是否支持该支付类型
     *
     * @param payType
     */
    public Object isPayTypeSupported(@NonNull PayType payType) {
        // Returns a Boolean for the Alipay-URL type and for unregistered types. For other types it
        // returns whatever the handler's getPayInfo() gives, which replySupport reads as a Boolean
        // or a Map.
        if (payType == PayType.PAY_TYPE_ALIPAY_URL) {
            Uri uri = Uri.parse("alipays://platformapi/startApp");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // True when some installed activity resolves the alipays: scheme.
            return intent.resolveActivity(context.getPackageManager()) != null;
        }
        if (handlers.containsKey(payType)) {
            PayHandler handler = handlers.get(payType);
            if (handler != null) {
                Object result = handler.getPayInfo();
                return result;
            }
        }
        return false;
    }


    /**
     * 回复JS是否支持当前支付
     *
     * @param activity
     * @param webCbName
     * @param payType
     */
    private void replySupport(Activity activity, String webCbName, PayType payType) {
        // The reply's shape depends on the runtime type. Boolean true gives {"result":"true"}, and
        // a Map with name N and type T gives {"name":N,"code":T}. An empty Map gives
        // {"result":"false"}, and null or any other type gives {}.
        Object behaviour = isPayTypeSupported(payType);
        Map reply = new HashMap<>();
        if (behaviour instanceof Boolean) {
            reply.put("result", String.valueOf(behaviour));
        } else if (behaviour instanceof Map) {
            Map map = (Map) behaviour;
            if (map != null && !map.isEmpty()) {
                reply.put("name", map.get("name"));
                reply.put("code", map.get("type"));
            } else {
                reply.put("result", "false");
            }
        }
        callJsCallback(activity, webCbName, new JSONObject(reply).toString());
    }

    /**
     * 在主线程回调js
     *
     * @param activity
     * @param webCbName
     * @param js
     */
    private void callJsCallback(Activity activity, String webCbName, String js) {
        // Replies are dropped when no target has been recorded or the activity is null. While the
        // activity is finishing, nothing is posted either.
        if (webBridge == null || activity == null) {
            return;
        }
        // For callback cb1 and js {"result":"true"}, this yields
        // JSBridgeCB('cb1','{"result":"true"}'). Escaping keeps a quote inside either value from
        // closing its JS string literal.
        final String script = "JSBridgeCB('" + escapeJs(webCbName) + "','" + escapeJs(js) + "')";
        if (script == null || script.length() == 0) {
            return;
        }
        if (!activity.isFinishing()) {
            // WebView calls belong on the UI thread; runOnUiThread runs the script at once when
            // already on it and posts it otherwise.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webBridge.loadUrl("javascript:" + script);
                }
            });
        }
    }

    /**
     * 转义单引号字符串中的反斜杠和单引号
     */
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first, because escaping quotes first would double the backslash
        // just added before each quote. For example, a'b\c becomes a\'b\\c.
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    public class PayJsInterface {
        private Activity activity;

        public PayJsInterface(@NonNull Activity activity) {
            this.activity = activity;
        }

        @JavascriptInterface
        public void appAlipay(String params) {
            if (activity == null) {
                return;
            }
            // params is passed as the handler's tn argument; with no Alipay handler registered,
            // this call does nothing.
            pay(activity, PayType.PAY_TYPE_ALIPAY, params, new PayCallback() {
                @Override
                public void onSuccess(PayType payType, String msg) {

                }

                @Override
                public void onFailure(PayType payType, String msg) {

                }
            });
        }

        @JavascriptInterface
        public void appWxPay(String params) {
            if (activity == null) {
                return;
            }
            pay(activity, PayType.PAY_TYPE_WECHAT, params, new PayCallback() {
                @Override
                public void onSuccess(PayType payType, String msg) {

                }

                @Override
                public void onFailure(PayType payType, String msg) {

                }
            });
        }

        @JavascriptInterface
        public void finishPage() {
            // WebView invokes JavascriptInterface methods on a background thread, so finish() is
            // posted through mainHandler to the thread that created this manager.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (activity != null) {
                        activity.finish();
                    }
                }
            });
        }
    }
}
