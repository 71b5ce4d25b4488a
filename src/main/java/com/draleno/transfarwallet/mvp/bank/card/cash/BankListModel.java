/*
 * Builds the selectable bank list from the name-to-icon map that MapIconUtils.getBankIcons
 * returns. Each map entry becomes a TFWBankImgNameInfo holding the bank name and its drawable id.
 */
package com.draleno.transfarwallet.mvp.bank.card.cash;

import com.draleno.transfarwallet.model.entity.TFWBankImgNameInfo;
import com.draleno.uilib.util.MapIconUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BankListModel implements BankSelectContract.BankSelectModel {

    private List<TFWBankImgNameInfo> bankList = new ArrayList();
    private Map<String, Integer> bankIconMap;

    public BankListModel(){
        bankIconMap = MapIconUtils.getBankIcons();
    }

    /**
     * Appends entries to the bankList field and returns that same list, in the map's iteration
     * order. BankSelectFragmentPresenter casts the result to ArrayList, which works because the
     * field is created as an ArrayList.
     */
    public List<TFWBankImgNameInfo> getBankList() {
        for (Map.Entry<String, Integer> item : bankIconMap.entrySet()) {
            TFWBankImgNameInfo bankImgNameInfo = new TFWBankImgNameInfo();
            bankImgNameInfo.setBankName(item.getKey());
            bankImgNameInfo.setImgId(item.getValue());
            bankList.add(bankImgNameInfo);
        }
        return bankList;
    }
}
