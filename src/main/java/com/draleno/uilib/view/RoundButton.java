/*
 * Builds the background in code: a rounded shape in the normal colour and another in the disabled
 * colour, picked by the enabled state, plus white text. Each one applies unless the XML tag sets
 * its own background or text colour.
 */
package com.draleno.uilib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.draleno.uilib.R;

/**
 * 圆角按钮：圆角纯色背景，不可用时换成灰色背景（setEnabled 切换）。
 * 布局里写了 android:background 时沿用布局的背景。
 */
public class RoundButton extends Button {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public RoundButton(Context context) {
        this(context, null);
    }

    public RoundButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public RoundButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundButton, defStyleAttr, 0);
        float density = getResources().getDisplayMetrics().density;
        // The radius defaults to 4dp in pixels, e.g. 12px at density 3.
        float radius = a.getDimension(R.styleable.RoundButton_uilib_rb_radius, 4 * density);
        int color = a.getColor(R.styleable.RoundButton_uilib_rb_color, 0xFF3E8DF2);
        int disabledColor = a.getColor(R.styleable.RoundButton_uilib_rb_disabled_color, 0xFFCCCCCC);
        a.recycle();

        // Only attributes written on the XML tag are seen here, so a background or text colour
        // that comes from a style or theme is still replaced.
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "background") == null) {
            StateListDrawable background = new StateListDrawable();
            // The disabled entry must come first, because a StateListDrawable uses the first entry
            // that matches and the empty state set matches every state.
            background.addState(new int[]{-android.R.attr.state_enabled}, shape(disabledColor, radius));
            background.addState(new int[]{}, shape(color, radius));
            setBackground(background);
        }
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "textColor") == null) {
            setTextColor(0xFFFFFFFF);
        }
    }

    private static GradientDrawable shape(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
