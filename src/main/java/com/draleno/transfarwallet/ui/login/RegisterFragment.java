/*
 * Runs the first registration step: it collects a phone number and an SMS or voice code, then
 * hands both to the login-password step. Tapping get-code fetches an image captcha and shows it in
 * one dialog that is built once and reused. Confirming that dialog sends an SMS code or validates
 * the captcha for a voice code, depending on mOption, which each request path sets first. The
 * not-received link sends a voice code, and a W51002 failure on that request also brings up the
 * captcha dialog. The next button needs the agreement box ticked, then verifies the SMS code and
 * shows SetLoginPasswordFragment.
 */
package com.draleno.transfarwallet.ui.login;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.draleno.android.utils.FileLogger;
import com.draleno.android.utils.StaticPrefs;
import com.draleno.android.ui.toast.ToastUtil;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.account.AccountService;
import com.draleno.transfarwallet.account.WalletApi;
import com.draleno.transfarwallet.base.BaseFragment;
import com.draleno.transfarwallet.base.CommonWebViewActivity;
import com.draleno.transfarwallet.common.utils.DialogUtil;
import com.draleno.transfarwallet.common.widget.CodeInputview;
import com.draleno.transfarwallet.model.response.TFWRegisterImageResponseModel;
import com.draleno.transfarwallet.model.response.TFWStringResponseModel;
import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.library.net.SimpleCallback;
import com.bradeno.wallet.library.common.BalanceMasker;
import com.bradeno.wallet.library.h5.H5Urls;
import com.bradeno.wallet.library.utils.verify.Base64Util;

import java.io.IOException;

public class RegisterFragment extends BaseFragment implements View.OnClickListener {
    private CodeInputview codeInputview;
    private EditText codeEdit;
    private TextView receiveTv;
    private Button nextBtn;
    private CheckBox cbAgreed;
    /**
     * Holds the text last confirmed in the captcha dialog; it is overwritten on each confirm
     * click.
     */
    private String mPhotocapcha = "";
    /**
     * Tells the shared captcha dialog which channel it serves: getPhotoCode and getSmsCode set
     * message, sendPartyRegisterVoiceShortMessage sets voice. The confirm and refresh buttons read
     * it, and while it is still empty they do nothing.
     */
    private String mOption = "";
    public static RegisterFragment newInstance() {
        return new RegisterFragment();
    }
    private static final String OPTION_MESSAGE="message";//发短信
    private static final String OPTION_VOICE="voice";//发语音

