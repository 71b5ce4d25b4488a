/*
 * Thin wrapper over UserInfoDao for user rows kept in a table the caller names, plus the column
 * names for those rows. The constructor initializes the shared DAO with the context, so create a
 * repository before calling any method. Each method passes its arguments to the DAO unchanged.
 */
package com.bradeno.wallet.library.cache;

import android.content.Context;

import com.bradeno.wallet.library.model.UserInfo;

import java.util.List;

public class UserRepository {

    /**
     * Table names callers pass as tabName to the methods below.
     */
    public static final String TABLE_MY_ACCOUNT = "myaccount";
    public static final String TABLE_TRANSFER_ACCOUNT = "transferaccount";

    public static final String PARTY_ID = "partyid";
    public static final String OPERATOR_ID = "operatorid";  //操作者Id
    public static final String PARTY_NAME = "partyname";
    public static final String ACCOUNT_NUMBER = "accountNumber";
    public static final String MOBILE_NUMBER = "mobilenumber";  //手机号
    public static final String REAL_NAME = "realname";  //真实姓名
    public static final String AVATAR = "avatar";
    public static final String RECENT_DATE = "recentdate";
    public static final String ROLE_TYPE = "roletype"; //用户类型
    public static final String PASSWORD = "password";
    public static final String SHOW_NAME = "showname";
    public static final String EMAIL = "email";  //邮箱

    public UserRepository(Context context) {
        UserInfoDao.getInstance().init(context);
    }

    public void saveUsers(List<UserInfo> userInfoList, String tabName) {
        UserInfoDao.getInstance().saveUsers(userInfoList, tabName);
    }

    public UserInfo findUser(String partyID, String tabName) {
        return UserInfoDao.getInstance().findUser(partyID, tabName);
    }

    public List<UserInfo> listUsers(String tabName) {
        return UserInfoDao.getInstance().loadAllUsers(tabName);
    }

    /**
     * Forwards only to deleteUser: the row for partyID is removed from tabName, and no new data is
     * written.
     */
    public void updateUser(String partyID, String tabName) {
        UserInfoDao.getInstance().deleteUser(partyID, tabName);
    }

    /**
     * Searches by mobile number and real name, capped at limit. It takes no table name, so the DAO
     * decides which table it reads.
     */
    public List<UserInfo> listUsersWithLimit(String mobilenumber, String realname, int limit) {
        return UserInfoDao.getInstance().searchUsers(mobilenumber, realname, limit);
    }

    public void saveUser(UserInfo userInfo, String tabName) {
        UserInfoDao.getInstance().saveUser(userInfo, tabName);
    }
}
