/*
 * Drives the withdrawal screen as a passive view whose logic lives in CashPresenter. Amount edits,
 * keyboard changes, clicks on the card, clear, withdraw-all, D0, T1 and submit controls, the
 * dialog's OK button and the fingerprint result all go to mPresenter. The presenter answers
 * through the setters, getters and navigation methods here. The D0 dialog is created lazily by the
 * first showD0Dialog(true) and kept in a field, so calls that touch it depend on that having
 * happened first. Navigation leads to trade-password input, adding or changing a bank card, the
 * instruction web page and the result screen, which replaces this one.
 */
package com.draleno.transfarwallet.ui.cash;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.draleno.android.ui.toast.ToastUtil;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.base.CommonActivity;
import com.draleno.transfarwallet.common.Visible;
import com.draleno.transfarwallet.common.fragment.TradPwdInputFragment;
import com.draleno.transfarwallet.common.utils.KeyboardChangeListener;
import com.draleno.transfarwallet.common.widget.WithdrawDialog;
import com.draleno.transfarwallet.model.response.TFWCashResultResponseModel;
import com.draleno.transfarwallet.model.response.TFWWithdrawChannelRoutingResponseModel;
import com.draleno.transfarwallet.mvp.bank.card.cash.CashPresenter;
import com.draleno.transfarwallet.mvp.bank.card.cash.WithdrawContract;
import com.draleno.transfarwallet.ui.bankcard.AddBankCardActivity;
import com.draleno.transfarwallet.ui.bankcard.CashResultFragment;
import com.draleno.transfarwallet.ui.common.TFWWebFragment;
import com.draleno.transfarwallet.ui.common.WebLauncher;
import com.bradeno.library.statusbar.DecimalInputFilter;
import com.bradeno.wallet.library.common.DialogUtil2;
import com.bradeno.wallet.library.common.UserPrefs;
import com.bradeno.wallet.library.h5.H5Urls;
import com.bradeno.wallet.library.loading.ActivityLauncher;
import com.bradeno.library.mvpapp.TFBaseActivityFragment;
import com.xuelianx.fingerlib.FingerFragment;

import java.util.ArrayList;

/**
 * 提现
 */
