/*
 * Builds and sends account requests: mobile binding and rebinding, SMS, voice and image captchas,
 * password recovery checks, registration checks, real-name verification, ID card and head image
 * uploads, role and profile queries, token refresh, e-mail binding and logout. Each public method
 * creates a SignedRequest from a URL string resource id and fills in its parameters. Phone
 * numbers, login names, real names and certificate numbers are encrypted with StringCipher under
 * AppConfig.SECRET_M. Most requests go to the shared CachedRequestManager, and file uploads go to
 * UploadManager. If a request for the same URL is already in flight, the call returns without
 * sending anything and without calling its callback. Results reach the caller's SimpleCallback or
 * UploadCallback through a NetHandler, KickoutNetHandler or ResponseHandler.
 */
package com.draleno.transfarwallet.account;

import com.draleno.android.net.request.CachedRequestManager;
import com.draleno.android.net.request.ContextProvider;
import com.draleno.android.common.net.request.upload.UploadCallback;
import com.draleno.android.common.net.request.upload.UploadManager;
import com.draleno.android.lazy.net.http.core.HttpRequest;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.common.application.WalletApplication;
import com.draleno.transfarwallet.model.response.TFWForgetPasswordCapchaResponseModel;
import com.draleno.transfarwallet.model.response.TFWPartyBaseResponseModel;
import com.draleno.transfarwallet.model.response.TFWPartyProductRoleResponseModel;
import com.draleno.transfarwallet.model.response.TFWRefreshTokenResponseModel;
import com.draleno.transfarwallet.model.response.TFWRegisterImageResponseModel;
import com.draleno.transfarwallet.model.response.TFWStringResponseModel;
import com.draleno.transfarwallet.model.response.TFWUserHeadInforResponseModel;
import com.draleno.transfarwallet.model.response.TFWValidAuthResponseModel;
import com.draleno.transfarwallet.model.response.TFWValidCanBindMobileNumModel;
import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.library.net.NetHandler;
import com.bradeno.library.net.ResponseHandler;
import com.bradeno.library.net.SimpleCallback;
import com.bradeno.library.statusbar.StringCipher;
import com.bradeno.wallet.library.common.BalanceMasker;
import com.bradeno.wallet.library.common.config.TFEnvironment;
import com.bradeno.wallet.library.h5.KickoutNetHandler;
import com.bradeno.wallet.library.loading.AppConfig;
import com.bradeno.wallet.library.loading.LoadingListener;

import java.io.FileNotFoundException;
import java.util.Date;

/**
 * There is one process-wide instance, reached through getInstance(). It holds no per-call state,
 * so callers share only the request manager and the constant below.
 */
public class AccountService {

	/**
	 * Created eagerly when the class is loaded. This also runs the dataManager initializer, so
	 * WalletApplication.instance() must already return the running application at that moment.
	 */
	private static final AccountService instance = new AccountService();

	/**
	 * Shared manager that both posts requests and answers isRunning(url). Every method here
	 * consults it, uploads included, to drop a call while a request to the same URL is
	 * outstanding.
	 */
	private CachedRequestManager dataManager = WalletApplication.instance().getHttpDataManager();

	/**
	 * Seven days in minutes: 7 × 24 × 60 = 10080.
	 */
	private static final long weekInMinutes = 10080L;

	public static AccountService getInstance() {
		return instance;
	}

	/**
	 * Private, so the static instance is the only one that exists.
	 */
	private AccountService() {
	}

	/**
	 * Sends the new number, encrypted, together with the SMS code the caller passes. The loading
	 * listener is null, so no progress indicator is tied to this call.
	 */
	public void validateBindMobile(final ContextProvider provider, final SimpleCallback simpleCallback, String mobilenumber, String identifycode) {
		final SignedRequest signedRequest = new SignedRequest(R.string.url_valid_banding_mobile_number_shortmessage);
		signedRequest.putParam("mobilenumber", (Object) StringCipher.encryptString(mobilenumber, AppConfig.SECRET_M));
		signedRequest.putParam("identifycode", (Object) identifycode);
		signedRequest.putParam("safeSensitive", (Object) "1");
		// The in-flight check comes after the parameters are set but before posting. When it
		// returns here, simpleCallback gets nothing for this call, and the caller should not rely
		// on a reply.
		if (dataManager.isRunning(signedRequest.getUrl())) {
			return;
		}
		// This call and the other binding calls route the reply through KickoutNetHandler rather
		// than a plain NetHandler, with BaseResponseModel for both type arguments.
		dataManager.post(provider, signedRequest, null, new KickoutNetHandler<BaseResponseModel, BaseResponseModel>(simpleCallback));
	}

