/*
 * Feeds deposit channels to a list view, showing quick-pay cards first and, until expanded, hiding
 * the rest behind a single "use other payment method" row. refreshCounts counts the quick-pay
 * channels and derives separatorPosition, and both getCount and getView depend on it. The list is
 * expected in this order: kjCount quick-pay entries, one more row, then the other-payment row at
 * index kjCount + 1, then the rest. Collapsed, only the first kjCount + 2 rows show. Expanded,
 * getView skips the other-payment row by shifting later positions by one. updateChannels,
 * setExpanded and setSelectedChannel each change state and then call notifyDataSetChanged, which
 * makes the list redraw.
 */
package com.draleno.transfarwallet.ui.deposit;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draleno.transfarwallet.R;
import com.draleno.uilib.util.MapIconUtils;
import com.bradeno.wallet.library.model.ChannelInfo;

import java.util.List;
import java.util.Map;

/**
 * 充值方式列表适配器
 */
public class DepositChannelAdapter extends BaseAdapter {

    /**
     * Used to inflate rows and to resolve the business-type strings that every channel is compared
     * against.
     */
    private Context context;

    /**
     * The full channel list, including the other-payment row; getCount can report fewer rows than
     * this holds.
     */
    private List<ChannelInfo> channels;

    /**
     * 已选中的卡
     */
    private ChannelInfo selectedChannel;

    /**
     * 快捷支付的数量
     */
    private int kjCount = 0;

    /**
     * 快捷卡和网银分割线
     */
    private int separatorPosition = 0;

    /**
     * 是否展开其他方式
     */
    private boolean expanded = false;

    /**
     * Keeps the given list and selection as they are, then computes kjCount and separatorPosition
     * before the list first asks for rows.
     */
    DepositChannelAdapter(Context context, List<ChannelInfo> channelInfoList, ChannelInfo subChannelInfo) {
        this.context = context;
        this.channels = channelInfoList;
        this.selectedChannel = subChannelInfo;
        refreshCounts();
    }

    /**
     * 刷新快捷卡数量和分割线
     */
    private void refreshCounts() {
        // Reset first because updateChannels calls this again; without the reset, counts from the
        // old list would add up.
        this.kjCount = 0;
        for (ChannelInfo channelInfo : channels) {
            // Each channel needs a non-null business type here, or equals throws. Example: three
            // quick-pay cards give kjCount 3 and separatorPosition 4.
            if (channelInfo.getBusinesstype().equals(context.getString(R.string.deposit_kj))) {
                kjCount++;
            }
        }
        //"使用其它支付方式"下标为kjCount + 1
        separatorPosition = kjCount + 1;
    }

    /**
     * Replaces the list and selection, recounts, then redraws. The counts must be refreshed before
     * notifyDataSetChanged, because getCount reads them.
     */
    public void updateChannels(List<ChannelInfo> channels, ChannelInfo subChannelInfo) {
        this.channels = channels;
        this.selectedChannel = subChannelInfo;
        refreshCounts();
        notifyDataSetChanged();
    }

    /**
     * Example with 6 channels and kjCount 2: collapsed gives 4 rows (indexes 0 to 3), expanded
     * gives 5, and a single channel gives 1.
     */
    @Override
    public int getCount() {
        //若显示其他支付方式，则count为充值方式总数-1（去掉“其他支付方式”)
        if (expanded) {
            // Expanded shows every channel except the other-payment row.
            return channels.size() - 1;
        }
        //若只有一张卡也不显示其它支付方式
        if (channels.size() == 1) {
            return 1;
        }
        //若有快捷拉卡方式，则显示“快捷卡”数量+1，再加“使用其它支付方式”
        return kjCount + 2;
    }