public class TFWCashFragment extends TFBaseActivityFragment<CashPresenter> implements WithdrawContract.WithdrawView {
    @BindView(R.id.iv_bank)
    ImageView ivBank;
    @BindView(R.id.tv_bank_name)
    TextView tvBankName;
    @BindView(R.id.tv_bank_number)
    TextView tvBankNumber;
    @BindView(R.id.rl_bankcard)
    RelativeLayout rlBankcard;
    @BindView(R.id.et_withdraw_money)
    EditText etWithdrawMoney;
    @BindView(R.id.iv_clear)
    ImageView ivClear;
    @BindView(R.id.tv_all_withdraw)
    TextView tvAllWithdraw;
    @BindView(R.id.tv_service_fee)
    TextView tvServiceFee;
    @BindView(R.id.tvGeneralFeeDetail)
    TextView tvGeneralFeeDetail;
    @BindView(R.id.iv_check_T1)
    ImageView ivCheckT1;
    @BindView(R.id.rl_T1)
    public RelativeLayout rlT1;
    @BindView(R.id.ll_withdraw_t)
    LinearLayout llWithdrawT;
    @BindView(R.id.tv_withdraw_t)
    TextView tvWithdrawT;
    @BindView(R.id.iv_check_D0)
    ImageView ivCheckD0;
    @BindView(R.id.tvFastFeeDetail)
    TextView tvFastFeeDetail;
    @BindView(R.id.ll_D0)
    LinearLayout llD0;
    @BindView(R.id.rl_D0)
    RelativeLayout rlD0;
    @BindView(R.id.bt_submit)
    Button btSubmit;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.iv_rmb)
    ImageView ivRmb;
    @BindView(R.id.tv_bank_type)
    TextView tvBankType;
    @BindView(R.id.tv_withdraw_count)
    TextView tvWithdrawCount;

    /**
     * 快速到账弹框
     */
    private WithdrawDialog withdrawDialog;


    @Override
    public String getEtWithdrawMoney() {
        // Returns the text exactly as typed; the decimal filter set in initView is the only limit
        // on it.
        return etWithdrawMoney.getText().toString();
    }

    @Override
    public int getLlWithdrawTVisible() {
        // Returns a View visibility constant (VISIBLE, INVISIBLE or GONE) for the T row container.
        return llWithdrawT.getVisibility();
    }

    @Override
    public String getTvWithdrawCountText() {
        return tvWithdrawCount.getText().toString();
    }


    @Override
    public int getLayoutId() {
        return R.layout.tfw_fra_cash;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle("提现");
        // The decimal filter limits what can be typed, and the number-with-decimal input type asks
        // for a numeric keypad with a point.
        InputFilter[] filters = {new DecimalInputFilter()};
        etWithdrawMoney.setFilters(filters);
        etWithdrawMoney.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // The listener is registered on this fragment and given the presenter as its visibility
        // listener; the presenter is also the amount field's text watcher, so it hears about every
        // edit.
        KeyboardChangeListener keyboardChangeListener = new KeyboardChangeListener();
        keyboardChangeListener.registerFragment(this);
        keyboardChangeListener.setmVisibilityListener(mPresenter);
        etWithdrawMoney.addTextChangedListener(mPresenter);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_cash_instruction, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_cash_instruction) {
            startCashInstruction();
        }
        // The instruction item is handled, but the result still comes from super, so the event is
        // not marked consumed here.
        return super.onOptionsItemSelected(item);
    }

    /**
     * These resource ids must match the clickable views in the layout, and every click is handled
     * by the presenter.
     */
    @OnClick({R.id.rl_bankcard, R.id.iv_clear, R.id.tv_all_withdraw, R.id.rl_D0, R.id.rl_T1, R.id.bt_submit})
    public void onViewClicked(View view) {
        mPresenter.onClick(view);
    }


    @Override
    public void setBankcard(String bankName, String bankNumber, String bankType, @DrawableRes int resId) {
        tvBankName.setText(bankName);
        tvBankNumber.setText(bankNumber);
        tvBankType.setText(bankType);
        ivBank.setImageResource(resId);
    }

    @Override
    public void setBtSubmitEnable(boolean isEnable) {
        btSubmit.setEnabled(isEnable);
    }

    @Override
    public void setClearVisibility(@Visible int visibility) {
        ivClear.setVisibility(visibility);
    }

    @Override
    public void setD0DialogData(boolean showDialog, String fastFeeDetailMinFee, String fastFeeDetailMaxFee) {
        // Relies on withdrawDialog already existing, which only showD0Dialog(true) ensures, so
        // this must follow that call.
        withdrawDialog.setData(showDialog, fastFeeDetailMinFee, fastFeeDetailMaxFee);
    }

    @Override
    public void setD0Visibility(@Visible int visibility) {
        // The divider line is toggled together with the D0 row so no stray line remains when the
        // row is hidden.
        rlD0.setVisibility(visibility);
        viewLine.setVisibility(visibility);
    }

    @Override
    public void setEtWithdrawMoneyText(String text) {
        etWithdrawMoney.setText(text);
        // Moves the cursor to the end after setting text from code, so further typing appends.
        etWithdrawMoney.setSelection(etWithdrawMoney.getText().length());
    }

    @Override
    public void setIvD0(int resId) {
        ivCheckD0.setImageResource(resId);
    }

    @Override
    public void setIvT1(int resId) {
        ivCheckT1.setImageResource(resId);
    }

    @Override
    public void setTvAllWithdrawVisible(int visible) {
        tvAllWithdraw.setVisibility(visible);
    }

    @Override
    public void setTvServiceFeeColor(int color) {
        tvServiceFee.setTextColor(color);
    }

    @Override
    public void setTvServiceFeeText(String text) {
        tvServiceFee.setText(text);
    }

    @Override
    public void setTvWithdrawCount(String text) {
        tvWithdrawCount.setText(text);
    }

    @Override
    public void setTvWithdrawTText(String text) {
        tvWithdrawT.setText(text);
    }

    @Override
    public void setTvWithdrawTVisible(int visibility) {
        tvWithdrawT.setVisibility(visibility);
    }

    @Override
    public void setWithdrawChannelRouting(ArrayList<TFWWithdrawChannelRoutingResponseModel.TFWWithdrawChannelRoutingModel> models) {
        // Non-null entries are matched on billscene, and later entries overwrite earlier text.
        // "04" reveals the D0 row and fills its fee text even when fee info is empty. "03" fills
        // the general fee text only when fee info is non-empty. Other scenes are ignored, and this
        // method never hides the D0 row.
        for (TFWWithdrawChannelRoutingResponseModel.TFWWithdrawChannelRoutingModel model: models) {
            if (model == null) {
                continue;
            }
            if ("04".equals(model.getBillscene())) {
                setD0Visibility(View.VISIBLE);
                tvFastFeeDetail.setText("预计2小时到账，" + model.getFeeconfiginfo());
            } else if ("03".equals(model.getBillscene()) && !TextUtils.isEmpty(model.getFeeconfiginfo())) {
                tvGeneralFeeDetail.setText("预计下一个工作日到账，" + model.getFeeconfiginfo());
            }
        }
    }

    @Override
    public void showD0Dialog(boolean show) {
        // The dialog is built once and reused, with the presenter as its OK listener; hiding uses
        // the same field, so showD0Dialog(false) must come after a showing call.
        if (show) {
            if (withdrawDialog == null) {
                withdrawDialog = new WithdrawDialog(getActivity());
                withdrawDialog.setOkClickListener(mPresenter);
            }
            withdrawDialog.show();
        } else {
            withdrawDialog.dismiss();
        }

    }

    @Override
    public void showFingerFragment() {
        FingerFragment fingerFragment = new FingerFragment();
        // Shown through the activity's platform fragment manager; the presenter gets the
        // fingerprint outcome through the listener.
        fingerFragment.show(getActivity().getFragmentManager(), "fingerFragment");
        fingerFragment.setOnFingerListener(mPresenter);
    }

    @Override
    public void showResultDialog(String msg
            , String EnterOrCancel
            , final String Enter
            , final Class<?> cls) {
        // A null cls leaves nowhere to send the user, so a one-button "我知道了" dialog with a no-op
        // listener is shown. Otherwise a titled two-button dialog gets EnterOrCancel and Enter as
        // its button labels.
        if (cls == null) {
            DialogUtil2.createSimpleDialog(getActivity(), msg, "我知道了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }).show();
        } else {
            DialogUtil2.createDialogWithTwoListeners(getActivity(),
                    "提示",
                    msg,
                    EnterOrCancel,
                    Enter,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The first listener closes the dialog and opens the activity class
                            // cls.
                            dialog.dismiss();
                            startActivity(new Intent(getActivity(), cls));
                        }
                    },
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The second listener reopens the trade-password input only when its
                            // label is "重新输入", with the same "1" argument as
                            // showTradPwdInputFragment; any other label just closes the dialog.
                            if ("重新输入".equals(Enter)) {
                                CommonActivity.show(getActivity(), TradPwdInputFragment.getNewInstance("1"));
                            }
                        }
                    })
                    .show();

        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.show(msg);
    }

    @Override
    public void showTradPwdInputFragment() {
        CommonActivity.show(getActivity(), TradPwdInputFragment.getNewInstance("1"));
    }

    @Override
    public void startAddBankcardFragment() {
        // The "from" and "tag" extras tell the add-card screen that withdrawal opened it.
        startActivity(new Intent(getActivity(), AddBankCardActivity.class)
                .putExtra("from", "TFWCashFragment").putExtra("tag", "cash"));
    }

    @Override
    public void startCashInstruction() {
        // The user's token is appended directly to the H5 base URL, so the address is built per
        // user at call time.
        WebLauncher.Builder builder =
                new WebLauncher.Builder(this, H5Urls.depositLimitedUrl + UserPrefs.getToken());
        builder.setTitle("提现说明");
        builder.setHideToolbar(false);
        TFWWebFragment.openWeb(builder);
    }

    @Override
    public void startCashResultFragment(TFWCashResultResponseModel cashResponseModel) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("cash_result_info", cashResponseModel);
        ActivityLauncher.launch(this, CashResultFragment.class, bundle);
        // Finishes this activity after launching the result screen, so going back does not return
        // to the filled-in form.
        finishActivity();
    }

    @Override
    public void startChangeBankcardFragment(String bankUUID) {
        Bundle bundle = new Bundle();
        bundle.putString("bankuuid", bankUUID);
        // Uses request code 0 and passes the selected card's uuid under "bankuuid".
        ActivityLauncher.launchForResult(0, this, TFWChangeBankCardFragment.class, bundle);
    }
}
