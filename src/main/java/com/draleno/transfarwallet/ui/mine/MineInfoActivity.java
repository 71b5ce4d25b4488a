/*
 * Shows the signed-in user's profile page: avatar, masked party name, validation state and an
 * account-security status label. Its rows lead to the avatar, identification, QR code, more and
 * account-security screens. All values come from stored preferences when the view is built. An
 * "update_userinfo" broadcast reruns initUserData, while either photo-state broadcast closes the
 * page. The receiver is registered once in onStart and removed in onDestroy, and a result under
 * request code 101 fetches the account info again and saves it.
 */
package com.draleno.transfarwallet.ui.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.draleno.android.utils.StaticPrefs;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.account.WalletApi;
import com.draleno.transfarwallet.base.BaseActivity;
import com.draleno.transfarwallet.base.CommonWebViewActivity;
import com.draleno.transfarwallet.common.TFWAccountInforCofing;
import com.draleno.transfarwallet.common.utils.DialogUtil;
import com.draleno.transfarwallet.model.response.CertificateExpiredResModel;
import com.draleno.transfarwallet.model.response.TFWAccountInofrResponseModel;
import com.draleno.uilib.view.CircleImageView;
import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.library.net.SimpleCallback;
import com.bradeno.wallet.library.common.config.TFEnvironment;
import com.bradeno.wallet.library.common.UserPrefs;

import java.io.File;

