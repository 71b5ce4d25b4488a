/*
 * Real-name verification with a name and an ID number. The extras from startMe carry a document
 * status, an auth status and an expiry date. The date is shown when present, and an auth status of
 * 1 hides the form so only the photo-upload link is left. Submitting calls either the
 * limit-removal API or the plain real-name call, chosen by the "isRemoveAccountLimit" extra. On
 * success it writes flags to StaticPrefs and returns RESULT_OK.
 */
package com.draleno.transfarwallet.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.library.net.SimpleCallback;
import com.draleno.android.ui.toast.ToastUtil;
import com.draleno.android.utils.StaticPrefs;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.account.AccountService;
import com.draleno.transfarwallet.account.WalletApi;
import com.draleno.transfarwallet.base.BaseActivity;

/**
 * 实名认证: 姓名 + 身份证号; 已认证用户由个人信息页带入证件状态与到期日
 */
public class ValidateActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Keys of the extras written by startMe and read in initView and onClick.
     */
    private static final String KEY_STATUS = "status";
    private static final String KEY_AUTH_STATUS = "authStatus";
    private static final String KEY_EXPIRY = "expiryDate";

    private EditText nameEdit;
    private EditText idCardEdit;

    public static void startMe(Activity activity, int status, int authStatus, String expiryDate) {
        activity.startActivity(new Intent(activity, ValidateActivity.class)
                .putExtra(KEY_STATUS, status)
                .putExtra(KEY_AUTH_STATUS, authStatus)
                .putExtra(KEY_EXPIRY, expiryDate));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tfw_activity_validate;
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.scr1_validate_title));
        nameEdit = (EditText) findViewById(R.id.scr1_edit_real_name);
        idCardEdit = (EditText) findViewById(R.id.scr1_edit_validate_id_card);
        TextView expiry = (TextView) findViewById(R.id.scr1_tv_validate_expiry);
        String expiryDate = getIntent().getStringExtra(KEY_EXPIRY);
        if (!TextUtils.isEmpty(expiryDate)) {
            // The date is passed as a format argument into the expiry string.
            expiry.setText(getString(R.string.scr1_validate_expiry, expiryDate));
        }
        // 已实名(个人信息页带入)只需上传证件照片
        if (getIntent().getIntExtra(KEY_AUTH_STATUS, 0) == 1) {
            nameEdit.setVisibility(View.GONE);
            idCardEdit.setVisibility(View.GONE);
            findViewById(R.id.scr1_btn_validate).setVisibility(View.GONE);
        }
        findViewById(R.id.scr1_btn_validate).setOnClickListener(this);
        findViewById(R.id.scr1_tv_upload_photo).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.scr1_tv_upload_photo) {
            // 证件即将到期(1)或已过期(2)
            UploadPhotoActivity.startMe(this, getIntent().getIntExtra(KEY_STATUS, 0) != 0);
            return;
        }
        String name = nameEdit.getText().toString().trim();
        String idCard = idCardEdit.getText().toString().trim();
        // Only the length is checked: 15 or 18 characters pass, while for example a 17-character
        // entry gets the hint toast.
        if (TextUtils.isEmpty(name) || (idCard.length() != 15 && idCard.length() != 18)) {
            ToastUtil.show(getString(R.string.scr1_validate_input_hint));
            return;
        }
        // 账户受限(冻结104)时验证身份以解除限制
        final boolean removeLimit = getIntent().getBooleanExtra("isRemoveAccountLimit", false);
        SimpleCallback callback = new SimpleCallback() {
            @Override
            public void onSuccess(int code, BaseResponseModel model) {
                // "alertValidate" is set on every success, but "accountstatus" is changed only on
                // the limit-removal path.
                StaticPrefs.putBoolean("alertValidate", true);
                if (removeLimit) {
                    StaticPrefs.putString("accountstatus", "正常");
                }
                ToastUtil.show(getString(R.string.scr1_validate_success));
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFail(int httpCode, String errorCode, String errorMsg, BaseResponseModel model) {
                ToastUtil.show(errorMsg);
            }
        };
        if (removeLimit) {
            // Limit removal also sends the stored "limitnumber", which is empty if it was never
            // saved. Note that realNameAuth takes the ID number before the name.
            WalletApi.getInstance().removeLimitDetail(this, name, idCard, StaticPrefs.getString("limitnumber", ""), callback);
        } else {
            AccountService.getInstance().realNameAuth(this, idCard, name, callback);
        }
    }
}
