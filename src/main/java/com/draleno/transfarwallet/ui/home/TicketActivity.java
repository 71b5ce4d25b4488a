/*
 * Shows the user's coupons in a paged pull-to-refresh list, with a meal card panel and an e-card
 * panel above it. When started with the filter flag it shows only unusable coupons and hides the
 * e-card panel, the meal card and the toolbar icons. initView reads the flag and loads page 1.
 * Each refresh or load-more calls loadDataAndSetAdapter with mPageNum, and non-empty pages are
 * appended to mConsumerCouponInfos and to the adapter. onResume queries the meal amount again and,
 * outside filter mode, the e-card balance. Each result ends in noneLayoutVisibility, which
 * combines the three view flags to decide whether the empty layout shows.
 */
package com.draleno.transfarwallet.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draleno.android.utils.StaticPrefs;
import com.draleno.android.ui.toast.ToastUtil;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.account.WalletApi;
import com.draleno.transfarwallet.base.BaseActivity;
import com.draleno.transfarwallet.base.CommonWebViewActivity;
import com.draleno.transfarwallet.model.response.TFWConsumerCouponInfoResponseModel;
import com.draleno.transfarwallet.model.response.TFWECardResponseModel;
import com.draleno.transfarwallet.model.response.TFWMealAmountResponseModel;
import com.draleno.transfarwallet.ui.ecard.TFWECardFragment;
import com.draleno.uilib.view.pullloadmore.PullLoadMoreRecyclerView;
import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.library.net.SimpleCallback;
import com.bradeno.wallet.library.common.NumberUtil;
import com.bradeno.wallet.library.h5.H5Urls;
import com.bradeno.wallet.library.loading.AccountState;
import com.bradeno.wallet.library.loading.ActivityLauncher;
import com.bradeno.wallet.library.model.entity.ConsumerCouponInfo;
import com.bradeno.wallet.library.model.entity.MealAmountInfo;
import com.bradeno.wallet.library.model.entity.emun.ECardInfo;

import java.util.ArrayList;
import java.util.List;

