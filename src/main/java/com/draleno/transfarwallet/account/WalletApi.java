/*
 * Wraps the wallet's back-end endpoints behind one shared instance. Each request method builds a
 * SignedRequest2 from a string-resource URL, fills its form parameters and hands it to the
 * application's CachedRequestManager, so results reach the caller only through the supplied
 * callback. Session values such as party id, account number and mobile number are read from
 * UserPrefs, and sensitive fields such as mobile, card and certificate numbers are passed through
 * StringCipher with AppConfig.SECRET_M. Most methods first ask the manager whether a request with
 * the same tag is still in flight and return silently if so, in which case the callback is not
 * invoked. Loading feedback is chosen per call: a LoadingListener on the provider's current
 * context, a LoadingViewCallback around a layout view, a caller-supplied RequestCallback, or none.
 */
package com.draleno.transfarwallet.account;

import android.text.TextUtils;

import com.draleno.android.lazy.net.http.cache.HttpCacheLoadType;
import com.draleno.android.lazy.net.http.core.HttpRequest;
import com.draleno.android.net.request.CachedRequestManager;
import com.draleno.android.net.request.ContextProvider;
import com.draleno.android.net.request.RequestCallback;
import com.draleno.android.common.net.request.upload.UploadCallback;
import com.draleno.android.common.net.request.upload.UploadManager;
import com.draleno.android.utils.StaticPrefs;
import com.draleno.transfarwallet.R;
import com.draleno.transfarwallet.common.TFWAccountInforCofing;
import com.draleno.transfarwallet.common.application.WalletApplication;
import com.draleno.transfarwallet.model.response.CertificateExpiredResModel;
import com.draleno.transfarwallet.model.response.IdCardMobilResModel;
import com.draleno.transfarwallet.model.response.TFWAccountBalanceResponseModel;
import com.draleno.transfarwallet.model.response.TFWAccountCheckResponseModel;
import com.draleno.transfarwallet.model.response.TFWAccountInofrResponseModel;
import com.draleno.transfarwallet.model.response.TFWAccountValidateInfoResponseModel;
import com.draleno.transfarwallet.model.response.TFWAddressJobResModel;
import com.draleno.transfarwallet.model.response.TFWAddressResModel;
import com.draleno.transfarwallet.model.response.TFWApplyCertResponseModel;
import com.draleno.transfarwallet.model.response.TFWAvaiableAmountResponseModel;
import com.draleno.transfarwallet.model.response.TFWBankCardAuthConfirmResponseModel;
import com.draleno.transfarwallet.model.response.TFWBankCardAuthResponseModel;
import com.draleno.transfarwallet.model.response.TFWBankCardBindResponseModel;
import com.draleno.transfarwallet.model.response.TFWBankCardBranchResponseModel;
import com.draleno.transfarwallet.model.response.TFWBankInfoResponseModel;
import com.draleno.transfarwallet.model.response.TFWBankRouterResponseMode;
import com.draleno.transfarwallet.model.response.TFWBannerInfoResponseModel;
import com.draleno.transfarwallet.model.response.TFWBillListResponseModel;
import com.draleno.transfarwallet.model.response.TFWBusinessCashResponseModel;
import com.draleno.transfarwallet.model.response.TFWBusinessWhiteResponseModel;
import com.draleno.transfarwallet.model.response.TFWCashResultResponseModel;
import com.draleno.transfarwallet.model.response.TFWCheckIsHolidayResponseModel;
import com.draleno.transfarwallet.model.response.TFWConsumerCouponInfoResponseModel;
import com.draleno.transfarwallet.model.response.TFWDecrytKeyResponseModel;
import com.draleno.transfarwallet.model.response.TFWECardRecordResponseModel;
import com.draleno.transfarwallet.model.response.TFWECardResponseModel;
import com.draleno.transfarwallet.model.response.TFWFashionableDetailListResponseModel;
import com.draleno.transfarwallet.model.response.TFWFashionableRawOrderResponseModel;
import com.draleno.transfarwallet.model.response.TFWFeeResponseModel;
import com.draleno.transfarwallet.model.response.TFWFinanceAXDResponseModel;
import com.draleno.transfarwallet.model.response.TFWFinanceInfoResponseModel;
import com.draleno.transfarwallet.model.response.TFWGetAppProtocolResponseModel;
import com.draleno.transfarwallet.model.response.TFWHomeInfoResponseModel;
import com.draleno.transfarwallet.model.response.TFWHomeIsWhitePartyResponseModel;
import com.draleno.transfarwallet.model.response.TFWIdentityValidLimitResponseModel;
import com.draleno.transfarwallet.model.response.TFWLoginAppResponseModel;
import com.draleno.transfarwallet.model.response.TFWMakeQrcodeResponseModel;
import com.draleno.transfarwallet.model.response.TFWMealAmountResponseModel;
import com.draleno.transfarwallet.model.response.TFWMealOrderResponseModel;
import com.draleno.transfarwallet.model.response.TFWMealRechargeAmountResponseModel;
import com.draleno.transfarwallet.model.response.TFWNeedCertCodeResponseModel;
import com.draleno.transfarwallet.model.response.TFWPartyAccountInfoResponseModel;
import com.draleno.transfarwallet.model.response.TFWPartyAccountParamResponseModel;
import com.draleno.transfarwallet.model.response.TFWPartyInforResponseModel;
import com.draleno.transfarwallet.model.response.TFWPartyLevelLimitDetailInfoResponseModel;
import com.draleno.transfarwallet.model.response.TFWPartyLevelResponseModel;
import com.draleno.transfarwallet.model.response.TFWPayBankResponseModel;
import com.draleno.transfarwallet.model.response.TFWPayWayResponseModel;
import com.draleno.transfarwallet.model.response.TFWPayerLimitConfigInfoModel;
import com.draleno.transfarwallet.model.response.TFWQRResponseModel;
import com.draleno.transfarwallet.model.response.TFWQrCodePayResponseModel;
import com.draleno.transfarwallet.model.response.TFWQrCodePayResultResponseModel;
import com.draleno.transfarwallet.model.response.TFWQueryUserCertResponseModel;
import com.draleno.transfarwallet.model.response.TFWQueryUserFingerprintModel;
import com.draleno.transfarwallet.model.response.TFWRechargeMobileOrderResponseModel;
import com.draleno.transfarwallet.model.response.TFWRechargeMobileResponseModel;
import com.draleno.transfarwallet.model.response.TFWRechargeOrdercResponseModel;
import com.draleno.transfarwallet.model.response.TFWRechargeRecordListResponseModel;
import com.draleno.transfarwallet.model.response.TFWRechargeResultResponseModel;
import com.draleno.transfarwallet.model.response.TFWRechargeWithoutCertcodeResponseModel;
import com.draleno.transfarwallet.model.response.TFWScanPayCarListResponseModel;
import com.draleno.transfarwallet.model.response.TFWScanPayResponseModel;
import com.draleno.transfarwallet.model.response.TFWStringResponseModel;
import com.draleno.transfarwallet.model.response.TFWVersionMsgResponseModel;
import com.draleno.transfarwallet.model.response.TFWWithdrawChannelRoutingResponseModel;
import com.obrenor.raapi.implement.ClientForAndroid;
import com.bradeno.library.net.BaseResponseModel;
import com.bradeno.library.net.ResponseCallback;
import com.bradeno.library.net.ResponseHandler;
import com.bradeno.library.net.ResponseHandler2;
import com.bradeno.library.net.SimpleCallback;
import com.bradeno.library.statusbar.StringCipher;
import com.bradeno.library.view.LayoutLoadingView;
import com.bradeno.wallet.library.common.config.TFEnvironment;
import com.bradeno.wallet.library.h5.KickoutNetCallback;
import com.bradeno.wallet.library.h5.KickoutNetHandler;
import com.bradeno.wallet.library.loading.AppConfig;
import com.bradeno.wallet.library.loading.LoadingListener;
import com.bradeno.wallet.library.loading.LoadingViewCallback;
import com.bradeno.wallet.library.model.ChannelInfo;
import com.bradeno.wallet.library.model.entity.CreditCardResponesModel;
import com.bradeno.wallet.library.model.entity.CreditPayerLimitConfigRespoenModel;
import com.bradeno.wallet.library.model.entity.CreditRecordResponesModel;
import com.bradeno.wallet.library.model.entity.TFWCashRecordResponseModel;
import com.bradeno.wallet.library.model.entity.TFWCreditCardResponesmodel;
import com.bradeno.wallet.library.common.BalanceMasker;
import com.bradeno.wallet.library.common.EncodeUtil;
import com.bradeno.wallet.library.common.UserPrefs;

/**
 * Stateless apart from the shared request manager: every method is fire-and-forget, returns void,
 * and reports success or error only through the handler that wraps the caller's callback.
 */
public class WalletApi {

    /**
     * Created eagerly when the class is initialised, so the constructor runs on first use of
     * WalletApi and WalletApplication.instance() must already be set up by then.
     */
    private static final WalletApi INSTANCE = new WalletApi();

    /**
     * Request manager taken from the application once in the constructor and shared by every
     * instance method; it does both the in-flight tag lookups and the actual posting.
     */
    private CachedRequestManager httpDataManager;
    /**
     * 60 * 24 * 7 = 10080, which is seven days if postWithExpiry reads the value in minutes; only
     * queryAccountInfoWithView passes it.
     */
    private static final long CACHE_TIME_MINUTES = 60 * 24 * 7;

    /**
     * Private so that INSTANCE stays the only object; it binds to whatever manager the application
     * holds at that moment and never refreshes the reference.
     */
    private WalletApi() {
        httpDataManager = WalletApplication.instance().getHttpDataManager();
    }

    /**
     * Returns the eagerly built singleton; there is no lazy creation and no synchronisation is
     * needed because class initialisation already publishes it.
     */
    public static WalletApi getInstance() {
        return INSTANCE;
    }

