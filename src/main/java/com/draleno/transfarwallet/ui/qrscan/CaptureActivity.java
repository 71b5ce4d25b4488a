/*
 * Hosts TFWScanFragment with the album button shown and every code type accepted. The caller's
 * isRedEnvelope extra is passed through, so scanned web links open in the wallet web page.
 */
package com.draleno.transfarwallet.ui.qrscan;

import android.os.Bundle;

import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.base.BaseActivity;

/**
 * 网页调起的扫一扫(openScanQrcode): BaseActivity 的 content_frame 中放 TFWScanFragment; 扫出的网址(如红包链接)在网页中打开
 */
public class CaptureActivity extends BaseActivity {

    @Override
    public void initView() {
        setTitle(getString(R.string.scr2_scan_title));
        TFWScanFragment fragment = new TFWScanFragment();
        Bundle args = new Bundle();
        args.putBoolean("showAlbum", true);
        args.putBoolean("unionPayOnly", false);
        args.putBoolean("isRedEnvelope", getIntent().getBooleanExtra("isRedEnvelope", false));
        fragment.setArguments(args);
        showFragmentNotBack(fragment);
    }
}