	/**
	 * Sends only identifycode. Unlike the bind calls, it adds neither a mobile number nor the
	 * safeSensitive flag.
	 */
	public void validateOriginalMobile(final ContextProvider provider, final SimpleCallback simpleCallback, String identifycode) {
		final SignedRequest signedRequest = new SignedRequest(R.string.url_valid_original_mobile_number_shortmessage);
		signedRequest.putParam("identifycode", (Object) identifycode);
		if (dataManager.isRunning(signedRequest.getUrl())) {
			return;
		}
		dataManager.post(provider, signedRequest, null, new KickoutNetHandler<BaseResponseModel, BaseResponseModel>(simpleCallback));
	}

	public void sendOriginalMobileCode(final ContextProvider provider, final SimpleCallback simpleCallback) {
		// Typed as HttpRequest because no parameters are added. The request carries only what the
		// SignedRequest constructor puts in.
		final HttpRequest signedRequest = new SignedRequest(R.string.url_send_original_mobile_number_shortmessage);
		if (dataManager.isRunning(signedRequest.getUrl())) {
			return;
		}
		dataManager.post(provider, signedRequest, null, new KickoutNetHandler<BaseResponseModel, BaseResponseModel>(simpleCallback));
	}

	/**
	 * This is the one loading-indicator call that accepts a null provider. In that case the
	 * LoadingListener is skipped instead of calling getCurrContext() on null.
	 */
	public void validateAuth(final ContextProvider provider, final SimpleCallback simpleCallback) {
		final SignedRequest signedRequest = new SignedRequest(R.string.url_valid_auth);
		signedRequest.putParam("safeSensitive", (Object) "1");
		if (dataManager.isRunning(signedRequest.getUrl())) {
			return;
		}
		// The empty braces create an anonymous subclass, so the handler's generic superclass keeps
		// TFWValidAuthResponseModel as a type argument at runtime. Handlers created without braces
		// lose their arguments to erasure.
		dataManager.post(provider, signedRequest, provider == null ? null : new LoadingListener(provider.getCurrContext()),
				new KickoutNetHandler<TFWValidAuthResponseModel, BaseResponseModel>(simpleCallback) {});
	}

	/**
	 * can the current user bind mobile
	 */
	public void canBindMobile(final ContextProvider provider, final SimpleCallback simpleCallback) {
		final SignedRequest signedRequest = new SignedRequest(R.string.url_valid_can_banding_mobil);
		signedRequest.putParam("safeSensitive", (Object) "1");
		if (dataManager.isRunning(signedRequest.getUrl())) {
			return;
		}
		// The reply is typed TFWValidCanBindMobileNumModel, the same model canExchangeBindMobile
		// uses for its own URL.
		dataManager.post(provider, signedRequest, null, new KickoutNetHandler<TFWValidCanBindMobileNumModel, BaseResponseModel>(simpleCallback) {});
	}

	/**
	 * can the current user change bind mobile
	 */
	public void canExchangeBindMobile(final ContextProvider provider, final SimpleCallback simpleCallback) {
		final SignedRequest signedRequest = new SignedRequest(R.string.url_valid_exchange_banding_mobil);
		signedRequest.putParam("safeSensitive", (Object) "1");
		if (dataManager.isRunning(signedRequest.getUrl())) {
			return;
		}
		dataManager.post(provider, signedRequest, null, new KickoutNetHandler<TFWValidCanBindMobileNumModel, BaseResponseModel>(simpleCallback) {});
	}

	/**
	 * Captcha, voice and recovery calls like this one add dog_ak and dog_sk from TFEnvironment and
	 * show a LoadingListener. Because provider.getCurrContext() is called before posting, provider
	 * must be non-null.
	 */
	public void validateForgetPasswordCaptcha(final ContextProvider provider, String mobileNumber, String captcha, final SimpleCallback simpleCallback) {
		final SignedRequest signedRequest = new SignedRequest(R.string.url_valid_forgetpassword_capcha);
		// This check runs before any parameter work, so a repeated call is dropped before the
		// number is encrypted.
		if (dataManager.isRunning(signedRequest.getUrl())) {
			return;
		}
		signedRequest.putParam("mobilenumber", (Object) StringCipher.encryptString(mobileNumber, AppConfig.SECRET_M));
		signedRequest.putParam("captcha", (Object) captcha);
		signedRequest.putParam("dog_ak", (Object) TFEnvironment.dogAk);
		signedRequest.putParam("dog_sk", (Object) TFEnvironment.dogSk);
		signedRequest.putParam("safeSensitive", (Object) "1");
		if (dataManager.isRunning(signedRequest.getUrl())) {
			return;
		}
		dataManager.post(provider, signedRequest, new LoadingListener(provider.getCurrContext()),
				new NetHandler<BaseResponseModel, BaseResponseModel>(simpleCallback));
	}

