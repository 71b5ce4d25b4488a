/*
 * Shows the meal allowance card: usable amount, the current recharge activities and the first page
 * of recharge orders, and lets the user add a recharge amount. initView starts three independent
 * WalletApi requests, and each callback fills its own view. The orders field is the list handed to
 * the adapter and is refilled in place. A successful recharge clears the input and reruns the
 * amount and order loads, while the activities text is left as it was.
 */
package com.draleno.transfarwallet.ui.home;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.library.net.SimpleCallback;
import com.bradeno.wallet.library.model.entity.MealAllowanceRechargeOrderInfo;
import com.bradeno.wallet.library.model.entity.MealAmountInfo;
import com.bradeno.wallet.library.model.entity.MealRechargeActivityAmountInfo;
import com.draleno.android.ui.toast.ToastUtil;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.account.WalletApi;
import com.draleno.transfarwallet.base.BaseActivity;
import com.draleno.transfarwallet.model.response.TFWMealAmountResponseModel;
import com.draleno.transfarwallet.model.response.TFWMealOrderResponseModel;
import com.draleno.transfarwallet.model.response.TFWMealRechargeAmountResponseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 餐补卡: 可用额度、转入(充值)、转入记录
 */
public class DebitCardActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Only one page of this size is ever requested, always page "0", so orders beyond it are not
     * shown.
     */
    private static final String PAGE_SIZE = "20";

    private TextView amountTv;
    private TextView activitiesTv;
    private EditText amountEdit;
    /**
     * Final and passed to the adapter; callbacks clear and refill it instead of assigning a new
     * list, then notify the adapter.
     */
    private final List<MealAllowanceRechargeOrderInfo> orders = new ArrayList<>();
    private DebitCardDepositAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.tfw_activity_debit_card;
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.scr1_debit_card_title));
        amountTv = (TextView) findViewById(R.id.scr1_tv_meal_amount);
        amountEdit = (EditText) findViewById(R.id.scr1_edit_meal_recharge);
        activitiesTv = (TextView) findViewById(R.id.scr1_tv_meal_activities);
        findViewById(R.id.scr1_btn_meal_recharge).setOnClickListener(this);
        RecyclerView list = (RecyclerView) findViewById(R.id.scr1_list_meal_orders);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DebitCardDepositAdapter(this, orders);
        list.setAdapter(adapter);
        // The three loads do not depend on each other, so their responses may arrive in any order.
        loadAmount();
        loadOrders();
        loadActivities();
    }

    /** 转入活动: 每行一个活动的名称与说明 */
    private void loadActivities() {
        WalletApi.getInstance().selectAvailableAmount(this, new SimpleCallback() {
            @Override
            public void onSuccess(int code, BaseResponseModel model) {
                StringBuilder text = new StringBuilder();
                List<MealRechargeActivityAmountInfo> data = ((TFWMealRechargeAmountResponseModel) model).getData();
                // A null data list is treated as empty, which leaves the text blank.
                for (MealRechargeActivityAmountInfo activity : data == null ? new ArrayList<MealRechargeActivityAmountInfo>() : data) {
                    // A newline goes only between entries; for two activities A and B the text is
                    // "A：descA\nB：descB".
                    text.append(text.length() == 0 ? "" : "\n").append(activity.getActname()).append("：").append(activity.getActdes());
                }
                activitiesTv.setText(text);
            }

            @Override
            public void onFail(int httpCode, String errorCode, String errorMsg, BaseResponseModel model) {
                // On failure the activities area is blanked instead of showing an error.
                activitiesTv.setText("");
            }
        });
    }

    private void loadAmount() {
        WalletApi.getInstance().queryMealAmountLimit(this, new SimpleCallback() {
            @Override
            public void onSuccess(int code, BaseResponseModel model) {
                MealAmountInfo info = ((TFWMealAmountResponseModel) model).getData();
                // A null payload leaves the previous amount on screen.
                if (info != null) {
                    amountTv.setText(info.getUsableAmount());
                }
            }

            @Override
            public void onFail(int httpCode, String errorCode, String errorMsg, BaseResponseModel model) {
                ToastUtil.show(errorMsg);
            }
        });
    }

    private void loadOrders() {
        WalletApi.getInstance().selectAllowanceRechargeOrder(this, "0", PAGE_SIZE, new SimpleCallback() {
            @Override
            public void onSuccess(int code, BaseResponseModel model) {
                // Cleared before the null check, so an empty response empties the list rather than
                // keeping stale orders.
                orders.clear();
                List<MealAllowanceRechargeOrderInfo> data = ((TFWMealOrderResponseModel) model).getData();
                if (data != null) {
                    orders.addAll(data);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(int httpCode, String errorCode, String errorMsg, BaseResponseModel model) {
                // A failed load also shows an empty list, not the previous orders.
                orders.clear();
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the recharge button is registered, so every click is a recharge attempt. The amount
        // is sent as trimmed text with no numeric check here.
        String amount = amountEdit.getText().toString().trim();
        if (TextUtils.isEmpty(amount)) {
            ToastUtil.show(getString(R.string.scr1_amount_hint));
            return;
        }
        WalletApi.getInstance().addAllowanceRecharge(this, amount, new SimpleCallback() {
            @Override
            public void onSuccess(int code, BaseResponseModel model) {
                ToastUtil.show(getString(R.string.scr1_ecard_recharge_success));
                amountEdit.setText("");
                // Reloading both views shows the new amount and the new order. The input was
                // cleared just before, so an immediate second tap hits the empty-amount toast
                // instead of resending.
                loadAmount();
                loadOrders();
            }

            @Override
            public void onFail(int httpCode, String errorCode, String errorMsg, BaseResponseModel model) {
                ToastUtil.show(errorMsg);
            }
        });
    }
}
