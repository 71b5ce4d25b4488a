/*
 * Takes a recipient account typed by the user, checks it with the wallet service, and on success
 * opens the transfer detail screen for that party. Text and focus listeners keep the next button
 * enabled only for non-empty input, and show the clear button only while the field is focused and
 * non-empty. Pressing next checks connectivity, shows a progress indicator and sends the account
 * check with this fragment as callback. The success callback turns the response into a PartyInfo,
 * passes it as the "partyInfo" argument and asks the hosting TransferActivity to show the new
 * fragment, so this fragment must be hosted by that activity.
 */
package com.draleno.transfarwallet.ui.transfer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.draleno.android.ui.toast.ToastUtil;
import com.draleno.android.lazy.net.state.NetWorkUtil;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.account.WalletApi;
import com.draleno.transfarwallet.base.BaseFragment;
import com.draleno.transfarwallet.model.response.TFWAccountCheckResponseModel;
import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.library.net.SimpleCallback;
import com.bradeno.wallet.library.model.entity.PartyInfo;

public class TFWBradenoFragment extends BaseFragment implements SimpleCallback, View.OnClickListener {

    private EditText accountEdit;
    private ImageView clearBtn;
    private Button nextBtn;

    private PartyInfo partyInfo;

    /**
     * Copies the recipient fields from the check response into the PartyInfo that
     * TransferDetailFragment reads; getData() is used without a null check, so the response must
     * carry data.
     */
    private PartyInfo accountCheckResponse2PartyInfo(TFWAccountCheckResponseModel infoModel) {
        PartyInfo info = new PartyInfo();
        info.setRealname(infoModel.getData().getRealname());
        info.setToaccountnumber(infoModel.getData().getToaccountnumber());
        info.setTopartyid(infoModel.getData().getTopartyid());
        info.setMoubilenumber(infoModel.getData().getMobilenumber());
        info.setUrl(infoModel.getData().getHeadimageurl());
        return info;
    }

    public static Fragment newInstance() {
        Fragment fragment = new TFWBradenoFragment();
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_transfer;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        accountEdit = (EditText) findViewById(R.id.edit_account);
        clearBtn = (ImageView) findViewById(R.id.button_clear);
        nextBtn = (Button) findViewById(R.id.button_next);

        accountEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Runs after every edit, including the programmatic clear, so emptying the field
                // disables next and hides the clear button.
                if (!arg0.toString().equals("")) {
                    nextBtn.setEnabled(true);
                    clearBtn.setVisibility(View.VISIBLE);
                } else {
                    nextBtn.setEnabled(false);
                    clearBtn.setVisibility(View.INVISIBLE);
                }
            }
        });

        accountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus always hides the clear button; gaining focus shows it only if text
                // is present.
                if (hasFocus) {
                    if (!accountEdit.getText().toString().equals("")) {
                        clearBtn.setVisibility(View.VISIBLE);
                    } else {
                        clearBtn.setVisibility(View.INVISIBLE);
                    }
                } else {
                    clearBtn.setVisibility(View.INVISIBLE);
                }
            }
        });

        clearBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_clear:
                accountEdit.setText("");
                accountEdit.requestFocus();
                break;
            case R.id.button_next:
                // Offline presses stop here, before the progress indicator is shown, so nothing is
                // left spinning.
                if (!NetWorkUtil.isNetworkConnected(getActivity())) {
                    ToastUtil.show(getString(R.string.http_error));
                    return;
                }
                showProgress(getString(R.string.loading));
                // The fragment is both the request owner and the callback; onSuccess and onFail
                // ignore caseCode, so they assume this is the only request using them.
                WalletApi.getInstance().checkBradenoAccount(this, accountEdit.getText().toString(), this);
                break;
        }
    }

    @Override
    public void onFail(int caseCode, String errorCode, String errorMsg, BaseResponseModel responseModel) {
        hideProgress();
        ToastUtil.show(errorMsg);
    }

    @Override
    public void onSuccess(int caseCode, BaseResponseModel responseModel) {
        hideProgress();
        hideSoftInput(accountEdit.getWindowToken());
        // The cast relies on the account check returning this response type.
        TFWAccountCheckResponseModel model = (TFWAccountCheckResponseModel) responseModel;
        Bundle bundle = new Bundle();
        bundle.putSerializable("partyInfo", accountCheckResponse2PartyInfo(model));
        // No isForPay argument is set, so the detail screen reads false and runs in transfer mode;
        // showing the right text here makes the limit link visible on the detail screen.
        Fragment fragment = new TransferDetailFragment();
        fragment.setArguments(bundle);
        ((TransferActivity) getActivity()).setRightTvVisible(View.VISIBLE);
        ((TransferActivity) getActivity()).showFragment(fragment);
    }

}
