package com.weigan.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for LoopView (com.weigan:loopView, not served by any registry): a wheel picker that
 * draws its items in a column with the selected one in the middle; a vertical drag moves the
 * selection one item per row height. {@link #getSelectedItem()} is the init position until the
 * user drags.
 */
public class LoopView extends View {

    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> items = new ArrayList<>();
    private int itemsVisibleCount = 7;
    private int selectedItem;
    private float downY;
    private int downItem;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        outerPaint.setColor(0xffafafaf);
        outerPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setColor(Color.BLACK);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        setTextSize(16);
    }

    /** Text size in sp. */
    public void setTextSize(float size) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        outerPaint.setTextSize(px);
        centerPaint.setTextSize(px);
        invalidate();
    }

    public void setCenterTextColor(int color) {
        centerPaint.setColor(color);
        invalidate();
    }

    public void setItemsVisibleCount(int count) {
        itemsVisibleCount = count;
        requestLayout();
    }

    public void setItems(List<String> items) {
        this.items = items == null ? new ArrayList<String>() : items;
        selectedItem = clamp(selectedItem);
        invalidate();
    }

    public void setInitPosition(int initPosition) {
        selectedItem = clamp(initPosition);
        invalidate();
    }

    public int getSelectedItem() {
        return selectedItem;
    }

    /**
     * Stops at the first and last item, where the real LoopView by default wraps round from the
     * last item to the first.
     */
    private int clamp(int position) {
        if (items.isEmpty() || position < 0) {
            return 0;
        }
        return Math.min(position, items.size() - 1);
    }

    private float itemHeight() {
        return centerPaint.getTextSize() * 2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight() * itemsVisibleCount);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float rowHeight = itemHeight();
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        int half = itemsVisibleCount / 2;
        for (int offset = -half; offset <= half; offset++) {
            int index = selectedItem + offset;
            if (index < 0 || index >= items.size()) {
                continue;
            }
            // Rows are drawn flat at one size, without the curved wheel look of the real LoopView.
            float baseline = centerY + offset * rowHeight - (centerPaint.descent() + centerPaint.ascent()) / 2f;
            canvas.drawText(items.get(index), x, baseline, offset == 0 ? centerPaint : outerPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downItem = selectedItem;
                return true;
            // The selection jumps a row at a time while the finger moves and stays where it lifts,
            // without the fling and settle animation of the real LoopView.
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Dragging up moves to later items.
                int moved = Math.round((downY - event.getY()) / itemHeight());
                int next = clamp(downItem + moved);
                if (next != selectedItem) {
                    selectedItem = next;
                    invalidate();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
