package com.draleno.stubserver;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the wallet app's backend: paying a merchant's UnionPay QR code with a bound card
 * (ScanPaymentFlow, TFWScanQrCodePayFragment, TFWScanPayResultFragment). The order behind a code
 * is in StubState.qrOrders; qrcode_pay answers the address of the bank's pay page, encrypted for
 * the app, and the order stays 处理中 until the bank reports it paid (StubState.payQrOrder).
 */
final class ScanPayHandlers {

    /** The code holds no order the server knows. */
    static final String CODE_QR_UNKNOWN = "QR_E0001";
    /** The order behind the code is paid already. */
    static final String CODE_QR_PAID = "QR_E0002";

    private ScanPayHandlers() {
    }

    static void put(Map<String, WalletHandlers.Handler> handlers) {
        handlers.put("get_scan_pay_card_list", WalletHandlers.session((call, state, account) -> {
            List<Map<String, Object>> cards = new ArrayList<>();
            for (Map<String, Object> card : account.cards) {
                String number = String.valueOf(card.get("bankaccountnumber"));
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("bankCardUuid", card.get("bankcarduuid"));
                row.put("bankName", card.get("bankname"));
                row.put("cardType", card.get("cardtype"));
                row.put("bankCardNo", number.substring(Math.max(0, number.length() - 4)));
                cards.add(row);
            }
            return StubReply.ok(cards);
        }));
        handlers.put("get_orderdetails_by_qrcode", payable((call, state, account, order) -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("businessNumber", order.get("businessNumber"));
            data.put("merchantName", order.get("merchantName"));
            data.put("transactionAmount", order.get("amount"));
            data.put("amtDisc", "0.00");
            data.put("discountAmount", "0.00");
            data.put("couponInfo", "");
            data.put("fee", "0.00");
            return StubReply.ok(data);
        }));
        handlers.put("qrcode_pay", payable((call, state, account, order) -> {
            order.put("payer", account.partyid);
            order.put("card", call.param("bankCardUuid"));
            order.put("status", "2");
            try {
                return StubReply.ok(WalletHandlers.forApp(StubServer.url() + "/static/qrpay.html?orderNo="
                        + URLEncoder.encode(order.get("businessNumber"), "UTF-8")));
            } catch (UnsupportedEncodingException ex) {
                throw new IllegalStateException(ex);
            }
        }));
        handlers.put("query_4QNuc_qrcode", WalletHandlers.session((call, state, account) -> {
            synchronized (state) {
                Map<String, String> order = state.qrOrders.get(call.param("qrCode"));
                if (order == null || !account.partyid.equals(order.get("payer"))) {
                    return StubReply.fail(CODE_QR_UNKNOWN, "订单不存在");
                }
                Map<String, Object> card = WalletHandlers.card(account, "bankcarduuid", order.get("card"));
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("status", order.get("status"));
                data.put("billAmount", order.get("amount"));
                data.put("offseAmt", "0.00");
                data.put("merchantName", order.get("merchantName"));
                data.put("discountInfo", "");
                data.put("transactionDate", order.get("paydate"));
                data.put("bankCardNumber", card == null ? "" : card.get("bankname") + " " + card.get("bankaccountnumber"));
                return StubReply.ok(data);
            }
        }));
    }

    /** A call on the order behind an unpaid code (qrCode), to be paid with a bound card (bankCardUuid). */
    private interface OrderHandler {
        StubReply handle(StubCall call, StubState state, StubState.Account account, Map<String, String> order);
    }

    /** The handler, given the order once the code and the card are known and the order unpaid. */
    private static WalletHandlers.Handler payable(OrderHandler handler) {
        return WalletHandlers.session((call, state, account) -> {
            synchronized (state) {
                Map<String, String> order = state.qrOrders.get(call.param("qrCode"));
                if (order == null) {
                    return StubReply.fail(CODE_QR_UNKNOWN, "无效的二维码，请向商户确认");
                }
                if ("1".equals(order.get("status"))) {
                    return StubReply.fail(CODE_QR_PAID, "该订单已支付");
                }
                if (WalletHandlers.card(account, "bankcarduuid", call.param("bankCardUuid")) == null) {
                    return StubReply.fail(WalletHandlers.CODE_NO_CARD, "银行卡不存在");
                }
                return handler.handle(call, state, account, order);
            }
        });
    }
}
