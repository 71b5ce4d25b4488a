/*
 * Binds each credit card entry to a row showing the bank name, a label with the card number's last
 * four digits, a bank icon and a background color chosen from the bank name. getView recycles rows
 * through a CardViewHolder kept in the view tag. Every bind rewrites the text, icon and color, so
 * nothing from a previously bound card stays on a recycled row. The card list is held by
 * reference, so a caller that changes it calls refresh to redraw.
 */
package com.draleno.transfarwallet.ui.credit;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draleno.transfarwallet.R;
import com.draleno.uilib.util.MapIconUtils;
import com.bradeno.wallet.library.model.entity.CreditCardResponesModel.CreditCardInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CreditCardAdapter extends BaseAdapter {

    private Context context;
    /**
     * The constructor replaces this with its argument. getCount treats a null list as empty, but
     * getItem and getView expect it to be non-null.
     */
    private List<CreditCardInfo> cards = new ArrayList<>();
    /**
     * Written and read only inside getView, where it holds the bank name of the row currently
     * being bound.
     */
    private String lastBankName = "";
    /**
     * Raw map from bank name to drawable resource id, loaded once per adapter. Values are cast to
     * Integer when read.
     */
    private Map iconMap;

    CreditCardAdapter(Context context, List<CreditCardInfo> cards) {
        this.context = context;
        this.cards = cards;
        this.iconMap = MapIconUtils.getBankIcons();
    }

    /**
     * Only notifies the list view, so changes the caller made directly to the shared list appear
     * on the next redraw.
     */
    public void refresh() {
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        int count = 0;
        if (cards != null) {
            count = cards.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        CardViewHolder holder;
        if(convertView == null) {
            holder = new CardViewHolder();
            // Inflated with the parent so the row gets layout params, but not attached, as
            // AdapterView requires.
            view = LayoutInflater.from(context).inflate(R.layout.item_credit,parent,false);
            holder.icon = view.findViewById(R.id.img_creditcard);
            holder.bankName = view.findViewById(R.id.tv_bankname);
            holder.cardNumber = view.findViewById(R.id.tv_creditcard_number);
            holder.layout = view.findViewById(R.id.layout_credit);
            view.setTag(holder);
        }
        else {
            holder = (CardViewHolder)view.getTag();
        }
        // The row background must be a GradientDrawable or this cast throws; its color is changed
        // in place below.
        GradientDrawable drawable = (GradientDrawable)holder.layout.getBackground();
        CreditCardInfo info = cards.get(position);
        holder.bankName.setText(info.getBankname());
        String cardNumber = info.getBankcardnumber();
        // Expects a card number of at least four characters, or substring throws; for a number
        // ending in 1234 the label ends with 1234.
        holder.cardNumber.setText("尾号"+cardNumber.substring(cardNumber.length()-4,cardNumber.length()));
        lastBankName = info.getBankname();
        // No icon is shown when the bank has no entry in the map; a recycled row's previous icon
        // is cleared.
        if(iconMap.containsKey(lastBankName)) {
            holder.icon.setImageResource((Integer) iconMap.get(lastBankName));
        } else {
            holder.icon.setImageDrawable(null);
        }
        // index of the bank, used to pick the card background color
        int pos;
        // A String switch throws NullPointerException on a null bank name; names not listed get
        // -1.
        switch (info.getBankname()) {
            case "中国银行":
                pos = 2;
                break;
            case "中国工商银行":
                pos = 0;
                break;
            case "交通银行":
                pos = 8;
                break;
            case "招商银行":
                pos = 5;
                break;
            case "中国农业银行":
                pos = 1;
                break;
            case "中国建设银行":
                pos = 3;
                break;
            case "中国光大银行":
                pos = 7;
                break;
            case "民生银行":
                pos = 4;
                break;
            case "中信银行":
                pos = 10;
                break;
            case "广发银行":
                pos = 11;
                break;
            case "华夏银行":
                pos = 9;
                break;
            case "平安银行":
                pos = 13;
                break;
            case "浦发银行":
                pos = 12;
                break;
            case "兴业银行":
                pos = 6;
                break;
            default:
                pos = -1;
                break;
        }
        // Maps the index to a color: 13 is orange, 7 is violet, 1 is green, and 3, 4, 6, 8 and 12
        // are blue. Every other index, including -1 for an unlisted name, falls to red.
        switch (pos) {
            case 0:
                drawable.setColor(context.getResources().getColor(R.color.color_red_bank));
                break;
            case 1:
                drawable.setColor(context.getResources().getColor(R.color.color_green_bank));
                break;
            case 2:
                drawable.setColor(context.getResources().getColor(R.color.color_red_bank));
                break;
            case 3:
                drawable.setColor(context.getResources().getColor(R.color.color_blue_bank));
                break;
            case 4:
                drawable.setColor(context.getResources().getColor(R.color.color_blue_bank));
                break;
            case 5:
                drawable.setColor(context.getResources().getColor(R.color.color_red_bank));
                break;
            case 7:
                drawable.setColor(context.getResources().getColor(R.color.color_violet_bank));
                break;
            case 8:
                drawable.setColor(context.getResources().getColor(R.color.color_blue_bank));
                break;
            case 6:
                drawable.setColor(context.getResources().getColor(R.color.color_blue_bank));
                break;
            case 9:
                drawable.setColor(context.getResources().getColor(R.color.color_red_bank));
                break;
            case 10:
                drawable.setColor(context.getResources().getColor(R.color.color_red_bank));
                break;
            case 11:
                drawable.setColor(context.getResources().getColor(R.color.color_red_bank));
                break;
            case 12:
                drawable.setColor(context.getResources().getColor(R.color.color_blue_bank));
                break;
            case 13:
                drawable.setColor(context.getResources().getColor(R.color.color_orange_bank));
                break;
            default:
                // Each branch, including default, sets a color, because a recycled row's drawable
                // still holds the previous card's color.
                drawable.setColor(context.getResources().getColor(R.color.color_red_bank));
                break;
        }
        return view;
    }
    /**
     * Caches the four child views found at inflation, so recycled rows skip findViewById.
     */
    private class CardViewHolder {
        public TextView bankName;
        public TextView cardNumber;
        public RelativeLayout layout;
        public ImageView icon;

    }
}
