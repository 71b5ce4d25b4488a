package com.bradeno.wallet.library.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * 提示对话框. 各方法只创建对话框, 由调用方 show(). 按钮文字为空时用"确定"/"取消".
 */
public class DialogUtil2 {

    /**
     * 可带参数的按钮监听: 创建对话框前用 withArgs 传入点击时要用的数据.
     */
    public interface ParamClickListener extends DialogInterface.OnClickListener {
        ParamClickListener withArgs(Object... args);
    }

    /** 无标题、一个按钮 */
    public static Dialog createSimpleDialog(Context context, String message, String buttonText,
                                           DialogInterface.OnClickListener listener) {
        return builder(context, null, message)
                .setPositiveButton(text(buttonText, "确定"), listener)
                .create();
    }

    /** 一个按钮, 不可取消(如强制更新) */
    public static Dialog createDialogWithTitle(Context context, String title, String message, String buttonText,
                                              ParamClickListener listener) {
        Dialog dialog = builder(context, title, message)
                .setPositiveButton(text(buttonText, "确定"), listener)
                .create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /** 两个按钮, 否定按钮只关闭对话框 */
    public static Dialog createConfirmDialog(Context context, String title, String message, String positiveText,
                                            String negativeText, DialogInterface.OnClickListener positiveListener) {
        return createDialogWithDismissNegative(context, title, message, positiveText, negativeText, positiveListener);
    }

    /** 两个按钮, 否定按钮只关闭对话框 */
    public static Dialog createDialogWithDismissNegative(Context context, String title, String message,
                                                        String positiveText, String negativeText,
                                                        DialogInterface.OnClickListener positiveListener) {
        return createDialogWithTwoListeners(context, title, message, positiveText, negativeText, positiveListener,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    /** 两个按钮, 各有监听 */
    public static Dialog createDialogWithTwoListeners(Context context, String title, String message,
                                                     String positiveText, String negativeText,
                                                     DialogInterface.OnClickListener positiveListener,
                                                     DialogInterface.OnClickListener negativeListener) {
        return builder(context, title, message)
                .setPositiveButton(text(positiveText, "确定"), positiveListener)
                .setNegativeButton(text(negativeText, "取消"), negativeListener)
                .create();
    }

    private static AlertDialog.Builder builder(Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        return builder;
    }

    private static String text(String text, String defaultText) {
        return TextUtils.isEmpty(text) ? defaultText : text;
    }
}
