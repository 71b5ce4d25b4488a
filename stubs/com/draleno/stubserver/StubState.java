package com.draleno.stubserver;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stands in for the wallet app's backend: what the stand-in server keeps in memory. Accounts
 * with their passwords, balances, roles, cards, bills and messages; sessions; the SMS, voice and
 * image codes it "sends" (a log that tests read); banners. Tests reach it through
 * StubServer.state() and may add or change anything before the app calls.
 */
public final class StubState {

    /** The account every fresh state holds, for the start command and tests that need one. */
    public static final String DEMO_MOBILE = "13800138000";
    public static final String DEMO_PASSWORD = "a123456";

    public static final class Account {
        public final String partyid;
        public final String accountid;
        public final String accountnumber;
        /** Login name: the mobile number. */
        public final String mobile;
        public String password;
        public String realname;
        public String partyname;
        public String partytype = "个人";
        public String email = "";
        public String tradePassword;
        public BigDecimal balance;
        public BigDecimal freezeamount = BigDecimal.ZERO;
        /** The e-card (consume card, type 02): its balance, the most it may hold, and feedback sent. */
        public BigDecimal ecardBalance = BigDecimal.ZERO;
        public BigDecimal ecardLimit = new BigDecimal("5000");
        /** E-card use records (consumeCardDetail rows: type, amount, inputdate, cardnum …), newest first. */
        public final List<Map<String, Object>> ecardRecords = new ArrayList<>();
        /** Meal allowance still to move into the wallet, and the moves made (newest first). */
        public BigDecimal mealAmount = BigDecimal.ZERO;
        public final List<Map<String, Object>> mealOrders = new ArrayList<>();
        public final List<String> feedback = new ArrayList<>();
        public final String inputdate;
        /** Product roles: query_role_info rows (productid, businessroleid, isselected …). */
        public final List<Map<String, String>> roles = new ArrayList<>();
        public final List<Map<String, Object>> cards = new ArrayList<>();
        public final List<Map<String, Object>> bills = new ArrayList<>();
        public final List<Map<String, Object>> messages = new ArrayList<>();
        /** Uploaded images (avatar …): get_party_head rows (keyname, url …). */
        public final List<Map<String, Object>> images = new ArrayList<>();
        /** Contact address (update_address fields) and job (update_job career). */
        public final Map<String, String> address = new LinkedHashMap<>();
        public String career = "";
        /** Real-name state: "1" once the identity is verified. */
        public String certificateAuthed = "1";
        public String certificatenumber = "330106199001011234";
        /** Account level and the amount used against its limit. */
        public String partylevel = "二类";
        public BigDecimal usedamount = BigDecimal.ZERO;
        /** Serial numbers of the certificates issued by apply_cert. */
        public final List<String> certs = new ArrayList<>();
        /** Wrong passwords since the last good login; from LOGIN_FAILURES_BEFORE_CAPTCHA on, login needs the image code. */
        public int loginFailures;
        /** Login protection: a login from here needs an SMS or voice code (login_app answers "protected"). */
        public boolean loginProtected;
        /** For a business role (4): whether the party is on the business white list. */
        public boolean businessWhite = true;
        /** Home page state (get_homepage_info): the bound phone, the account's status with its limit number and reason, the hints it asks for. */
        public boolean phoneBound = true;
        public String accountstatus = "正常";
        public String limitnumber = "";
        public String reasoncode = "";
        public boolean needAuth;
        public boolean needResetPassword;
        public boolean needResetTradePassword;
        public boolean fingerprintOpen;
        public boolean foodActive;
        /** The ID card's expiry date (yyyy-MM-dd) that cert_status checks before a payment. */
        public String idCardExpiryDate = "2036-01-01";
        /** Whether the account must hold a digital certificate to pay (query_user_cert isCert "1"). */
        public boolean certRequired;

        Account(String partyid, String mobile, String password, String realname, BigDecimal balance) {
            this.partyid = partyid;
            this.accountid = "A" + partyid;
            this.accountnumber = "8800" + partyid;
            this.mobile = mobile;
            this.password = password;
            this.realname = realname;
            this.partyname = mobile;
            this.balance = balance;
            this.inputdate = now();
        }

        public BigDecimal usableamount() {
            return balance.subtract(freezeamount);
        }
    }

