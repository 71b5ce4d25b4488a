/*
 * Shows fixed prompt dialogs for payment-limit errors through DialogUtil.showBaseDialog, all with
 * the same title. The one-button variants only inform the user. The two-button variants attach a
 * DialogListener whose right-button callback starts an activity from the passed Activity, while
 * the left-button callback is empty. The Activity parameters are final because the anonymous
 * listeners capture them.
 */
package com.draleno.transfarwallet.common.utils;

import android.app.Activity;
import android.content.Intent;

import com.draleno.transfarwallet.ui.mine.CertificateInstallActivity;
import com.draleno.transfarwallet.ui.mine.GradeActivity;

public class ErrorUtil {


    /**
     * Uses a fixed message; the overload at the end of the class takes the message from the caller
     * instead.
     */
    public static void showKnowDialog(final Activity activity) {
        DialogUtil.showBaseDialog(activity, "提示", "账户额度获取异常，请重新发起交易", "我知道了");

    }

    public static void showApplyCertDialog(final Activity activity) {
        DialogUtil.showBaseDialog(activity, "提示", "您的单日支付额度已用完，请安装数字证书提升额度", "取消", "去安装", new DialogUtil.DialogListener() {
            @Override
            public void onRightClick() {
                activity.startActivity(new Intent(activity, CertificateInstallActivity.class));
            }

            @Override
            public void onLeftClick() {

            }
        });

    }


    /**
     * Same buttons and target as the no-message overload; only the body text comes from the
     * caller, and msg is passed to DialogUtil unchecked, so null or empty text goes through as is.
     */
    public static void showApplyCertDialog(final Activity activity, String msg) {
        DialogUtil.showBaseDialog(activity, "提示", msg, "取消", "去安装", new DialogUtil.DialogListener() {
            @Override
            public void onRightClick() {
                activity.startActivity(new Intent(activity, CertificateInstallActivity.class));
            }

            @Override
            public void onLeftClick() {

            }
        });
    }

    public static void showUpGradeDialog(final Activity activity) {
        DialogUtil.showBaseDialog(activity, "提示", "您今年的余额交易额度不足，请使用快捷消费付款或提升账户等级后重试", "取消", "提升等级", new DialogUtil.DialogListener() {
            @Override
            public void onRightClick() {
                activity.startActivity(new Intent(activity, GradeActivity.class));
            }

            @Override
            public void onLeftClick() {

            }
        });

    }

    public static void showOtherWayDialog(final Activity activity) {
        DialogUtil.showBaseDialog(activity, "提示", "您今年的余额交易额度已用尽，请使用快捷消费等非余额方式付款", "取消", "查看详情", new DialogUtil.DialogListener() {
            @Override
            public void onRightClick() {
                // Opens GradeActivity just like showUpGradeDialog; the two differ only in the
                // message and the right-button label.
                activity.startActivity(new Intent(activity, GradeActivity.class));
            }

            @Override
            public void onLeftClick() {

            }
        });
    }

    public static void showKnowDialog(final Activity activity, String msg) {
        DialogUtil.showBaseDialog(activity, "提示", msg, "我知道了");

    }

}
