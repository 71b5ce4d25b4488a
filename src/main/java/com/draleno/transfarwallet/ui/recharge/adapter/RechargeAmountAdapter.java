/*
 * Supplies the cells for a recharge-amount grid. When product items are given, each cell shows an
 * item's denomination and sale price in the active style. When there are none, a fixed list of
 * eight amounts is shown in a default layout that swallows every touch. getCount, getItem and
 * getView each choose between the two sources by whether items is empty, so they always agree on
 * which one is in use.
 */
package com.draleno.transfarwallet.ui.recharge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.model.response.TFWRechargeMobileResponseModel.RechargeMobileProductModel.RechargeMobileItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值金额展示GridView Adapter
 */
public class RechargeAmountAdapter extends BaseAdapter {

  private Context context;
  /**
   * Starts empty so that a null list passed to the constructor leaves size() callable; a non-null
   * list is kept as the same reference.
   */
  private List<RechargeMobileItemModel> items = new ArrayList<>();
  /**
   * Shown only while items is empty; getView indexes this array by position, which is why getCount
   * returns its length in that case.
   */
  private String[] amounts = new String[]{"10", "20", "30", "50", "100", "200", "300", "500"};

  public RechargeAmountAdapter(Context context,
      List<RechargeMobileItemModel> list) {
    this.context = context;
    if (list != null) {
      this.items = list;
    }
  }

  @Override
  public int getCount() {
    if (items.size() > 0) {
      return items.size();
    }
    return amounts.length;
  }

  @Override
  public Object getItem(int postion) {
    if (items.size() > 0) {
      return items.get(postion);
    }
    // In fallback mode no model stands behind a cell, so callers get null rather than the amount
    // text.
    return null;
  }

  @Override
  public long getItemId(int postion) {
    return postion;
  }

  @Override
  public View getView(int postion, View view, ViewGroup group) {
    if (items.size() > 0) {
      // A new view is inflated on every call; the recycled view passed in is never reused.
      View v = LayoutInflater.from(context).inflate(R.layout.item_recharge_grid_view, group, false);
      TextView tvAmount = (TextView) v.findViewById(R.id.tv_recharge_amount);
      TextView tvRechargePrice = (TextView) v.findViewById(R.id.tv_recharge_price);
      LinearLayout linearLayout = (LinearLayout) v.findViewById(R.id.linear_layout_recharge_item);

      linearLayout.setBackgroundResource(R.drawable.item_recharge_unit_active);
      tvAmount.setTextColor(context.getResources().getColor(R.color.recharge_word_active_blue));
      tvRechargePrice.setTextColor(context.getResources().getColor(R.color.recharge_word_active_blue));
      tvRechargePrice.setText("售价: " + items.get(postion).getPrice() + " 元");
      tvAmount.setText(items.get(postion).getDenomination() + "元");

      return v;
    } else {
      View v = LayoutInflater.from(context)
          .inflate(R.layout.item_recharge_grid_view_default, group, false);
      // 默认金额仅作展示，拦截所有触摸事件
      v.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
          // Consuming the event here also means the grid's item-click callback never fires for
          // fallback cells.
          return true;
        }
      });

      TextView tvAmount = (TextView) v.findViewById(R.id.tv_recharge_amount_default);
      tvAmount.setText(amounts[postion] + "元");

      return v;
    }
  }

}
