/*
 * Asks for camera permission, launches a liveness activity and turns the extras it returns into a
 * FaceVerifyCallback call. openFaceVerify stores the callback and asks AndPermission for the
 * camera group. If permission is granted it starts the activity with request code 101; if it is
 * denied it calls onFail. The host activity must pass its own onActivityResult calls to this
 * object, or the result never reaches the callback.
 */
package com.draleno.transfarwallet.common;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.megvii.livenesslib.TFLivenessActivity;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class FaceVerify {

    /**
     * Links the launch to the result handling; results with any other request code are ignored
     * here.
     */
    private static final int REQUEST_CODE_FACE_VERIFY = 101;

    private Activity activity;
    private FaceVerifyCallback callback;

    public FaceVerify(@NonNull Activity activity) {
        this.activity = activity;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results with this request code are handled, so a cancelled activity leads to no
        // callback at all.
        if (requestCode == REQUEST_CODE_FACE_VERIFY && resultCode == Activity.RESULT_OK) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    String result = data.getStringExtra("result");
                    JSONObject jsonObject = new JSONObject(result);
                    String resultStr = jsonObject.getString("result");
                    // Success needs the "result" extra to be JSON whose own "result" field equals
                    // this fixed text exactly; any other value calls onFail.
                    if (TextUtils.equals("验证成功", resultStr)) {
                        String delta = data.getStringExtra("delta");
                        // Unchecked cast. If the images extra is missing, the map is null, the get
                        // calls below throw, and the catch turns that into onFail.
                        HashMap<String, byte[]> resultMap = (HashMap<String, byte[]>) data.getSerializableExtra("images");
                        if (callback != null) {
                            byte[] imageBest = resultMap.get("image_best");
                            byte[] imageEnv = resultMap.get("image_env");
                            callback.onSuccess(imageBest, imageEnv, delta);
                        }
                    } else {
                        if (callback != null) {
                            callback.onFail();
                        }
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onFail();
                    }
                }
            } else {
                if (callback != null) {
                    callback.onFail();
                }
            }
        }
    }

    public void openFaceVerify(FaceVerifyCallback callback) {
        // Kept so that onActivityResult can reach it later; a later call replaces it.
        this.callback = callback;
        AndPermission.with(activity)
                .runtime()
                .permission(Permission.Group.CAMERA)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        activity.startActivityForResult(new Intent(activity, TFLivenessActivity.class), REQUEST_CODE_FACE_VERIFY);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(@NonNull List<String> data) {
                        if (callback != null) {
                            callback.onFail();
                        }
                    }
                }).start();
    }

    public interface FaceVerifyCallback {
        void onSuccess(byte[] imageBest, byte[] imageEnv, String delta);

        void onFail();
    }
}