public class MineInfoActivity extends BaseActivity implements View.OnClickListener {
    private CircleImageView avatar;
    private TextView accountNameTv;
    private TextView stateTv;
    private TextView tvAccountSecurityState;
    /**
     * Also acts as the registered-once marker. onStart builds it and registers the receiver only
     * while it is still null, so later onStart calls on the same instance do not register a second
     * time.
     */
    private IntentFilter filter;
    private String photoState;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_myinfo;
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.myinfo));
        avatar = (CircleImageView) findViewById(R.id.avatat);
        accountNameTv = (TextView) findViewById(R.id.tv_accountname);
        stateTv = (TextView) findViewById(R.id.tv_identification_state);
        tvAccountSecurityState = (TextView) findViewById(R.id.tvAccountSecurityState);
        initUserData();
        findViewById(R.id.layout_avatar).setOnClickListener(this);
        findViewById(R.id.layout_identification).setOnClickListener(this);
        findViewById(R.id.layout_code).setOnClickListener(this);
        findViewById(R.id.rlAccountSecurity).setOnClickListener(this);
        View moreLayout = findViewById(R.id.layout_more);
        moreLayout.setOnClickListener(this);
        // The more row stays visible only when the party type is "个人"; every other party type
        // hides it.
        if (!UserPrefs.getPartyType().equals("个人")) {
            moreLayout.setVisibility(View.GONE);
        }
        // Status codes "0" to "3" each map to one fixed label. Any other value, null included,
        // leaves the layout's default text. onActivityResult repeats this mapping for fresh server
        // data.
        String status = TFWAccountInforCofing.getAccsecuritystatus();
        if ("0".equals(status)) {
            tvAccountSecurityState.setText("立即开通");
        } else if ("1".equals(status)) {
            tvAccountSecurityState.setText("待生效");
        } else if ("2".equals(status)) {
            tvAccountSecurityState.setText("保障中");
        } else if ("3".equals(status)) {
            tvAccountSecurityState.setText("立即续保");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is checked; the result code and data are ignored. The account info
        // is queried again, so the label reflects the server state rather than the cached value
        // read in initView.
        if (requestCode == 101) {

            WalletApi.getInstance().queryAccountInfo(MineInfoActivity.this, "1", new SimpleCallback() {
                @Override
                public void onSuccess(int code, BaseResponseModel model) {
                    TFWAccountInofrResponseModel tfwAccountInofrResponseModel = (TFWAccountInofrResponseModel) model;
                    String status = tfwAccountInofrResponseModel.getData().getAccsecuritystatus();
                    if ("0".equals(status)) {
                        tvAccountSecurityState.setText("立即开通");
                    } else if ("1".equals(status)) {
                        tvAccountSecurityState.setText("待生效");
                    } else if ("2".equals(status)) {
                        tvAccountSecurityState.setText("保障中");
                    } else if ("3".equals(status)) {
                        tvAccountSecurityState.setText("立即续保");
                    }
                    // The fresh data is saved after the label is updated. This keeps the cached
                    // status that initView reads in step with the server, so the next page build
                    // shows the same label.
                    TFWAccountInforCofing.saveAccountInfor(tfwAccountInofrResponseModel.getData());
                }

                // On failure the label keeps its previous text and nothing is saved.
                @Override
                public void onFail(int code, String errcode, String desc, BaseResponseModel model) {
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_avatar:
                startActivity(new Intent(MineInfoActivity.this, SetAvatarActivity.class));
                break;
            case R.id.layout_identification:
                // Only the account-level check gates this row. If alertValidate is already set,
                // the certificate status is fetched first; otherwise the validation screen opens
                // directly.
                if (!DialogUtil.verifyAccountLevel(MineInfoActivity.this))return;
                if (StaticPrefs.getBoolean("alertValidate", false)) {
                    getAuthPhotoInfo();
                } else {
                    startActivity(new Intent(MineInfoActivity.this, ValidateActivity.class));
                }
                break;
            case R.id.layout_code:
                // Five checks run in this fixed order. The first one that returns false stops the
                // tap, so the later checks and their dialogs are never reached.
                if (!DialogUtil.verifyPhoneBindAlertDialog(this)) {
                    return;
                }
                if (!DialogUtil.verifyID(this)) {
                    return;
                }
                if (!DialogUtil.verifyAccountStatus(this)) {
                    return;
                }
                if (!DialogUtil.verifyPayPassword(this)) {
                    return;
                }
                if (!DialogUtil.verifyAccountLevel(MineInfoActivity.this))return;
                // A QR code needs a bound card. A "个人" party qualifies with either the
                // isbindkuaijiebankcard or the isBindCredit flag; other parties need
                // isbindbankcard. Without one, the bind-card dialog is shown with the gather_code
                // tag.
                if (UserPrefs.getPartyType().equals("个人")) {
                    if (StaticPrefs.getBoolean("isbindkuaijiebankcard", false) || StaticPrefs.getBoolean("isBindCredit", false)) {
                        startActivity(new Intent(MineInfoActivity.this, MyQRCodeActivity.class));
                    } else {
                        DialogUtil.verifyBankCardBindAlertDialog(this, getString(R.string.alert_gather_code_hint), "gather_code");
                    }
                } else {
                    if (StaticPrefs.getBoolean("isbindbankcard", false)) {
                        startActivity(new Intent(MineInfoActivity.this, MyQRCodeActivity.class));
                    } else {
                        DialogUtil.verifyBankCardBindAlertDialog(this, getString(R.string.alert_gather_code_hint), "gather_code");
                    }
                }
                break;
            case R.id.layout_more:
                startActivity(new Intent(MineInfoActivity.this, MoreActivity.class));
                break;
            case R.id.rlAccountSecurity:
                // Uses the same five-step gate as the QR-code row. Once every check passes, the
                // account-security web page opens for a result, with its URL built from the H5
                // base, the page path string and the party id appended as partyid.
                if (!DialogUtil.verifyPhoneBindAlertDialog(this)) {
                    return;
                }
                if (!DialogUtil.verifyID(this)) {
                    return;
                }
                if (!DialogUtil.verifyAccountStatus(this)) {
                    return;
                }
                if (!DialogUtil.verifyPayPassword(this)) {
                    return;
                }
                if (!DialogUtil.verifyAccountLevel(MineInfoActivity.this))return;
                //我的账户安全
                CommonWebViewActivity.showForResult(MineInfoActivity.this, TFEnvironment.h5BaseUrl + getString(
                        R.string.h5_account_security) + "&partyid=" + UserPrefs.getPartyId(), true, true);

                break;
            default:
                break;
        }
    }

    /**
     * 获取认证图片信息
     */
    private void getAuthPhotoInfo() {
        // Both callbacks share handleAuthResult. A failed call therefore still opens the
        // validation screen whenever a response model came back; only a null model ends without
        // any action.
        WalletApi.getInstance().certStatus(MineInfoActivity.this, new SimpleCallback() {
            @Override
            public void onFail(int code, String errcode, String desc, BaseResponseModel model) {
                handleAuthResult(model);
            }

            @Override
            public void onSuccess(int code, BaseResponseModel model) {
                handleAuthResult(model);
            }

            private void handleAuthResult(BaseResponseModel model) {
                if (model == null) {
                    return;
                }

                CertificateExpiredResModel certificateExpiredResModel = (CertificateExpiredResModel) model;
                CertificateExpiredResModel.CertificateExpiredInfo certificateExpiredInfo = certificateExpiredResModel
                        .getData();
                // Hands ValidateActivity the status, auth status and certificate expiry date
                // exactly as the response carried them.
                ValidateActivity.startMe(MineInfoActivity.this, certificateExpiredInfo.getStatus(),
                        certificateExpiredInfo.getAuthStatus(), certificateExpiredInfo.getCertificateExpiryDate());
            }
        });
    }

    @Override
    public void onDestroy() {
        // Removes the receiver that onStart added. Because it is registered at most once per
        // instance, this single unregister call matches it.
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
        }
        super.onDestroy();
    }

    /**
     * Set up as a field initializer, so the receiver already exists when onStart registers it.
     */
    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            // Only the three actions added to the filter in onStart are delivered to this
            // receiver.
            switch (action) {
                case "update_userinfo": {//基础信息
                    initUserData();
                    break;
                }
                // Both photo-state actions close the page instead of refreshing it.
                case "update_photostate": {//证件图片信息
                    finish();
                    break;
                }
                case "re_update_photostate": {//证件图片信息重新认证
                    finish();
                    break;
                }
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        if (filter == null) {
            filter = new IntentFilter();
            filter.addAction("update_userinfo");
            filter.addAction("update_photostate");
            filter.addAction("re_update_photostate");
            registerReceiver(mBroadcastReceiver, filter);
        }
    }

    /**
     * 更新用户数据
     */
    private void initUserData() {
        // The avatar path is stored per party, under "zstx_path_" plus the party id. If no path is
        // stored, the avatar keeps its layout image and Glide is not called.
        String p_path = StaticPrefs.getString("zstx_path_" + UserPrefs.getPartyId(), "");
        if (!TextUtils.isEmpty(p_path)) {
            // The file is loaded as a bitmap and centre-cropped into the circular view, with the
            // default avatar shown while it loads.
            Glide.with(this).load(new File(p_path)).asBitmap().centerCrop().
                    placeholder(R.mipmap.login_user_avatar).into(avatar);
        }

        // An empty or missing party name leaves the account name text untouched.
        if (!TextUtils.isEmpty(UserPrefs.getPartyName())) {
            String partyName = UserPrefs.getPartyName();
            // Shows the first 3 and last 4 characters, e.g. "13812345678" becomes "138***5678".
            // Names shorter than 7 characters repeat characters across the mask.
            String maskString = partyName.substring(0, Math.min(3, partyName.length())) + "***"
                    + partyName.substring(Math.max(0, partyName.length() - 4));
            accountNameTv.setText(maskString);
        }
        // The label follows the alertValidate flag. onClick uses the same flag to decide whether
        // the certificate status is fetched.
        if (StaticPrefs.getBoolean("alertValidate", false)) {
            stateTv.setText(getString(R.string.already_validated));
        } else {
            stateTv.setText(getString(R.string.not_validated));
        }
    }
}
