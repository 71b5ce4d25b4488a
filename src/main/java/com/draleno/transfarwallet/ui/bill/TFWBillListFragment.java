/*
 * Shows the user's bill list, lets the user filter it by transaction type through a drop-down
 * grid, and opens a detail screen for a tapped bill. onCreateListView wires the list adapter, asks
 * the presenter for bills with an empty type and builds the popup. The presenter then calls
 * refreshView with pages of items, which replace the data on page 0 and are appended on later
 * pages. A type picked in the popup is stored in mTransactiontype, and both the filter reload and
 * the item click handler read it. A first-visit prompt is shown while a preference flag is true,
 * and onDestroy clears that flag.
 */
package com.draleno.transfarwallet.ui.bill;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draleno.android.utils.DensityUtils;
import com.draleno.android.utils.StaticPrefs;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.presenter.bill.BillListContract;
import com.draleno.transfarwallet.presenter.bill.BillListPresenterImpl;
import com.draleno.transfarwallet.common.application.WalletApplication;
import com.draleno.transfarwallet.model.response.TFWBillListItemModel;
import com.draleno.transfarwallet.ui.bill.adapter.BillListAdapter;
import com.bradeno.library.view.LayoutLoadingView;
import com.bradeno.wallet.library.loading.ActivityLauncher;
import com.bradeno.wallet.library.model.entity.emun.BillType;
import com.bradeno.library.mvpapp.TFBaseListActivityFragment;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 项目名称：TFWBillListFragment
 * 类描述：账单列表
 */

public class TFWBillListFragment extends TFBaseListActivityFragment<BillListPresenterImpl> implements BillListContract.BillListView {

    /**
     * The same adapter is filled by refreshView, read by the item click handler and returned to
     * the base class by getAdapter.
     */
    private BillListAdapter adapter;

    /**
     * Created once in setPopupView during onCreateListView, and the menu handler uses it without a
     * null check.
     */
    private PopupWindow pop;
    /**
     * Null until the first pick in the popup, so taps before any filter is chosen fall through to
     * the per-row type mapping.
     */
    public   String mTransactiontype ;
    private LinearLayout llFashionable;
    /**
     * Read once when the list is created, so the onDestroy write only affects the next creation of
     * this screen.
     */
    private boolean isFirstFashionable;

