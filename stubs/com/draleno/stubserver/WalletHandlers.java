package com.draleno.stubserver;

import com.bradeno.library.statusbar.StringCipher;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the wallet app's backend: the business handlers of the stand-in server, keyed by
 * the url resource name (res/values/urls.xml without "url_"). Each computes its reply from the
 * request and the state.
 */
final class WalletHandlers {

    /** Login name or password wrong. */
    static final String CODE_LOGIN_FAILED = "W51001";
    /** An image code is needed (data: the Base64 image), LoginActivity/RegisterFragment. */
    static final String CODE_NEED_CAPTCHA = "W51002";
    /** The image code typed is wrong (data: a new Base64 image). */
    static final String CODE_CAPTCHA_WRONG = "W51003";
    /** Login protection: msg "protected", data {"mobilenumber": encrypted for the app}. */
    static final String CODE_LOGIN_PROTECTED = "W51004";
    /** SMS or voice code wrong. */
    static final String CODE_SMS_WRONG = "W51005";
    /** A payment's certsign doesn't verify with the account's certificates. */
    static final String CODE_CERT_SIGN = "CA_E0001";
    /** The number is already registered. */
    static final String CODE_REGISTERED = "W51006";
    /** Wrong passwords in a row before login asks for the image code. */
    static final int LOGIN_FAILURES_BEFORE_CAPTCHA = 3;

    interface Handler {
        StubReply handle(StubCall call, StubState state);
    }

    /** Handlers for calls that need a live session: they get its account. */
    interface SessionHandler {
        StubReply handle(StubCall call, StubState state, StubState.Account account);
    }

    private final Map<String, Handler> handlers = new HashMap<>();

