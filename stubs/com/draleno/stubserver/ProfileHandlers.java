package com.draleno.stubserver;

import static com.draleno.stubserver.WalletHandlers.CODE_LOGIN_FAILED;
import static com.draleno.stubserver.WalletHandlers.CODE_SMS_WRONG;
import static com.draleno.stubserver.WalletHandlers.CODE_TRADE_PASSWORD;
import static com.draleno.stubserver.WalletHandlers.loginPassword;
import static com.draleno.stubserver.WalletHandlers.reveal;
import static com.draleno.stubserver.WalletHandlers.session;
import static com.draleno.stubserver.WalletHandlers.smsMatches;
import static com.draleno.stubserver.WalletHandlers.tradePasswordMatches;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stands in for the wallet app's backend: profile and security of the logged-in account. Setting
 * and resetting the pay password, changing the login password, binding and changing the phone
 * (codes to the old and the new number), binding an e-mail, lifting an account limit by real
 * name, the ID pictures, the fingerprint-pay switch.
 */
final class ProfileHandlers {

    /** The ID number (or name) doesn't match the account's. */
    static final String CODE_ID_WRONG = "W51007";
    /** The number belongs to another account. */
    static final String CODE_MOBILE_TAKEN = "W51008";
    /** Not an e-mail address. */
    static final String CODE_EMAIL_WRONG = "W51009";
    /** An ID picture is missing. */
    static final String CODE_NO_PICTURE = "W51010";
    /** Years an uploaded ID card is valid from today. */
    static final int ID_CARD_YEARS = 20;

    private ProfileHandlers() {
    }

