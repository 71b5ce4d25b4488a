/*
 * Screen that applies for a device certificate. The send-code button asks the base class for an
 * SMS code. The install button checks both inputs, builds a CSR from the application's key
 * container, and sends the code, the RSA-encrypted password and the CSR in one applyCert call. The
 * result callback decides whether the newly generated local material stays or is removed. Nothing
 * is kept between attempts except the two input views.
 */
package com.draleno.transfarwallet.ui.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.library.net.SimpleCallback;
import com.bradeno.wallet.library.common.config.TFEnvironment;
import com.draleno.android.ui.toast.ToastUtil;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.account.WalletApi;
import com.draleno.transfarwallet.base.BaseActivity;
import com.draleno.transfarwallet.common.application.WalletApplication;
import com.draleno.transfarwallet.common.utils.CertUtil;
import com.draleno.transfarwallet.widget.PayPswBaseView;

/**
 * 安装数字证书: 在本机证书容器生成密钥与证书请求(CertUtil.genCsrWithRSA),
 * 凭短信验证码和支付密码申请证书(applyCert); 申请成功密钥留在容器中, 被拒则删除本地证书(CertUtil.deleteLocalCert),
 * 以免签名取到没有证书的密钥.
 */
public class CertificateInstallActivity extends BaseActivity implements View.OnClickListener {

    private EditText codeEdit;
    private PayPswBaseView pwdView;

    @Override
    protected int getLayoutId() {
        return R.layout.tfw_activity_certificate_install;
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.scr3_cert_title));
        codeEdit = (EditText) findViewById(R.id.scr3_edit_cert_code);
        pwdView = (PayPswBaseView) findViewById(R.id.scr3_edit_cert_pwd);
        // Configured before any input. install() later reads both the plain check value
        // (getPSWPreText) and the encrypted value (getRSA) from this same view.
        pwdView.initPassGuard(TFEnvironment.encodedConfig);
        pwdView.setCheckInputListener(new PayPswBaseView.CheckInputListener() {
            @Override
            public void onInputChecked() {
            }
        });
        findViewById(R.id.scr3_btn_cert_send_code).setOnClickListener(this);
        findViewById(R.id.scr3_btn_cert_install).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.scr3_btn_cert_send_code) {
            // Fixed purpose label sent with the SMS request. The code the user receives is what
            // install() later passes to applyCert.
            getVerificationCode("星云宝申请证书");
        } else if (v.getId() == R.id.scr3_btn_cert_install) {
            install();
        }
    }

    private void install() {
        String code = codeEdit.getText().toString().trim();
        // Both checks run before any key material is generated, so an empty field never leaves a
        // fresh CSR or key behind.
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(pwdView.getPSWPreText())) {
            ToastUtil.show(getString(R.string.scr3_cert_empty));
            return;
        }
        // An empty or null CSR means generation failed, and the request is then never sent.
        String csr = CertUtil.genCsrWithRSA(WalletApplication.instance().getIKeyImpl());
        if (TextUtils.isEmpty(csr)) {
            ToastUtil.show(getString(R.string.scr3_cert_csr_failed));
            return;
        }
        WalletApi.getInstance().applyCert(this, code, pwdView.getRSA(), csr, new SimpleCallback() {
            @Override
            public void onSuccess(int resultCode, BaseResponseModel model) {
                ToastUtil.show(getString(R.string.scr3_cert_success));
                // RESULT_OK tells a caller that started this screen for a result that the
                // certificate was installed.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFail(int httpCode, String errorCode, String errorMsg, BaseResponseModel model) {
                // The local certificate is deleted before the error is shown, so a rejected
                // application leaves no key without a certificate in the container.
                CertUtil.deleteLocalCert();
                ToastUtil.show(errorMsg);
            }
        });
    }
}
