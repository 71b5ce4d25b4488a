/*
 * Wires the web fragment's toolbar, progress bar, divider, web view and placeholder fields to
 * views looked up by id in a given root view, and sets them back to null on unbind. The
 * constructor must run once that root view exists. Unbind can run only once, because a second call
 * finds no target and throws.
 */
package com.draleno.transfarwallet.ui.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draleno.transfarwallet.R;

public class TFWWebFragment_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; null marks the bindings as already cleared.
   */
  private TFWWebFragment target;

  @UiThread
  public TFWWebFragment_ViewBinding(TFWWebFragment target, View source) {
    this.target = target;

    // Each required lookup throws with a message naming the field if the id is missing from the
    // root view or the view has a different type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.webProgress = Utils.findRequiredViewAsType(source, R.id.webProgress, "field 'webProgress'", ProgressBar.class);
    target.viewDivide = Utils.findRequiredView(source, R.id.viewDivide, "field 'viewDivide'");
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    target.viewPlaceholder = Utils.findRequiredView(source, R.id.viewPlaceholder, "field 'viewPlaceholder'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TFWWebFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.webProgress = null;
    target.viewDivide = null;
    target.mWebView = null;
    target.viewPlaceholder = null;
  }
}
