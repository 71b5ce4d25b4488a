/*
 * Shows the user's real-name verification state with a masked name and ID number, and links to
 * verification and to photo upload. The state is fetched from AccountService.validateAuth when the
 * page is built. It is fetched again whenever a new intent reaches the existing instance, so
 * returning here refreshes it.
 */
package com.draleno.transfarwallet.ui.mine;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.library.net.SimpleCallback;
import com.draleno.android.ui.toast.ToastUtil;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.account.AccountService;
import com.draleno.transfarwallet.base.BaseActivity;
import com.draleno.transfarwallet.model.response.TFWValidAuthResponseModel;

/**
 * 实名认证: 查询认证状态(validateAuth), 未认证时去认证或上传证件照片.
 * 从BoundNewPhoneActivity/ResultActivity以CLEAR_TOP回到本页时重新查询.
 */
public class AuthenticationActivity extends BaseActivity implements View.OnClickListener {

    private TextView stateTv;
    private TextView nameTv;
    private TextView idTv;
    private View validateBtn;

    @Override
    protected int getLayoutId() {
        return R.layout.tfw_activity_authentication;
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.scr3_auth_title));
        stateTv = (TextView) findViewById(R.id.scr3_tv_auth_state);
        nameTv = (TextView) findViewById(R.id.scr3_tv_auth_name);
        idTv = (TextView) findViewById(R.id.scr3_tv_auth_id);
        validateBtn = findViewById(R.id.scr3_btn_auth_validate);
        validateBtn.setOnClickListener(this);
        findViewById(R.id.scr3_btn_auth_upload).setOnClickListener(this);
        loadAuthState();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls see it, not the one that first created
        // the page.
        setIntent(intent);
        loadAuthState();
    }

    private void loadAuthState() {
        AccountService.getInstance().validateAuth(this, new SimpleCallback() {
            @Override
            public void onSuccess(int code, BaseResponseModel model) {
                TFWValidAuthResponseModel.ValidAuthModel auth = ((TFWValidAuthResponseModel) model).getData();
                // A null payload leaves all fields unchanged.
                if (auth == null) {
                    return;
                }
                // Only the exact string "1" counts as verified. Any other value, including null,
                // shows the not-verified state and the verify button.
                boolean authed = "1".equals(auth.getIscertificateauthed());
                stateTv.setText(authed ? R.string.scr3_auth_done : R.string.scr3_auth_not_done);
                // The name keeps only its first character; a three-character name becomes that
                // character followed by two asterisks.
                nameTv.setText(getString(R.string.scr3_auth_name, mask(auth.getRealname(), 1, 0)));
                // The ID number keeps its first three and last four characters.
                idTv.setText(getString(R.string.scr3_auth_id, mask(auth.getCertificatenumber(), 3, 4)));
                validateBtn.setVisibility(authed ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onFail(int httpCode, String errorCode, String errorMsg, BaseResponseModel model) {
                ToastUtil.show(errorMsg);
            }
        });
    }

    /** Keeps the first and last characters given, the rest become '*'. */
    private static String mask(String value, int head, int tail) {
        // When there is nothing to hide, a null becomes "", and a value no longer than head plus
        // tail, such as "AB" with 3 and 4, is returned unchanged.
        if (value == null || value.length() <= head + tail) {
            return value == null ? "" : value;
        }
        StringBuilder masked = new StringBuilder(value.substring(0, head));
        // Covers indices from head up to length minus tail; for "ABCDEFGHIJ" with 3 and 4 it gives
        // "ABC***GHIJ".
        for (int i = head; i < value.length() - tail; i++) {
            masked.append('*');
        }
        // With tail 0 this appends the empty substring from the end, so nothing trails the
        // asterisks.
        return masked.append(value.substring(value.length() - tail)).toString();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.scr3_btn_auth_validate) {
            ValidateActivity.startMe(this, 0, 0, null);
        } else if (v.getId() == R.id.scr3_btn_auth_upload) {
            UploadPhotoActivity.startMe(this, false);
        }
    }
}