	/**
	 * Same parameters, flags and loading behaviour as validateForgetPasswordCaptcha, sent to the
	 * registration URL. The handler's second type argument is TFWStringResponseModel instead of
	 * BaseResponseModel.
	 */
	public void validatePartyRegisterImageCaptcha(final ContextProvider provider, String mobileNumber, String captcha,
	                                              final SimpleCallback simpleCallback) {
		final SignedRequest signedRequest = new SignedRequest(R.string.url_valid_party_register_image_captcha);
		if (dataManager.isRunning(signedRequest.getUrl())) {
			return;
		}
		signedRequest.putParam("mobilenumber", (Object) StringCipher.encryptString(mobileNumber, AppConfig.SECRET_M));
		signedRequest.putParam("captcha", (Object) captcha);
		signedRequest.putParam("dog_ak", (Object) TFEnvironment.dogAk);
		signedRequest.putParam("dog_sk", (Object) TFEnvironment.dogSk);
		signedRequest.putParam("safeSensitive", (Object) "1");
		if (dataManager.isRunning(signedRequest.getUrl())) {
			return;
		}
		dataManager.post(provider, signedRequest, new LoadingListener(provider.getCurrContext()),
				new NetHandler<BaseResponseModel, TFWStringResponseModel>(simpleCallback));
	}

	/**
	 * The caller's code is sent under identifycode rather than captcha, the same key the other
	 * SMS-code checks in this class use.
	 */
	public void validatePartyRegisterShortMessage(final ContextProvider provider, String mobileNumber, String captcha,
	                                              final SimpleCallback simpleCallback) {
		final SignedRequest signedRequest = new SignedRequest(R.string.url_valid_party_register_short_message);
		if (dataManager.isRunning(signedRequest.getUrl())) {
			return;
		}
		signedRequest.putParam("mobilenumber", (Object) StringCipher.encryptString(mobileNumber, AppConfig.SECRET_M));
		signedRequest.putParam("identifycode", (Object) captcha);
		signedRequest.putParam("dog_ak", (Object) TFEnvironment.dogAk);
		signedRequest.putParam("dog_sk", (Object) TFEnvironment.dogSk);
		signedRequest.putParam("safeSensitive", (Object) "1");
		if (dataManager.isRunning(signedRequest.getUrl())) {
			return;
		}
		dataManager.post(provider, signedRequest, new LoadingListener(provider.getCurrContext()),
				new NetHandler<BaseResponseModel, TFWStringResponseModel>(simpleCallback));
	}

	/**
	 * The user is identified by an encrypted loginname instead of a mobile number. The code goes
	 * under photocaptcha.
	 */
	public void validatePhotoCode(final ContextProvider provider, String loginname, String code,
	                              final SimpleCallback simpleCallback) {
		final SignedRequest signedRequest = new SignedRequest(R.string.url_valid_photo_code);
		if (dataManager.isRunning(signedRequest.getUrl())) {
			return;
		}
		signedRequest.putParam("photocaptcha", (Object) code);
		signedRequest.putParam("loginname", (Object) StringCipher.encryptString(loginname, AppConfig.SECRET_M));
		signedRequest.putParam("dog_ak", (Object) TFEnvironment.dogAk);
		signedRequest.putParam("dog_sk", (Object) TFEnvironment.dogSk);
		signedRequest.putParam("safeSensitive", (Object) "1");
		if (dataManager.isRunning(signedRequest.getUrl())) {
			return;
		}
		dataManager.post(provider, signedRequest, new LoadingListener(provider.getCurrContext()),
				new NetHandler<BaseResponseModel, TFWStringResponseModel>(simpleCallback));
	}

	/**
	 * Has a single in-flight check, made before any parameter is set. Unlike the neighbouring
	 * recovery calls, the reply goes through KickoutNetHandler.
	 */
	public void validateForgetPasswordMessage(final ContextProvider provider, String mobilenumber, String identifycode,
	                                          final SimpleCallback simpleCallback) {
		final SignedRequest signedRequest = new SignedRequest(R.string.url_valid_forgetpassword_msg);
		if (dataManager.isRunning(signedRequest.getUrl())) {
			return;
		}
		signedRequest.putParam("mobilenumber", (Object) StringCipher.encryptString(mobilenumber, AppConfig.SECRET_M));
		signedRequest.putParam("identifycode", (Object) identifycode);
		signedRequest.putParam("dog_ak", (Object) TFEnvironment.dogAk);
		signedRequest.putParam("dog_sk", (Object) TFEnvironment.dogSk);
		signedRequest.putParam("safeSensitive", (Object) "1");
		dataManager.post(provider, signedRequest, new LoadingListener(provider.getCurrContext()),
				new KickoutNetHandler<BaseResponseModel, BaseResponseModel>(simpleCallback));
	}

