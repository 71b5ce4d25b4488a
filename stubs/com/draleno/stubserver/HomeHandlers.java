package com.draleno.stubserver;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stands in for the wallet app's backend: the home and mine pages' calls. The party's account
 * level, the money fund and loan white lists with the fund on offer, and the skip of the
 * password-change hint, each computed from the account of the session.
 */
final class HomeHandlers {

    /** A skip_password_tip type other than MODIFY_LOGINPWD, MODIFY_PAYPWD or both joined by "|". */
    static final String CODE_BAD_TIP_TYPE = "HP_E0001";

    private HomeHandlers() {
    }

    static void put(Map<String, WalletHandlers.Handler> handlers) {
        handlers.put("get_party_account_info", WalletHandlers.session((call, state, account) -> {
            BigDecimal limit = new BigDecimal(WalletHandlers.levelLimit(account.partylevel));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("partyid", account.partyid);
            data.put("partytype", account.partytype);
            data.put("realname", account.realname);
            data.put("isauthmobile", account.phoneBound ? "1" : "0");
            data.put("partylevel", account.partylevel);
            data.put("partylevelscore", account.levelScore);
            data.put("partylevelremainamount", WalletHandlers.money(limit.subtract(account.usedamount).max(BigDecimal.ZERO)));
            data.put("usableamount", WalletHandlers.money(account.usableamount()));
            return StubReply.ok(data);
        }));
        handlers.put("is_white_patry", WalletHandlers.session((call, state, account) -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("isLoanWhite", account.loanWhite ? "1" : "0");
            data.put("isMoneyFundWhite", account.fundWhite ? "1" : "0");
            return StubReply.ok(data);
        }));
        handlers.put("get_finance_info", WalletHandlers.session((call, state, account) -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("fundname", state.fundName);
            data.put("yield", state.fundYield);
            data.put("isfundactive", String.valueOf(account.fundActive));
            return StubReply.ok(data);
        }));
        handlers.put("get_finance_axd", WalletHandlers.session((call, state, account) -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("isonline", String.valueOf(state.loanOnline));
            data.put("isinsafeloanwhite", String.valueOf(account.loanWhite));
            // The lender the loan page belongs to; the app opens it for lender "1" only.
            data.put("company", "1");
            return StubReply.ok(data);
        }));
        handlers.put("skip_password_tip", WalletHandlers.session((call, state, account) -> {
            String type = call.param("type") == null ? "" : call.param("type");
            boolean login = false;
            boolean pay = false;
            for (String tip : type.split("\\|")) {
                if ("MODIFY_LOGINPWD".equals(tip)) {
                    login = true;
                } else if ("MODIFY_PAYPWD".equals(tip)) {
                    pay = true;
                } else {
                    return StubReply.fail(CODE_BAD_TIP_TYPE, "提示类型有误");
                }
            }
            account.needResetPassword &= !login;
            account.needResetTradePassword &= !pay;
            return StubReply.ok(null);
        }));
    }
}
