/*
 * Shows a one-time prompt that suggests changing the login password, the payment password or both,
 * and lets the user act on it or decline. The static show() turns two string flags into a dialog
 * type, passes it as the "type" value and blocks a second copy while one is open. initView() reads
 * that type back and hides whichever button and divider do not apply. onViewClicked() either opens
 * a password screen, asks the server to stop the tip, or sets a flag that suppresses the dialog.
 * onDismiss() clears the open-guard.
 */
package com.draleno.transfarwallet.ui.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.draleno.android.ui.toast.ToastUtil;
import com.draleno.android.lazy.framework.app.LazyDialogFragment;
import com.draleno.android.utils.StaticPrefs;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.account.WalletApi;
import com.draleno.transfarwallet.common.utils.DialogUtil;
import com.draleno.transfarwallet.common.utils.ErrorUtil;
import com.draleno.transfarwallet.ui.mine.ModifyLoginPasswordActivity;
import com.draleno.transfarwallet.ui.mine.ModifyPayPasswordActivity;
import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.library.net.SimpleCallback;
import com.bradeno.wallet.library.app.TFWBaseDialogFragment;
import com.bradeno.wallet.library.common.UserPrefs;

public class TFWPasswordChangeHintDialog extends TFWBaseDialogFragment {

    public static final int MODIFY_LOGINPWD = 1;
    public static final int MODIFY_PAYPWD = 2;
    /**
     * Process-wide guard against stacking dialogs; show() sets it after showing and onDismiss()
     * clears it.
     */
    private static boolean isShowing = false;
    /**
     * Once set by the decline path, show() returns early from then on; nothing in this class
     * clears it.
     */
    private static boolean isNotShow = false;
    @BindView(R.id.tvNote)
    TextView tvNote;
    @BindView(R.id.checkBox)
    CheckBox checkBox;
    @BindView(R.id.divider1)
    View divider1;
    @BindView(R.id.tvChangeLoginPassword)
    TextView tvChangeLoginPassword;
    @BindView(R.id.divider2)
    View divider2;
    @BindView(R.id.tvChangePayPassword)
    TextView tvChangePayPassword;
    private int type;

    /**
     * Only the exact lowercase string "true" counts, so null, "TRUE" or "1" are treated as false.
     * For example ("true", "false") gives type 1, and ("false", null) returns without showing and
     * leaves isShowing false.
     */
    public static void show(Fragment fragment, String isLogPwd, String isPayPwd) {
        if(isShowing || isNotShow) return;
        int dialogType;
        if ("true".equals(isLogPwd) && "true".equals(isPayPwd)) {
            dialogType = 3;//两个密码
        } else if ("true".equals(isLogPwd)) {
            dialogType = 1;
        } else if ("true".equals(isPayPwd)) {
            dialogType = 2;
        } else {
            return;
        }

        LazyDialogFragment dialogFragment = new TFWPasswordChangeHintDialog();
        // initView() reads this same "type" key back from getArguments(), defaulting to 1.
        dialogFragment.addValues("type", dialogType);
        dialogFragment.commitAddValues();
        dialogFragment.showAllowingStateLoss(fragment);
        isShowing = true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DefaultAlertDialogStyle);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        type = getArguments().getInt("type", 1);
        // Back press and outside touches cannot close it, so only the buttons in onViewClicked end
        // the dialog.
        setCancelable(false);
        // Types 1 and 2 each hide the other password's button and its divider; type 3 keeps both
        // buttons visible.
        if (type == MODIFY_LOGINPWD) {//修改登录密码
            tvNote.setText("您已长期未修改示例应用登录密码，为了您的账户安全，建议尽快修改登录密码");
            divider2.setVisibility(View.GONE);
            tvChangePayPassword.setVisibility(View.GONE);
        } else if (type == MODIFY_PAYPWD) {
            tvNote.setText("您已长期未修改示例应用支付密码，为了您的账户安全，建议尽快修改支付密码");
            divider1.setVisibility(View.GONE);
            tvChangeLoginPassword.setVisibility(View.GONE);
        } else if (type == 3) {//两个都有
            tvNote.setText("您已长期未修改示例应用登录密码与登录密码，为了您的账户安全，建议尽快修改登录密码并修改支付密码");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.tfw_dialog_password_change;
    }

    @OnClick({R.id.tvNotChange, R.id.tvChangeLoginPassword, R.id.tvChangePayPassword})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvNotChange:
                // With the box unchecked, declining only sets the static suppress flag and closes,
                // with no server call; with it checked, the choice is sent to the server instead.
                if (!checkBox.isChecked()) {
                    isNotShow = true;
                    dismissAllowingStateLoss();
                    return;
                }
                // The local name shadows the int field, hence this.type below. Type 3 maps to the
                // combined "MODIFY_LOGINPWD|MODIFY_PAYPWD" value.
                String type = "MODIFY_LOGINPWD";
                if (this.type == MODIFY_LOGINPWD) {
                    type = "MODIFY_LOGINPWD";
                } else if (this.type == MODIFY_PAYPWD) {
                    type = "MODIFY_PAYPWD";
                } else if (this.type == 3) {
                    type = "MODIFY_LOGINPWD|MODIFY_PAYPWD";
                }
                // The dialog closes only on success; on failure the server message is toasted and
                // the dialog stays open so the user can retry.
                WalletApi.getInstance().skipPasswordTip(this, type, new SimpleCallback() {
                    @Override
                    public void onSuccess(int code, BaseResponseModel jsonObject) {
                        dismissAllowingStateLoss();
                    }

                    @Override
                    public void onFail(int code, String errorCode, String msg, BaseResponseModel data) {
                        ToastUtil.show(msg);
                    }
                });
                break;
            case R.id.tvChangeLoginPassword:
                startActivity(new Intent(getContext(), ModifyLoginPasswordActivity.class));
                dismissAllowingStateLoss();
                break;
            case R.id.tvChangePayPassword:
                // When the check reports false the method returns and the dialog stays open.
                Boolean paySet = DialogUtil.verifyPayPassword(getActivity());
                if (!paySet) return;
                // When this stored flag is true, the payment-password screen is not opened and a
                // certificate tip appears instead. Party type "个人" gets the apply dialog and any
                // other type gets a toast, and in both cases the dialog stays open.
                boolean onEmulator = StaticPrefs.getBoolean("ISNEEDALERTCERTDIALOG", false);
                if(onEmulator){
                    if("个人".equals(UserPrefs.getPartyType())){
                        ErrorUtil.showApplyCertDialog(getActivity(), getString(R.string.certificate_install_tip));
                    }else{
                        ToastUtil.show(R.string.certificate_install_tip2);
                    }
                }else{
                    startActivity(new Intent(getContext(), ModifyPayPasswordActivity.class));
                    dismissAllowingStateLoss();
                }
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Lets the next show() call open the dialog again.
        isShowing = false;
    }
}
