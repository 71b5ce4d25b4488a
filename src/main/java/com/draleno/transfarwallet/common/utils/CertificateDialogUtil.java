/*
 * Asks the server for certificate status, then either lets the caller continue through
 * DialogListener.next() or shows a non-cancellable dialog with the server's message. The left
 * button continues while trading is still enabled. When an ID card upload is required, a right
 * button opens UploadPhotoActivity. The dialog, isShow and the button fields are instance state
 * shared between check and its callbacks, so one instance handles one dialog at a time.
 */
package com.draleno.transfarwallet.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.draleno.android.net.request.ContextProvider;
import com.draleno.android.ui.toast.ToastUtil;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.account.WalletApi;
import com.draleno.transfarwallet.model.response.CertificateExpiredResModel;
import com.draleno.transfarwallet.ui.mine.UploadPhotoActivity;
import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.library.net.SimpleCallback;

import java.util.Calendar;
import java.util.Date;

/**
 * @desc : 证书过期弹窗
 */
public class CertificateDialogUtil {


    private View view;

    private Dialog dialog;
    private boolean isShow = false;
    private Button right;

    /**
     * 点击下一步的接口
     */
    public interface DialogListener {
        void next();
    }

    /**
     * Counts calendar-day boundaries between the dates and ignores time of day. From 2023-12-31 to
     * 2024-01-01, the loop adds 365 for 2023 and day2 - day1 is 1 - 365, giving 1. If date1 is
     * later in the same year, the result is negative.
     */
    private int differentDays(Date date1, Date date2) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        int day1 = cal1.get(Calendar.DAY_OF_YEAR);
        int day2 = cal2.get(Calendar.DAY_OF_YEAR);

        int year1 = cal1.get(Calendar.YEAR);
        int year2 = cal2.get(Calendar.YEAR);
        if (year1 != year2) //不同年
        {
            int timeDistance = 0;
            for (int i = year1; i < year2; i++) {
                if (i % 4 == 0 && i % 100 != 0 || i % 400 == 0) //闰年
                {
                    timeDistance += 366;
                } else //不是闰年
                {
                    timeDistance += 365;
                }
            }
            return timeDistance + (day2 - day1) ;
        } else //同一年
        {
            return day2 - day1;
        }
    }

    private double amount = -1;

    /**
     * 进行页面的弹窗显示
     */
    public void check(final ContextProvider context, final boolean back, final DialogListener dialogListener) {

        // Skips a new request while the previous dialog is still on screen.
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        // Every call that gets past the guard replaces the dialog field with a fresh Dialog. Its
        // layout is set only if the response needs one.
        dialog = new Dialog((Context) context, R.style.AlertDialogStyle);
        WalletApi.getInstance().certStatus(context, new SimpleCallback() {
            // A failed request reaches the same handler, so it is judged by its message and data
            // exactly like a success.
            @Override public void onSuccess(int code, BaseResponseModel response) {
                check(response);
            }

            @Override public void onFail(int code, String errorCode, String msg, BaseResponseModel response) {
                check(response);
            }

            private void check(BaseResponseModel response) {
                if (response == null) {
                    return;
                }

                // Assumes certStatus always delivers a CertificateExpiredResModel; any other type
                // throws ClassCastException here.
                final CertificateExpiredResModel tempResponse = (CertificateExpiredResModel) response;

                final CertificateExpiredResModel.CertificateExpiredInfo data = tempResponse.getData();
                if (data == null) {
                    ToastUtil.show(tempResponse.getMsg());
                    return;
                }

                // The exact message 查询成功 means nothing needs showing, so the caller proceeds at
                // once.
                if ("查询成功".equals(tempResponse.getMsg())){

                    dialogListener.next();
                    return;
                }


                    // Any other non-empty message is shown in the dialog. An empty one skips the
                    // dialog and calls next() in the else branch.
                    if (TextUtils.isEmpty(tempResponse.getMsg())) {
                        isShow = false;
                    } else {
                        isShow = true;
                    }

                    if (isShow) {

                        // Not cancellable, so the user has to leave through one of the buttons.
                        dialog.setCancelable(false);
                        dialog.setContentView(R.layout.dialog_certificate);

                        final TextView title = (TextView) dialog.findViewById(R.id.tv_title);
                        Button left = (Button) dialog.findViewById(R.id.btn_left);
                        right = (Button) dialog.findViewById(R.id.btn_right);
                        view = dialog.findViewById(R.id.view);
                        // When no ID card upload is needed, the right button and its separator are
                        // hidden, leaving only the left button.
                        if (data.getIsNeedUploadIdCard() == 0) {
                            view.setVisibility(View.GONE);
                            right.setVisibility(View.GONE);
                        }

                        title.setText(tempResponse.getMsg());

                        left.setOnClickListener(new View.OnClickListener() {
                            @Override public void onClick(View v) {
                                dialog.dismiss();

                                // Continues only if trading is still enabled. Otherwise, when back
                                // is true, it closes the host, which requires the ContextProvider
                                // to be an Activity.
                                if (data.getTradeEnable()) {
                                    dialogListener.next();
                                } else if (back) {
                                    ((Activity) context).finish();
                                }
                            }
                        });

                        right.setOnClickListener(new View.OnClickListener() {
                            @Override public void onClick(View v) {
                                dialog.dismiss();
                                // next() is never called on this path. The upload screen takes
                                // over, and the current screen closes when back is true.
                                UploadPhotoActivity.startMe((Activity) context, true);

                                if (back) {
                                    ((Activity) context).finish();
                                }
                            }
                        });

                        dialog.show();

                        if (!isShow && data.getTradeEnable()) {
                            dialogListener.next();
                        }
                    } else {
                        dialogListener.next();
                    }

            }
        });
    }

    /**
     * 弹窗是否显示
     */
    public boolean isShow() {
        // Returns false before the first check call, because the dialog field is still null.
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }
}
