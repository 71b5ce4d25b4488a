/*
 * Seeds a StubState account with one bound, uncertified debit card, using the field names
 * get_bank_list returns, and returns the map so tests can check later changes such as iscert. Its
 * uuid, cert code and mobile are the values other tests pass to screens or read SMS codes for.
 */
package com.draleno.transfarwallet.ui.bankcard;

import com.draleno.stubserver.StubState;

import java.util.LinkedHashMap;
import java.util.Map;

/** A bound, not yet certified card of the demo account, as get_bank_list returns it. */
final class BankCardStandIn {

    private BankCardStandIn() {
    }

    static Map<String, Object> addCard(StubState.Account account) {
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("bankcarduuid", "C1");
        card.put("bankname", "招商银行");
        card.put("bankaccountnumber", "6225880100006789");
        card.put("cardcodesuffix", "6789");
        card.put("cardtype", "储蓄卡");
        card.put("bankaccounttype", "储蓄卡");
        card.put("bankaccountcertcode", "CERT1");
        card.put("bankmobilenumber", "13800138000");
        card.put("iscert", "false");
        account.cards.add(card);
        return card;
    }
}
