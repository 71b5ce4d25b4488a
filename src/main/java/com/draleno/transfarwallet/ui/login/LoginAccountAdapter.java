/*
 * Feeds a list of saved accounts to a list-type view, showing each entry's display name
 * (getShowname) in one inflated item_popup_login row. A null list is swapped for an empty one in
 * both the constructor and setAccounts, so getCount returns 0 instead of throwing. setAccounts
 * replaces the list and then refreshes the attached view.
 */
package com.draleno.transfarwallet.ui.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draleno.transfarwallet.R;
import com.bradeno.wallet.library.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class LoginAccountAdapter extends BaseAdapter {

    private List<UserInfo> accounts;
    private Context context;

    LoginAccountAdapter(Context context, List<UserInfo> accounts) {
        this.context = context;
        this.accounts = accounts;
        if (accounts == null) {
            this.accounts = new ArrayList<>();
        }
    }

    public void setAccounts(List<UserInfo> accounts) {
        this.accounts = accounts;
        if (accounts == null) {
            this.accounts = new ArrayList<>();
        }
        // Without this call the attached view keeps drawing rows for the old list and may ask for
        // positions past the new list's size.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A row is inflated only when there is none to recycle; the holder stored as the row's tag
        // spares a findViewById on every reuse.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_popup_login, parent, false);
            viewHolder.accountText = (TextView) convertView.findViewById(R.id.popup_account);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // position must be below getCount, that is, inside the current list.
        viewHolder.accountText.setText(accounts.get(position).getShowname());
        return convertView;
    }

    private class ViewHolder {
        public TextView accountText;
    }
}
