/*
 * Shows a list of credit card repayment records. Each row has a bank icon, the business type with
 * the last four card digits, an amount, a status and a shortened timestamp. Rows are recycled
 * through a RecordViewHolder stored in the view tag. The status string decides the status text,
 * its color and whether the amount carries a minus sign.
 */
package com.draleno.transfarwallet.ui.credit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draleno.transfarwallet.R;
import com.draleno.uilib.util.MapIconUtils;
import com.bradeno.wallet.library.model.entity.CreditRecordResponesModel.CreditRecordInfo;

import java.util.List;
import java.util.Map;

public class CreditRecordAdapter extends BaseAdapter {
    private Context context;
    private List<CreditRecordInfo> records;
    /**
     * Scratch field, overwritten in every getView call with the bound row's bank name.
     */
    private String bankName = "";
    private Map iconMap;
    public CreditRecordAdapter(Context context, List<CreditRecordInfo> records) {
        this.context = context;
        this.records = records;
        this.iconMap = MapIconUtils.getBankIcons();
    }
    @Override
    public int getCount() {
        int count = 0;
        if (records != null) {
            count = records.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CreditRecordInfo info = records.get(position);
        View view = convertView;
        RecordViewHolder viewHolder;
        if(convertView == null) {
            viewHolder = new RecordViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_credit_repayment_record,parent,false);
            viewHolder.icon = view.findViewById(R.id.img_bank);
            viewHolder.amount = view.findViewById(R.id.tv_amount);
            viewHolder.info = view.findViewById(R.id.tv_info);
            viewHolder.status = view.findViewById(R.id.tv_status);
            viewHolder.date = view.findViewById(R.id.tv_date);
            view.setTag(viewHolder);
        }
        else {
            viewHolder = (RecordViewHolder)convertView.getTag();
        }
        bankName = info.getBankname();
        // Clears the icon for a bank with no map entry, so a recycled row does not keep another
        // bank's icon.
        if(iconMap.containsKey(bankName)) {
            viewHolder.icon.setImageResource((Integer)iconMap.get(bankName));
        } else {
            viewHolder.icon.setImageDrawable(null);
        }

        // Expects a non-null card number of at least four characters, or substring throws.
        viewHolder.info.setText(info.getBusinesstype()+"   尾号 "+info.getBankcardnumber().substring(info.getBankcardnumber().length()-4,info.getBankcardnumber().length()));
        String status = info.getStatus();
        // The status must be non-null here. The success status is shown as empty text; every other
        // status is shown as its own text.
        if(!status.equals("成功")){
            viewHolder.status.setText(status);
        } else {
            viewHolder.status.setText("");
        }
        // Pending, processing and success amounts get a leading minus. A failed amount shows
        // without a sign, with its status in red.
        switch (status) {
            case "待付款":
                viewHolder.amount.setText("-"+info.getTransactionamount());
                viewHolder.status.setTextColor(context.getResources().getColor(R.color.blue_second));
                break;
            case "银行处理中":
                viewHolder.amount.setText("-"+info.getTransactionamount());
                viewHolder.status.setTextColor(context.getResources().getColor(R.color.orange_third));
                break;
            case "失败":
                viewHolder.amount.setText(info.getTransactionamount());
                viewHolder.status.setTextColor(context.getResources().getColor(R.color.red_main));
                break;
            case "成功":
                viewHolder.amount.setText("-"+info.getTransactionamount());
                viewHolder.status.setText("");
                break;
            default:
                break;
        }
        // Expects a date and a time separated by one space, with date parts joined by '-' and time
        // parts by ':'. A value shaped year-month-day hour:minute:second is shown as month-day,
        // two spaces, hour:minute. Missing parts throw ArrayIndexOutOfBoundsException.
        String [] str = info.getTransactiondate().split(" ");
        String date = str[0].split("-")[1]+"-"+str[0].split("-")[2];
        String time = str[1].split(":")[0]+":"+str[1].split(":")[1];
        viewHolder.date.setText(date+"  "+time);

        return view;
    }

    /**
     * Holds the five child views found at inflation, so recycled rows skip findViewById.
     */
    private class RecordViewHolder {
        public ImageView icon;
        public TextView amount;
        public TextView info;
        public TextView status;
        public TextView date;
    }


}
