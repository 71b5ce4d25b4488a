package com.draleno.stubserver;

import java.math.BigDecimal;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the wallet app's backend: withdrawal to a bound card (work days, channels, the
 * day's limit, the order that takes amount and fee off the balance), the card number lookup and
 * the enterprise card binding, and the transfer between two wallet accounts.
 */
final class WithdrawTransferHandlers {

    /** A card number whose bank the stand-in doesn't know. */
    static final String CODE_UNKNOWN_CARD = "BC_E0003";
    /** The card is already bound to the account, or the account holds the most cards it may. */
    static final String CODE_CARD_BOUND = "BC_E0004";
    /** No wallet account has the number or party asked for. */
    static final String CODE_NO_ACCOUNT = "AC_E0003";
    /** Over the single amount or the day's count of the transaction type. */
    static final String CODE_LIMIT = "AC_E0004";

    /** Limits by transaction type: times a day, the most one transaction may move. */
    static final String[][] LIMITS = {{"提现", "5", "50000.00"}, {"转账", "10", "5000.00"}};

    private WithdrawTransferHandlers() {
    }

    static void put(Map<String, WalletHandlers.Handler> handlers) {
        handlers.put("checkisholiday", (call, state) -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("date", LocalDate.now().toString());
            data.put("isworkday", workday(LocalDate.now()) ? "1" : "0");
            return StubReply.ok(data);
        });
        handlers.put("withdraw_channel_routing", WalletHandlers.session((call, state, account) -> {
            String card = call.param("bankbindid");
            if (card != null && WalletHandlers.card(account, "bankcarduuid", card) == null) {
                return StubReply.fail(WalletHandlers.CODE_NO_CARD, "银行卡不存在");
            }
            String fee = "手续费" + WalletHandlers.money(WalletHandlers.fee("提现", BigDecimal.ZERO)) + "元/笔";
            List<Map<String, Object>> channels = new ArrayList<>();
            channels.add(channel("04", "D0", fee));
            channels.add(channel("03", "T1", fee));
            return StubReply.ok(channels);
        }));
        handlers.put("getPayerLimitConfigInfo", WalletHandlers.session((call, state, account) -> {
            String[] limit = limit(call.param("transactiontype"));
            if (limit == null) {
                return StubReply.fail(CODE_LIMIT, "未配置该交易的限额");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("appid", call.param("appid"));
            data.put("tasktime", call.param("tasktime") == null ? "" : call.param("tasktime"));
            data.put("daylimitcount", String.valueOf(Math.max(0, Integer.parseInt(limit[1]) - countToday(account, limit[0]))));
            data.put("singlelimitminamount", "0.01");
            data.put("singlelimitmaxamount", limit[2]);
            data.put("daylimitamount", WalletHandlers.money(new BigDecimal(limit[2]).multiply(new BigDecimal(limit[1]))));
            data.put("partytype", account.partytype);
            data.put("transactiontype", limit[0]);
            data.put("businessclass", call.param("businesstype"));
            data.put("terminal", "Android");
            return StubReply.ok(data);
        }));
        handlers.put("insertNewAccountWithdrawOrderForPwd", WalletHandlers.session(WithdrawTransferHandlers::withdraw));
        handlers.put("get_bank_info_by_num", WalletHandlers.session((call, state, account) -> {
            String number = WalletHandlers.reveal(call.param("bankaccountnumber"));
            String[] bin = CreditHandlers.bin(number);
            if (bin == null) {
                return StubReply.fail(CODE_UNKNOWN_CARD, "暂不支持该银行卡，请更换其他银行卡");
            }
            Map<String, Object> bound = WalletHandlers.card(account, "bankaccountnumber", number);
            Map<String, Object> data = new LinkedHashMap<>();
            // A card not bound yet has no uuid: bank_card_auth binds it by its number.
            data.put("bankcarduuid", bound != null ? bound.get("bankcarduuid") : "");
            data.put("bankname", bin[1]);
            data.put("cardtype", bin[2]);
            data.put("cardcode", number);
            data.put("isbindcard", String.valueOf(bound != null));
            data.put("iscert", String.valueOf(bound != null && "true".equals(bound.get("iscert"))));
            data.put("iscardbin", "true");
            data.put("isfastcard", "true");
            data.put("protocol", new ArrayList<>());
            return StubReply.ok(data);
        }));
        handlers.put("add_business_cash_valid", WalletHandlers.session(WithdrawTransferHandlers::addBusinessCard));
        handlers.put("bradeno_accountCheck", WalletHandlers.session((call, state, account) -> {
            StubState.Account payee = payee(state, WalletHandlers.reveal(call.param("keywords")));
            if (payee == null) {
                return StubReply.fail(CODE_NO_ACCOUNT, "该账户不存在，请核对后重新输入");
            }
            String head = "";
            for (Map<String, Object> image : payee.images) {
                if ("个性头像".equals(image.get("keyname"))) {
                    head = StubServer.url() + "/static/" + image.get("url");
                }
            }
            return StubReply.ok(payeeData(payee, head));
        }));
        handlers.put("transfer", WalletHandlers.session(WithdrawTransferHandlers::transfer));
    }

