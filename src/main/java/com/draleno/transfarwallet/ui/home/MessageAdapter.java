/*
 * Shows a list of messages received as MqttInfo, each row holding a type, content, a time, a date
 * and an icon. A null list is replaced with an empty one both in the constructor and in
 * setMessages, so getCount can always call size. getView chooses the text fields by message type:
 * messages of type 园区通 use the business type, msg and creation date, and all others use the
 * transaction type, notify content and transaction date. The icon is then chosen separately, from
 * the transaction type and the business type, starting from a default transfer image.
 */
package com.draleno.transfarwallet.ui.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draleno.transfarwallet.R;
import com.bradeno.wallet.library.model.MqttInfo;
import com.bradeno.wallet.library.common.BalanceMasker;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseAdapter {
    private Context context;
    private List<MqttInfo> messages = new ArrayList<>();

    MessageAdapter(Context context, List<MqttInfo> message) {
        this.context = context;
        this.messages = message;
        // Guarded here so that getCount never calls size on null.
        if (messages == null) {
            messages = new ArrayList<>();
        }
    }

    public void setMessages(List<MqttInfo> messages) {
        this.messages = messages;
        if (messages == null) {
            this.messages = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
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
        MessageViewHolder viewHolder;
        View view = null;
        if (convertView == null) {
            viewHolder = new MessageViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_message, parent, false);
            viewHolder.time = (TextView) view.findViewById(R.id.tv_time);
            viewHolder.type = (TextView) view.findViewById(R.id.tv_type);
            viewHolder.date = (TextView) view.findViewById(R.id.tv_date);
            viewHolder.icon = (ImageView) view.findViewById(R.id.img_icon);
            viewHolder.content = (TextView) view.findViewById(R.id.tv_content);
            view.setTag(viewHolder);
        } else {
            viewHolder = (MessageViewHolder) convertView.getTag();
            view = convertView;
        }
        MqttInfo message = messages.get(position);
        // Putting the constant first sends a message with a null type into the else branch instead
        // of throwing.
        if (("园区通").equals(message.getMessageType())) {
            viewHolder.type.setText(message.getBusinesstype());
            viewHolder.content.setText(message.getMsg());
            if (!TextUtils.isEmpty(message.getCreatedate())) {
                // Characters 11 to 15 become the time and characters 0 to 10 the date; a non-empty
                // string shorter than 16 characters throws StringIndexOutOfBoundsException.
                viewHolder.time.setText(BalanceMasker.formatDate(message.getCreatedate()) + "  " + message.getCreatedate().substring(11, 16));
                viewHolder.date.setText(message.getCreatedate().substring(0, 11));
            }
        } else {
            viewHolder.type.setText(message.getTransactiontype());
            viewHolder.content.setText(message.getNotifyContent());
            if (!TextUtils.isEmpty(message.getTransactiondate())) {
                viewHolder.time.setText(BalanceMasker.formatDate(message.getTransactiondate()) + "  " + message.getTransactiondate().substring(11, 16));
                viewHolder.date.setText(message.getTransactiondate().substring(0, 11));
            }
        }
        // This default is kept when no rule below matches.
        int pic = R.mipmap.message_transfer2_img;
        //增加message的pic
        if (!TextUtils.isEmpty(message.getTransactiontype())) {
            if (message.getTransactiontype().equals("提现"))
                pic = R.mipmap.message_cash_img;
            else if (message.getTransactiontype().equals("充值"))
                pic = R.mipmap.message_recharge_img;
            else if (message.getTransactiontype().equals("转账")) {
                // Business-type comparisons put the constant first, so a null business
                // type simply matches no branch.
                if ("信用卡还款".equals(message.getBusinesstype())) {
                    pic = R.mipmap.message_credit_img;
                    // This replaces the type text set earlier in this method with the repayment
                    // label.
                    viewHolder.type.setText("信用卡还款");
                } else if (message.getCashflow() != null && message.getCashflow().equals("in")) {
                    pic = R.mipmap.message_transfer1_img;
                }
            } else if (message.getTransactiontype().equals("消费")) {
                if ("水电缴费".equals(message.getBusinesstype())) {
                    pic = R.mipmap.message_fee_img;
                } else {
                    pic = R.mipmap.message_consume_img;
                }
            } else if (message.getTransactiontype().equals("预授权")) {
                pic = R.mipmap.message_power_img;
            } else if (message.getTransactiontype().equals("担保交易")) {
                pic = R.mipmap.message_deal_img;
            } else if (message.getTransactiontype().equals("红包")) {
                pic = R.mipmap.message_red_img;
            } else if (message.getTransactiontype().equals("退款")) {
                pic = R.mipmap.message_back_img;
            } else if (message.getTransactiontype().equals("待支付")) {
                pic = R.mipmap.message_waiting_img;
            } else if ("活动".equals(message.getBusinesstype())) {
                pic = R.mipmap.message_active_img;
            } else if ("钱包车险".equals(message.getBusinesstype())) {
                pic = R.mipmap.message_insurance_icon;
            }
        } else if ("钱包车险".equals(message.getBusinesstype())) {
            pic = R.mipmap.message_insurance_icon;
        }
        viewHolder.icon.setImageResource(pic);

        return view;
    }

    /**
     * Holds the row's views in the view tag, so a recycled row skips the findViewById calls.
     */
    private class MessageViewHolder {
        TextView time;
        TextView type;
        TextView date;
        ImageView icon;
        TextView content;
    }
}