    @Override
    public Object getItem(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder {
        public ImageView bankIcon, wayChooseIcon, rightArrowIcon;
        public TextView bankNameTv, bankNumberTv, wayTv, limitTv;
        public RelativeLayout payWayLayout;
        public LinearLayout showupLayout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        // A new row is inflated on every call and convertView is ignored, so the holder stored as
        // tag is not read back in this class.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_deposit_bank, parent, false);
        holder.bankIcon = (ImageView) convertView.findViewById(R.id.img_deposit_bank);
        holder.bankNameTv = (TextView) convertView.findViewById(R.id.tv_deposit_bank);
        holder.bankNumberTv = (TextView) convertView.findViewById(R.id.tv_deposit_bank_number);
        holder.wayTv = (TextView) convertView.findViewById(R.id.tv_deposit_way);
        holder.limitTv = (TextView) convertView.findViewById(R.id.tv_deposit_bank_limit);
        holder.wayChooseIcon = (ImageView) convertView.findViewById(R.id.img_deposit_way_choose);
        holder.rightArrowIcon = (ImageView) convertView.findViewById(R.id.img_deposit_right);
        holder.payWayLayout = (RelativeLayout) convertView.findViewById(R.id.layout_deposit_payway);
        holder.showupLayout = (LinearLayout) convertView.findViewById(R.id.layout_showup);

        convertView.setTag(holder);

        ChannelInfo channelInfo = channels.get(position);

        //展开状态下跳过“使用其它支付方式”项
        if (expanded && position >= separatorPosition) {
            // Example: kjCount 2 gives separator 3; when expanded, position 3 draws channels[4]
            // and position 4 draws channels[5].
            channelInfo = channels.get(position + 1);
        }

        final Map<String, Integer> bankIconMap = MapIconUtils.getBankIcons();
        String businessType = channelInfo.getBusinesstype();
        //showup项只显示展开布局
        if (businessType.equals(context.getString(R.string.showup))) {
            holder.payWayLayout.setVisibility(View.GONE);
            holder.showupLayout.setVisibility(View.VISIBLE);

            return convertView;
        }

        holder.bankNameTv.setText(channelInfo.getBankname());
        holder.payWayLayout.setVisibility(View.VISIBLE);
        holder.showupLayout.setVisibility(View.GONE);
        // Uses the generic add-card label only when quick-pay cards exist; otherwise the channel's
        // own bank name stays.
        if (businessType.equals(context.getString(R.string.use_newcard_pay))) { //新卡支付
            setViewsVisibility(holder, View.GONE);
            if (kjCount > 0) {
                holder.bankNameTv.setText(context.getString(R.string.add_new_bankcard_pay));
            }
            holder.bankIcon.setImageResource(R.mipmap.recharge_add_card_icon);
            holder.payWayLayout.setBackgroundResource(R.color.white);
        } else if (businessType.equals(context.getString(R.string.use_others_pay))) { //使用其它支付方式
            setViewsVisibility(holder, View.GONE);
            holder.bankIcon.setImageResource(R.mipmap.recharge_other_payment_method_icon);
            holder.payWayLayout.setBackgroundResource(R.color.white);
            //显示展开箭头
            holder.rightArrowIcon.setVisibility(View.VISIBLE);
        } else if (businessType.equals(context.getString(R.string.deposit_yl))) { //银联在线支付
            setViewsVisibility(holder, View.GONE);
            // Matching on business type alone is enough to mark this row as selected; bank name is
            // not compared.
            if (selectedChannel != null && selectedChannel.getBusinesstype().equals(channelInfo.getBusinesstype())) {
                holder.wayChooseIcon.setVisibility(View.VISIBLE);
            }
            holder.bankIcon.setImageResource(R.mipmap.recharge_unionpay_icon);
            holder.payWayLayout.setBackgroundResource(R.color.base_bg);
        } else if (businessType.equals(context.getString(R.string.deposit_kj))) { //快捷支付
            setViewsVisibility(holder, View.VISIBLE);

            //快捷支付显示银行图标、银行账户类型、银行账户号码
            if (bankIconMap.containsKey(channelInfo.getBankname())) {
                holder.bankIcon.setImageResource(bankIconMap.get(channelInfo.getBankname()));
            } else {
                holder.bankIcon.setImageResource(R.mipmap.common_paymethod_icon);
            }
            if (!TextUtils.isEmpty(channelInfo.getBankaccountnumber())) {
                holder.bankNumberTv.setText("(" + channelInfo.getBankaccountnumber() + ")");
            }
            if (!TextUtils.isEmpty(channelInfo.getBankaccounttype())) {
                holder.bankNameTv.setText(channelInfo.getBankname() + channelInfo.getBankaccounttype());
            }
            // Selected only when business type, bank name and account number all match. The
            // selected channel's bank name and account number must be non-null.
            if (selectedChannel != null && selectedChannel.getBusinesstype().equals(channelInfo.getBusinesstype()) &&
                     selectedChannel.getBankname().equals(channelInfo.getBankname()) &&
                         selectedChannel.getBankaccountnumber().equals(channelInfo.getBankaccountnumber())) {
                holder.wayChooseIcon.setVisibility(View.VISIBLE);
            } else {
                holder.wayChooseIcon.setVisibility(View.GONE);
            }

            holder.wayTv.setVisibility(View.GONE);
            holder.rightArrowIcon.setVisibility(View.GONE);
            holder.payWayLayout.setBackgroundResource(R.color.white);
        } else if (businessType.equals(context.getString(R.string.deposit_wy))) { //网银支付
            setViewsVisibility(holder, View.VISIBLE);

            if (bankIconMap.containsKey(channelInfo.getBankname())) {
                holder.bankIcon.setImageResource(bankIconMap.get(channelInfo.getBankname()));
            } else {
                holder.bankIcon.setImageResource(R.mipmap.recharge_other_payment_method_icon);
            }

            if (selectedChannel != null && selectedChannel.getBusinesstype().equals(channelInfo.getBusinesstype()) &&
                    selectedChannel.getBankname().equals(channelInfo.getBankname())) {
                holder.wayChooseIcon.setVisibility(View.VISIBLE);
            } else {
                holder.wayChooseIcon.setVisibility(View.GONE);
            }
            //中国农业银行单独处理
            if ("中国农业银行".equals(channelInfo.getBankname())) {
                holder.wayTv.setText(context.getString(R.string.deposit_limit5) + "");
            } else {
                holder.wayTv.setText(context.getString(R.string.deposit_limit5));
            }
            holder.bankNumberTv.setVisibility(View.GONE);
            holder.rightArrowIcon.setVisibility(View.GONE);
            holder.payWayLayout.setBackgroundResource(R.color.base_bg);
        } else if (businessType.equals(context.getString(R.string.showup))) {
            holder.payWayLayout.setVisibility(View.GONE);
            holder.showupLayout.setVisibility(View.VISIBLE);
        }

        // Shows the limit text for any drawn row whose risk info is non-empty, overriding any
        // earlier hiding by setViewsVisibility.
        if (!TextUtils.isEmpty(channelInfo.getRiskconfiginfo())) {
            holder.limitTv.setText(channelInfo.getRiskconfiginfo());
            holder.limitTv.setVisibility(View.VISIBLE);
        } else {
            holder.limitTv.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Changes both the row count and the position mapping in getView, so the list redraws at once.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        notifyDataSetChanged();
    }

    public void setSelectedChannel(ChannelInfo selectedChannel) {
        this.selectedChannel = selectedChannel;
        notifyDataSetChanged();
    }

    /**
     * Index of the other-payment row while collapsed, always kjCount + 1.
     */
    public int getSeparatorPosition() {
        return separatorPosition;
    }

    /**
     * Turns the number, way, limit and arrow views on or off together. Each branch in getView then
     * overrides single views as needed.
     */
    private void setViewsVisibility(ViewHolder holder, int visibility) {
        holder.bankNumberTv.setVisibility(visibility);
        holder.wayTv.setVisibility(visibility);
        holder.limitTv.setVisibility(visibility);
        holder.bankNumberTv.setVisibility(visibility);
        holder.rightArrowIcon.setVisibility(visibility);
    }
}
