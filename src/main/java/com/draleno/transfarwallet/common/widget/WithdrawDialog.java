/*
 * Dialog for a cash-out, pinned to the bottom of the screen. It shows a service charge and an
 * amount and reports its confirm button through okClickListener. show slides the content up while
 * fading it in. dismiss is overridden, so a close that goes through it, including the close icon
 * and an outside touch, first plays a slide-down fade-out and only then calls Dialog's own dismiss
 * on the view's next message. onCreate sizes the window to full width and 300 dp high.
 */
package com.draleno.transfarwallet.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draleno.transfarwallet.R;

/**
 * 提现dialog
 */
public class WithdrawDialog extends Dialog {
    /**
     * Length in milliseconds of both the open and the close animation.
     */
    private static final int mAnimationDuration = 200;
    private final LinearLayout tipLayout;
    private final ImageView btn_close;
    private final TextView tv_service_charge;
    private final TextView tv_credited_amount;
    private final Button btn_pop_cash;
    private final TextView tv_des;
    private final Context context;
    private View mContentView;
    private okClickListener okClickListener;

    public WithdrawDialog(@NonNull Context context) {
        super(context, R.style.withdrawDialog);

        this.context = context;

        // Inflated without a parent, so its size comes from the MATCH_PARENT by WRAP_CONTENT
        // params passed to setContentView below.
        mContentView = getLayoutInflater().inflate(R.layout.dialog_withdraw, null);
        // Calls the overridden dismiss, so the close icon also animates out.
        mContentView.findViewById(R.id.btn_deposit_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mContentView.findViewById(R.id.btn_pop_cash).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm does nothing until setOkClickListener is called, and it never closes the
                // dialog by itself.
                if (okClickListener != null) {
                    okClickListener.okClick();
                }
            }
        });

        tipLayout = (LinearLayout) mContentView.findViewById(R.id.ll_recharge_tips);
        btn_close = (ImageView) mContentView.findViewById(R.id.btn_deposit_close);
        tv_service_charge = (TextView) mContentView.findViewById(R.id.tv_service_charge);
        tv_credited_amount = (TextView) mContentView.findViewById(R.id.tv_credited_amount);
        btn_pop_cash = (Button) mContentView.findViewById(R.id.btn_pop_cash);
        tv_des = (TextView) mContentView.findViewById(R.id.tv_des);

        setContentView(mContentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Moves the content down by one full height of its own while fading from opaque to clear.
     * fillAfter keeps it in that end state until the window is gone.
     */
    private void animateDown() {
        if (mContentView == null) {
            return;
        }

        TranslateAnimation translate = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, //fromX
                Animation.RELATIVE_TO_SELF, 0.0f, //toX
                Animation.RELATIVE_TO_SELF, 0.0f, //fromY
                Animation.RELATIVE_TO_SELF, 1.0f  // toY
        );

        AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);

        AnimationSet set = new AnimationSet(true);
        set.addAnimation(translate);
        set.addAnimation(alpha);

        set.setInterpolator(new DecelerateInterpolator());
        set.setDuration(mAnimationDuration);
        set.setFillAfter(true);

        mContentView.startAnimation(set);
        set.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                // Posting moves the real close out of the animation callback.
                // WithdrawDialog.super.dismiss skips the override, which would otherwise start the
                // animation again instead of closing.
                mContentView.post(new Runnable() {
                    public void run() {
                        try {
                            WithdrawDialog.super.dismiss();
                        } catch (Exception ex) {
                        }
                    }
                });
            }
        });
    }

    /**
     * Mirror of animateDown: starts one own height below with alpha 0 and ends in place, fully
     * opaque. Nothing follows its end, so it has no listener.
     */
    private void animateUp() {
        if (mContentView == null) {
            return;
        }

        TranslateAnimation translate = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, //fromX
                Animation.RELATIVE_TO_SELF, 0.0f, //toX
                Animation.RELATIVE_TO_SELF, 1.0f, //fromY
                Animation.RELATIVE_TO_SELF, 0.0f  // toY
        );

        AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);

        AnimationSet set = new AnimationSet(true);
        set.addAnimation(translate);
        set.addAnimation(alpha);

        set.setInterpolator(new DecelerateInterpolator());
        set.setDuration(mAnimationDuration);
        set.setFillAfter(true);

        mContentView.startAnimation(set);
    }

    private void setTipLayoutVisible(int visible) {
        tipLayout.setVisibility(visible);
    }

    @Override
    public void dismiss() {
        animateDown();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去除边距
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // 300 dp converted to pixels: density 2.0 gives 600 px and density 3.0 gives 900 px.
        params.height = (int) (300 * dm.density);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Together with the zeroed decor padding, this places the content flush against the bottom
        // edge, full width.
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        getWindow().setAttributes(params);
        // An outside touch cancels the dialog, and that close goes through the overridden dismiss,
        // so it animates too.
        setCanceledOnTouchOutside(true);
    }

    /**
     * Amounts are shown as given with "元" appended, so "100.00" displays as "100.00元". Only the
     * false branch changes the amount color and hides the tip row.
     */
    public void setData(boolean isGetMoneyType, String credited_amount, String service_charge) {
        // 为true时显示到账金额
        if (isGetMoneyType) {
            tv_des.setText("到账金额");
            setTipLayoutVisible(View.VISIBLE);
        } else {
            tv_credited_amount.setTextColor(context.getResources().getColor(R.color.grey_444444));
            tv_des.setText("提现金额");
            setTipLayoutVisible(View.GONE);
        }
        tv_credited_amount.setText(credited_amount + "元");
        tv_service_charge.setText(service_charge + "元");
    }

    public void setOkClickListener(okClickListener okClickListener) {
        this.okClickListener = okClickListener;
    }

    @Override
    public void show() {
        // The dialog must be shown first so the content view is attached before its animation
        // starts.
        super.show();
        animateUp();
    }

    public interface okClickListener {
        void okClick();
    }
}
