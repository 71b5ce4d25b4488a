/*
 * Shows the credit card repayment records page by page. initView links a CreditRecordListView to
 * an adapter over mCreditRecordInfos, opens a detail screen when a record is tapped and asks for
 * page zero. Each later scroll to the bottom asks for the next page through
 * selectDetailByConditions. Both callbacks of that query end the list's loading state, and the
 * success path appends rows to the shared list, so the adapter and the click handler read the same
 * data. count and isLoadingMore together decide the next start index and whether a failed request
 * rolls back.
 */
package com.draleno.transfarwallet.ui.credit;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.draleno.android.ui.toast.ToastUtil;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.account.WalletApi;
import com.draleno.transfarwallet.base.BaseActivity;
import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.library.net.SimpleCallback;
import com.bradeno.wallet.library.common.DateUtil;
import com.bradeno.wallet.library.model.entity.CreditRecordResponesModel;

import java.util.ArrayList;
import java.util.List;

public class CreditPaymentRecordListActivity extends BaseActivity {

    /**
     * Backing list shared by the adapter and the item click handler; pages are only appended to
     * it, never cleared, so a row's position stays the same once loaded.
     */
    private List<CreditRecordResponesModel.CreditRecordInfo> mCreditRecordInfos = new ArrayList<>();

    private CreditRecordAdapter mAdapter;
    // 分页加载次数
    private int count = 0;
    // 分页 每次请求的个数
    private int pageSize = 25;
    // 是否正在加载更多
    private boolean isLoadingMore;
    // 起始时间
    private final String fromdate = "";
    // 结束时间
    private String toDate;
    // 加载更多监听器
    private CreditRecordListView.OnLoadMoreListener mOnRefreshListener;
    // 交易纪录列表View
    private CreditRecordListView mListView;
    // 无交易纪录Layout
    private LinearLayout mNoRecordLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.list_view_credit_record;
    }

    /**
     * 初始化
     */
    @Override
    public void initView() {
        setTitle(getString(R.string.payment_records));
        // 结束时间
        toDate = DateUtil.getCurrentMonthEnd();
        // 获取交易纪录列表View
        mListView = (CreditRecordListView) findViewById(R.id.listview_credit_record);
        // 初始化Adapter
        mAdapter = new CreditRecordAdapter(this, mCreditRecordInfos);
        // 为交易纪录列表View 设置适配器
        mListView.setAdapter(mAdapter);
        // 无记录Layout
        mNoRecordLayout = (LinearLayout) findViewById(R.id.layout_norecords);
        // The empty-state layout stays hidden until a response shows there are no records.
        mNoRecordLayout.setVisibility(View.GONE);
        // 设置列表条项监听器
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            /**
             * @param parent 父级
             * @param view   View
             * @param position 当前item的position
             */
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CreditRecordResponesModel.CreditRecordInfo info = mCreditRecordInfos.get(position);
                // 跳转到交易纪录详情页面
                Intent infoIntent = new Intent(CreditPaymentRecordListActivity.this, CreditPaymentRecordInfoActivity.class);
                infoIntent.putExtra("status", info.getStatus());
                infoIntent.putExtra("transactionamount", info.getTransactionamount());
                infoIntent.putExtra("bankcardnumber", info.getBankcardnumber());
                infoIntent.putExtra("paymethod", info.getPaymethod());
                infoIntent.putExtra("businessnumber", info.getBusinessnumber());
                String transactiondate = info.getTransactiondate();
                // Expects transactiondate as "yyyy-MM-dd HH:mm:ss": it splits on the space, keeps
                // month-day and hour-minute, and passes "MM-dd  HH:mm" with two spaces; a value
                // without the space, or with fewer dash or colon parts, throws
                // ArrayIndexOutOfBoundsException.
                String[] aStrings = transactiondate.split(" ");
                String md = aStrings[0].split("-")[1] + "-" + aStrings[0].split("-")[2];
                String hs = aStrings[1].split(":")[0] + ":" + aStrings[1].split(":")[1];
                infoIntent.putExtra("transactiondate", md + "  " + hs);
                infoIntent.putExtra("bankName", info.getBankname());
                startActivity(infoIntent);
            }
        });
        // 分页加载 监听器
        mOnRefreshListener = new CreditRecordListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Marks the request as a load-more so onFail can roll count back and onSuccess can
                // report an empty page.
                isLoadingMore = true;
                // 记录加载次数
                count = count + 1;
                // 获取起始位置
                String startIndex = (count * pageSize)+"";
                selectDetailByConditions("", "", "25", startIndex,
                        toDate, "");
            }
        };

        // 为列表View 设置监听器
        mListView.setOnRefreshListener(mOnRefreshListener);

        // 请求交易纪录数据
        showProgress("");
        // The initial request starts at index 0 with the progress dialog shown; both callbacks
        // hide it.
        selectDetailByConditions("", "", "25", "0",
                toDate, "");

    }

    /**
     * 按条件查询交易明细记录
     * @param status         状态
     * @param paymentway     付款方式
     * @param pageSize       每页个数
     * @param pageStartIndex 起始位置
     * @param todate         结束时间
     * @param fromdate       起始时间
     */
    private void selectDetailByConditions(String status, String paymentway, String pageSize,
                                          String pageStartIndex, String todate, String fromdate) {
        WalletApi.getInstance().queryRepayRecordCreditCard(this, status, "", paymentway, "", pageSize, pageStartIndex,
                todate, "", fromdate, new SimpleCallback() {


                    @Override
                    public void onFail(int errorCode, String type, String msg, BaseResponseModel baseResponseModel) {
                        hideProgress();
                        // The footer is hidden and the list's load trigger re-armed even on
                        // failure, so the user can scroll to the bottom to try again.
                        mListView.onLoadComplete();
                        // 加载更多失败: 回退加载次数, 下次仍从这一页加载
                        if (isLoadingMore) {
                            count = count - 1;
                        }

                        // An empty message with nothing loaded yet is treated as having no records
                        // and shows the empty layout; any other failure is shown as a toast and
                        // leaves the list as it is.
                        if (msg.equals("") && mCreditRecordInfos.size() <= 0) {
                            mListView.setVisibility(View.GONE);
                            mNoRecordLayout.setVisibility(View.VISIBLE);
                        } else {
                            ToastUtil.show(msg);
                        }
                    }

                    @Override
                    public void onSuccess(int status, BaseResponseModel model) {
                        hideProgress();
                        CreditRecordResponesModel listModel = (CreditRecordResponesModel) model;
                        List<CreditRecordResponesModel.CreditRecordInfo> dataList = listModel.getData();
                        // A page with rows is appended; a null or empty page only raises a toast
                        // when it came from a load-more, so an empty first response goes straight
                        // to the empty layout below.
                        if (dataList != null && dataList.size() > 0) {
                            mCreditRecordInfos.addAll(dataList);
                            mAdapter.notifyDataSetChanged();
                        } else if (isLoadingMore) {
                            ToastUtil.show("");
                        }
                        // Ends the loading state so the next scroll to the bottom can ask for
                        // another page.
                        mListView.onLoadComplete();

                        // Visibility follows the total rows held, not this page alone, so an empty
                        // later page keeps the list shown.
                        if (mCreditRecordInfos.size() > 0) {
                            mNoRecordLayout.setVisibility(View.GONE);
                            mListView.setVisibility(View.VISIBLE);
                        } else {
                            mListView.setVisibility(View.GONE);
                            mNoRecordLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

}
