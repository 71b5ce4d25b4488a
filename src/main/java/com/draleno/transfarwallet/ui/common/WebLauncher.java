/*
 * Collects options for the web page screen and turns them into a Bundle that starts TFWWebFragment
 * for a result through ActivityLauncher. A Builder, created from an Activity or a Fragment plus
 * either a string resource id or a string, holds the settings; build copies them into a
 * WebLauncher, and toBuilder copies them back for a modified launch. When launching, inline HTML
 * takes priority over a URL. A resource id is read as text and, if it is not an http or https
 * address, prefixed with the H5 base URL.
 */
package com.draleno.transfarwallet.ui.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.draleno.android.lazy.util.UrlParamUtil;
import com.bradeno.wallet.library.loading.ActivityLauncher;
import com.bradeno.wallet.library.common.config.TFEnvironment;

import java.util.HashMap;

public class WebLauncher {
	private Activity activity;
	private Fragment fragment;
	private String url;
	@StringRes
	private int urlResId;
	private String htmlData;
	private String title;
	private HashMap<String, Object> headers;
	private HashMap<String, Object> body;
	private boolean loadDataWithBaseUrl;
	private boolean hideToolbar;
	private boolean translucentToolbar;
	private boolean showRightBtn;

	private WebLauncher(Builder builder) {
		this.activity = builder.activity;
		this.fragment = builder.fragment;
		this.url = builder.url;
		this.urlResId = builder.urlResId;
		this.htmlData = builder.htmlData;
		this.title = builder.title;
		this.headers = builder.headers;
		this.body = builder.body;
		this.loadDataWithBaseUrl = builder.loadDataWithBaseUrl;
		this.hideToolbar = builder.hideToolbar;
		this.translucentToolbar = builder.translucentToolbar;
		this.showRightBtn = builder.showRightBtn;
	}

