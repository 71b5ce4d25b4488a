package com.draleno.stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the wallet app's backend: the bills. query_bill_list pages the account's bills
 * (StubState.addBill) by date range, transaction type and status; bill_detail gives the bank
 * record of one; get_partyinfo the other party of a bill; query_fashionable_list,
 * query_fashionable_detail_list and query_fashionable_raw_order the split orders
 * (StubState.splitOrders) the account takes a share of.
 */
final class BillHandlers {

    /** Nothing matches the query (the list screens show their empty state on this msg). */
    static final String CODE_NO_RECORDS = "BL_E0001";
    static final String NO_RECORDS = "没有记录";
    /** No such party. */
    static final String CODE_NO_PARTY = "BL_E0002";

    private BillHandlers() {
    }

    static void put(Map<String, WalletHandlers.Handler> handlers) {
        handlers.put("query_bill_list", WalletHandlers.session((call, state, account) -> {
            String from = text(call.param("fromdate"));
            String to = call.param("todate") == null || call.param("todate").isEmpty() ? "9999" : call.param("todate");
            List<Map<String, Object>> rows = new ArrayList<>();
            synchronized (state) {
                for (Map<String, Object> bill : account.bills) {
                    String date = String.valueOf(bill.get("inputdate"));
                    if (date.compareTo(from) >= 0 && date.compareTo(to) <= 0
                            && matches(bill, "transactiontype", call.param("transactiontype"))
                            && matches(bill, "status", call.param("status"))) {
                        rows.add(bill);
                    }
                }
            }
            return pageOf(rows, call.param("skipCount"), call.param("pageSize"));
        }));
        handlers.put("bill_detail", WalletHandlers.session((call, state, account) -> {
            Map<String, Object> bill = bill(state, account, call.param("businessnumber"));
            if (bill == null) {
                return StubReply.fail(CODE_NO_RECORDS, NO_RECORDS);
            }
            // The bank side of the bill: the card it went to or came from, and where the money is.
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("partyid", account.partyid);
            record.put("partyrealname", account.realname);
            record.put("bankname", bill.get("bankname"));
            record.put("bankrealname", account.realname);
            record.put("bankaccountnumber", bill.get("bankcardnumber"));
            record.put("amount", bill.get("transactionamount"));
            record.put("status", "成功".equals(bill.get("status")) ? "40" : "失败".equals(bill.get("status")) ? "30" : "10");
            record.put("failreason", "失败".equals(bill.get("status")) ? "银行退回" : "");
            record.put("description", bill.get("description"));
            record.put("inputdate", bill.get("inputdate"));
            record.put("senddate", bill.get("transactiondate"));
            record.put("updatedate", bill.get("updatedate"));
            List<Object> records = new ArrayList<>();
            records.add(record);
            return StubReply.ok(records);
        }));
        handlers.put("get_partyinfo", WalletHandlers.session((call, state, account) -> {
            StubState.Account party = state.account(call.param("partyid"));
            if (party == null || !party.partyid.equals(call.param("partyid"))) {
                return StubReply.fail(CODE_NO_PARTY, "用户不存在");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("partyid", party.partyid);
            data.put("partyname", party.partyname);
            data.put("partytype", party.partytype);
            data.put("realname", party.realname);
            data.put("accountnumber", party.accountnumber);
            data.put("accounttype", "钱包账户");
            data.put("moublienumber", party.mobile.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
            return StubReply.ok(data);
        }));
        handlers.put("query_fashionable_list", WalletHandlers.session((call, state, account) -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            synchronized (state) {
                for (Map<String, Object> order : state.splitOrders) {
                    List<Map<String, Object>> shares = shares(order);
                    for (int i = 0; i < shares.size(); i++) {
                        if (account.partyid.equals(shares.get(i).get("topartyid"))) {
                            // The account's share, as the account sees it: the payer is the other party.
                            Map<String, Object> row = new LinkedHashMap<>(shares.get(i));
                            row.put("torealname", order.get("fromrealname"));
                            row.put("businesstype", "分账");
                            row.put("cashflow", "in");
                            row.put("ifmainpayee", i == 0);
                            rows.add(row);
                        }
                    }
                }
            }
            int size = Integer.parseInt(text(call.param("pagesize")).isEmpty() ? "25" : call.param("pagesize"));
            int page = Integer.parseInt(text(call.param("pagenum")).isEmpty() ? "1" : call.param("pagenum"));
            return pageOf(rows, String.valueOf((page - 1) * size), String.valueOf(size));
        }));
        handlers.put("query_fashionable_detail_list", WalletHandlers.session((call, state, account) -> {
            Map<String, Object> order = splitOrder(state, account, call.param("businessnumber"));
            if (order == null) {
                return StubReply.fail(CODE_NO_RECORDS, NO_RECORDS);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("ifaccounts", "1");
            data.put("ifmainpayee", account.partyid.equals(order.get("topartyid")) ? "1" : "0");
            data.put("splitaccounts", shares(order));
            return StubReply.ok(data);
        }));
        handlers.put("query_fashionable_raw_order", WalletHandlers.session((call, state, account) -> {
            Map<String, Object> order = splitOrder(state, account, call.param("businessnumber"));
            if (order == null) {
                return StubReply.fail(CODE_NO_RECORDS, NO_RECORDS);
            }
            Map<String, Object> data = new LinkedHashMap<>(order);
            data.remove("splitaccounts");
            return StubReply.ok(data);
        }));
    }

    /** One page of the rows; none at all is NO_RECORDS, a page past the last an empty list. */
    private static StubReply pageOf(List<Map<String, Object>> rows, String skipCount, String pageSize) {
        return rows.isEmpty() ? StubReply.fail(CODE_NO_RECORDS, NO_RECORDS) : StubReply.ok(WalletHandlers.page(rows, skipCount, pageSize));
    }

    /** An empty filter matches every bill. */
    private static boolean matches(Map<String, Object> bill, String key, String wanted) {
        return wanted == null || wanted.isEmpty() || wanted.equals(bill.get(key));
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    /** The account's bill with this business or business record number, null when none. */
    private static Map<String, Object> bill(StubState state, StubState.Account account, String number) {
        synchronized (state) {
            for (Map<String, Object> bill : account.bills) {
                if (number != null && (number.equals(bill.get("businessnumber")) || number.equals(bill.get("businessrecordnumber")))) {
                    return bill;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> shares(Map<String, Object> order) {
        return (List<Map<String, Object>>) order.get("splitaccounts");
    }

    /** The split order with this business number that the account takes a share of, null when none. */
    private static Map<String, Object> splitOrder(StubState state, StubState.Account account, String businessnumber) {
        synchronized (state) {
            for (Map<String, Object> order : state.splitOrders) {
                if (order.get("businessnumber").equals(businessnumber)
                        && shares(order).stream().anyMatch(share -> account.partyid.equals(share.get("topartyid")))) {
                    return order;
                }
            }
        }
        return null;
    }
}
