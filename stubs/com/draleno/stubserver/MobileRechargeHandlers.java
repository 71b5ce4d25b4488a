package com.draleno.stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the wallet app's backend: the records of the mobile top-up orders the account
 * made (recharge_mobile_charge_order keeps them), newest first, a page at a time after the order
 * the app names by lastorderid.
 */
final class MobileRechargeHandlers {

    private MobileRechargeHandlers() {
    }

    static void put(Map<String, WalletHandlers.Handler> handlers) {
        handlers.put("query_recharge_record_list", WalletHandlers.session((call, state, account) -> {
            int from = 0;
            for (int i = 0; i < account.mobileOrders.size(); i++) {
                if (account.mobileOrders.get(i).get("order_id").equals(call.param("lastorderid"))) {
                    from = i + 1;
                }
            }
            List<Map<String, Object>> list = WalletHandlers.page(account.mobileOrders, String.valueOf(from), call.param("pagesize"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", new ArrayList<>(list));
            return StubReply.ok(data);
        }));
    }
}
