/*
 * Base screen that wraps every subclass layout inside activity_base. doCreate installs that base
 * layout first, and the setContentView override recognises it, binds the toolbar widgets and the
 * content_frame container, and from then on adds any layout or view a subclass sets into
 * content_frame instead of replacing the window content. The toolbar starts hidden and setTitle
 * shows it. One WaitingDialog per activity serves showProgress and hideProgress. The activity also
 * reports lifecycle events to analytics and turns a stored kick-out flag into a local broadcast on
 * restart.
 */
package com.draleno.transfarwallet.base;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draleno.android.ui.toast.ToastUtil;
import com.draleno.android.utils.StaticPrefs;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.account.WalletApi;
import com.draleno.transfarwallet.common.utils.DialogUtil;
import com.draleno.uilib.dialog.WaitingDialog;
import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.library.net.SimpleCallback;
import com.bradeno.wallet.library.app.TFWBaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 通用Activity, 提供 Toolbar、进度框、状态栏等公共方法
 */
public abstract class BaseActivity extends TFWBaseActivity {

//   -------------------------------------------------------
//   相关引用属性
//   --------------------------------------------------------
    public static final int ALETR_SETPASSWORD = 0X01;
    public static final int ALETR_VALIDATE = 0X02;
    public static final int ALETR_BOUNDPHONENUMBER = 0x03;
    public static final int ALETR_COMPLETE_BANKCARD = 0x04;

    private ImageView backBtn;
    private TextView leftTv;
    private TextView rightTv;
    private ImageView rightImg;
    private ImageView rightImg2;

    private FrameLayout mParentView;
    private Toolbar mToolBar;
    private TextView title;

    /**
     * Created with the activity, so it posts to the looper of the thread that constructed the
     * activity.
     */
    private Handler handler = new Handler();

    private static final int BASE_VIEW_ID = R.layout.activity_base;
    /**
     * Width and height -1 are MATCH_PARENT, so added content fills content_frame.
     */
    private static final FrameLayout.LayoutParams LAYOUT_PARAMS = new FrameLayout.LayoutParams(-1, -1);

    /**
     * Builds a plain view as tall as the platform's status_bar_height dimension and filled with
     * the given color, which setColor places under a translucent status bar.
     */
    private View createStatusView(int color) {
        int identifier = getResources().getIdentifier("status_bar_height", "dimen","android");
        int height = getResources().getDimensionPixelSize(identifier);
        View statusView = new View(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                height);
        statusView.setLayoutParams(params);
        statusView.setBackgroundColor(color);
        return statusView;
    }

    /**
     * Unlike Activity.runOnUiThread, this always queues the runnable on the handler, so it runs
     * later even when called from the UI thread.
     */
    protected void RunOnUiThread(Runnable runnable) {
        handler.post(runnable);
    }

    //背景变暗
    public void backgroundAlpha(float bgAlpha) {
        // Window alpha ranges from 0 (transparent) to 1 (opaque) and applies to the whole window.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;

        getWindow().setAttributes(lp);
    }


    @Override
    public void doCreate(Bundle savedInstanceState) {
        // The base layout goes in first so that mParentView is set; before this point, a
        // setContentView call with any other layout or with a view would fail on
        // mParentView.addView.
        this.setContentView(R.layout.activity_base);
        super.doCreate(savedInstanceState);
        //关闭左滑
        this.setSwipeBackEnable(false);
    }


    public View getToolbar() {
        return mToolBar;
    }

    //联网获取验证码
    public void getVerificationCode(String phoneNumber) {
        // The dialog stays up until one of the callbacks hides it; success needs no other handling
        // here.
        showProgress(getString(R.string.loading));
        WalletApi.getInstance().sendMessage(this, new SimpleCallback() {
            @Override
            public void onSuccess(int code, BaseResponseModel model) {
                BaseActivity.this.hideProgress();
            }

            @Override
            public void onFail(int code, String msg, String errorCodeString, BaseResponseModel model) {
                BaseActivity.this.hideProgress();
                ToastUtil.show("");
            }
        }, phoneNumber);
    }

    //获取语音验证码
    private void getVoiceVerificationCode(String phoneNumber) {
        // Same flow as getVerificationCode but through sendVoiceMessage; it is reached only from
        // the confirm button of showVoiceDialog.
        showProgress(getString(R.string.loading));
        WalletApi.getInstance().sendVoiceMessage(this, new SimpleCallback() {
            @Override
            public void onSuccess(int code, BaseResponseModel model) {
                BaseActivity.this.hideProgress();
            }

            @Override
            public void onFail(int code, String msg, String errorCodeString, BaseResponseModel model) {
                BaseActivity.this.hideProgress();
                ToastUtil.show("");
            }
        }, phoneNumber);
    }

