package com.bradeno.library.view;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 应用统一样式的下拉刷新布局：经典头部（箭头+文字+上次更新时间），刷新时保持头部
 */
public class TFPtrFrameLayout extends PtrFrameLayout {

    public TFPtrFrameLayout(Context context) {
        this(context, null);
    }

    public TFPtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TFPtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(context);
        header.setLastUpdateTimeRelateObject(this);
        setHeaderView(header);
        addPtrUIHandler(header);
        setResistance(1.7f);
        setRatioOfHeaderHeightToRefresh(1.2f);
        setDurationToClose(200);
        setDurationToCloseHeader(1000);
        setKeepHeaderWhenRefresh(true);
        setPullToRefresh(false);
        disableWhenHorizontalMove(true);
    }
}
