/*
 * Builds and shows the app's modal dialogs, and runs pre-checks that gate wallet actions on stored
 * account flags. Most show methods build a Dialog from a layout, store it in the single static
 * mDialog, and wire each button to cancel it and call a DialogListener, some before and some
 * after. The two showDialog variants keep their dialog in a local instead. The verify methods read
 * flags from StaticPrefs or the account model cached in ObjectCache, and return true when the
 * action may go on. Otherwise they show a prompt or launch the screen that fills the gap, passing
 * the ALETR request codes to startActivityForResult. Because mDialog is shared, each new
 * shared-field dialog replaces the reference to the previous one, and dimissBaseDialog, isShowing
 * and setDialogCancel act only on the most recent.
 */
package com.draleno.transfarwallet.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.draleno.android.utils.ObjectCache;
import com.draleno.android.utils.StaticPrefs;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.model.response.TFWPartyAccountInfoResponseModel;
import com.draleno.transfarwallet.ui.bankcard.AddBankCardActivity;
import com.draleno.transfarwallet.ui.mine.AuthenticationActivity;
import com.draleno.transfarwallet.ui.mine.BoundPhoneActivity;
import com.draleno.transfarwallet.ui.mine.SetPayPasswordActivity;
import com.draleno.transfarwallet.ui.mine.SettingActivity;
import com.draleno.transfarwallet.ui.mine.UploadPhotoActivity;
import com.draleno.transfarwallet.ui.mine.ValidateActivity;
import com.bradeno.wallet.library.common.BalanceMasker;
import com.bradeno.wallet.library.common.UserPrefs;

import java.math.BigDecimal;

public class DialogUtil {
    /**
     * Last dialog shown by any method that assigns it; null until the first such call. Click
     * handlers read it when tapped, not when built, so they act on whatever dialog it holds at
     * that moment.
     */
    private static Dialog mDialog;
    /**
     * Request codes passed to startActivityForResult, values 1 to 5, so the calling activity's
     * onActivityResult can tell which setup screen returned.
     */
    public static final int ALETR_SETPASSWORD = 0x01;
    public static final int ALETR_VALIDATE = 0x02;
    public static final int ALETR_BOUNDPHONENUMBER = 0x03;
    public static final int ALETR_COMPLETE_BANKCARD = 0x04;
    public static final int ALETR_BIND_BANKCARD = 0x05;

    /**
     * Dismisses only the dialog currently held in mDialog. It does nothing before any shared-field
     * dialog was shown, and dialogs built by showDialog are out of its reach.
     */
    public static void dimissBaseDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * Returns false both when nothing was ever shown and when the last shared-field dialog has
     * already closed.
     */
    public static boolean isShowing() {
        if (mDialog != null) {
            return mDialog.isShowing();
        }
        return false;
    }

    /**
     * isCancel controls only taps outside the window. setCancelable(false) is applied on every
     * call, so afterwards the back key no longer cancels the dialog whatever isCancel is.
     */
    public static void setDialogCancel(boolean isCancel) {
        if (mDialog != null) {
            mDialog.setCanceledOnTouchOutside(isCancel);
            mDialog.setCancelable(false);
        }
    }

    /**
     * Callback pair for two-button dialogs. The show methods differ on whether the dialog is
     * cancelled before or after the callback runs.
     */
    public interface DialogListener {
        /**
         * 左边按钮点击
         */
        void onLeftClick();

        /**
         * 右边按钮点击
         */
        void onRightClick();
    }

