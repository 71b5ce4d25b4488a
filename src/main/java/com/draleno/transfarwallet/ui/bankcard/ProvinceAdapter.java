/*
 * Lists province names in the shared single-text choice layout, one province per row, reusing rows
 * through a holder stored as the view's tag. setProvinces replaces the data and redraws.
 */
package com.draleno.transfarwallet.ui.bankcard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draleno.transfarwallet.R;
import com.bradeno.wallet.library.model.entity.ProvinceModel;

import java.util.ArrayList;

public class ProvinceAdapter extends BaseAdapter {

    private ArrayList<ProvinceModel> provinceList;
    private Context context;

    /**
     * Keeps the list as given; it must be non-null, since getCount and getView read it directly.
     */
    ProvinceAdapter(Context context, ArrayList<ProvinceModel> provinceList) {
        this.context = context;
        this.provinceList = provinceList;
    }

    /**
     * Unlike the branch adapter, null is not replaced with an empty list here, so callers must
     * pass a list; notifyDataSetChanged then redraws the rows.
     */
    public void setProvinces(ArrayList<ProvinceModel> provinceList) {
        this.provinceList = provinceList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return provinceList.size();
    }

    @Override
    public ProvinceModel getItem(int position) {
        // The typed return lets a click handler take the chosen province by position without
        // casting.
        return provinceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        ProvinceViewHolder holder;
        if (convertView == null) {
            holder = new ProvinceViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_choosevalue, viewGroup, false);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_choosevalue);
            convertView.setTag(holder);
        } else {
            holder = (ProvinceViewHolder) convertView.getTag();
        }

        holder.nameText.setText(provinceList.get(i).getName());
        return convertView;
    }

    private class ProvinceViewHolder {

        public TextView nameText;
    }
}