	/**
	 * Encrypts the target number before placing it in the request. No code parameter is sent, and
	 * there is no loading listener.
	 */
	public void sendBindMobileCode(final ContextProvider provider, final SimpleCallback simpleCallback, String mobilenumber) {
		final SignedRequest signedRequest = new SignedRequest(R.string.url_send_banding_mobile_number_shortmessage);
		signedRequest.putParam("mobilenumber", (Object) StringCipher.encryptString(mobilenumber, AppConfig.SECRET_M));
		signedRequest.putParam("safeSensitive", (Object) "1");
		if (dataManager.isRunning(signedRequest.getUrl())) {
			return;
		}
		dataManager.post(provider, signedRequest, null, new KickoutNetHandler<BaseResponseModel, BaseResponseModel>(simpleCallback));
	}

	/**
	 * Requests a voice message for an encrypted loginname rather than a mobile number, with the
	 * same dog_ak, dog_sk and safeSensitive set as the captcha calls.
	 */
	public void sendProjectVoiceMessage(ContextProvider provider, String loginname,
	                                    final SimpleCallback simpleCallback) {
		final SignedRequest signedRequest = new SignedRequest(R.string.url_send_project_voice_short_message);
		if (dataManager.isRunning(signedRequest.getUrl())) {
			return;
		}
		signedRequest.putParam("loginname", (Object) StringCipher.encryptString(loginname, AppConfig.SECRET_M));
		signedRequest.putParam("dog_ak", (Object) TFEnvironment.dogAk);
		signedRequest.putParam("dog_sk", (Object) TFEnvironment.dogSk);
		signedRequest.putParam("safeSensitive", (Object) "1");
		if (dataManager.isRunning(signedRequest.getUrl())) {
			return;
		}
		dataManager.post(provider, signedRequest, new LoadingListener(provider.getCurrContext()),
				new NetHandler<BaseResponseModel, TFWStringResponseModel>(simpleCallback));
	}

	/**
	 * Same shape as validateBindMobile but sent to the exchange URL: the encrypted new number, the
	 * SMS code and safeSensitive.
	 */
	public void validateExchangeMobile(final ContextProvider provider, final SimpleCallback simpleCallback, String mobilenumber, String identifycode) {
		final SignedRequest signedRequest = new SignedRequest(R.string.url_valid_exchange_mobile_number_shortmessage);
		signedRequest.putParam("mobilenumber", (Object) StringCipher.encryptString(mobilenumber, AppConfig.SECRET_M));
		signedRequest.putParam("identifycode", (Object) identifycode);
		signedRequest.putParam("safeSensitive", (Object) "1");
		if (dataManager.isRunning(signedRequest.getUrl())) {
			return;
		}
		dataManager.post(provider, signedRequest, null, new KickoutNetHandler<BaseResponseModel, BaseResponseModel>(simpleCallback));
	}

	/**
	 * The solved image captcha goes as photocaptcha, beside the encrypted number. The reply is
	 * read with BaseResponseModel as the second type, where sendPartyRegisterVoice uses
	 * TFWStringResponseModel.
	 */
	public void sendForgetPasswordVoice(final ContextProvider provider, String mobileNumber, String photocaptcha,
	                                    final SimpleCallback simpleCallback) {
		final SignedRequest signedRequest = new SignedRequest(R.string.url_send_forgetpassword_voice_msg);
		if (dataManager.isRunning(signedRequest.getUrl())) {
			return;
		}
		signedRequest.putParam("mobilenumber", (Object) StringCipher.encryptString(mobileNumber, AppConfig.SECRET_M));
		signedRequest.putParam("photocaptcha", (Object) photocaptcha);
		signedRequest.putParam("dog_ak", (Object) TFEnvironment.dogAk);
		signedRequest.putParam("dog_sk", (Object) TFEnvironment.dogSk);
		signedRequest.putParam("safeSensitive", (Object) "1");
		if (dataManager.isRunning(signedRequest.getUrl())) {
			return;
		}
		dataManager.post(provider, signedRequest, new LoadingListener(provider.getCurrContext()),
				new NetHandler<BaseResponseModel, BaseResponseModel>(simpleCallback));
	}