    /**
     * 账户有部分操作被禁止弹出框
     */
    public static void showErrorDialog(final Context context, String accountStatus, String reasonCode) {
        // Starts from the 冻结 look: the layout's default state text and image plus a yellow
        // background, which the 止付 and 注销 branches overwrite. Any other status keeps those
        // defaults and changes no text.
        mDialog = new Dialog(context, R.style.AlertDialogStyle);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setContentView(R.layout.dialog_state_error);
        mDialog.show();
        TextView tvState = (TextView) mDialog.findViewById(R.id.tv_state);
        TextView tvErrorCode = (TextView) mDialog.findViewById(R.id.tv_errorcode);
        TextView tvErrorInfo = (TextView) mDialog.findViewById(R.id.tv_state_info);
        ImageView imgState = (ImageView) mDialog.findViewById(R.id.img_state);
        Button btnCancel = (Button) mDialog.findViewById(R.id.btn_cancel);
        Button btnValidate = (Button) mDialog.findViewById(R.id.btn_validate);
        // The container's background must be a GradientDrawable in the layout, or this cast throws
        // ClassCastException. Recolouring it lets one layout serve all three statuses.
        GradientDrawable myGrad = (GradientDrawable) mDialog.findViewById(R.id.layout_accountstate).getBackground();
        myGrad.setColor(context.getResources().getColor(R.color.yellow_freezen));
        // accountStatus must be non-null here. verifyAccountStatus passes the stored
        // "accountstatus" value.
        if (accountStatus.equals("冻结")) {
            // An empty or null reason code shows only the help line and leaves the code view
            // untouched.
            if (TextUtils.isEmpty(reasonCode)) {
                tvErrorInfo.setText("详询400-000-0000");
            } else if (reasonCode.equals("freeze000")) {
                tvErrorCode.setText("000");
                tvErrorInfo.setText("冻结原因：本人要求冻结" + "\n详询400-000-0000");
            } else if (reasonCode.equals("freeze101")) {
                tvErrorCode.setText("101");
                tvErrorInfo.setText("冻结原因：认证信息不全" + "\n详询400-000-0000");
            } else if (reasonCode.equals("freeze102")) {
                tvErrorCode.setText("102");
                tvErrorInfo.setText("冻结原因：存在两个会员占用身份证号码" + "\n请拨打：400-000-0000处理");
            } else if (reasonCode.equals("freeze103")) {
                tvErrorCode.setText("103");
                tvErrorInfo.setText("冻结原因：手机号被多个账户占用" + "\n请拨打：400-000-0000处理");
            } else if (reasonCode.equals("freeze104")) {
                tvErrorCode.setText("104");
                tvErrorInfo.setText("验证认证信息即可解冻");
                // Only reason freeze104 reveals the cancel and validate buttons. In every other
                // branch their visibility stays as the layout sets it.
                btnCancel.setVisibility(View.VISIBLE);
                btnValidate.setVisibility(View.VISIBLE);
            } else if (reasonCode.equals("freeze201")) {
                tvErrorCode.setText("201");
                tvErrorInfo.setText("详询400-000-0000");
            } else if (reasonCode.equals("freeze202")) {
                tvErrorCode.setText("202");
                tvErrorInfo.setText("详询400-000-0000");
            } else {
                // An unlisted frozen code shows whatever follows its first six characters, e.g.
                // "freeze305" displays "305", the same mapping the listed codes use.
                tvErrorCode.setText(reasonCode.substring(6));
                tvErrorInfo.setText("详询400-000-0000");
            }

        } else if (accountStatus.equals("止付")) {
            if (!TextUtils.isEmpty(reasonCode)) {
                // For this status the code is shown minus its first seven characters, e.g. a
                // ten-character code displays its last three.
                tvErrorCode.setText(reasonCode.substring(7));
            }
            tvState.setText("止付");
            tvErrorInfo.setText("您不能进行付款等行为" + "\n详询400-000-0000");
            imgState.setImageResource(R.mipmap.account_stop_img);
            myGrad.setColor(context.getResources().getColor(R.color.orange_stop));
        } else if (accountStatus.equals("注销")) {
            // For this status the code view is hidden entirely, and the state text, image and
            // colour are all replaced.
            tvErrorCode.setVisibility(View.GONE);
            tvState.setText("注销");
            tvErrorInfo.setText("支付账户不可用" + "\n详询400-000-0000");
            imgState.setImageResource(R.mipmap.account_over_img);
            myGrad.setColor(context.getResources().getColor(R.color.red_logout));
        }

        // Cancel, validate and the close icon all cancel through the shared field, so each closes
        // whichever dialog mDialog holds when tapped.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.mDialog.cancel();
            }
        });
        btnValidate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // ValidateActivity receives isRemoveAccountLimit=true, and the dialog is cancelled
                // only after the launch call.
                bundle.putBoolean("isRemoveAccountLimit", true);
                context.startActivity(new Intent(context, ValidateActivity.class).putExtras(bundle));
                DialogUtil.mDialog.cancel();
            }
        });
        mDialog.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.mDialog.cancel();
            }
        });
    }

    public static void showLevelMsg(final Activity context) {
        // Expects the account info model to be cached under "accountlevel" beforehand. Its level
        // and its remaining amount, passed through BalanceMasker.formatAmount, fill the level_msg
        // format string. The right button opens AuthenticationActivity; the left does nothing
        // beyond the cancel done by showBaseDialog.
        TFWPartyAccountInfoResponseModel.PartyAccountInfoModel accountInfoModel = (TFWPartyAccountInfoResponseModel.PartyAccountInfoModel) ObjectCache.get("accountlevel");
        showBaseDialog(context,
                context.getString(R.string.level_msg_error),
                String.format(context.getString(R.string.level_msg),
                        accountInfoModel.getPartylevel(),
                        BalanceMasker.formatAmount(accountInfoModel.getPartylevelremainamount())),
                context.getString(R.string.cancel),
                context.getString(R.string.level_up),
                new DialogListener() {
                    @Override
                    public void onLeftClick() {

                    }

                    @Override
                    public void onRightClick() {
                        context.startActivity(new Intent(context, AuthenticationActivity.class));
                    }
                });
    }

    public static void showSavePicDialog(Context context) {
        // Shows a non-interactive overlay: outside taps are ignored and the key listener below
        // consumes every key, back included, so only dimissBaseDialog can close it.
        mDialog = new Dialog(context, R.style.ToastDialogStyle);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setContentView(R.layout.dialog_savepic);
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog,
                                 int keyCode, KeyEvent event) {
                return true;
            }
        });
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Window alpha 0.8 renders the whole dialog at 80 percent opacity.
        lp.alpha = 0.8f;
        window.setAttributes(lp);
        mDialog.show();
    }

    /**
     * Single-button notice. The button calls onLeftClick first and cancels afterwards;
     * onRightClick is never called.
     */
    public static void showRootDialog(final Context context, final DialogListener dialogListener) {
        mDialog = new Dialog(context, R.style.AlertDialogStyle);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setContentView(R.layout.dialog_base2);
        mDialog.show();
        TextView tvTitle = (TextView) mDialog.findViewById(R.id.dialog_title);
        TextView tvContent = (TextView) mDialog.findViewById(R.id.dialog_content);
        Button btnKnown = (Button) mDialog.findViewById(R.id.btn_known);
        tvTitle.setText("提示");
        tvContent.setText("检测到您的设备已root，可能存在安全风险");
        btnKnown.setText("我知道了");
        btnKnown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogListener.onLeftClick();
                DialogUtil.mDialog.cancel();
            }
        });
    }

    /**
     * 弹出基础对话框
     */
    public static void showBaseDialog(Context context, String title,
                                      String leftText, String rightText, DialogListener dialogListener) {
        // Title-only two-button dialog built from dialog_base. Each button cancels first and then
        // notifies the listener, so a listener that opens another shared-field dialog keeps it on
        // screen.
        mDialog = new Dialog(context, R.style.AlertDialogStyle);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setContentView(R.layout.dialog_base);
        mDialog.show();
        TextView tvTitle = (TextView) mDialog.findViewById(R.id.dialog_title);
        Button btnLeft = (Button) mDialog.findViewById(R.id.btn_left);
        Button btnRight = (Button) mDialog.findViewById(R.id.btn_right);
        tvTitle.setText(title);
        btnLeft.setText(leftText);
        btnRight.setText(rightText);
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.mDialog.cancel();
                dialogListener.onLeftClick();
            }
        });
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.mDialog.cancel();
                dialogListener.onRightClick();
            }
        });
    }

    /**
     * Same layout and button order as the title-only showBaseDialog, but the dialog stays in a
     * local and never touches mDialog. dimissBaseDialog, isShowing and verifyAccountStatus
     * therefore do not see it, and a later shared-field dialog cannot redirect its buttons.
     */
    public static void showDialog(Context context, String title,
                                  String leftText, String rightText, DialogListener dialogListener) {
        final Dialog dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_base);
        dialog.show();
        TextView tvTitle = (TextView) dialog.findViewById(R.id.dialog_title);
        Button btnLeft = (Button) dialog.findViewById(R.id.btn_left);
        Button btnRight = (Button) dialog.findViewById(R.id.btn_right);
        tvTitle.setText(title);
        btnLeft.setText(leftText);
        btnRight.setText(rightText);
        // newBuilder stores the dialog and listener in fields of the anonymous listener and
        // returns it, which binds this button to this exact dialog instance.
        btnLeft.setOnClickListener(new View.OnClickListener() {
            private Dialog currDialog;
            private DialogListener mDialogListener;

            public View.OnClickListener newBuilder(Dialog currDialog, DialogListener dialogListener) {
                this.currDialog = currDialog;
                this.mDialogListener = dialogListener;
                return this;
            }

            @Override
            public void onClick(View v) {
                currDialog.cancel();
                mDialogListener.onLeftClick();
            }
        }.newBuilder(dialog, dialogListener));
        btnRight.setOnClickListener(new View.OnClickListener() {
            private Dialog currDialog;
            private DialogListener mDialogListener;

            public View.OnClickListener newBuilder(Dialog currDialog, DialogListener dialogListener) {
                this.currDialog = currDialog;
                this.mDialogListener = dialogListener;
                return this;
            }

            @Override
            public void onClick(View v) {
                currDialog.cancel();
                mDialogListener.onRightClick();
            }
        }.newBuilder(dialog, dialogListener));
    }

    /**
     * 弹出基础warn对话框
     */
    public static void showBaseDialog(Context context, String title,
                                      String content, String buttonText) {
        // Single-button message with content, built from dialog_base2. The button only cancels the
        // shared-field dialog and reports nothing back.
        mDialog = new Dialog(context, R.style.AlertDialogStyle);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setContentView(R.layout.dialog_base2);
        mDialog.show();
        TextView tvTitle = (TextView) mDialog.findViewById(R.id.dialog_title);
        TextView tvContent = (TextView) mDialog
                .findViewById(R.id.dialog_content);
        Button btnKnown = (Button) mDialog.findViewById(R.id.btn_known);
        tvTitle.setText(title);
        tvContent.setText(content);
        btnKnown.setText(buttonText);
        btnKnown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.mDialog.cancel();
            }
        });
    }

    public static void showDialog(Context context, String title,
                                  String content, String buttonText) {
        // Local-dialog counterpart of the single-button showBaseDialog. It behaves the same on
        // click but stays out of mDialog.
        final Dialog dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_base2);
        dialog.show();
        TextView tvTitle = (TextView) dialog.findViewById(R.id.dialog_title);
        TextView tvContent = (TextView) dialog
                .findViewById(R.id.dialog_content);
        Button btnKnown = (Button) dialog.findViewById(R.id.btn_known);
        tvTitle.setText(title);
        tvContent.setText(content);
        btnKnown.setText(buttonText);
        btnKnown.setOnClickListener(new View.OnClickListener() {
            private Dialog currDialog;

            public View.OnClickListener newBuilder(Dialog currDialog) {
                this.currDialog = currDialog;
                return this;
            }

            @Override
            public void onClick(View v) {
                currDialog.cancel();
            }
        }.newBuilder(dialog));
    }

    /**
     * 弹出基础警告对话框
     */
    public static void showBaseDialog(Context context, String title,
                                      String content, String leftText, String rightText,
                                      DialogListener dialogListener) {
        // Two-button dialog with title and content, built from dialog_base3. The listener runs
        // before the cancel, so a listener that replaces mDialog has its new dialog cancelled by
        // the step that follows.
        mDialog = new Dialog(context, R.style.AlertDialogStyle);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setContentView(R.layout.dialog_base3);
        mDialog.show();
        TextView tvTitle = (TextView) mDialog.findViewById(R.id.dialog_title);
        TextView tvContent = (TextView) mDialog
                .findViewById(R.id.dialog_content);
        Button btnLeft = (Button) mDialog.findViewById(R.id.btn_left);
        Button btnRight = (Button) mDialog.findViewById(R.id.btn_right);
        tvTitle.setText(title);
        tvContent.setText(content);
        btnLeft.setText(leftText);
        btnRight.setText(rightText);
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogListener.onLeftClick();
                DialogUtil.mDialog.cancel();
            }
        });
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogListener.onRightClick();
                DialogUtil.mDialog.cancel();
            }
        });
    }

    /**
     * 设置支付密码弹出框
     * 如果已设置，则直接返回true
     * 如果未设置密码，则弹出设置密码，并返回false
     */
    public static boolean verifyPayPasswordAlertDialog(
            final Activity context
    ) {
        // The flag under "alertSetPayPassword" defaults to false, so the user is prompted when
        // nothing is stored. False is returned at once, and the caller learns the outcome only
        // through onActivityResult with ALETR_SETPASSWORD.
        boolean alertSetPayPassword = StaticPrefs.getBoolean("alertSetPayPassword", false);
        if (!alertSetPayPassword) {
            showBaseDialog(context, context.getString(R.string.alert_set_paypassword),
                    context.getString(R.string.cancel), context.getString(R.string.just_setting),
                    new DialogListener() {
                        @Override
                        public void onLeftClick() {
                        }

                        @Override
                        public void onRightClick() {

                            context.startActivityForResult(
                                    new Intent(context, SetPayPasswordActivity.class), ALETR_SETPASSWORD);
                        }
                    });
        }
        return alertSetPayPassword;
    }

    /**
     * 设置支付密码弹出框
     * 如果已设置，则直接返回true
     * 如果未设置密码，则弹出设置密码，并返回false
     */
    public static boolean verifyPayPassword(final Activity activity) {
        // Same check without a prompt: when the flag is unset, it opens SetPayPasswordActivity
        // directly and returns false.
        boolean alertSetPayPassword = StaticPrefs.getBoolean("alertSetPayPassword", false);
        if (!alertSetPayPassword) {
            activity.startActivityForResult(
                    new Intent(activity, SetPayPasswordActivity.class), ALETR_SETPASSWORD);
        }
        return alertSetPayPassword;
    }

    /**
     * 验证是否完成实名认证
     */
    public static boolean verifyID(final Activity activity) {
        // Reads "alertValidate" (default false). When unset, it launches ValidateActivity for
        // result with ALETR_VALIDATE and returns false so the caller stops.
        boolean alertVaildate = StaticPrefs.getBoolean("alertValidate", false);
        if (!alertVaildate) {
            activity.startActivityForResult(
                    new Intent(activity, ValidateActivity.class), ALETR_VALIDATE);
        }
        return alertVaildate;
    }

    /**
     * 验证是否完成实名认证
     */
    public static boolean verifyIDAlertDialog(
            final Activity activity
    ) {
        // Prompting variant of verifyID: the validation screen opens only if the user taps the
        // right button.
        boolean alertVaildate = StaticPrefs.getBoolean("alertValidate", false);
        if (!alertVaildate) {
            showBaseDialog(activity, activity.getString(R.string.alert_vaildate),
                    activity.getString(R.string.cancel), activity.getString(R.string.goto_finish),
                    new DialogListener() {
                        @Override
                        public void onLeftClick() {

                        }

                        @Override
                        public void onRightClick() {
                            activity.startActivityForResult(
                                    new Intent(activity, ValidateActivity.class), ALETR_VALIDATE);

                        }
                    });
        }
        return alertVaildate;
    }

    /**
     * 验证是否绑定手机
     */
    public static boolean verifyPhoneBindAlertDialog(
            final Activity activity
    ) {
        // Checks "alertBindPhone" and offers BoundPhoneActivity with ALETR_BOUNDPHONENUMBER. The
        // stored flag is returned unchanged whether or not the user accepts.
        boolean alertBindPhone = StaticPrefs.getBoolean("alertBindPhone", false);
        if (!alertBindPhone) {
            showBaseDialog(activity, activity.getString(R.string.alert_bound_phonenumber),
                    activity.getString(R.string.cancel), activity.getString(R.string.just_bound),
                    new DialogListener() {
                        @Override
                        public void onLeftClick() {

                        }

                        @Override
                        public void onRightClick() {
                            activity.startActivityForResult(
                                    new Intent(activity, BoundPhoneActivity.class), ALETR_BOUNDPHONENUMBER);
                        }
                    });
        }
        return alertBindPhone;
    }

    /**
     * 绑定银行卡的弹出对话框
     */
    public static void verifyCashBankCardAlertDialog(
            final Activity activity, final String tag
    ) {
        // Always prompts, with no stored flag consulted. The right button starts
        // AddBankCardActivity with a plain startActivity, so no result comes back. The "from"
        // extra carries the caller's simple class name, and "tag" is passed through as given.
        showBaseDialog(activity, activity.getString(R.string.cash_alert_bind_card),
                activity.getString(R.string.cancel), activity.getString(R.string.goto_bound),
                new DialogListener() {
                    @Override
                    public void onLeftClick() {

                    }

                    @Override
                    public void onRightClick() {
                        Intent intent = new Intent(activity, AddBankCardActivity.class);
                        intent.putExtra("from", activity.getClass()
                                .getSimpleName());
                        intent.putExtra("tag", tag);
                        activity.startActivity(intent);
                    }
                });
    }

    /**
     * 验证是否完成绑卡
     */
    public static boolean verifyIsBindCard(final Activity activity) {
        // Checks "isbindbankcard" and, when unset, opens AddBankCardActivity for result with
        // ALETR_BIND_BANKCARD. No "from" or "tag" extras are sent on this path.
        boolean isbindbankcard = StaticPrefs.getBoolean("isbindbankcard", false);
        if (!isbindbankcard) {
            activity.startActivityForResult(
                    new Intent(activity, AddBankCardActivity.class), ALETR_BIND_BANKCARD);
        }
        return isbindbankcard;
    }

    /**
     * 提示绑定银行卡的弹出对话框
     */
    public static void verifyBankCardBindAlertDialog(
            final Activity activity, final String name, final String tag
    ) {
        // Same flow as verifyCashBankCardAlertDialog, except the title text comes from the caller
        // through name.
        showBaseDialog(activity,
                name,
                activity.getString(R.string.cancel),
                activity.getString(R.string.goto_bound),
                new DialogListener() {
                    @Override
                    public void onLeftClick() {

                    }

                    @Override
                    public void onRightClick() {
                        Intent intent = new Intent(activity, AddBankCardActivity.class);
                        intent.putExtra("from", activity.getClass()
                                .getSimpleName());
                        intent.putExtra("tag", tag);
                        activity.startActivity(intent);
                    }
                });
    }

    /**
     * 设置指纹登陆的信息提示框
     */
    public static boolean fingerPrintDialog(final Activity activity) {
        // "isshowfingerdialog" records that the user declined. The return value is true when the
        // prompt is suppressed and false when it has just been shown.
        boolean isShowFingerDialog = StaticPrefs.getBoolean("isshowfingerdialog", false);
        if (!isShowFingerDialog) {
            showBaseDialog(activity,
                    activity.getString(R.string.alert_finger_title),
                    activity.getString(R.string.alert_finger_content),
                    "暂不体验",
                    "现在开通",
                    new DialogListener() {
                        @Override
                        public void onLeftClick() {
                            // Declining stores the flag, so the prompt never shows again. Opening
                            // settings stores nothing, so the prompt returns on the next call.
                            // dimissBaseDialog here runs before the cancel that showBaseDialog
                            // performs afterwards.
                            dimissBaseDialog();
                            StaticPrefs.putBoolean("isshowfingerdialog", true);
                        }

                        @Override
                        public void onRightClick() {
                            dimissBaseDialog();
                            activity.startActivity(new Intent(activity, SettingActivity.class));
                        }
                    });
        }
        return isShowFingerDialog;
    }

    /**
     * @return true 账户状态正常 false账户状态异常
     */
    public static boolean verifyAccountStatus(Activity activity) {
        // An empty status counts as normal, so an account whose status was never stored passes.
        // Only a non-empty value other than "正常" blocks.
        String accountStatus = StaticPrefs.getString("accountstatus", "");
        if (!TextUtils.isEmpty(accountStatus) && !accountStatus.equals("正常")) {
            // Skips a new error dialog while any shared-field dialog is showing, yet still returns
            // false so the caller stops. The reason code comes from "reasoncode", which defaults
            // to empty.
            if (mDialog == null || !mDialog.isShowing())
                showErrorDialog(activity, accountStatus, StaticPrefs.getString("reasoncode", ""));
            return false;
        }
        return true;
    }

    public static boolean verifyAccountLevel(Activity activity) {
        // Returns true without blocking when the cached model is missing, when the party type is
        // "企业", or when any condition below fails. Only a low score with a non-empty isauthmobile
        // and the alert flag still on leads to a prompt.
        final TFWPartyAccountInfoResponseModel.PartyAccountInfoModel accountInfoModel = (TFWPartyAccountInfoResponseModel.PartyAccountInfoModel) ObjectCache.get("accountlevel");
        if (accountInfoModel == null) {
            return true;
        }
        final Context context = activity;

        if ("企业".equals(UserPrefs.getPartyType())) {
            return true;
        }

        String sPartyLevel = accountInfoModel.getPartylevelscore();
        if (!TextUtils.isEmpty(sPartyLevel)) {
            // The score is compared as a float: "2" gives 2.0 and reaches the prompt, while "2.5"
            // or "3" passes straight through to true.
            BigDecimal partyLevel = new BigDecimal(sPartyLevel);
            if (partyLevel.floatValue() <= 2) {
                // isauthmobile only has to be non-empty; its value is not inspected.
                String isAuthMobile = accountInfoModel.getIsauthmobile();
                if (!TextUtils.isEmpty(isAuthMobile)) {
                    // Defaults to true, so the prompt keeps showing until the user taps the left
                    // button, which stores false. The right button leaves the flag as it is.
                    boolean isShowAccountLevelAlert = StaticPrefs.getBoolean("isshowaccountlevel", true);
                    if (isShowAccountLevelAlert) {
                        // With a remaining amount, the content dialog shows the formatted figure;
                        // without one, the title-only dialog is used.
                        if (!TextUtils.isEmpty(accountInfoModel.getPartylevelremainamount())) {
                            showBaseDialog(context,
                                    context.getString(R.string.account_level_1),
                                    String.format(context.getString(R.string.account_level_tip), BalanceMasker.formatAmount(accountInfoModel.getPartylevelremainamount())),
                                    context.getString(R.string.cancel),
                                    context.getString(R.string.level_up),
                                    new DialogListener() {
                                        @Override
                                        public void onLeftClick() {
                                            StaticPrefs.putBoolean("isshowaccountlevel", false);
                                        }

                                        @Override
                                        public void onRightClick() {
                                            context.startActivity(new Intent(context, AuthenticationActivity.class));
                                        }
                                    });
                        } else {
                            showBaseDialog(context,
                                    context.getString(R.string.account_level_1),
                                    context.getString(R.string.cancel),
                                    context.getString(R.string.level_up),
                                    new DialogListener() {
                                        @Override
                                        public void onLeftClick() {
                                            StaticPrefs.putBoolean("isshowaccountlevel", false);
                                        }

                                        @Override
                                        public void onRightClick() {
                                            context.startActivity(new Intent(context, AuthenticationActivity.class));
                                        }
                                    });

                        }
                        // False is returned whichever dialog appears, so the caller must wait for
                        // the user's choice.
                        return false;
                    }

                }
            }
        }

        return true;
    }

    /**
     * 身份证超每月上传限制
     */
    public static boolean verifyIndentityValidLimit(final Activity context, String isuseridentityvalid) {
        // Only the exact strings "true" and "false" are recognised: "true" passes, and "false"
        // shows the upload prompt.
        if ("true".equals(isuseridentityvalid)) {
            return true;
        } else if ("false".equals(isuseridentityvalid)) {
            showBaseDialog(context,
                    context.getString(R.string.dialog_indentity_content),
                    context.getString(R.string.cancel),
                    context.getString(R.string.dialog_indentity_upload),
                    new DialogListener() {
                        @Override
                        public void onLeftClick() {
                        }

                        @Override
                        public void onRightClick() {
                            UploadPhotoActivity.startMe(context, false);
                        }
                    });
        }
        // Null or any other value also returns false, but shows no dialog.
        return false;
    }
}
