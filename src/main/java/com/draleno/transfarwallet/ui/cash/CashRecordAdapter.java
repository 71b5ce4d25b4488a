/*
 * Binds a list of withdrawal records to RecyclerView rows. Each row shows a bank icon, the bank
 * name with the account's last four characters, a shortened time, a formatted amount and a status
 * whose colour follows its value. The constructor stores the list itself without copying it, and
 * getCashRecords returns that same list. getItemCount and onBindViewHolder both read it, so
 * callers can change it and then notify the adapter. Row views are looked up once for each holder
 * and reused on every bind.
 */
package com.draleno.transfarwallet.ui.cash;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draleno.transfarwallet.R;
import com.draleno.uilib.util.MapIconUtils;
import com.bradeno.wallet.library.common.BalanceMasker;
import com.bradeno.wallet.library.model.entity.CashRecordInfo;

import java.util.List;
import java.util.Map;

public class CashRecordAdapter extends RecyclerView.Adapter<CashRecordAdapter.CashRecordViewHolder> {
    /**
     * 列表数据
     */
    private List<CashRecordInfo> cashRecords;
    /**
     * Used only to look up the status colours in resources.
     */
    private Context context;


    public CashRecordAdapter(Context context, List<CashRecordInfo> cashRecords){
        this.cashRecords = cashRecords;
        this.context = context;
    }
    public List<CashRecordInfo>getCashRecords(){
        return cashRecords;
    }

    @Override
    public int getItemCount() {
        return cashRecords.size();
    }

    @Override
    public void onBindViewHolder(CashRecordViewHolder holder, int position) {
        CashRecordInfo cash = cashRecords.get(position);
        String str = cash.getBankname();
        //查找银行icon
        if(!TextUtils.isEmpty(str)){
            Map<String,Integer> iconMap = MapIconUtils.getBankIcons();
            if(iconMap.containsKey(str)){
                // A bank that is not in the icon map keeps whatever image the recycled row already
                // shows.
                holder.iconView.setImageResource(iconMap.get(str));
            }
        }

        // Shows the bank name, then the account number's last four characters in brackets, for
        // example "name  (1234)". The account number must have at least four characters.
        holder.bankNameView.setText(cash.getBankname()+"  ("+cash.getBankaccountnumber().substring(cash.getBankaccountnumber().length() - 4)+")");
        // Keeps characters 5 to 15, so a value shaped yyyy-MM-dd HH:mm:ss becomes MM-dd HH:mm. The
        // value must be at least 16 characters long.
        holder.timeView.setText(cash.getInputdate().substring(5,16));
        holder.priceView.setText(BalanceMasker.formatAmount(cash.getAmount()));
        // The status text also picks the colour below: 成功 gives blue, 处理中 orange and 失败 red. Any
        // other value leaves the colour as it was.
        holder.statusView.setText(cash.getStatus());

        //按状态变换颜色
        if(cash.getStatus().equals("成功")){
            holder.statusView.setTextColor(context.getResources().getColor(R.color.blue_sucess));

        }else if(cash.getStatus().equals("处理中")){
            holder.statusView.setTextColor(context.getResources().getColor(R.color.orange_inprogress));

        }else if(cash.getStatus().equals("失败")){
            holder.statusView.setTextColor(context.getResources().getColor(R.color.red_failed));

        }
    }

    @Override
    public CashRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cash_record, parent, false);
        return new CashRecordViewHolder(view);
    }

    public static class CashRecordViewHolder extends RecyclerView.ViewHolder{
        public ImageView iconView;
        public TextView bankNameView,timeView,priceView,statusView;
        public CashRecordViewHolder(View view) {
            super(view);
            iconView = (ImageView)view.findViewById(R.id.img_bankicon);
            bankNameView = (TextView)view.findViewById(R.id.tv_bankname);
            timeView = (TextView)view.findViewById(R.id.tv_time);
            priceView = (TextView)view.findViewById(R.id.tv_price);
            statusView = (TextView)view.findViewById(R.id.tv_state);
        }
    }

}
