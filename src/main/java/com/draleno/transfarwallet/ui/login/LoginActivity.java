/*
 * Runs the wallet sign-in screen. It takes an account name and a password from a PassGuardEdit
 * field, asks for the phone-state runtime permission, then sends the password ciphertext, device
 * id and device model to WalletApi.loginApp. On success the returned LoginInfo is written to
 * StaticPrefs and the "myaccount" user store. queryRoleInfo, and for one role case queryRoleInfo2,
 * then decide whether doLogin opens TFWMainActivity or exitLogin logs the session out again. On
 * failure the reply may lead to an image-captcha dialog, whose confirm button checks the code and
 * re-runs loginApp with it, or to LoginProtectActivity, whose RESULT_OK ends in onActivityResult.
 */
package com.draleno.transfarwallet.ui.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.passguard.PassGuardEdit;

import com.bumptech.glide.Glide;
import com.draleno.android.utils.FileLogger;
import com.draleno.android.utils.ObjectCache;
import com.draleno.android.utils.StaticPrefs;
import com.draleno.android.ui.toast.ToastUtil;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.account.AccountService;
import com.draleno.transfarwallet.account.WalletApi;
import com.draleno.transfarwallet.base.BaseActivity;
import com.draleno.transfarwallet.base.CommonWebViewActivity;
import com.draleno.transfarwallet.common.utils.DeniedAction;
import com.draleno.transfarwallet.common.utils.DialogUtil;
import com.draleno.transfarwallet.common.utils.PswKeyBoardUtil;
import com.draleno.transfarwallet.common.utils.TFWRuntimeRationale;
import com.draleno.transfarwallet.model.response.TFWBannerInfoResponseModel;
import com.draleno.transfarwallet.model.response.TFWBusinessWhiteResponseModel;
import com.draleno.transfarwallet.model.response.TFWLoginAppResponseModel;
import com.draleno.transfarwallet.model.response.TFWPartyProductRoleResponseModel;
import com.draleno.transfarwallet.model.response.TFWStringResponseModel;
import com.draleno.transfarwallet.ui.main.TFWMainActivity;
import com.draleno.uilib.view.CircleImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.bradeno.library.BradenoApplication;
import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.library.net.SimpleCallback;
import com.bradeno.library.statusbar.NetworkUtil;
import com.bradeno.library.statusbar.StringCipher;
import com.bradeno.wallet.library.cache.UserRepository;
import com.bradeno.wallet.library.common.BalanceMasker;
import com.bradeno.wallet.library.common.ImageUtil;
import com.draleno.android.utils.JsonUtils;
import com.bradeno.wallet.library.common.UserPrefs;
import com.bradeno.wallet.library.h5.H5Urls;
import com.bradeno.wallet.library.loading.AppConfig;
import com.bradeno.wallet.library.model.UserInfo;
import com.bradeno.wallet.library.model.entity.BannerInfo;
import com.bradeno.wallet.library.model.entity.BannerUrlInfo;
import com.bradeno.wallet.library.model.entity.LoginInfo;
import com.bradeno.wallet.library.model.entity.PartyRoleInfo;
import com.bradeno.wallet.library.utils.verify.Base64Util;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is also a SimpleCallback for a banner response; its own onSuccess and onFail handle
 * that reply, apart from the anonymous callbacks used by the login chain.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, SimpleCallback {

	static {
		// Loads the native PassGuard library in the static initialiser, so it is in place before
		// initView finds and configures the PassGuardEdit field.
		System.loadLibrary("PassGuard");
	}

	private TextView introductionTv;

	private CircleImageView avatar;

	private EditText accountEdit;

	private PassGuardEdit passwordEdit;

	private ImageView clearBtn, clearBtn2;

	private ImageView expandBtn;

	private Button loginBtn;

	private TextView registerTv;

	private TextView forgerPwdTv;

	private ListView mListView;

	private LoginAccountAdapter mAdapter;

	private Animation mAnimation;

	/**
	 * Backing list for the dropdown adapter; the item click listener indexes into this field, so
	 * it should be the list last given to mAdapter.
	 */
	private List<UserInfo> userList;

	/**
	 * Copied into userList each time showPopupView toggles the dropdown.
	 */
	private List<UserInfo> recentUserList;//最近登录用户

	/**
	 * Tracks whether the dropdown is open so the expand arrow animates up or down; showPopupView
	 * flips it and getRecentUsers clears it.
	 */
	private boolean popShowing = false;

	/**
	 * Set by a dropdown row click so the next getRecentUsers call skips its user lookup once;
	 * getRecentUsers always resets it afterwards.
	 */
	private boolean isItemClick = false;//Item点击标志

	/**
	 * The captcha dialog and its views are created on the first showImageCodeDialog call and
	 * reused afterwards; the btn_confirm, tv_switch and btn_close ids are routed through this
	 * activity's onClick.
	 */
	private Dialog mDialog;
	private Button mDialogConfirmBtn;
	private EditText mDialogET; //获取图片验证码dialog里的编辑框
	private ImageView mDialogImgCode;//获取图片验证码dialog里的imageview
	private TextView mDilogResetTv;
	private ImageView mCloseImg;


	/**
	 * Trimmed account text taken when login or forgot-password is tapped; the login callbacks and
	 * doLogin read this field, not the edit box, so they keep the value from that tap.
	 */
	private String account;

	/**
	 * Holds the ciphertext from getRSAAESCiphertext, not the typed text; it is set just before
	 * loginApp is called.
	 */
	private String localPassword;  //password编辑框中用户的密码

	@Override
	protected int getLayoutId() {
		return R.layout.activity_login;
	}

	@Override
	public void initView() {
		introductionTv = (TextView) findViewById(R.id.tv_introduction);
		avatar = (CircleImageView) findViewById(R.id.avatat);
		accountEdit = (EditText) findViewById(R.id.edit_account);
		passwordEdit = (PassGuardEdit) findViewById(R.id.edit_password);
		clearBtn = (ImageView) findViewById(R.id.button_clear);
		clearBtn2 = (ImageView) findViewById(R.id.button_clear2);
		expandBtn = (ImageView) findViewById(R.id.button_expand);
		loginBtn = (Button) findViewById(R.id.button_login);
		registerTv = (TextView) findViewById(R.id.tv_register);
		forgerPwdTv = (TextView) findViewById(R.id.tv_findpassword);
		mListView = (ListView) findViewById(R.id.listview);

		accountEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Re-run on every edit so the login button follows whether the account field is
				// empty.
				checkInput();
				if (s != null && s.length() > 0) {
					// Each keystroke looks up the stored user matching the text so far and reads
					// an avatar path cached under "zstx_path_" plus that user's partyid; typing
					// "ab" does this once for "a" and once for "ab".
					String fileList1 = StaticPrefs.getString("zstx_path_" + new UserRepository(LoginActivity.this).findUser(s.toString(), "myaccount").getPartyid(), "");
					// The avatar is replaced only when a path was cached; otherwise the current
					// image stays, which is why button_clear resets it itself.
					if (!TextUtils.isEmpty(fileList1)) {
						Glide.with(LoginActivity.this).load(new File(fileList1)).asBitmap()
								.placeholder(R.mipmap.login_user_avatar).into(avatar);
					}
					//清除图标可见
					clearBtn.setVisibility(View.VISIBLE);
				} else {
					//清除图标不可见
					clearBtn.setVisibility(View.INVISIBLE);
				}
			}
		});
		accountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The account clear icon shows only while the field has focus and is non-empty.
				if (hasFocus && !accountEdit.getText().toString().equals("")) {
					//清除图标可见
					clearBtn.setVisibility(View.VISIBLE);
				} else {
					//清除图标不可见
					clearBtn.setVisibility(View.INVISIBLE);
				}
			}
		});

		passwordEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// checkInput looks only at the account text, so the password's length never
				// changes the login button's state.
				checkInput();
				if (s != null && s.length() > 0) {
					//清除图标可见
					clearBtn2.setVisibility(View.VISIBLE);
				} else {
					//清除图标不可见
					clearBtn2.setVisibility(View.INVISIBLE);
				}
			}
		});

		passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Unlike the account field, the password clear icon shows on focus even when the
				// field is empty.
				if (hasFocus) {
					//清除图标可见
					clearBtn2.setVisibility(View.VISIBLE);
				} else {
					//清除图标不可见
					clearBtn2.setVisibility(View.INVISIBLE);
				}
			}
		});

		introductionTv.setOnClickListener(this);
		clearBtn.setOnClickListener(this);
		clearBtn2.setOnClickListener(this);
		expandBtn.setOnClickListener(this);
		loginBtn.setOnClickListener(this);
		registerTv.setOnClickListener(this);
		forgerPwdTv.setOnClickListener(this);

		accountEdit.setFilters(new InputFilter[]{BalanceMasker.accountInputFilter()});

		/**
		 * 初始化passwordEdit控件，包括键盘
		 */
		PswKeyBoardUtil.initPassGuardEdit(passwordEdit);
	}

	/**
	 * 校验输入
	 */
	private void checkInput() {
		// Enabled exactly when the account text is non-empty; whitespace-only text counts as
		// non-empty here, although the login path trims it.
		if (!accountEdit.getText().toString().equals("")) {
			loginBtn.setEnabled(true);
		} else {
			loginBtn.setEnabled(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_introduction:
				CommonWebViewActivity.show(this, false, H5Urls.explainUrl);
				break;
			case R.id.button_clear:
				// The avatar is reset here because the account watcher only ever sets an avatar,
				// never clears it.
				accountEdit.setText("");
				accountEdit.requestFocus();
				avatar.setImageDrawable(getResources().getDrawable(R.mipmap.login_user_avatar));
				break;
			case R.id.button_clear2:
				passwordEdit.d();
				passwordEdit.requestFocus();
				break;
			case R.id.button_expand:
				showPopupView();
				break;
			case R.id.button_login:

				// No request is sent until READ_PHONE_STATE is granted; a denial goes to
				// DeniedAction. The fields are read inside onGranted, so they reflect their state
				// when permission is granted, which may come after a rationale dialog.
				AndPermission.with(this)
						.runtime().permission("android.permission.READ_PHONE_STATE").rationale(new TFWRuntimeRationale())
						.onGranted(new Action<List<String>>() {
							@Override
							public void onAction(List<String> permissions) {
								localPassword = passwordEdit.getRSAAESCiphertext();
								account = accountEdit.getText().toString().trim();
								// The first argument (account) is empty for a normal login;
								// validPhotoValidCode passes the captcha text in that slot
								// instead. The trimmed account always goes in as loginName.
								loginApp("", localPassword, "",accountEdit.getText().toString().trim());
							}
						}).onDenied(new DeniedAction(this))
						.start();

				break;
			case R.id.tv_register:
				// Request code 1 is shared with LoginProtectActivity; onActivityResult ignores the
				// request code and opens the main screen on any RESULT_OK.
				startActivityForResult(new Intent(LoginActivity.this, RegisterActivity.class), 1);
				break;
			case R.id.tv_findpassword:
				account = accountEdit.getText().toString().trim();
				startActivity(new Intent(LoginActivity.this, ResetLoginPasswordActivity.class).putExtra("account", account));
				break;

			case R.id.btn_confirm://验证码弹出窗口确定按钮
				// Checks the code against the account field's current text, not the account field
				// captured at login, so editing the account while the dialog is open changes which
				// account is checked.
				validPhotoValidCode(accountEdit.getText().toString().trim(), mDialogET.getText().toString().trim());
				break;

			case R.id.tv_switch://验证码弹出窗口换一张
				// Fetches a new captcha image; the success path reuses the same dialog through
				// showImageCodeDialog.
				getPhotoValidCode(accountEdit.getText().toString().trim());

				break;
			case R.id.btn_close://关闭验证码图片弹出窗口
				mDialog.dismiss();
				break;
		}
	}

	/**
	 * 显示最近登录用户列表
	 */
	private void showPopupView() {
		userList = recentUserList;
		// The adapter and its click listener are built only on the first open; later toggles just
		// swap the data with setAccounts.
		if (mAdapter == null) {
			setPopupView();
		}
		mAdapter.setAccounts(userList);
		// Height is recalculated after new data so the ListView sizes to its current rows.
		BalanceMasker.fixListViewHeight(mListView);

		// Closing hides the list and plays expand_up on the arrow; opening shows it and plays
		// expand_down. setFillAfter keeps the arrow in its end pose, and clearAnimation stops a
		// run still in progress before the next one starts.
		if (popShowing) {
			popShowing = false;
			mListView.setVisibility(View.GONE);
			mAnimation = AnimationUtils.loadAnimation(this, R.anim.expand_up);
		} else {
			popShowing = true;
			mListView.setVisibility(View.VISIBLE);
			mAnimation = AnimationUtils.loadAnimation(this, R.anim.expand_down);
		}
		mAnimation.setFillAfter(true);
		expandBtn.clearAnimation();
		expandBtn.startAnimation(mAnimation);
	}

	/**
	 * 查询最近登录用户列表，模糊匹配用户
	 */
	private void getRecentUsers(String account) {

		if (!isItemClick) {
			// Takes up to 3 stored users from the "myaccount" store that match the typed account.
			userList = new UserRepository(LoginActivity.this).listUsersWithLimit("myaccount", account, 3);

			if (userList != null && userList.size() > 0) {
				mAdapter.setAccounts(userList);
				BalanceMasker.fixListViewHeight(mListView);
				mListView.setVisibility(View.VISIBLE);
			} else {
				// 没有最近登录用户，不显示下拉提示框
				mListView.setVisibility(View.GONE);
			}
		}
		isItemClick = false;

		// Any open dropdown state is reset and the arrow turned back up, even when the lookup
		// above has just made the list visible.
		if (popShowing) {
			popShowing = false;
			mAnimation = AnimationUtils.loadAnimation(this, R.anim.expand_up);
			mAnimation.setFillAfter(true);
			expandBtn.clearAnimation();
			expandBtn.startAnimation(mAnimation);
		}
	}

	/**
	 * 设置最近登陆用户列表布局
	 */
	private void setPopupView() {
		// The adapter starts with userList as it is now; later changes reach it through
		// setAccounts.
		mAdapter = new LoginAccountAdapter(this, userList);
		mListView.setAdapter(mAdapter);
		BalanceMasker.fixListViewHeight(mListView);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				isItemClick = true;
				// The position is checked against userList's size first; if it is out of range the
				// account text is left as is, but the rest of the click still runs.
				if (userList.size() > position) {
					accountEdit.setText(userList.get(position).getShowname());
				}
				accountEdit.setSelection(accountEdit.getText().length());
				accountEdit.requestFocus();
				passwordEdit.d();
				mListView.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Shows progress and posts the login. The progress stays up across the whole chain and is
	 * hidden by the step that ends it: this onFail, queryRoleInfo's failure or empty result,
	 * doLogin, or exitLogin's callbacks.
	 */
	private void loginApp(String account, String pwd, String roleId, String loginName) {
		showProgress(getString(R.string.loading));

		WalletApi.getInstance().loginApp(account, pwd, roleId, BalanceMasker.getDeviceId(this), BalanceMasker.getDeviceModel(this), loginName, this, new SimpleCallback() {
			@Override
			public void onSuccess(int statusCode, BaseResponseModel baseResponseModel) {
				TFWLoginAppResponseModel responseModels = (TFWLoginAppResponseModel) baseResponseModel;
				LoginInfo info = responseModels.getData();
				// Both save steps share one try block, so if saveLoginInfo throws (for example on
				// a null getMobilenumberisactive), loginInfo2UserInfo is skipped, but
				// queryRoleInfo still runs.
				try {
					saveLoginInfo(LoginActivity.this, LoginActivity.this.account, info);
					loginInfo2UserInfo(info, LoginActivity.this, LoginActivity.this.account);
				} catch (Exception e) {
				}

				// The party id is read from UserPrefs, not taken directly from info.
				queryRoleInfo(UserPrefs.getPartyId());
			}

			@Override
			public void onFail(int statusCode, String errorCode, String errorMsg, BaseResponseModel baseResponseModel) {
				hideProgress();
				// The failure body is cast to the string-data model; a null body falls back to
				// toasting the transport error message.
				TFWStringResponseModel responseModels1 = (TFWStringResponseModel) baseResponseModel;

				if (null == responseModels1) {
					ToastUtil.show(errorMsg);
					return;
				}

				String code = responseModels1.getCode();
				String msg = responseModels1.getMsg();
				if (!TextUtils.isEmpty(code)) {

					// A "W51002" code carries a Base64 image in data. It is decoded and, when the
					// bitmap is non-null, shown in the captcha dialog.
					if (code.equals("W51002")) {
						String base64ImgCode = responseModels1.getData();
						Bitmap imgBit = null;
						byte[] data = null;

						try {
							data = Base64Util.decode(base64ImgCode);
							imgBit = Base64Util.toBitmap(data);
							if (imgBit != null) {
								showImageCodeDialog(LoginActivity.this, LoginActivity.this.account, imgBit);
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

				}

				// The msg check runs apart from the code check, so a W51002 reply with a message
				// also toasts it. The msg "protected" instead opens LoginProtectActivity with the
				// account, the mobile number decrypted by StringCipher and a fresh password
				// ciphertext.
				if (!TextUtils.isEmpty(msg)) {
					if (msg.equals("protected")) {
						String mobileNum = JsonUtils.getString(JsonUtils.parse(responseModels1.getData()), "mobilenumber");
						startActivityForResult(new Intent(LoginActivity.this, LoginProtectActivity.class).putExtra("account", LoginActivity.this.account)
								.putExtra("phonenumber", StringCipher.decryptString(mobileNum, AppConfig.SECRET_N)).
										putExtra("password", passwordEdit.getRSAAESCiphertext()), 1);
					} else {
						ToastUtil.show(msg);
					}

				}

			}
		});

		// Runs right after the request is queued, before any reply, so the value is stored whether
		// the login succeeds or fails.
		StaticPrefs.putString("userPassword", pwd);
	}

	/**
	 * Kept in a field because Picasso holds its Target only weakly, so a local anonymous Target
	 * could be collected before the image arrives. Both outcomes open TFWMainActivity and finish,
	 * so the banner download controls when this screen is left.
	 */
	private Target mTarget = new Target() {
		@Override
		public void onBitmapFailed(Drawable errorDrawable) {
			FileLogger.error("登录", "picasso加载错误");
			startActivity(new Intent(LoginActivity.this, TFWMainActivity.class));
			finish();
		}

		@Override
		public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
			// The bitmap is saved on a background thread so the UI thread can navigate at once;
			// loginAdImgPath is written when the save finishes, possibly after this activity is
			// gone.
			new Thread(new Runnable() {
				@Override
				public void run() {
					String signPath = ImageUtil.saveBitmap(LoginActivity.this, bitmap, "adImg");
					StaticPrefs.putString("loginAdImgPath", signPath);
				}
			}).start();

			hideProgress();
			startActivity(new Intent(LoginActivity.this, TFWMainActivity.class));
			finish();
		}

		@Override
		public void onPrepareLoad(Drawable placeHolderDrawable) {
		}
	};

	@Override
	public void onSuccess(int statusCode, BaseResponseModel baseResponseModel) {
		// Expects a banner response and hands its list to loadBanner.
		TFWBannerInfoResponseModel responseModels = (TFWBannerInfoResponseModel) baseResponseModel;
		loadBanner(responseModels.getData());
	}

	@Override
	public void onFail(int statusCode, String errorCode, String errorMsg, BaseResponseModel baseResponseModel) {
		FileLogger.error(errorMsg);
		// On a banner failure the main screen opens, but this activity is not finished.
		startActivity(new Intent(LoginActivity.this, TFWMainActivity.class));
	}

	/**
	 * 保存登录信息
	 * 
	 * @param context
	 * @param account
	 * @param loginInfo
	 * @throws Exception
	 */
	public void saveLoginInfo(Context context, String account, LoginInfo loginInfo) throws Exception {
		// cache login info
		StaticPrefs.putString("token", loginInfo.getApp_stoken());
		StaticPrefs.putString("partyId", loginInfo.getPartyid());
		StaticPrefs.putString("partyName", loginInfo.getPartyname());
		StaticPrefs.putString("partyType", loginInfo.getPartytype());
		StaticPrefs.putString("operatorId", loginInfo.getOperatorid());
		StaticPrefs.putString("operator", loginInfo.getOperator());
		StaticPrefs.putString("realName", loginInfo.getRealname());
		StaticPrefs.putString("accountNumber", loginInfo.getAccountNumber());
		StaticPrefs.putString("mobileNumber", loginInfo.getMobilenumber());

		// Only "0" and "1" change alertBindPhone; any other value leaves the earlier flag in
		// place, and a null value throws, which the caller's catch absorbs.
		if (loginInfo.getMobilenumberisactive().equals("0")) {
			StaticPrefs.putBoolean("alertBindPhone", false);
		} else if (loginInfo.getMobilenumberisactive().equals("1")) {
			StaticPrefs.putBoolean("alertBindPhone", true);
		}

		// create or update user info
		UserInfo userInfo = new UserInfo();
		// loginInfo2UserInfo writes the same user again right after this one and also sets
		// realname, so saveUser runs twice on "myaccount" per login.
		userInfo.setPartyname(loginInfo.getPartyname());
		userInfo.setPartyid(loginInfo.getPartyid());
		userInfo.setOperatorid(loginInfo.getOperatorid());
		userInfo.setMobilenumber(loginInfo.getMobilenumber());
		userInfo.setAccountNumber(loginInfo.getAccountNumber());
		userInfo.setEmail(loginInfo.getEmail());
		userInfo.setShowname(account);
		// The recent date is epoch milliseconds stored as a decimal string.
		userInfo.setRecentdate(System.currentTimeMillis() + "");
		new UserRepository(context).saveUser(userInfo, "myaccount");
	}

	/**
	 * 查询用户的账户列表信息
	 */
	private void queryRoleInfo(String partyId) {

		// Asks for the party's roles with product "11". flag becomes true if any non-null entry
		// exists; flagOfLoginRole becomes true only for an entry with businessroleid "4",
		// productid "11" and isselected "1". For example, a single entry with values 4, 11, 0
		// gives flag true and flagOfLoginRole false, so doLogin runs directly.
		AccountService.getInstance().queryRoleInfo(LoginActivity.this, "11", partyId, new SimpleCallback() {
			@Override
			public void onSuccess(int statusCode, BaseResponseModel data) {
				TFWPartyProductRoleResponseModel responseModels = (TFWPartyProductRoleResponseModel) data;
				boolean flag = false;
				boolean flagOfLoginRole = false;
				if (responseModels.getData().size() > 0) {
					for (PartyRoleInfo partyRoleInfo : responseModels.getData()) {
						if (partyRoleInfo != null) {
							flag = true;
							if (partyRoleInfo.getBusinessroleid() != null && partyRoleInfo.getBusinessroleid().equals("4") && partyRoleInfo.getProductid() != null && partyRoleInfo.getProductid().equals("11")) {
								if (partyRoleInfo.getIsselected() != null && partyRoleInfo.getIsselected().equals("1")) {
									flagOfLoginRole = true;
								}
							}
						}
					}
				}
				// With no non-null roles, the progress is hidden and the user stays on this screen
				// with no message.
				if (flag) {
					if (flagOfLoginRole) {
						// The matching role leads to a second check with product "1004001" before
						// entry.
						queryRoleInfo2("1004001", partyId);
					} else {
						doLogin();
					}
				} else {
					hideProgress();
				}
			}

			@Override
			public void onFail(int statusCode, String errorCode, String errorMsg, BaseResponseModel baseResponseModel) {
				hideProgress();
			}
		});
	}

	/**
	 * 查询第二角色
	 *
	 * @param partyId
	 */
	private void queryRoleInfo2(String productId, String partyId) {
		WalletApi.getInstance().selectBusinessWhiteByPartyId(LoginActivity.this, productId, partyId, new SimpleCallback() {
			@Override
			public void onSuccess(int statusCode, BaseResponseModel data) {
				TFWBusinessWhiteResponseModel responseModels = (TFWBusinessWhiteResponseModel) data;
				// The flag is compared with the exact string "true", so any other value, including
				// "TRUE", denies entry.
				boolean flagOFPartyRole2 = responseModels.getData().getFlag().equals("true");
				if (flagOFPartyRole2) {
					doLogin();
				} else {
					// Denial shows a dialog and calls exitLogin; the prefs written by
					// saveLoginInfo stay until logout's success clears the session.
					DialogUtil.showBaseDialog(LoginActivity.this, getString(R.string.dialog_title_text),
							getString(R.string.business_party_login), getString(R.string.known));
					exitLogin();
				}
			}

			@Override
			public void onFail(int statusCode, String errorCode, String errorMsg, BaseResponseModel baseResponseModel) {
				ToastUtil.show(errorMsg);
				exitLogin();
			}
		});
	}

	/**
	 * 退出登录，需要和后台交互
	 */
	private void exitLogin() {
		// Progress is hidden on either outcome; only a successful logout clears the stored session
		// through UserPrefs.clearUserSession.
		AccountService.getInstance().logout(LoginActivity.this, new SimpleCallback() {
			@Override
			public void onSuccess(int statusCode, BaseResponseModel baseResponseModel) {
				hideProgress();
				UserPrefs.clearUserSession(LoginActivity.this);
			}

			@Override
			public void onFail(int statusCode, String errorCode, String errorMsg, BaseResponseModel baseResponseModel) {
				hideProgress();
				ToastUtil.show("退出登录失败");
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on the result code only, so both request-code-1 launches, register and login
		// protection, lead to the main screen on RESULT_OK.
		switch (resultCode) {
			case Activity.RESULT_OK:
				startActivity(new Intent(LoginActivity.this, TFWMainActivity.class));
				finish();
				break;
		}
	}

	private void loadBanner(ArrayList<BannerInfo> banners) {
		// Only the first banner and its first image are used.
		BannerInfo loginBanner = banners.get(0);
		BannerInfo loginAdObj = (BannerInfo) ObjectCache.get("loginAdObj");
		// If the cached loginAdObj has an equal first image, the download is skipped and the main
		// screen opens at once, without finishing this activity.
		if (loginAdObj != null) {
			if (((BannerUrlInfo) loginAdObj.getImageList().get(0)).equals(loginBanner.getImageList().get(0))) {
				hideProgress();
				startActivity(new Intent(LoginActivity.this, TFWMainActivity.class));
				return;
			}
		}

		// Otherwise the new banner replaces the cache, its link URL is stored under
		// loginAdClickShowTimes, and the show counter restarts at 0.
		ObjectCache.put("loginAdObj", loginBanner);
		StaticPrefs.putString("loginAdClickShowTimes", loginBanner.getLinkurl());
		StaticPrefs.putInt("loginBannerShowTimes", 0);

		// Picasso runs only when the first image has a URL; with an empty URL this method ends
		// without navigating.
		if (!TextUtils.isEmpty(((BannerUrlInfo) loginBanner.getImageList().get(0)).getImgurl())) {

			Picasso.with(LoginActivity.this)
					.load(((BannerUrlInfo) loginBanner.getImageList().get(0)).getImgurl())
					.into(mTarget);
		}
	}

	@Override
	public void onBackPressed() {
		// Back closes every activity on the application's stack instead of returning to an earlier
		// screen.
		BradenoApplication.getApplication().getActivityStackManager().finishAllActivities();
	}

	/**
	 * 更新最近登录用户记录，并进入主页
	 */
	private void doLogin() {
		hideProgress();

		// Finds the stored user by UserPrefs' party name, stamps the current time and the captured
		// account as show name, saves it back, then opens the main screen and finishes.
		UserInfo userInfo = new UserRepository(LoginActivity.this).findUser(UserPrefs.getPartyName(), "myaccount");

		userInfo.setRecentdate(System.currentTimeMillis() + "");
		userInfo.setShowname(account);
		new UserRepository(LoginActivity.this).saveUser(userInfo, "myaccount");

		startActivity(new Intent(LoginActivity.this, TFWMainActivity.class));
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		passwordEdit.b();
		passwordEdit.e();
	}

	@Override
	protected void onResume() {
		super.onResume();
		passwordEdit.d();
	}

	@Override
	protected void onStop() {
		super.onStop();

		// The d() call here runs only when NetworkUtil.isAppInBackground reports true, so moving
		// to another screen of this app skips it, while onResume calls it every time.
		if (NetworkUtil.isAppInBackground(this)) {
			passwordEdit.d();
		}
	}

	public void loginInfo2UserInfo(LoginInfo info, Context context, String account) {
		// A null info returns without writing anything; otherwise the account is also stored as
		// "showname" in prefs, and the user object is put in ObjectCache under KEY_USER_INFO.
		if (info == null) {
			return;
		}

		UserInfo userInfo = new UserInfo();
		userInfo.setPartyid(info.getPartyid());
		userInfo.setPartyname(info.getPartyname());
		userInfo.setOperatorid(info.getOperatorid());
		userInfo.setRealname(info.getRealname());
		userInfo.setAccountNumber(info.getAccountNumber());
		userInfo.setMobilenumber(info.getMobilenumber());
		userInfo.setEmail(info.getEmail());
		userInfo.setRecentdate(System.currentTimeMillis() + "");
		userInfo.setShowname(account);
		StaticPrefs.putString("showname", account);
		new UserRepository(context).saveUser(userInfo, "myaccount");

		ObjectCache.put("KEY_USER_INFO", userInfo);

	}

	/**
	 * 登录：获取手机图片验证码的弹出窗口
	 */
	public void showImageCodeDialog(Context context, final String account, Bitmap imgbtBitmap) {

		FileLogger.error("登录保护", "showImageCodeDialog被执行");
		// The dialog is built once; later calls only clear the code box. Every call then swaps in
		// the new image and shows the dialog.
		if (null == mDialog) {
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
			WindowManager.LayoutParams lp = window.getAttributes();
			// An alpha of 0.8 makes the whole dialog window slightly transparent.
			lp.alpha = 0.8f;
			window.setAttributes(lp);

			mDialogET.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Confirm is enabled at 4 or more characters: "ab3" keeps it disabled, "ab3k"
					// enables it.
					if (s.length() >= 4) {
						mDialogConfirmBtn.setEnabled(true);
					} else {
						mDialogConfirmBtn.setEnabled(false);
					}
				}
			});

		} else {
			// Clearing the text fires the watcher above with length 0, which disables confirm
			// again for the new image.
			mDialogET.setText("");
		}

		mDialogImgCode.setImageBitmap(imgbtBitmap);
		mDialog.show();
	}

	/**
	 * 获取登录图片验证码
	 *
	 * @param mobile
	 */
	private void getPhotoValidCode(final String mobile) {

		// Success decodes the Base64 data into a bitmap and reuses the dialog. On failure a toast
		// always appears first; when the code is W51002 the failure body carries a new image,
		// which is shown the same way.
		AccountService.getInstance().getPhotoValidCode(LoginActivity.this, mobile, new SimpleCallback() {
			@Override
			public void onSuccess(int statusCode, BaseResponseModel baseResponseModel) {
				FileLogger.error("注册图片验证码", "获取成功");
				TFWStringResponseModel responseModels = (TFWStringResponseModel) baseResponseModel;
				String base64ImgCode = responseModels.getData();

				Bitmap imgbtBitmap;
				byte[] code = null;

				try {
					code = Base64Util.decode(base64ImgCode);
					imgbtBitmap = Base64Util.toBitmap(code);
					showImageCodeDialog(LoginActivity.this, mobile, imgbtBitmap);
				} catch (IOException e) {
				}

			}

			@Override
			public void onFail(int statusCode, String errorCode, String errorMsg, BaseResponseModel baseResponseModel) {
				ToastUtil.show("请输入图片验证码");
				String msgCode = null;
				TFWStringResponseModel responseModels = (TFWStringResponseModel) baseResponseModel;
				if (null == responseModels) {
					return;
				}
				msgCode = responseModels.getCode();
				if (!TextUtils.isEmpty(msgCode) && msgCode.equals("W51002")) {

					String base64ImgCode = responseModels.getData();
					Bitmap imgbtBitmap = null;
					byte[] code = null;
					try {
						code = Base64Util.decode(base64ImgCode);
						imgbtBitmap = Base64Util.toBitmap(code);
						showImageCodeDialog(LoginActivity.this, mobile, imgbtBitmap);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

			}
		});

	}

	/**
	 * 校验图片验证码，通过后重新登录
	 *
	 * @param mobile   账号
	 * @param codeimge 输入的图片验证码
	 */
	private void validPhotoValidCode(final String mobile, final String codeimge) {

		// On failure, a non-null body's Base64 image, if it decodes to a bitmap, refreshes the
		// dialog and the server message is toasted; a null body does nothing.
		AccountService.getInstance().validatePhotoCode(LoginActivity.this, mobile, codeimge, new SimpleCallback() {

			@Override
			public void onSuccess(int statusCode, BaseResponseModel baseResponseModel) {
				FileLogger.error("登录保护", "validPhotoValidCode被执行");
				// loginApp here does not set the account field, so its callbacks use the account
				// captured by the last button_login tap, while loginName uses the account text
				// passed in.
				loginApp(codeimge, passwordEdit.getRSAAESCiphertext(), "", mobile);
				mDialog.dismiss();
			}

			@Override
			public void onFail(int statusCode, String errorCode, String errorMsg, BaseResponseModel baseResponseModel) {
				TFWStringResponseModel responseModels = (TFWStringResponseModel) baseResponseModel;
				if (null == responseModels) {
					return;
				}
				String base64ImgCode = responseModels.getData();
				Bitmap imgbtBitmap = null;
				byte[] code = null;
				try {
					code = Base64Util.decode(base64ImgCode);
					imgbtBitmap = Base64Util.toBitmap(code);
					if (imgbtBitmap != null) {
						showImageCodeDialog(LoginActivity.this, mobile, imgbtBitmap);
					}
					ToastUtil.show(responseModels.getMsg());
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
