/*
 * Lists bank branches fetched from the server for a province, city and bank, lets the user narrow
 * them with a search box, and returns the picked branch name to the host activity as the "branch"
 * extra before finishing that activity. onCreate reads the arguments set by newInstance. initView
 * uses the cached card info when both province and city are empty and calls getData, whose
 * callback replaces mArrayList and feeds the adapter. The text watcher and the item click both run
 * filterData on the current search text, so adapter contents and click positions stay in step. The
 * layout_custom view swaps in ChooseBranchCustomFragment through the host activity.
 */
package com.draleno.transfarwallet.ui.bankcard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.draleno.android.ui.toast.ToastUtil;
import com.draleno.android.utils.ObjectCache;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.account.WalletApi;
import com.draleno.transfarwallet.base.BaseFragment;
import com.draleno.transfarwallet.model.response.TFWBankCardBranchResponseModel;
import com.draleno.transfarwallet.model.response.TFWBankCardBranchResponseModel.BankCardBranchModel;
import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.library.net.SimpleCallback;
import com.bradeno.wallet.library.common.UserPrefs;
import com.bradeno.wallet.library.model.BankCardInfo;

import java.util.ArrayList;

public class ChooseBranchFargment extends BaseFragment implements View.OnClickListener {

    private EditText branchEdit;

    private ImageView clearBtn;

    private ListView mListView;
    private BranchAdapter mAdapter;
    /**
     * Full branch list; it starts empty and is the list first handed to the adapter, then is
     * replaced by the server list in onSuccess.
     */
    private ArrayList<BankCardBranchModel> mArrayList = new ArrayList<>();
    private LinearLayout noDataLayout;
    private LinearLayout dataLayout;
    /**
     * Filled from the arguments in onCreate; stays null when no arguments were given, which
     * initView treats the same as empty.
     */
    private String province;
    private String city;
    private String bankName;
    /**
     * Card info cached per user; it is the query source only when province and city are both
     * empty.
     */
    private BankCardInfo mBankCardInfo;
    private String choosedBranch;

