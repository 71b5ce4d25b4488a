package com.draleno.stubserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the wallet app's backend: the cards and coupons page: the account's coupons,
 * valid (unused, not past their invalid date) or not, a page at a time; and the meal allowance's
 * recharge activities.
 */
final class TicketHandlers {

    /** No coupon on the page asked for; the page checks this message. */
    static final String CODE_NO_RECORD = "CP_E0001";

    private TicketHandlers() {
    }

    static void put(Map<String, WalletHandlers.Handler> handlers) {
        handlers.put("select_consumer_coupon_list", WalletHandlers.session((call, state, account) -> {
            boolean valid = "true".equals(call.param("isValid"));
            List<Map<String, Object>> coupons = new ArrayList<>();
            for (Map<String, Object> coupon : account.coupons) {
                if (valid == valid(coupon)) {
                    coupons.add(coupon);
                }
            }
            int size = Integer.parseInt(call.param("pageSize"));
            int page = Math.max(1, Integer.parseInt(call.param("page")));
            List<Map<String, Object>> rows = WalletHandlers.page(coupons, String.valueOf((page - 1) * size), String.valueOf(size));
            return rows.isEmpty() ? StubReply.fail(CODE_NO_RECORD, "没有记录") : StubReply.ok(rows);
        }));
        handlers.put("select_avaiable_amount", WalletHandlers.session((call, state, account) ->
                StubReply.ok(new ArrayList<>(state.mealActivities))));
    }

    /** Whether the coupon may still be used: not used and not past its invalid date. */
    static boolean valid(Map<String, Object> coupon) {
        return !"USED".equals(coupon.get("takenStatus"))
                && !LocalDate.parse(String.valueOf(coupon.get("invalidDate")).substring(0, 10)).isBefore(LocalDate.now());
    }
}
