/*
 * Offers a bottom dialog for choosing between taking a photo, picking one from the gallery, or
 * cancelling, and reports the choice through SelectListener. Each static show overload first makes
 * sure the camera permission is granted through AndPermission, then creates the dialog, attaches
 * the listener and shows it from the given activity or fragment. A static flag shared by every
 * instance records that a grant was seen, so later calls skip the request. Inside the dialog, the
 * buttons and the back key are routed to the listener, and each button press dismisses the dialog
 * before calling back.
 */
package com.draleno.transfarwallet.ui.common;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.common.utils.DeniedAction;
import com.draleno.transfarwallet.common.utils.TFWRuntimeRationale;
import com.bradeno.wallet.library.app.TFWBaseDialogFragment;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

/**
 * 图片选择（拍照，相册）弹窗
 */

public class TFWPictureSelectDialog extends TFWBaseDialogFragment implements View.OnClickListener {

    @BindView(R.id.btn_take_photo)
    Button btnTakePhoto;
    @BindView(R.id.btn_pick_photo)
    Button btnPickPhoto;
    @BindView(R.id.btn_cancel)
    Button btnCancel;

    /**
     * Set only by the show methods right after construction; it may be null, so each callback site
     * checks it first.
     */
    private SelectListener listener;
    /**
     * Static, so one value is shared by both show overloads for the whole process; it is set true
     * only on a grant and is never cleared here.
     */
    private static boolean isHasPermission;

    public interface SelectListener {
        void onCamera(TFWBaseDialogFragment dialogFragment);
        void onPicture(TFWBaseDialogFragment dialogFragment);
        void onCancel(TFWBaseDialogFragment dialogFragment);
    }

    /**
     * Shows the dialog directly when the flag is already true; otherwise the dialog appears only
     * after AndPermission reports the camera permission granted, and a denial is handed to
     * DeniedAction with no dialog shown.
     */
    public static void show(FragmentActivity activity, SelectListener listener){

        if (isHasPermission){

            TFWPictureSelectDialog pictureSelectDialog = new TFWPictureSelectDialog();
            pictureSelectDialog.listener = listener;
            pictureSelectDialog.showAllowingStateLoss(activity);

        }else{
            AndPermission
                    .with(activity)
                    .runtime()
                    .permission(Manifest.permission.CAMERA)
                    .rationale(new TFWRuntimeRationale())
                    .onGranted(new Action<List<String>>() {

                        // Filled by bindArguments before the action is passed to onGranted, so
                        // onAction uses the activity and listener given to show.
                        private FragmentActivity activity;
                        private SelectListener listener;

                        @Override
                        public void onAction(@NonNull List<String> permissions) {
                            // Recording the grant first means any later show call, from either
                            // overload, skips the permission request.
                            isHasPermission = true;
                            TFWPictureSelectDialog pictureSelectDialog = new TFWPictureSelectDialog();
                            pictureSelectDialog.listener = listener;
                            pictureSelectDialog.showAllowingStateLoss(activity);
                        }

                        // Returns this so the call chains straight into onGranted.
                        public Action<List<String>> bindArguments(FragmentActivity activity, SelectListener listener) {
                            this.activity = activity;
                            this.listener = listener;
                            return this;
                        }

                    }.bindArguments(activity, listener))
                    .onDenied(new DeniedAction(activity))
                    .start();
        }
    }

    /**
     * Same flow as the activity overload, but the permission request and the dialog are tied to
     * the fragment.
     */
    public static void show(Fragment fragment, SelectListener listener){
        if (isHasPermission){
            TFWPictureSelectDialog pictureSelectDialog = new TFWPictureSelectDialog();
            pictureSelectDialog.listener = listener;
            pictureSelectDialog.showAllowingStateLoss(fragment);
        }else{
            AndPermission
                    .with(fragment)
                    .runtime()
                    .permission(Manifest.permission.CAMERA)
                    .rationale(new TFWRuntimeRationale())
                    .onGranted(new Action<List<String>>() {
                        private Fragment fragment;
                        private SelectListener listener;

                        @Override
                        public void onAction(@NonNull List<String> permissions) {
                            isHasPermission = true;
                            TFWPictureSelectDialog pictureSelectDialog = new TFWPictureSelectDialog();
                            pictureSelectDialog.listener = listener;
                            pictureSelectDialog.showAllowingStateLoss(fragment);
                        }

                        public Action<List<String>> bindArguments(Fragment fragment, SelectListener listener) {
                            this.fragment = fragment;
                            this.listener = listener;
                            return this;
                        }

                    }.bindArguments(fragment, listener))
                    .onDenied(new DeniedAction(fragment))
                    .start();
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.tfw_alert_dialog;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        setDialogWindowGravity(Gravity.BOTTOM);
        setDialogFullWidth(true);

        // Only the buttons or the back key close the dialog; a tap outside it does nothing.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                //先得判断是否是back键
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP){
                    // Matching only ACTION_UP gives one onCancel per back press, since each press
                    // delivers both a DOWN and an UP event.
                    if (listener != null){
                        listener.onCancel(TFWPictureSelectDialog.this);
                    }
                }
                // Returning false leaves the event unconsumed, so the dialog's normal back
                // handling still runs after the listener is told.
                return false;
            }
        });

        btnTakePhoto.setOnClickListener(this);
        btnPickPhoto.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Dismissing first means the dialog closes whatever the listener does, and even when no
        // listener is set.
        dismissAllowingStateLoss();

        // There is no default branch, so a click from any other view only dismisses.
        switch (v.getId()) {

            case R.id.btn_take_photo:
                if (listener != null) {
                    listener.onCamera(this);
                }
                break;

            case R.id.btn_pick_photo:
                if (listener != null) {
                    listener.onPicture(this);
                }
                break;

            case R.id.btn_cancel:
                if (listener != null) {
                    listener.onCancel(this);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // DialogFragment needs setStyle before its dialog is created, which is why this sits in
        // onCreate rather than initView.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogStyleBottom);
    }

    @Override
    public void onDestroyView() {

        // Any exception from the base teardown is caught and dropped, so none leaves
        // onDestroyView.
        try {
            super.onDestroyView();
        }catch (Exception e){

        }
    }
}
