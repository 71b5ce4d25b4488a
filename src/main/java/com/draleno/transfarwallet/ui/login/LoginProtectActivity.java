/*
 * Runs the login protection step. The user requests an SMS code for the phone number passed in by
 * the caller, types it in, and the activity retries the login with that code, the stored password
 * and any photo captcha accepted earlier. Photo captchas appear in one reusable dialog whose
 * confirm and refresh actions branch on photoCodeType: 0 validates the login captcha on its own,
 * and 1 sends it with the SMS request. After a successful login the response is written to
 * StaticPrefs, the user repository and ObjectCache, and the party's roles for product "11" are
 * queried. A whitelist query may follow, ending in TFWMainActivity or a logout, and the progress
 * indicator raised at login stays up until one of these endings hides it.
 */
package com.draleno.transfarwallet.ui.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.draleno.android.ui.toast.ToastUtil;
import com.draleno.android.utils.FileLogger;
import com.draleno.android.utils.ObjectCache;
import com.draleno.android.utils.StaticPrefs;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.account.AccountService;
import com.draleno.transfarwallet.account.WalletApi;
import com.draleno.transfarwallet.base.BaseActivity;
import com.draleno.transfarwallet.common.utils.DialogUtil;
import com.draleno.transfarwallet.common.widget.CodeInputview;
import com.draleno.transfarwallet.model.response.TFWBannerInfoResponseModel;
import com.draleno.transfarwallet.model.response.TFWBusinessWhiteResponseModel;
import com.draleno.transfarwallet.model.response.TFWLoginAppResponseModel;
import com.draleno.transfarwallet.model.response.TFWPartyProductRoleResponseModel;
import com.draleno.transfarwallet.model.response.TFWStringResponseModel;
import com.draleno.transfarwallet.ui.main.TFWMainActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.library.net.SimpleCallback;
import com.bradeno.wallet.library.cache.UserRepository;
import com.bradeno.wallet.library.common.BalanceMasker;
import com.bradeno.wallet.library.common.ImageUtil;
import com.bradeno.wallet.library.common.UserPrefs;
import com.bradeno.wallet.library.model.UserInfo;
import com.bradeno.wallet.library.model.entity.BannerInfo;
import com.bradeno.wallet.library.model.entity.BannerUrlInfo;
import com.bradeno.wallet.library.model.entity.LoginInfo;
import com.bradeno.wallet.library.model.entity.PartyRoleInfo;
import com.bradeno.wallet.library.utils.verify.Base64Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 登录保护
 */
