/*
 * Builds the app's H5 page addresses by joining fixed paths onto TFEnvironment.baseH5Url, and
 * tells whether an address belongs to the app's own hosts. The addresses live in public static
 * fields. The static block fills them once, when the class is first used, so they hold whatever
 * base was set at that moment. Code that changes the environment has to call init again before
 * reading them. isOwnPage reads the environment fields afresh on each call, so it needs no such
 * refresh.
 */
package com.bradeno.wallet.library.h5;

import android.net.Uri;

import com.bradeno.wallet.library.common.config.TFEnvironment;

/**
 * H5 页面地址, 都在环境设置的 H5 根地址(TFEnvironment.baseH5Url)之下.
 * 类载入时按当时的设置算出; 设置改变后调用 {@link #init()} 重算.
 */
public class H5Urls {

    /** 账户限额说明, 后接登录令牌 */
    public static String accountsLimitedUrl;
    /** 用户协议 */
    public static String agreementUrl;
    /** 隐私权政策 */
    public static String privateAgreementUrl;
    /** 绑卡(四要素认证), 后接 "?bat=储蓄卡|信用卡" */
    public static String bindCardFnUrl;
    /** 支持绑定的银行列表 */
    public static String bindCardSupportedBankListUrl;
    /** 借款首页 */
    public static String borrowHomeUrl;
    /** 信用卡还款协议 */
    public static String creditCardAgreementUrl;
    /** 信用卡还款 */
    public static String creditCardPaymentUrl;
    /** 充值限额说明, 后接登录令牌 */
    public static String depositLimitedUrl;
    /** 登录页的说明 */
    public static String explainUrl;
    /** 聚宝(基金)已开通 */
    public static String fundActivatedUrl;
    /** 聚宝(基金)首页 */
    public static String fundIndexUrl;
    /** 聚宝(基金)介绍 */
    public static String fundIntroduceUrl;
    /** 聚宝(基金)未开通 */
    public static String fundNotActivatedUrl;
    /** 保险 */
    public static String insureWebUrl;
    /** 物流记录 */
    public static String logisticsHistoryUrl;
    /** 订单详情, 后接 "?orderNo=…&token=…" */
    public static String orderItemUrl;
    /** 订单列表, 后接 "?userId=…&token=…" */
    public static String orderListUrl;
    /** 商城, 后接 "?uid=…&username=…&sign=…" */
    public static String otherBaseUrl;
    /** 红包说明 */
    public static String packetExplainUrl;
    /** 口令红包 */
    public static String passwordPacketsUrl;
    /** 付款信息, 后接 "?site=…" */
    public static String payInfoUrl;
    /** 预付卡首页 */
    public static String prepayIndexUrl;
    /** 违章查询, 后接 "?app_stoken=…" */
    public static String trafficViolationUrl;

    static {
        // Runs on first use of the class, so fields read before the environment is configured hold
        // addresses under the base set then, or bare paths if the base is still null.
        init();
    }

    /** 按当前环境设置算出各地址 */
    public static void init() {
        // Each assignment depends only on baseH5Url, so their order is free. The two limit pages
        // end in an empty app_stoken parameter, which leaves callers to append only the token's
        // value.
        accountsLimitedUrl = url("limit/accounts.html?app_stoken=");
        agreementUrl = url("agreement/user.html");
        privateAgreementUrl = url("agreement/privacy.html");
        bindCardFnUrl = url("bankcard/bind.html");
        bindCardSupportedBankListUrl = url("bankcard/banks.html");
        borrowHomeUrl = url("borrow/index.html");
        creditCardAgreementUrl = url("agreement/credit.html");
        creditCardPaymentUrl = url("credit/payment.html");
        depositLimitedUrl = url("limit/deposit.html?app_stoken=");
        explainUrl = url("explain.html");
        fundActivatedUrl = url("fund/activated.html");
        fundIndexUrl = url("fund/index.html");
        fundIntroduceUrl = url("fund/introduce.html");
        fundNotActivatedUrl = url("fund/inactive.html");
        insureWebUrl = url("insure/index.html");
        logisticsHistoryUrl = url("logistics/history.html");
        orderItemUrl = url("order/item.html");
        orderListUrl = url("order/list.html");
        otherBaseUrl = url("mall/index.html");
        packetExplainUrl = url("packet/explain.html");
        passwordPacketsUrl = url("packet/password.html");
        payInfoUrl = url("pay/info.html");
        prepayIndexUrl = url("prepay/index.html");
        trafficViolationUrl = url("traffic/violation.html");
    }

    /**
     * 是否应用自己的页面: 主机是环境设置的接口或 H5 地址的主机. 登录令牌、用户和设备信息只给这些页面.
     */
    public static boolean isOwnPage(String url) {
        // A null address, or one that parses without a host such as a tel: link, is never counted
        // as the app's own.
        String host = url == null ? null : Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        for (String own : new String[]{TFEnvironment.baseApiUrl, TFEnvironment.baseH5Url, TFEnvironment.h5BaseUrl, TFEnvironment.e}) {
            // Null entries are skipped, and an entry written without a scheme parses with no host
            // and so matches nothing. Only hosts are compared, case-insensitively, so scheme, port
            // and path make no difference.
            if (own != null && host.equalsIgnoreCase(Uri.parse(own).getHost())) {
                return true;
            }
        }
        return false;
    }

    private static String url(String path) {
        String base = TFEnvironment.baseH5Url == null ? "" : TFEnvironment.baseH5Url;
        // Inserts a slash only when the base lacks one: base "B" and base "B/" both give
        // "B/explain.html", and an empty or null base leaves the path as it is.
        return base.endsWith("/") || base.length() == 0 ? base + path : base + "/" + path;
    }
}
