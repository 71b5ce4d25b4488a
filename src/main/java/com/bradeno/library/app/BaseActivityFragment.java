package com.bradeno.library.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.bradeno.library.R;

/**
 * CommonActivity的根Fragment基类：它代表整个页面，可指定宿主Activity的布局（inflateActivityContentView），
 * 先于宿主处理返回键（onBackPressed），接收宿主的新Intent（onNewIntent），并操作宿主的标题栏与结束宿主
 */
public abstract class BaseActivityFragment extends BaseFragment2 {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root fragment owns the host's toolbar menu.
        setHasOptionsMenu(true);
    }

    /**
     * 宿主Activity的布局id（须含id为fragment_container的容器），0表示用默认的带标题栏布局
     */
    public int inflateActivityContentView() {
        return 0;
    }

    /**
     * 返回键：返回true表示已处理，宿主不再关闭页面
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * 宿主收到新的Intent（如以SINGLE_TASK方式再次打开本页面）
     */
    protected void onNewIntent(Intent intent) {
    }

    /**
     * 宿主的标题; 页面的标题栏隐去自带标题(setDisplayShowTitleEnabled(false))时, 写在其中的 tvTitle 上
     */
    public void setTitle(String title) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.setTitle(title);
            ActionBar actionBar = getActionBar();
            TextView titleView = (TextView) activity.findViewById(R.id.tvTitle);
            if (titleView != null && actionBar != null && (actionBar.getDisplayOptions() & ActionBar.DISPLAY_SHOW_TITLE) == 0) {
                titleView.setText(title);
            }
        }
    }

    public void setTitle(int resId) {
        setTitle(getString(resId));
    }

    /**
     * 用页面自己的Toolbar作为宿主的标题栏
     */
    public void setActionBar(Toolbar toolbar) {
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
    }

    public ActionBar getActionBar() {
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    /**
     * 结束宿主Activity
     */
    public void finishActivity() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * 设置结果后结束宿主Activity
     */
    public void finishActivity(int resultCode, Intent data) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.setResult(resultCode, data);
            activity.finish();
        }
    }
}