	public void sendPartyRegisterVoice(final ContextProvider provider, String mobileNumber, String photocaptcha,
	                                   final SimpleCallback simpleCallback) {
		final SignedRequest signedRequest = new SignedRequest(R.string.url_send_party_register_voice_short_message);
		if (dataManager.isRunning(signedRequest.getUrl())) {
			return;
		}
		signedRequest.putParam("mobilenumber", (Object) StringCipher.encryptString(mobileNumber, AppConfig.SECRET_M));
		signedRequest.putParam("photocaptcha", (Object) photocaptcha);
		signedRequest.putParam("dog_ak", (Object) TFEnvironment.dogAk);
		signedRequest.putParam("dog_sk", (Object) TFEnvironment.dogSk);
		signedRequest.putParam("safeSensitive", (Object) "1");
		if (dataManager.isRunning(signedRequest.getUrl())) {
			return;
		}
		dataManager.post(provider, signedRequest, new LoadingListener(provider.getCurrContext()),
				new NetHandler<BaseResponseModel, TFWStringResponseModel>(simpleCallback));
	}

	/**
	 * Parameters match validateBindMobile exactly; only the URL resource differs.
	 */
	public void bindMobile(final ContextProvider provider, final SimpleCallback simpleCallback, String mobilenumber, String identifycode) {
		final SignedRequest signedRequest = new SignedRequest(R.string.url_band_mobile_number);
		signedRequest.putParam("mobilenumber", (Object) StringCipher.encryptString(mobilenumber, AppConfig.SECRET_M));
		signedRequest.putParam("identifycode", (Object) identifycode);
		signedRequest.putParam("safeSensitive", (Object) "1");
		if (dataManager.isRunning(signedRequest.getUrl())) {
			return;
		}
		dataManager.post(provider, signedRequest, null, new KickoutNetHandler<BaseResponseModel, BaseResponseModel>(simpleCallback));
	}

	/**
	 * Mirrors sendBindMobileCode for the exchange URL: the encrypted number plus safeSensitive,
	 * with no loading listener.
	 */
	public void sendExchangeMobileCode(final ContextProvider provider, final SimpleCallback simpleCallback, String mobilenumber) {
		final SignedRequest signedRequest = new SignedRequest(R.string.url_send_exchange_mobile_number_shortmessage);
		signedRequest.putParam("mobilenumber", (Object) StringCipher.encryptString(mobilenumber, AppConfig.SECRET_M));
		signedRequest.putParam("safeSensitive", (Object) "1");
		if (dataManager.isRunning(signedRequest.getUrl())) {
			return;
		}
		dataManager.post(provider, signedRequest, null, new KickoutNetHandler<BaseResponseModel, BaseResponseModel>(simpleCallback));
	}

	/**
	 * Text-message counterpart of sendForgetPasswordVoice, with the same parameters and flags. The
	 * reply's second type is TFWStringResponseModel.
	 */
	public void sendForgetPasswordMessage(final ContextProvider provider, String mobileNumber, String photocaptcha,
	                                      final SimpleCallback simpleCallback) {
		final SignedRequest signedRequest = new SignedRequest(R.string.url_send_forgetpassword_msg);
		if (dataManager.isRunning(signedRequest.getUrl())) {
			return;
		}
		signedRequest.putParam("mobilenumber", (Object) StringCipher.encryptString(mobileNumber, AppConfig.SECRET_M));
		signedRequest.putParam("photocaptcha", (Object) photocaptcha);
		signedRequest.putParam("dog_ak", (Object) TFEnvironment.dogAk);
		signedRequest.putParam("dog_sk", (Object) TFEnvironment.dogSk);
		signedRequest.putParam("safeSensitive", (Object) "1");
		if (dataManager.isRunning(signedRequest.getUrl())) {
			return;
		}
		dataManager.post(provider, signedRequest, new LoadingListener(provider.getCurrContext()),
				new NetHandler<BaseResponseModel, TFWStringResponseModel>(simpleCallback));
	}

	/**
	 * Both the certificate number and the real name are encrypted. productname is a fixed literal,
	 * and the reply is typed TFWValidAuthResponseModel, as in validateAuth.
	 */
	public void realNameAuth(final ContextProvider provider, String certificatenumber, String realname,
	                         final SimpleCallback simpleCallback) {
		final SignedRequest signedRequest = new SignedRequest(R.string.url_real_name_auth);
		signedRequest.putParam("certificatenumber", (Object) StringCipher.encryptString(certificatenumber,
				AppConfig.SECRET_M));
		signedRequest.putParam("realname", (Object) StringCipher.encryptString(realname, AppConfig.SECRET_M));
		signedRequest.putParam("safeSensitive", (Object) "1");
		signedRequest.putParam("productname", (Object) "示例应用APP");
		if (dataManager.isRunning(signedRequest.getUrl())) {
			return;
		}
		dataManager.post(provider, signedRequest, null, new KickoutNetHandler<TFWValidAuthResponseModel, BaseResponseModel>(simpleCallback) {});
	}

