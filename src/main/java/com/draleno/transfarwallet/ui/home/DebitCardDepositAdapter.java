/*
 * Shows meal allowance recharge records as RecyclerView rows, optionally followed by one footer
 * row that holds a progress bar. The footer flag feeds three methods: getItemCount adds one slot
 * for it, getItemViewType marks the slot at index records.size() as the footer, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder then fills a record row or
 * sets the footer's visibility. The list passed to the constructor is kept by reference, so
 * callers change that list and then call refresh to redraw.
 */
package com.draleno.transfarwallet.ui.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.draleno.transfarwallet.R;
import com.bradeno.wallet.library.model.entity.MealAllowanceRechargeOrderInfo;

import java.util.List;

public class DebitCardDepositAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<MealAllowanceRechargeOrderInfo> records;
    private static final int TYPE_ITEM = 0;
    private static final String TAG = "DebitCardDepositAdapter";
    private int position;
    /**
     * Static, so every instance of this adapter shares one flag; setShowFooter writes it through
     * this, but the write still reaches all instances.
     */
    private static boolean showFooter;
    private static final int TYPE_FOOTER = 1;

    public DebitCardDepositAdapter(Context mContext, List<MealAllowanceRechargeOrderInfo> data) {
        this.context = mContext;
        this.records = data;
    }


    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }


    @Override
    public int getItemCount() {
        // For example, 5 records with the footer on give 6 items: positions 0 to 4 are records and
        // position 5 is the footer.
        if (!showFooter) {
            return records.size();
        } else {
            return records.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The index records.size() only exists when the footer is counted, so with the footer off
        // every requested type is TYPE_ITEM.
        if (position == records.size()) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DepositRecordViewHolder) {
            DepositRecordViewHolder itemViewHolder = (DepositRecordViewHolder) holder;
            // Record rows occupy positions 0 to size-1, so the position indexes the list directly
            // with no offset.
            final MealAllowanceRechargeOrderInfo item = records.get(position);
            itemViewHolder.date.setText(item.getTransactionDate());
            itemViewHolder.time.setText(item.getTransactionTime());
            //standard recharge pic
            itemViewHolder.image.setImageResource(R.mipmap.allowance_debit_record_img);
            itemViewHolder.amount.setText(item.getTransactionAmount());
            itemViewHolder.type.setText(item.getTransactionType());
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            // Visibility is read again at bind time, so a footer that is already on screen follows
            // the current flag.
            if (!showFooter) {
                footerViewHolder.container.setVisibility(View.GONE);
            } else {
                footerViewHolder.container.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Any view type other than TYPE_ITEM falls through to the footer layout.
        if (viewType == TYPE_ITEM) {
            final View itemView = LayoutInflater.from(context).inflate(R.layout.item_debitcard_deposit, parent,
                    false);
            holder = new DepositRecordViewHolder(itemView);
        } else {
            final View view = LayoutInflater.from(context).inflate(R.layout.item_recharge_record_foot_bar, parent, false);
            FooterViewHolder footerViewHolder = new FooterViewHolder(view);
            holder = footerViewHolder;

        }
        return holder;
    }

    /**
     * 更新列表
     */
    public void refresh() {
        // A full redraw also recomputes getItemCount, so a change to the footer flag or the list
        // only shows after this call.
        notifyDataSetChanged();
    }

    /**
     * Caches the row's views, found once at creation, so binding does no lookups.
     */
    public class DepositRecordViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView date;
        TextView time;
        TextView type;
        TextView amount;
        ImageView image;


        public DepositRecordViewHolder(View itemView) {
            super(itemView);
            date = ((TextView) itemView.findViewById(R.id.tv_date));
            time = ((TextView) itemView.findViewById(R.id.tv_time));
            image = ((ImageView) itemView.findViewById(R.id.img_record));
            amount = ((TextView) itemView.findViewById(R.id.tv_debit_card_record_transaction_amount));
            type = ((TextView) itemView.findViewById(R.id.tv_debit_card_record_transaction_type));
        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * viewholder
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        private android.widget.ProgressBar progressBar;
        private android.widget.FrameLayout container;

        public FooterViewHolder(final View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar_recharge_record_foot);
            // The container is the view whose visibility onBindViewHolder toggles.
            container = ((FrameLayout) itemView.findViewById(R.id.fragLayout_foot_bar_container));
        }
    }
}