    /**
     * One dialog per activity: when it is already showing, showProgress only changes its message,
     * so overlapping requests share one dialog and the first hideProgress closes it.
     */
    private WaitingDialog mProcessDlgAction = new WaitingDialog();

    public void hideProgress() {
        // Runs through runOnUiThread, so it can be called from any thread; on the UI thread it
        // runs at once.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (null != mProcessDlgAction && mProcessDlgAction.isShowing()) {
                    mProcessDlgAction.dismiss();
                }
            }
        });
    }

    //隐藏键盘
    public void hideSoftInput(IBinder iBinder) {
        // A null token, as returned by a view not attached to a window, is ignored.
        if (iBinder != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(iBinder, 0);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The flag is cleared before broadcasting, so each stored kick-out is announced once, on
        // the first restart after it was set; only receivers registered with LocalBroadcastManager
        // in this process get tf_push_kickout_action.
        if (StaticPrefs.getBoolean("isKickout", false)) {
            StaticPrefs.putBoolean("isKickout", false);
            Intent intent = new Intent("tf_push_kickout_action");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    //显示或隐藏Back
    public void setBackBtnVisible(int visibility) {
        backBtn.setVisibility(visibility);
    }

    //适配4.4，修改状态栏颜色
    public void setColor(int color) {
        // API 19 is the first level with FLAG_TRANSLUCENT_STATUS. The window then draws under the
        // status bar, a colored view of that height is added to the decor view to fill the bar,
        // and the first child of the content view fits system windows so its own content is padded
        // below it.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View mStatusView = createStatusView(color);
            ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
            decorView.addView(mStatusView);
            ViewGroup mContentView = (ViewGroup) findViewById(android.R.id.content);
            ViewGroup mChildView = (ViewGroup) mContentView.getChildAt(0);
            mChildView.setFitsSystemWindows(true);
            mChildView.setClipToPadding(true);
        }

    }

    @Override
    public void setContentView(int layoutResID) {
        // The base layout binds the toolbar widgets and the container. Every other layout is
        // inflated without a parent and added to content_frame, so the root layout params from its
        // XML are replaced by LAYOUT_PARAMS.
        if (BASE_VIEW_ID == layoutResID) {
            super.setContentView(layoutResID);
            mParentView = (FrameLayout) findViewById(R.id.content_frame);
            mToolBar = (Toolbar) findViewById(R.id.toolbar);

            title = (TextView) findViewById(R.id.bar_centertitle);
            backBtn = (ImageView) findViewById(R.id.bar_leftbtn);
            leftTv = (TextView) findViewById(R.id.bar_lefttv);
            rightTv = (TextView) findViewById(R.id.bar_righttv);
            rightImg = (ImageView) findViewById(R.id.bar_rightimg);
            rightImg2 = (ImageView) findViewById(R.id.bar_rightimg2);


            initToolbar(mToolBar);
        } else {
            View contentView = getLayoutInflater().inflate(layoutResID, null);
            mParentView.addView(contentView, LAYOUT_PARAMS);
        }
    }

    @Override
    public void setContentView(View view) {
        // Needs the base layout to be set already, or mParentView is still null.
        mParentView.addView(view, LAYOUT_PARAMS);
    }


    private void initToolbar(Toolbar toolbar) {
        // The toolbar starts hidden, and setTitle is the only method here that makes it visible
        // again; setToolbarClickListener replaces the default back action set below.
        setSupportActionBar(toolbar);
        getToolbar().setVisibility(View.GONE);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity.this.onBackPressed();
            }
        });
    }



