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
    }

    private static Map<String, Object> ecard(StubState.Account account) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("usableamount", money(account.ecardBalance));
        data.put("remainamount", money(account.ecardLimit.subtract(account.ecardBalance)));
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
        return StubReply.ok(ecard(account));
    }

    /** The handler of a url resource name, null when the stand-in has none. */
    Handler get(String name) {
        return handlers.get(name);
    }

    private static Handler session(SessionHandler handler) {
        return (call, state) -> {
            StubState.Account account = state.session(call.token());
            if (account == null) {
                return StubReply.fail(StubServer.CODE_SESSION_INVALID, "登录已失效，请重新登录");
            }
            return handler.handle(call, state, account);
        };
    }

    private static StubReply loginApp(StubCall call, StubState state) {
        StubState.Account account = state.account(reveal(call.param("partyname")));
        if (account == null || !account.password.equals(reveal(call.param("password")))) {
            return StubReply.fail(CODE_LOGIN_FAILED, "用户名或密码错误");
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("app_stoken", state.openSession(account));
        info.put("partyid", account.partyid);
        info.put("partyname", account.partyname);
        info.put("partytype", account.partytype);
        info.put("operatorid", account.partyid);
        info.put("operator", account.partyname);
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
        protocols.add(protocol("用户服务协议", "/static/agreement.html"));
        protocols.add(protocol("隐私政策", "/static/privacy.html"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("description", "请阅读并同意以下协议");
        data.put("version", "1.0");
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