    /** A code the server "sent": kind is sms, voice or photo. */
    public static final class SentCode {
        public final String mobile;
        public final String kind;
        public final String code;

        SentCode(String mobile, String kind, String code) {
            this.mobile = mobile;
            this.kind = kind;
            this.code = code;
        }

        @Override
        public String toString() {
            return kind + " " + mobile + " " + code;
        }
    }

    private final Map<String, Account> accountsByMobile = new LinkedHashMap<>();
    private final Map<String, Account> accountsByParty = new LinkedHashMap<>();
    private final Map<String, String> sessions = new LinkedHashMap<>();
    private final List<SentCode> sentCodes = new ArrayList<>();
    /** The version of the app protocols (get_app_protocol); a new one asks each user to agree again. */
    public volatile String protocolVersion = "1.0";
    /** Banners by user scene (ADV = splash ad, others for the home page). */
    public final Map<String, List<Map<String, Object>>> banners = new LinkedHashMap<>();
    /** Unused e-card recharge cards: card number to {password, amount}. */
    public final Map<String, String[]> rechargeCards = new LinkedHashMap<>();
    /** Merchant orders made by scanning a pay code, waiting for the payer: business number to {partyid, amount}. */
    public final Map<String, String[]> consumeOrders = new LinkedHashMap<>();
    /** The home page's function keys (get_homepage_info homelimitlist): type, interfacename, url. */
    public final List<Map<String, String>> homeFunctions = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int nextParty = 100001;
    private long nextSerial = 1;
    /**
     * Merchant orders behind UnionPay QR codes (get_orderdetails_by_qrcode), by code: businessNumber,
     * merchantName, amount; once qrcode_pay sends the payer to the bank's page, payer, card and
     * status "2" (处理中); "1" once the bank reports it paid (payQrOrder).
     */
    public final Map<String, Map<String, String>> qrOrders = new LinkedHashMap<>();

    StubState(String serverUrl) {
        addAccount(DEMO_MOBILE, DEMO_PASSWORD, "张三", "1000.00");
        Map<String, Object> image = new LinkedHashMap<>();
        image.put("imgurl", serverUrl + "/static/adv.png");
        image.put("width", "1080");
        image.put("height", "1920");
        List<Object> images = new ArrayList<>();
        images.add(image);
        Map<String, Object> ad = new LinkedHashMap<>();
        ad.put("advertisementname", "开屏广告");
        ad.put("effectivedate", "2020-01-01 00:00:00");
        ad.put("invalidate", "2099-12-31 23:59:59");
        ad.put("imageList", images);
        ad.put("linkname", "活动");
        ad.put("linkurl", serverUrl + "/static/adv.png");
        ad.put("showorder", "1");
        ad.put("showtimes", "3");
        ad.put("userscene", "ADV");
        List<Map<String, Object>> adv = new ArrayList<>();
        adv.add(ad);
        banners.put("ADV", adv);
        for (String name : new String[]{"充值", "余额转出", "转账", "手机充值", "信用卡还款", "账单明细", "银联二维码"}) {
            addFunction("常用服务", name, "");
        }
        addFunction("生活服务", "园区服务", serverUrl + "/static/park.html");
        addFunction("生活服务", "违章查询", "");
        addFunction("生活服务", "传化商城", "");
    }

