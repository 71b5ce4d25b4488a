/*
 * Full-width, focusable popup that lists payment ways, with its own inflated layout, a translucent
 * background and a popup animation. The caller supplies the list adapter, the item-click listener,
 * the close button's listener and the tip row's visibility. Releasing a touch above the pop_layout
 * panel dismisses it. The close button does nothing until setCloseListener is called.
 */
package com.draleno.transfarwallet.common.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.draleno.transfarwallet.R;

public class SelectBankPopWindow extends PopupWindow {

    private View mRoot;
    private ImageView btn_close;
    private LinearLayout tipLayout;
    private ListView lv_bankpay_way;
    private Activity context;

    public SelectBankPopWindow(final Activity context) {
        super(context);
        this.context = context;
        mRoot = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.popup_select_bank, null);
        tipLayout = (LinearLayout) mRoot.findViewById(R.id.layout_payway_tip);
        lv_bankpay_way = (ListView) mRoot.findViewById(R.id.lv_bankpay_way);
        btn_close = (ImageView) mRoot.findViewById(R.id.btn_deposit_close);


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
            // Every touch is consumed. Only ACTION_UP compares the event's y within mRoot against
            // pop_layout's top within its parent. With that top at 600 px, a release at y=400
            // dismisses the popup and one at y=700 does not.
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
     * The list shows whatever the adapter provides; the popup keeps no data of its own.
     */
    public void setAdapter(BaseAdapter arrayAdapter) {
        lv_bankpay_way.setAdapter(arrayAdapter);
    }

    public void setCloseListener(View.OnClickListener listener) {
        btn_close.setOnClickListener(listener);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        lv_bankpay_way.setOnItemClickListener(listener);
    }

    /**
     * Expects View.VISIBLE, INVISIBLE or GONE.
     */
    public void setTipLayoutVisible(int visible) {
        tipLayout.setVisibility(visible);
    }


}