	/**
	 * Fills the bundle, then starts the screen from the fragment if one is set, otherwise from the
	 * activity; a requestCode of zero or less becomes 1003. Nothing starts if the host is gone or
	 * finishing, or if url and htmlData both end up empty.
	 */
	@SuppressLint("ResourceType")
	public void launch(int requestCode) {
		Bundle bundle = new Bundle();
		if (!TextUtils.isEmpty(htmlData)) {
			bundle.putString("htmlData", htmlData);
        } else {
        	// Only a Builder made from a resource id reaches here with an empty url. The resolved
        	// url is written back to the field, so a later launch or toBuilder reuses it instead
        	// of reading the resource again.
        	if (TextUtils.isEmpty(url) && urlResId > 0) {
				if (fragment != null) {
					url = fragment.getString(urlResId);
				} else {
					url  = activity.getString(urlResId);
				}
				// Example: a resource holding "a/b.html" becomes TFEnvironment.baseH5Url followed
				// by "a/b.html", while a resource already holding an https address is kept as is.
				if (!(UrlParamUtil.isHttpUrl(url)
						|| UrlParamUtil.isHttpsUrl(url))) {
					url = TFEnvironment.baseH5Url + url;
				}
			}
        	// Stored even when null, so the bundle carries a url key whenever there is no
        	// htmlData.
        	bundle.putString("url", url);
        }
		if (!TextUtils.isEmpty(title)) {
			bundle.putString("title", title);
        }
        // Empty maps are left out, so the receiving screen sees no headers or body key at all.
        if (headers != null && !headers.isEmpty()) {
            bundle.putSerializable("headers", headers);
        }
        if (body != null && !body.isEmpty()) {
			bundle.putSerializable("body", body);
        }
        bundle.putBoolean("isLoadDataWithBaseURL", this.loadDataWithBaseUrl);
		bundle.putBoolean("isHideToolbar", this.hideToolbar);
		bundle.putBoolean("isTranslucentToolbar", this.translucentToolbar);
		bundle.putBoolean("isShowRightBtn", this.showRightBtn);
		if (fragment != null) {
			// A fragment with no activity, or one whose activity is finishing, cannot start a
			// screen, so the launch is silently dropped.
			if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
				return;
			}else if (TextUtils.isEmpty(url) && TextUtils.isEmpty(htmlData)) {
				return;
			}
			ActivityLauncher.launchForResult(requestCode > 0 ? requestCode : 1003,
					fragment, TFWWebFragment.class, bundle);
		}else if (activity != null) {
			if (activity == null || activity.isFinishing()) {
				return;
			}else if (TextUtils.isEmpty(url) && TextUtils.isEmpty(htmlData)) {
				return;
			}
			ActivityLauncher.launchForResult(requestCode > 0 ? requestCode : 1003,
					activity, TFWWebFragment.class, bundle);
		}

	}

    /**
     * Passes -1, which is not positive, so the default request code 1003 is used.
     */
    public void start() {
        launch(-1);
    }

	/**
	 * Copies every setting into a new Builder, including a url that launch has already resolved.
	 */
	public Builder toBuilder() {
		return new Builder(this);
	}

	/**
	 * Each public constructor sets exactly one host, an activity or a fragment, plus one content
	 * source. The setters only add display options and return the builder so calls can be chained.
	 */
	public static class Builder {
		private Activity activity;
		private Fragment fragment;
		private String url;
		@StringRes
		private int urlResId;
		private String htmlData;
		private String title;
		private HashMap<String, Object> headers;
		private HashMap<String, Object> body;
		private boolean loadDataWithBaseUrl;
		private boolean hideToolbar;
		private boolean translucentToolbar;
		private boolean showRightBtn;

		private Builder(@NonNull WebLauncher launcher) {
			this.activity = launcher.activity;
			this.fragment = launcher.fragment;
			this.url = launcher.url;
			this.urlResId = launcher.urlResId;
			this.htmlData = launcher.htmlData;
			this.title = launcher.title;
			this.headers = launcher.headers;
			this.body = launcher.body;
			this.loadDataWithBaseUrl = launcher.loadDataWithBaseUrl;
			this.hideToolbar = launcher.hideToolbar;
			this.translucentToolbar = launcher.translucentToolbar;
			this.showRightBtn = launcher.showRightBtn;
		}

		public Builder(@NonNull Activity activity, @StringRes int resId) {
			this.activity = activity;
			this.urlResId = resId;
		}

		public Builder(@NonNull Activity activity, @NonNull String urlOrDataOrFilePath) {
			this.activity = activity;
			if (UrlParamUtil.isHttpUrl(urlOrDataOrFilePath)
					|| UrlParamUtil.isHttpsUrl(urlOrDataOrFilePath)
					|| (!TextUtils.isEmpty(urlOrDataOrFilePath)
							&& urlOrDataOrFilePath.startsWith("file://"))) {//url和本地html文件
				this.url = urlOrDataOrFilePath;
			} else {
				this.htmlData = urlOrDataOrFilePath;
			}
		}

		public Builder(@NonNull Fragment fragment, @StringRes int resId) {
			this.fragment = fragment;
			this.urlResId = resId;
		}

		/**
		 * Splits the string the same way as the Activity variant does, but uses the fragment as
		 * the host.
		 */
		public Builder(@NonNull Fragment fragment, @NonNull String urlOrDataOrFilePath) {
			this.fragment = fragment;
			if (UrlParamUtil.isHttpUrl(urlOrDataOrFilePath)
					|| UrlParamUtil.isHttpsUrl(urlOrDataOrFilePath)
					|| (!TextUtils.isEmpty(urlOrDataOrFilePath)
							&& urlOrDataOrFilePath.startsWith("file://"))) {//url和本地html文件
				this.url = urlOrDataOrFilePath;
			} else {
				this.htmlData = urlOrDataOrFilePath;
			}
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setLoadDataWithBaseUrl(boolean loadDataWithBaseUrl) {
			this.loadDataWithBaseUrl = loadDataWithBaseUrl;
			return this;
		}

		public Builder setShowRightBtn(boolean showRightBtn) {
			this.showRightBtn = showRightBtn;
			return this;
		}

		public Builder setTranslucentToolbar(boolean translucentToolbar) {
			this.translucentToolbar = translucentToolbar;
			return this;
		}

		/**
		 * Kept exactly as given, and added to the bundle only when it is not empty.
		 */
		public Builder setHeaders(HashMap<String, Object> headers) {
			this.headers = headers;
			return this;
		}

		public Builder setBody(HashMap<String, Object> body) {
			this.body = body;
			return this;
		}

		public Builder setHideToolbar(boolean hideToolbar) {
			this.hideToolbar = hideToolbar;
			return this;
		}

		public WebLauncher build() {
			return new WebLauncher(this);
		}

	}
}
