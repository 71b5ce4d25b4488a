/*
 * Fills each recharge-record row with a date label, a time or month-day, the price as a negative
 * amount, a status text, an operator icon and a one-line summary. convert expects order_time to be
 * a date and a time joined by one space, with the date split by hyphens into year, month and day.
 * BalanceMasker.formatDayLabel turns the date into a label, and that label decides which time form
 * is shown.
 */
package com.draleno.transfarwallet.ui.recharge.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.model.response.TFWRechargeRecordListResponseModel.TFWRechargeRecordListModel.TFWRechargeRecordItemModel;
import com.bradeno.wallet.library.common.BalanceMasker;

/**
 * 充值记录Adapter
 */
public class RechargeRecordAdapter extends
    BaseQuickAdapter<TFWRechargeRecordItemModel, BaseViewHolder> {

  public RechargeRecordAdapter(Context context) {
    super(R.layout.item_recharge_record);
    // mContext belongs to BaseQuickAdapter and is set here, because the super constructor takes
    // only the layout id.
    this.mContext = context;
  }

  @Override
  protected void convert(BaseViewHolder helper, TFWRechargeRecordItemModel item) {
    // For a value shaped yyyy-MM-dd HH:mm:ss, hour gets HH:mm:ss; an order_time with no space
    // makes temp[1] throw.
    String[] temp = item.getOrder_time().split(" ");
    String hour = temp[1];

    temp = item.getOrder_time().split(" ");
    String dateTemp = temp[0];
    String date = BalanceMasker.formatDayLabel(dateTemp);

    helper.setText(R.id.tv_date_recharge_record, date);

    // Today and yesterday labels show HH:mm from the time part; any other day shows MM-dd from the
    // date part.
    if (date.equals("今天") || date.equals("昨天")) {
      helper.setText(R.id.tv_time_recharge_record, hour.split(":")[0] + ":" + hour.split(":")[1]);
    } else {
      helper.setText(R.id.tv_time_recharge_record,
          dateTemp.split("-")[1] + "-" + dateTemp.split("-")[2]);
    }

    helper.setText(R.id.tv_price_recharge_record, "-" + item.getPrice());
    // A status string outside the five listed values leaves status at -1, so the status text is
    // empty; getOrderStatus must not be null, since a switch on a null string throws.
    int status = -1;
    switch (item.getOrderStatus()) {
      case "UN_PAY":
        status = 0;
        break;
      case "PRE_PROCESSING":
        status = 1;
        break;
      case "PROCESSING":
        status = 2;
        break;
      case "FAILED":
        status = 3;
        break;
      case "REFUND":
        status = 4;
        break;
    }
    StringBuilder record = new StringBuilder();
    switch (status) {
      case 0:
        record.append("待支付");
        break;
      case 1:
        record.append("待处理");
        break;
      case 2:
        record.append("处理中");
        break;
      case 3:
        record.append("失败");
        break;
      case 4:
        record.append("已退款");
    }
    helper.setText(R.id.tv_recharge_record_status, record.toString());
    // An unknown operator leaves the operator name empty and shows the generic person icon.
    String operator = "";
    if (item.getOperator().equals("CHINA_MOBILE")) {
      operator = "移动";
      helper.setImageResource(R.id.img_recharge_record, R.mipmap.mobile_cm_img);
    } else if (item.getOperator().equals("CHINA_UNICOM")) {
      operator = "联通";
      helper.setImageResource(R.id.img_recharge_record, R.mipmap.mobile_cn_img);
    } else if (item.getOperator().equals("CHINA_TELCOM")) {
      operator = "电信";
      helper.setImageResource(R.id.img_recharge_record, R.mipmap.mobile_ct_img);
    } else {
      helper.setImageResource(R.id.img_recharge_record, R.mipmap.mobile_person_btn);
    }
    String amount = item.getDenomination();
    record = new StringBuilder();
    record.append("充值");
    // Values containing M or G are data sizes and are shown as they are; anything else gets the 元
    // suffix. For example, denomination 50, operator CHINA_MOBILE, a number and an area give
    // 充值50元-number-area移动.
    if (amount.contains("M") || amount.contains("G")) {
      record.append(amount);
    } else {
      record.append(amount + "元");
    }
    record.append("-");
    record.append(item.getMobile());
    record.append("-");
    record.append(item.getArea());
    record.append(operator);
    helper.setText(R.id.tv_info_recharge_record, record.toString());
  }

}
