/*
 * A clickable text span that opens its URL in CommonWebViewActivity, passing a title along when
 * one is set.
 */
package com.draleno.transfarwallet.ui.bankcard;

import android.app.Activity;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.draleno.transfarwallet.base.CommonWebViewActivity;

public class WebLinkSpan extends ClickableSpan {

    private String url;
    private String title;
    private Activity activity;

    public WebLinkSpan(Activity activity, String title, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(View view) {

        // Without an activity or a URL a click does nothing.
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }

        // An empty title uses the overload that takes none.
        if (TextUtils.isEmpty(this.title)) {
            CommonWebViewActivity.show(activity, false, url);
        } else {
            CommonWebViewActivity.show(activity, false, url, this.title);
        }
    }
}
