/*
 * Paints a solid bar dividerHeight pixels tall under every visible child of a RecyclerView, on top
 * of the children, spanning the list's width inside its left and right padding.
 */
package com.draleno.transfarwallet.ui.recharge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.draleno.transfarwallet.R;

public class RechargeLineDecoration extends RecyclerView.ItemDecoration {

  private Paint paint = new Paint();
  private Context context;
  private int dividerHeight;

  public RechargeLineDecoration(Context context, int dividerHeight) {
    this.context = context;
    this.dividerHeight = dividerHeight;
    // The default colour comes from resources. setColor and setDividerHeight can change the colour
    // and height later, and they take effect on the next draw.
    setColor(context.getResources().getColor(R.color.recharge_line_grey));
  }

  public void setColor(int color) {
    paint.setColor(color);
  }

  public void setDividerHeight(int height){
    this.dividerHeight = height;
  }

  @Override
  public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
    super.onDrawOver(c, parent, state);
    drawHorizontal(c, parent);
  }

  protected void drawHorizontal(Canvas c, RecyclerView parent) {
    final int left = parent.getPaddingLeft();
    final int right = parent.getWidth() - parent.getPaddingRight();
    int childCount = parent.getChildCount();
    for (int i = 0; i < childCount; i++) {
      View child = parent.getChildAt(i);
      ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
      // The bar starts just below the child's bottom margin. With bottom 200, margin 0 and height
      // 1 it fills y 200 to 201. No item offsets are set here, so no room is reserved for it.
      final int top = child.getBottom() + params.bottomMargin;
      final int bottom = top + dividerHeight;
      c.drawRect(left, top, right, bottom, paint);
    }
  }
}
