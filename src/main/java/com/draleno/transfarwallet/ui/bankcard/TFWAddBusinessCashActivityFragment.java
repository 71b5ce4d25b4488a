/*
 * Collects the details for adding a business bank account. The bank name, card number and account
 * type come in the fragment arguments, and the user then picks a bank, a province and city, and a
 * branch through three picker screens. Each picker is started for a result, and onActivityResult
 * stores the answer under its request code and updates the matching label. The steps must go in
 * order: the province picker needs a bank name, and the branch picker needs province, city and
 * bank. Confirm is enabled on picking a branch, is disabled again whenever province and city are
 * re-chosen, and passes everything to the presenter's bindBankCard.
 */
package com.draleno.transfarwallet.ui.bankcard;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.draleno.android.ui.toast.ToastUtil;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.mvp.bank.card.cash.BankCardCashPresenter;
import com.draleno.transfarwallet.mvp.bank.card.cash.CashContract;
import com.draleno.transfarwallet.mvp.bank.card.cash.TFWBankSelectActivityFragment;
import com.bradeno.wallet.library.common.UserPrefs;
import com.bradeno.wallet.library.loading.ActivityLauncher;
import com.draleno.uilib.view.RoundButton;
import com.bradeno.wallet.library.model.BankCardInfo;
import com.bradeno.library.mvpapp.TFBaseActivityFragment;

/**
 * 新增企业现金账户
 */
public class TFWAddBusinessCashActivityFragment extends TFBaseActivityFragment<BankCardCashPresenter> implements CashContract.CashView {

    /**
     * Request codes that onActivityResult switches on; they must stay distinct, and CHOOSE_BANK is
     * the one sent through ActivityLauncher rather than startActivityForResult.
     */
    public static final int CHOOSE_BANK = 0x01;
    public static final int REQUEST_CHOOSE_PROVINCE = 0x02;
    public static final int REQUEST_CHOOSE_BRANCH = 0x03;
    @BindView(R.id.img_next_add_business_cash_1)
    ImageView imgNextAddBusinessCash1;
    @BindView(R.id.tv_business_cash_bank_name)
    TextView tvBusinessCashBankName;
    @BindView(R.id.img_next_add_business_cash_2)
    ImageView imgNextAddBusinessCash2;
    @BindView(R.id.tv_business_cash_province_city)
    TextView tvBusinessCashProvinceCity;
    @BindView(R.id.img_next_add_business_cash_3)
    ImageView imgNextAddBusinessCash3;
    @BindView(R.id.tv_business_cash_sub_branch)
    TextView tvBusinessCashSubBranch;
    @BindView(R.id.btn_business_cash_confirm)
    RoundButton btnBusinessCashConfirm;
    @BindView(R.id.rl_business_cash_province_city)
    RelativeLayout rlBusinessCashProvinceCity;
    @BindView(R.id.rl_business_cash_branch)
    RelativeLayout rlBusinessCashBranch;
    @BindView(R.id.rl_business_cash_bank_name)
    RelativeLayout rlBusinessCashBankName;

    /**
     * Set from the arguments; mBankName is also replaced by the bank picker's result.
     */
    private String mBankName;
    private String mBankCardNumber;
    private String mBankAccountType;

    /**
     * Read from the "from" argument and only handed out by getFrom.
     */
    private String mFrom;

    public String getFrom() {
        return mFrom;
    }

    private BankCardInfo info;
    private BankCardInfo chooseBankcardInfo;
    /**
     * Filled in by the pickers and all sent to bindBankCard; mBranchName is reset whenever
     * province and city are chosen again.
     */
    private String mProvince;
    private String mCity;
    private String mBranchName;

    @Override
    public int getLayoutId() {
        return R.layout.tfw_fra_add_business_cash_card;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Without arguments the four fields stay null, and setText(null) leaves the bank label
        // blank.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mBankName = bundle.getString("bankName");
            mBankCardNumber = bundle.getString("bankcardnumber");
            mBankAccountType = bundle.getString("bankaccounttype");
            mFrom = bundle.getString("from");
        }
        setTitle(R.string.add_bankcard);
        tvBusinessCashBankName.setText(mBankName);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker that returns no Intent leaves every choice unchanged.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case CHOOSE_BANK:
                mBankName = data.getStringExtra("bankName");
                if (!TextUtils.isEmpty(mBankName)) {
                    tvBusinessCashBankName.setText(mBankName);
                }
                break;
            case REQUEST_CHOOSE_PROVINCE:
                mProvince = data.getStringExtra("province");
                mCity = data.getStringExtra("city");
                // A branch picked for the previous province and city no longer applies, so it is
                // cleared and confirm waits for a new branch.
                mBranchName = null;
                tvBusinessCashSubBranch.setText(mBranchName);
                btnBusinessCashConfirm.setEnabled(false);
                // Both parts are needed before the label changes.
                if (!TextUtils.isEmpty(mProvince) && !TextUtils.isEmpty(mCity)) {
                    tvBusinessCashProvinceCity.setText(mProvince + "-" + mCity);
                }
                break;
            case REQUEST_CHOOSE_BRANCH:
                // An empty branch returns before the label or the confirm button is touched.
                mBranchName = data.getStringExtra("branch");
                if (TextUtils.isEmpty(mBranchName)) {
                    return;
                }
                tvBusinessCashSubBranch.setText(mBranchName);
                btnBusinessCashConfirm.setEnabled(true);
                break;
            default:
                break;
        }
    }

    /**
     * The binding class routes taps on these four views here through debouncing listeners.
     */
    @OnClick({R.id.rl_business_cash_province_city, R.id.rl_business_cash_branch, R.id.rl_business_cash_bank_name, R.id.btn_business_cash_confirm})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.rl_business_cash_bank_name:
                ActivityLauncher.launchForResult(CHOOSE_BANK, this, TFWBankSelectActivityFragment.class);

                break;
            case R.id.rl_business_cash_province_city:
                // The bank name goes to the province picker under the key "bankname" with a
                // lower-case n, unlike the "bankName" key read from the arguments and from the
                // bank result.
                if (TextUtils.isEmpty(mBankName)) {
                    ToastUtil.showToast("银行名称不能为空");
                    return;
                }
                Intent provinceIntent = new Intent(getActivity(), ChooseProvinceActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("bankname", mBankName);
                provinceIntent.putExtras(bundle);
                startActivityForResult(provinceIntent, REQUEST_CHOOSE_PROVINCE);
                break;
            case R.id.rl_business_cash_branch:
                // A branch list needs the bank, province and city, so any empty one blocks the
                // picker with a toast.
                if (TextUtils.isEmpty(mProvince) || TextUtils.isEmpty(mCity) || TextUtils.isEmpty(mBankName)) {
                    ToastUtil.showToast("请输入完整的省市信息");
                    return;
                }
                Intent branchIntent = new Intent(getActivity(), ChooseBranchActivity.class);
                branchIntent.putExtra("province", mProvince);
                branchIntent.putExtra("city", mCity);
                branchIntent.putExtra("bankname", mBankName);
                startActivityForResult(branchIntent, REQUEST_CHOOSE_BRANCH);
                break;
            case R.id.btn_business_cash_confirm:
                // After this, UserPrefs.getRealName() is passed twice, in second and tenth place,
                // and the seventh and last arguments are empty strings.
                mPresenter.bindBankCard(this, UserPrefs.getRealName(), mBankName, mBankCardNumber, mBankAccountType, mProvince, "", mCity, mBranchName, UserPrefs.getRealName(), "");
                break;
            default:
                break;
        }
    }
}
