/*
 * Draws a circular progress arc that starts at the top and sweeps clockwise in proportion to
 * progress over maxProgress. onMeasure makes the view square and derives the stroke width and arc
 * bounds from its size, and onDraw uses them on each pass.
 */
package com.draleno.uilib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class RotaterView extends View {
    private int strokeWidth = -1,
            maxProgress = 100,
            progress = 10,
            colour = 0xFFFF0000;
    private Paint paint = new Paint();
    private RectF arcBounds = new RectF();

    public RotaterView(Context context, AttributeSet attributeset) {
        super(context, attributeset);
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(colour);
        paint.setStyle(android.graphics.Paint.Style.STROKE);
        // At -90 degrees the arc starts at twelve o'clock. With progress at 10 out of 100, the
        // sweep is 36 degrees.
        canvas.drawArc(arcBounds, -90F, ((float)progress / (float)maxProgress) * 360F, false, paint);
        // The paint is reset after each draw, so every pass sets its style again from the fields.
        paint.reset();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int frameWidth = MeasureSpec.getSize(widthMeasureSpec);
        int frameHeight = MeasureSpec.getSize(heightMeasureSpec);
        // The smaller side wins, so the view is square and the arc is a circle.
        int frameDim = frameWidth > frameHeight ? frameHeight : frameWidth;
        setMeasuredDimension(frameDim, frameDim);
        // The stroke is a sixtieth of the side: 300 px gives 5. The bounds are inset by that
        // amount so the stroke stays inside the view.
        int stroke = frameDim / 2 / 30;
        strokeWidth = stroke;
        arcBounds.set(stroke, stroke, frameDim - stroke, frameDim - stroke);
    }

    /**
     * Unlike setProgress, this does not invalidate, so the new colour appears at the next redraw.
     */
    public void setColour(int newColour) {
        colour = newColour;
    }

    public void setProgress(int newProgress) {
        progress = newProgress;
        invalidate();
    }
}
