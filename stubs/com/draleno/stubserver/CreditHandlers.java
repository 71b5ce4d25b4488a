package com.draleno.stubserver;

import java.math.BigDecimal;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the wallet app's backend: credit cards kept for repayment (list, add, detail,
 * reminder, delete), the repayment limit, repayments (an unpaid bill that the cashier page pays)
 * and their records; the banks whose card numbers it can place (BINS).
 */
final class CreditHandlers {

    /** A card number the stand-in can't place, or one of the wrong kind. */
    static final String CODE_CARD_NUMBER = "CR_E0001";
    /** The card is already kept. */
    static final String CODE_CARD_ADDED = "CR_E0002";
    /** No kept card with the uuid. */
    static final String CODE_NO_CREDIT_CARD = "CR_E0003";
    /** An amount outside the single repayment limit. */
    static final String CODE_LIMIT = "CR_E0004";
    /** No limit is set for the transaction and business type asked for. */
    static final String CODE_NO_LIMIT = "LM_E0001";
    /** The most and the least one repayment may be. */
    static final BigDecimal REPAY_MAX = new BigDecimal("50000");
    static final BigDecimal REPAY_MIN = new BigDecimal("0.01");

    /** Card numbers the stand-in can place: prefix, bank, card type, and "page" for a bank that verifies a new card on its own page. */
    static final String[][] BINS = {
            {"622575", "招商银行", "信用卡", ""}, {"356889", "中信银行", "信用卡", "page"}, {"622588", "招商银行", "储蓄卡", ""},
            {"621700", "中国建设银行", "储蓄卡", ""}, {"622848", "中国农业银行", "储蓄卡", ""}, {"622202", "中国工商银行", "储蓄卡", ""}};

    private CreditHandlers() {
    }