public class TicketActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Key for the filter flag in the start bundle; startMe writes it and getBundleData reads it.
     */
    private static final String ISFILTER = "TicketActivity.mIsFilter";
    private PullLoadMoreRecyclerView mPullLoadMoreRecyclerView;
    private RecyclerView mRecyclerView;
    /**
     * Page size and page number are sent to the server as strings; pages count from 1.
     */
    private int mPageSize = 25;
    private int mPageNum = 1;
    private CouponListAdapter mRecyclerViewAdapter;
    private LinearLayout noneLayout;
    private RelativeLayout cardLayout, cardELayout;
    private TextView amountTv;
    private TextView tvCardEBalance;
    private List<ConsumerCouponInfo> mConsumerCouponInfos = new ArrayList<>();
    private boolean mIsFilter = false;
    private boolean mIsViewFoodCard = false;      //餐饮卡
    /**
     * The e-card flag starts true, so the empty layout stays hidden until the e-card query fails
     * or returns no usable amount. The food-card flag starts false and becomes true only on a
     * non-empty meal amount or the "isfoodactive" preference.
     */
    private boolean mIsViewECard = true;          //电子卡
    private boolean mIsViewOther = true;          //券列表

    private void getBundleData() {
        Bundle extras = getIntent().getExtras();
        // With no extras, mIsFilter stays false and usable coupons are loaded.
        if (extras == null) {
            return;
        }
        mIsFilter = extras.getBoolean(ISFILTER);
    }

    private void initTitle() {
        setTitle(getString(R.string.ticket));
        setRightImg(R.mipmap.navigationbar_expired_btn);
        setRightImgPadding(2, 2, 2, 2);
        setRightImg2(R.mipmap.navigationbar_declaratives);
        setRightImg2Padding(2, 2, 2, 2);
        setToolbarClickListener(new ToolbarClickListener() {

            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {
                // The right icon opens a new instance of this activity in filter mode, on top of
                // the current one.
                startMe(TicketActivity.this, true);
            }
        });
        setRightImg2Click(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CommonWebViewActivity.show(TicketActivity.this, false, H5Urls.packetExplainUrl);
            }
        });
    }

    @Override
    public void initView() {
        getBundleData();
        initTitle();
        noneLayout = (LinearLayout) this.findViewById(R.id.layout_norecords);
        cardLayout = (RelativeLayout) this.findViewById(R.id.layout_card);
        cardELayout = (RelativeLayout) this.findViewById(R.id.layout_card_e);
        amountTv = (TextView) this.findViewById(R.id.tv_amount);
        tvCardEBalance = (TextView) this.findViewById(R.id.tv_card_e_balance);

        mPullLoadMoreRecyclerView = (PullLoadMoreRecyclerView) this.findViewById(R.id.listview);
        mRecyclerView = mPullLoadMoreRecyclerView.getRecyclerView();
        mRecyclerView.setVerticalScrollBarEnabled(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mPullLoadMoreRecyclerView.setRefreshing(true);
        mPullLoadMoreRecyclerView.setLinearLayout();
        mPullLoadMoreRecyclerView.setOnPullLoadMoreListener(new LoadMoreListener());
        cardLayout.setOnClickListener(this);
        cardELayout.setOnClickListener(this);
        // 第一次查询
        if (mIsFilter) {
            loadDataAndSetAdapter(mPageNum + "", true);
            setRightImgVisible(View.GONE);
            setRightImg2Visible(View.GONE);
            setTitle("失效券");
            cardELayout.setVisibility(View.GONE);
        } else {
            loadDataAndSetAdapter(mPageNum + "", false);
        }
    }

    /**
     * Requests one page of coupons. The usable parameter is the inverse of isFilter: true gives
     * "false" and false gives "true". A failure message of "没有记录" is treated as the end of the
     * data. Any other failure is shown as a toast.
     */
    private void loadDataAndSetAdapter(String pageNum, final boolean isFilter) {
        showProgress(getString(R.string.loading));

        //true:获取可用的，false:获取不可用的
        String usable;
        if (isFilter) {
            usable = "false";
        } else {
            usable = "true";
        }
        WalletApi.getInstance().selectConsumerCouponList(this, "", usable, pageNum, mPageSize + "", new SimpleCallback() {
            @Override
            public void onFail(int statusCode, String tag, String message, BaseResponseModel params) {
                hideProgress();
                // 空处理
                if (message.equals("没有记录")) {
                    // At the end of the data, the footer stays visible if some items are already
                    // loaded and is hidden when nothing was loaded.
                    if (mConsumerCouponInfos != null && mConsumerCouponInfos.size() > 0) {
                        mPullLoadMoreRecyclerView.getFooterViewLayout().setVisibility(View.VISIBLE);
                    } else {
                        mPullLoadMoreRecyclerView.getFooterViewLayout().setVisibility(View.GONE);
                    }
                    noneLayoutVisibility();
                    mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                } else {
                    ToastUtil.show(message);
                }
            }

            @Override
            public void onSuccess(int statusCode, BaseResponseModel params) {
                hideProgress();
                TFWConsumerCouponInfoResponseModel model = (TFWConsumerCouponInfoResponseModel) params;
                List<ConsumerCouponInfo> data = model.getData();

                // An empty or null page leaves both the list and the adapter untouched.
                if (data != null && data.size() > 0) {
                    mConsumerCouponInfos.addAll(data);
                    setAdapter(isFilter, data);
                }

                // Visibility follows the accumulated mConsumerCouponInfos list, not the adapter's
                // list.
                if (mConsumerCouponInfos != null && mConsumerCouponInfos.size() > 0) {
                    mPullLoadMoreRecyclerView.setVisibility(View.VISIBLE);
                } else {
                    mPullLoadMoreRecyclerView.setVisibility(View.GONE);
                }
                noneLayoutVisibility();
            }
        });
    }

    /**
     * Starts this screen with the filter flag stored in the bundle under ISFILTER.
     */
    public static void startMe(Activity context, boolean isFilter) {
        Intent intent = new Intent(context, TicketActivity.class);
        Bundle bundles = new Bundle();
        bundles.putBoolean(ISFILTER, isFilter);
        intent.putExtras(bundles);
        context.startActivity(intent);
    }

    /**
     * Shows the e-card balance when the card has a usable amount. A failed query or a null amount
     * hides the panel and clears mIsViewECard, so the e-card no longer keeps the empty layout
     * hidden.
     */
    public void getEcardData() {

        WalletApi.getInstance().findUserConsumeCard(this, new SimpleCallback() {
            @Override
            public void onFail(int statusCode, String tag, String message, BaseResponseModel params) {
                mIsViewECard = false;
                cardELayout.setVisibility(View.GONE);
                noneLayoutVisibility();
            }

            @Override
            public void onSuccess(int statusCode, BaseResponseModel params) {

                TFWECardResponseModel model = (TFWECardResponseModel) params;
                ECardInfo eCardInfo = model.getData();
                if (eCardInfo.getUsableamount() == null) {
                    cardELayout.setVisibility(View.GONE);
                    mIsViewECard = false;
                    noneLayoutVisibility();
                } else {
                    cardELayout.setVisibility(View.VISIBLE);
                    // The balance is formatted by NumberUtil.formatAmount, with the prefix "余额："
                    // and the suffix "元".
                    tvCardEBalance.setText("余额：" + NumberUtil.formatAmount(eCardInfo.getUsableamount()) + "元");
                    noneLayoutVisibility();
                }

            }
        });

    }

    /**
     * Queries the meal amount limit. The usable amount is stored in the static
     * AccountState.message, and the meal card is shown only outside filter mode when that amount
     * is non-empty. A failed query, a null response or null data hides the card.
     */
    public void getLimitAmount() {
        WalletApi.getInstance().queryMealAmountLimit(this, new SimpleCallback() {

            @Override
            public void onFail(int statusCode, String tag, String message, BaseResponseModel params) {
                cardLayout.setVisibility(View.GONE);
                noneLayoutVisibility();
            }

            @Override
            public void onSuccess(int statusCode, BaseResponseModel params) {
                if (params != null) {
                    TFWMealAmountResponseModel model = (TFWMealAmountResponseModel) params;
                    MealAmountInfo meal = model.getData();
                    if (meal != null) {
                        // Assigned before the filter check, so it is updated in filter mode too.
                        AccountState.message = meal.getUsableAmount();
                        if (!mIsFilter) {
                            if (!TextUtils.isEmpty(AccountState.message)) {
                                mIsViewFoodCard = true;
                                cardLayout.setVisibility(View.VISIBLE);
                                amountTv.setText(AccountState.message);
                            }
                        } else {
                            cardLayout.setVisibility(View.GONE);
                        }
                    } else {
                        cardLayout.setVisibility(View.GONE);
                    }
                } else {
                    cardLayout.setVisibility(View.GONE);
                }
                noneLayoutVisibility();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ticket;
    }

    /**
     * In filter mode only coupons count. Otherwise the empty layout appears only when the food
     * card, coupons and e-card are all absent. Example: 0 coupons, a failed e-card query,
     * "isfoodactive" false and an empty meal amount make all three flags false, so the layout is
     * shown.
     */
    public void noneLayoutVisibility() {
        if (mIsFilter) {
            if (mRecyclerViewAdapter != null && mRecyclerViewAdapter.getCoupons().size() > 0) {
                noneLayout.setVisibility(View.GONE);
            } else {
                noneLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (mRecyclerViewAdapter != null && mRecyclerViewAdapter.getCoupons().size() > 0) {
                mIsViewOther = true;
            } else {
                mIsViewOther = false;
            }
            // The preference can only set the food-card flag to true; nothing in this method
            // clears it.
            if (StaticPrefs.getBoolean("isfoodactive", false)) {
                mIsViewFoodCard = true;
            }
            if (!mIsViewFoodCard && !mIsViewOther && !mIsViewECard) {
                noneLayout.setVisibility(View.VISIBLE);
            } else {
                noneLayout.setVisibility(View.GONE);
            }
        }


    }

    /**
     * Refresh and load-more both pass the current filter flag through to loadDataAndSetAdapter.
     */
    class LoadMoreListener implements PullLoadMoreRecyclerView.PullLoadMoreListener {

        @Override
        public void onRefresh() {
            // Resets first, so the request goes out for page 1 after the adapter list has been
            // cleared.
            setRefresh();
            if (mIsFilter) {
                loadDataAndSetAdapter(mPageNum + "", true);
            } else {
                loadDataAndSetAdapter(mPageNum + "", false);
            }
        }

        @Override
        public void onLoadMore() {
            // Increments before the request: after the first page (1), load-more asks for page 2.
            mPageNum++;
            if (mIsFilter) {
                loadDataAndSetAdapter(mPageNum + "", true);
            } else {
                loadDataAndSetAdapter(mPageNum + "", false);
            }

        }
    }

    /**
     * Resets the load-more state, empties the adapter's list and sets the page number back to 1.
     */
    private void setRefresh() {
        mPullLoadMoreRecyclerView.resetLoadMore();
        if (mRecyclerViewAdapter != null) {
            mRecyclerViewAdapter.getCoupons().clear();
            mRecyclerViewAdapter.notifyDataSetChanged();
        }
        mPageNum = 1;
    }

    /**
     * The first call creates the adapter from the page list itself. Later calls append into the
     * adapter's own list and notify it. setExpired is applied on both paths so rows reflect the
     * filter mode.
     */
    void setAdapter(final boolean isFilter, List<ConsumerCouponInfo> list) {
        if (mRecyclerViewAdapter == null) {
            mRecyclerViewAdapter = new CouponListAdapter(this, list, isFilter);
            mPullLoadMoreRecyclerView.setAdapter(mRecyclerViewAdapter);
            mRecyclerViewAdapter.setExpired(isFilter);
        } else {
            mRecyclerViewAdapter.getCoupons().addAll(list);
            mRecyclerViewAdapter.setExpired(isFilter);
            mRecyclerViewAdapter.notifyDataSetChanged();
        }
        // Stops the refresh or load-more spinner after each page that had data.
        mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.layout_card:
                // The meal card opens DebitCardActivity; the e-card panel opens TFWECardFragment.
                Intent intent = new Intent(this, DebitCardActivity.class);
                startActivity(intent);
                break;

            case R.id.layout_card_e:
                ActivityLauncher.launch(this, TFWECardFragment.class);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so amounts changed on screens opened from here are shown on
        // return. In filter mode the e-card is not queried, and the filter branch of
        // noneLayoutVisibility ignores the e-card flag.
        getLimitAmount();
        if (!mIsFilter) {
            getEcardData();
        }
    }
}