    /**
     * Posts the message type to the send-message endpoint with a blocking loading indicator; the
     * response body is parsed only as a BaseResponseModel, so the caller learns success or failure
     * but gets no extra data.
     */
    public void sendMessage(ContextProvider statEventProvider,
                            SimpleCallback callback,
                            String messageType) {
        SignedRequest2 request = new SignedRequest2(R.string.url_send_message);
        // A request whose tag is already in flight is dropped here and the method returns without
        // calling back, so a caller waiting on the callback gets nothing for the repeated call.
        // The same guard recurs through most methods below.
        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }
        request.putParam("type", messageType);
        // LoadingListener is built from statEventProvider.getCurrContext(), so the provider must
        // be non-null here. The trailing empty braces create an anonymous subclass of the handler,
        // which records its type arguments in the class's generic superclass where reflection can
        // read them; a plain new instance would carry no such record.
        httpDataManager.post(statEventProvider, request, new LoadingListener(statEventProvider.getCurrContext()),
                new KickoutNetHandler<BaseResponseModel, BaseResponseModel>(callback) {
                });
    }


    /**
     * 查询账户余额
     */
    public void queryAccountBalance(ContextProvider statEventProvider, SimpleCallback callback) {
        // Balance lookup for the logged-in account, built only from values stored in UserPrefs;
        // the caller passes nothing but the provider and callback.
        SignedRequest2 request = new SignedRequest2(R.string.url_query_account_balance);
        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }
        // The party id is sent only when UserPrefs has a non-empty one; with no id stored the
        // request goes out with the account number alone.
        if (!TextUtils.isEmpty(UserPrefs.getPartyId())) {
            request.putParam("partyid", UserPrefs.getPartyId());
        }
        request.putParam("accountnumber", UserPrefs.getAccountNumber());
        // No loading listener is passed, so the balance refresh runs without any progress UI.
        httpDataManager.post(statEventProvider, request, null, new KickoutNetHandler<TFWAccountBalanceResponseModel, BaseResponseModel>(callback) {
        });
    }


    /**
     * 关闭用户指纹支付
     *
     * @param userFingerId      用户指纹id
     */
    public void closeUserFingerprint(ContextProvider statEventProvider, String userFingerId, SimpleCallback callback) {
        // Turns off fingerprint payment for the given fingerprint id; the id is encrypted before
        // it leaves the device, and no loading indicator is shown.
        SignedRequest2 request = new SignedRequest2(R.string.url_closeUserFingerprint);
        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }
        // Unlike queryUserFingerprint, the encrypted value is put without a null check, so
        // whatever encryptWithFixedIv returns is sent as is.
        request.putParam("userfingerid", EncodeUtil.encryptWithFixedIv(userFingerId));

        httpDataManager.post(statEventProvider, request, null, new KickoutNetHandler<BaseResponseModel, BaseResponseModel>(callback) {
        });
    }


    /**
     * 意见反馈
     *
     * @param suggestion        建议意见
     */
    public void feedback(ContextProvider statEventProvider, String suggestion, SimpleCallback callback) {
        // Submits free-text feedback together with the user's stored mobile number, encrypted with
        // SECRET_M; the suggestion text itself goes in plain.
        SignedRequest2 request = new SignedRequest2(R.string.url_feedback);
        // The mobile number comes from UserPrefs rather than from the caller, so feedback is tied
        // to the logged-in user.
        request.putParam("mobilenumber", StringCipher.encryptString(UserPrefs.getMobileNumber(), AppConfig.SECRET_M));
        request.putParam("suggestion", suggestion);
        // The in-flight check runs after both params are built, so the encryption work is already
        // done even when the call is then dropped.
        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }
        // Uses ResponseHandler2 instead of KickoutNetHandler; both are parameterised with a
        // success model first and an error model second.
        httpDataManager.post(statEventProvider, request, new LoadingListener(statEventProvider.getCurrContext()),
                new ResponseHandler2<BaseResponseModel, BaseResponseModel>(callback) {
                });
    }


    /**
     * Fetches account information for the given usetype with a blocking loading indicator and no
     * cache; queryAccountInfoWithView hits the same endpoint with cache support.
     */
    public void queryAccountInfo(ContextProvider statEventProvider, String usetype, SimpleCallback callback) {
        SignedRequest2 request = new SignedRequest2(R.string.url_query_account_infor);
        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }
        request.putParam("usetype", usetype);

        httpDataManager.post(statEventProvider, request, new LoadingListener(statEventProvider.getCurrContext()), new KickoutNetHandler<TFWAccountInofrResponseModel, BaseResponseModel>(callback) {
        });
    }

    /**
     * Parameterless finance-info query; the request is held as the HttpRequest base type because
     * no params are added, only the tag lookup and post are needed.
     */
    public void getFinanceInfo(ContextProvider statEventProvider, SimpleCallback callback) {
        HttpRequest request = new SignedRequest2(R.string.url_get_finance_info);
        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }

        httpDataManager.post(statEventProvider, request, null, new KickoutNetHandler<TFWFinanceInfoResponseModel, BaseResponseModel>(callback) {
        });
    }


    /**
     * 短信验证
     *
     * @param mobileNumber      移动电话
     * @param type              验证短信接受类型
     * @param identifyCode      验证码
     */
    public void validateSmsIdentify(ContextProvider statEventProvider, String mobileNumber, String type, String identifyCode, SimpleCallback callback) {
        // Checks an SMS code against the mobile number and message type; the number is encrypted,
        // while type and code go in plain.
        SignedRequest2 request = new SignedRequest2(R.string.url_validate_sms_identify);
        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }
        // Encrypted with the same SECRET_M key as every other mobile number in this class, so the
        // server side decrypts all of them with one key.
        request.putParam("mobilenumber", StringCipher.encryptString(mobileNumber, AppConfig.SECRET_M));
        request.putParam("type", type);
        request.putParam("identifycode", identifyCode);
        httpDataManager.post(statEventProvider, request, new LoadingListener(statEventProvider.getCurrContext()),
                new KickoutNetHandler<BaseResponseModel, BaseResponseModel>(callback) {
                });
    }

    /**
     * 首页 轮播图
     */
    public void getBannerInfo(ContextProvider statEventProvider, String userscene, SimpleCallback callback) {
        // Banner carousel query for a screen identified by userscene, with the user's party id
        // added when one is stored.
        SignedRequest2 request = new SignedRequest2(R.string.url_get_banner_info);
        request.putParam("userscene", userscene);
        if (!TextUtils.isEmpty(UserPrefs.getPartyId())) {
            request.putParam("partyid", UserPrefs.getPartyId());
        }

        // Only the exact scene string "MBANM" gets request code 10001; the equals call is made on
        // the literal, so a null userscene simply skips this branch instead of throwing.
        if ("MBANM".equals(userscene)) {
            request.setRequestCode(10001);
        }

        // The scene, party id and request code are all set before this check, which is placed
        // after them rather than first as in most methods.
        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }
        httpDataManager.post(statEventProvider, request, null, new KickoutNetHandler<TFWBannerInfoResponseModel, BaseResponseModel>(callback) {
        });
    }


    /**
     * 查询时尚计划订单
     */
    public void queryFashionableRawOrder(ContextProvider statEventProvider, String businessNumber, String type, SimpleCallback callback) {
        // Looks up a raw order by business number and type; errors and results come back through
        // ResponseHandler2 typed with TFWFashionableRawOrderResponseModel.
        SignedRequest2 request = new SignedRequest2(R.string.url_query_fashionable_raw_order);
        request.putParam("businessnumber", businessNumber);
        request.putParam("type", type);
        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }
        httpDataManager.post(statEventProvider, request, null,
                new ResponseHandler2<TFWFashionableRawOrderResponseModel, BaseResponseModel>(callback) {
                });
    }

    /**
     * 获取付款码可支持支付方式
     */
    public void getPayCodePayWay(ContextProvider statEventProvider, String transactiontype, SimpleCallback callback) {
        // Asks which payment methods a payment code supports for the given transaction type.
        SignedRequest2 request = new SignedRequest2(R.string.url_get_paycode_payway);
        request.putParam("transactiontype", transactiontype);

        // Posts with a null provider and no loading listener, and there is no in-flight check, so
        // repeated calls each send a request.
        httpDataManager.post(null, request, null, new KickoutNetHandler<TFWPayWayResponseModel, BaseResponseModel>(callback) {
        });
    }

    /**
     * 获取所有充值的手机产品列表
     */
    public void getRechargeMobileProductList(ContextProvider statEventProvider, String mobile, SimpleCallback callback) {
        // Loads the list of top-up products for a mobile number, which is encrypted before
        // sending; there is no in-flight guard, so each call posts.
        SignedRequest2 request = new SignedRequest2(R.string.url_recharge_mobile_get_product_list);

        request.putParam("mobile", StringCipher.encryptString(mobile, AppConfig.SECRET_M));
        httpDataManager.post(statEventProvider, request, null, new ResponseHandler2<TFWRechargeMobileResponseModel, BaseResponseModel>(callback) {
        });
    }

    /**
     * 二维码多笔加密
     */
    public void multipleEncrypt(ContextProvider statEventProvider, String count, SimpleCallback callback) {
        // Requests a batch of QR payloads; count is passed as a string exactly as the caller gives
        // it.
        SignedRequest2 request = new SignedRequest2(R.string.url_multiple_encrypt);
        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }

        request.putParam("count", count);
        // Like getPayCodePayWay, posts with a null provider and no loading UI, so the caller's
        // provider has no effect on this request.
        httpDataManager.post(null, request, null, new KickoutNetHandler<TFWQRResponseModel, BaseResponseModel>(callback) {
        });
    }


    /**
     * Queries the stored user certificate for the current party.
     */
    public void queryUserCert(ContextProvider statEventProvider, SimpleCallback callback) {
        SignedRequest2 request = new SignedRequest2(R.string.url_query_user_cert);
        // A null party id is replaced by "", so the partyid key is always present; an empty id is
        // sent as empty as well.
        request.putParam("partyid", UserPrefs.getPartyId() == null ? "" : UserPrefs.getPartyId());
        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }
        httpDataManager.post(statEventProvider, request, null, new KickoutNetHandler<TFWQueryUserCertResponseModel, BaseResponseModel>(callback) {
        });
    }


    /**
     * Resolves bank details from a bank-account certificate code; the code is sent unencrypted.
     */
    public void queryBankByCertCode(ContextProvider statEventProvider, String certCode, SimpleCallback callback) {
        SignedRequest2 request = new SignedRequest2(R.string.url_query_bank_by_cert_code);
        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }
        request.putParam("bankaccountcertcode", certCode);
        httpDataManager.post(statEventProvider, request, null, new ResponseHandler2<TFWPayBankResponseModel, BaseResponseModel>(callback) {
        });
    }

    /**
     * 查询生活费可充值金额
     */
    public void selectAvailableAmount(ContextProvider statEventProvider, SimpleCallback callback) {
        // Queries how much can still be topped up for the allowance balance.
        SignedRequest2 request = new SignedRequest2(R.string.url_select_avaiable_amount);
        // The timestamp key is always sent with an empty value; addAllowanceRecharge does the
        // same.
        request.putParam("timestamp", "");

        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }
        httpDataManager.post(statEventProvider, request, new LoadingListener(statEventProvider.getCurrContext()),
                new ResponseHandler2<TFWMealRechargeAmountResponseModel, BaseResponseModel>(callback) {
                });
    }


    /**
     * 查询用户指纹
     */
    public void queryUserFingerprint(ContextProvider statEventProvider, String userFingerId, SimpleCallback callback) {
        // Asks whether a fingerprint id is registered for payment; the id is encrypted before
        // sending.
        SignedRequest2 request = new SignedRequest2(R.string.url_queryUserFingerprint);
        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }

        // If encryption yields null the userfingerid key is left out entirely rather than sent
        // empty, so the server sees a request with no fingerprint field.
        String encryptWithFixedIv = EncodeUtil.encryptWithFixedIv(userFingerId);
        if (encryptWithFixedIv != null) {
            request.putParam("userfingerid", encryptWithFixedIv);
        }

        httpDataManager.post(statEventProvider, request, null, new KickoutNetHandler<TFWQueryUserFingerprintModel, BaseResponseModel>(callback) {
        });
    }

    /**
     * 充值结果查询
     */
    public void queryRechargeResult(ContextProvider statEventProvider, String businessNumber, SimpleCallback callback) {
        // Polls the result of a top-up identified by its business number; each poll is dropped
        // while the previous one with the same tag is still running.
        SignedRequest2 request = new SignedRequest2(R.string.url_recharge_result);
        request.putParam("businessnumber", businessNumber);
        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }
        httpDataManager.post(statEventProvider, request, null, new ResponseHandler2<TFWRechargeResultResponseModel, BaseResponseModel>(callback) {
        });
    }


    /**
     * 解绑银行卡
     */
    public void unbindBankCard(ContextProvider statEventProvider, String bankCardUuid, String tradePassword, SimpleCallback callback) {
        // Unbinds a bank card identified by its uuid after the trade password check on the server
        // side.
        SignedRequest2 request = new SignedRequest2(R.string.url_unbind_bank_card);
        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }
        request.putParam("bankcarduuid", bankCardUuid);
        // The trade password is sent as received; any hashing or encryption must already have been
        // applied by the caller.
        request.putParam("tradepwd", tradePassword);

        httpDataManager.post(statEventProvider, request, new LoadingListener(statEventProvider.getCurrContext()), new KickoutNetHandler<BaseResponseModel, BaseResponseModel>(callback) {
        });
    }

    /**
     * Fetches a single saved credit card by uuid; the response model is the same
     * CreditCardResponesModel used by selectCreditCardList.
     */
    public void selectCreditCard(ContextProvider statEventProvider, String uuid, SimpleCallback callback) {
        SignedRequest2 request = new SignedRequest2(R.string.url_select_creidt_card);
        request.putParam("uuid", uuid);
        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }
        httpDataManager.post(statEventProvider, request, null, new ResponseHandler2<CreditCardResponesModel, BaseResponseModel>(callback) {
        });
    }


    /**
     * Posts a skip choice for the password prompt of the given type, with a blocking loading
     * indicator.
     */
    public void skipPasswordTip(ContextProvider statEventProvider, String type, SimpleCallback callback) {
        SignedRequest2 request = new SignedRequest2(R.string.url_skip_password_tip);
        request.putParam("type", type);
        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }
        httpDataManager.post(statEventProvider, request, new LoadingListener(statEventProvider.getCurrContext()),
                new KickoutNetHandler<BaseResponseModel, BaseResponseModel>(callback) {
                });
    }


    /**
     * Looks up an account by keywords; the keywords are encrypted with SECRET_M because they may
     * carry a phone number or similar identifier.
     */
    public void checkBradenoAccount(ContextProvider statEventProvider, String keywords, SimpleCallback callback) {
        SignedRequest2 request = new SignedRequest2(R.string.url_bradeno_accountCheck);
        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }

        request.putParam("keywords", StringCipher.encryptString(keywords, AppConfig.SECRET_M));
        httpDataManager.post(statEventProvider, request, null, new KickoutNetHandler<TFWAccountCheckResponseModel, BaseResponseModel>(callback) {
        });
    }


    /**
     * Updates the user's career field; there is no in-flight guard here, so a double tap sends two
     * updates.
     */
    public void updateJob(ContextProvider statEventProvider, String career, SimpleCallback callback) {
        SignedRequest2 request = new SignedRequest2(R.string.url_update_job);
        request.putParam("career", career);
        httpDataManager.post(statEventProvider, request, new LoadingListener(statEventProvider.getCurrContext()),
                new KickoutNetHandler<BaseResponseModel, BaseResponseModel>(callback) {
                });
    }


    /**
     * 查询交易明细
     */
    public void queryBillDetail(ContextProvider statEventProvider, String businessnumber, SimpleCallback callback) {
        // Fetches the detail of one transaction by reusing the paged bill endpoint with a page of
        // a single record.
        SignedRequest2 request = new SignedRequest2(R.string.url_bill_detail);

        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }
        // pageSize "1" with skipCount "0" asks for the first matching row only, so the business
        // number filter is expected to narrow the result to that one record.
        request.putParam("pageSize", "1");
        request.putParam("partyid", UserPrefs.getPartyId());
        request.putParam("skipCount", "0");
        request.putParam("businessnumber", businessnumber);

        httpDataManager.post(statEventProvider, request, null, new KickoutNetHandler<TFWCashRecordResponseModel, BaseResponseModel>(callback) {
        });

    }


    /**
     * Account-info query that can serve a cached copy first: with a layout view it shows loading
     * state in that view and reads the cache before refreshing from the network; without one it
     * goes straight to the network.
     */
    public void queryAccountInfoWithView(ContextProvider statEventProvider, LayoutLoadingView layoutLoadingView, String usetype, ResponseCallback callback) {

        SignedRequest2 request = new SignedRequest2(R.string.url_query_account_infor);
        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }
        request.putParam("usetype", usetype);
        // Default path when no view is given: skip the cache but still write the fresh response
        // into it, so a later call with a view has something to show.
        HttpCacheLoadType loadType = HttpCacheLoadType.NOT_USE_CACHE_UPDATE_CACHE;
        LoadingViewCallback loadingViewCallback = null;
        // A non-null view switches to cache-then-network and wraps the view in a
        // LoadingViewCallback that drives its loading states.
        if (layoutLoadingView != null) {
            loadType = HttpCacheLoadType.USE_CACHE_AND_NET_UPDATE_CHCHE;
            loadingViewCallback = new LoadingViewCallback(layoutLoadingView);
        }
        // Uses postWithExpiry, KickoutNetCallback and a ResponseCallback instead of post,
        // KickoutNetHandler and SimpleCallback, so the callback type differs from the sibling
        // queryAccountInfo.
        httpDataManager.postWithExpiry(statEventProvider, request, loadingViewCallback,
                new KickoutNetCallback<TFWAccountInofrResponseModel, BaseResponseModel>(callback) {
                }, loadType, CACHE_TIME_MINUTES);
    }

    /**
     * Lists the detail rows for a business number and type, pairing with queryFashionableRawOrder
     * on the same keys.
     */
    public void queryFashionableDetailList(ContextProvider statEventProvider, String businessNumber, String type, SimpleCallback callback) {
        SignedRequest2 request = new SignedRequest2(R.string.url_query_fashionable_detail_list);
        request.putParam("businessnumber", businessNumber);
        request.putParam("type", type);
        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }

        httpDataManager.post(statEventProvider, request, null,
                new ResponseHandler2<TFWFashionableDetailListResponseModel, BaseResponseModel>(callback) {
                });
    }

    /**
     * 获取验证码
     */
    public void getSmsIdentify(ContextProvider statEventProvider, String mobileNumber, String type, SimpleCallback callback) {
        // Requests an SMS code for the given mobile number and type with no loading indicator;
        // getSmsCode adds captcha and login-aware routing on top of this.
        SignedRequest2 request = new SignedRequest2(R.string.url_get_sms_identify);
        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }
        request.putParam("mobilenumber", StringCipher.encryptString(mobileNumber, AppConfig.SECRET_M));
        request.putParam("type", type);
        httpDataManager.post(statEventProvider, request, null, new KickoutNetHandler<BaseResponseModel, BaseResponseModel>(callback) {
        });
    }

    /**
     * Asks whether a top-up of the given amount through the named channel needs a certificate
     * code; the amount goes as an unparsed string.
     */
    public void checkRechargeNeedCertCode(ContextProvider statEventProvider, String transactionAmount, String channelname, SimpleCallback callback) {
        SignedRequest2 request = new SignedRequest2(R.string.url_recharge_is_need_certcode);
        request.putParam("transactionamount", transactionAmount);
        request.putParam("channelname", channelname);

        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }
        httpDataManager.post(statEventProvider, request, null, new ResponseHandler2<TFWNeedCertCodeResponseModel, BaseResponseModel>(callback) {
        });
    }


    /**
     * 解密
     */
    public void decryptKey(ContextProvider statEventProvider, String operationCode, String key, SimpleCallback callback) {
        // Sends an operation code and key to the server for decryption and returns the result in
        // TFWDecrytKeyResponseModel.
        SignedRequest2 request = new SignedRequest2(R.string.url_decrypt_key);
        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }

        request.putParam("operationcode", operationCode);
        request.putParam("key", key);

        httpDataManager.post(statEventProvider, request, null, new KickoutNetHandler<TFWDecrytKeyResponseModel, BaseResponseModel>(callback) {
        });

    }


    /**
     * 打开用户指纹支付
     */
    public void openUserFingerprint(ContextProvider statEventProvider, String userFingerId, String tradePassword, SimpleCallback callback) {
        // Enables fingerprint payment for a fingerprint id, confirmed by the trade password; this
        // is the pair of closeUserFingerprint.
        SignedRequest2 request = new SignedRequest2(R.string.url_openUserFingerprint);

        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }

        // Encrypted with the fixed-IV helper used by the other fingerprint calls, so the same id
        // always produces the same ciphertext for the server to match.
        request.putParam("userfingerid", EncodeUtil.encryptWithFixedIv(userFingerId));
        request.putParam("tradepwd", tradePassword);
        httpDataManager.post(statEventProvider, request, null, new KickoutNetHandler<BaseResponseModel, BaseResponseModel>(callback) {
        });
    }


    /**
     * 获取信用卡付款设置
     */
    public void queryPayerLimitConfig(ContextProvider contextProvider, String transactiontype, String businesstype, SimpleCallback callback) {
        // Reads payer limit settings for a transaction and business type; note the parameter is
        // named contextProvider here but plays the same role as statEventProvider elsewhere.
        SignedRequest2 request = new SignedRequest2(R.string.url_Payer_Limit_Config);
        request.putParam("transactiontype", transactiontype);
        request.putParam("businesstype", businesstype);
        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }
        httpDataManager.post(contextProvider, request, null, new ResponseHandler2<CreditPayerLimitConfigRespoenModel, BaseResponseModel>(callback) {
        });
    }

    /**
     * 充值
     */
    public void recharge(ContextProvider statEventProvider, String cardNum, String password, SimpleCallback callback) {
        // Card-based top-up: posts a card number and its password with a blocking loading
        // indicator. The seven-argument recharge further down is a separate SMS confirmation call
        // that shares this name.
        SignedRequest2 request = new SignedRequest2(R.string.url_recharge);
        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }
        request.putParam("cardnum", cardNum);
        request.putParam("password", password);
        // The card type is fixed at "02"; getRechargeRemainBalance, findUserConsumeCard and
        // queryConsumeCardDetail send the same value.
        request.putParam("cardtype", "02");
        httpDataManager.post(statEventProvider, request, new LoadingListener(statEventProvider.getCurrContext()),
                new ResponseHandler2<BaseResponseModel, BaseResponseModel>(callback) {
                });
    }


    /**
     * 是否有新版本
     */
    public void upgradeVersion(ContextProvider statEventProvider, SimpleCallback callback) {
        // Version check that sends a fixed set of product, device, role and OS codes plus the
        // build code, and parses the reply as TFWVersionMsgResponseModel.
        SignedRequest2 request = new SignedRequest2(R.string.url_upgrade_version);
        request.putParam("product", "10");
        request.putParam("device", "01");
        request.putParam("role", "07");
        // The build code is a constant int turned into its decimal string, so it has to be changed
        // here when the app's build code changes.
        request.putParam("code", String.valueOf(2021120901));
        request.putParam("os", "01");
        request.putParam("callback", "json");
        // The only call here that uses GET, and the only one that tolerates a null provider: the
        // loading listener is built just when a provider is present. There is no in-flight guard.
        httpDataManager.get(statEventProvider, request, statEventProvider == null ? null : new LoadingListener(statEventProvider.getCurrContext()),
                new KickoutNetHandler<TFWVersionMsgResponseModel, BaseResponseModel>(callback) {
                });
    }


    /**
     * 获取用户信息
     */
    public void getPartyInfo(ContextProvider statEventProvider, String partyid, SimpleCallback callback) {
        // Fetches party info for an explicit party id rather than the stored one; no in-flight
        // guard and no loading UI.
        SignedRequest2 request = new SignedRequest2(R.string.url_get_partyinfo);
        request.putParam("partyid", partyid);
        httpDataManager.post(statEventProvider, request, null, new KickoutNetHandler<TFWPartyInforResponseModel, BaseResponseModel>(callback) {
        });
    }


    /**
     * Lists the user's saved credit cards; the dog_ak and dog_sk values from TFEnvironment are
     * added as ordinary form params.
     */
    public void selectCreditCardList(final ContextProvider statEventProvider, SimpleCallback callback) {
        SignedRequest2 request = new SignedRequest2(R.string.url_select_creidt_card_list);
        // These two keys are put before the in-flight check, like the other params of this method.
        request.putParam("dog_ak", TFEnvironment.dogAk);
        request.putParam("dog_sk", TFEnvironment.dogSk);
        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }
        httpDataManager.post(statEventProvider, request, null, new ResponseHandler2<CreditCardResponesModel, BaseResponseModel>(callback) {
        });
    }


    /**
     * Places a mobile top-up order for a product, with the target mobile encrypted and the stored
     * party id attached; every call posts because there is no guard.
     */
    public void rechargeMobileChargeOrder(ContextProvider statEventProvider, String productid, String mobile, SimpleCallback callback) {
        SignedRequest2 request = new SignedRequest2(R.string.url_recharge_mobile_charge_order);
        request.putParam("productid", productid);
        request.putParam("mobile", StringCipher.encryptString(mobile, AppConfig.SECRET_M));
        request.putParam("partyid", UserPrefs.getPartyId());

        httpDataManager.post(statEventProvider, request, null,
                new ResponseHandler2<TFWRechargeMobileOrderResponseModel, BaseResponseModel>(callback) {
                });
    }


    /**
     * 获取短信验证码,支持登录和未登录
     */
    public void getSmsCode(ContextProvider statEventProvider, String type, String mobile, String captcha, SimpleCallback callback) {
        // The endpoint depends on the login state at call time: a logged-in user hits the
        // logged-in SMS URL, anyone else the unlogged one, so the same call works before and after
        // login.
        SignedRequest2 request = new SignedRequest2(TFWAccountInforCofing.isLogin() ? R.string.url_get_sms_code : R.string.url_get_unlogin_sms_code);
        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }
        request.putParam("type", type);
        request.putParam("mobilenumber", StringCipher.encryptString(mobile, AppConfig.SECRET_M));
        request.putParam("captcha", captcha);
        request.putParam("dog_ak", TFEnvironment.dogAk);
        request.putParam("dog_sk", TFEnvironment.dogSk);
        // safeSensitive "1" is added on this and the other captcha, register and login calls
        // alongside the dog_ak and dog_sk params.
        request.putParam("safeSensitive", "1");
        httpDataManager.post(statEventProvider, request, new LoadingListener(statEventProvider.getCurrContext()),
                new KickoutNetHandler<BaseResponseModel, BaseResponseModel>(callback) {
                });
    }


    /**
     * 财务安证单
     */
    public void getFinanceAxd(ContextProvider statEventProvider, SimpleCallback callback) {
        // Parameterless query returning TFWFinanceAXDResponseModel, shown without loading UI.
        HttpRequest request = new SignedRequest2(R.string.url_get_finance_axd);
        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }

        httpDataManager.post(statEventProvider, request, null, new KickoutNetHandler<TFWFinanceAXDResponseModel, BaseResponseModel>(callback) {
        });
    }

    /**
     * 查询生活费充值订单
     */
    public void selectAllowanceRechargeOrder(ContextProvider statEventProvider, String startrow, String pagesize, SimpleCallback callback) {
        // Pages through allowance top-up orders using startrow and pagesize as given by the
        // caller; the stored party id is added when present.
        SignedRequest2 request = new SignedRequest2(R.string.url_select_allowance_recharge_order);
        request.putParam("startrow", startrow);
        request.putParam("pagesize", pagesize);
        if (!TextUtils.isEmpty(UserPrefs.getPartyId())) {
            request.putParam("partyid", UserPrefs.getPartyId());
        }

        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }
        httpDataManager.post(statEventProvider, request, new LoadingListener(statEventProvider.getCurrContext()),
                new ResponseHandler2<TFWMealOrderResponseModel, BaseResponseModel>(callback) {
                });
    }


    /**
     * 获取地址信息列表
     */
    public void getAddressList(ContextProvider statEventProvider, String provinceCode, String cityCode, SimpleCallback callback) {

        // Fetches address entries, narrowing by province and city when the codes are supplied.
        SignedRequest2 request = new SignedRequest2(R.string.url_get_address_list);
        // These are null checks, not empty checks: an empty string is still sent as the code,
        // while null leaves the key out so the server returns the wider list.
        if (provinceCode != null) {
            request.putParam("provinceCode", provinceCode);
        }
        if (cityCode != null) {
            request.putParam("cityCode", cityCode);
        }
        httpDataManager.post(statEventProvider, request,
                new LoadingListener(statEventProvider.getCurrContext()),
                new KickoutNetHandler<TFWAddressResModel, BaseResponseModel>(callback) {
                });
    }


    /**
     * Deletes a saved credit card by uuid with no loading indicator.
     */
    public void removeCreditCard(ContextProvider statEventProvider, String uuid, SimpleCallback callback) {
        SignedRequest2 request = new SignedRequest2(R.string.url_remove_creidt_card);
        request.putParam("uuid", uuid);
        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }
        httpDataManager.post(statEventProvider, request, null, new ResponseHandler2<BaseResponseModel, BaseResponseModel>(callback) {
        });
    }


    /**
     * 转账
     *
     * @param tradePassword     交易密码
     */
    public void transfer(ContextProvider statEventProvider,
                         String backurl,
                         String businessnumber,
                         String billamount,
                         String transactionamount,
                         String frompartyid,
                         String fromaccountnumber,
                         String topartyid,
                         String toaccountnumber,
                         String tradePassword,
                         String userFingerId,
                         String description,
                         String requuid,
                         String smsnotice,
                         ClientForAndroid iKeyImpl,
                         SimpleCallback callback) {


        // Transfer between two parties: the request is signed with the supplied ClientForAndroid
        // instead of the default key holder, and payer, payee and amounts are all taken from the
        // arguments rather than UserPrefs.
        SignedRequest2 request = new SignedRequest2(R.string.url_transfer, iKeyImpl);
        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }

        request.putParam("backurl", backurl);
        request.putParam("businessnumber", businessnumber);
        request.putParam("billamount", billamount);
        request.putParam("transactionamount", transactionamount);
        request.putParam("frompartyid", frompartyid);
        request.putParam("fromaccountnumber", fromaccountnumber);
        request.putParam("topartyid", topartyid);
        request.putParam("toaccountnumber", toaccountnumber);
        // The trade password and fingerprint id are each optional; the caller supplies whichever
        // one the user confirmed with, and empty or null ones are omitted rather than sent blank.
        if (!TextUtils.isEmpty(tradePassword)) {
            request.putParam("tradepwd", tradePassword);
        }

        if (!TextUtils.isEmpty(userFingerId)) {
            request.putParam("userfingerid", userFingerId);
        }
        request.putParam("description", description);
        request.putParam("requuid", requuid);
        request.putParam("smsnotice", smsnotice);


        // The success model is TFWAccountCheckResponseModel, the same one checkBradenoAccount
        // uses.
        httpDataManager.post(statEventProvider, request, new LoadingListener(statEventProvider.getCurrContext()), new KickoutNetHandler<TFWAccountCheckResponseModel, BaseResponseModel>(callback) {
        });

    }


    /**
     * Changes the reminder flag and reminder date of a saved credit card identified by uuid.
     */
    public void updateCreditCard(ContextProvider statEventProvider, String uuid, String remindflag, String reminddate, SimpleCallback callback) {
        SignedRequest2 request = new SignedRequest2(R.string.url_update_creidt_card);
        request.putParam("uuid", uuid);
        request.putParam("remindflag", remindflag);
        request.putParam("reminddate", reminddate);
        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }
        httpDataManager.post(statEventProvider, request, null, new ResponseHandler2<BaseResponseModel, BaseResponseModel>(callback) {
        });
    }


    /**
     * Resolves bank info from a card number, which is encrypted before sending, with a blocking
     * loading indicator.
     */
    public void getBankInfoByNum(ContextProvider statEventProvider, String bankaccountnumber, SimpleCallback callback) {
        SignedRequest2 request = new SignedRequest2(R.string.url_get_bank_info_by_num);

        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }

        request.putParam("bankaccountnumber", StringCipher.encryptString(bankaccountnumber, AppConfig.SECRET_M));

        httpDataManager.post(statEventProvider, request, new LoadingListener(statEventProvider.getCurrContext()),
                new KickoutNetHandler<TFWBankCardBindResponseModel, BaseResponseModel>(callback) {
                });
    }


    /**
     * 获取图片验证码,支持登录和未登录
     */
    public void getPhotoCode(ContextProvider statEventProvider, String type, String mobile, SimpleCallback callback) {
        // Same login-aware routing as getSmsCode: the photo captcha URL is chosen from the login
        // state at the moment the request is built.
        SignedRequest2 request = new SignedRequest2(
                TFWAccountInforCofing.isLogin()
                        ?
                        R.string.url_get_photo_code
                        :
                        R.string.url_get_unlogin_photo_code);
        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }

        request.putParam("type", type);

        // The mobile number is encrypted with SECRET_M whatever the login state.
        request.putParam("mobilenumber", StringCipher.encryptString(mobile, TFWAccountInforCofing.isLogin() ? AppConfig.SECRET_M : AppConfig.SECRET_M));

        request.putParam("dog_ak", TFEnvironment.dogAk);
        request.putParam("dog_sk", TFEnvironment.dogSk);
        request.putParam("safeSensitive", "1");
        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }
        httpDataManager.post(statEventProvider, request,
                new LoadingListener(statEventProvider.getCurrContext()),
                new ResponseHandler2<TFWStringResponseModel, BaseResponseModel>(callback) {
                });
    }


    /**
     * 查询传化支付等级，交易限额详情
     */
    public void queryPartyLevelLimitDetailInfo(ContextProvider statEventProvider, SimpleCallback callback) {
        // Fetches the user's level and its per-transaction limits; the request carries no params
        // of its own.
        HttpRequest request = new SignedRequest2(R.string.url_get_party_level_limit_detail_info);
        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }

        httpDataManager.post(statEventProvider, request, null, new KickoutNetHandler<TFWPartyLevelLimitDetailInfoResponseModel, BaseResponseModel>(callback) {
        });
    }


    /**
     * 查询用户充值后剩余余额
     */
    public void getRechargeRemainBalance(ContextProvider statEventProvider, SimpleCallback callback) {
        // Reads the card's remaining balance after top-up, using the fixed card type "02" and a
        // blocking loading indicator.
        SignedRequest2 request = new SignedRequest2(R.string.url_getRechargeRemainBalance);
        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }
        request.putParam("cardtype", "02");
        httpDataManager.post(statEventProvider, request,
                new LoadingListener(statEventProvider.getCurrContext()),
                new ResponseHandler2<TFWECardResponseModel, BaseResponseModel>(callback) {
                });
    }


    /**
     * 查询用户扫码支付绑定到银行卡列表
     */
    public void getScanPayCardList(ContextProvider statEventProvider, SimpleCallback callback) {
        // Lists bank cards bound for scan payment, with a blocking loading indicator.
        HttpRequest request = new SignedRequest2(R.string.url_get_scan_pay_card_list);
        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }

        httpDataManager.post(statEventProvider, request,
                new LoadingListener(statEventProvider.getCurrContext()), new KickoutNetHandler<TFWScanPayCarListResponseModel, BaseResponseModel>(callback) {
                });
    }

    /**
     * 生成二维码
     */
    public void makeQrcode(ContextProvider statEventProvider, String operationcode, String amount, String count, SimpleCallback callback) {
        // Asks the server to generate QR codes for an operation code, amount and count; all three
        // are passed through unchanged.
        SignedRequest2 request = new SignedRequest2(R.string.url_make_qrcode);
        request.putParam("operationcode", operationcode);
        request.putParam("amount", amount);
        request.putParam("count", count);

        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }
        httpDataManager.post(statEventProvider, request, null, new ResponseHandler2<TFWMakeQrcodeResponseModel, BaseResponseModel>(callback) {
        });
    }


    /**
     * 更新证书
     */
    public void updateCert(ContextProvider statEventProvider, String newcertreq, String serialnumber, String pkcsinfo, SimpleCallback callback) {
        // Renews the user's certificate from a new certificate request, the old serial number and
        // PKCS info.
        SignedRequest2 request = new SignedRequest2(R.string.url_update_cert);

        // The caller's newcertreq value is sent under the key newcertreqbuf; applyCert uses
        // certreqbuf for its request buffer.
        request.putParam("newcertreqbuf", newcertreq);
        request.putParam("serialnumber", serialnumber);
        request.putParam("pkcsinfo", pkcsinfo);

        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }
        httpDataManager.post(statEventProvider, request,
                null,
                new KickoutNetHandler<TFWApplyCertResponseModel, BaseResponseModel>(callback) {
                });
    }


    /**
     * 查询认证身份信息（手机，  身份证）
     */
    public void queryIdCardMobil(ContextProvider statEventProvider, SimpleCallback callback) {
        // Fetches the identity's mobile and id card details with no input; there is no in-flight
        // guard.
        SignedRequest2 request = new SignedRequest2(R.string.url_query_idCard_mobil);
        httpDataManager.post(statEventProvider, request,
                new LoadingListener(statEventProvider.getCurrContext()),
                new KickoutNetHandler<IdCardMobilResModel, BaseResponseModel>(callback) {
                });
    }


    /**
     * 按身份证号查询认证身份信息
     */
    public void queryIdCard(ContextProvider statEventProvider, String idCard, SimpleCallback callback) {
        // Looks up identity details by id card number, encrypted as the keywords param, and parses
        // the same IdCardMobilResModel as queryIdCardMobil.
        SignedRequest2 request = new SignedRequest2(R.string.url_query_idCard);
        request.putParam("keywords", StringCipher.encryptString(idCard, AppConfig.SECRET_M));
        httpDataManager.post(statEventProvider, request,
                new LoadingListener(statEventProvider.getCurrContext()),
                new KickoutNetHandler<IdCardMobilResModel, BaseResponseModel>(callback) {
                });
    }


    /**
     * 查询业务是否在白名单中
     */
    public void selectBusinessWhiteByPartyId(ContextProvider statEventProvider, String appid, String partyid, SimpleCallback callback) {
        // Checks whether a party is whitelisted for the given app id; both ids are taken from the
        // caller rather than UserPrefs.
        SignedRequest2 request = new SignedRequest2(R.string.url_select_business_whitte_by_party_id);
        request.putParam("partyid", partyid);
        request.putParam("appid", appid);
        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }
        httpDataManager.post(statEventProvider, request, null, new ResponseHandler2<TFWBusinessWhiteResponseModel, BaseResponseModel>(callback) {
        });
    }

    /**
     * Reads payer limit settings like queryPayerLimitConfig but through a different endpoint and
     * response model, with an optional task time and no in-flight guard.
     */
    public void queryPayerLimitConfigInfo(ContextProvider statEventProvider, String businesstype, String transactiontype, String tasktime, SimpleCallback callback) {
        SignedRequest2 request = new SignedRequest2(R.string.url_getPayerLimitConfigInfo);
        request.putParam("businesstype", businesstype);
        request.putParam("transactiontype", transactiontype);

        // tasktime is added only when non-empty, so callers can pass null or "" to leave it out.
        if (!TextUtils.isEmpty(tasktime)) {
            request.putParam("tasktime", tasktime);
        }
        httpDataManager.post(statEventProvider, request,
                null,
                new KickoutNetHandler<TFWPayerLimitConfigInfoModel, BaseResponseModel>(callback) {
                });

    }


    /**
     * Queries certificate status; both the success and error types are CertificateExpiredResModel,
     * so the callback receives that model either way.
     */
    public void certStatus(ContextProvider statEventProvider, SimpleCallback callback) {
        SignedRequest2 request = new SignedRequest2(R.string.url_cert_status);
        httpDataManager.post(statEventProvider, request, new LoadingListener(statEventProvider.getCurrContext()),
                new KickoutNetHandler<CertificateExpiredResModel, CertificateExpiredResModel>(callback) {
                });
    }


    /**
     * 查询账户校验信息
     */
    public void selectAccountValidateInfo(ContextProvider statEventProvider, SimpleCallback callback) {

        // Parameterless lookup of the account's validation info, without loading UI.
        HttpRequest request = new SignedRequest2(R.string.url_select_account_validate_info);
        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }

        httpDataManager.post(statEventProvider, request, null, new KickoutNetHandler<TFWAccountValidateInfoResponseModel, BaseResponseModel>(callback) {
        });
    }


    /**
     * 解除限额业务
     */
    public void removeLimitDetail(ContextProvider statEventProvider, String realname, String certificatenumber, String limitnumber,
                                  SimpleCallback callback) {
        // Requests lifting a limit using real name, encrypted certificate number and the limit
        // number; there is no in-flight guard, so each call posts.
        SignedRequest2 request = new SignedRequest2(R.string.url_remove_limit_detail);
        request.putParam("realname", realname);
        request.putParam("certificatenumber", StringCipher.encryptString(certificatenumber, AppConfig.SECRET_M));
        request.putParam("limitnumber", limitnumber);


        httpDataManager.post(statEventProvider, request, new LoadingListener(statEventProvider.getCurrContext()),
                new KickoutNetHandler<CertificateExpiredResModel, CertificateExpiredResModel>(callback) {
                });
    }


    /**
     * 获取移动客户端协议接口
     */
    public void getAppProtocol(ContextProvider statEventProvider, String businessType, SimpleCallback callback) {
        // Fetches the client protocol text for a business type, with a blocking loading indicator.
        SignedRequest2 request = new SignedRequest2(R.string.url_get_app_protocol);
        request.putParam("businesstype", businessType);
        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }
        httpDataManager.post(statEventProvider, request, new LoadingListener(statEventProvider.getCurrContext()), new KickoutNetHandler<TFWGetAppProtocolResponseModel, BaseResponseModel>(callback) {
        });

    }


    /**
     * 是否在白名单中
     */
    public void isWhiteParty(ContextProvider statEventProvider, SimpleCallback callback) {
        // Checks whether the current party is whitelisted; the request has no params and shows no
        // loading UI.
        HttpRequest request = new SignedRequest2(R.string.url_is_white_patry);
        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }
        httpDataManager.post(statEventProvider, request, null, new KickoutNetHandler<TFWHomeIsWhitePartyResponseModel, BaseResponseModel>(callback) {
        });
    }


    /**
     * 二维码付款
     */
    public void qrcodePay(ContextProvider statEventProvider, String qrCode, String bankCardUuid, SimpleCallback callback) {
        // Pays a scanned QR code from the chosen bank card, with a blocking loading indicator
        // while the payment runs.
        SignedRequest2 request = new SignedRequest2(R.string.url_qrcode_pay);
        request.putParam("qrCode", qrCode);
        request.putParam("bankCardUuid", bankCardUuid);
        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }
        httpDataManager.post(statEventProvider, request, new LoadingListener(statEventProvider.getCurrContext()), new KickoutNetHandler<TFWQrCodePayResponseModel, BaseResponseModel>(callback) {
        });
    }

    /**
     * Fetches address and job reference data with no params and no in-flight guard.
     */
    public void getAddressJob(ContextProvider statEventProvider, SimpleCallback callback) {
        SignedRequest2 request = new SignedRequest2(R.string.url_get_address_job);
        httpDataManager.post(statEventProvider, request, new LoadingListener(statEventProvider.getCurrContext()),
                new KickoutNetHandler<TFWAddressJobResModel, BaseResponseModel>(callback) {
                });
    }


    /**
     * 获取路由渠道
     */
    public void getChannelRouting(ContextProvider statEventProvider, String transactionType, String businessType, SimpleCallback callback) {
        // Picks the routing channel for a transaction and business type; the device's IP address
        // is added as customerip at call time.
        SignedRequest2 request = new SignedRequest2(R.string.url_get_channel_routing);
        request.putParam("transactiontype", transactionType);
        request.putParam("businesstype", businessType);
        // The IP is read when the request is built, so it reflects the network in use at that
        // moment.
        request.putParam("customerip", BalanceMasker.getIpAddress());
        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }
        httpDataManager.post(statEventProvider, request, new LoadingListener(statEventProvider.getCurrContext()),
                new KickoutNetHandler<TFWBankRouterResponseMode, BaseResponseModel>(callback) {
                });
    }

    /**
     * Polls the outcome of a QR payment by its code; the qrCode65 value is sent under the key
     * qrCode, and there is no loading UI.
     */
    public void queryQrCodePayResult(ContextProvider statEventProvider, String qrCode65, SimpleCallback callback) {
        SignedRequest2 request = new SignedRequest2(R.string.url_query_4QNuc_qrcode);
        request.putParam("qrCode", qrCode65);
        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }

        httpDataManager.post(statEventProvider, request, null, new KickoutNetHandler<TFWQrCodePayResultResponseModel, BaseResponseModel>(callback) {
        });
    }


    /**
     * 获取传化等级
     */
    public void getLevelInfo(ContextProvider statEventProvider,
                             RequestCallback requestCallback,
                             SimpleCallback callback) {
        // Fetches the user's level for the stored account number; the caller decides how loading
        // is shown by passing its own RequestCallback, which may be null.
        SignedRequest2 request = new SignedRequest2(R.string.url_get_level_info);

        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }
        request.putParam("accountnumber", UserPrefs.getAccountNumber());
        httpDataManager.post(statEventProvider, request, requestCallback, new KickoutNetHandler<TFWPartyLevelResponseModel, BaseResponseModel>(callback) {
        });
    }


    /**
     * 发送语音验证码
     */
    public void sendVoiceMessage(ContextProvider statEventProvider, SimpleCallback callback, String messageType) {
        // Voice counterpart of sendMessage, sending the same type param but with no loading
        // indicator.
        SignedRequest2 request = new SignedRequest2(R.string.url_send_voice_message);
        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }
        request.putParam("type", messageType);
        httpDataManager.post(statEventProvider, request, null, new KickoutNetHandler<BaseResponseModel, BaseResponseModel>(callback) {
        });
    }

    /**
     * 二维码详情
     */
    public void getOrderDetailsByQrcode(ContextProvider statEventProvider, String qrCode, String bankCardUuid, SimpleCallback callback) {
        // Fetches order details for a scanned QR code and the card to be used, the step before
        // qrcodePay with the same two params.
        SignedRequest2 request = new SignedRequest2(R.string.url_get_orderdetails_by_qrcode);
        request.putParam("qrCode", qrCode);
        request.putParam("bankCardUuid", bankCardUuid);
        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }
        httpDataManager.post(statEventProvider, request, new LoadingListener(statEventProvider.getCurrContext()), new KickoutNetHandler<TFWScanPayResponseModel, BaseResponseModel>(callback) {
        });
    }


    /**
     * 查找用户生活费充值限额
     */
    public void queryMealAmountLimit(ContextProvider statEventProvider, SimpleCallback callback) {
        // Reads the user's allowance top-up limit, parsed as TFWMealAmountResponseModel.
        HttpRequest request = new SignedRequest2(R.string.url_query_meal_amount_limit);
        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }

        httpDataManager.post(statEventProvider, request, new LoadingListener(statEventProvider.getCurrContext()),
                new ResponseHandler2<TFWMealAmountResponseModel, BaseResponseModel>(callback) {
                });
    }


    /**
     * Posts an encrypted mobile number to the credit endpoint with a blocking loading indicator;
     * only success or failure comes back.
     */
    public void clientCreditInvest(ContextProvider statEventProvider, String mobilenumber, SimpleCallback callback) {
        SignedRequest2 request = new SignedRequest2(R.string.url_client_credit_investc);
        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }
        request.putParam("mobilenumber", StringCipher.encryptString(mobilenumber, AppConfig.SECRET_M));
        httpDataManager.post(statEventProvider, request,
                new LoadingListener(statEventProvider.getCurrContext()),
                new KickoutNetHandler<BaseResponseModel, BaseResponseModel>(callback) {
                });
    }

    /**
     * Checks an amount against the identity validation limit, returned as
     * TFWIdentityValidLimitResponseModel.
     */
    public void checkIdentityValidLimit(ContextProvider statEventProvider, String amount, SimpleCallback callback) {
        SignedRequest2 request = new SignedRequest2(R.string.url_check_identity_valid_limit);
        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }
        request.putParam("amount", amount);
        httpDataManager.post(statEventProvider, request,
                null,
                new KickoutNetHandler<TFWIdentityValidLimitResponseModel, BaseResponseModel>(callback) {
                });
    }

    /**
     * 查询优惠券
     */
    public void selectConsumerCouponList(ContextProvider statEventProvider, String ignored, String isValid, String startpage, String pagesize, SimpleCallback callback) {
        // Pages coupon results using startpage as page and pagesize as pageSize, filtered by
        // isValid.
        SignedRequest2 request = new SignedRequest2(R.string.url_select_consumer_coupon_list);
        request.putParam("page", startpage);
        request.putParam("pageSize", pagesize);
        request.putParam("isValid", isValid);

        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }
        httpDataManager.post(statEventProvider, request, new LoadingListener(statEventProvider.getCurrContext()),
                new ResponseHandler2<TFWConsumerCouponInfoResponseModel, BaseResponseModel>(callback) {
                });
    }


    /**
     * 查询用户是否有消费卡
     */
    public void findUserConsumeCard(ContextProvider statEventProvider, SimpleCallback callback) {
        // Checks whether the user holds a card of type "02", with the result in
        // TFWECardResponseModel.
        SignedRequest2 request = new SignedRequest2(R.string.url_findUserConsumeCard);

        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }
        request.putParam("cardtype", "02");

        httpDataManager.post(statEventProvider, request, new LoadingListener(statEventProvider.getCurrContext()),
                new ResponseHandler2<TFWECardResponseModel, BaseResponseModel>(callback) {
                });
    }

    /**
     * Loads home-page data; manualLoading decides whether a blocking loading indicator is shown,
     * so a background refresh can run silently.
     */
    public void getHomepageInfo(ContextProvider statEventProvider, boolean manualLoading,
                                String customerip, String userMac, String userfingerid, SimpleCallback callback) {
        SignedRequest2 request = new SignedRequest2(R.string.url_get_homepage_info);
        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }
        // Longitude and latitude are always sent empty, so no location leaves the device with this
        // call.
        request.putParam("longitude", "");
        request.putParam("latitude", "");

        // A null or empty fingerprint id becomes "", keeping the userfingerid key present in every
        // home request.
        request.putParam("userfingerid", TextUtils.isEmpty(userfingerid) ? "" : userfingerid);

        // customerip is optional and omitted when empty, whereas usermac below is put
        // unconditionally, even when null.
        if (!TextUtils.isEmpty(customerip)) {
            request.putParam("customerip", customerip);
        }
        request.putParam("usermac", userMac);
        // When manualLoading is false the provider is not dereferenced for a context, so a
        // background call needs no live screen.
        httpDataManager.post(statEventProvider, request,
                manualLoading ? new LoadingListener(statEventProvider.getCurrContext()) : null,
                new KickoutNetHandler<TFWHomeInfoResponseModel, BaseResponseModel>(callback) {
                });
    }


    /**
     * 查询银行支行
     */
    public void queryBankCardBranch(ContextProvider statEventProvider, String province, String city, String headquartersname, String text, SimpleCallback callback) {
        // Searches bank branches by province, city, bank head-office name and free text.
        SignedRequest2 request = new SignedRequest2(R.string.url_party_bank_account_query);

        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }
        request.putParam("province", province);
        request.putParam("city", city);
        request.putParam("headquartersname", headquartersname);
        request.putParam("text", text);

        httpDataManager.post(statEventProvider, request, null,
                new KickoutNetHandler<TFWBankCardBranchResponseModel, BaseResponseModel>(callback) {
                });
    }

    /**
     * 信用卡还款
     */
    public void creditCardRepay(ContextProvider statEventProvider, String transactionAmount, String uuid, SimpleCallback callback) {
        // Repays a saved credit card by uuid with the given amount; the result carries a string
        // payload in TFWStringResponseModel.
        SignedRequest2 request = new SignedRequest2(R.string.url_credit_card_repay);
        request.putParam("transactionamount", transactionAmount);
        request.putParam("uuid", uuid);
        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }
        httpDataManager.post(statEventProvider, request, null, new ResponseHandler2<TFWStringResponseModel, BaseResponseModel>(callback) {
        });
    }

    /**
     * 设置支付密码
     *
     * @param certificatenumber 身份证号
     */
    public void setPayPassword(String tradePassword, String certificatenumber, String identifyCode, ContextProvider statEventProvider, SimpleCallback callback) {
        // Sets the payment password after identity checks with the certificate number, encrypted,
        // and an SMS code; there is no in-flight guard.
        SignedRequest2 request = new SignedRequest2(R.string.url_set_pay_password);
        request.putParam("tradepwd", tradePassword);
        request.putParam("certificatenumber", StringCipher.encryptString(certificatenumber, AppConfig.SECRET_M));
        // The type param is a fixed Chinese label; forgotPayPassword sends a different fixed label
        // to the same kind of flow.
        request.putParam("type", "传化钱包设置支付密码");
        request.putParam("identifycode", identifyCode);
        httpDataManager.post(statEventProvider, request,
                new LoadingListener(statEventProvider.getCurrContext()),
                new KickoutNetHandler<IdCardMobilResModel, BaseResponseModel>(callback) {
                });
    }

    /**
     * 获取绑定银行卡列表
     */
    public void getBankList(ContextProvider statEventProvider,
                            String transactiontype,
                            boolean manualLoading,
                            SimpleCallback callback) {
        // Lists the user's bound bank cards for a transaction type.
        SignedRequest2 request = new SignedRequest2(R.string.url_get_bank_list);
        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }
        request.putParam("transactiontype", transactiontype);

        // manualLoading selects between a blocking indicator and a silent call; only the blocking
        // branch uses the provider's context.
        httpDataManager.post(statEventProvider, request, manualLoading ? new LoadingListener(statEventProvider.getCurrContext()) : null, new KickoutNetHandler<TFWBankInfoResponseModel, BaseResponseModel>(callback) {
        });
    }

    /**
     * 设置账户参数
     */
    public void setPartyAccountParam(String paramname, String status, String paramvalue, ContextProvider statEventProvider, SimpleCallback callback) {
        // Writes one account parameter for the stored account number, with status and value given
        // as strings.
        SignedRequest2 request = new SignedRequest2(R.string.url_set_party_account_param);
        request.putParam("accountnumber", UserPrefs.getAccountNumber());
        request.putParam("paramname", paramname);
        request.putParam("status", status);
        request.putParam("paramvalue", paramvalue);

        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }
        httpDataManager.post(statEventProvider, request,
                new LoadingListener(statEventProvider.getCurrContext()),
                new ResponseHandler2<BaseResponseModel, BaseResponseModel>(callback) {
                });
    }


    /**
     * 申请证书
     */
    public void applyCert(ContextProvider statEventProvider,
                          String identifyCode,
                          String paypasswd,
                          String certreqbuf,
                          SimpleCallback callback) {
        // Requests a new certificate from a request buffer, confirmed by an SMS code and the
        // payment password.
        SignedRequest2 request = new SignedRequest2(R.string.url_apply_cert);
        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }
        request.putParam("identifycode", identifyCode);
        request.putParam("paypasswd", paypasswd);
        request.putParam("certreqbuf", certreqbuf);

        httpDataManager.post(statEventProvider, request, null, new KickoutNetHandler<TFWApplyCertResponseModel, BaseResponseModel>(callback) {
        });
    }


    /**
     * 判断是否设置支付密码
     *
     * @param tradePassword     支付密码
     */
    public void paymentPassword(String tradePassword, ContextProvider statEventProvider, SimpleCallback callback) {
        // Checks the payment password; with a null argument it posts without the tradepwd key.
        SignedRequest2 request = new SignedRequest2(R.string.url_payment_password);
        // Only null is filtered out here, so an empty string is still sent as an empty password.
        if (tradePassword != null) {
            request.putParam("tradepwd", tradePassword);
        }

        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }
        // The error type is TFWStringResponseModel rather than BaseResponseModel, so failures
        // arrive with a string payload.
        httpDataManager.post(statEventProvider, request,
                new LoadingListener(statEventProvider.getCurrContext()),
                new ResponseHandler2<BaseResponseModel, TFWStringResponseModel>(callback) {
                });
    }

    /**
     * 吊销证书
     */
    public void deleteCert(ContextProvider statEventProvider, SimpleCallback callback,
                           String revokereason) {
        // Revokes the user's certificate, sending the revoke reason with no loading UI.
        SignedRequest2 request = new SignedRequest2(R.string.url_delete_cert);
        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }
        request.putParam("revokereason", revokereason);
        httpDataManager.post(statEventProvider, request,
                null,
                new KickoutNetHandler<BaseResponseModel, BaseResponseModel>(callback) {
                });
    }

    /**
     * 查询单据
     */
    public void queryBillList(ContextProvider statEventProvider,
                              LayoutLoadingView layoutLoadingView,
                              String fromdate,
                              String transactiontype,
                              String pageSize,
                              String skipCount,
                              String todate,
                              String status,
                              SimpleCallback callback) {
        // Pages the bill list between two dates, optionally filtered by transaction type and
        // status.
        SignedRequest2 request = new SignedRequest2(R.string.url_query_bill_list);
        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }
        request.putParam("fromdate", fromdate);
        // Null or empty type and status become "", which keeps both keys present so the server
        // sees an empty filter rather than a missing one.
        request.putParam("transactiontype", TextUtils.isEmpty(transactiontype) ? "" : transactiontype);
        request.putParam("pageSize", pageSize);
        request.putParam("skipCount", skipCount);
        request.putParam("todate", todate);
        request.putParam("status", TextUtils.isEmpty(status) ? "" : status);
        // deleteterminal is sent with its own name as a fixed value on every call.
        request.putParam("deleteterminal", "deleteterminal");
        LoadingViewCallback requestCallback = null;

        // A loading state is shown only inside the given view; with no view the list loads without
        // any progress UI.
        if (layoutLoadingView != null) {
            requestCallback = new LoadingViewCallback(layoutLoadingView);
        }

        httpDataManager.post(statEventProvider, request, requestCallback,
                new KickoutNetHandler<TFWBillListResponseModel, BaseResponseModel>(callback) {
                });
    }


    /**
     * 修改支付密码
     */
    public void modifyPaymentPassword(String oldtradePassword, String tradePassword, ContextProvider statEventProvider, SimpleCallback callback) {
        // Changes the payment password, sending the old and new values with the stored account
        // number and party id.
        SignedRequest2 request = new SignedRequest2(R.string.url_modify_payment_password);
        request.putParam("oldtradepwd", oldtradePassword);
        request.putParam("tradepwd", tradePassword);
        request.putParam("accountnumber", UserPrefs.getAccountNumber());
        request.putParam("partyid", UserPrefs.getPartyId());
        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }

        httpDataManager.post(statEventProvider, request,
                new LoadingListener(statEventProvider.getCurrContext()),
                new ResponseHandler2<BaseResponseModel, TFWStringResponseModel>(callback) {
                });
    }

    /**
     * Validates the SMS code and registers the mobile number as a new user in one call, with a
     * blocking loading indicator.
     */
    public void validateAndRegister(ContextProvider statEventProvider, String mobilenumber, String identifyCode, String password, String mac, String imei, SimpleCallback callback) {
        SignedRequest2 request = new SignedRequest2(R.string.url_validate_and_register);
        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }

        // Any exception thrown while building the params is caught, and the request is still
        // posted with whatever params were added before it.
        try {
            request.putParam("dog_ak", TFEnvironment.dogAk);
            request.putParam("mobilenumber", StringCipher.encryptString(mobilenumber, AppConfig.SECRET_M));
            request.putParam("identifycode", identifyCode);
            request.putParam("partytype", "个人");
            request.putParam("password", password);
            // The level param is derived on the device from the password by
            // BalanceMasker.getPasswordLevel and sent as a string.
            request.putParam("level", "" + BalanceMasker.getPasswordLevel(password));
            request.putParam("datasource", "payApp");
            request.putParam("registersource", "");
            request.putParam("organization", "");
            request.putParam("tradetype", "传化");
            request.putParam("registerroadstation", "");
            request.putParam("realname", "");
            request.putParam("invitationcode", "");
            request.putParam("system", "admin");
            request.putParam("imei", imei);
            request.putParam("mac", mac);
            request.putParam("dog_sk", TFEnvironment.dogSk);
            request.putParam("safeSensitive", "1");
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }

        httpDataManager.post(statEventProvider, request,
                new LoadingListener(statEventProvider.getCurrContext()),
                new KickoutNetHandler<BaseResponseModel, BaseResponseModel>(callback) {
                });
    }


    /**
     * 查询时尚计划列表
     */
    public void queryFashionableList(ContextProvider statEventProvider, LayoutLoadingView layoutLoadingView, int pagenum, int pagesize, SimpleCallback callback) {
        // Pages the list by page number and size, which go in as ints; the response model is
        // TFWBillListResponseModel, the same as queryBillList.
        SignedRequest2 request = new SignedRequest2(R.string.url_query_fashionable_list);
        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }
        // putParam also takes int values here, unlike the string values used almost everywhere
        // else.
        request.putParam("pagenum", pagenum);
        request.putParam("pagesize", pagesize);
        LoadingViewCallback requestCallback = null;

        if (layoutLoadingView != null) {
            requestCallback = new LoadingViewCallback(layoutLoadingView);
        }

        httpDataManager.post(statEventProvider, request, requestCallback, new KickoutNetHandler<TFWBillListResponseModel, BaseResponseModel>(callback) {
        });

    }

    /**
     * Loads top-up records for the stored party; the page size is fixed at 20 and lastorderid
     * comes from the caller.
     */
    public void queryRechargeRecordList(ContextProvider statEventProvider, LayoutLoadingView layoutLoadingView, String lastorderid, SimpleCallback callback) {
        SignedRequest2 request = new SignedRequest2(R.string.url_query_recharge_record_list);
        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }

        request.putParam("pagesize", 20);
        request.putParam("partyid", UserPrefs.getPartyId());
        request.putParam("lastorderid", lastorderid);

        LoadingViewCallback requestCallback = null;

        if (layoutLoadingView != null) {
            requestCallback = new LoadingViewCallback(layoutLoadingView);
        }

        httpDataManager.post(statEventProvider, request, requestCallback, new ResponseHandler2<TFWRechargeRecordListResponseModel, BaseResponseModel>(callback) {
        });
    }


    /**
     * Prepares a consume payment for an explicit party and account, with one of three optional
     * confirmations: trade password, fingerprint id or SMS code.
     */
    public void prepareConsumePay(ContextProvider statEventProvider, String partyId, String accountNumber, String businessnumber, String authtype, String tradepwd, String userFingerId, String smscode, SimpleCallback callback) {
        SignedRequest2 request = new SignedRequest2(R.string.url_prepare_consumepay);
        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }
        request.putParam("partyid", partyId);
        request.putParam("accountnumber", accountNumber);
        request.putParam("businessnumber", businessnumber);
        request.putParam("authtype", authtype);

        // Each confirmation field is sent only when non-empty, so passing just the one the user
        // used leaves the others out.
        if (!TextUtils.isEmpty(tradepwd)) {
            request.putParam("tradepwd", tradepwd);
        }

        if (!TextUtils.isEmpty(userFingerId)) {
            request.putParam("userfingerid", userFingerId);
        }

        if (!TextUtils.isEmpty(smscode)) {
            request.putParam("smscode", smscode);
        }

        // Posts with a null provider and no loading UI, so the provider argument has no effect on
        // this request.
        httpDataManager.post(null, request, null, new KickoutNetHandler<BaseResponseModel, BaseResponseModel>(callback) {
        });
    }


    /**
     * 增加提现单
     */
    public void insertNewAccountWithdrawOrder(ContextProvider statEventProvider,
                                              String accountproperty,
                                              String province,
                                              String city,
                                              String branchbankname,
                                              String amount,
                                              String billamount,
                                              String uuid,
                                              String tradepwd,
                                              ClientForAndroid iKeyImpl,
                                              String userfingerid,
                                              String tasktime,
                                              String fee,
                                              String transactiontype,
                                              SimpleCallback callback) {
        // Creates a withdrawal order signed with the given ClientForAndroid; bank location,
        // amounts, fee and confirmation fields are all taken from the arguments.
        SignedRequest2 request = new SignedRequest2(R.string.url_insertNewAccountWithdrawOrderForPwd, iKeyImpl);
        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }
        request.putParam("accountproperty", accountproperty);
        request.putParam("province", province);
        request.putParam("city", city);

        // The branch bank name is optional and omitted when empty.
        if (!TextUtils.isEmpty(branchbankname)) {
            request.putParam("branchbankname", branchbankname);
        }


        request.putParam("amount", amount);

        request.putParam("uuid", uuid);

        if (!TextUtils.isEmpty(tradepwd)) {
            request.putParam("tradepwd", tradepwd);
        }
        if (!TextUtils.isEmpty(userfingerid)) {
            request.putParam("userfingerid", userfingerid);
        }

        request.putParam("tasktime", tasktime);

        // A fee of exactly "0.00" is left out; "0" or "0.0" would still be sent because this is a
        // string comparison. fee must not be null, since equals is called on it.
        if (!fee.equals("0.00"))
            request.putParam("fee", fee);

        request.putParam("transactiontype", transactiontype);

        request.putParam("billamount", billamount);
        // productname is always a fixed Chinese string.
        request.putParam("productname", "传化钱包");


        httpDataManager.post(statEventProvider, request,
                new LoadingListener(statEventProvider.getCurrContext()),
                new KickoutNetHandler<TFWCashResultResponseModel, BaseResponseModel>(callback) {
                });
    }


    /**
     * 绑定银行卡
     */
    public void bankCardAuth(ContextProvider statEventProvider,
                             String bankAccountnumber,
                             String bankcarduuid,
                             String bankmobilenumber,
                             String bankname,
                             String cvv2,
                             String expiredate,
                             String bankaccounttype,
                             String fronturl,
                             SimpleCallback callback) {
        // Starts binding a bank card with four-factor checks: card or card uuid, bank mobile, CVV2
        // and expiry, followed by an SMS step in bankCardAuthConfirm.
        SignedRequest2 request = new SignedRequest2(R.string.url_bank_card_auth);
        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }


        // A new card is identified by its encrypted number; an already known card by its uuid
        // instead. Only one of the two keys is ever sent.
        if (TextUtils.isEmpty(bankcarduuid)) {
            request.putParam("bankaccountnumber", StringCipher.encryptString(bankAccountnumber, AppConfig.SECRET_M));
        } else {
            request.putParam("bankcarduuid", bankcarduuid);
        }
        request.putParam("bankmobilenumber", StringCipher.encryptString(bankmobilenumber, AppConfig.SECRET_M));
        request.putParam("bankname", bankname);
        // CVV2 and expiry are encrypted like the card number and mobile, while bank name, account
        // type and front URL go in plain.
        request.putParam("cvv2", StringCipher.encryptString(cvv2, AppConfig.SECRET_M));
        request.putParam("expiredate", StringCipher.encryptString(expiredate, AppConfig.SECRET_M));
        request.putParam("bankaccounttype", bankaccounttype);
        request.putParam("fronturl", fronturl);

        httpDataManager.post(statEventProvider, request,
                new LoadingListener(statEventProvider.getCurrContext()),
                new ResponseHandler2<TFWBankCardAuthResponseModel, BaseResponseModel>(callback) {
                });
    }


    /**
     * (四要素鉴权)短信验证码确认
     */
    public void bankCardAuthConfirm(ContextProvider statEventProvider,
                                    String businessnumber,
                                    String smscode,
                                    SimpleCallback callback) {

        // Completes the card binding started by bankCardAuth by sending its business number and
        // the SMS code.
        SignedRequest2 request = new SignedRequest2(R.string.url_bank_card_auth_confirm);
        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }

        request.putParam("businessnumber", businessnumber);
        request.putParam("smscode", smscode);
        // sourcecode is a fixed value added on every confirmation.
        request.putParam("sourcecode", "1011010101");
        httpDataManager.post(statEventProvider, request,
                new LoadingListener(statEventProvider.getCurrContext()),
                new ResponseHandler2<TFWBankCardAuthConfirmResponseModel, BaseResponseModel>(callback) {
                });
    }

    /**
     * Checks whether today counts as a holiday for the server; no params are sent.
     */
    public void checkIsHoliday(ContextProvider statEventProvider,
                               SimpleCallback callback) {

        HttpRequest request = new SignedRequest2(R.string.url_checkisholiday);
        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }

        httpDataManager.post(statEventProvider, request,
                new LoadingListener(statEventProvider.getCurrContext()),
                new ResponseHandler2<TFWCheckIsHolidayResponseModel, BaseResponseModel>(callback) {
                });
    }

    /**
     * 批量代发提现
     */
    public void addBusinessCashValid(ContextProvider statEventProvider,
                                     String realname,
                                     String bankname,
                                     String bankcardnumber,
                                     String bankaccounttype,
                                     String province,
                                     String banknumber,
                                     String city,
                                     String branchbankname,
                                     String inputman,
                                     SimpleCallback callback) {

        // Adds a payee for batch withdrawals; the real name, card number and input person are
        // encrypted, while bank and location fields go in plain.
        SignedRequest2 request = new SignedRequest2(R.string.url_add_business_cash_valid);

        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }
        request.putParam("realname", StringCipher.encryptString(realname, AppConfig.SECRET_M));
        request.putParam("bankname", bankname);
        request.putParam("bankcardnumber", StringCipher.encryptString(bankcardnumber, AppConfig.SECRET_M));
        request.putParam("bankaccounttype", bankaccounttype);
        request.putParam("province", province);
        request.putParam("banknumber", banknumber);
        request.putParam("city", city);
        request.putParam("branchbankname", branchbankname);
        request.putParam("inputman", StringCipher.encryptString(inputman, AppConfig.SECRET_M));
        // maxcount is always "5" and cannot be changed by the caller.
        request.putParam("maxcount", "5");


        httpDataManager.post(statEventProvider, request,
                new LoadingListener(statEventProvider.getCurrContext()),
                new ResponseHandler2<TFWBusinessCashResponseModel, BaseResponseModel>(callback) {
                });
    }


    /**
     * Fetches party account info, with loading shown through the caller's RequestCallback.
     */
    public void getPartyAccountInfo(ContextProvider statEventProvider, RequestCallback loadingView, SimpleCallback callback) {
        HttpRequest request = new SignedRequest2(R.string.url_get_party_account_info);
        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }
        httpDataManager.post(statEventProvider, request,
                loadingView,
                new KickoutNetHandler<TFWPartyAccountInfoResponseModel, BaseResponseModel>(callback) {
                });
    }


    /**
     * Pages consume-card records for card type "02", with loading shown only in the given view.
     */
    public void queryConsumeCardDetail(ContextProvider statEventProvider, LayoutLoadingView layoutLoadingView, String pagesize, String startrow, String type, SimpleCallback callback) {
        SignedRequest2 request = new SignedRequest2(R.string.url_consumeCardDetail);
        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }

        request.putParam("startrow", startrow);
        request.putParam("pagesize", pagesize);
        request.putParam("type", type);
        request.putParam("cardtype", "02");

        LoadingViewCallback requestCallback = null;

        if (layoutLoadingView != null) {
            requestCallback = new LoadingViewCallback(layoutLoadingView);
        }

        httpDataManager.post(statEventProvider, request, requestCallback, new KickoutNetHandler<TFWECardRecordResponseModel, BaseResponseModel>(callback) {
        });
    }


    /**
     * 充生活费
     */
    public void addAllowanceRecharge(ContextProvider statEventProvider, String transactionAmount, SimpleCallback callback) {
        // Tops up the allowance balance by the given amount, with the same empty timestamp as
        // selectAvailableAmount.
        SignedRequest2 request = new SignedRequest2(R.string.url_add_allowance_recharge);
        request.putParam("timestamp", "");
        request.putParam("transactionamount", transactionAmount);

        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }
        // Errors come back as TFWStringResponseModel, carrying a string payload instead of the
        // base model.
        httpDataManager.post(statEventProvider, request,
                new LoadingListener(statEventProvider.getCurrContext()),
                new ResponseHandler2<TFWAvaiableAmountResponseModel, TFWStringResponseModel>(callback) {
                });
    }

    /**
     * 添加信用卡
     */
    public void addCreditCard(ContextProvider statEventProvider,
                              String bankcardnumber,
                              String remindflag,
                              String realname,
                              String reminddate,
                              SimpleCallback callback) {
        // Saves a credit card: the stored mobile number, the card number and the real name are
        // each encrypted before sending.
        SignedRequest2 request = new SignedRequest2(R.string.url_add_credit_card);
        request.putParam("dog_ak", TFEnvironment.dogAk);
        request.putParam("dog_sk", TFEnvironment.dogSk);
        request.putParam("mobilenumber", StringCipher.encryptString(UserPrefs.getMobileNumber(), AppConfig.SECRET_M));
        request.putParam("bankcardnumber", StringCipher.encryptString(bankcardnumber, AppConfig.SECRET_M));
        request.putParam("remindflag", remindflag);
        request.putParam("realname", StringCipher.encryptString(realname, AppConfig.SECRET_M));
        request.putParam("reminddate", reminddate);
        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }
        httpDataManager.post(statEventProvider, request, null,
                new ResponseHandler2<TFWCreditCardResponesmodel, BaseResponseModel>(callback) {
                });
    }


    /**
     * Pages credit card repayment records with date, business, type, site, status and
     * business-type filters, all passed through as given.
     */
    public void queryRepayRecordCreditCard(ContextProvider statEventProvider,
                                           String fromdate,
                                           String businessnumber,
                                           String transactiontype,
                                           String transactionsite,
                                           String pageSize,
                                           String skipCount,
                                           String todate,
                                           String status,
                                           String businesstype,
                                           SimpleCallback callback) {
        SignedRequest2 request = new SignedRequest2(R.string.url_query_repay_record_credit_card);
        request.putParam("transactiontype", transactiontype);
        request.putParam("businesstype", businesstype);
        request.putParam("fromdate", fromdate);
        request.putParam("businessnumber", businessnumber);
        request.putParam("transactionsite", transactionsite);
        request.putParam("pageSize", pageSize);
        request.putParam("skipCount", skipCount);
        request.putParam("todate", todate);
        request.putParam("status", status);
        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }
        httpDataManager.post(statEventProvider, request,
                new LoadingListener(statEventProvider.getCurrContext()),
                new ResponseHandler2<CreditRecordResponesModel, BaseResponseModel>(callback) {
                });
    }


    /**
     * 按条件设置账户参数
     */
    public void setPartyAccountParamByConditions(String paramname, ContextProvider statEventProvider, SimpleCallback callback) {
        // Sets an account parameter by name for the stored account number, with the result in
        // TFWPartyAccountParamResponseModel.
        SignedRequest2 request = new SignedRequest2(R.string.url_set_party_account_param_by_condiions);
        request.putParam("accountnumber", UserPrefs.getAccountNumber());
        request.putParam("paramname", paramname);

        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }
        httpDataManager.post(statEventProvider, request,
                new LoadingListener(statEventProvider.getCurrContext()),
                new ResponseHandler2<TFWPartyAccountParamResponseModel, BaseResponseModel>(callback) {
                });
    }

    /**
     * 充值订单
     */
    public void rechargeOrder(ContextProvider statEventProvider,
                              ChannelInfo bankInfo,
                              String amount,
                              String fronfailurl,
                              String fronturl,
                              String description,
                              String usermac,
                              ClientForAndroid iKeyImpl,
                              SimpleCallback callback) {

        // Creates a top-up order through a chosen channel, signed with the given ClientForAndroid.
        // bankInfo must not be null because its getters are called directly.
        SignedRequest2 request = new SignedRequest2(R.string.url_recharge_orderc, iKeyImpl);


        // backurl, version, smsnotice, longitude and latitude are sent empty on every order.
        request.putParam("backurl", "");
        request.putParam("amount", amount);
        request.putParam("accountnumber", UserPrefs.getAccountNumber());
        request.putParam("businesstype", bankInfo.getBusinesstype());
        request.putParam("channelroutingcode", bankInfo.getChannelroutingcode());
        request.putParam("frontfailurl", fronfailurl);
        request.putParam("fronturl", fronturl);

        // Card number and bank mobile are each encrypted and sent only when the channel info
        // carries them, so channels without a card omit both keys.
        if (!TextUtils.isEmpty(bankInfo.getBankcardnumber())) {
            request.putParam("bankcardnumber", StringCipher.encryptString(bankInfo.getBankcardnumber(), AppConfig.SECRET_M));
        }
        if (!TextUtils.isEmpty(bankInfo.getBankmobilenumber())) {
            request.putParam("bankmobilenumber", StringCipher.encryptString(bankInfo.getBankmobilenumber(), AppConfig.SECRET_M));
        }
        if (!TextUtils.isEmpty(bankInfo.getBankaccountcertcode())) {
            request.putParam("bankaccountcertcode", bankInfo.getBankaccountcertcode());
        }
        request.putParam("usermac", usermac);
        request.putParam("description", description);
        request.putParam("version", "");
        request.putParam("partyid", UserPrefs.getPartyId());
        // A request uuid is made by BalanceMasker.getRequestUuid() for each call, so two calls do
        // not share one.
        request.putParam("requuid", BalanceMasker.getRequestUuid());
        request.putParam("smsnotice", "");
        request.putParam("longitude", "");
        request.putParam("latitude", "");
        // The IP is read when the request is built, like in getChannelRouting.
        request.putParam("customerip", BalanceMasker.getIpAddress());


        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }
        httpDataManager.post(statEventProvider, request,
                new LoadingListener(statEventProvider.getCurrContext()),
                new ResponseHandler2<TFWRechargeOrdercResponseModel, BaseResponseModel>(callback) {
                });
    }


    /**
     * 充值（不需验证码）
     */
    public void rechargeWithoutCertcode(ContextProvider statEventProvider,
                                        ChannelInfo bankInfo,
                                        String amount,
                                        String tradepwd,
                                        String userfingerid,
                                        ClientForAndroid iKeyImpl,
                                        SimpleCallback callback) {

        // Top-up that skips the certificate code step, confirmed by trade password or fingerprint;
        // bankInfo must not be null.
        SignedRequest2 request = new SignedRequest2(R.string.url_recharge_without_certcode, iKeyImpl);
        request.putParam("amount", amount);
        request.putParam("channelroutingcode", bankInfo.getChannelroutingcode());
        if (!TextUtils.isEmpty(bankInfo.getBankcardnumber())) {
            request.putParam("bankcardnumber", StringCipher.encryptString(bankInfo.getBankcardnumber(), AppConfig.SECRET_M));
        }
        if (!TextUtils.isEmpty(bankInfo.getBankmobilenumber())) {
            request.putParam("bankmobilenumber", StringCipher.encryptString(bankInfo.getBankmobilenumber(), AppConfig.SECRET_M));
        }
        // The certificate code is always put here, even when empty, whereas rechargeOrder drops it
        // when empty.
        request.putParam("bankaccountcertcode", bankInfo.getBankaccountcertcode());
        // The MAC address is read from StaticPrefs under "MAC_ADDRESS", falling back to "" when
        // none is stored.
        request.putParam("usermac", StaticPrefs.getString("MAC_ADDRESS", ""));

        if (!TextUtils.isEmpty(tradepwd)) {
            request.putParam("tradepwd", tradepwd);
        }
        if (!TextUtils.isEmpty(userfingerid)) {
            request.putParam("userfingerid", userfingerid);
        }

        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }
        httpDataManager.post(statEventProvider, request, null,
                new ResponseHandler2<TFWRechargeWithoutCertcodeResponseModel, BaseResponseModel>(callback) {
                });
    }

    /**
     * 充值短信确认
     */
    public void recharge(ContextProvider statEventProvider,
                         String businessnumber,
                         String businessrecordnumber,
                         String smscode,
                         String tradepwd,
                         String userfingerid,
                         String description,
                         SimpleCallback callback) {
        // Confirms a top-up with the SMS code; unlike the other signed calls it takes the key
        // holder from the application itself rather than from an argument.
        SignedRequest2 request = new SignedRequest2(R.string.url_recharge_sms_confirm, WalletApplication.instance().getIKeyImpl());
        request.putParam("businessnumber", businessnumber);
        request.putParam("businessrecordnumber", businessrecordnumber);
        request.putParam("smscode", smscode);

        if (!TextUtils.isEmpty(tradepwd)) {
            request.putParam("tradepwd", tradepwd);
        }

        if (!TextUtils.isEmpty(userfingerid)) {
            request.putParam("userfingerid", userfingerid);
        }
        // inputman is the stored real name, encrypted with SECRET_M.
        request.putParam("inputman", StringCipher.encryptString(UserPrefs.getRealName(), AppConfig.SECRET_M));
        request.putParam("description", description);
        request.putParam("version", "");
        request.putParam("longitude", "");
        request.putParam("latitude", "");
        request.putParam("customerip", BalanceMasker.getIpAddress());


        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }
        httpDataManager.post(statEventProvider, request,
                new LoadingListener(statEventProvider.getCurrContext()),
                new ResponseHandler2<BaseResponseModel, BaseResponseModel>(callback) {
                });
    }


    /**
     * 忘记支付密码
     */
    public void forgotPayPassword(String tradePassword, String certificatenumber, String identifyCode, ContextProvider statEventProvider, SimpleCallback callback) {
        // Resets the payment password using the encrypted certificate number and an SMS code;
        // there is no in-flight guard.
        SignedRequest2 request = new SignedRequest2(R.string.url_forgot_pay_password);
        request.putParam("tradepwd", tradePassword);
        request.putParam("certificatenumber", StringCipher.encryptString(certificatenumber, AppConfig.SECRET_M));
        request.putParam("type", "传化钱包忘记支付密码");
        request.putParam("identifycode", identifyCode);
        httpDataManager.post(statEventProvider, request,
                new LoadingListener(statEventProvider.getCurrContext()),
                new KickoutNetHandler<IdCardMobilResModel, BaseResponseModel>(callback) {
                });
    }


    /**
     * 修改、保存常用地址
     */
    public void updateAddress(ContextProvider statEventProvider, String province,
                              String provinceCode, String city, String cityCode,
                              String region, String regionCode, String detailed,
                              int type, String addressmanageid, SimpleCallback callback) {
        // Saves or updates a frequently used address; province and its code are always sent, and
        // type goes in as an int.
        SignedRequest2 request = new SignedRequest2(R.string.url_update_address);
        request.putParam("province", province);
        request.putParam("provinceCode", provinceCode);
        // The city name and code are sent together and only when the city name is non-empty; the
        // region block below follows the same rule.
        if (!TextUtils.isEmpty(city) ) {
            request.putParam("city", city);
            request.putParam("cityCode", cityCode);
        }
        if (!TextUtils.isEmpty(region)) {
            request.putParam("region", region);
            request.putParam("regionCode", regionCode);
        }
        request.putParam("detail", detailed);
        request.putParam("type", type);

        // addressManageId is sent only when the caller has one, so a call without it sends no id
        // at all.
        if (!TextUtils.isEmpty(addressmanageid)) {
            request.putParam("addressManageId", addressmanageid);
        }
        httpDataManager.post(statEventProvider, request,
                new LoadingListener(statEventProvider.getCurrContext()),
                new KickoutNetHandler<BaseResponseModel, BaseResponseModel>(callback) {
                });
    }


    /**
     * 登录
     *
     * @param identifyCode 短信验证码
     * @param mac          登录手机硬件信息
     * @param imei         登录手机硬件信息
     * @param mobile       联系电话
     */
    public void loginApp(String photocaptcha,
                         String password,
                         String identifyCode,
                         String mac,
                         String imei,
                         String mobile,
                         ContextProvider statEventProvider,
                         SimpleCallback callback) {
        // Logs in with a photo captcha, password or SMS code and device details; the encrypted
        // mobile is sent as partyname.
        SignedRequest2 request = new SignedRequest2(R.string.url_login_app);
        request.putParam("dog_ak", TFEnvironment.dogAk);
        // Every null or empty optional input becomes "", so each key is present and the server can
        // tell which login factor was used from which fields are non-empty.
        request.putParam("photocaptcha", TextUtils.isEmpty(photocaptcha) ? "" : photocaptcha);
        request.putParam("password", TextUtils.isEmpty(password) ? "" : password);
        // An empty mobile is replaced by "" before encryption, so StringCipher is never handed
        // null here.
        request.putParam("partyname", StringCipher.encryptString(TextUtils.isEmpty(mobile) ? "" : mobile, AppConfig.SECRET_M));
        request.putParam("identity", "chuanhuawallet");
        request.putParam("identifycode", TextUtils.isEmpty(identifyCode) ? "" : identifyCode);
        request.putParam("system", "admin");
        request.putParam("mac", TextUtils.isEmpty(mac) ? "" : mac);
        request.putParam("imei", TextUtils.isEmpty(imei) ? "" : imei);
        request.putParam("dog_sk", TFEnvironment.dogSk);
        request.putParam("safeSensitive", "1");
        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }
        httpDataManager.post(
                statEventProvider,
                request,
                new LoadingListener(statEventProvider.getCurrContext()),
                new ResponseHandler2<TFWLoginAppResponseModel, TFWStringResponseModel>(callback) {
                });
    }


    /**
     * 提现路由校验
     */
    public void withdrawChannelRouting(ContextProvider contextProvider,
                                       boolean isShowLoading,
                                       String bankbindid,
                                       String transactiontype,
                                       SimpleCallback callback) {
        // Checks withdrawal routing for a transaction type and optional bound card; isShowLoading
        // chooses between a blocking indicator and a silent call.
        SignedRequest2 request = new SignedRequest2(R.string.url_withdraw_channel_routing);
        request.putParam("transactiontype", transactiontype);
        // bankbindid is omitted when empty, leaving only the transaction type.
        if (!TextUtils.isEmpty(bankbindid)) {
            request.putParam("bankbindid", bankbindid);
        }
        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }
        httpDataManager.cancelRequest(request.getTag());
        httpDataManager.post(contextProvider, request,
                isShowLoading ? new LoadingListener(contextProvider.getCurrContext()) : null,
                new KickoutNetHandler<TFWWithdrawChannelRoutingResponseModel, BaseResponseModel>(callback) {
                });

    }

    /**
     * 查询手续费
     *
     * @param bankname         银行名称
     * @param productcode      产品码
     * @param transactiontype  交易代码
     * @param transactionamount 交易金额
     */
    public void queryFee(ContextProvider contextProvider,
                         boolean isShowLoading,
                         String bankname,
                         String productcode,
                         String transactiontype,
                         String transactionamount,
                         SimpleCallback callback) {
        // Quotes the fee for a product, transaction type and amount; the bank name is optional and
        // isShowLoading controls the indicator.
        SignedRequest2 request = new SignedRequest2(R.string.url_query_fee);
        request.putParam("productcode", productcode);
        request.putParam("transactiontype", transactiontype);
        request.putParam("transactionamount", transactionamount);
        // bankname is sent only when given; the other three params are always present.
        if (!TextUtils.isEmpty(bankname)) {
            request.putParam("bankname", bankname);
        }
        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }
        httpDataManager.cancelRequest(request.getTag());

        httpDataManager.post(contextProvider, request,
                isShowLoading ? new LoadingListener(contextProvider.getCurrContext()) : null,
                new KickoutNetHandler<TFWFeeResponseModel, BaseResponseModel>(callback) {
                });
    }


    /**
     * 修改登录密码
     */
    public void changePassword(String oldpwd, String newpwd, ContextProvider statEventProvider, SimpleCallback callback) {
        // Changes the login password by sending old and new values with a blocking loading
        // indicator.
        SignedRequest2 request = new SignedRequest2(R.string.url_change_password);
        request.putParam("oldpassword", oldpwd);
        request.putParam("newpassword", newpwd);

        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }
        httpDataManager.post(statEventProvider, request,
                new LoadingListener(statEventProvider.getCurrContext()),
                new KickoutNetHandler<BaseResponseModel, BaseResponseModel>(callback) {
                });

    }


    /**
     * 忘记登录密码
     *
     * @param mobileNumber      手机号
     * @param identifyCode      短信验证码
     * @param newpwd            新登录密码
     * @param certificatenumber 证件号
     * @param photoCaptcha      图片验证码
     */
    public void resetPassword(ContextProvider statEventProvider, String mobileNumber, String identifyCode,
                              String newpwd, String certificatenumber,
                              String photoCaptcha, SimpleCallback callback) {

        // Resets a forgotten login password with the encrypted mobile, SMS code, certificate
        // number and photo captcha.
        SignedRequest2 request = new SignedRequest2(R.string.url_reset_password);
        request.putParam("mobilenumber", StringCipher.encryptString(mobileNumber, AppConfig.SECRET_M));
        request.putParam("identifycode", identifyCode);
        request.putParam("newpassword", newpwd);
        request.putParam("certificatenumber", certificatenumber);
        request.putParam("photocaptcha", photoCaptcha);

        if (httpDataManager.isRequesting(request.getTag())) {
            return;
        }

        httpDataManager.post(statEventProvider, request,
                new LoadingListener(statEventProvider.getCurrContext()),
                new KickoutNetHandler<BaseResponseModel, BaseResponseModel>(callback) {
                });
    }


    /**
     * Uploads face images and the caller's details for verification as a multipart request,
     * through UploadManager instead of the shared request manager. Because it is static it does
     * not depend on INSTANCE, and it has no in-flight guard.
     */
    public static void uploadFaceVerify(String idCardName, String idCardNum, byte[] imageBest,
                                        byte[] imageEnv, String headRot, UploadCallback<BaseResponseModel, String> callback){
        SignedRequest2 request=new SignedRequest2(R.string.url_face_verify);
        // Each image goes in as a binary part with content type image/jpeg under its own part
        // name.
        request.putParam("imagebest",new HttpRequest.BinaryPart(imageBest,"image/jpeg","imagebest"));
        request.putParam("imageenv",new HttpRequest.BinaryPart(imageEnv,"image/jpeg","imageenv"));
        // headRot must not be null because getBytes is called on it; getBytes uses the platform
        // default charset, which on Android is UTF-8.
        request.putParam("delta",new HttpRequest.BinaryPart(headRot.getBytes(),"text/plain","delta"));
        request.putParam("idcardname",idCardName);
        request.putParam("idcardnumber",idCardNum);
        // Removes a Content-Type header from the signed request when one is present; the null
        // check covers a request with no header map.
        if(request.getHeaders()!=null&&request.getHeaders().containsKey("Content-Type")) request.getHeaders().remove("Content-Type");
        // The response handler is registered with the upload manager before execute is called, so
        // it is already in place when the upload runs.
        UploadManager.getInstance().registerHandler(new ResponseHandler(request,callback){
        });
        UploadManager.getInstance().execute(request);
    }

}
