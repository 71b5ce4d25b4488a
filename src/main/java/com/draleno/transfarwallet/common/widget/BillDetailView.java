/*
 * Compound row that inflates a layout with a left label, a right value and a right image into
 * itself, then fills them from XML attributes. Each text has its own color, which falls back to a
 * grey resource. An image resource, when given, takes the right text's place. After construction,
 * setLeftText and setRightText replace the texts at runtime.
 */
package com.draleno.transfarwallet.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draleno.transfarwallet.R;

public class BillDetailView extends RelativeLayout {

    private TextView tvLeft;
    private TextView tvRight;

    public BillDetailView(Context context) {
        this(context, null);
    }

    /**
     * 设置左侧文字
     */
    public void setLeftText(String leftText){
        tvLeft.setText(leftText);
    }

    /**
     * 设置右侧文字
     */
    public void setRightText(String rightText){
        tvRight.setText(rightText);
    }

    public BillDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BillDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with this view as root attaches the layout's children directly, so the
        // findViewById calls below can find tv_left, tv_right and iv_right.
        LayoutInflater.from(context).inflate(R.layout.tfw_view_bill_detail, this);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BillDetailView);

        CharSequence leftText = typedArray.getText(0);
        CharSequence rightText = typedArray.getText(3);
        int leftColor = typedArray.getColor(1, getResources().getColor(R.color.grey_7f7f7f));
        int rightColor = typedArray.getColor(4, getResources().getColor(R.color.grey_7f7f7f));
        // -1 stands for "no image attribute set".
        int src = typedArray.getResourceId(2, -1);
        tvLeft = (TextView) findViewById(R.id.tv_left);
        tvLeft.setText(leftText);
        tvLeft.setTextColor(leftColor);

        tvRight = (TextView) findViewById(R.id.tv_right);
        tvRight.setText(rightText);
        tvRight.setTextColor(rightColor);

        ImageView ivRight = (ImageView) findViewById(R.id.iv_right);
        // Only a positive resource id shows the image. The right text becomes INVISIBLE rather
        // than GONE, so it still holds its space in the row.
        if (src > 0) {
            tvRight.setVisibility(INVISIBLE);
            ivRight.setImageResource(src);
        }

    }
}