    @Override
    public int getLayoutId() {
        return R.layout.fragment_register;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        codeInputview = (CodeInputview) findViewById(R.id.codeview);
        codeEdit = (EditText) findViewById(R.id.edit_code);
        receiveTv = (TextView) findViewById(R.id.tv_not_receive);
        nextBtn = (Button) findViewById(R.id.button_register);
        cbAgreed = (CheckBox) findViewById(R.id.cb_agreed);
        codeInputview.setReceiveTv(receiveTv);
        codeInputview.setCheckRegister(true);
        // A get-code tap starts with an image captcha, not an SMS, and each phone edit rechecks
        // whether next can be enabled.
        codeInputview.setOnItemClickListener(new CodeInputview.CodeClickCallBack() {
            @Override
            public void onGetCodeClicked() {
                // The displayed phone may be grouped with spaces, so they are removed before the
                // request; for example "123 4567" becomes "1234567".
                getPhotoCode(codeInputview.getPhoneEditValue().replace(" ", "").trim());
            }

            @Override
            public void onPhoneEditChanged() {
                checkInput();
            }
        });

        // Editing the SMS code field also rechecks the next button, so both fields drive the same
        // rule.
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkInput();
            }
        });
        // One onClick handles these page views and, later, the captcha dialog's buttons, switching
        // on view id.
        receiveTv.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        findViewById(R.id.tv_protocol).setOnClickListener(this);
        findViewById(R.id.tv_protocol2).setOnClickListener(this);
    }

    /**
     * Only emptiness is checked here, not length or format, so one character in each field enables
     * next.
     */
    private void checkInput() {
        if (!TextUtils.isEmpty(codeInputview.getPhoneEditValue())
                && !TextUtils.isEmpty(codeEdit.getText().toString())) {
            nextBtn.setEnabled(true);
        } else {
            nextBtn.setEnabled(false);
        }
    }


    /**
     * Requests an image captcha for the phone and decodes its Base64 data into a bitmap for the
     * dialog. A null response, or an IOException while decoding, leaves no dialog shown.
     */
    public void getPhotoCode(final String phone) {
        mOption = OPTION_MESSAGE;
        WalletApi.getInstance().getPhotoCode(this, "会员app注册", phone, new SimpleCallback() {
            @Override
            public void onSuccess(int responseId, BaseResponseModel response) {
                if (response != null) {
                    TFWStringResponseModel responseModel = (TFWStringResponseModel) response;
                    try {
                        Bitmap bitmap = Base64Util.toBitmap(Base64Util.decode(responseModel.getData()));
                        showImageCodeDialog(getActivity(), phone, bitmap);
                    } catch (IOException e) {
                    }

                }
            }

            @Override
            public void onFail(int responseId, String source, String errorMsg, BaseResponseModel baseResponseModel) {
                ToastUtil.show(errorMsg);
                // On failure the error text is shown and any typed SMS code is cleared.
                if (codeEdit != null) {
                    codeEdit.setText("");
                }
            }
        });
    }

    public void getSmsCode(final String phone, String photoCode) {
        mOption = OPTION_MESSAGE;
        WalletApi.getInstance().getSmsCode(this, "会员app注册", phone, photoCode, new SimpleCallback() {
            // 失败时重新获取图片验证码所用的手机号
            private String requestPhone;

            // An anonymous class takes no constructor arguments, so this setter stores the phone
            // and returns the same callback as the argument of getSmsCode.
            public SimpleCallback withPhone(String value) {
                requestPhone = value;
                return this;
            }

            @Override
            public void onSuccess(int responseId, BaseResponseModel response) {
                // After the SMS is sent, the input view's countdown starts and the captcha dialog
                // closes.
                if (codeInputview != null) {
                    codeInputview.startTime();
                }
                if (mDialog != null && mDialog.isShowing()){
                    mDialog.cancel();
                }

            }

            @Override
            public void onFail(int responseId, String source, String errorMsg, BaseResponseModel baseResponseModel) {
                ToastUtil.show(errorMsg);
                // A failed send fetches a fresh captcha for the same phone. The dialog already
                // exists by then, so showImageCodeDialog clears the old answer.
                getPhotoCode(requestPhone);
            }
        }.withPhone(phone));
    }

    /**
     * Shows progress and validates the code with the server. On success it passes phone and code
     * to SetLoginPasswordFragment under the keys "phonenumber" and "identifyCode". The host must
     * be a RegisterActivity, because the casts below depend on it.
     */
    private void verifySmsCode(final String phone, final String identifyCode) {
        showProgress("加载中");
        AccountService.getInstance().validatePartyRegisterShortMessage(this, phone, identifyCode, new SimpleCallback() {
            @Override
            public void onSuccess(int responseId, BaseResponseModel response) {
                hideProgress();
                hideSoftInput(codeInputview.getPhoneEdit().getWindowToken());
                Fragment fragment = new SetLoginPasswordFragment();
                Bundle bundle = new Bundle();
                bundle.putString("phonenumber", phone);
                bundle.putString("identifyCode", identifyCode);
                fragment.setArguments(bundle);
                ((RegisterActivity) getActivity()).setTitle(getString(R.string.loginpassword));
                ((RegisterActivity) getActivity()).showFragment(fragment);

            }

            @Override
            public void onFail(int responseId, String source, String errorMsg, BaseResponseModel baseResponseModel) {
                hideProgress();
                // An empty server message falls back to a fixed wrong-code text, so a toast always
                // appears.
                if (!errorMsg.equals("")) {
                    ToastUtil.show(errorMsg);
                } else {
                    ToastUtil.show("短信验证码错误");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_not_receive:
                // The number is validated with spaces removed. The voice request is sent with an
                // empty identifyCode, because no captcha has been answered on this path yet.
                if (BalanceMasker.isValidPhone(codeInputview.getPhoneEditValue().toString().replace(" ", ""), false)) {
                    showRegisterVoiceDialog(codeInputview.getPhoneEditValue().replace(" ", "").trim(),"");
                } else {
                    ToastUtil.show("请输入正确的手机号");
                }
                break;
            case R.id.button_register:

                // With the agreement unticked, the host's showDia is called and no verification
                // happens; setCBChecked lets the host tick the box afterwards.
                if (!cbAgreed.isChecked()) {
                    ((RegisterActivity) getActivity()).showDia();
                    return;
                }
                // Both values have their spaces removed so the server gets plain digits.
                verifySmsCode(codeInputview.getPhoneEditValue().replace(" ", "").trim(), codeEdit.getText().toString().replace(" ", ""));
                break;
            case R.id.tv_protocol:
                // The protocol URL comes from StaticPrefs, defaulting to H5Urls. A stored empty
                // string also falls back, so a blank page is never opened.
                String userProtocol = StaticPrefs.getString("URLAppProtocol", H5Urls.agreementUrl);
                if (TextUtils.isEmpty(userProtocol)) {
                    userProtocol = H5Urls.agreementUrl;
                }
                CommonWebViewActivity.show(getActivity(), false, userProtocol, "用户服务协议");
                break;
            case R.id.tv_protocol2:
                String privacyUrl = StaticPrefs.getString("URLPrivacyPolicy", H5Urls.privateAgreementUrl);
                if (TextUtils.isEmpty(privacyUrl)) {
                    privacyUrl = H5Urls.privateAgreementUrl;
                }
                CommonWebViewActivity.show(getActivity(), false, privacyUrl, "隐私权政策");
                break;
            case R.id.btn_close:
                mDialog.dismiss();
                break;
            case R.id.btn_confirm:
                // The same confirm button serves both flows: message sends the SMS with this
                // answer, and voice validates the answer before resending the voice code.
                mPhotocapcha = mDialogET.getText().toString();
                if (mOption.equals(OPTION_MESSAGE)) {
                    getSmsCode(codeInputview.getPhoneEditValue().replace(" ", "").trim(), mPhotocapcha);
                }else if (mOption.equals(OPTION_VOICE)) {
                    validPartyRegisterImageCaptcha(codeInputview.getPhoneEditValue().replace(" ", "").trim(), mPhotocapcha);
                }
                break;
            case R.id.tv_switch:
                // Refreshing the image uses the request that matches the current channel, because
                // each server endpoint returns its own captcha.
                if (mOption.equals(OPTION_MESSAGE)) {
                    getPhotoCode(codeInputview.getPhoneEditValue().replace(" ", "").trim());
                } else if (mOption.equals(OPTION_VOICE)) {
                    getPartyRegisterImageCaptcha(codeInputview.getPhoneEditValue().replace(" ", "").trim());
                }
                break;
            default:
                break;
        }
    }

	/**
	 * Public so the host activity can tick the agreement box, for example after the user accepts
	 * it in the host's dialog.
	 */
	public void setCBChecked(){
		cbAgreed.setChecked(true);
	}

    /**
     * 语音验证码提示，确认后发送语音验证码
     */
    private void showRegisterVoiceDialog(final String phone, final String identifyCode) {
        // The right button sends the voice code and the left button only closes the prompt.
        DialogUtil.showBaseDialog(getActivity(), getString(R.string.yy_content), getString(R.string.cancel), getString(R.string.known), new DialogUtil.DialogListener() {

            @Override
            public void onRightClick() {
                sendPartyRegisterVoiceShortMessage(phone, identifyCode);
            }

            @Override
            public void onLeftClick() {
            }
        });
    }

    private void sendPartyRegisterVoiceShortMessage(final String phone, final String identifyCode) {
        showProgress(getString(R.string.loading));
        // Set before the request so that a captcha dialog opened by a W51002 failure confirms
        // through validPartyRegisterImageCaptcha.
        mOption = OPTION_VOICE;

        AccountService.getInstance().sendPartyRegisterVoice(this, phone, identifyCode,new SimpleCallback() {
            @Override
            public void onSuccess(int responseId, BaseResponseModel response) {
                hideProgress();
            }

            @Override
            public void onFail(int responseId, String source, String errorMsg, BaseResponseModel model) {
                hideProgress();
                // A failure with no source only shows the message. W51002 carries a Base64 captcha
                // in the response data, which is decoded and shown. Any other source shows the
                // message.
                if (TextUtils.isEmpty(source)) {
                    ToastUtil.show(errorMsg);
                } else if (source.equals("W51002")) {
                    TFWStringResponseModel responseModel = (TFWStringResponseModel) model;
                    try {
                        Bitmap bitmap = Base64Util.toBitmap(Base64Util.decode(responseModel.getData()));
                        if (bitmap != null) {
                            // The phone is read again from the input view here, not taken from the
                            // method's parameter.
                            showImageCodeDialog(getActivity(), codeInputview.getPhoneEditValue().replace(" ", "").trim(), bitmap);
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.show(errorMsg);
                }
            }
        });

    }

    /**
     * The captcha dialog and its views are created on the first showImageCodeDialog call and
     * reused afterwards, so later calls only swap the image and clear the entry.
     */
    private Dialog mDialog;
    private Button mDialogConfirmBtn;
    private EditText mDialogET;
    private TextView mDilogResetTv;
    private ImageView mDialogImgCode;
    private ImageView mCloseImg;

    public void showImageCodeDialog(Context context, String type, Bitmap bitmap) {
        // First call: build the dialog and route its three buttons to this fragment's onClick.
        // Later calls go to the else branch and only empty the input.
        if (mDialog == null) {
            mDialog = new Dialog(context, R.style.AlertDialogStyle);
            mDialog.setContentView(R.layout.dialog_photocapcha);
            mDialogET = (EditText) mDialog.findViewById(R.id.edit_photocapcha);
            mDialogConfirmBtn = (Button) mDialog.findViewById(R.id.btn_confirm);
            mDialogImgCode = (ImageView) mDialog.findViewById(R.id.img_photocapcha);
            mDilogResetTv = (TextView) mDialog.findViewById(R.id.tv_switch);
            mCloseImg = (ImageView) mDialog.findViewById(R.id.btn_close);
            mCloseImg.setOnClickListener(this);
            mDilogResetTv.setOnClickListener(this);
            mDialogConfirmBtn.setOnClickListener(this);
            mDialogET.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Confirm is enabled at four or more characters; for example "ab3" keeps it
                    // disabled and "ab3d" enables it.
                    if (s.length() >= 4) {
                        mDialogConfirmBtn.setEnabled(true);
                    } else {
                        mDialogConfirmBtn.setEnabled(false);
                    }
                }
            });
        } else {
            mDialogET.setText("");
        }
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The window alpha of 0.8 makes the dialog slightly translucent, and it is applied on
        // every show.
        lp.alpha = 0.8f;
        dialogWindow.setAttributes(lp);
        mDialogImgCode.setImageBitmap(bitmap);
        mDialog.show();
    }

    /**
     * Fetches a captcha from the voice flow's endpoint, whose response is a
     * TFWRegisterImageResponseModel, and shows it in the shared dialog. A failure here has no
     * visible effect.
     */
    private void getPartyRegisterImageCaptcha(final String phone) {
        AccountService.getInstance().getImageCaptcha(this, phone, new
                SimpleCallback() {
                    @Override
                            public void onSuccess(int responseId, BaseResponseModel response) {
                        FileLogger.error("注册图片验证码", "获取成功");
                        TFWRegisterImageResponseModel responseModel = (TFWRegisterImageResponseModel) response;
                        try {
                            Bitmap bitmap = Base64Util.toBitmap(Base64Util.decode(responseModel.getData()));

                            showImageCodeDialog(getActivity(), phone, bitmap);
                        } catch (IOException e) {

                        }

                    }

                    @Override
                    public void onFail(int responseId, String source, String errorMsg, BaseResponseModel model) {

                    }
                });
    }

    public void validPartyRegisterImageCaptcha(final String phone, final String identifyCode) {
        AccountService.getInstance().validatePartyRegisterImageCaptcha(this, phone, identifyCode,new SimpleCallback() {
            @Override
            public void onSuccess(int responseId, BaseResponseModel response) {
                // On success the dialog closes and the voice code is sent again, with the captcha
                // answer passed as identifyCode.
                hideProgress();

                mDialog.dismiss();
                ToastUtil.show("已再次发送语音验证码");
                sendPartyRegisterVoiceShortMessage(phone, identifyCode);

            }

            @Override
            public void onFail(int responseId, String source, String errorMsg, BaseResponseModel model) {
                hideProgress();
                // W51003 carries a new captcha image. It replaces the picture in the open dialog,
                // which stays up for another try.
                if (!TextUtils.isEmpty(source) && source.equals("W51003")) {
                    TFWStringResponseModel responseModel = (TFWStringResponseModel) model;
                    try {
                        Bitmap bitmap = Base64Util.toBitmap(Base64Util.decode(responseModel.getData()));
                        if (bitmap != null) {
                            mDialogImgCode.setImageBitmap(bitmap);
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
