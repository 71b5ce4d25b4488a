/*
 * Final step of a phone-number sign-up: the user enters a password in a PassGuardEdit field, and
 * the fragment registers the account and then logs in. The phone number and SMS code arrive as the
 * "phonenumber" and "identifyCode" arguments. Tapping finish sends them with the field's
 * ciphertext to WalletApi.validateAndRegister, whose success callback calls login with an empty
 * login name. A successful login stores the returned LoginInfo in StaticPrefs and the "myaccount"
 * UserRepository, orders a product role, sets the saved account's display name to the phone number
 * and closes the host activity with RESULT_OK. Each failure callback hides the progress indicator
 * and toasts the response code.
 */
package com.draleno.transfarwallet.ui.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.passguard.PassGuardEdit;

import com.draleno.android.ui.toast.ToastUtil;
import com.draleno.android.utils.FileLogger;
import com.draleno.android.utils.ObjectCache;
import com.draleno.android.utils.StaticPrefs;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.account.AccountService;
import com.draleno.transfarwallet.account.WalletApi;
import com.draleno.transfarwallet.base.BaseFragment;
import com.draleno.transfarwallet.common.utils.PswKeyBoardUtil;
import com.draleno.transfarwallet.model.response.TFWLoginAppResponseModel;
import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.library.net.SimpleCallback;
import com.bradeno.library.statusbar.NetworkUtil;
import com.bradeno.wallet.library.cache.UserRepository;
import com.bradeno.wallet.library.common.BalanceMasker;
import com.bradeno.wallet.library.common.UserPrefs;
import com.bradeno.wallet.library.model.UserInfo;
import com.bradeno.wallet.library.model.entity.LoginInfo;

/**
 * 设置密码
 */

public class SetLoginPasswordFragment extends BaseFragment implements View.OnClickListener {
    private PassGuardEdit pwdEdit;
    private ImageView clearBtn;
    private Button finishBtn;
    /**
     * localPassword is set on the finish tap and passed unchanged to both the register call and
     * the login call.
     */
    private String phoneNumber, identifyCode, localPassword;