    /**
     * Packs the three values under the keys that onCreate reads back; passing empty or null
     * province and city makes the fragment query with the cached card info instead.
     */
    public static Fragment newInstance(String province, String city, String bankName) {
        Fragment fragment = new ChooseBranchFargment();
        Bundle args = new Bundle();
        args.putString("province", province);
        args.putString("city", city);
        args.putString("bankName", bankName);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * For an empty or null filter it returns the mArrayList instance itself, not a copy. Otherwise
     * it returns a new list of the branches whose name contains the text as a case-sensitive
     * substring, in their original order. Example: with branches A-one, B-two and A-three and the
     * filter "A", the result is A-one, A-three, so position 1 maps to A-three.
     */
    private ArrayList<BankCardBranchModel> filterData(String filterStr) {
        if (TextUtils.isEmpty(filterStr)) {
            return mArrayList;
        }
        ArrayList<BankCardBranchModel> newData = new ArrayList<>();
        for (BankCardBranchModel branchModel : mArrayList) {
            if (branchModel.getBranchname().contains(filterStr)) {
                newData.add(branchModel);
            }
        }
        return newData;
    }

    /**
     * province must be non-null because contains is called on it. Only the first matching suffix
     * is handled: a name containing 省 loses every 省 and keeps any 自治区; otherwise every 自治区 is
     * removed. Example: "X省" is sent as "X". City, bank name and branch text go to
     * queryBankCardBranch unchanged, and the results arrive through the callback.
     */
    private void getData(String province, String city, String bankname, String branchName) {
        if (province.contains("省")) {
            province = province.replace("省", "");
        } else if (province.contains("自治区")) {
            province = province.replace("自治区", "");
        }
        WalletApi.getInstance().queryBankCardBranch(this, province, city, bankname, branchName, new SimpleCallback() {

            @Override
            public void onFail(int statusCode, String msg, String errorMsg, BaseResponseModel responseModel) {
                // On failure the list and the layouts keep their current state; only the error
                // message is shown.
                ToastUtil.show(errorMsg);
            }

            @Override
            public void onSuccess(int statusCode, BaseResponseModel responseModel) {
                TFWBankCardBranchResponseModel model = (TFWBankCardBranchResponseModel) responseModel;
                // Replaces the list reference, so filterData and the empty-text branch of the
                // watcher see the server data from now on. A missing list is replaced by an
                // empty one.
                mArrayList = model.getData();
                if (mArrayList == null) {
                    mArrayList = new ArrayList<>();
                }
                // A non-empty list goes to the adapter in full, whatever search text is already
                // typed. An empty list hides the data area and shows the no-data layout.
                if (mArrayList.size() > 0) {
                    mAdapter.setBranches(mArrayList);
                    dataLayout.setVisibility(View.VISIBLE);
                } else {
                    dataLayout.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                }

            }
        });

    }

    private void initBankCardInfo() {
        // The cache key appends the user's party id, so each user has a separate entry. The
        // fallback path in initView needs this entry to exist.
        mBankCardInfo = ObjectCache.getObject("KEY_BANKCARD_INFO" + UserPrefs.getPartyId(), BankCardInfo.class);
    }

    @Override
    public void initView(Bundle paramBundle) {
        initBankCardInfo();
        branchEdit = (EditText) findViewById(R.id.edit_choose);
        clearBtn = (ImageView) findViewById(R.id.button_clear);
        mListView = (ListView) findViewById(R.id.listview);
        noDataLayout = (LinearLayout) findViewById(R.id.layout_nosearch);
        dataLayout = (LinearLayout) findViewById(R.id.layout_search);
        // The adapter starts on the empty initial list; the fetch below fills it asynchronously.
        mAdapter = new BranchAdapter(getActivity(), mArrayList);
        mListView.setAdapter(mAdapter);
        // Cached card info is used only when both values are empty; if just one is set, the
        // arguments are sent as they are. The branch name is sent empty, and later searching runs
        // locally through filterData rather than through new queries.
        if (TextUtils.isEmpty(province) && TextUtils.isEmpty(city)) {
            getData(mBankCardInfo.getProvince(), mBankCardInfo.getCity(), mBankCardInfo.getBankname(), "");
        } else {
            getData(province, city, bankName, "");
        }

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the list shows the branches filtered by the search text
                choosedBranch = filterData(branchEdit.getText().toString()).get(position).getBranchname();
                // The picked name goes back as the "branch" extra with RESULT_OK, and the host
                // activity is finished rather than just this fragment.
                getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("branch", choosedBranch));
                getActivity().finish();
            }
        });
        branchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {

            }

            @Override
            public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {

            }

            @Override
            public void afterTextChanged(Editable paramEditable) {
                // Non-empty text shows either the filtered list or the no-data layout, and shows
                // the clear button. Empty text restores the full list and hides the clear button.
                if (!paramEditable.toString().equals("")) {
                    ArrayList<BankCardBranchModel> data = filterData(paramEditable.toString());
                    if (data.size() > 0) {
                        mAdapter.setBranches(data);
                        dataLayout.setVisibility(View.VISIBLE);
                        noDataLayout.setVisibility(View.GONE);
                    } else {
                        dataLayout.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                    clearBtn.setVisibility(View.VISIBLE);
                } else {
                    mAdapter.setBranches(mArrayList);
                    dataLayout.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);
                    clearBtn.setVisibility(View.INVISIBLE);
                }
            }
        });
        branchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View arg0, boolean arg1) {
                // The clear button shows only while the field has focus and holds text.
                if (arg1 && !branchEdit.getText().toString().equals("")) {
                    clearBtn.setVisibility(View.VISIBLE);
                } else {
                    clearBtn.setVisibility(View.INVISIBLE);
                }
            }
        });
        clearBtn.setOnClickListener(this);

        findViewById(R.id.layout_custom).setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_choose_branchbank;
    }

    @Override
    public void onClick(View paramView) {
        switch (paramView.getId()) {
            case R.id.button_clear:
                // Clearing the text fires afterTextChanged, which restores the full list and hides
                // the clear button; focus is then requested back for the field.
                branchEdit.setText("");
                branchEdit.requestFocus();
                break;
            case R.id.layout_custom:
                // The keyboard is hidden first. The host is then cast to ChooseBranchActivity, so
                // this fragment must be hosted by that activity for this click to work.
                hideSoftInput(branchEdit.getWindowToken());
                ((ChooseBranchActivity)getActivity()).setRightTvVisible(View.VISIBLE);
                ((ChooseBranchActivity)getActivity()).showFragment(new ChooseBranchCustomFragment());
                break;
        }
    }

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // Without arguments the three fields stay null, which sends initView down the cached-card
        // path.
        if (getArguments() != null) {
            province = getArguments().getString("province");
            city = getArguments().getString("city");
            bankName = getArguments().getString("bankName");
        }
    }
}
