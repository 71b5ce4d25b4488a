/*
 * Binds a list of consumer coupons to ticket-style rows in a RecyclerView, in one of two modes set
 * by the expired flag. Expired mode greys the text, swaps the divider image and shows a used or
 * expired icon. Active mode uses highlight colours and an icon chosen per status. The adapter
 * itself is the click listener of every row, and each bound row carries its coupon as the view
 * tag, so a click hands that coupon to the registered OnCouponClickListener. updateCoupons
 * replaces the list and the mode together, setExpired changes only the mode, and both redraw every
 * row.
 */
package com.draleno.transfarwallet.ui.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draleno.transfarwallet.R;
import com.bradeno.wallet.library.model.entity.ConsumerCouponInfo;
import com.bradeno.wallet.library.model.entity.emun.TicketStatus;

import java.util.List;

public class CouponListAdapter extends RecyclerView.Adapter<CouponListAdapter.CouponViewHolder> implements View.OnClickListener {

    /**
     * Held by reference as passed in; getCoupons returns this same list object.
     */
    private List<ConsumerCouponInfo> coupons;

    /**
     * Applies to every row at once, not per coupon; in expired mode a coupon's own status only
     * picks between the used and expired icons.
     */
    private boolean expired;

    private Context context;

    public static interface OnCouponClickListener {
        public void onItemClick(View v, ConsumerCouponInfo model);
    }

    private OnCouponClickListener listener = null;

    CouponListAdapter(Context context, List<ConsumerCouponInfo> coupons, boolean expired) {
        this.context = context;
        this.coupons = coupons;
        this.expired = expired;
    }

    public List<ConsumerCouponInfo> getCoupons(){
        return this.coupons;
    }

    @Override
    public int getItemCount() {
        return coupons.size();
    }

    /**
     * Reads the coupon from the tag set in onBindViewHolder, so the listener gets the coupon last
     * bound to that row; with no listener set, clicks are dropped.
     */
    public void onClick(View v) {
        if (listener != null) {
            listener.onItemClick(v, (ConsumerCouponInfo) v.getTag());
        }
    }

    public void setOnItemClickListener(OnCouponClickListener listener) {
        this.listener = listener;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
        notifyDataSetChanged();
    }

    @Override
    public CouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View v = LayoutInflater.from(context).inflate(R.layout.item_ticket, parent, false);
        // One adapter instance is the click listener for every row it creates.
        v.setOnClickListener(this);
        return new CouponViewHolder(v);
    }

    public void updateCoupons(List<ConsumerCouponInfo> coupons, boolean expired) {
        this.coupons = coupons;
        this.expired = expired;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(CouponViewHolder holder, int position) {
        // Stores the coupon on the row so onClick can recover it without a position lookup.
        holder.itemView.setTag(coupons.get(position));
        ConsumerCouponInfo item = coupons.get(position);
        // FIXED amounts and DISCOUNT rates each get their own unit suffix after the amount, and
        // any other computing type shows the bare amount; for example an amount of 5 shows as 5元
        // when FIXED and 5折 when DISCOUNT.
        if (item.getComputingType().equals("FIXED")) {
            holder.labelView.setText(item.getDiscountAmount() + "元");
        } else if (item.getComputingType().equals("DISCOUNT")) {
            holder.labelView.setText(item.getDiscountAmount() + "折");
        } else
            holder.labelView.setText(item.getDiscountAmount());

        // Reset on every bind because a recycled row may still have the flag hidden from an
        // earlier bind of a normal or unknown status.
        holder.statusFlag.setVisibility(View.VISIBLE);
        if (expired) {
            holder.lineImage.setBackgroundResource(R.mipmap.expired_line_img);
            holder.labelView.setTextColor(context.getResources().getColor(R.color.color_text_gray));
            holder.titleView.setTextColor(context.getResources().getColor(R.color.color_text_gray));

            // In expired mode only the used status keeps its own icon; normal, frozen and every
            // other status show the expired icon.
            if (item.getCouponStatus() == TicketStatus.TypeUesd) {
                holder.statusFlag.setImageResource(R.mipmap.consume_used_img);
            } else
                holder.statusFlag.setImageResource(R.mipmap.consume_expired_img);
        } else {
            holder.lineImage.setBackgroundResource(R.mipmap.consume_line_img);
            holder.labelView.setTextColor(context.getResources().getColor(R.color.orange_inprogress));
            holder.titleView.setTextColor(context.getResources().getColor(R.color.color_text_black));
            updateStatusIcon(item, holder);
        }

        holder.titleView.setText(item.getDiscountName());
        holder.descView.setText(item.getDiscountDescription());
        holder.dateView.setText(item.getInvalidDate());
    }

    /**
     * Normal and unknown statuses hide the icon; the bind makes it visible before this is called.
     */
    private void updateStatusIcon(ConsumerCouponInfo item, CouponViewHolder holder) {
        if (item.getCouponStatus() == TicketStatus.TypeNormal) {
            holder.statusFlag.setVisibility(View.GONE);

        } else if (item.getCouponStatus() == TicketStatus.TypeUesd) {
            holder.statusFlag.setImageResource(R.mipmap.consume_used_img);

        } else if (item.getCouponStatus() == TicketStatus.TypeExpired) {
            holder.statusFlag.setImageResource(R.mipmap.consume_expired_img);

        } else if (item.getCouponStatus() == TicketStatus.TypeFreeze) {
            holder.statusFlag.setImageResource(R.mipmap.consume_frozen_img);
        } else {
            holder.statusFlag.setVisibility(View.GONE);
        }
    }

    @Override
    public long getItemId(int position) {
        // The position itself is the id, so ids follow the position rather than the coupon.
        return position;
    }

    /**
     * Looks up all six child views once per inflated row so later binds do not search the layout
     * again.
     */
    public static class CouponViewHolder extends RecyclerView.ViewHolder {

        public TextView labelView;
        public TextView titleView;
        public TextView descView;
        public TextView dateView;
        private ImageView statusFlag;
        private ImageView lineImage;

        public CouponViewHolder(View itemView) {
            super(itemView);
            labelView = (TextView) itemView.findViewById(R.id.tvLabel);
            titleView = (TextView) itemView.findViewById(R.id.couponTitle);
            descView = (TextView) itemView.findViewById(R.id.couponDesc);
            dateView = (TextView) itemView.findViewById(R.id.date);
            statusFlag = (ImageView) itemView.findViewById(R.id.consumeStausFlag);
            lineImage = (ImageView) itemView.findViewById(R.id.img_line);
        }
    }
}
