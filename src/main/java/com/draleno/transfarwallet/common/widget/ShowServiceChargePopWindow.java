/*
 * Popup for a cash-out that shows a service charge and an amount. It is set up as a full-width,
 * focusable window with a translucent background and a popup animation. setRechargeLayout chooses
 * between an arrival-amount mode that shows the tip row and a withdrawal-amount mode that hides it
 * and recolors the amount. setClickListener wires the confirm button and setCloseListener the
 * close icon. Releasing a touch above the pop_layout panel dismisses the window.
 */
package com.draleno.transfarwallet.common.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.draleno.transfarwallet.R;
import com.draleno.uilib.view.RoundButton;

/**
 * 提现弹出窗口
 */
public class ShowServiceChargePopWindow extends PopupWindow {
    private Activity context;
    private View mRoot;
    private ImageView btn_close;
    private LinearLayout tipLayout;
    private TextView tv_service_charge;
    private TextView tv_credited_amount;
    private RoundButton btn_pop_cash;

    public ShowServiceChargePopWindow(final Activity context) {
        super(context);
        this.context = context;
        mRoot = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.popup_cash, null);
        tipLayout = (LinearLayout) mRoot.findViewById(R.id.ll_recharge_tips);
        btn_close = (ImageView) mRoot.findViewById(R.id.btn_deposit_close);
        tv_service_charge = (TextView) mRoot.findViewById(R.id.tv_service_charge);
        tv_credited_amount = (TextView) mRoot.findViewById(R.id.tv_credited_amount);
        btn_pop_cash = (RoundButton) mRoot.findViewById(R.id.btn_pop_cash);
        // tv_des is declared further down the class; where a field is declared does not affect
        // this assignment.
        tv_des = (TextView) mRoot.findViewById(R.id.tv_des);

        //设置PopupWindow的View
        this.setContentView(mRoot);
        //设置PopupWindow弹出窗体的宽
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        //设置PopupWindow弹出窗体的高
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        //设置PopupWindow弹出窗体可获得焦点
        this.setFocusable(true);
        //设置PopupWindow弹出窗体动画效果
        this.setAnimationStyle(R.style.PopupAnimation);
        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        //设置PopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);


        //设置触摸
        mRoot.setOnTouchListener(new View.OnTouchListener() {
            // Consumes every touch. Only ACTION_UP with y, in mRoot, above pop_layout's top within
            // its parent closes the popup. With that top at 500 px, a release at y=120 dismisses
            // it and one at y=650 does not.
            public boolean onTouch(View v, MotionEvent event) {
                int height = mRoot.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }


    /**
     * Without this call the close icon has no listener and the popup closes only through the
     * outside-touch rule.
     */
    public void setCloseListener(View.OnClickListener listener) {
        btn_close.setOnClickListener(listener);
    }

    public void setTipLayoutVisible(int visible) {
        tipLayout.setVisibility(visible);
    }

    private void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    /**
     * The popup does not dismiss itself on confirm; the listener decides.
     */
    public void setClickListener(View.OnClickListener listener) {
        btn_pop_cash.setOnClickListener(listener);
    }

    private TextView tv_des;

    /**
     * isGetMoneyType is a boxed Boolean, so passing null throws when it is unboxed in the if. Both
     * amounts are shown as given with "元" appended, so "12.5" and "0.5" display as "12.5元" and
     * "0.5元".
     */
    public void setRechargeLayout(Boolean isGetMoneyType, String credited_amount, String service_charge) {
        // 为true时显示到账金额
        if (isGetMoneyType) {
            tv_des.setText("到账金额");
            setTipLayoutVisible(View.VISIBLE);
        } else {
            tv_credited_amount.setTextColor(context.getResources().getColor(R.color.black_444444));
            tv_des.setText("提现金额");
            setTipLayoutVisible(View.GONE);
        }
        tv_credited_amount.setText(credited_amount+"元");
        tv_service_charge.setText(service_charge+"元");
    }


}
