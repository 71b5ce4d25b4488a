/*
 * Keeps at most one waiting dialog per instance, built once per owner activity and reused across
 * show calls; dismiss drops it, so the next show builds a fresh one.
 */
package com.draleno.uilib.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.draleno.uilib.R;

/**
 * 等待（加载中）对话框：show显示带文字的进度框，dismiss关闭；
 * 传入CancelCallback时可按返回键取消，取消时回调onCancelled()
 */
public class WaitingDialog {

    public interface CancelCallback {
        void onCancelled();
    }

    private Dialog dialog;
    private TextView messageView;

    public void show(Activity activity, String msg) {
        show(activity, msg, null);
    }

    /**
     * Skips a null or finishing activity. A second call with the same activity reuses the dialog
     * and only updates its message, cancel behaviour and listener.
     */
    public void show(Activity activity, String msg, final CancelCallback callback) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // A dialog of another activity is closed first; one instance shows one dialog at a time.
        if (dialog != null && dialog.getOwnerActivity() != activity) {
            dismiss();
        }
        if (dialog == null) {
            dialog = new Dialog(activity, R.style.WaitingDialogStyle);
            dialog.setOwnerActivity(activity);
            dialog.setContentView(R.layout.uilib_dialog_waiting);
            dialog.setCanceledOnTouchOutside(false);
            messageView = (TextView) dialog.findViewById(R.id.waiting_message);
        }
        // The back key cancels only when a callback is given, and touches outside never do; the
        // listener is replaced on each call, so a call without a callback clears an earlier one.
        dialog.setCancelable(callback != null);
        dialog.setOnCancelListener(callback == null ? null : new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                callback.onCancelled();
            }
        });
        setMessage(msg);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void setMessage(String msg) {
        if (messageView != null) {
            messageView.setText(msg);
            // A null or empty message hides the text view instead of showing empty text.
            messageView.setVisibility(msg == null || msg.length() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            Activity owner = dialog.getOwnerActivity();
            // The window is closed only while its owner is alive or unknown. Either way the
            // references are dropped, so isShowing turns false and the next show starts over.
            if (dialog.isShowing() && (owner == null || !owner.isDestroyed())) {
                dialog.dismiss();
            }
            dialog = null;
            messageView = null;
        }
    }
}