    /** Monday to Friday. */
    static boolean workday(LocalDate date) {
        return date.getDayOfWeek() != DayOfWeek.SATURDAY && date.getDayOfWeek() != DayOfWeek.SUNDAY;
    }

    private static Map<String, Object> channel(String billscene, String code, String feeconfiginfo) {
        Map<String, Object> channel = new LinkedHashMap<>();
        channel.put("appid", "1004001");
        channel.put("billscene", billscene);
        channel.put("channelproductcode", code);
        channel.put("feeaccount", "钱包余额");
        channel.put("feeconfiginfo", feeconfiginfo);
        return channel;
    }

    private static String[] limit(String transactiontype) {
        for (String[] limit : LIMITS) {
            if (limit[0].equals(transactiontype)) {
                return limit;
            }
        }
        return null;
    }

    /** The account's outgoing transactions of the type made today. */
    private static int countToday(StubState.Account account, String transactiontype) {
        String today = LocalDate.now().toString();
        int count = 0;
        for (Map<String, Object> bill : account.bills) {
            if (transactiontype.equals(bill.get("transactiontype")) && "out".equals(bill.get("cashflow"))
                    && String.valueOf(bill.get("inputdate")).startsWith(today)) {
                count++;
            }
        }
        return count;
    }

    /** A pay password, or a fingerprint where the account has fingerprint pay on. */
    private static boolean authorised(StubState.Account account, StubCall call) {
        String finger = call.param("userfingerid");
        return WalletHandlers.tradePasswordMatches(account, call.param("tradepwd"))
                || account.fingerprintOpen && finger != null && !finger.isEmpty();
    }

