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
        /** Login name: the mobile number (StubState.changeMobile moves it). */
        public String mobile;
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
        /** Credit cards kept for repayment (select_creidt_card_list rows: uuid, bankname, bankcardnumber, remindflag, reminddate …). */
        public final List<Map<String, Object>> creditCards = new ArrayList<>();
        /** Mobile top-up orders (query_recharge_record_list rows: order_id, order_status, price, mobile …), newest first. */
        public final List<Map<String, Object>> mobileOrders = new ArrayList<>();
        /** Coupons (select_consumer_coupon_list rows: discountName, computingType, discountAmount, invalidDate, takenStatus …). */
        public final List<Map<String, Object>> coupons = new ArrayList<>();
        /** The level's score (get_party_account_info partylevelscore); at 2 or below the screens offer to upgrade the account. */
        public String levelScore = "3";
        /** The money fund: whether the party may buy it (is_white_patry), has opened it, and what it holds. */
        public boolean fundWhite = true;
        public boolean fundActive;
        public BigDecimal fundAmount = BigDecimal.ZERO;
        /** Whether the party is on the loan white list (is_white_patry, get_finance_axd). */
        public boolean loanWhite;
        /** The ID pictures upload_id_card / upload_enterprise_id_card received (certificatesource1, 2) and their kind, GRSFZ or FRSFZ. */
        public final Map<String, byte[]> idCardPictures = new LinkedHashMap<>();
        public String idCardKind;
        /** The public keys (X.509 DER) of the certificates issued by apply_cert, by serial number. */
        public final Map<String, byte[]> certKeys = new LinkedHashMap<>();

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
    /** Merchant orders made by scanning a pay code, waiting for the payer: business number to {partyid, amount, pay way}. */
    public final Map<String, String[]> consumeOrders = new LinkedHashMap<>();
    /** The home page's function keys (get_homepage_info homelimitlist): type, interfacename, url. */
    public final List<Map<String, String>> homeFunctions = new ArrayList<>();
    /** Meal allowance recharge activities (select_avaiable_amount rows: actname, actdes, amount …). */
    public final List<Map<String, Object>> mealActivities = new ArrayList<>();
    /** The money fund the home page offers (get_finance_info): its name and seven-day yield in percent. */
    public volatile String fundName = "示例货币基金";
    public volatile String fundYield = "2.350";
    /** Whether the loan product is online (get_finance_axd). */
    public volatile boolean loanOnline = true;
    /**
     * The newest app build (upgrade_version): its version code and name, and whether the update is
     * forced. A fresh state's is the code the app reports, so no update is offered until one is set.
     */
    public volatile long latestVersionCode = 2021120901L;
    public volatile String latestVersion = "2.1.0";
    public volatile boolean forceUpdate;
    private final SecureRandom random = new SecureRandom();
    private int nextParty = 100001;
    private long nextSerial = 1;
    /** Split orders (分账): a payer's order shared out to payees, with its "splitaccounts" rows; newest first. */
    public final List<Map<String, Object>> splitOrders = new ArrayList<>();
    /** Deposit channels besides the quick-pay cards: online banking (网银支付) and UnionPay (银联支付) rows of get_channel_routing. */
    public final List<Map<String, Object>> depositChannels = DepositHandlers.channels();
    /** Recharge orders by business number: partyid, amount, businesstype, status (处理中 until paid, then 成功), smscode or tn. */
    public final Map<String, Map<String, Object>> depositOrders = new LinkedHashMap<>();
    /** Log files uploaded to the log service (DebugLogHandlers): file name to content. */
    public final Map<String, byte[]> logs = new LinkedHashMap<>();
    /** Files the app uploaded (head images), by the /static/ path that serves them. */
    public final Map<String, byte[]> uploads = new LinkedHashMap<>();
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
        addDemoBills(account(DEMO_MOBILE));
        addBanner("BANM", "新用户活动", serverUrl + "/static/banner1.png", serverUrl + "/static/activity.html");
        addBanner("BANM", "充值优惠", serverUrl + "/static/banner2.png", serverUrl + "/static/deposit.html");
        addBanner("MBANM", "园区应用", serverUrl + "/static/application.png", serverUrl + "/static/application.html");
    }

    /** Adds a banner of the user scene (BANM the home carousel, MBANM the home applications) and returns it. */
    public synchronized Map<String, Object> addBanner(String userscene, String name, String imgurl, String linkurl) {
        Map<String, Object> image = new LinkedHashMap<>();
        image.put("imgurl", imgurl);
        List<Object> images = new ArrayList<>();
        images.add(image);
        Map<String, Object> banner = new LinkedHashMap<>();
        banner.put("advertisementname", name);
        banner.put("effectivedate", "2020-01-01 00:00:00");
        banner.put("invalidate", "2099-12-31 23:59:59");
        banner.put("imageList", images);
        banner.put("linkname", name);
        banner.put("linkurl", linkurl);
        banner.put("showorder", "1");
        banner.put("userscene", userscene);
        banners.computeIfAbsent(userscene, scene -> new ArrayList<>()).add(banner);
        return banner;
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

    /**
     * The bank reports an online-banking or UnionPay deposit order (recharge_orderc) paid: it is
     * credited as a paid quick-pay deposit is. Returns the bill; null for an order unknown, paid
     * already or waiting for its SMS code (quick pay, which the app confirms).
     */
    public synchronized Map<String, Object> payDepositOrder(String businessnumber) {
        Map<String, Object> order = depositOrders.get(businessnumber);
        if (order == null || !"处理中".equals(order.get("status")) || order.containsKey("smscode")) {
            return null;
        }
        return DepositHandlers.credit(this, account((String) order.get("partyid")), order);
    }

    /**
     * The cashier page reports a credit-card repayment (credit_card_repay's unpaid bill) paid by
     * the pay method: balancePay from the balance, debitQuickPay or bankPay from a card. Returns the
     * bill; null for a bill unknown or paid already, or one the balance can't pay.
     */
    public synchronized Map<String, Object> payRepayment(String businessnumber, String paymethod) {
        for (Account account : accountsByParty.values()) {
            for (Map<String, Object> bill : account.bills) {
                if (!businessnumber.equals(bill.get("businessnumber")) || !"信用卡还款".equals(bill.get("businesstype"))
                        || !"待付款".equals(bill.get("status"))) {
                    continue;
                }
                BigDecimal amount = new BigDecimal((String) bill.get("transactionamount"));
                if ("balancePay".equals(paymethod)) {
                    if (account.usableamount().compareTo(amount) < 0) {
                        return null;
                    }
                    account.balance = account.balance.subtract(amount);
                }
                bill.put("status", "成功");
                bill.put("paymethod", paymethod);
                bill.put("transactiondate", now());
                bill.put("updatedate", now());
                return bill;
            }
        }
        return null;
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
     * A transfer's bills: the payer's (out) and the payee's (in), each naming both parties; returned
     * in that order.
     */
    public synchronized List<Map<String, Object>> addTransfer(Account from, Account to, String businesstype,
                                                               BigDecimal amount, String description) {
        List<Map<String, Object>> rows = java.util.Arrays.asList(
                addBill(from, "转账", businesstype, amount, BigDecimal.ZERO, "out", "成功"),
                addBill(to, "转账", businesstype, amount, BigDecimal.ZERO, "in", "成功"));
        for (Map<String, Object> row : rows) {
            row.put("frompartyid", from.partyid);
            row.put("fromrealname", from.realname);
            row.put("fromaccountnumber", from.accountnumber);
            row.put("topartyid", to.partyid);
            row.put("torealname", to.realname);
            row.put("toaccountnumber", to.accountnumber);
            row.put("description", description);
        }
        return rows;
    }

    /**
     * Adds a transaction to the front of the account's bills (query_bill_list rows) and returns
     * the row, for the caller to add what its kind shows (bankname, bankcardnumber, tasktime, the
     * other party's frompartyid/topartyid and names …). cashflow is "in" or "out"; status 成功, 处理中 or 失败.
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
        // Both parties are the account's own (its deposits and withdrawals); a transfer or payment puts the other party's.
        bill.put("frompartyid", account.partyid);
        bill.put("topartyid", account.partyid);
        bill.put("fromrealname", account.realname);
        bill.put("torealname", account.realname);
        account.bills.add(0, bill);
        return bill;
    }

    /**
     * Adds a split order (分账): payername's order, paid from the balance, whose amount is shared
     * out to the payees (the first is the main payee), shares[i] to payees[i]. Returns the order
     * (its raw order fields, its "splitaccounts" rows).
     */
    public synchronized Map<String, Object> addSplitOrder(String payername, String status, Account[] payees, String... shares) {
        long number = serial();
        BigDecimal total = BigDecimal.ZERO;
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = 0; i < payees.length; i++) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("splitaccountbusinessnumber", "SP" + number + "-" + (i + 1));
            row.put("splitaccountbusinessrecordnumber", "SPR" + number + "-" + (i + 1));
            row.put("businessnumber", "SO" + number);
            row.put("businessrecordnumber", "SOR" + number);
            row.put("orderamount", shares[i]);
            row.put("transactionamount", shares[i]);
            row.put("transactiontype", "分账");
            row.put("status", status);
            row.put("fromrealname", payername);
            row.put("torealname", payees[i].realname);
            row.put("toaccountnumber", payees[i].accountnumber);
            row.put("topartyid", payees[i].partyid);
            row.put("inputdate", now());
            row.put("splitdate", now());
            rows.add(row);
            total = total.add(new BigDecimal(shares[i]));
        }
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("billid", String.valueOf(number));
        order.put("businessnumber", "SO" + number);
        order.put("businessrecordnumber", "SOR" + number);
        order.put("transactionnumber", "T" + number);
        order.put("transactiontype", "消费");
        order.put("businesstype", "扫码支付");
        order.put("paymethod", "balancePay");
        order.put("billamount", total.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
        order.put("transactionamount", total.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
        order.put("status", status);
        order.put("fromrealname", payername);
        order.put("torealname", payees[0].realname);
        order.put("topartyid", payees[0].partyid);
        order.put("toaccountnumber", payees[0].accountnumber);
        order.put("merchantname", payees[0].realname);
        order.put("inputdate", now());
        order.put("transactiondate", now());
        order.put("updatedate", now());
        order.put("splitaccounts", rows);
        splitOrders.add(0, order);
        return order;
    }

    /**
     * The demo account's history: a counterpart (李四, with a head image) and a shop (传化便利店),
     * 30 bills over as many days (deposits, withdrawals done, in process and failed, transfers
     * both ways, payments, a refunded one) and three split orders.
     */
    private void addDemoBills(Account demo) {
        Account other = addAccount("13600136000", DEMO_PASSWORD, "李四", "500.00");
        Map<String, Object> head = new LinkedHashMap<>();
        head.put("partyid", other.partyid);
        head.put("keyname", "个性头像");
        head.put("url", "images/head/" + other.partyid + ".jpg");
        other.images.add(head);
        Account shop = addAccount("13500135000", DEMO_PASSWORD, "传化便利店", "0.00");
        shop.partytype = "企业";
        for (int day = 29; day >= 0; day--) {
            BigDecimal amount = new BigDecimal(10 * (day + 1) + ".50");
            String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - day * 86400000L - 60000L));
            Map<String, Object> bill;
            List<Map<String, Object>> made = new ArrayList<>();
            switch (day % 6) {
                case 0:
                    bill = addBill(demo, "充值", "快捷支付", amount, amount.multiply(new BigDecimal("0.001")), "in", "成功");
                    bill.put("bankname", "招商银行");
                    bill.put("bankcardnumber", "6225880212345678");
                    break;
                case 1:
                    bill = addBill(demo, "提现", "提现", amount, new BigDecimal("2.00"), "out", day == 1 ? "处理中" : day == 7 ? "失败" : "成功");
                    bill.put("bankname", "招商银行");
                    bill.put("bankcardnumber", "6225880212345678");
                    bill.put("tasktime", day % 4 == 1 ? "D0" : "T1");
                    break;
                case 2:
                case 3:
                    boolean out = day % 6 == 2;
                    Account to = out ? other : demo;
                    Account from = out ? demo : other;
                    List<Map<String, Object>> rows = addTransfer(from, to, "内部转账", amount, "转账");
                    bill = rows.get(out ? 0 : 1);
                    made.add(rows.get(out ? 1 : 0));
                    break;
                default:
                    bill = addBill(demo, "消费", "扫码支付", amount, BigDecimal.ZERO, "out", day % 6 == 5 && day > 20 ? "已退款" : "成功");
                    bill.put("topartyid", shop.partyid);
                    bill.put("torealname", shop.realname);
                    bill.put("toaccountnumber", shop.accountnumber);
                    bill.put("paymethod", "balancePay");
                    break;
            }
            made.add(bill);
            for (Map<String, Object> row : made) {
                row.put("inputdate", date);
                row.put("transactiondate", date);
                row.put("updatedate", date);
            }
        }
        addSplitOrder("王五", "成功", new Account[]{demo, other}, "60.00", "40.00");
        addSplitOrder("王五", "已退款", new Account[]{demo, other}, "30.00", "20.00");
        addSplitOrder("赵六", "成功", new Account[]{other, demo}, "80.00", "20.00");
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

    /** Moves the account to a new mobile number: its login name, and its party name where that was the number. */
    public synchronized void changeMobile(Account account, String mobile) {
        accountsByMobile.remove(account.mobile);
        if (account.partyname.equals(account.mobile)) {
            account.partyname = mobile;
        }
        account.mobile = mobile;
        accountsByMobile.put(mobile, account);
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
