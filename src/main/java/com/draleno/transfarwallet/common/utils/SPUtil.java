/*
 * Caches one UserInfo for the logged-in party id across the process and replaces it whenever the
 * stored party id changes.
 */
package com.draleno.transfarwallet.common.utils;

import android.content.Context;

import com.bradeno.wallet.library.cache.UserRepository;
import com.bradeno.wallet.library.common.UserPrefs;
import com.bradeno.wallet.library.model.UserInfo;

/**
 * 当前登录用户的缓存信息
 */
public class SPUtil {

    /**
     * Shared static state, so every caller edits the same object until the user changes.
     */
    private static UserInfo userInfo;

    /**
     * 当前用户的信息: 同一用户返回同一对象, 修改后可直接保存; 首次从本地用户表读取, 没有记录时新建
     */
    public static synchronized UserInfo getUserInfo(Context context) {
        String partyId = UserPrefs.getPartyId();
        // Reloads when nothing is cached, when the party id is null, or when the cached user
        // differs. Example: cached for "A" with prefs now "B" loads B's row. A null party id
        // reloads on every call.
        if (userInfo == null || partyId == null || !partyId.equals(userInfo.getPartyid())) {
            UserInfo stored = new UserRepository(context).findUser(partyId, UserRepository.TABLE_MY_ACCOUNT);
            if (stored == null) {
                // The fallback is built from UserPrefs and is not written to the table here.
                stored = new UserInfo();
                stored.setPartyid(partyId);
                stored.setRealname(UserPrefs.getRealName());
                stored.setMobilenumber(UserPrefs.getMobileNumber());
            }
            userInfo = stored;
        }
        return userInfo;
    }
}