    WalletHandlers() {
        handlers.put("login_app", WalletHandlers::loginApp);
        handlers.put("logout", (call, state) -> {
            state.closeSession(call.token());
            return StubReply.ok(null);
        });
        handlers.put("refresh_token", session((call, state, account) -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("app_stoken", call.token());
            data.put("partyid", account.partyid);
            return StubReply.ok(data);
        }));
        handlers.put("query_role_info", (call, state) -> {
            StubState.Account account = state.account(call.param("partyid"));
            List<Map<String, String>> roles = new ArrayList<>();
            if (account != null) {
                for (Map<String, String> role : account.roles) {
                    if (call.param("productid") == null || call.param("productid").equals(role.get("productid"))) {
                        roles.add(role);
                    }
                }
            }
            return StubReply.ok(roles);
        });
        handlers.put("get_party_head", (call, state) -> {
            StubState.Account account = state.account(call.param("partyid"));
            List<Map<String, Object>> rows = new ArrayList<>();
            if (account != null) {
                for (Map<String, Object> image : account.images) {
                    if (call.param("keyname") == null || call.param("keyname").equals(image.get("keyname"))) {
                        rows.add(image);
                    }
                }
            }
            return StubReply.ok(rows);
        });
        handlers.put("get_app_protocol", WalletHandlers::appProtocol);
        handlers.put("findUserConsumeCard", session((call, state, account) -> StubReply.ok(ecard(account))));
        handlers.put("getRechargeRemainBalance", session((call, state, account) -> StubReply.ok(ecard(account))));
        handlers.put("recharge", session(WalletHandlers::ecardRecharge));
        handlers.put("feedback", session((call, state, account) -> {
            account.feedback.add(call.param("suggestion"));
            return StubReply.ok(null);
        }));
        handlers.put("get_banner_info", (call, state) -> {
            List<Map<String, Object>> banners = state.banners.get(call.param("userscene"));
            return StubReply.ok(banners == null ? new ArrayList<>() : banners);
        });
        handlers.put("query_account_balance", session((call, state, account) -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("accountid", account.accountid);
            data.put("accountnumber", account.accountnumber);
            data.put("partyid", account.partyid);
            data.put("amount", money(account.balance));
            data.put("ctuamount", money(BigDecimal.ZERO));
            data.put("usableamount", money(account.usableamount()));
            data.put("freezeamount", money(account.freezeamount));
            data.put("inputdate", account.inputdate);
            return StubReply.ok(data);
        }));
        handlers.put("upgrade_version", WalletHandlers::upgradeVersion);
        // A withdrawal can go to a debit card only.
        handlers.put("get_bank_list", session((call, state, account) -> StubReply.ok(account.cards.stream()
                .filter(card -> !"提现".equals(call.param("transactiontype")) || "储蓄卡".equals(card.get("cardtype")))
                .collect(java.util.stream.Collectors.toList()))));
        handlers.put("unbind_bank_card", session(this::unbindBankCard));
        handlers.put("query_bank_by_cert_code", session((call, state, account) -> {
            Map<String, Object> card = card(account, "bankaccountcertcode", call.param("bankaccountcertcode"));
            return card == null ? StubReply.fail(CODE_NO_CARD, "银行卡不存在") : StubReply.ok(card);
        }));
        handlers.put("bank_card_auth", session(this::bankCardAuth));
        handlers.put("bank_card_auth_confirm", session(this::bankCardAuthConfirm));
        handlers.put("recharge_mobile_get_product_list", (call, state) -> rechargeProducts(reveal(call.param("mobile"))));
        handlers.put("recharge_mobile_charge_order", session(this::rechargeOrder));
        handlers.put("make_qrcode", session((call, state, account) -> {
            int count = Math.max(1, Integer.parseInt(call.param("count") == null ? "1" : call.param("count")));
            String amount = call.param("amount") == null ? "" : call.param("amount");
            List<String> codes = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                codes.add("TFWG" + account.partyid + "-" + amount + "-" + (nextNumber++));
            }
            return StubReply.ok(codes);
        }));
        putScr3Handlers(handlers);
        // Pay code (付款码): account summary, pay ways, the batch of pay codes, paying a merchant's order
        handlers.put("query_account_infor", session((call, state, account) -> {
            Map<String, Object> data = new LinkedHashMap<>();
            // The same flags as get_homepage_info: both answers land in the prefs the account checks read.
            data.put("accountstatus", account.accountstatus);
            data.put("issettradepwd", String.valueOf(account.tradePassword != null));
            data.put("accsecuritystatus", account.tradePassword == null ? "0" : "1");
            data.put("bankcardnumber", String.valueOf(account.cards.size()));
            data.put("cardcoupons", String.valueOf(account.coupons.stream().filter(TicketHandlers::valid).count()));
            data.put("realname", account.realname);
            data.put("mobilenumber", account.mobile);
            data.put("mobilenumberisactive", account.phoneBound ? "1" : "0");
            data.put("usableamount", money(account.usableamount()));
            data.put("ecardamount", money(account.ecardBalance));
            data.put("isbusinesspermission", String.valueOf("1".equals(account.certificateAuthed)));
            data.put("foodamount", money(account.mealAmount));
            data.put("fundamount", money(account.fundAmount));
            data.put("isonline", String.valueOf(state.loanOnline));
            data.put("isinsafeloanwhite", String.valueOf(account.loanWhite));
            data.put("headimageurl", account.images.stream().filter(image -> "个性头像".equals(image.get("keyname")))
                    .map(image -> StubServer.url() + "/static/" + image.get("url")).findFirst().orElse(""));
            return StubReply.ok(data);
        }));
        handlers.put("get_paycode_payway", session((call, state, account) -> {
            List<Map<String, Object>> ways = new ArrayList<>();
            for (Map<String, Object> card : account.cards) {
                Map<String, Object> way = new LinkedHashMap<>();
                way.put("bankname", card.get("bankname"));
                way.put("bankaccountnumber", card.get("bankaccountnumber"));
                // The pay way number the app puts at the end of the pay code: 01 the balance, 02 on the cards in their order.
                way.put("payorder", String.format("%02d", ways.size() + 2));
                way.put("transactiontype", call.param("transactiontype"));
                ways.add(way);
            }
            return StubReply.ok(ways);
        }));
        handlers.put("multiple_encrypt", session((call, state, account) -> {
            int count = Math.max(1, Integer.parseInt(call.param("count") == null ? "1" : call.param("count")));
            List<String> codes = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                // 28 + party id + serial + pay way number (01 = balance; the app puts a card's payorder in its place)
                codes.add(String.format("28%s%06d01", account.partyid, nextNumber++));
            }
            return StubReply.ok(codes);
        }));
        handlers.put("prepare_consumepay", session((call, state, account) -> {
            String[] order = state.consumeOrders.get(call.param("businessnumber"));
            if (order == null || !order[0].equals(account.partyid)) {
                return StubReply.fail("BS_E0052", "订单不存在或已失效");
            }
            if ("03".equals(call.param("authtype"))) {
                state.sendCode(account.mobile, "sms");
                return StubReply.ok(null);
            }
            boolean passed = "02".equals(call.param("authtype"))
                    ? call.param("smscode") != null && call.param("smscode").equals(state.lastCode(account.mobile, "sms"))
                    : tradePasswordMatches(account, call.param("tradepwd"));
            if (!passed) {
                return "02".equals(call.param("authtype")) ? StubReply.fail(CODE_SMS, "验证码错误")
                        : StubReply.fail(CODE_TRADE_PASSWORD, "支付密码错误");
            }
            BigDecimal amount = new BigDecimal(order[1]);
            // The code's pay way: a card by its get_paycode_payway payorder, else the balance.
            int way = Integer.parseInt(order[2]) - 2;
            Map<String, Object> card = way >= 0 && way < account.cards.size() ? account.cards.get(way) : null;
            if (card == null && account.usableamount().compareTo(amount) < 0) {
                StubPush.consumed(account, call.param("businessnumber"), amount, "失败");
                return StubReply.fail(CODE_BALANCE, "余额不足");
            }
            if (card == null) {
                account.balance = account.balance.subtract(amount);
            }
            state.consumeOrders.remove(call.param("businessnumber"));
            Map<String, Object> bill = state.addBill(account, "消费", "付款码", amount, BigDecimal.ZERO, "out", "成功");
            bill.put("businessnumber", call.param("businessnumber"));
            if (card != null) {
                bill.put("paymethod", "debitQuickPay");
                bill.put("bankname", card.get("bankname"));
                bill.put("bankcardnumber", card.get("bankaccountnumber"));
            }
            StubPush.consumed(account, call.param("businessnumber"), amount, "成功");
            return StubReply.ok(null);
        }));
        // Screen tests t2: e-card records, meal allowance card, bank branches.
        handlers.put("consumeCardDetail", session((call, state, account) ->
                StubReply.ok(page(account.ecardRecords, call.param("startrow"), call.param("pagesize")))));
        handlers.put("query_meal_amount_limit", session((call, state, account) -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("partyId", account.partyid);
            data.put("staffName", account.realname);
            data.put("mobileNumber", account.mobile);
            data.put("usableAmount", money(account.mealAmount));
            return StubReply.ok(data);
        }));
        handlers.put("select_allowance_recharge_order", session((call, state, account) ->
                StubReply.ok(page(account.mealOrders, call.param("startrow"), call.param("pagesize")))));
        handlers.put("add_allowance_recharge", session(WalletHandlers::mealRecharge));
        handlers.put("party_bank_account_query", (call, state) -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (String[] branch : BRANCHES) {
                if (branch[0].startsWith(String.valueOf(call.param("province"))) && branch[1].equals(call.param("city"))
                        && branch[2].equals(call.param("headquartersname"))
                        && (call.param("text") == null || branch[3].contains(call.param("text")))) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("branchname", branch[3]);
                    rows.add(row);
                }
            }
            return StubReply.ok(rows);
        });
        putT1Handlers(handlers);
        putCommonHandlers(handlers);
        BillHandlers.put(handlers);
        DepositHandlers.put(handlers);
        CreditHandlers.put(handlers);
        MobileRechargeHandlers.put(handlers);
        TicketHandlers.put(handlers);
        HomeHandlers.put(handlers);
        WithdrawTransferHandlers.put(handlers);
        ProfileHandlers.put(handlers);
        ScanPayHandlers.put(handlers);
        // Login: login image code, login protection codes, register, forgotten password, white list
        handlers.put("get_photo_valid_code", (call, state) ->
                StubReply.ok(sendImage(state, reveal(call.param("loginname")))));
        handlers.put("valid_photo_code", (call, state) -> {
            String mobile = reveal(call.param("loginname"));
            return matches(state, mobile, "photo", call.param("photocaptcha")) ? StubReply.ok(null)
                    : captcha(state, mobile, CODE_CAPTCHA_WRONG, "图片验证码错误");
        });
        handlers.put("get_unlogin_photo_code", (call, state) ->
                StubReply.ok(sendImage(state, reveal(call.param("mobilenumber")))));
        handlers.put("get_unlogin_sms_code", (call, state) -> {
            String mobile = reveal(call.param("mobilenumber"));
            if (!matches(state, mobile, "photo", call.param("captcha"))) {
                return captcha(state, mobile, CODE_CAPTCHA_WRONG, "图片验证码错误");
            }
            state.sendCode(mobile, "sms");
            return StubReply.ok(null);
        });
        handlers.put("send_project_voice_short_message", (call, state) -> {
            state.sendCode(reveal(call.param("loginname")), "voice");
            return StubReply.ok(null);
        });
        handlers.put("get_image_captcha", (call, state) ->
                StubReply.ok(sendImage(state, reveal(call.param("mobilenumber")))));
        handlers.put("valid_party_register_image_captcha", (call, state) -> {
            String mobile = reveal(call.param("mobilenumber"));
            if (!matches(state, mobile, "photo", call.param("captcha"))) {
                return captcha(state, mobile, CODE_CAPTCHA_WRONG, "图片验证码错误");
            }
            state.sendCode(mobile, "voice");
            return StubReply.ok(null);
        });
        handlers.put("send_party_register_voice_short_message", (call, state) -> {
            String mobile = reveal(call.param("mobilenumber"));
            if (!matches(state, mobile, "photo", call.param("photocaptcha"))) {
                return captcha(state, mobile, CODE_NEED_CAPTCHA, "请输入图片验证码");
            }
            state.sendCode(mobile, "voice");
            return StubReply.ok(null);
        });
        handlers.put("valid_party_register_short_message", (call, state) -> {
            String mobile = reveal(call.param("mobilenumber"));
            if (state.account(mobile) != null) {
                return StubReply.fail(CODE_REGISTERED, "该手机号已注册");
            }
            return smsMatches(state, mobile, call.param("identifycode")) ? StubReply.ok(null)
                    : StubReply.fail(CODE_SMS_WRONG, "短信验证码错误");
        });
        handlers.put("validate_and_register", (call, state) -> {
            String mobile = reveal(call.param("mobilenumber"));
            if (state.account(mobile) != null) {
                return StubReply.fail(CODE_REGISTERED, "该手机号已注册");
            }
            if (!smsMatches(state, mobile, call.param("identifycode"))) {
                return StubReply.fail(CODE_SMS_WRONG, "短信验证码错误");
            }
            String password = loginPassword(call.param("password"));
            if (password == null || password.length() < 6) {
                return StubReply.fail(CODE_LOGIN_FAILED, "密码格式不正确");
            }
            StubState.Account account = state.addAccount(mobile, password, "", "0.00");
            account.certificateAuthed = "0";
            return StubReply.ok(null);
        });
        handlers.put("insert_party_product_role", (call, state) ->
                state.account(call.param("partyid")) == null ? StubReply.fail(CODE_LOGIN_FAILED, "用户不存在") : StubReply.ok(null));
        handlers.put("select_business_whitte_by_party_id", (call, state) -> {
            StubState.Account account = state.account(call.param("partyid"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("flag", String.valueOf(account != null && account.businessWhite));
            return StubReply.ok(data);
        });
        handlers.put("valid_forgetpassword_capcha", (call, state) -> {
            String mobile = reveal(call.param("mobilenumber"));
            return matches(state, mobile, "photo", call.param("captcha")) ? StubReply.ok(null)
                    : StubReply.fail(CODE_CAPTCHA_WRONG, "图片验证码错误");
        });
        handlers.put("send_forgetpassword_voice_msg", (call, state) -> {
            String mobile = reveal(call.param("mobilenumber"));
            if (!matches(state, mobile, "photo", call.param("photocaptcha"))) {
                return StubReply.fail(CODE_CAPTCHA_WRONG, "图片验证码错误");
            }
            state.sendCode(mobile, "voice");
            return StubReply.ok(null);
        });
        handlers.put("valid_forgetpassword_msg", (call, state) ->
                smsMatches(state, reveal(call.param("mobilenumber")), call.param("identifycode")) ? StubReply.ok(null)
                        : StubReply.fail(CODE_SMS_WRONG, "短信验证码错误"));
        handlers.put("reset_password", (call, state) -> {
            String mobile = reveal(call.param("mobilenumber"));
            StubState.Account account = state.account(mobile);
            if (account == null) {
                return StubReply.fail(CODE_LOGIN_FAILED, "该手机号未注册");
            }
            if (!smsMatches(state, mobile, call.param("identifycode"))) {
                return StubReply.fail(CODE_SMS_WRONG, "短信验证码错误");
            }
            String certificate = call.param("certificatenumber");
            if (certificate != null && !certificate.isEmpty() && !certificate.equals(account.certificatenumber)) {
                return StubReply.fail("W51007", "证件号码不正确");
            }
            String password = loginPassword(call.param("newpassword"));
            if (password == null || password.length() < 6) {
                return StubReply.fail(CODE_LOGIN_FAILED, "密码格式不正确");
            }
            account.password = password;
            account.loginFailures = 0;
            return StubReply.ok(null);
        });
    }

    /** Makes and "sends" an image code for the number; the Base64 image is the reply's data. */
    static String sendImage(StubState state, String mobile) {
        state.sendCode(mobile, "photo");
        return com.bradeno.wallet.library.utils.verify.Base64Util.encode(StubServer.PNG);
    }

    /** A failure carrying a new image code (the screens show data as the captcha image). */
    static StubReply captcha(StubState state, String mobile, String code, String msg) {
        return StubReply.fail(code, msg, sendImage(state, mobile));
    }

    static boolean matches(StubState state, String mobile, String kind, String code) {
        String sent = state.lastCode(mobile, kind);
        return sent != null && sent.equals(code);
    }

    /** An SMS or voice code sent to the number. */
    static boolean smsMatches(StubState state, String mobile, String code) {
        return matches(state, mobile, "sms", code) || matches(state, mobile, "voice", code);
    }

    /** A login password as sent: PassGuard ciphertext, else SECRET_M-encrypted or plain. */
    static String loginPassword(String value) {
        String typed = value == null || value.isEmpty() ? null : openPassGuard(value);
        return typed != null ? typed : reveal(value);
    }

    /** Screen tests t1: login password reset codes, pay password, phone binding, real name. */
    private static void putT1Handlers(Map<String, Handler> handlers) {
        handlers.put("get_forgetpassword_capcha", (call, state) -> {
            state.sendCode(reveal(call.param("mobilenumber")), "photo");
            return StubReply.ok(com.bradeno.wallet.library.utils.verify.Base64Util.encode(StubServer.PNG));
        });
        handlers.put("send_forgetpassword_msg", (call, state) -> {
            String mobile = reveal(call.param("mobilenumber"));
            if (state.account(mobile) == null) {
                return StubReply.fail("W51002", "该手机号未注册");
            }
            String photo = state.lastCode(mobile, "photo");
            if (photo == null || !photo.equals(call.param("photocaptcha"))) {
                return StubReply.fail("W51003", "图片验证码错误");
            }
            state.sendCode(mobile, "sms");
            return StubReply.ok(null);
        });
        handlers.put("send_message", session((call, state, account) -> {
            state.sendCode(account.mobile, "sms");
            return StubReply.ok(null);
        }));
        handlers.put("send_banding_mobile_number_shortmessage", session((call, state, account) -> {
            state.sendCode(reveal(call.param("mobilenumber")), "sms");
            return StubReply.ok(null);
        }));
        handlers.put("modify_payment_password", session((call, state, account) -> {
            if (!tradePasswordMatches(account, call.param("oldtradepwd"))) {
                return StubReply.fail(CODE_TRADE_PASSWORD, "原支付密码错误");
            }
            account.tradePassword = loginPassword(call.param("tradepwd"));
            return StubReply.ok(null);
        }));
        handlers.put("real_name_auth", session((call, state, account) -> {
            account.realname = reveal(call.param("realname"));
            account.certificatenumber = reveal(call.param("certificatenumber"));
            account.certificateAuthed = "1";
            // Answered in valid_auth's form, which the app parses it into.
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("canauthflag", "0");
            data.put("realname", forApp(account.realname));
            data.put("iscertificateauthed", account.certificateAuthed);
            data.put("certificatenumber", forApp(account.certificatenumber));
            return StubReply.ok(data);
        }));
    }

    /**
     * Calls that several jobs share: the home page's account flags and functions, the ID-card
     * and certificate checks before a payment, the fee of a deposit or withdrawal.
     */
    private static void putCommonHandlers(Map<String, Handler> handlers) {
        handlers.put("get_homepage_info", session((call, state, account) -> {
            Map<String, Object> party = new LinkedHashMap<>();
            party.put("partyid", account.partyid);
            party.put("partyname", account.partyname);
            party.put("partytype", account.partytype);
            party.put("realname", account.realname);
            party.put("certificatenumber", account.certificatenumber);
            party.put("mobilenumber", account.mobile);
            party.put("mobilenumberisactive", account.phoneBound ? "1" : "0");
            party.put("email", account.email);
            party.put("emailisactive", account.email.isEmpty() ? "0" : "1");
            party.put("accountnumber", account.accountnumber);
            party.put("accountlevel", account.partylevel);
            party.put("limitnumber", account.limitnumber);
            party.put("reasoncode", account.reasoncode);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("accountstatus", account.accountstatus);
            data.put("homelimitlist", new ArrayList<>(state.homeFunctions));
            data.put("isbindbankcard", String.valueOf(!account.cards.isEmpty()));
            data.put("isbindfastcard", String.valueOf(account.cards.stream().anyMatch(card -> "true".equals(card.get("isfastcard")))));
            data.put("isbusinesspermission", String.valueOf("1".equals(account.certificateAuthed)));
            data.put("isemailactive", String.valueOf(!account.email.isEmpty()));
            data.put("isfoodactive", String.valueOf(account.foodActive));
            data.put("isneedauth", String.valueOf(account.needAuth));
            data.put("isneedresetpwd", String.valueOf(account.needResetPassword));
            data.put("isneedresettradepwd", String.valueOf(account.needResetTradePassword));
            data.put("issettradepwd", String.valueOf(account.tradePassword != null));
            data.put("isuserfinger", String.valueOf(account.fingerprintOpen));
            data.put("mobilenumberisactive", account.phoneBound ? "1" : "0");
            data.put("partyjson", party);
            data.put("usableamount", money(account.usableamount()));
            return StubReply.ok(data);
        }));
        handlers.put("query_user_cert", session((call, state, account) -> {
            List<Map<String, Object>> certs = new ArrayList<>();
            for (String serial : account.certs) {
                Map<String, Object> cert = new LinkedHashMap<>();
                cert.put("certserialnumber", serial);
                cert.put("certstatus", "1");
                certs.add(cert);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("certinfo", certs);
            data.put("isCert", account.certRequired ? "1" : "0");
            return StubReply.ok(data);
        }));
        // cert_status: "查询成功" lets the payment on; otherwise msg is the dialog's text.
        handlers.put("cert_status", session((call, state, account) -> {
            long daysLeft = java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.now(),
                    java.time.LocalDate.parse(account.idCardExpiryDate));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("userType", "个人".equals(account.partytype) ? 1 : 2);
            data.put("certificateExpiryDate", account.idCardExpiryDate);
            data.put("status", daysLeft < 0 ? 2 : daysLeft <= ID_CARD_WARNING_DAYS ? 1 : 0);
            data.put("idCardStatus", daysLeft < 0 ? 2 : daysLeft <= ID_CARD_WARNING_DAYS ? 1 : 0);
            data.put("isNeedUploadIdCard", daysLeft <= ID_CARD_WARNING_DAYS ? 1 : 0);
            data.put("tradeEnable", daysLeft < 0 ? 0 : 1);
            data.put("authStatus", "1".equals(account.certificateAuthed) ? 1 : 0);
            if (daysLeft < 0) {
                return StubReply.ok(data, "您的身份证已过期，请上传新的身份证照片后再交易");
            }
            if (daysLeft <= ID_CARD_WARNING_DAYS) {
                return StubReply.ok(data, "您的身份证将于" + account.idCardExpiryDate + "过期，请及时上传新的身份证照片");
            }
            return StubReply.ok(data, "查询成功");
        }));
        handlers.put("check_identity_valid_limit", session((call, state, account) -> {
            // Past its expiry date an ID card allows no payment until a new one is uploaded.
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("isCheck", String.valueOf(!java.time.LocalDate.parse(account.idCardExpiryDate).isBefore(java.time.LocalDate.now())));
            return StubReply.ok(data);
        }));
        handlers.put("query_fee", session((call, state, account) -> {
            BigDecimal amount = amount(call.param("transactionamount"));
            if (amount == null) {
                return StubReply.fail(CODE_AMOUNT, "金额格式错误");
            }
            BigDecimal fee = fee(call.param("transactiontype"), amount);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("transactionamount", money(amount));
            data.put("fee", money(fee));
            data.put("isshowfee", fee.signum() > 0 ? "1" : "0");
            // A deposit's fee comes with the amount from the paying card or bank (bankname); a withdrawal's from the balance.
            data.put("feeaccount", "充值".equals(call.param("transactiontype")) ? call.param("bankname") : "钱包余额");
            if (amount.add(fee).compareTo(account.usableamount()) > 0) { // the balance can't pay the fee on top: it comes out of the amount
                data.put("maxwithdrawalamount", money(account.usableamount().subtract(fee).max(BigDecimal.ZERO)));
            }
            return StubReply.ok(data);
        }));
    }

    /** Days before its expiry from which cert_status warns of the ID card. */
    static final int ID_CARD_WARNING_DAYS = 30;
    /** An amount that isn't a number. */
    static final String CODE_AMOUNT = "AC_E0002";

    /** The fee of a transaction type: a deposit (充值) 0.1%, a withdrawal (提现) 2.00 each; none for others. */
    static BigDecimal fee(String transactiontype, BigDecimal amount) {
        if ("充值".equals(transactiontype)) {
            return amount.multiply(new BigDecimal("0.001")).setScale(2, RoundingMode.HALF_UP);
        }
        return "提现".equals(transactiontype) ? new BigDecimal("2.00") : BigDecimal.ZERO;
    }

    /** An amount as sent, null when it isn't a number. */
    static BigDecimal amount(String value) {
        try {
            return new BigDecimal(value);
        } catch (RuntimeException badAmount) {
            return null;
        }
    }

    /** Whether a pay password as sent (PassGuard ciphertext, SECRET_M-encrypted or plain) is the account's. */
    static boolean tradePasswordMatches(StubState.Account account, String sent) {
        return account.tradePassword != null && sent != null
                && (account.tradePassword.equals(openPassGuard(sent)) || account.tradePassword.equals(reveal(sent)));
    }

    /** Bank branches: province, city, bank, branch. */
    static final String[][] BRANCHES = {
            {"浙江省", "杭州市", "招商银行", "招商银行杭州分行营业部"}, {"浙江省", "杭州市", "招商银行", "招商银行杭州西湖支行"},
            {"浙江省", "杭州市", "中国银行", "中国银行杭州滨江支行"}, {"上海市", "上海市", "招商银行", "招商银行上海浦东支行"}};

    /** The AES key the app's PayPswView gives the PassGuard keyboard; the server holds the same. */
    static final String PASSGUARD_KEY = "e14fcd72fc01736928c70c08a0328de5";

    /** A password typed on the PassGuard keyboard (Base64 of AES/ECB under PASSGUARD_KEY), null when it doesn't open. */
    static String openPassGuard(String value) {
        try {
            byte[] key = new byte[PASSGUARD_KEY.length() / 2];
            for (int i = 0; i < key.length; i++) {
                key[i] = (byte) Integer.parseInt(PASSGUARD_KEY.substring(2 * i, 2 * i + 2), 16);
            }
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE, new javax.crypto.spec.SecretKeySpec(key, "AES"));
            return new String(cipher.doFinal(java.util.Base64.getMimeDecoder().decode(value)), java.nio.charset.StandardCharsets.UTF_8);
        } catch (Exception notPassGuard) {
            return null;
        }
    }

    /** One page of rows from startrow, pagesize long. */
    static List<Map<String, Object>> page(List<Map<String, Object>> rows, String startrow, String pagesize) {
        int from = Math.min(rows.size(), Integer.parseInt(startrow == null || startrow.isEmpty() ? "0" : startrow));
        int size = Integer.parseInt(pagesize == null || pagesize.isEmpty() ? "20" : pagesize);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    /** Moves meal allowance into the wallet balance; no more than the allowance left. */
    private static StubReply mealRecharge(StubCall call, StubState state, StubState.Account account) {
        BigDecimal amount;
        try {
            amount = new BigDecimal(call.param("transactionamount"));
        } catch (RuntimeException ex) {
            return StubReply.fail("M10001", "金额格式错误");
        }
        if (amount.signum() <= 0 || amount.compareTo(account.mealAmount) > 0) {
            return StubReply.fail("M10002", "超出可用额度");
        }
        account.mealAmount = account.mealAmount.subtract(amount);
        account.balance = account.balance.add(amount);
        String now = StubState.now();
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("transactionDate", now.substring(0, 10));
        order.put("transactionTime", now.substring(11));
        order.put("transactionAmount", money(amount));
        order.put("transactionType", "转入");
        account.mealOrders.add(0, order);
        return StubReply.ok(money(account.mealAmount));
    }

    /** Level limits: level → the yearly amount that level may pay. */
    static final String[][] LEVEL_LIMITS = {{"一类", "200000.00"}, {"二类", "100000.00"}, {"三类", "1000.00"}};

    /** Provinces, cities and regions: code → name, children keyed by their parent's code. */
    static final String[][] AREAS = {
            {"", "330000", "浙江省"}, {"", "310000", "上海市"},
            {"330000", "330100", "杭州市"}, {"330000", "330200", "宁波市"}, {"310000", "310100", "上海市"},
            {"330100", "330106", "西湖区"}, {"330100", "330108", "滨江区"}, {"310100", "310115", "浦东新区"}};

    private static void putScr3Handlers(Map<String, Handler> handlers) {
        handlers.put("valid_auth", session((call, state, account) -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("canauthflag", "1".equals(account.certificateAuthed) ? "0" : "1");
            data.put("realname", forApp(account.realname));
            data.put("iscertificateauthed", account.certificateAuthed);
            data.put("certificatenumber", forApp(account.certificatenumber));
            return StubReply.ok(data);
        }));
        handlers.put("get_level_info", session((call, state, account) -> {
            BigDecimal max = new BigDecimal(levelLimit(account.partylevel));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("partyid", account.partyid);
            data.put("partylevel", account.partylevel);
            data.put("partylimitmaxamount", money(max));
            data.put("usedamount", money(account.usedamount));
            data.put("remainamount", money(max.subtract(account.usedamount).max(BigDecimal.ZERO)));
            return StubReply.ok(data);
        }));
        handlers.put("get_party_level_limit_detail_info", session((call, state, account) -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (String[] level : LEVEL_LIMITS) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("partylevel", level[0]);
                row.put("partylimitmaxamount", level[1]);
                rows.add(row);
            }
            return StubReply.ok(rows);
        }));
        handlers.put("apply_cert", session((call, state, account) -> {
            if (call.param("certreqbuf") == null || call.param("certreqbuf").isEmpty()) {
                return StubReply.fail("W10001", "证书请求为空");
            }
            if (call.param("identifycode") == null || !call.param("identifycode").equals(state.lastCode(account.mobile, "sms"))) {
                return StubReply.fail(CODE_SMS_WRONG, "验证码错误");
            }
            if (!tradePasswordMatches(account, call.param("paypasswd"))) {
                return StubReply.fail("W10002", "支付密码错误");
            }
            byte[] publicKey = RaStubServer.requestParts(java.util.Base64.getMimeDecoder().decode(call.param("certreqbuf")))[1];
            String serial = RaStubServer.serialOf(publicKey);
            account.certs.add(serial);
            account.certKeys.put(serial, publicKey);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("certserialnumber", serial);
            data.put("certstatus", "1");
            data.put("certreqbuf", call.param("certreqbuf"));
            return StubReply.ok(data);
        }));
        handlers.put("upload_head", session((call, state, account) -> {
            if (call.files.isEmpty()) {
                return StubReply.fail("W10003", "未收到头像");
            }
            account.images.removeIf(image -> call.param("kind").equals(image.get("keyname")));
            Map<String, Object> image = new LinkedHashMap<>();
            image.put("partyid", account.partyid);
            image.put("keyname", call.param("kind"));
            // Relative to the app's imageDownloadUrl (…/static/); the stand-in serves the file there.
            image.put("url", "head/" + account.partyid + "-" + state.serial() + ".jpg");
            state.uploads.put("/static/" + image.get("url"), call.files.values().iterator().next());
            account.images.add(image);
            return StubReply.ok(null);
        }));
        handlers.put("get_address_list", (call, state) -> {
            String parent = call.param("cityCode") != null ? call.param("cityCode")
                    : call.param("provinceCode") != null ? call.param("provinceCode") : "";
            List<Map<String, Object>> rows = new ArrayList<>();
            for (String[] area : AREAS) {
                if (area[0].equals(parent)) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("code", area[1]);
                    row.put("name", area[2]);
                    rows.add(row);
                }
            }
            return StubReply.ok(rows);
        });
        handlers.put("get_address_job", session((call, state, account) -> {
            Map<String, Object> data = new LinkedHashMap<>(account.address);
            data.put("career", account.career);
            return StubReply.ok(data);
        }));
        handlers.put("update_address", session((call, state, account) -> {
            for (String key : new String[]{"province", "provinceCode", "city", "cityCode", "region", "regionCode", "detail", "type"}) {
                if (call.param(key) != null) {
                    account.address.put(key, call.param(key));
                }
            }
            account.address.put("addressManageId", call.param("addressManageId") != null ? call.param("addressManageId") : "A" + account.partyid);
            return StubReply.ok(null);
        }));
        handlers.put("update_job", session((call, state, account) -> {
            account.career = call.param("career") == null ? "" : call.param("career");
            return StubReply.ok(null);
        }));
    }

    static String levelLimit(String level) {
        for (String[] limit : LEVEL_LIMITS) {
            if (limit[0].equals(level)) {
                return limit[1];
            }
        }
        return "0";
    }

    /** A newer build than the client's code (the state's latest), its package address encrypted for the app. */
    private static StubReply upgradeVersion(StubCall call, StubState state) {
        long code;
        try {
            code = Long.parseLong(call.param("code"));
        } catch (RuntimeException badCode) {
            code = 0;
        }
        if (code >= state.latestVersionCode) {
            return StubReply.fail("UP_E0001", "无可用更新");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("description", "1. 新增手机充值\n2. 修复已知问题");
        data.put("versionname", state.latestVersion);
        data.put("code", String.valueOf(state.latestVersionCode));
        data.put("product", call.param("product"));
        data.put("isforceupdate", state.forceUpdate ? "1" : "0");
        data.put("version", state.latestVersion);
        data.put("downloadurl", forApp(StubServer.url() + "/static/transfarwallet_" + state.latestVersion + ".apk"));
        return StubReply.ok(data);
    }

    /** No card with the uuid or cert code asked for. */
    static final String CODE_NO_CARD = "BC_E0001";
    /** Pay password wrong or not set. */
    static final String CODE_TRADE_PASSWORD = "PA_E0001";
    /** SMS code wrong or the auth unknown. */
    static final String CODE_SMS = "BC_E0002";
    /** Not enough usable balance. */
    static final String CODE_BALANCE = "AC_E0001";

    private long nextNumber = 1;
    /** bank_card_auth waiting for its SMS code, by business number: card uuid, mobile, code. */
    private final Map<String, String[]> pendingAuths = new HashMap<>();
    /** Cards bound by their number, waiting for bank_card_auth_confirm, by bankcarduuid. */
    private final Map<String, Map<String, Object>> unboundCards = new HashMap<>();

    static Map<String, Object> card(StubState.Account account, String key, String value) {
        for (Map<String, Object> card : account.cards) {
            if (value != null && value.equals(card.get(key))) {
                return card;
            }
        }
        return null;
    }

    private StubReply unbindBankCard(StubCall call, StubState state, StubState.Account account) {
        if (!tradePasswordMatches(account, call.param("tradepwd"))) {
            return StubReply.fail(CODE_TRADE_PASSWORD, "支付密码错误");
        }
        Map<String, Object> card = card(account, "bankcarduuid", call.param("bankcarduuid"));
        if (card == null) {
            return StubReply.fail(CODE_NO_CARD, "银行卡不存在");
        }
        account.cards.remove(card);
        return StubReply.ok(null);
    }

    private StubReply bankCardAuth(StubCall call, StubState state, StubState.Account account) {
        Map<String, Object> card = card(account, "bankcarduuid", call.param("bankcarduuid"));
        if (card == null && call.param("bankcarduuid") == null) {
            // A card bound by its number: kept aside until its SMS code is confirmed.
            card = CreditHandlers.unboundCard(state, reveal(call.param("bankaccountnumber")));
            String wrong = card == null ? "暂不支持该银行卡" : CreditHandlers.creditCheck(card, reveal(call.param("expiredate")), reveal(call.param("cvv2")));
            if (wrong != null) {
                return StubReply.fail(CODE_NO_CARD, wrong);
            }
            unboundCards.put((String) card.get("bankcarduuid"), card);
        }
        if (card == null) {
            return StubReply.fail(CODE_NO_CARD, "银行卡不存在");
        }
        String mobile = reveal(call.param("bankmobilenumber"));
        String businessnumber = "BA" + (nextNumber++);
        pendingAuths.put(businessnumber, new String[]{(String) card.get("bankcarduuid"), mobile, state.sendCode(mobile, "sms")});
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("businessnumber", businessnumber);
        // A card whose channel signs on its own page (channelcertflag 是, or a bank that verifies there) gets that page's address.
        data.put("channeldata", "是".equals(card.get("channelcertflag")) ? StubServer.url() + "/static/sign/" + businessnumber + ".html"
                : CreditHandlers.channelData(card, businessnumber));
        return StubReply.ok(data);
    }

    private StubReply bankCardAuthConfirm(StubCall call, StubState state, StubState.Account account) {
        String[] pending = pendingAuths.get(call.param("businessnumber"));
        if (pending == null || !pending[2].equals(call.param("smscode"))) {
            return StubReply.fail(CODE_SMS, "验证码错误");
        }
        pendingAuths.remove(call.param("businessnumber"));
        Map<String, Object> card = card(account, "bankcarduuid", pending[0]);
        if (card == null && unboundCards.containsKey(pending[0])) {
            card = unboundCards.remove(pending[0]);
            account.cards.add(card);
        }
        if (card == null) {
            return StubReply.fail(CODE_NO_CARD, "银行卡不存在");
        }
        card.put("iscert", "true");
        card.put("phonenum", pending[1]);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("bankcarduuid", pending[0]);
        return StubReply.ok(data);
    }

    /** The operator of a mainland mobile number by its first three digits, null when unknown. */
    static String operator(String mobile) {
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return null;
        }
        String prefix = mobile.substring(0, 3);
        if ("134 135 136 137 138 139 147 150 151 152 157 158 159 178 182 183 184 187 188".contains(prefix)) {
            return "中国移动";
        }
        if ("130 131 132 145 155 156 166 175 176 185 186".contains(prefix)) {
            return "中国联通";
        }
        if ("133 149 153 173 177 180 181 189 199".contains(prefix)) {
            return "中国电信";
        }
        return null;
    }

    /** Face value in yuan; sold at 99.5% of it, product id "operator prefix-face value". */
    private static StubReply rechargeProducts(String mobile) {
        String operator = operator(mobile);
        if (operator == null) {
            return StubReply.fail("RM_E0001", "暂不支持该号码充值");
        }
        List<Map<String, String>> products = new ArrayList<>();
        for (int face : new int[]{10, 20, 30, 50, 100, 200}) {
            Map<String, String> product = new LinkedHashMap<>();
            product.put("product_id", mobile.substring(0, 3) + "-" + face);
            product.put("denomination", String.valueOf(face));
            product.put("price", money(new BigDecimal(face).multiply(new BigDecimal("0.995"))));
            product.put("operator", operator);
            product.put("area", "全国");
            product.put("delay_times", "10");
            product.put("comment", "");
            products.add(product);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("accountName", "");
        data.put("operator", operator);
        data.put("calls_product_list", products);
        data.put("flow_product_list", new ArrayList<>());
        return StubReply.ok(data);
    }

    private StubReply rechargeOrder(StubCall call, StubState state, StubState.Account account) {
        String mobile = reveal(call.param("mobile"));
        String productid = call.param("productid");
        String operator = operator(mobile);
        if (operator == null || productid == null || !productid.startsWith(mobile.substring(0, 3) + "-")) {
            return StubReply.fail("RM_E0002", "充值商品不存在");
        }
        BigDecimal price = new BigDecimal(productid.substring(4)).multiply(new BigDecimal("0.995"));
        if (account.usableamount().compareTo(price) < 0) {
            return StubReply.fail(CODE_BALANCE, "可用余额不足");
        }
        long number = nextNumber++;
        // Paid from the balance at once; the operator's top-up is then in progress.
        account.balance = account.balance.subtract(price);
        state.addBill(account, "消费", "手机充值", price, BigDecimal.ZERO, "out", "处理中");
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("order_id", String.valueOf(number));
        order.put("order_number", "RM" + account.partyid + number);
        order.put("order_status", "PROCESSING");
        order.put("pay_number", "P" + number);
        order.put("price", money(price));
        order.put("order_time", StubState.now());
        order.put("mobile", mobile);
        order.put("denomination", productid.substring(4));
        order.put("operator", "中国移动".equals(operator) ? "CHINA_MOBILE" : "中国联通".equals(operator) ? "CHINA_UNICOM" : "CHINA_TELCOM");
        order.put("area", "全国");
        order.put("product_type", "话费");
        account.mobileOrders.add(0, order);
        return StubReply.ok(order);
    }

    private static Map<String, Object> ecard(StubState.Account account) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("usableamount", money(account.ecardBalance));
        data.put("remainamount", money(account.ecardLimit.subtract(account.ecardBalance)));
        data.put("cardno", "8802" + account.partyid);
        return data;
    }

    /** Recharges the e-card with an unused recharge card whose password matches, within the card's limit. */
    private static StubReply ecardRecharge(StubCall call, StubState state, StubState.Account account) {
        String[] card = state.rechargeCards.get(call.param("cardnum"));
        if (card == null || !card[0].equals(call.param("password"))) {
            return StubReply.fail("E10001", "卡号或卡密错误");
        }
        BigDecimal amount = new BigDecimal(card[1]);
        if (account.ecardBalance.add(amount).compareTo(account.ecardLimit) > 0) {
            return StubReply.fail("E10002", "超出可充值额度");
        }
        state.rechargeCards.remove(call.param("cardnum"));
        account.ecardBalance = account.ecardBalance.add(amount);
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("type", "充值");
        record.put("amount", money(amount));
        record.put("cardnum", call.param("cardnum"));
        record.put("inputdate", StubState.now());
        account.ecardRecords.add(0, record);
        return StubReply.ok(ecard(account));
    }

    /** The handler of a url resource name, null when the stand-in has none. */
    Handler get(String name) {
        return handlers.get(name);
    }

    static Handler session(SessionHandler handler) {
        return (call, state) -> {
            StubState.Account account = state.session(call.token());
            if (account == null) {
                return StubReply.fail(StubServer.CODE_SESSION_INVALID, "登录已失效，请重新登录");
            }
            // A payment carries certsign; where the account holds issued certificates, one of their keys must verify it.
            if (call.param("certsign") != null && !account.certKeys.isEmpty() && !certSigned(account, call)) {
                return StubReply.fail(CODE_CERT_SIGN, "数字证书签名验证失败，请重新安装数字证书");
            }
            return handler.handle(call, state, account);
        };
    }

    /** Whether certsign is originalmessage signed as SignedRequest2 signs it (SHA1withRSA) with the key of one of the account's certificates. */
    private static boolean certSigned(StubState.Account account, StubCall call) {
        for (byte[] key : account.certKeys.values()) {
            try {
                java.security.Signature signature = java.security.Signature.getInstance("SHA1withRSA");
                signature.initVerify(java.security.KeyFactory.getInstance("RSA").generatePublic(new java.security.spec.X509EncodedKeySpec(key)));
                signature.update(call.param("originalmessage").getBytes(java.nio.charset.StandardCharsets.UTF_8));
                if (signature.verify(java.util.Base64.getMimeDecoder().decode(call.param("certsign")))) {
                    return true;
                }
            } catch (Exception notThisKey) {
                // no message, or a signature this key didn't make
            }
        }
        return false;
    }

    private static StubReply loginApp(StubCall call, StubState state) {
        String mobile = reveal(call.param("partyname"));
        StubState.Account account = state.account(mobile);
        if (account != null && account.loginFailures >= LOGIN_FAILURES_BEFORE_CAPTCHA) {
            String photo = state.lastCode(mobile, "photo");
            if (photo == null || !photo.equals(call.param("photocaptcha"))) {
                return captcha(state, mobile, CODE_NEED_CAPTCHA, "请输入图片验证码");
            }
        }
        if (account == null || !account.password.equals(loginPassword(call.param("password")))) {
            if (account != null && ++account.loginFailures >= LOGIN_FAILURES_BEFORE_CAPTCHA) {
                return captcha(state, mobile, CODE_NEED_CAPTCHA, "用户名或密码错误");
            }
            return StubReply.fail(CODE_LOGIN_FAILED, "用户名或密码错误");
        }
        if (account.loginProtected) {
            String code = call.param("identifycode");
            if (code == null || code.isEmpty()) {
                // The screen reads the bound number from data (a JSON text) and asks for a code.
                return StubReply.fail(CODE_LOGIN_PROTECTED, "protected",
                        "{\"mobilenumber\":\"" + forApp(account.mobile) + "\"}");
            }
            if (!code.equals(state.lastCode(account.mobile, "sms")) && !code.equals(state.lastCode(account.mobile, "voice"))) {
                return StubReply.fail(CODE_SMS_WRONG, "短信验证码错误");
            }
        }
        account.loginFailures = 0;
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("app_stoken", state.openSession(account));
        info.put("partyid", account.partyid);
        info.put("partyname", account.partyname);
        info.put("partytype", account.partytype);
        info.put("operatorid", account.partyid);
        info.put("operator", account.partytype);
        info.put("realname", forApp(account.realname));
        info.put("accountNumber", account.accountnumber);
        info.put("mobilenumber", forApp(account.mobile));
        info.put("mobilenumberisactive", "1");
        info.put("email", account.email);
        info.put("securitypermission", "1");
        info.put("oldpartyid", account.partyid);
        info.put("organization", "");
        info.put("tradetype", "");
        return StubReply.ok(info);
    }

    private static StubReply appProtocol(StubCall call, StubState state) {
        List<Map<String, String>> protocols = new ArrayList<>();
        protocols.add(protocol("传化支付用户服务协议", "/static/agreement.html"));
        protocols.add(protocol("传化支付隐私权政策", "/static/privacy.html"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("description", "请阅读并同意以下协议");
        data.put("version", state.protocolVersion);
        data.put("businesstype", call.param("businesstype"));
        data.put("protocolList", protocols);
        return StubReply.ok(data);
    }

    private static Map<String, String> protocol(String name, String path) {
        Map<String, String> protocol = new LinkedHashMap<>();
        protocol.put("protocolName", name);
        protocol.put("protocolurl", StubServer.url() + path);
        return protocol;
    }

    /**
     * A field the app encrypted for the server (with SECRET_M) in plain text. A value that does
     * not open with the key is taken as it is (e.g. a password the keyboard stand-in left plain).
     */
    static String reveal(String value) {
        if (value == null || value.isEmpty()) {
            return value;
        }
        try {
            return StringCipher.decryptString(value, StubKeys.SENSITIVE_PRIVATE);
        } catch (RuntimeException notEncrypted) {
            return value;
        }
    }

    /** A personal field encrypted for the app, which opens it with SECRET_N. */
    static String forApp(String value) {
        return StringCipher.encryptString(value, StubKeys.PERSONAL_PUBLIC);
    }

    static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