    /** A merchant's order behind a UnionPay QR code, waiting to be paid. */
    public synchronized Map<String, String> addQrOrder(String qrCode, String merchantName, String amount) {
        Map<String, String> order = new LinkedHashMap<>();
        order.put("businessNumber", "Q" + serial());
        order.put("merchantName", merchantName);
        order.put("amount", new BigDecimal(amount).setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
        qrOrders.put(qrCode, order);
        return order;
    }

    /**
     * The bank reports the payment of an order that qrcode_pay sent to its page: the order is paid
     * and lands in the payer's bills (消费, out). Returns the bill; null for an order not sent to
     * the bank or already paid.
     */
    public synchronized Map<String, Object> payQrOrder(String qrCode) {
        Map<String, String> order = qrOrders.get(qrCode);
        if (order == null || !"2".equals(order.get("status"))) {
            return null;
        }
        order.put("status", "1");
        order.put("paydate", now());
        Map<String, Object> bill = addBill(account(order.get("payer")), "消费", "扫码支付", new BigDecimal(order.get("amount")),
                BigDecimal.ZERO, "out", "成功");
        bill.put("merchantname", order.get("merchantName"));
        return bill;
    }

    /** A new serial number, for the numbers of orders, bills and cards the stand-in makes. */
    public synchronized long serial() {
        return nextSerial++;
    }

    public synchronized void addFunction(String type, String interfacename, String url) {
        Map<String, String> function = new LinkedHashMap<>();
        function.put("type", type);
        function.put("interfacename", interfacename);
        function.put("url", url);
        homeFunctions.add(function);
    }

    /**
     * Adds a transaction to the front of the account's bills (query_bill_list rows) and returns
     * the row, for the caller to add what its kind shows (bankname, bankcardnumber, tasktime, the
     * other party …). cashflow is "in" or "out"; status 成功, 处理中 or 失败.
     */
    public synchronized Map<String, Object> addBill(Account account, String transactiontype, String businesstype,
                                                    BigDecimal amount, BigDecimal fee, String cashflow, String status) {
        long number = serial();
        Map<String, Object> bill = new LinkedHashMap<>();
        bill.put("billid", String.valueOf(number));
        bill.put("businessnumber", "B" + account.partyid + number);
        bill.put("businessrecordnumber", "BR" + account.partyid + number);
        bill.put("transactionnumber", "T" + account.partyid + number);
        bill.put("transactiontype", transactiontype);
        bill.put("businesstype", businesstype);
        bill.put("transactionamount", amount.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
        bill.put("fee", fee.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
        bill.put("cashflow", cashflow);
        bill.put("status", status);
        bill.put("inputdate", now());
        bill.put("transactiondate", now());
        bill.put("updatedate", now());
        bill.put("frompartyid", "out".equals(cashflow) ? account.partyid : "");
        bill.put("topartyid", "in".equals(cashflow) ? account.partyid : "");
        bill.put("fromrealname", "out".equals(cashflow) ? account.realname : "");
        bill.put("torealname", "in".equals(cashflow) ? account.realname : "");
        account.bills.add(0, bill);
        return bill;
    }

    public synchronized Account addAccount(String mobile, String password, String realname, String balance) {
        Account account = new Account(String.valueOf(nextParty++), mobile, password, realname, new BigDecimal(balance));
        Map<String, String> role = new LinkedHashMap<>();
        role.put("partyproductroleid", "R" + account.partyid);
        role.put("partyid", account.partyid);
        role.put("productid", "11");
        role.put("businessroleid", "9");
        role.put("ismain", "1");
        role.put("isselected", "1");
        role.put("status", "1");
        role.put("inputdate", account.inputdate);
        account.roles.add(role);
        accountsByMobile.put(mobile, account);
        accountsByParty.put(account.partyid, account);
        return account;
    }

    /** By mobile number or party id; null when there is none. */
    public synchronized Account account(String mobileOrPartyId) {
        Account account = accountsByMobile.get(mobileOrPartyId);
        return account != null ? account : accountsByParty.get(mobileOrPartyId);
    }

    /** Opens a session and returns its token. */
    public synchronized String openSession(Account account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, account.partyid);
        return token;
    }

    /** The account of a live session, null for an unknown or closed token. */
    public synchronized Account session(String token) {
        String partyid = token == null ? null : sessions.get(token);
        return partyid == null ? null : accountsByParty.get(partyid);
    }

    public synchronized void closeSession(String token) {
        sessions.remove(token);
    }

    /** Makes a 6-digit code, "sends" it (logs it) and returns it. */
    public synchronized String sendCode(String mobile, String kind) {
        String code = String.format("%06d", random.nextInt(1000000));
        sentCodes.add(new SentCode(mobile, kind, code));
        System.out.println("[stub server] " + kind + " code to " + mobile + ": " + code);
        return code;
    }

    /** The last code of the kind sent to the number, null when none was. */
    public synchronized String lastCode(String mobile, String kind) {
        for (int i = sentCodes.size() - 1; i >= 0; i--) {
            SentCode sent = sentCodes.get(i);
            if (sent.mobile.equals(mobile) && sent.kind.equals(kind)) {
                return sent.code;
            }
        }
        return null;
    }

    public synchronized List<SentCode> sentCodes() {
        return new ArrayList<>(sentCodes);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
