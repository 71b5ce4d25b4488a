package com.draleno.stubserver;

import com.bradeno.wallet.library.common.EncodeUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.draleno.stubserver.WalletHandlers.session;

/**
 * Stands in for the wallet app's backend: deposits into the wallet (充值). The channel routing
 * offers the account's quick-pay cards (isfastcard) and the state's online-banking and UnionPay
 * channels. Quick pay goes without an SMS code up to NO_CODE_LIMIT, the pay password or the
 * fingerprint checked at once; above it through an order whose SMS code goes to the card's bank
 * mobile. Online-banking orders carry the bank's form, UnionPay orders the tn; both stay unpaid
 * until the bank reports them paid (StubState.payDepositOrder). A paid deposit adds to the
 * balance, to the amount used against the account level's yearly limit, and to the bills; its fee
 * comes with the amount from the card or bank.
 */
final class DepositHandlers {

    /** The most one deposit may be (the channels' riskconfiginfo). */
    static final BigDecimal SINGLE_LIMIT = new BigDecimal("50000.00");
    /** Quick-pay deposits up to this go without an SMS code. */
    static final BigDecimal NO_CODE_LIMIT = new BigDecimal("1000.00");
    /** What an account without a digital certificate may deposit in one day. */
    static final BigDecimal DAILY_LIMIT_WITHOUT_CERT = new BigDecimal("20000.00");
    /** Over the single limit. */
    static final String CODE_OVER_LIMIT = "RC_E0001";
    /** No such recharge order of the account, or no such channel. */
    static final String CODE_NO_ORDER = "RC_E0002";
    /** Pay password wrong (the screen offers typing it again or resetting it). */
    static final String CODE_PASSWORD_WRONG = "CB_E0009";

    private DepositHandlers() {
    }

