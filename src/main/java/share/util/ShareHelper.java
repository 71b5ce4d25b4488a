/*
 * Shares plain text by building an ACTION_SEND intent bound to one client package and reports
 * progress through an optional UMShareListener. The four public methods differ only in the
 * SHARE_MEDIA value and the package they pass to share. share first checks that the package can
 * handle the intent and only then announces onStart. It then starts the activity and reports
 * onResult, or onError if the start fails.
 */
package share.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 网页分享: 把标题、内容与链接交给微信/QQ 的分享页, 结果经 UMShareListener 回报.
 * 未安装对应客户端时回报 onError.
 */
public class ShareHelper {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    public static void shareToWechat(Activity activity, String url, String imageUrl, String text, String title, UMShareListener listener) {
        share(activity, SHARE_MEDIA.WEIXIN, WECHAT_PACKAGE, url, imageUrl, text, title, listener);
    }

    public static void shareToWechatCircle(Activity activity, String url, String imageUrl, String text, String title, UMShareListener listener) {
        share(activity, SHARE_MEDIA.WEIXIN_CIRCLE, WECHAT_PACKAGE, url, imageUrl, text, title, listener);
    }

    public static void shareToQQ(Activity activity, String url, String imageUrl, String text, String title, UMShareListener listener) {
        share(activity, SHARE_MEDIA.QQ, QQ_PACKAGE, url, imageUrl, text, title, listener);
    }

    public static void shareToQzone(Activity activity, String url, String imageUrl, String text, String title, UMShareListener listener) {
        share(activity, SHARE_MEDIA.QZONE, QQ_PACKAGE, url, imageUrl, text, title, listener);
    }

    private static void share(Activity activity, SHARE_MEDIA media, String targetPackage, String url, String imageUrl,
                              String text, String title, UMShareListener listener) {
        if (activity == null) {
            return;
        }
        // The shared text is the text, a newline, then the url, and either part is left out when
        // empty. For example, text "hi" and url "u" give "hi\nu", the url alone gives "u", and
        // both empty give an empty string.
        StringBuilder content = new StringBuilder();
        if (!TextUtils.isEmpty(text)) {
            content.append(text);
        }
        if (!TextUtils.isEmpty(url)) {
            if (content.length() > 0) {
                content.append('\n');
            }
            content.append(url);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Pinning the package means no chooser appears, and if that app is absent the intent
        // resolves to nothing.
        intent.setPackage(targetPackage);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TITLE, title);
        intent.putExtra(Intent.EXTRA_TEXT, content.toString());
        // Checked before onStart, so a missing app is reported only through onError and never as a
        // start without a result.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            if (listener != null) {
                // The message names the app by comparing against the WeChat package, so every
                // other package is reported as QQ.
                listener.onError(media, new Throwable("未安装" + (WECHAT_PACKAGE.equals(targetPackage) ? "微信" : "QQ")));
            }
            return;
        }
        if (listener != null) {
            listener.onStart(media);
        }
        try {
            activity.startActivity(intent);
            if (listener != null) {
                // onResult here means only that the activity was launched, not that the user
                // finished sharing.
                listener.onResult(media);
            }
        } catch (ActivityNotFoundException e) {
            // If startActivity still finds no handler, the listener gets onError after onStart and
            // never gets onResult.
            if (listener != null) {
                listener.onError(media, e);
            }
        }
    }
}
