/*
 * Base fragment that adds keyboard hiding, analytics page tracking and a per-fragment progress
 * dialog; onResume also reports the current visibility through onVisible or onInvisible.
 */
package com.draleno.transfarwallet.base;

import android.content.Context;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

import com.draleno.uilib.dialog.WaitingDialog;
import com.bradeno.library.app.BaseFragment2;
import com.umeng.analytics.MobclickAgent;

/**
 * fragment 基类
 */
public abstract class BaseFragment extends BaseFragment2 {
    //隐藏键盘
    public void hideSoftInput(IBinder iBinder) {
        // Returns early when the fragment is detached or its activity is finishing, because the
        // input service is reached through getActivity.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (iBinder != null) {
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(iBinder, 0);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getActivity().getLocalClassName());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName());
        if(isVisible()){
            onVisible();
        }else{
            onInvisible();
        }
    }

    /**
     * Unlike the activity version, show and dismiss run directly on the calling thread, so call
     * them from the UI thread.
     */
    private WaitingDialog mProcessDlgAction = new WaitingDialog();

    public void hideProgress() {

        if (null != mProcessDlgAction && mProcessDlgAction.isShowing()) {
            mProcessDlgAction.dismiss();
        }
    }

    public void showProgress(String hitString) {

        if (null != mProcessDlgAction && mProcessDlgAction.isShowing()) {
            mProcessDlgAction.setMessage(hitString);
        } else {
            mProcessDlgAction.show(getActivity(), hitString);
        }
    }
}