    static void put(Map<String, WalletHandlers.Handler> handlers) {
        handlers.put("get_channel_routing", session(DepositHandlers::channelRouting));
        handlers.put("recharge_is_need_certcode", session((call, state, account) -> {
            BigDecimal amount = amount(call.param("transactionamount"));
            if (amount.compareTo(SINGLE_LIMIT) > 0) {
                return StubReply.fail(CODE_OVER_LIMIT, "单笔充值金额不能超过" + WalletHandlers.money(SINGLE_LIMIT) + "元");
            }
            if (account.certs.isEmpty() && depositedToday(account).add(amount).compareTo(DAILY_LIMIT_WITHOUT_CERT) > 0) {
                return StubReply.fail("RK_E3004", "您的单日支付额度已用完，请安装数字证书提升额度");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("result", String.valueOf(amount.compareTo(NO_CODE_LIMIT) <= 0));
            return StubReply.ok(data);
        }));
        handlers.put("recharge_without_certcode", session((call, state, account) -> {
            Map<String, Object> card = card(account, call.param("bankaccountcertcode"));
            BigDecimal amount = amount(call.param("amount"));
            if (card == null || amount.signum() <= 0) {
                return StubReply.fail(WalletHandlers.CODE_NO_CARD, "充值银行卡或金额有误");
            }
            StubReply refused = refusal(account, amount, call.param("tradepwd"), call.param("userfingerid"));
            if (refused != null) {
                return refused;
            }
            Map<String, Object> order = order(state, account, amount, "快捷支付", card.get("bankname"));
            credit(state, account, order);
            return StubReply.ok(orderData(order, mobile(account, card)));
        }));
        handlers.put("recharge_orderc", session(DepositHandlers::rechargeOrder));
        handlers.put("recharge_sms_confirm", session((call, state, account) -> {
            Map<String, Object> order = state.depositOrders.get(call.param("businessnumber"));
            if (order == null || !account.partyid.equals(order.get("partyid")) || !"处理中".equals(order.get("status"))) {
                return StubReply.fail(CODE_NO_ORDER, "充值订单不存在");
            }
            if (order.get("smscode") == null || !order.get("smscode").equals(call.param("smscode"))) {
                return StubReply.fail(WalletHandlers.CODE_SMS, "验证码错误");
            }
            StubReply refused = refusal(account, (BigDecimal) order.get("amount"), call.param("tradepwd"), call.param("userfingerid"));
            if (refused != null) {
                return refused;
            }
            credit(state, account, order);
            return StubReply.ok(null);
        }));
        handlers.put("recharge_result", session((call, state, account) -> {
            Map<String, Object> order = state.depositOrders.get(call.param("businessnumber"));
            if (order == null || !account.partyid.equals(order.get("partyid"))) {
                return StubReply.fail(CODE_NO_ORDER, "充值订单不存在");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("businessnumber", order.get("businessnumber"));
            data.put("status", order.get("status"));
            return StubReply.ok(data);
        }));
    }

    /** The online-banking (网银支付) and UnionPay (银联支付) channels of a fresh state. */
    static List<Map<String, Object>> channels() {
        List<Map<String, Object>> channels = new ArrayList<>();
        channels.add(channel("网银支付", "中国工商银行", "ICBC001", "WY"));
        channels.add(channel("网银支付", "中国农业银行", "ABC002", "WY"));
        channels.add(channel("银联支付", "银联在线支付", "UPOP001", "YL"));
        return channels;
    }

    private static Map<String, Object> channel(String businesstype, String bankname, String channelname, String productcode) {
        Map<String, Object> channel = new LinkedHashMap<>();
        channel.put("businesstype", businesstype);
        channel.put("bankname", bankname);
        channel.put("channelname", channelname);
        channel.put("channelroutingcode", channelname);
        channel.put("productcode", productcode);
        channel.put("riskconfiginfo", "单笔限额" + WalletHandlers.money(SINGLE_LIMIT) + "元");
        return channel;
    }

    /**
     * Quick pay: one channel per fast card (its route in channelroutingcode, a changed route in
     * newchannelroutingcode); then the state's online-banking and UnionPay channels.
     */
    private static StubReply channelRouting(StubCall call, StubState state, StubState.Account account) {
        List<Map<String, Object>> quick = new ArrayList<>();
        for (Map<String, Object> card : account.cards) {
            if (!"true".equals(card.get("isfastcard"))) {
                continue;
            }
            String number = String.valueOf(card.get("bankaccountnumber"));
            String route = card.containsKey("channelroutingcode") ? (String) card.get("channelroutingcode") : "KJ001";
            Map<String, Object> channel = channel("快捷支付", (String) card.get("bankname"), route, "KJ");
            channel.put("bankaccountnumber", number.substring(Math.max(0, number.length() - 4)));
            channel.put("bankaccountcertcode", certCode(card));
            channel.put("newchannelroutingcode", card.containsKey("newchannelroutingcode") ? card.get("newchannelroutingcode") : route);
            quick.add(channel);
        }
        List<Map<String, Object>> wangyin = new ArrayList<>();
        List<Map<String, Object>> yinlian = new ArrayList<>();
        for (Map<String, Object> channel : state.depositChannels) {
            ("银联支付".equals(channel.get("businesstype")) ? yinlian : wangyin).add(channel);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("kuaijieList", quick);
        data.put("wangYinList", wangyin);
        data.put("yinLianList", yinlian);
        return StubReply.ok(data);
    }

    /**
     * An order for the channel asked for: quick pay sends its SMS code to the card's bank mobile;
     * online banking answers the bank's form, UnionPay the tn ({"tn": …}), as the screen reads them
     * (the app's Gson binding leaves DepositInfo.setChanneldata, which would Base64-decode, uncalled).
     */
    private static StubReply rechargeOrder(StubCall call, StubState state, StubState.Account account) {
        BigDecimal amount = amount(call.param("amount"));
        if (amount.signum() <= 0) {
            return StubReply.fail(WalletHandlers.CODE_AMOUNT, "充值金额有误");
        }
        if (amount.compareTo(SINGLE_LIMIT) > 0) {
            return StubReply.fail(CODE_OVER_LIMIT, "单笔充值金额不能超过" + WalletHandlers.money(SINGLE_LIMIT) + "元");
        }
        StubReply refused = levelRefusal(account, amount);
        if (refused != null) {
            return refused;
        }
        String businesstype = call.param("businesstype");
        if ("快捷支付".equals(businesstype)) {
            Map<String, Object> card = card(account, call.param("bankaccountcertcode"));
            if (card == null) {
                return StubReply.fail(WalletHandlers.CODE_NO_CARD, "充值银行卡不存在");
            }
            Map<String, Object> order = order(state, account, amount, businesstype, card.get("bankname"));
            order.put("smscode", state.sendCode(mobile(account, card), "sms"));
            return StubReply.ok(orderData(order, mobile(account, card)));
        }
        Map<String, Object> channel = null;
        for (Map<String, Object> row : state.depositChannels) {
            if (row.get("channelroutingcode").equals(call.param("channelroutingcode"))) {
                channel = row;
            }
        }
        if (channel == null) {
            return StubReply.fail(CODE_NO_ORDER, "充值渠道不存在");
        }
        Map<String, Object> order = order(state, account, amount, String.valueOf(channel.get("businesstype")), channel.get("bankname"));
        String channeldata;
        if ("银联支付".equals(channel.get("businesstype"))) {
            order.put("tn", String.format("%021d", state.serial()));
            channeldata = "{\"tn\":\"" + order.get("tn") + "\"}";
        } else {
            channeldata = "<html><body><form action=\"" + StubServer.url() + "/static/ebank/" + channel.get("channelname")
                    + ".html?TOKEN=" + state.serial() + "\" method=\"post\">"
                    + "<input type=\"hidden\" name=\"businessnumber\" value=\"" + order.get("businessnumber") + "\"/>"
                    + "<input type=\"hidden\" name=\"amount\" value=\"" + WalletHandlers.money(amount) + "\"/>"
                    + "</form></body></html>";
        }
        Map<String, Object> data = orderData(order, null);
        data.put("channeldata", channeldata);
        return StubReply.ok(data);
    }

    /** A new unpaid order (status 处理中) in the state's orders. */
    private static Map<String, Object> order(StubState state, StubState.Account account, BigDecimal amount,
                                             String businesstype, Object bankname) {
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("businessnumber", "RC" + account.partyid + state.serial());
        order.put("partyid", account.partyid);
        order.put("amount", amount);
        order.put("businesstype", businesstype);
        order.put("bankname", bankname);
        order.put("status", "处理中");
        state.depositOrders.put((String) order.get("businessnumber"), order);
        return order;
    }

    private static Map<String, Object> orderData(Map<String, Object> order, String bankmobilenumber) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("businessnumber", order.get("businessnumber"));
        data.put("businessrecordnumber", "R" + order.get("businessnumber"));
        data.put("ordernumber", "O" + order.get("businessnumber"));
        if (bankmobilenumber != null) {
            data.put("bankmobilenumber", bankmobilenumber);
        }
        return data;
    }

    /** Pays the order: the balance and the level's used amount grow, the bills get the deposit; returns its bill. */
    static Map<String, Object> credit(StubState state, StubState.Account account, Map<String, Object> order) {
        BigDecimal amount = (BigDecimal) order.get("amount");
        order.put("status", "成功");
        account.balance = account.balance.add(amount);
        account.usedamount = account.usedamount.add(amount);
        Map<String, Object> bill = state.addBill(account, "充值", (String) order.get("businesstype"), amount,
                WalletHandlers.fee("充值", amount), "in", "成功");
        bill.put("businessnumber", order.get("businessnumber"));
        bill.put("bankname", order.get("bankname"));
        return bill;
    }

    /** Why the payment is refused: the pay password or fingerprint, then the level's limit; null when it may go on. */
    private static StubReply refusal(StubState.Account account, BigDecimal amount, String tradepwd, String userfingerid) {
        if (tradepwd != null && !tradepwd.isEmpty()) {
            if (!WalletHandlers.tradePasswordMatches(account, tradepwd)) {
                return StubReply.fail(CODE_PASSWORD_WRONG, "支付密码不正确");
            }
        } else if (!account.fingerprintOpen || userfingerid == null || userfingerid.equals(EncodeUtil.decryptString(userfingerid))) {
            return StubReply.fail(WalletHandlers.CODE_TRADE_PASSWORD, "指纹支付未开通，请输入支付密码");
        }
        return levelRefusal(account, amount);
    }

    /**
     * The account level's yearly limit (WalletHandlers.LEVEL_LIMITS): RK_E3003 for a level
     * without one, RK_E3002 when it is used up, RK_E3001 when the amount is more than is left.
     */
    private static StubReply levelRefusal(StubState.Account account, BigDecimal amount) {
        BigDecimal limit = new BigDecimal(WalletHandlers.levelLimit(account.partylevel));
        if (limit.signum() == 0) {
            return StubReply.fail("RK_E3003", "账户额度获取异常");
        }
        BigDecimal left = limit.subtract(account.usedamount);
        if (left.signum() <= 0) {
            return StubReply.fail("RK_E3002", "您今年的余额交易额度已用尽");
        }
        return amount.compareTo(left) > 0 ? StubReply.fail("RK_E3001", "您今年的余额交易额度不足") : null;
    }

    /** Today's paid deposits. */
    private static BigDecimal depositedToday(StubState.Account account) {
        String today = StubState.now().substring(0, 10);
        BigDecimal sum = BigDecimal.ZERO;
        for (Map<String, Object> bill : account.bills) {
            if ("充值".equals(bill.get("transactiontype")) && "成功".equals(bill.get("status"))
                    && String.valueOf(bill.get("inputdate")).startsWith(today)) {
                sum = sum.add(new BigDecimal((String) bill.get("transactionamount")));
            }
        }
        return sum;
    }

    /** The card's code for payments: its bankaccountcertcode, else its uuid. */
    private static String certCode(Map<String, Object> card) {
        return (String) (card.containsKey("bankaccountcertcode") ? card.get("bankaccountcertcode") : card.get("bankcarduuid"));
    }

    private static Map<String, Object> card(StubState.Account account, String certCode) {
        for (Map<String, Object> card : account.cards) {
            if (certCode != null && certCode.equals(certCode(card))) {
                return card;
            }
        }
        return null;
    }

    /** The card's bank mobile (phonenum as get_bank_list has it), else the account's. */
    private static String mobile(StubState.Account account, Map<String, Object> card) {
        Object mobile = card.get("phonenum");
        return mobile != null ? (String) mobile : account.mobile;
    }

    /** An amount as sent; one that isn't a number counts as none. */
    private static BigDecimal amount(String value) {
        BigDecimal amount = WalletHandlers.amount(value);
        return amount == null ? BigDecimal.ZERO : amount;
    }
}
