/*
 * Supplies bank branch names to a list, one branch per row in the shared single-text choice
 * layout, reusing rows through a holder in the view's tag. setBranches swaps the data and redraws,
 * and a null list passed to it or to the constructor becomes an empty one.
 */
package com.draleno.transfarwallet.ui.bankcard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.model.response.TFWBankCardBranchResponseModel.BankCardBranchModel;

import java.util.ArrayList;

public class BranchAdapter extends BaseAdapter {

    /**
     * Never null, so getCount is 0 before any branches have been set.
     */
    private ArrayList<BankCardBranchModel> branches;
    private Context context;

    BranchAdapter(Context context, ArrayList<BankCardBranchModel> branches) {
        this.context = context;
        this.branches = branches;
        if (this.branches == null) {
            this.branches = new ArrayList<>();
        }
    }


    public void setBranches(ArrayList<BankCardBranchModel> branches) {
        this.branches = branches;
        if (this.branches == null) {
            this.branches = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return branches.size();
    }

    /**
     * Returns the typed model, so a click handler can read the chosen branch by position without
     * casting.
     */
    @Override
    public BankCardBranchModel getItem(int position) {
        return branches.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as id, so ids change when setBranches reorders the data.
        return position;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        BranchViewHolder holder;
        // Inflates and looks up the text view once per new row; recycled rows reuse the tagged
        // holder.
        if (convertView == null) {
            holder = new BranchViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_choosevalue, viewGroup, false);
            holder.valueText = (TextView) convertView.findViewById(R.id.tv_choosevalue);
            convertView.setTag(holder);
        } else {
            holder = (BranchViewHolder) convertView.getTag();
        }

        BankCardBranchModel info = branches.get(i);

        holder.valueText.setText(info.getBranchname());
        return convertView;
    }

    private class BranchViewHolder {

        public TextView valueText;
    }
}