public class LoginProtectActivity extends BaseActivity implements View.OnClickListener, SimpleCallback {
    /**
     * Phone-and-code widget; it is given the "not received" label and the phone number in
     * initView, and its get-code click is routed through the photo captcha first.
     */
    private CodeInputview codeInputview;
    private EditText codeEdit;
    private TextView receiveTv;
    private Button nextBtn;
    /**
     * Null until the first captcha is shown; later calls to showImageCodeDialog reuse the same
     * dialog and only clear its input and swap the image.
     */
    private Dialog mDialog;
    private Button mDialogConfirmBtn;
    private EditText mDialogET;
    private ImageView mDialogImgCode;
    private String phonenumber;
    private String account;
    private ImageView mCloseImg;
    /**
     * Starts empty, so a first login attempt sends an empty photo captcha; it is set only when
     * validPhotoValidCode succeeds and is then reused by every later attempt.
     */
    private String mPhotocaptcha = "";
    private TextView mDilogResetTv;
    /**
     * Password taken from the launching intent and sent unchanged with every login attempt made
     * from this screen.
     */
    private String localPassword;
    // 0: 登录图片验证码, 1: 短信图片验证码
    private int photoCodeType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_protect;
    }

    @Override
    public void initView() {
        // The three extras are read once; a missing extra leaves the matching field null.
        account = getIntent().getStringExtra("account");
        phonenumber = getIntent().getStringExtra("phonenumber");
        localPassword = getIntent().getStringExtra("password");
        setTitle(getString(R.string.login_protect));

        codeInputview = findViewById(R.id.codeview);
        codeEdit = findViewById(R.id.edit_code);
        receiveTv = findViewById(R.id.tv_not_receive);
        nextBtn = findViewById(R.id.button_next);
        codeInputview.setReceiveTv(receiveTv);
        codeInputview.setPhoneNumber(phonenumber);
        codeInputview.setCheckRegister(true);

        // A get-code click does not send the SMS directly: it fetches an SMS photo captcha, and
        // the SMS goes out only when that captcha is confirmed in the dialog with photoCodeType 1.
        codeInputview.setOnItemClickListener(new CodeInputview.CodeClickCallBack() {
            @Override
            public void onGetCodeClicked() {
                getSmsPhotoCode(phonenumber);
            }

            @Override
            public void onPhoneEditChanged() {
                checkInput();
            }
        });

        // Both the phone field (through the widget callback) and this code field call checkInput,
        // so the Next button tracks both inputs.
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkInput();
            }
        });

        receiveTv.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
    }

    /**
     * Next is enabled only when both fields are non-empty, and whitespace counts as content here,
     * while the code is trimmed on submit; for example, a code of " " enables the button but
     * submits "".
     */
    private void checkInput() {
        if (!TextUtils.isEmpty(codeInputview.getPhoneEditValue()) &&
                !TextUtils.isEmpty(codeEdit.getText().toString())) {
            nextBtn.setEnabled(true);
        } else {
            nextBtn.setEnabled(false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_next:
                // The keyboard is hidden before progress appears, and the login sends
                // mPhotocaptcha, which stays "" until a login captcha has been validated.
                hideSoftInput(codeEdit.getWindowToken());
                loginProtect(mPhotocaptcha, localPassword, codeEdit.getText().toString().trim(), account);
                break;
            case R.id.tv_not_receive:
                // "Not received" does not resend the SMS; it asks the user to confirm a voice
                // message, and only the right-hand button sends it.
                showLoginVoiceDialog(account);
                break;
            // The close icon of the captcha dialog is the only view with this id registered to
            // this listener, which happens in showImageCodeDialog.
            case R.id.btn_close:
                mDialog.dismiss();
                break;
        }
    }

    private void showLoginVoiceDialog(final String account) {
        DialogUtil.showBaseDialog(this, getString(R.string.yy_content), getString(R.string.cancel), getString(R.string.known), new DialogUtil.DialogListener() {
            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {
                sendProjectVoiceShortMessage(account);
            }
        });
    }


    /**
     * On success the progress is only hidden; on failure the toast shows the callback's path
     * argument, not msg.
     */
    private void sendProjectVoiceShortMessage(String account) {
        showProgress(getString(R.string.loading));
        AccountService.getInstance().sendProjectVoiceMessage(LoginProtectActivity.this, account, new SimpleCallback() {
            @Override
            public void onSuccess(int rspCode, BaseResponseModel rspModel) {
                hideProgress();
            }

            @Override
            public void onFail(int rspCode, String msg, String path, BaseResponseModel rspModel) {
                hideProgress();
                ToastUtil.show(path);
            }
        });
    }


    /**
     * 登录保护
     */
    private void loginProtect(final String photocaptcha, final String password, final String captcha, final String name) {
        // The progress shown here is hidden on failure, or at the end of the role, whitelist or
        // logout chain after a success.
        showProgress(getString(R.string.loading));
        WalletApi.getInstance().loginApp(photocaptcha, password, captcha, BalanceMasker.getDeviceId(this), BalanceMasker.getDeviceModel(this), name, LoginProtectActivity.this, new SimpleCallback() {
            @Override
            public void onSuccess(int rspCode, BaseResponseModel rspModel) {
                TFWLoginAppResponseModel tfwLoginAppResponseModel = (TFWLoginAppResponseModel) rspModel;
                LoginInfo loginInfo = tfwLoginAppResponseModel.getData();
                // An exception from saveLoginInfo skips loginInfo2UserInfo and is swallowed, and
                // the role query still runs; it takes the party id from UserPrefs, not from
                // loginInfo.
                try {
                    saveLoginInfo(LoginProtectActivity.this, name, loginInfo);
                    // This saves the "myaccount" record a second time, so the version with
                    // realname and the cache entry replaces the one written by saveLoginInfo.
                    loginInfo2UserInfo(loginInfo, LoginProtectActivity.this, name);
                } catch (Exception e) {
                }
                queryRoleInfo(UserPrefs.getPartyId());
            }

            @Override
            public void onFail(int rspCode, String msg, String path, BaseResponseModel rspModel) {
                // Failures are read as string responses; for codes W51002 and W51003 the data
                // field is decoded from Base64 into a bitmap and shown in the captcha dialog.
                TFWStringResponseModel tfwStringResponseModel = (TFWStringResponseModel) rspModel;
                String code = tfwStringResponseModel.getCode();
                String data = tfwStringResponseModel.getData();
                ToastUtil.show(tfwStringResponseModel.getMsg());

                hideProgress();
                if (!TextUtils.isEmpty(code) && (code.equals("W51002") || code.equals("W51003"))) {
                    try {
                        byte[] imgData = Base64Util.decode(data);
                        Bitmap bitmap = Base64Util.toBitmap(imgData);
                        if (bitmap != null) {
                            showImageCodeDialog(LoginProtectActivity.this, account, bitmap);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
                // Every login failure resets the mode to 0, even when no dialog opened, so the
                // dialog's confirm button then validates a login captcha instead of sending an
                // SMS.
                photoCodeType = 0;
            }
        });
    }

    /**
     * 保存登录信息
     */
    public void saveLoginInfo(Context context, String loginName, LoginInfo loginInfo) throws Exception {

        // Each field is written under a fixed key before the bind-phone check, so if
        // getMobilenumberisactive() returns null the NullPointerException leaves these prefs
        // written but the user record unsaved.
        StaticPrefs.putString("token", loginInfo.getApp_stoken());
        StaticPrefs.putString("partyId", loginInfo.getPartyid());
        StaticPrefs.putString("partyName", loginInfo.getPartyname());
        StaticPrefs.putString("partyType", loginInfo.getPartytype());
        StaticPrefs.putString("operatorId", loginInfo.getOperatorid());
        StaticPrefs.putString("operator", loginInfo.getOperator());
        StaticPrefs.putString("realName", loginInfo.getRealname());
        StaticPrefs.putString("accountNumber", loginInfo.getAccountNumber());
        StaticPrefs.putString("mobileNumber", loginInfo.getMobilenumber());

        // "0" stores false, "1" stores true, and any other value leaves the previous
        // alertBindPhone value untouched.
        if (loginInfo.getMobilenumberisactive().equals("0")) {//未绑定手机
            StaticPrefs.putBoolean("alertBindPhone", false);
        } else if (loginInfo.getMobilenumberisactive().equals("1")) {//已绑定手机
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
        // The recent date is the current epoch time in milliseconds, stored as a decimal string.
        userInfo.setRecentdate(System.currentTimeMillis() + "");

        UserRepository userRepository = new UserRepository(context);
        // Saved under the "myaccount" key; loginInfo2UserInfo saves a fuller record under the same
        // key right after this.
        userRepository.saveUser(userInfo, "myaccount");
    }

    /**
     * 登录之后把服务端返回的实体信息放到UserInfo里面
     */
    public void loginInfo2UserInfo(LoginInfo loginInfo, Context context, String name) {
        // A null loginInfo returns early and nothing is written.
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
        userInfo.setShowname(name);
        // The display name is stored both in StaticPrefs and in the record, and the record is also
        // put into ObjectCache under KEY_USER_INFO for in-memory access.
        StaticPrefs.putString("showname", name);
        UserRepository userRepository = new UserRepository(context);
        userRepository.saveUser(userInfo, "myaccount");
        ObjectCache.put("KEY_USER_INFO", userInfo);//将用户信息放入缓存
    }

    /**
     * 查询角色信息
     */
    private void queryRoleInfo(final String partyId) {
        // Roles are queried for product "11", the same product id that the role 4 check below
        // matches.
        AccountService.getInstance().queryRoleInfo(LoginProtectActivity.this, "11", partyId, new SimpleCallback() {
            @Override
            public void onSuccess(int rspCode, BaseResponseModel rspModel) {
                TFWPartyProductRoleResponseModel tfwPartyProductRoleResponseModel = (TFWPartyProductRoleResponseModel) rspModel;
                List<PartyRoleInfo> partyRoleInfos = tfwPartyProductRoleResponseModel.getData();
                // getData() must return a list, because size() is called on it directly.
                int size = partyRoleInfos.size();
                boolean isHaveRole1 = false;
                boolean isHaveRole4 = false;
                // isHaveRole1 becomes true for any non-null entry; if the list is empty or all
                // null, neither branch runs and the progress indicator is hidden.
                if (size > 0) {
                    for (PartyRoleInfo partyRoleInfo : partyRoleInfos) {
                        if (partyRoleInfo != null) {
                            // Role 4 counts only with product "11" and isselected "1". For
                            // example, the entries {role "1"} and {role "4", product "11",
                            // isselected "0"} give isHaveRole1 true and isHaveRole4 false, so
                            // doLogin runs.
                            if (partyRoleInfo.getBusinessroleid() != null && "4".equals(partyRoleInfo.getBusinessroleid()) && partyRoleInfo.getProductid() != null && "11".equals(partyRoleInfo.getProductid())) {
                                if (partyRoleInfo.getIsselected() != null && "1".equals(partyRoleInfo.getIsselected())) {
                                    isHaveRole4 = true;
                                }
                            }
                            isHaveRole1 = true;
                        }
                    }
                }

                // There are three outcomes: no role ends with only the progress hidden, a selected
                // role 4 needs the whitelist check, and any other role enters the main screen.
                if (isHaveRole1) {// 存在角色信息
                    if (isHaveRole4) {// 处理是4的角色场景
                        // 调用查询用户是否在白名单请求
                        queryRoleInfo2("1004001", partyId);
                    } else {
                        doLogin();
                    }
                } else {
                    hideProgress();
                }
            }

            @Override
            public void onFail(int rspCode, String msg, String path, BaseResponseModel rspModel) {
                ToastUtil.show(path);
                hideProgress();
            }
        });


    }

    /**
     * 查询是否在业务白名单中
     */
    private void queryRoleInfo2(String businessType, String partyId) {
        // The whitelist query uses business type "1004001", and its flag is compared as the string
        // "true"; any other value, including "TRUE", takes the refusal path.
        WalletApi.getInstance().selectBusinessWhiteByPartyId(this, businessType, partyId, new SimpleCallback() {
            @Override
            public void onSuccess(int rspCode, BaseResponseModel rspModel) {
                TFWBusinessWhiteResponseModel tfwBusinessWhiteResponseModel = (TFWBusinessWhiteResponseModel) rspModel;
                String flag = tfwBusinessWhiteResponseModel.getData().getFlag();
                if (flag.equals("true")) {
                    doLogin();
                } else {
                    // When the party is not whitelisted, a notice dialog is shown and the session
                    // is logged out; the progress stays up until the logout callback hides it.
                    DialogUtil.showBaseDialog(LoginProtectActivity.this, getString(R.string.dialog_title_text), getString(R.string.business_party_login), getString(R.string.known));
                    exitLogin();
                }
            }

            @Override
            public void onFail(int rspCode, String msg, String path, BaseResponseModel rspModel) {
                ToastUtil.show(path);
                hideProgress();
            }
        });
    }

    /**
     * 登出
     */
    private void exitLogin() {
        // Both results hide the progress, and the activity stays open in either case; only success
        // clears the session through UserPrefs.clearUserSession.
        AccountService.getInstance().logout(LoginProtectActivity.this, new SimpleCallback() {
            @Override
            public void onSuccess(int rspCode, BaseResponseModel rspModel) {
                hideProgress();
                //清空用户相关缓存
                UserPrefs.clearUserSession(LoginProtectActivity.this);
            }

            @Override
            public void onFail(int rspCode, String msg, String path, BaseResponseModel rspModel) {
                hideProgress();
                //logout失败
                ToastUtil.show("退出登录失败");
            }
        });
    }

    /**
     * The activity's own SimpleCallback reads a success as a banner list response, and its onFail
     * below goes straight to the main screen.
     */
    @Override
    public void onSuccess(int rspCode, BaseResponseModel rspModel) {
        loadBanner(((TFWBannerInfoResponseModel) rspModel).getData());

    }

    /**
     * The first banner's first image is compared with the cached loginAdObj. If they are equal,
     * the main screen opens at once; otherwise the banner is cached, its link URL and a zero show
     * count are stored, and Picasso loads the image. Both the data list and each image list need
     * at least one entry.
     */
    private void loadBanner(ArrayList<BannerInfo> dataList) {
        BannerInfo bannerInfo = dataList.get(0);
        BannerInfo loginAdObj = (BannerInfo) ObjectCache.get("loginAdObj");
        if (loginAdObj != null) {
            BannerUrlInfo loginAdobjUrlInfo = loginAdObj.getImageList().get(0);
            BannerUrlInfo newUrlInfo = bannerInfo.getImageList().get(0);
            if (loginAdobjUrlInfo.equals(newUrlInfo)) {
                startActivity(new Intent(this, TFWMainActivity.class));
                hideProgress();
                finish();
                return;
            }
        }
        ObjectCache.put("loginAdObj", bannerInfo);
        StaticPrefs.putString("loginAdClickShowTimes", bannerInfo.getLinkurl());
        StaticPrefs.putInt("loginBannerShowTimes", 0);

        BannerUrlInfo bannerUrlInfo = bannerInfo.getImageList().get(0);
        if (!TextUtils.isEmpty(bannerUrlInfo.getImgurl())) {
            Picasso.with(this)
                    .load(bannerUrlInfo.getImgurl())
                    .into(mTarget);
        }
    }

    /**
     * Kept in a final field so the Target stays strongly reachable while Picasso loads into it; it
     * is where navigation happens after a new banner image loads.
     */
    private final Target mTarget = new Target() {
        @Override
        public void onBitmapLoaded(final Bitmap bitmap, com.squareup.picasso.Picasso.LoadedFrom from) {
            // The bitmap is saved under "adImg" on a background thread, and the activity finishes
            // without waiting, so loginAdImgPath may be written after the main screen has opened.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String loginAdImgPath = ImageUtil.saveBitmap(LoginProtectActivity.this, bitmap, "adImg");
                    StaticPrefs.putString("loginAdImgPath", loginAdImgPath);
                }
            }).start();
            startActivity(new Intent(LoginProtectActivity.this, TFWMainActivity.class));
            hideProgress();
            finish();
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            //广告加载失败，直接进入首页
            startActivity(new Intent(LoginProtectActivity.this, TFWMainActivity.class));
            hideProgress();
            finish();
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };

    /**
     * A failed banner request still enters the main screen.
     */
    @Override
    public void onFail(int rspCode, String msg, String path, BaseResponseModel rspModel) {
        startActivity(new Intent(this, TFWMainActivity.class));
        finish();
        hideProgress();
    }

    private void doLogin() {
        // The "myaccount" record is looked up by the party name from UserPrefs, and a record must
        // exist because setRecentdate is called on it directly. Its date and display name are
        // refreshed before it is saved back.
        UserInfo myaccount = new UserRepository(LoginProtectActivity.this).findUser(UserPrefs.getPartyName(), "myaccount");
        myaccount.setRecentdate(System.currentTimeMillis() + "");
        myaccount.setShowname(account);
        new UserRepository(LoginProtectActivity.this).saveUser(myaccount, "myaccount");
        Intent intent = new Intent(this, TFWMainActivity.class);
        startActivity(intent);
        // RESULT_OK is set before finish() so that the caller receives it.
        setResult(Activity.RESULT_OK);
        hideProgress();
        finish();
    }

    /**
     * 获取短信图片验证码并展现出来
     */
    private void getSmsPhotoCode(final String phonenumber) {
        // Requests the SMS photo captcha with the same scene string that getSmsCode uses. On
        // success the mode becomes 1 even when the bitmap fails to decode, and decode errors are
        // ignored.
        WalletApi.getInstance().getPhotoCode(LoginProtectActivity.this, "登录保护", phonenumber, new SimpleCallback() {
            @Override
            public void onSuccess(int rspCode, BaseResponseModel rspModel) {
                TFWStringResponseModel tfwStringResponseModel = (TFWStringResponseModel) rspModel;
                String data = tfwStringResponseModel.getData();
                try {
                    byte[] imgData = Base64Util.decode(data);
                    Bitmap bitmap = Base64Util.toBitmap(imgData);
                    if (bitmap != null) {
                        showImageCodeDialog(LoginProtectActivity.this, account, bitmap);
                    }
                    photoCodeType = 1;
                } catch (IOException e) {

                }
            }

            @Override
            public void onFail(int rspCode, String msg, String path, BaseResponseModel rspModel) {
                ToastUtil.show("获取图片验证码失败，请重试");
            }
        });
    }

    /**
     * 发送短信
     *
     * @param phoneNumber 手机号
     * @param photoCode   图片验证码
     */
    private void sendProjectShortMessage(final String phoneNumber, String photoCode) {
        FileLogger.error("登录保护", "sendProjectShortMessage被执行");
        // On success the captcha dialog closes and the widget's countdown starts. On failure a
        // fresh SMS captcha is fetched, which shows the dialog again with a new image.
        WalletApi.getInstance().getSmsCode(LoginProtectActivity.this, "登录保护", phoneNumber, photoCode, new SimpleCallback() {
            @Override
            public void onSuccess(int rspCode, BaseResponseModel rspModel) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                    mDialog.cancel();
                }
                if (codeInputview != null) {
                    codeInputview.startTime();
                }
            }

            @Override
            public void onFail(int rspCode, String msg, String path, BaseResponseModel rspModel) {
                ToastUtil.show(path);
                getSmsPhotoCode(phoneNumber);
            }

            // Inside this anonymous class the phoneNumber field shadows the method parameter, so
            // onFail reads the value stored here, which is the same number.
            public SimpleCallback setPhoneNumber(String phoneNumber) {
                this.phoneNumber = phoneNumber;
                return this;
            }

            private String phoneNumber;
        }.setPhoneNumber(phoneNumber));
    }

    /**
     * 获取图片验证码的接口
     */
    private void getPhotoValidCode(String account) {
        // Refreshes the login captcha inside the open dialog, so mDialogImgCode must already
        // exist. A failure with code W51002 also carries a new image in its data field.
        AccountService.getInstance().getPhotoValidCode(LoginProtectActivity.this, account, new SimpleCallback() {
            @Override
            public void onSuccess(int rspCode, BaseResponseModel rspModel) {
                FileLogger.error("注册图片验证码", "获取成功");
                TFWStringResponseModel tfwStringResponseModel = (TFWStringResponseModel) rspModel;
                String data = tfwStringResponseModel.getData();
                try {
                    byte[] imgData = Base64Util.decode(data);
                    Bitmap bitmap = Base64Util.toBitmap(imgData);
                    if (bitmap != null) {
                        mDialogImgCode.setImageBitmap(bitmap);
                    }
                    photoCodeType = 0;
                } catch (IOException e) {

                }
            }

            @Override
            public void onFail(int rspCode, String msg, String path, BaseResponseModel rspModel) {
                ToastUtil.show("请输入图片验证码");
                TFWStringResponseModel tfwStringResponseModel = (TFWStringResponseModel) rspModel;
                String code = tfwStringResponseModel.getCode();

                if (!TextUtils.isEmpty(code) && code.equals("W51002")) {
                    String data = tfwStringResponseModel.getData();
                    try {
                        byte[] imgData = Base64Util.decode(data);
                        Bitmap bitmap = Base64Util.toBitmap(imgData);
                        if (bitmap != null) {
                            mDialogImgCode.setImageBitmap(bitmap);
                        }
                        photoCodeType = 0;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    /**
     * 验证图片验证码的接口
     */
    private void validPhotoValidCode(String account, final String photoCode) {
        // On success the entered code becomes mPhotocaptcha and the dialog closes, but the login
        // is not retried until Next is tapped again. On failure a decodable image replaces the old
        // one and clears the input; otherwise the server message is shown.
        AccountService.getInstance().validatePhotoCode(LoginProtectActivity.this, account, photoCode, new SimpleCallback() {
            @Override
            public void onSuccess(int rspCode, BaseResponseModel rspModel) {
                mPhotocaptcha = photoCode;
                mDialog.dismiss();
            }

            @Override
            public void onFail(int rspCode, String msg, String path, BaseResponseModel rspModel) {
                TFWStringResponseModel tfwStringResponseModel = (TFWStringResponseModel) rspModel;
                String data = tfwStringResponseModel.getData();
                try {
                    byte[] imgData = Base64Util.decode(data);
                    Bitmap bitmap = Base64Util.toBitmap(imgData);
                    if (bitmap != null) {
                        mDialogImgCode.setImageBitmap(bitmap);
                        mDialogET.setText("");
                    } else {
                        ToastUtil.show(tfwStringResponseModel.getMsg());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * The dialog is built on the first call only. Confirm is enabled at four or more characters,
     * so "ab3" leaves it disabled and "ab3d" enables it.
     */
    public void showImageCodeDialog(Context context, String account, Bitmap bitmap) {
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
            Window window = mDialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // An alpha of 0.8 makes the whole dialog window slightly translucent.
            params.alpha = 0.8f;
            window.setAttributes(params);
            mDialogET.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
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
        mDialogImgCode.setImageBitmap(bitmap);
        // This replaces the listener set to this activity above; the mode is read when the user
        // clicks, not when the dialog opens.
        mDilogResetTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (photoCodeType == 0) {
                    getPhotoValidCode(LoginProtectActivity.this.account);
                } else {
                    getSmsPhotoCode(LoginProtectActivity.this.phonenumber);
                }

            }
        });
        // This also replaces the earlier listener; the trimmed input goes either to captcha
        // validation or to the SMS request, depending on photoCodeType at click time.
        mDialogConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (photoCodeType == 0) {
                    validPhotoValidCode(LoginProtectActivity.this.account, mDialogET.getText().toString().trim());
                } else {
                    sendProjectShortMessage(LoginProtectActivity.this.phonenumber, mDialogET.getText().toString().trim());
                }
            }
        });
        // When the dialog is already open, a refresh only updates the image and clears the input.
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }
}