    @Override
    protected void onCreateListView(Bundle savedInstanceState) {
        setTitle(getString(R.string.billdetail));
        llFashionable = (LinearLayout) findViewById(R.id.ll_fashionable_prompt);
        // Defaults to true when the key has never been written, so the prompt shows on the first
        // visit.
        isFirstFashionable = StaticPrefs.getBoolean("isFirstFashionable", true);
        if (isFirstFashionable) {
            llFashionable.setVisibility(View.VISIBLE);
        }
        adapter = new BillListAdapter(getContext());
        setAdapter(adapter);
        mPresenter.loadBills(this,"");
        // Builds pop here so that it exists before the sift menu item can toggle it.
        setPopupView();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Uses the fragment's adapter field, which shadows the listener's parameter of the
                // same name.
                TFWBillListItemModel data = (TFWBillListItemModel) TFWBillListFragment.this.adapter.getItem(position);
                // Header rows carry no bill, so taps on them and on missing positions are ignored.
                if (data == null || data.isHeader) return;
                // Stays bill_pay when the row's type matches none of the strings below.
                BillType billtype = BillType.bill_pay;

                // Checks the filter chosen in the popup, not the row's own type, so while that
                // filter is active every row opens the split screen.
                if ("分账".equals(mTransactiontype)) {//跳转分账详情
                    TFWFashionableDetailFragment.startFragment(TFWBillListFragment.this, data);
                } else {
                    // equals is called on the row's value, so each row must carry a non-null type,
                    // and also a non-null status when the type is 提现.
                    if (data.getTransactiontype().equals("提现")) {
                        // For 提现 rows the status picks the type: 处理中 and 已退票 both give bill_doing,
                        // 失败 gives bill_failed, and any other status gives bill_cash.
                        if (data.getStatus().equals("处理中")) {
                            billtype = BillType.bill_doing;
                        }else if (data.getStatus().equals("失败")) {
                            billtype = BillType.bill_failed;
                        }else if (data.getStatus().equals("已退票")){
                            billtype = BillType.bill_doing;
                        }else
                            billtype = BillType.bill_cash;
                    } else if (data.getTransactiontype().equals("充值")) {
                        billtype = BillType.bill_recharge;
                    } else if (data.getTransactiontype().equals("转账")) {
                        billtype = BillType.bill_pay;
                    } else if (data.getTransactiontype().equals("消费")) {
                        billtype = BillType.bill_spending;
                    } else if (data.getTransactiontype().equals("预授权")) {
                        billtype = BillType.bill_pre_authorization;
                    } else if (data.getTransactiontype().equals("担保交易")) {
                        billtype = BillType.bill_secured_transaction;
                    } else if (data.getTransactiontype().equals("红包")) {
                        billtype = BillType.bill_red_packet;
                    } else if (data.getTransactiontype().equals("退款")) {
                        billtype = BillType.bill_refund;
                    } else if (data.getTransactiontype().equals("代扣")) {
                        billtype = BillType.bill_withhold;
                    } else if (data.getTransactiontype().equals("代付")) {
                        billtype = BillType.bill_pay_for_another;
                    }
                    Bundle bundle = new Bundle();
                    // The keys are the simple class names, so the detail screen must read its
                    // arguments with the same names.
                    bundle.putSerializable(BillType.class.getSimpleName(), billtype);
                    bundle.putSerializable(TFWBillListItemModel.class.getSimpleName(), data);
                    ActivityLauncher.launch(TFWBillListFragment.this, TFWBillDatialFragment.class, bundle);
                }
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_sift, menu);
    }

    @Override
    public void onDestroy() {
        // Written on destroy so that the next creation reads false and keeps the prompt hidden.
        StaticPrefs.putBoolean("isFirstFashionable", false);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //如果请求失败后点击筛选，要被拦截掉
        if(WalletApplication.instance().getHttpDataManager().isRequestFailed(R.string.url_query_bill_list)) return super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case R.id.sift:
                // The same menu item toggles the popup: a second tap closes it instead of
                // reopening it.
                if (pop.isShowing()) {
                    pop.dismiss();
                } else {
                    // Anchored under viewLine and shifted up by half a dp converted to pixels,
                    // through the negative y offset.
                    pop.showAsDropDown(findViewById(R.id.viewLine), 0, -DensityUtils.dpToPx2(getContext(), 0.5f));

                }
                break;
            default:
                break;
        }
        // Every branch, including the blocked one above, returns the base class result.
        return super.onOptionsItemSelected(item);
    }

    private void setPopupView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.popup_bill, null);
        pop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(false);
        pop.setFocusable(true);
        // Overrides the wrap-content width passed to the constructor, so the popup spans the
        // parent's width.
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        GridView gridView = (GridView) view.findViewById(R.id.gridview);
        final BillTypeAdapter typeAdapter = new BillTypeAdapter(getContext());
        gridView.setAdapter(typeAdapter);
        // The transparent selector hides the grid's default press highlight; the chosen cell is
        // marked through setSelectedIndex instead.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mTransactiontype = typeAdapter.getTitle(position);
                // The prompt is hidden for the 分账 filter. Other filters show it again only if this
                // is still the first visit.
                if ("分账".equals(mTransactiontype)) {
                    llFashionable.setVisibility(View.GONE);
                }else {
                    if (isFirstFashionable) {
                        llFashionable.setVisibility(View.VISIBLE);
                    }
                }
                typeAdapter.setSelectedIndex(position);
                // The adapter gets the new tag before the reload, so rows bound from the new data
                // already see the chosen type.
                adapter.setSplitTag(mTransactiontype);
                mPresenter.loadBills(TFWBillListFragment.this, mTransactiontype);
                pop.dismiss();
            }
        });
        // A tap on viewBottom closes the popup.
        view.findViewById(R.id.viewBottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pop != null) pop.dismiss();
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.tfw_fra_bill_list;
    }


    @Override
    public BaseQuickAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void refreshView(int page, ArrayList<TFWBillListItemModel> mActivityData) {
        // Page 0 replaces the list and later pages append: a page 0 load followed by a page 1 load
        // leaves both pages shown, while a pull-down refresh that returns page 0 drops the old
        // rows.
        if (page > 0) {
            adapter.addData((Collection) mActivityData);
        } else {
            adapter.setNewData(mActivityData);
        }
    }

    @Override
    public LayoutLoadingView getLoadingView() {
        // Hands the base class's loading view to the presenter, which drives loading and error
        // states through it.
        return getLayoutLoadingView();
    }

    @Override
    public void dismissPullDownRefresh() {
        // Lets the presenter end the pull-down refresh animation once its request finishes.
        completePullDownRefresh();
    }
}