    static void put(Map<String, WalletHandlers.Handler> handlers) {
        handlers.put("send_voice_message", session((call, state, account) -> {
            state.sendCode(account.mobile, "voice");
            return StubReply.ok(null);
        }));
        handlers.put("set_pay_password", session((call, state, account) -> payPassword(call, state, account, false)));
        handlers.put("forgot_pay_password", session((call, state, account) -> payPassword(call, state, account, true)));
        handlers.put("change_password", session((call, state, account) -> {
            if (!account.password.equals(loginPassword(call.param("oldpassword")))) {
                return StubReply.fail(CODE_LOGIN_FAILED, "原登录密码错误");
            }
            String password = loginPassword(call.param("newpassword"));
            if (password == null || password.length() < 6) {
                return StubReply.fail(CODE_LOGIN_FAILED, "密码格式不正确");
            }
            account.password = password;
            return StubReply.ok(null);
        }));
        // Binding a phone to an account that has none bound, and changing the bound one.
        handlers.put("valid_can_banding_mobil", session((call, state, account) ->
                StubReply.ok(mobileState("canbandingmobilenumber", !account.phoneBound))));
        handlers.put("valid_banding_mobile_number_shortmessage", session((call, state, account) ->
                codeReply(smsMatches(state, reveal(call.param("mobilenumber")), call.param("identifycode")))));
        handlers.put("band_mobile_number", session((call, state, account) -> {
            String mobile = reveal(call.param("mobilenumber"));
            if (!smsMatches(state, mobile, call.param("identifycode"))) {
                return codeReply(false);
            }
            StubReply taken = taken(state, account, mobile);
            if (taken != null) {
                return taken;
            }
            state.changeMobile(account, mobile);
            account.phoneBound = true;
            return StubReply.ok(null);
        }));
        handlers.put("valid_exchange_banding_mobil", session((call, state, account) ->
                StubReply.ok(mobileState("canexchangemobilenumber", account.phoneBound))));
        handlers.put("send_original_mobile_number_shortmessage", session((call, state, account) -> {
            state.sendCode(account.mobile, "sms");
            return StubReply.ok(null);
        }));
        handlers.put("valid_original_mobile_number_shortmessage", session((call, state, account) ->
                codeReply(smsMatches(state, account.mobile, call.param("identifycode")))));
        handlers.put("send_exchange_mobile_number_shortmessage", session((call, state, account) -> {
            String mobile = reveal(call.param("mobilenumber"));
            StubReply taken = taken(state, account, mobile);
            if (taken != null) {
                return taken;
            }
            state.sendCode(mobile, "sms");
            return StubReply.ok(null);
        }));
        handlers.put("valid_exchange_mobile_number_shortmessage", session((call, state, account) ->
                codeReply(smsMatches(state, reveal(call.param("mobilenumber")), call.param("identifycode")))));
        handlers.put("exchange_banding_mobil_number", session((call, state, account) -> {
            String mobile = reveal(call.param("mobilenumber"));
            if (!smsMatches(state, account.mobile, call.param("originalidentifycode"))
                    || !smsMatches(state, mobile, call.param("identifycode"))) {
                return codeReply(false);
            }
            StubReply taken = taken(state, account, mobile);
            if (taken != null) {
                return taken;
            }
            state.changeMobile(account, mobile);
            return StubReply.ok(null);
        }));
        // No mail goes out: the address counts as bound once the binding mail is asked for.
        handlers.put("send_binding_email", session((call, state, account) -> {
            String email = call.param("toemail");
            if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return StubReply.fail(CODE_EMAIL_WRONG, "邮箱格式不正确");
            }
            account.email = email;
            return StubReply.ok(null);
        }));
        // Lifts the limit (freeze 104) on the account when name, ID number and limit number match.
        handlers.put("remove_limit_detail", session((call, state, account) -> {
            if (!account.realname.equals(call.param("realname"))
                    || !account.certificatenumber.equals(reveal(call.param("certificatenumber")))
                    || account.limitnumber.isEmpty() || !account.limitnumber.equals(call.param("limitnumber"))) {
                return StubReply.fail(CODE_ID_WRONG, "认证信息与账户不一致");
            }
            account.accountstatus = "正常";
            account.limitnumber = "";
            account.reasoncode = "";
            return StubReply.ok(null);
        }));
        handlers.put("upload_id_card", session((call, state, account) -> idCard(call, account, "GRSFZ")));
        handlers.put("upload_enterprise_id_card", session((call, state, account) -> idCard(call, account, "FRSFZ")));
        // Fingerprint pay: one switch per account; opening it needs the pay password.
        handlers.put("queryUserFingerprint", session((call, state, account) -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("isuserfinger", String.valueOf(account.fingerprintOpen));
            return StubReply.ok(data);
        }));
        handlers.put("openUserFingerprint", session((call, state, account) -> {
            if (!tradePasswordMatches(account, call.param("tradepwd"))) {
                return StubReply.fail(CODE_TRADE_PASSWORD, "支付密码错误");
            }
            account.fingerprintOpen = true;
            return StubReply.ok(null);
        }));
        handlers.put("closeUserFingerprint", session((call, state, account) -> {
            account.fingerprintOpen = false;
            return StubReply.ok(null);
        }));
    }

    /**
     * Sets the pay password after the SMS or voice code to the account's phone; forgetting it
     * also needs the ID number, setting it checks the number when one is sent.
     */
    private static StubReply payPassword(StubCall call, StubState state, StubState.Account account, boolean forgot) {
        if (!smsMatches(state, account.mobile, call.param("identifycode"))) {
            return codeReply(false);
        }
        String certificate = reveal(call.param("certificatenumber"));
        if ((forgot || certificate != null && !certificate.isEmpty()) && !account.certificatenumber.equals(certificate)) {
            return StubReply.fail(CODE_ID_WRONG, "证件号码不正确");
        }
        String password = loginPassword(call.param("tradepwd"));
        if (password == null || !password.matches("\\d{6}")) {
            return StubReply.fail(CODE_TRADE_PASSWORD, "支付密码须为6位数字");
        }
        account.tradePassword = password;
        return StubReply.ok(null);
    }

    /** Keeps both ID pictures, marks the account with their kind and moves the card's expiry on. */
    private static StubReply idCard(StubCall call, StubState.Account account, String kind) {
        byte[] front = call.files.get("certificatesource1");
        byte[] back = call.files.get("certificatesource2");
        if (front == null || back == null) {
            return StubReply.fail(CODE_NO_PICTURE, "请上传身份证正反面照片");
        }
        if ("GRSFZ".equals(kind) && (!account.realname.equals(reveal(call.param("realname")))
                || !account.certificatenumber.equals(reveal(call.param("certificatenumber"))))) {
            return StubReply.fail(CODE_ID_WRONG, "姓名或证件号码与实名信息不一致");
        }
        account.idCardPictures.put("certificatesource1", front);
        account.idCardPictures.put("certificatesource2", back);
        account.idCardKind = kind;
        account.idCardExpiryDate = LocalDate.now().plusYears(ID_CARD_YEARS).toString();
        return StubReply.ok(null);
    }

    private static StubReply codeReply(boolean matches) {
        return matches ? StubReply.ok(null) : StubReply.fail(CODE_SMS_WRONG, "短信验证码错误");
    }

    /** A refusal when another account already has the number, else null. */
    private static StubReply taken(StubState state, StubState.Account account, String mobile) {
        StubState.Account owner = state.account(mobile);
        return owner != null && owner != account ? StubReply.fail(CODE_MOBILE_TAKEN, "该手机号已被其他账户使用") : null;
    }

    private static Map<String, Object> mobileState(String key, boolean can) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put(key, can ? "1" : "0");
        return data;
    }
}
