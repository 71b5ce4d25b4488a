/*
 * A full-width popup whose four share items all report to the caller's single listener, which
 * tells them apart by view id; the cancel item only dismisses. It does not show itself, so the
 * caller positions it.
 */
package com.draleno.uilib.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.draleno.uilib.R;

/**
 * 分享弹窗：底部弹出微信、朋友圈、QQ、QQ空间四个分享入口，点击交给调用方的监听处理
 * （按 R.id.ll_wechat / ll_wechat_circel / ll_qq / ll_qzone 区分），取消按钮关闭弹窗。
 */
public class SharePopWindow extends PopupWindow {

    private final View contentView;

    public SharePopWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        contentView = LayoutInflater.from(context).inflate(R.layout.uilib_share_pop, null);
        contentView.findViewById(R.id.ll_wechat).setOnClickListener(itemsOnClick);
        contentView.findViewById(R.id.ll_wechat_circel).setOnClickListener(itemsOnClick);
        contentView.findViewById(R.id.ll_qq).setOnClickListener(itemsOnClick);
        contentView.findViewById(R.id.ll_qzone).setOnClickListener(itemsOnClick);
        contentView.findViewById(R.id.uilib_share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and having a background drawable, even a transparent one, lets back
        // presses and outside touches dismiss the popup; on older platform versions, outside
        // touches are ignored when there is no background.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }
}
