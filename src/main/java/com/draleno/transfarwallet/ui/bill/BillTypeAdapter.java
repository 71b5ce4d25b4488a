/*
 * Backs a list of eight bill-type filter labels, each held as a string resource id, and highlights
 * the one at selectedIndex. Callers move the highlight with setSelectedIndex, which redraws the
 * list, and read a label's text through getTitle. getView recycles row views through a holder kept
 * in each view's tag.
 */
package com.draleno.transfarwallet.ui.bill;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draleno.transfarwallet.R;

public class BillTypeAdapter extends BaseAdapter {
    private Context context;
    /**
     * Position in this array is the filter index used by selectedIndex, getTitle and getView, so
     * reordering it changes which label each index means.
     */
    private int[] titles = new int[]{R.string.all, R.string.in_process, R.string.deposit, R.string.cash, R
            .string.transfer, R.string.consume, R.string.refunds, R.string.fashionable};
    private int selectedIndex = 0;

    BillTypeAdapter(Context context) {
        this.context = context;
    }

    public void setSelectedIndex(int currentCheckedItem) {
        this.selectedIndex = currentCheckedItem;
        notifyDataSetChanged();
    }

    /**
     * Index 0 yields an empty string rather than its label; any other index must be 1 to 7 or the
     * array access throws.
     */
    public String getTitle(int selectedIndex) {
        if (selectedIndex == 0) {
            return "";
        }
        return context.getResources().getString(titles[selectedIndex]);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed resource id, not the resolved text.
        return titles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_popup_bill, parent, false);
            viewHolder.label = (TextView) convertView;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Both branches set colour and background because a recycled row keeps whatever styling it
        // had for its previous position.
        if (position == selectedIndex) {
            viewHolder.label.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.label.setBackgroundResource(R.drawable.checked_button);
        } else {
            viewHolder.label.setTextColor(context.getResources().getColor(R.color.billitem_selector_color));
            viewHolder.label.setBackgroundResource(R.drawable.billitem_selector);
        }
        viewHolder.label.setText(titles[position]);
        return convertView;
    }

    private class ViewHolder {
        TextView label;
    }
}