    static void put(Map<String, WalletHandlers.Handler> handlers) {
        handlers.put("select_creidt_card_list", WalletHandlers.session((call, state, account) ->
                StubReply.ok(null).with("datas", new ArrayList<>(account.creditCards))));
        handlers.put("select_creidt_card", WalletHandlers.session((call, state, account) -> {
            Map<String, Object> card = creditCard(account, call.param("uuid"));
            return card == null ? StubReply.fail(CODE_NO_CREDIT_CARD, "信用卡不存在") : StubReply.ok(card);
        }));
        handlers.put("add_credit_card", WalletHandlers.session(CreditHandlers::addCreditCard));
        handlers.put("update_creidt_card", WalletHandlers.session((call, state, account) -> {
            Map<String, Object> card = creditCard(account, call.param("uuid"));
            if (card == null) {
                return StubReply.fail(CODE_NO_CREDIT_CARD, "信用卡不存在");
            }
            String wrong = remind(card, call.param("remindflag"), call.param("reminddate"));
            return wrong == null ? StubReply.ok(null) : StubReply.fail(CODE_CARD_NUMBER, wrong);
        }));
        handlers.put("remove_creidt_card", WalletHandlers.session((call, state, account) ->
                account.creditCards.remove(creditCard(account, call.param("uuid"))) ? StubReply.ok(null)
                        : StubReply.fail(CODE_NO_CREDIT_CARD, "信用卡不存在")));
        handlers.put("Payer_Limit_Config", WalletHandlers.session((call, state, account) -> {
            if (!"转账".equals(call.param("transactiontype")) || !"信用卡还款".equals(call.param("businesstype"))) {
                return StubReply.fail(CODE_NO_LIMIT, "未配置该业务的限额");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("transactiontype", call.param("transactiontype"));
            data.put("businessclass", call.param("businesstype"));
            data.put("partytype", account.partytype);
            data.put("singlelimitminamount", WalletHandlers.money(REPAY_MIN));
            data.put("singlelimitmaxamount", WalletHandlers.money(REPAY_MAX));
            data.put("daylimitamount", WalletHandlers.money(REPAY_MAX.multiply(new BigDecimal("2"))));
            data.put("daylimitcount", "10");
            return StubReply.ok(data);
        }));
        handlers.put("credit_card_repay", WalletHandlers.session(CreditHandlers::repay));
        handlers.put("query_repay_record_credit_card", WalletHandlers.session((call, state, account) -> {
            List<Map<String, Object>> repayments = new ArrayList<>();
            for (Map<String, Object> bill : account.bills) {
                if ("信用卡还款".equals(bill.get("businesstype"))) {
                    repayments.add(bill);
                }
            }
            return StubReply.ok(WalletHandlers.page(repayments, call.param("skipCount"), call.param("pageSize")));
        }));
    }

    /** The bank line of a card number, null for a number the stand-in can't place. */
    static String[] bin(String number) {
        if (number == null || !number.matches("\\d{13,19}")) {
            return null;
        }
        for (String[] bin : BINS) {
            if (number.startsWith(bin[0])) {
                return bin;
            }
        }
        return null;
    }

    private static Map<String, Object> creditCard(StubState.Account account, String uuid) {
        for (Map<String, Object> card : account.creditCards) {
            if (card.get("uuid").equals(uuid)) {
                return card;
            }
        }
        return null;
    }

    /** Sets the card's reminder: flag 是 with a day of the month 1 to 28, or 否; what is wrong, null when nothing is. */
    private static String remind(Map<String, Object> card, String flag, String day) {
        boolean on = "是".equals(flag);
        if (on && (day == null || !day.matches("\\d{1,2}") || Integer.parseInt(day) < 1 || Integer.parseInt(day) > 28)) {
            return "还款提醒日须在每月1日至28日之间";
        }
        card.put("remindflag", on ? "是" : "否");
        card.put("reminddate", on ? String.valueOf(Integer.parseInt(day)) : "");
        card.put("updatedate", StubState.now());
        return null;
    }

    private static StubReply addCreditCard(StubCall call, StubState state, StubState.Account account) {
        String number = WalletHandlers.reveal(call.param("bankcardnumber"));
        String[] bin = bin(number);
        if (bin == null || !"信用卡".equals(bin[2])) {
            return StubReply.fail(CODE_CARD_NUMBER, "无法识别该信用卡卡号，请核对后重新输入");
        }
        for (Map<String, Object> kept : account.creditCards) {
            if (number.equals(kept.get("bankcardnumber"))) {
                return StubReply.fail(CODE_CARD_ADDED, "该信用卡已添加");
            }
        }
        long serial = state.serial();
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("uuid", "CC" + account.partyid + serial);
        card.put("partyaccountcreditcardid", String.valueOf(serial));
        card.put("partyid", account.partyid);
        card.put("bankname", bin[1]);
        card.put("bankcardnumber", number);
        card.put("realname", WalletHandlers.reveal(call.param("realname")));
        card.put("status", "1");
        card.put("inputdate", StubState.now());
        String wrong = remind(card, call.param("remindflag"), call.param("reminddate"));
        if (wrong != null) {
            return StubReply.fail(CODE_CARD_NUMBER, wrong);
        }
        account.creditCards.add(card);
        return StubReply.ok(card);
    }

    /**
     * A repayment to a kept card, within the single limit: an unpaid bill and the address of the
     * cashier page that pays it (the bill stays unpaid until the cashier reports it paid,
     * StubState.payRepayment).
     */
    private static StubReply repay(StubCall call, StubState state, StubState.Account account) {
        BigDecimal amount = WalletHandlers.amount(call.param("transactionamount"));
        if (amount == null) {
            return StubReply.fail(WalletHandlers.CODE_AMOUNT, "金额格式错误");
        }
        Map<String, Object> card = creditCard(account, call.param("uuid"));
        if (card == null) {
            return StubReply.fail(CODE_NO_CREDIT_CARD, "信用卡不存在");
        }
        if (amount.compareTo(REPAY_MIN) < 0 || amount.compareTo(REPAY_MAX) > 0) {
            return StubReply.fail(CODE_LIMIT, "单笔还款金额须在" + WalletHandlers.money(REPAY_MIN) + "元至"
                    + WalletHandlers.money(REPAY_MAX) + "元之间");
        }
        Map<String, Object> bill = state.addBill(account, "转账", "信用卡还款", amount, BigDecimal.ZERO, "out", "待付款");
        bill.put("bankname", card.get("bankname"));
        bill.put("bankcardnumber", card.get("bankcardnumber"));
        bill.put("paymethod", "");
        return StubReply.ok(StubServer.url() + "/static/credit/repay.html?businessnumber=" + bill.get("businessnumber"));
    }

    /** A card of a number the stand-in can place, for binding (not yet bound); null for a number it can't. */
    static Map<String, Object> unboundCard(StubState state, String number) {
        String[] bin = bin(number);
        if (bin == null) {
            return null;
        }
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("bankcarduuid", "BC" + state.serial());
        card.put("bankname", bin[1]);
        card.put("bankaccountnumber", number);
        card.put("cardcodesuffix", number.substring(number.length() - 4));
        card.put("cardtype", bin[2]);
        card.put("bankaccounttype", bin[2]);
        card.put("isfastcard", "true");
        card.put("iscert", "false");
        return card;
    }

    /** What is wrong with a credit card's expiry (MMYY, not past) and CVV2 (3 digits); null when nothing is, or for other cards. */
    static String creditCheck(Map<String, Object> card, String expiredate, String cvv2) {
        if (!"信用卡".equals(card.get("cardtype"))) {
            return null;
        }
        boolean valid = cvv2 != null && cvv2.matches("\\d{3}") && expiredate != null && expiredate.matches("(0[1-9]|1[0-2])\\d{2}")
                && !YearMonth.of(2000 + Integer.parseInt(expiredate.substring(2)), Integer.parseInt(expiredate.substring(0, 2)))
                .isBefore(YearMonth.now());
        return valid ? null : "信用卡有效期或CVV2有误";
    }

    /** The bank's own page where a new card of a bank that verifies there is confirmed; "" for the others (SMS code). */
    static String channelData(Map<String, Object> card, String businessnumber) {
        String[] bin = bin((String) card.get("bankaccountnumber"));
        return bin != null && "page".equals(bin[3]) ? StubServer.url() + "/static/bank/auth.html?businessnumber=" + businessnumber : "";
    }
}
