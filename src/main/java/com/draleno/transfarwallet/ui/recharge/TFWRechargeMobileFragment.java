/*
 * Lets the user choose a phone number, loads recharge products for it, and places an order for the
 * tapped product. Every edit runs onPhoneChanged. An 11-character number, with spaces removed,
 * triggers one product query through MobileRechargePresenterImpl; any other length clears the
 * products and shows the saved numbers. The presenter answers through refreshProductListView and
 * refreshChargeOrderView. Recent numbers are kept newest first as one comma-joined string in
 * StaticPrefs, and a number is saved when one of its products is tapped.
 */
package com.draleno.transfarwallet.ui.recharge;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draleno.android.ui.toast.ToastUtil;
import com.draleno.android.utils.StaticPrefs;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.model.response.TFWRechargeMobileOrderResponseModel;
import com.draleno.transfarwallet.model.response.TFWRechargeMobileResponseModel;
import com.draleno.transfarwallet.recharge.MobileRechargeContract;
import com.draleno.transfarwallet.recharge.MobileRechargePresenterImpl;
import com.bradeno.library.mvpapp.TFBaseActivityFragment;
import com.bradeno.wallet.library.loading.ActivityLauncher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 手机充值: 输入(或从通讯录、历史号码选择)11位手机号后查询该号码的充值商品, 选择面额下单
 */
