/*
 * Binds each bank card in a list to a row view, reusing rows through a holder kept in the view's
 * tag. A row shows the card type and number suffix, and takes a yellow or blue frame and number
 * shadow depending on whether the type equals one fixed literal. Its bank logo comes from the icon
 * map, looked up by bank name. For one party type a status icon is shown, and an uncertified card
 * gets a certification icon whose tap asks for confirmation and then opens
 * BankCardValidateActivity for that card. setCardList swaps the data and redraws.
 */
package com.draleno.transfarwallet.ui.bankcard;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.common.utils.DialogUtil;
import com.draleno.uilib.util.MapIconUtils;
import com.bradeno.wallet.library.common.UserPrefs;
import com.bradeno.wallet.library.model.BankCardInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BankCardAdapter extends BaseAdapter {

    /**
     * Never null: both the constructor and setCardList replace null with an empty list, so a
     * missing list shows zero rows instead of failing in getCount.
     */
    private List<BankCardInfo> cardList;
    /**
     * Serves as the inflater context, the source of colors and drawables, and the host for the
     * dialog and the validation screen.
     */
    private BankCardListActivity activity;

    BankCardAdapter(BankCardListActivity activity, List<BankCardInfo> cardList) {
        this.activity = activity;
        this.cardList = cardList;
        if (this.cardList == null) {
            this.cardList = new ArrayList<>();
        }
    }

    @Override
    public int getCount() {
        return cardList.size();
    }

    @Override
    public Object getItem(int i) {
        return cardList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, so an id names a different card after setCardList changes the order.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        BankCardViewHolder holder;
        // Rows are recycled, so any setting below that is not applied on every pass leaves
        // whatever the last card in this row had; child lookups happen once and are cached in the
        // holder.
        if (convertView == null) {
            holder = new BankCardViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.tfw_item_bank_card, viewGroup, false);
            holder.logoImage = (ImageView) convertView.findViewById(R.id.img_item_bank_card);
            holder.bankNameText = (TextView) convertView.findViewById(R.id.tv_bank_name);
            holder.cardTypeText = (TextView) convertView.findViewById(R.id.tv_bank_card_type);
            holder.cardNumberText = (TextView) convertView.findViewById(R.id.tv_item_bank_last_number);
            holder.payStatusImage = (ImageView) convertView.findViewById(R.id.img_bank_card_pay_status);
            holder.backgroundLayout = (RelativeLayout) convertView.findViewById(R.id.ll_bg_item_bank_card);
            holder.cardFrame = (FrameLayout) convertView.findViewById(R.id.fl_item_bank_card);
            convertView.setTag(holder);
        } else {
            holder = (BankCardViewHolder) convertView.getTag();
        }

        final BankCardInfo cardInfo = cardList.get(i);

        holder.cardTypeText.setText(cardInfo.getCardtype());

        holder.cardNumberText.setText(cardInfo.getCardcodesuffix());

        // Any card type other than this literal, including an empty one, takes the blue branch.
        if (cardInfo.getCardtype().equals("信用卡")) {
            // setShadowLayer(3, 0, 3, color) gives a blur radius of 3 and moves the shadow 3
            // pixels down with no sideways offset.
            holder.cardFrame.setBackgroundDrawable(convertView.getContext().getResources().getDrawable(R.drawable.shadow_yellow));
            // 设置阴影
            holder.cardNumberText.setShadowLayer(3, 0, 3, activity.getResources().getColor(R.color.tfw_bank_number_shadow_yellow));
        } else {
            holder.cardFrame.setBackgroundDrawable(convertView.getContext().getResources().getDrawable(R.drawable.shadow_blue));
            // 设置阴影
            holder.cardNumberText.setShadowLayer(3, 0, 3, activity.getResources().getColor(R.color.tfw_bank_number_shadow_blue));
        }

        String bankName = cardInfo.getBankname();
        // When the bank name is empty, the logo and name keep whatever a recycled row showed. An
        // unknown bank shows no logo.
        if (!TextUtils.isEmpty(bankName)) {
            // A bank name matches only as an exact key of this map.
            Map<String, Integer> map = MapIconUtils.getBankIcons();
            if (map.containsKey(bankName)) {
                holder.logoImage.setImageResource(map.get(bankName));
            } else {
                holder.logoImage.setImageDrawable(null);
            }
            holder.bankNameText.setText(bankName);
        }

        // Only this party type sees the status icon; for every other type it is removed from the
        // layout.
        if (UserPrefs.getPartyType().equals("个人")) {

            holder.payStatusImage.setVisibility(View.VISIBLE);

            // Certified fast cards show the fast-payment icon. A certified card that is not fast
            // keeps the previous drawable.
            if (cardInfo.getIscert().equals("true")) {

                // Clears any certification listener a recycled row may still carry, so tapping the
                // icon on a certified card does nothing.
                holder.payStatusImage.setOnClickListener(null);

                if (cardInfo.getIsfastcard().equals("true")) {

                    holder.payStatusImage.setImageDrawable(activity.getResources().getDrawable(R.mipmap.common_fast_payment_icon));

                }

            } else {

                // Uncertified cards show the certification button, and a tap opens a
                // cancel/confirm dialog built from string resources.
                holder.payStatusImage.setImageDrawable(activity.getResources().getDrawable(R.mipmap.common_certification_btn));

                holder.payStatusImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        DialogUtil.showBaseDialog(activity, activity.getResources().getString(R.string.bank_list_valid_hint), activity.getResources().getString(R.string.cancel), activity.getResources().getString(R.string.confirm), new DialogUtil.DialogListener() {
                            @Override
                            public void onRightClick() {
                                // The confirm side opens the validation screen for the card bound
                                // when getView ran, captured as the final cardInfo.
                                BankCardValidateActivity.startMe(activity, cardInfo);
                            }

                            @Override
                            public void onLeftClick() {

                            }
                        });

                    }
                });
            }
        } else {
            // GONE rather than INVISIBLE, so the icon takes no space in the row.
            holder.payStatusImage.setVisibility(View.GONE);
        }


        return convertView;
    }

    /**
     * Same null rule as the constructor; notifyDataSetChanged makes the list ask again for its
     * count and rows.
     */
    public void setCardList(List<BankCardInfo> cardList) {
        this.cardList = cardList;
        if (this.cardList == null) {
            this.cardList = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    /**
     * Caches one row's child views so recycled rows skip repeated findViewById calls.
     */
    private class BankCardViewHolder {

        public ImageView logoImage;
        public TextView bankNameText;
        public TextView cardTypeText;
        public TextView cardNumberText;
        public ImageView payStatusImage;
        private RelativeLayout backgroundLayout;
        private FrameLayout cardFrame;

    }
}