	/**
	 * Sends two image files plus encrypted identity fields through UploadManager instead of the
	 * request manager. The result arrives on the UploadCallback, not a SimpleCallback.
	 */
	public void uploadIdCard(final String realname, final String certificatenumber, final String certificatesource1,
	                         final String certificatesource2, final UploadCallback<BaseResponseModel, String> callback) {
		final SignedRequest request = new SignedRequest(R.string.url_upload_id_card);
		if (dataManager.isRunning(request.getUrl())) {
			return;
		}
		request.putParam("kind", (Object) "GRSFZ");//单位：FRSFZ，个人：GRSFZ
		request.putParam("productname", (Object) "示例应用APP");
		request.putParam("product", (Object) "示例服务");//产品名称
		request.putParam("clientid", (Object) "1011010101");//客户端标识
		request.putParam("realname", (Object) StringCipher.encryptString(realname, AppConfig.SECRET_M));
		request.putParam("certificatenumber", (Object) StringCipher.encryptString(certificatenumber,
				AppConfig.SECRET_M));
		request.putParam("safeSensitive", (Object) "1");
		// A FileNotFoundException from either putFile is only printed, and control then continues
		// to registerHandler and execute. A throw from the first putFile skips the second.
		try {
			request.putFile("certificatesource1", certificatesource1, null);
			request.putFile("certificatesource2", certificatesource2, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// The handler is bound to this request and registered before execute, so it is already in
		// place when the response arrives. Its empty body keeps the type arguments at runtime.
		UploadManager.getInstance().registerHandler(new ResponseHandler<BaseResponseModel, String>(request, callback) {
		});
		UploadManager.getInstance().execute(request);
	}

	/**
	 * Uses a plain NetHandler and passes no loading listener, so provider is handed to post() but
	 * never dereferenced here.
	 */
	public void insertPartyProductRole(final ContextProvider provider, String partyid, String productid,
	                                   String businessroleid, String referrer, final SimpleCallback simpleCallback) {
		final SignedRequest signedRequest = new SignedRequest(R.string.url_insert_party_product_role);
		if (dataManager.isRunning(signedRequest.getUrl())) {
			return;
		}
		signedRequest.putParam("partyid", (Object) partyid);
		signedRequest.putParam("productid", (Object) "11");
		signedRequest.putParam("businessroleid", (Object) "9");
		if (dataManager.isRunning(signedRequest.getUrl())) {
			return;
		}
		dataManager.post(provider, signedRequest, null,
				new NetHandler<BaseResponseModel, BaseResponseModel>(simpleCallback));
	}

	/**
	 * Carries both caller-supplied codes, originalidentifycode and identifycode, alongside the
	 * encrypted new number and safeSensitive.
	 */
	public void exchangeBindMobile(final ContextProvider provider, final SimpleCallback simpleCallback, String mobilenumber, String originalidentifycode,
	                               String identifycode) {
		final SignedRequest signedRequest = new SignedRequest(R.string.url_exchange_banding_mobil_number);
		signedRequest.putParam("mobilenumber", (Object) StringCipher.encryptString(mobilenumber, AppConfig.SECRET_M));
		signedRequest.putParam("originalidentifycode", (Object) originalidentifycode);
		signedRequest.putParam("identifycode", (Object) identifycode);
		signedRequest.putParam("safeSensitive", (Object) "1");
		if (dataManager.isRunning(signedRequest.getUrl())) {
			return;
		}
		dataManager.post(provider, signedRequest, null, new KickoutNetHandler<BaseResponseModel, BaseResponseModel>(simpleCallback));
	}

	/**
	 * partyid and productid are sent as given, unencrypted. The anonymous handler keeps
	 * TFWPartyProductRoleResponseModel as its reply type.
	 */
	public void queryRoleInfo(final ContextProvider provider, String productid, String partyid,
	                          final SimpleCallback simpleCallback) {
		final SignedRequest signedRequest = new SignedRequest(R.string.url_query_role_info);
		signedRequest.putParam("partyid", (Object) partyid);
		signedRequest.putParam("productid", (Object) productid);
		if (dataManager.isRunning(signedRequest.getUrl())) {
			return;
		}
		dataManager.post(provider, signedRequest, null, new NetHandler<TFWPartyProductRoleResponseModel, BaseResponseModel>(simpleCallback) {});
	}

	/**
	 * clientid here is a different literal from the one the uploads send. The call shows a
	 * LoadingListener, so provider must be non-null.
	 */
	public void refreshToken(final ContextProvider provider, final SimpleCallback simpleCallback) {
		final SignedRequest signedRequest = new SignedRequest(R.string.url_refresh_token);
		BalanceMasker.formatDate(new Date(), "yyyyMMddHHmmss");
		signedRequest.putParam("dog_ak", (Object) TFEnvironment.dogAk);
		signedRequest.putParam("dog_sk", (Object) TFEnvironment.dogSk);
		signedRequest.putParam("clientid", (Object) "cashBillSite");
		signedRequest.putParam("safeSensitive", (Object) "1");
		if (dataManager.isRunning(signedRequest.getUrl())) {
			return;
		}
		dataManager.post(provider, signedRequest, new LoadingListener(provider.getCurrContext()), new NetHandler<TFWRefreshTokenResponseModel, BaseResponseModel>(simpleCallback) {});
	}

	/**
	 * Identical to uploadIdCard except for the URL resource and the kind value, FRSFZ instead of
	 * GRSFZ.
	 */
	public void uploadEnterpriseIdCard(final String realname, final String certificatenumber,
	                                   final String certificatesource1,
	                                   final String certificatesource2, final UploadCallback<BaseResponseModel, String> callback) {
		final SignedRequest request = new SignedRequest(R.string.url_upload_enterprise_id_card);
		if (dataManager.isRunning(request.getUrl())) {
			return;
		}
		request.putParam("kind", (Object) "FRSFZ");//单位：FRSFZ，个人：GRSFZ
		request.putParam("productname", (Object) "示例应用APP");
		request.putParam("product", (Object) "示例服务");//产品名称
		request.putParam("clientid", (Object) "1011010101");//客户端标识
		request.putParam("realname", (Object) StringCipher.encryptString(realname, AppConfig.SECRET_M));
		request.putParam("certificatenumber", (Object) StringCipher.encryptString(certificatenumber,
				AppConfig.SECRET_M));
		request.putParam("safeSensitive", (Object) "1");
		try {
			request.putFile("certificatesource1", certificatesource1, null);
			request.putFile("certificatesource2", certificatesource2, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		UploadManager.getInstance().registerHandler(new ResponseHandler<BaseResponseModel, String>(request, callback) {
		});
		UploadManager.getInstance().execute(request);
	}

	/**
	 * Sends the encrypted number with the usual dog_ak, dog_sk and safeSensitive set. The reply is
	 * parsed as TFWRegisterImageResponseModel through an anonymous handler.
	 */
	public void getImageCaptcha(final ContextProvider provider, String mobileNumber, final SimpleCallback simpleCallback) {
		final SignedRequest signedRequest = new SignedRequest(R.string.url_get_image_captcha);
		if (dataManager.isRunning(signedRequest.getUrl())) {
			return;
		}
		signedRequest.putParam("mobilenumber", (Object) StringCipher.encryptString(mobileNumber, AppConfig.SECRET_M));
		signedRequest.putParam("dog_ak", (Object) TFEnvironment.dogAk);
		signedRequest.putParam("dog_sk", (Object) TFEnvironment.dogSk);
		signedRequest.putParam("safeSensitive", (Object) "1");
		if (dataManager.isRunning(signedRequest.getUrl())) {
			return;
		}
		dataManager.post(provider, signedRequest, new LoadingListener(provider.getCurrContext()), new NetHandler<TFWRegisterImageResponseModel, BaseResponseModel>(simpleCallback) {});
	}


	/*
	 * 图片验证码接口
	 */
	public void getPhotoValidCode(final ContextProvider provider, String loginname,
	                              final SimpleCallback simpleCallback) {
		// Keyed by the encrypted loginname, the same field validatePhotoCode sends. Both type
		// arguments of the handler are TFWStringResponseModel.
		final SignedRequest signedRequest = new SignedRequest(
				R.string.url_get_photo_valid_code);
		if (dataManager.isRunning(signedRequest.getUrl())) {
			return;
		}
		signedRequest.putParam("loginname", (Object) StringCipher.encryptString(loginname,
				AppConfig.SECRET_M));
		signedRequest.putParam("dog_ak", (Object) TFEnvironment.dogAk);
		signedRequest.putParam("dog_sk", (Object) TFEnvironment.dogSk);
		signedRequest.putParam("safeSensitive", (Object) "1");
		if (dataManager.isRunning(signedRequest.getUrl())) {
			return;
		}
		dataManager.post(provider, signedRequest, new LoadingListener(provider.getCurrContext()),
				new NetHandler<TFWStringResponseModel, TFWStringResponseModel>(simpleCallback) {});
	}

	/**
	 * The anonymous handler keeps TFWForgetPasswordCapchaResponseModel as the reply type for this
	 * captcha.
	 */
	public void getForgetPasswordCaptcha(final ContextProvider provider, String mobileNumber,
	                                     final SimpleCallback simpleCallback) {
		final SignedRequest signedRequest = new SignedRequest(R.string.url_get_forgetpassword_capcha);
		if (dataManager.isRunning(signedRequest.getUrl())) {
			return;
		}
		signedRequest.putParam("mobilenumber", (Object) StringCipher.encryptString(mobileNumber, AppConfig.SECRET_M));
		signedRequest.putParam("dog_ak", (Object) TFEnvironment.dogAk);
		signedRequest.putParam("dog_sk", (Object) TFEnvironment.dogSk);
		signedRequest.putParam("safeSensitive", (Object) "1");
		if (dataManager.isRunning(signedRequest.getUrl())) {
			return;
		}
		dataManager.post(provider, signedRequest, new LoadingListener(provider.getCurrContext()),
				new NetHandler<TFWForgetPasswordCapchaResponseModel, BaseResponseModel>(simpleCallback) {});
	}

	public void getPartyBaseInfo(final ContextProvider provider, final SimpleCallback simpleCallback) {
		// No parameters beyond those SignedRequest adds itself, so the request names no party
		// explicitly.
		final HttpRequest signedRequest = new SignedRequest(R.string.url_get_party_base_info);
		if (dataManager.isRunning(signedRequest.getUrl())) {
			return;
		}
		dataManager.post(provider, signedRequest, new LoadingListener(provider.getCurrContext()),
				new NetHandler<TFWPartyBaseResponseModel, BaseResponseModel>(simpleCallback) {});
	}

	/**
	 * partyid and keyname go in unencrypted and without safeSensitive. The reply passes through
	 * KickoutNetHandler.
	 */
	public void getPartyHead(final ContextProvider provider, String partyid, String keyname, final SimpleCallback simpleCallback) {
		final SignedRequest signedRequest = new SignedRequest(R.string.url_get_party_head);
		signedRequest.putParam("partyid", (Object) partyid);
		signedRequest.putParam("keyname", (Object) keyname);
		if (dataManager.isRunning(signedRequest.getUrl())) {
			return;
		}
		dataManager.post(provider, signedRequest, new LoadingListener(provider.getCurrContext()),
				new KickoutNetHandler<TFWUserHeadInforResponseModel, BaseResponseModel>(simpleCallback) {});
	}

	/**
	 * Only logout sets isSign, with the value n. It still shows a LoadingListener, so provider
	 * must be non-null.
	 */
	public void logout(final ContextProvider provider, final SimpleCallback simpleCallback) {
		final SignedRequest signedRequest = new SignedRequest(R.string.url_logout);
		signedRequest.putParam("isSign", (Object) "n");
		if (dataManager.isRunning(signedRequest.getUrl())) {
			return;
		}
		dataManager.post(provider, signedRequest, new LoadingListener(provider.getCurrContext()),
				new NetHandler<BaseResponseModel, BaseResponseModel>(simpleCallback));
	}

	/**
	 * toemail and type are sent as given. The reply passes through KickoutNetHandler with a
	 * loading indicator.
	 */
	public void sendBindingEmail(final ContextProvider provider, String toemail, String type, final SimpleCallback simpleCallback) {
		final SignedRequest signedRequest = new SignedRequest(R.string.url_send_binding_email);
		signedRequest.putParam("toemail", (Object) toemail);
		signedRequest.putParam("type", (Object) type);
		if (dataManager.isRunning(signedRequest.getUrl())) {
			return;
		}
		dataManager.post(provider, signedRequest, new LoadingListener(provider.getCurrContext()),
				new KickoutNetHandler<BaseResponseModel, BaseResponseModel>(simpleCallback));
	}

	/**
	 * The same path string serves as both the part name and the file path given to putFile.
	 */
	public void uploadHead(final String path, String kind, final UploadCallback<BaseResponseModel, String> callback) {
		final SignedRequest request = new SignedRequest(R.string.url_upload_head);
		if (dataManager.isRunning(request.getUrl())) {
			return;
		}
		request.putParam("kind", (Object) kind);
		try {
			request.putFile(path, path, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		UploadManager.getInstance().registerHandler(new ResponseHandler<BaseResponseModel, String>(request, callback) {
		});
		UploadManager.getInstance().execute(request);
	}

}
