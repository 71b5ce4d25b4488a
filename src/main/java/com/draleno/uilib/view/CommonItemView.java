/*
 * Shows one row of a list or settings screen: a name, a value text, an optional leading icon, an
 * optional trailing icon and an optional switch image. The drawables and the name come from XML
 * attributes, and bindViews inflates the row and hides each image view whose drawable is null.
 * When built from code alone, no attributes are read, so every icon stays hidden. Callers set the
 * value text and click listeners after construction.
 */
package com.draleno.uilib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.draleno.uilib.R;

public class CommonItemView extends FrameLayout {

    private String nameText;
    private TextView nameView;
    private ImageView startIconView;
    private ImageView endIconView;
    private ImageView switchView;
    private Drawable startIcon;
    private Drawable endIcon;

    private Drawable switchIcon;

    private TextView valueView;
    private String subtitle;

    private String type = "0";

    /**
     * With a root given, LayoutInflater.inflate returns that root, so this is the row itself, and
     * setItemClick makes the whole row clickable.
     */
    View itemView;

    public CommonItemView(Context context) {
        super(context);
        bindViews();
    }


    /**
     * Reads the drawable fields, so it must run after the attributes are loaded. The attribute
     * constructor calls it last for this reason.
     */
    private void bindViews() {
        itemView = LayoutInflater.from(getContext()).inflate(R.layout.tfw_item_icon_and_text, this);
        startIconView = itemView.findViewById(R.id.image_start);
        endIconView = itemView.findViewById(R.id.image_end);
        nameView = itemView.findViewById(R.id.tv_name);
        valueView = itemView.findViewById(R.id.tv_value);
        switchView = itemView.findViewById(R.id.switchView);
        nameView.setText(nameText);
        if (startIcon == null) {
            startIconView.setVisibility(GONE);
        } else {
            startIconView.setVisibility(VISIBLE);
            startIconView.setImageDrawable(startIcon);
        }
        if (endIcon == null) {
            endIconView.setVisibility(GONE);
        } else {
            endIconView.setVisibility(VISIBLE);
            endIconView.setImageDrawable(endIcon);
        }

        // The switch is an ImageView showing a fixed drawable. Any change of state on click is
        // left to the listener passed to setSwitchViewonClick.
        if (switchIcon == null) {
            switchView.setVisibility(GONE);
        } else {
            switchView.setVisibility(VISIBLE);
            switchView.setImageDrawable(switchIcon);
        }
    }

    public ImageView getSwitchView() {
        return switchView;
    }


    public String getValueText(){
        return valueView.getText().toString();
    }

    public void setItemClick(OnClickListener itemClick) {
        itemView.setOnClickListener(itemClick);
    }

    public void setSwitchViewonClick(OnClickListener itemClick){
        switchView.setOnClickListener(itemClick);
    }

    public void setValueText(String text) {
        valueView.setText(text);
    }

    /**
     * Both constructors inflate the layout and bind the child views.
     */
    public CommonItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Every attribute is read before bindViews, because that method decides visibility from
        // these fields.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ItemView);
        startIcon = attributes.getDrawable(R.styleable.ItemView_ItemView_icon_start);
        endIcon = attributes.getDrawable(R.styleable.ItemView_ItemView_icon_end);

        switchIcon = attributes.getDrawable(R.styleable.ItemView_ItemView_drawable_switch);

        nameText = attributes.getString(R.styleable.ItemView_ItemView_text_name);
        type = attributes.getString(R.styleable.ItemView_ItemView_type);

        attributes.recycle();
        bindViews();
    }
}