    /** Takes the amount plus the fee off the balance; the bill stays 处理中 until the bank pays out. */
    private static StubReply withdraw(StubCall call, StubState state, StubState.Account account) {
        Map<String, Object> card = WalletHandlers.card(account, "bankcarduuid", call.param("uuid"));
        if (card == null) {
            return StubReply.fail(WalletHandlers.CODE_NO_CARD, "银行卡不存在");
        }
        if (!authorised(account, call)) {
            return StubReply.fail(WalletHandlers.CODE_TRADE_PASSWORD, "支付密码错误");
        }
        BigDecimal amount = WalletHandlers.amount(call.param("amount"));
        if (amount == null || amount.signum() <= 0) {
            return StubReply.fail(WalletHandlers.CODE_AMOUNT, "金额格式错误");
        }
        String[] limit = limit("提现");
        if (countToday(account, "提现") >= Integer.parseInt(limit[1])) {
            return StubReply.fail(CODE_LIMIT, "今日提现次数已用完");
        }
        BigDecimal fee = WalletHandlers.fee("提现", amount);
        BigDecimal billamount = amount.add(fee);
        if (account.usableamount().compareTo(billamount) < 0) {
            return StubReply.fail(WalletHandlers.CODE_BALANCE, "可用余额不足");
        }
        account.balance = account.balance.subtract(billamount);
        Map<String, Object> bill = state.addBill(account, "提现", "提现", amount, fee, "out", "处理中");
        bill.put("billamount", WalletHandlers.money(billamount));
        bill.put("bankname", card.get("bankname"));
        bill.put("bankcardnumber", card.get("bankaccountnumber"));
        bill.put("tasktime", call.param("tasktime") == null ? "" : call.param("tasktime"));
        LocalDate reach = LocalDate.now().plusDays(1);
        while (!workday(reach)) {
            reach = reach.plusDays(1);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("businessnumber", bill.get("businessnumber"));
        data.put("ordernumber", bill.get("transactionnumber"));
        data.put("billamount", WalletHandlers.money(billamount));
        data.put("fee", WalletHandlers.money(fee));
        data.put("reachdate", reach.toString());
        return StubReply.ok(data);
    }

    /** Binds an enterprise's settlement card: the account's own name, a known bank, up to maxcount cards. */
    private static StubReply addBusinessCard(StubCall call, StubState state, StubState.Account account) {
        String number = WalletHandlers.reveal(call.param("bankcardnumber"));
        String[] bin = CreditHandlers.bin(number);
        if (bin == null) {
            return StubReply.fail(CODE_UNKNOWN_CARD, "暂不支持该银行卡，请更换其他银行卡");
        }
        if (!account.realname.equals(WalletHandlers.reveal(call.param("realname")))) {
            return StubReply.fail(CODE_UNKNOWN_CARD, "开户名与账户名称不一致");
        }
        int maxcount = Integer.parseInt(call.param("maxcount") == null ? "5" : call.param("maxcount"));
        if (WalletHandlers.card(account, "bankaccountnumber", number) != null) {
            return StubReply.fail(CODE_CARD_BOUND, "该银行卡已绑定");
        }
        if (account.cards.size() >= maxcount) {
            return StubReply.fail(CODE_CARD_BOUND, "最多可绑定" + maxcount + "张银行卡");
        }
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("bankcarduuid", "C" + state.serial());
        card.put("partybankaccountid", card.get("bankcarduuid"));
        card.put("bankname", call.param("bankname"));
        card.put("bankaccountnumber", number);
        card.put("cardcodesuffix", number.substring(number.length() - 4));
        card.put("cardtype", bin[2]);
        card.put("bankaccounttype", call.param("bankaccounttype"));
        card.put("banknumber", call.param("banknumber"));
        card.put("province", call.param("province"));
        card.put("city", call.param("city"));
        card.put("branchbankname", call.param("branchbankname"));
        card.put("iscert", "true");
        card.put("isfastcard", "false");
        account.cards.add(card);
        return StubReply.ok(card);
    }

    /** By mobile number or wallet account number ("8800" + party id). */
    private static StubState.Account payee(StubState state, String number) {
        if (number == null) {
            return null;
        }
        StubState.Account byMobile = state.account(number);
        if (byMobile != null && byMobile.mobile.equals(number)) {
            return byMobile;
        }
        StubState.Account byAccount = number.startsWith("8800") ? state.account(number.substring(4)) : null;
        return byAccount != null && byAccount.accountnumber.equals(number) ? byAccount : null;
    }

    /** Moves the amount from the payer's balance to the payee's; each bill list gets its side. */
    private static StubReply transfer(StubCall call, StubState state, StubState.Account payer) {
        StubState.Account payee = state.account(call.param("topartyid"));
        if (payee == null || !payee.accountnumber.equals(call.param("toaccountnumber"))) {
            return StubReply.fail(CODE_NO_ACCOUNT, "收款账户不存在");
        }
        if (!authorised(payer, call)) {
            return StubReply.fail(WalletHandlers.CODE_TRADE_PASSWORD, "支付密码错误");
        }
        BigDecimal amount = WalletHandlers.amount(call.param("transactionamount"));
        if (amount == null || amount.signum() <= 0) {
            return StubReply.fail(WalletHandlers.CODE_AMOUNT, "金额格式错误");
        }
        String[] limit = limit("转账");
        if (amount.compareTo(new BigDecimal(limit[2])) > 0) {
            return StubReply.fail(CODE_LIMIT, "单笔转账不能超过" + limit[2] + "元");
        }
        if (countToday(payer, "转账") >= Integer.parseInt(limit[1])) {
            return StubReply.fail(CODE_LIMIT, "今日转账次数已用完");
        }
        if (payer.usableamount().compareTo(amount) < 0) {
            return StubReply.fail(WalletHandlers.CODE_BALANCE, "可用余额不足");
        }
        payer.balance = payer.balance.subtract(amount);
        payee.balance = payee.balance.add(amount);
        String description = call.param("description") == null ? "" : call.param("description");
        for (Map<String, Object> bill : state.addTransfer(payer, payee, "转账", amount, description)) {
            bill.put("billamount", WalletHandlers.money(amount));
        }
        return StubReply.ok(payeeData(payee, ""));
    }

    /** The payee as bradeno_accountCheck and transfer answer it (TFWAccountCheckResponseModel). */
    private static Map<String, Object> payeeData(StubState.Account payee, String headimageurl) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("headimageurl", headimageurl);
        data.put("realname", payee.realname);
        data.put("toaccountnumber", payee.accountnumber);
        data.put("topartyid", payee.partyid);
        data.put("mobilenumber", payee.mobile);
        return data;
    }
}