    public static Fragment newInstance() {
        return new SetLoginPasswordFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_register_inputpassword;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The creator must attach a Bundle holding these keys, because newInstance adds no
        // arguments itself.
        phoneNumber = getArguments().getString("phonenumber");
        identifyCode = getArguments().getString("identifyCode");
        pwdEdit = (PassGuardEdit) findViewById(R.id.edit_pwd);
        clearBtn = (ImageView) findViewById(R.id.button_clear);
        finishBtn = (Button) findViewById(R.id.button_finish);
        pwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-checks the finish button on every edit, so the button is enabled exactly
                // while the field holds at least one character.
                checkInput();
                if (s != null && s.length() > 0) {
                    clearBtn.setVisibility(View.VISIBLE);
                } else {
                    clearBtn.setVisibility(View.INVISIBLE);
                }
            }
        });
        pwdEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus also drives the clear button, so it can show on an empty focused field.
                // For example, focusing an empty field shows it, and typing one character then
                // deleting it hides it again through the text watcher.
                if (hasFocus) {
                    clearBtn.setVisibility(View.VISIBLE);
                } else {
                    clearBtn.setVisibility(View.INVISIBLE);
                }
            }
        });
        clearBtn.setOnClickListener(this);
        finishBtn.setOnClickListener(this);
        PswKeyBoardUtil.initPassGuardEdit(pwdEdit);
    }

    private void checkInput() {
        // Example: one typed character gives getLength 1 and enables finish, and clearing back to
        // 0 disables it.
        if (pwdEdit.getLength() > 0) {
            finishBtn.setEnabled(true);
        } else {
            finishBtn.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_clear:
                pwdEdit.d();
                // Focus is requested again so the user can retype straight away.
                pwdEdit.requestFocus();
                break;
            case R.id.button_finish:
                // The value read here, not the typed text, is what validateAndRegister and login
                // both receive as the password.
                localPassword = pwdEdit.getRSAAESCiphertext();
                validateIdentifyCodeAndRegister(phoneNumber, identifyCode, localPassword);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        pwdEdit.b();
        pwdEdit.e();
    }

    /**
     * 验证短信验证码
     */
    private void validateIdentifyCodeAndRegister(final String phoneNumber, String identifyCode, final String localPassword) {

        // Device id and name from BalanceMasker are sent along. On success, registration chains
        // straight into login with the same phone number and ciphertext, passing empty strings for
        // the login name and the secure key id.
        WalletApi.getInstance().validateAndRegister(this, phoneNumber, identifyCode, localPassword,
                BalanceMasker.getDeviceId(getActivity()), BalanceMasker.getDeviceName(getActivity()), new SimpleCallback() {
                    @Override
                    public void onSuccess(int requestId, BaseResponseModel baseResponseModel) {
                        // Because loginName is empty, the showname saved during login is blank
                        // until login's success path overwrites it with the phone number.
                        login("", localPassword, "", phoneNumber);
                    }

                    @Override
                    public void onFail(int requestId, String messageEntity, String responseCode, BaseResponseModel baseResponseModel) {
                        hideProgress();
                        // The server's response code text is shown to the user as the toast
                        // message.
                        ToastUtil.show(responseCode);
                    }
                });
    }

    /**
     * @param loginName       登录名
     * @param localPassword   登录密码
     * @param str_securekeyid 安全控件生成的securekeyid值
     * @param phoneNumber     手机号
     */
    private void login(final String loginName, final String localPassword, String str_securekeyid, final String phoneNumber) {
        WalletApi.getInstance().loginApp(loginName, localPassword, str_securekeyid,
                BalanceMasker.getDeviceId(getActivity()), BalanceMasker.getDeviceName(getActivity()), phoneNumber, SetLoginPasswordFragment.this, new SimpleCallback() {
                    @Override
                    public void onSuccess(int requestId, BaseResponseModel baseResponseModel) {
                        // The success model is cast to TFWLoginAppResponseModel to read its
                        // LoginInfo; any other model type would throw ClassCastException here.
                        LoginInfo loginInfo = ((TFWLoginAppResponseModel) baseResponseModel).getData();
                        // saveLoginInfo runs first. If it throws, loginInfo2UserInfo is skipped as
                        // well, but the steps after the catch still run.
                        try {
                            saveLoginInfo(getActivity(), loginName, loginInfo);
                            loginInfo2UserInfo(loginInfo, getActivity(), loginName);
                        } catch (Exception e) {
                            // 保存失败时继续登录流程
                        }
                        // Orders a role for the party with empty relation id and date and the
                        // literal role type "NULL". Its callbacks are the only place this success
                        // path hides the progress indicator.
                        insertPartyProductRole(UserPrefs.getPartyId(), "", "", "NULL");
                        // Re-reads the "myaccount" record by party name, then stamps it with the
                        // current time and the phone number as display name. This replaces the
                        // blank name stored earlier from the empty loginName.
                        UserInfo userInfo = new UserRepository(getActivity()).findUser(UserPrefs.getPartyName(), "myaccount");
                        userInfo.setRecentdate(System.currentTimeMillis() + "");
                        userInfo.setShowname(phoneNumber);
                        new UserRepository(getActivity()).saveUser(userInfo, "myaccount");
                        // RESULT_OK tells the launching activity that sign-up and login both
                        // succeeded.
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                    }

                    @Override
                    public void onFail(int requestId, String messageEntity, String responseCode, BaseResponseModel baseResponseModel) {
                        hideProgress();
                        ToastUtil.show(responseCode);
                    }
                });
    }

    /**
     * Asks AccountService to order a product role for the party. Success only writes a log line;
     * failure toasts the response code unless it matches the repeat-order text exactly.
     */
    public void insertPartyProductRole(String partyId, String orderPartyRelationSeqId, String fromDate, String roleTypeId) {
        AccountService.getInstance().insertPartyProductRole(this, partyId, orderPartyRelationSeqId,
                fromDate, roleTypeId, new SimpleCallback() {
                    @Override
                    public void onSuccess(int requestId, BaseResponseModel baseResponseModel) {
                        hideProgress();
                        FileLogger.error("SetLoginPasswordFragment", "订购会员产品角色成功");
                    }

                    @Override
                    public void onFail(int requestId, String messageEntity, String responseCode, BaseResponseModel baseResponseModel) {
                        hideProgress();
                        if (!"不可重复订购".equals(responseCode)) {//不处理系统默认会员角色重复订购
                            ToastUtil.show(responseCode);
                        }
                    }
                });
    }

    /**
     * Builds a fresh UserInfo from the login payload, including the real name, which
     * saveLoginInfo's copy leaves out. It saves that record under "myaccount", stores loginName as
     * "showname" in StaticPrefs and caches the object under KEY_USER_INFO. A null loginInfo writes
     * nothing.
     */
    public void loginInfo2UserInfo(LoginInfo loginInfo, Context context, String loginName) {
        if (loginInfo == null) {
            return;
        }
        UserInfo userInfo = new UserInfo();
        userInfo.setPartyid(loginInfo.getPartyid());
        userInfo.setPartyname(loginInfo.getPartyname());
        userInfo.setOperatorid(loginInfo.getOperatorid());
        userInfo.setRealname(loginInfo.getRealname());
        userInfo.setAccountNumber(loginInfo.getAccountNumber());
        userInfo.setMobilenumber(loginInfo.getMobilenumber());
        userInfo.setEmail(loginInfo.getEmail());
        userInfo.setRecentdate(System.currentTimeMillis() + "");
        userInfo.setShowname(loginName);
        StaticPrefs.putString("showname", loginName);
        new UserRepository(context).saveUser(userInfo, "myaccount");
        ObjectCache.put("KEY_USER_INFO", userInfo);
    }

    /**
     * Copies the session fields, starting with the token and party and operator ids, into
     * StaticPrefs, then saves a reduced UserInfo under "myaccount". Declaring Exception lets the
     * caller handle every failure in one catch.
     */
    public void saveLoginInfo(Context context, String loginName, LoginInfo loginInfo) throws Exception {
        StaticPrefs.putString("token", loginInfo.getApp_stoken());
        StaticPrefs.putString("partyId", loginInfo.getPartyid());
        StaticPrefs.putString("partyName", loginInfo.getPartyname());
        StaticPrefs.putString("partyType", loginInfo.getPartytype());
        StaticPrefs.putString("operatorId", loginInfo.getOperatorid());
        StaticPrefs.putString("operator", loginInfo.getOperator());
        StaticPrefs.putString("realName", loginInfo.getRealname());
        StaticPrefs.putString("accountNumber", loginInfo.getAccountNumber());
        StaticPrefs.putString("mobileNumber", loginInfo.getMobilenumber());
        // A value of "0" stores alertBindPhone false and "1" stores true. Any other value leaves
        // the earlier setting unchanged, and a null value throws NullPointerException out to the
        // caller's catch.
        if (loginInfo.getMobilenumberisactive().equals("0")) {
            StaticPrefs.putBoolean("alertBindPhone", false);
        } else if (loginInfo.getMobilenumberisactive().equals("1")) {
            StaticPrefs.putBoolean("alertBindPhone", true);
        }

        UserInfo userInfo = new UserInfo();
        userInfo.setPartyname(loginInfo.getPartyname());
        userInfo.setPartyid(loginInfo.getPartyid());
        userInfo.setOperatorid(loginInfo.getOperatorid());
        userInfo.setMobilenumber(loginInfo.getMobilenumber());
        userInfo.setAccountNumber(loginInfo.getAccountNumber());
        userInfo.setEmail(loginInfo.getEmail());
        userInfo.setShowname(loginName);
        userInfo.setRecentdate(System.currentTimeMillis() + "");
        new UserRepository(context).saveUser(userInfo, "myaccount");
    }

    static {
        // Runs once at class initialisation, so the native PassGuard library is loaded before
        // initView configures the PassGuardEdit.
        System.loadLibrary("PassGuard");
    }

    @Override
    public void onStop() {
        super.onStop();
        // The field action below runs only when NetworkUtil.isAppInBackground returns true; a stop
        // while it returns false leaves the field as it is.
        if (NetworkUtil.isAppInBackground(getContext())) {
            pwdEdit.d();
        }
    }
}
