/*
 * Runs the second step of binding a card: it shows the user's real name and the card, collects the
 * bank-reserved mobile number and protocol consent, then calls bankCardAuth. All inputs arrive
 * through the arguments Bundle that newInstance builds, and initView reads them back. The next
 * button is enabled only while checkInput passes, and every edit or checkbox change runs it again.
 * A successful auth that carries a business number pushes BankCardInputCodeFragment onto the
 * hosting BaseActivity with the auth result, the card, the cleaned mobile number and from.
 */
package com.draleno.transfarwallet.ui.bankcard;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draleno.android.ui.toast.ToastUtil;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.account.WalletApi;
import com.draleno.transfarwallet.base.BaseActivity;
import com.draleno.transfarwallet.base.BaseFragment;
import com.draleno.transfarwallet.model.response.TFWBankCardAuthResponseModel;
import com.draleno.transfarwallet.model.response.TFWBankCardBindResponseModel;
import com.draleno.transfarwallet.ui.common.TFWWebFragment;
import com.draleno.transfarwallet.ui.common.WebLauncher;
import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.library.net.SimpleCallback;
import com.bradeno.wallet.library.common.UserPrefs;
import com.bradeno.wallet.library.model.BankCardInfo;

import java.util.ArrayList;

/**
 * 绑卡第二步: 核对银行卡, 填写银行预留手机号并同意协议后发起四要素鉴权(bankCardAuth),
 * 成功后进入短信验证码界面 BankCardInputCodeFragment
 */
public class BankCardValidateFragment extends BaseFragment implements SimpleCallback {

    private BankCardInfo bankCardInfo;
    /**
     * May be null, as BankCardValidateActivity passes; then no protocol links are drawn.
     */
    private ArrayList<TFWBankCardBindResponseModel.TFWBaindCardProtocol> protocols;
    /**
     * Origin screen name, forwarded unchanged to the code-input step.
     */
    private String from;
    private String tag;

    private EditText mobileEdit;
    private CheckBox protocolCheck;
    private Button nextBtn;

    /**
     * Arguments go through a Bundle so the fragment can be recreated with them; the card and the
     * protocol list are stored as Serializable, so their types must be serializable when the
     * Bundle is saved.
     */
    public static Fragment newInstance(BankCardInfo bankCardInfo,
                                       ArrayList<TFWBankCardBindResponseModel.TFWBaindCardProtocol> protocols,
                                       String from, String tag) {
        Fragment fragment = new BankCardValidateFragment();
        Bundle args = new Bundle();
        args.putSerializable("BankCardInfo", bankCardInfo);
        args.putSerializable("protocols", protocols);
        args.putString("from", from);
        args.putString("tag", tag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bank_card_validate;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initView(Bundle savedInstanceState) {
        // With no arguments every field stays null: the card line is skipped, no links appear and
        // the next button returns early.
        if (getArguments() != null) {
            bankCardInfo = (BankCardInfo) getArguments().getSerializable("BankCardInfo");
            protocols = (ArrayList<TFWBankCardBindResponseModel.TFWBaindCardProtocol>) getArguments().getSerializable("protocols");
            from = getArguments().getString("from");
            tag = getArguments().getString("tag");
        }
        ((TextView) findViewById(R.id.tv_validate_realname)).setText(UserPrefs.getRealName());
        // The card line is bank name, a space, then card type; string concatenation prints a null
        // part as the text null.
        if (bankCardInfo != null) {
            ((TextView) findViewById(R.id.tv_validate_bank)).setText(bankCardInfo.getBankname() + " " + bankCardInfo.getCardtype());
        }
        mobileEdit = (EditText) findViewById(R.id.edit_validate_mobile);
        protocolCheck = (CheckBox) findViewById(R.id.cb_validate_protocol);
        nextBtn = (Button) findViewById(R.id.btn_validate_next);

        LinearLayout protocolLayout = (LinearLayout) findViewById(R.id.layout_validate_protocols);
        if (protocols != null) {
            // One clickable TextView per protocol, wrapped in book-title marks; protocol is final,
            // so each click opens its own URL and title in the web screen.
            for (final TFWBankCardBindResponseModel.TFWBaindCardProtocol protocol : protocols) {
                TextView link = new TextView(getActivity());
                link.setText("《" + protocol.getProtocolName() + "》");
                link.setTextColor(getResources().getColor(R.color.scr2_link));
                link.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WebLauncher.Builder builder = new WebLauncher.Builder(getActivity(), protocol.getProtocolurl());
                        builder.setTitle(protocol.getProtocolName());
                        TFWWebFragment.openWeb(builder);
                    }
                });
                protocolLayout.addView(link);
            }
        }

        // The text watcher and the checkbox listener both call checkInput, so the button state
        // follows every change to either input.
        mobileEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkInput();
            }
        });
        protocolCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkInput();
            }
        });
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no card there is nothing to authenticate, so the click does nothing.
                if (bankCardInfo == null) {
                    return;
                }
                // Sends the account number, card UUID, cleaned mobile number, bank name and card
                // type, with empty strings for the fields this screen does not collect; the reply
                // comes back to this fragment's onSuccess or onFail.
                WalletApi.getInstance().bankCardAuth(BankCardValidateFragment.this, bankCardInfo.getBankaccountnumber(),
                        bankCardInfo.getBankcarduuid(), getMobile(), bankCardInfo.getBankname(), "", "",
                        bankCardInfo.getCardtype(), "", BankCardValidateFragment.this);
            }
        });
        // Runs once after wiring so the button starts in the correct state for whatever the fields
        // hold at first.
        checkInput();
    }

    private String getMobile() {
        // Spaces are stripped, so a number typed as 123 4567 8901 counts as 11 characters both in
        // checkInput and in the value sent.
        return mobileEdit.getText().toString().replace(" ", "");
    }

    /**
     * 11位手机号且已同意协议才能下一步
     */
    private void checkInput() {
        // Counts characters only; for example 11 characters with the box unticked still leaves the
        // button disabled.
        nextBtn.setEnabled(getMobile().length() == 11 && protocolCheck.isChecked());
    }

    @Override
    public void onSuccess(int resultCode, BaseResponseModel result) {
        TFWBankCardAuthResponseModel.BankCardAuthModel authModel = ((TFWBankCardAuthResponseModel) result).getData();
        // A missing payload or an empty business number is treated as failure even though the call
        // succeeded, because the code-input step is handed this auth model.
        if (authModel == null || TextUtils.isEmpty(authModel.getBusinessnumber())) {
            ToastUtil.showToast(getString(R.string.scr2_validate_failed));
            return;
        }
        ((BaseActivity) getActivity()).showFragment(
                BankCardInputCodeFragment.newInstance(authModel, bankCardInfo, getMobile(), from));
    }

    @Override
    public void onFail(int httpCode, String errorCode, String errorMsg, BaseResponseModel response) {
        // Shows the server message and leaves the form unchanged so the user can press next again.
        ToastUtil.showToast(errorMsg);
    }
}
