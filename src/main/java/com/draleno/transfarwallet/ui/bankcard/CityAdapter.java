/*
 * Shows city names in the shared single-text choice layout, one city per row, reusing rows through
 * a holder stored as the view's tag.
 */
package com.draleno.transfarwallet.ui.bankcard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draleno.transfarwallet.R;
import com.bradeno.wallet.library.model.entity.CityModel;

import java.util.ArrayList;

public class CityAdapter extends BaseAdapter {

    private ArrayList<CityModel> cityList;
    private Context context;

    /**
     * The list is kept as given with no null check, so it must be non-null before the list first
     * asks for its count.
     */
    CityAdapter(Context context, ArrayList<CityModel> cityList) {
        this.context = context;
        this.cityList = cityList;
    }

    @Override
    public int getCount() {
        return cityList.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null, so a selection handler has to read the city from its own list by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        CityViewHolder holder;
        if (convertView == null) {
            holder = new CityViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_choosevalue, viewGroup, false);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_choosevalue);
            convertView.setTag(holder);
        } else {
            holder = (CityViewHolder) convertView.getTag();
        }

        // Rows show only the name; position i indexes straight into the list.
        holder.nameText.setText(cityList.get(i).getName());
        return convertView;
    }

    private class CityViewHolder {

        public TextView nameText;
    }
}
