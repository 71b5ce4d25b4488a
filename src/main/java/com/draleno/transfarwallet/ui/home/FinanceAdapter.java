/*
 * Lists financial products in a RecyclerView, with an optional caller-supplied header view at
 * position 0. Whether that header exists shifts every data index by one, so getItemCount,
 * getItemViewType and getDataPosition all branch on headerView. onCreateViewHolder either wraps
 * the header view directly or inflates a product row that uses the adapter itself as its click
 * listener. onBindViewHolder stores each row's FinanceInfo as the view tag, which onClick later
 * reads and passes to the registered OnItemClickListener. Binding picks one of two row styles by
 * comparing the product name with a string resource.
 */
package com.draleno.transfarwallet.ui.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draleno.transfarwallet.R;
import com.bradeno.wallet.library.model.entity.FinanceInfo;
import com.bradeno.wallet.library.common.BalanceMasker;

import java.util.List;

/**
 * 理财产品列表的适配器
 *
 */
public class FinanceAdapter extends RecyclerView.Adapter<FinanceAdapter.FinanceViewHolder> implements
        View.OnClickListener {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;
    private List<FinanceInfo> finances;
    private Context context;
    private OnItemClickListener listener = null;
    /**
     * When non-null, this view fills position 0 and is used as-is for the header holder.
     */
    private View headerView;

    public FinanceAdapter(Context mContext, List<FinanceInfo> data) {
        this.context = mContext;
        this.finances = data;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        // Tells the RecyclerView that a row appeared at the top, so the existing rows move down by
        // one.
        notifyItemInserted(0);
    }


    @Override
    public int getItemCount() {
        // For example, 3 products plus a header give 4 items.
        return headerView == null ? finances.size() : finances.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (headerView == null) {
            return TYPE_ITEM;
        }
        // Only position 0 is the header; every later position is a product.
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }


    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // With no listener set, clicks are ignored.
        if (listener != null) {
            // The cast relies on the tag being the FinanceInfo that onBindViewHolder stored on
            // this row.
            listener.onItemClick(v, (FinanceInfo) v.getTag());
        }
    }

    /**
     * 点击事件回调接口
     */
    public interface OnItemClickListener {
        void onItemClick(View view, FinanceInfo financeInfo);
    }

    /**
     * 设置点击事件监听器
     *
     * @param listener
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public FinanceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header holder wraps the same stored view each time; nothing is inflated for it.
        if (headerView != null && viewType == TYPE_HEADER) {
            return new FinanceViewHolder(headerView);
        }
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_finance, parent, false);
        //注册点击事件
        itemView.setOnClickListener(this);
        return new FinanceViewHolder(itemView);
    }


    public void setFinances(List<FinanceInfo> finances) {
        // The new list replaces the old one by reference and a full redraw follows.
        this.finances = finances;
        notifyDataSetChanged();
    }

    public int getDataPosition(RecyclerView.ViewHolder holder) {
        // With a header, layout position 3 maps to data index 2; without one, the layout position
        // is the data index.
        int position = holder.getLayoutPosition();
        return headerView == null ? position : position - 1;
    }

    @Override
    public void onBindViewHolder(FinanceViewHolder holder, final int position) {
        // The header view is bound by the caller, so there is nothing to fill here.
        if (getItemViewType(position) == TYPE_HEADER) return;

        // The data index comes from the holder's layout position minus the header offset.
        final int pos = getDataPosition(holder);
        FinanceInfo finance = finances.get(pos);
        // This tag is what onClick reads back when the row is tapped.
        holder.itemView.setTag(finance);
        // Products whose name matches the bradeno_axd string get the blue style with fixed texts;
        // every other product gets the yellow yield style.
        if (!TextUtils.isEmpty(finance.getFundname()) && finance.getFundname()
                .equals(context.getString(R.string.bradeno_axd))) {
            holder.colorBar.setBackgroundResource(R.color.blue_5595F5);
            holder.typeLabel.setText(context.getString(R.string.bradeno_jb_xd));
            //标的pic
            holder.image.setImageResource(R.mipmap.financing_anxindai_icon);
            holder.title.setText(finance.getFundname());
            holder.labelIcon.setVisibility(View.VISIBLE);
            // This style shows a fixed amount of 30 with the unit 万 instead of a value from the
            // product data.
            String amountStr = "30";
            holder.amount.setText(amountStr);
            holder.amountUnit.setText("万");
            holder.yieldLabel.setText(context.getString(R.string.bradeno_axd_limit));
            holder.fundName.setText(context.getString(R.string.bradeno_axd_info));
            holder.fundNameInfo.setText(context.getString(R.string.bradeno_axd_info4));
        } else {
            holder.colorBar.setBackgroundResource(R.color.yellow_FBD973);
            holder.typeLabel.setText(context.getString(R.string.bradeno_licai));
            holder.image.setImageResource(R.mipmap.financing_jubao_icon);
            holder.title.setText(context.getString(R.string.bradeno_jb));
            holder.labelIcon.setVisibility(View.GONE);
            // An empty yield shows "0.00" instead of calling the formatter.
            if (!TextUtils.isEmpty(finance.getYield())) {
                String balance = BalanceMasker.formatYield(finance.getYield());
                holder.amount.setText(balance);
            } else {
                holder.amount.setText("0.00");
            }
            holder.amountUnit.setText("%");
            holder.yieldLabel.setText(context.getString(R.string.bradeno_jb_income));
            // When the trading price is empty this field is cleared, so a recycled row does not keep
            // the previous product's text.
            if (!TextUtils.isEmpty(finance.getTradingprice())) {
                // The formatted price plus 元 is passed to BalanceMasker.buildColoredText with the
                // start label, an empty third text and two colors, golden and grey.
                String fundStr = BalanceMasker.formatPrice(finance.getTradingprice()) + "元";
                holder.fundNameInfo.setText(
                        BalanceMasker.buildColoredText(
                                fundStr,
                                context.getString(R.string.bradeno_jb_info_start),
                                "",
                                context.getResources().getColor(R.color.golden_ED8400),
                                context.getResources().getColor(R.color.grey_main)
                        )
                );
            } else {
                holder.fundNameInfo.setText("");
            }
            if (!TextUtils.isEmpty(finance.getFundname())) {

                // The fund name is inserted into the bradeno_jb_info format string.
                holder.fundName.setText(context.getString(R.string.bradeno_jb_info, finance.getFundname()));
            } else {
                holder.fundName.setText("");
            }

        }
    }

    @Override
    public long getItemId(int position) {
        // The id is just the adapter position, so it is not tied to a particular product.
        return position;
    }

    /**
     * The same holder class also wraps the header, but binding returns early for the header, so
     * its fields are not used in that case.
     */
    public static class FinanceViewHolder extends RecyclerView.ViewHolder {
        public View colorBar;
        public TextView typeLabel;
        public TextView title;
        public ImageView image;
        public ImageView labelIcon;
        public TextView amount;
        public TextView amountUnit;
        public TextView yieldLabel;
        public TextView fundName;
        public TextView fundNameInfo;

        public FinanceViewHolder(View itemView) {
            super(itemView);
            colorBar = ((View) itemView.findViewById(R.id.view_finance_type_color));
            typeLabel = ((TextView) itemView.findViewById(R.id.tv_finance_type));
            image = ((ImageView) itemView.findViewById(R.id.img_finance));
            title = ((TextView) itemView.findViewById(R.id.tv_finance_title));
            labelIcon = ((ImageView) itemView.findViewById(R.id.img_lable));
            amount = ((TextView) itemView.findViewById(R.id.tv_finance_amount));
            amountUnit = ((TextView) itemView.findViewById(R.id.tv_finance_amount_lable));
            yieldLabel = ((TextView) itemView.findViewById(R.id.tv_finance_yeild));
            fundName = ((TextView) itemView.findViewById(R.id.tv_fundname));
            fundNameInfo = ((TextView) itemView.findViewById(R.id.tv_fundname_info));

        }
    }
}