//  ---------------------------------------------------------------------------------
//  对外方法
//  ---------------------------------------------------------------------------------
    //设置背景颜色
    public void setToolbarColor(int color) {
        mToolBar.setBackgroundColor(color);
    }

    //设置背景
    public void setToolbarBackground(int color) {
        // Takes a drawable or color resource id, not a color value as setToolbarColor does.
        mToolBar.setBackgroundResource(color);
    }

    //设置Title
    public void setTitle(String title) {
        this.title.setText(title);
        mToolBar.setVisibility(View.VISIBLE);
    }

    //设置Title颜色
    @Override
    public void setTitleColor(int color){
        this.title.setTextColor(color);
    }

    //设置左边按钮的图片
    public void setLeftImg(int drawable) {
        // setLeftImag sets the same image without changing visibility.
        backBtn.setImageResource(drawable);
        setBackBtnVisible(View.VISIBLE);
    }

    //设置右边按钮的图片
    public void setRightImg2(int drawable) {
        rightImg2.setImageResource(drawable);
        setRightImg2Visible(View.VISIBLE);
    }

    public void setRightImg2Padding(int d1, int d2, int d3, int d4) {
        rightImg2.setPadding(d1, d2, d3, d4);
    }

    public void setRightImg2Click(View.OnClickListener onClickListener) {
        rightImg2.setOnClickListener(onClickListener);
    }

    //显示或隐藏右边的按钮2
    public void setRightImg2Visible(int visibility) {
        rightImg2.setVisibility(visibility);
    }

    //设置左边按钮的图片
    public void setLeftImag(int drawable) {
        backBtn.setImageResource(drawable);
    }

    //设置左边按钮的文本
    public void setLeftTv(String lefttv) {
        leftTv.setText(lefttv);
        setLeftTvVisible(View.VISIBLE);
    }

    //显示或隐藏左边的按钮
    public void setLeftTvVisible(int visibility) {
        leftTv.setVisibility(visibility);
    }

    //设置左边按钮的颜色
    public void setLeftTvColor(int color) {
        leftTv.setTextColor(color);
    }

    //设置右边按钮的图片
    public void setRightImg(int drawable) {
        rightImg.setImageResource(drawable);
        setRightImgVisible(View.VISIBLE);
    }

    public void setRightImgClick(View.OnClickListener onClickListener) {
        rightImg.setOnClickListener(onClickListener);
    }


    //设置右边按钮的文本
    public void setRightTv(String righttv) {
        rightTv.setText(righttv);
        setRightTvVisible(View.VISIBLE);
    }

    //显示或隐藏右边的按钮
    public void setRightTvVisible(int visibility) {
        rightTv.setVisibility(visibility);
    }

    //设置右边按钮的颜色
    public void setRightTvColor(int color) {
        rightTv.setTextColor(color);
    }

    //设置右边按钮的是否响应点击事件
    public void setRightTvClickable(boolean clickable) {
        rightTv.setClickable(clickable);
    }

    //显示或隐藏右边的图片按钮
    public void setRightImgVisible(int visibility) {
        rightImg.setVisibility(visibility);
    }

    public void setRightImgPadding(int d1, int d2, int d3, int d4) {
        rightImg.setPadding(d1, d2, d3, d4);
    }

    //是否可点击
    public void setRightImgEnabled(boolean isEnabled) {
        rightImg.setEnabled(isEnabled);
    }

    //设置Toolbar按钮的点击事件
    public void setToolbarClickListener(final ToolbarClickListener toolbarClickListener) {
        // Replaces the default back listener set in initToolbar. The left text always finishes the
        // activity instead of calling the listener. The right text and the right image both call
        // onRightClick, and rightImg2 keeps whatever setRightImg2Click gave it.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toolbarClickListener.onLeftClick();
            }
        });

        leftTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity.this.finish();
            }
        });
        rightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toolbarClickListener.onRightClick();
            }
        });

        rightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toolbarClickListener.onRightClick();
            }
        });
    }

    //替换的Fragment
    public void showFragment(Fragment fragment) {
        // Swaps the fragment in content_frame and records the step on the back stack, so Back
        // returns to the previous state. commitAllowingStateLoss lets this run after state has
        // been saved, at the cost of losing the change if the activity is restored.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction t = fm.beginTransaction();
        t.replace(R.id.content_frame, fragment);
        t.addToBackStack(null);
        t.commitAllowingStateLoss();

    }

    //替换的Fragment，不加入回退栈
    public void showFragmentNotBack(Fragment fragment) {
        // Same replacement without a back-stack entry, so Back does not undo it.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction t = fm.beginTransaction();
        t.replace(R.id.content_frame, fragment);
        t.commitAllowingStateLoss();
    }


    //带文字的进度框
    public void showProgress(final String hitString) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != mProcessDlgAction && mProcessDlgAction.isShowing()) {
                    mProcessDlgAction.setMessage(hitString);
                } else {
                    mProcessDlgAction.show(BaseActivity.this, hitString);
                }

            }
        });
    }

    //显示语音验证码
    public void showVoiceDialog(final String number) {
        // Only the right-hand button acts, requesting a voice code for the given number; the
        // left-hand listener is empty.
        DialogUtil.showBaseDialog(this,
                getString(R.string.yy_content),
                getString(R.string.cancel),
                getString(R.string.known),
                new DialogUtil.DialogListener() {
                    @Override
                    public void onRightClick() {
                        BaseActivity.this.getVoiceVerificationCode(number);
                    }

                    @Override
                    public void onLeftClick() {

                    }
                });

    }

    public void setTbColor(int color) {

        try {
            // API 21 is the first level with Window.setStatusBarColor, and the color is only drawn
            // when the DRAWS_SYSTEM_BAR_BACKGROUNDS flag is set. Any exception is printed and
            // otherwise ignored.
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(color);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Callbacks for setToolbarClickListener: the left image calls onLeftClick, and the right text
     * and right image call onRightClick.
     */
    public interface ToolbarClickListener {
        void onLeftClick();

        void onRightClick();
    }
}
