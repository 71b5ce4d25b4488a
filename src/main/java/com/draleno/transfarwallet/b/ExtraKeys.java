/*
 * String keys kept in one interface so every user spells them the same way.
 */
package com.draleno.transfarwallet.b;

public interface ExtraKeys {

    String THIRD_MSG_KEY = "third_msg";
    String FROM_KEY = "from";
    String TAG_KEY = "tag";
    String BANK_UUID_KEY = "bankuuid";
    //换卡
    String CHANGE_BANK_CARD_KEY = "change_bank_card";
}