public class TFWRechargeMobileFragment extends TFBaseActivityFragment<MobileRechargePresenterImpl>
        implements MobileRechargeContract.MobileRechargeView {

    /**
     * Its value is a comma-separated list of numbers; the clear button writes an empty string,
     * which loadHistory reads as no numbers.
     */
    private static final String KEY_HISTORY = "recharge_mobile_history";
    private static final int MAX_HISTORY = 5;
    private static final int REQUEST_CONTACT = 1;

    /**
     * initView uses these views straight away, so they must already be bound when it runs.
     */
    EditText editRechargePhoneNum;
    ImageView imgClearRecharge;
    ImageView imgRechargeContactPerson;
    TextView tvRechargeContactInfo;
    TextView tvRechargeContactOperator;
    LinearLayout layoutInputTop;
    View lineRechargeAboveGridView;
    GridView gridViewRecharge;
    TextView tvRechargeFlowHint;
    RecyclerView recyclerViewHistoryNumber;
    View lineBelowRecyclerViewHistoryNumber1;
    TextView tvRechargeClearHistoryNumber;
    LinearLayout layoutRechargeClearHistoryNumber;
    RelativeLayout layoutRechargeHistoryNumber;
    TextView lineCenterBottomRecharge;
    TextView tvRechargeQuestion;
    ImageView imgQuestionMarkRecharge;
    ImageView imgBottomRechargeRecord;
    TextView tvRechargeRecord;

    /**
     * Backs the product grid; it is cleared whenever the number is not 11 characters long, and
     * replaced when a matching reply arrives.
     */
    private final ArrayList<TFWRechargeMobileResponseModel.RechargeMobileProductModel.RechargeMobileItemModel> products = new ArrayList<>();
    private final ProductAdapter productAdapter = new ProductAdapter();
    private final HistoryAdapter historyAdapter = new HistoryAdapter();
    /**
     * The number whose products were last requested; it is used to skip repeat queries and to drop
     * replies for a number no longer in the field.
     */
    private String queriedPhone;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recharge_mobile;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(getString(R.string.scr2_recharge_mobile_title));
        gridViewRecharge.setAdapter(productAdapter);
        gridViewRecharge.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String phone = getPhone();
                // The number is saved to history before the order request, so it is recorded even
                // if the order fails.
                saveHistory(phone);
                mPresenter.loadChargeOrder(TFWRechargeMobileFragment.this, phone, products.get(position).getProduct_id());
            }
        });
        recyclerViewHistoryNumber.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerViewHistoryNumber.setAdapter(historyAdapter);
        editRechargePhoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onPhoneChanged();
            }
        });
        // Prefills the most recent saved number. onPhoneChanged is also called directly so the
        // clear icon and history panel are set; the repeated call does not query twice, because
        // queriedPhone already matches.
        String last = loadHistory().isEmpty() ? "" : loadHistory().get(0);
        editRechargePhoneNum.setText(last);
        onPhoneChanged();
    }

    private String getPhone() {
        // Only spaces are removed, so "138 1234 5678" becomes 11 characters, while dashes or other
        // separators stay and fail the length check.
        return editRechargePhoneNum.getText().toString().replace(" ", "");
    }

    /**
     * 满11位查询商品; 未满时显示历史号码, 清空商品
     */
    private void onPhoneChanged() {
        String phone = getPhone();
        imgClearRecharge.setVisibility(phone.isEmpty() ? View.GONE : View.VISIBLE);
        // Only the length is checked, not whether every character is a digit.
        if (phone.length() == 11) {
            layoutRechargeHistoryNumber.setVisibility(View.GONE);
            // Stops a repeat query when the watcher fires again with the same number, such as
            // after the direct call in initView.
            if (!phone.equals(queriedPhone)) {
                queriedPhone = phone;
                mPresenter.loadProductList(this, phone);
            }
        } else {
            // Reset so that typing the same number again later starts a fresh query.
            queriedPhone = null;
            products.clear();
            productAdapter.notifyDataSetChanged();
            tvRechargeContactOperator.setText("");
            List<String> history = loadHistory();
            historyAdapter.setNumbers(history);
            // The history panel is hidden when nothing is saved.
            layoutRechargeHistoryNumber.setVisibility(history.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Dispatches clicks by view id; ids not listed here do nothing.
     */
    public void onViewClick(View view) {
        int id = view.getId();
        if (id == R.id.img_clear_recharge) {
            editRechargePhoneNum.setText("");
        } else if (id == R.id.img_recharge_contact_person || id == R.id.tv_recharge_contact_info) {
            // Opens the contact picker on phone entries; the chosen row comes back to
            // onActivityResult with REQUEST_CONTACT.
            startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI), REQUEST_CONTACT);
        } else if (id == R.id.layout_recharge_clear_history_number) {
            StaticPrefs.putString(KEY_HISTORY, "");
            historyAdapter.setNumbers(new ArrayList<String>());
            layoutRechargeHistoryNumber.setVisibility(View.GONE);
        } else if (id == R.id.tv_recharge_question) {
            ToastUtil.showToast(getString(R.string.scr2_recharge_question));
        } else if (id == R.id.tv_recharge_record) {
            ActivityLauncher.launch(this, TFWRechargeRecordListFragment.class);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CONTACT || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Cursor cursor = getActivity().getContentResolver().query(data.getData(),
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
        if (cursor == null) {
            return;
        }
        try {
            if (cursor.moveToFirst()) {
                // Every non-digit is stripped, so "+86 138-1234-5678" becomes "8613812345678".
                String number = cursor.getString(0).replaceAll("[^0-9]", "");
                // A 13-digit number that starts with 86 loses that prefix, giving "13812345678";
                // other numbers are kept as they are and start a query only if they are 11 digits.
                if (number.startsWith("86") && number.length() == 13) {
                    number = number.substring(2);
                }
                // setText fires the watcher, which starts the product query for the picked number.
                editRechargePhoneNum.setText(number);
            }
        } finally {
            cursor.close();
        }
    }

    @Override
    public void refreshProductListView(TFWRechargeMobileResponseModel response) {
        // Drops a reply whose number no longer matches the field, so a slow reply for an earlier
        // number cannot fill the grid.
        if (queriedPhone == null || !queriedPhone.equals(getPhone())) {
            return;
        }
        TFWRechargeMobileResponseModel.RechargeMobileProductModel data = response.getData();
        products.clear();
        if (data != null) {
            // Shows only the operator when there is no account name, otherwise the name, a space
            // and the operator.
            tvRechargeContactOperator.setText(TextUtils.isEmpty(data.getAccountName())
                    ? data.getOperator() : data.getAccountName() + " " + data.getOperator());
            if (data.getCalls_product_list() != null) {
                products.addAll(data.getCalls_product_list());
            }
        }
        productAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshChargeOrderView(TFWRechargeMobileOrderResponseModel response) {
        TFWRechargeMobileOrderResponseModel.RechargeMobileOrderModel order = response.getData();
        if (order == null) {
            return;
        }
        // A reply with order data shows its order number and then opens the recharge record list;
        // a reply without data does nothing.
        ToastUtil.showToast(getString(R.string.scr2_recharge_order_done, order.getOrder_number()));
        ActivityLauncher.launch(this, TFWRechargeRecordListFragment.class);
    }

    private List<String> loadHistory() {
        String saved = StaticPrefs.getString(KEY_HISTORY, "");
        List<String> numbers = new ArrayList<>();
        if (!TextUtils.isEmpty(saved)) {
            // Copied into a new ArrayList because the list from Arrays.asList has a fixed size,
            // and saveHistory adds to and removes from the result.
            numbers.addAll(Arrays.asList(saved.split(",")));
        }
        return numbers;
    }

    /**
     * 最近充值的号码在前, 最多保留5个
     */
    private void saveHistory(String phone) {
        List<String> numbers = loadHistory();
        // Removing the number first moves a repeat to the front instead of storing it twice, e.g.
        // history A,B,C with B saved becomes B,A,C.
        numbers.remove(phone);
        numbers.add(0, phone);
        // Drops the oldest entries from the end until at most MAX_HISTORY remain.
        while (numbers.size() > MAX_HISTORY) {
            numbers.remove(numbers.size() - 1);
        }
        StaticPrefs.putString(KEY_HISTORY, TextUtils.join(",", numbers));
    }

    private class ProductAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return products.size();
        }

        @Override
        public Object getItem(int position) {
            return products.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused, and both texts are set again on every call, so it never
            // keeps values from another product.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recharge_mobile_product, parent, false);
            }
            TFWRechargeMobileResponseModel.RechargeMobileProductModel.RechargeMobileItemModel item = products.get(position);
            ((TextView) convertView.findViewById(R.id.tv_recharge_product_denomination)).setText(
                    getString(R.string.scr2_recharge_denomination, item.getDenomination()));
            ((TextView) convertView.findViewById(R.id.tv_recharge_product_price)).setText(
                    getString(R.string.scr2_recharge_price, item.getPrice()));
            return convertView;
        }
    }

    private class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<String> numbers = new ArrayList<>();

        void setNumbers(List<String> numbers) {
            // Stores the given list itself rather than a copy, then redraws all rows.
            this.numbers = numbers;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recharge_history_number, parent, false);
            // An anonymous subclass is used because RecyclerView.ViewHolder is abstract; rows keep
            // no state of their own.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final String number = numbers.get(position);
            ((TextView) holder.itemView.findViewById(R.id.tv_recharge_history_number)).setText(number);
            // The listener is set again on every bind, so a recycled row always acts on the number
            // it now shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting the text fires the watcher and queries products for this number; the
                    // cursor is then moved to the end.
                    editRechargePhoneNum.setText(number);
                    editRechargePhoneNum.setSelection(number.length());
                }
            });
        }

        @Override
        public int getItemCount() {
            return numbers.size();
        }
    }
}
