/*
 * Reads and writes cached user records in whichever user table the caller names, through the
 * shared DatabaseHelper connection. init must run before any method except close, because they all
 * use dbHelper. On the way in, partyname, mobilenumber, realname and showname pass through
 * EncodeUtil.decryptString before storage. On the way out, the same four fields pass through
 * encryptString, so UserInfo objects carry one form while the table holds the other. Every public
 * method is synchronized on the single instance, so calls from different threads run one at a
 * time.
 */
package com.bradeno.wallet.library.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.draleno.android.utils.FileLogger;
import com.bradeno.wallet.library.common.EncodeUtil;
import com.bradeno.wallet.library.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class UserInfoDao {
	private DatabaseHelper dbHelper;
	
	/**
	 * Created eagerly when the class loads, so getInstance never returns null. The database is
	 * attached only once init runs.
	 */
	private static UserInfoDao instance = new UserInfoDao();

	public static synchronized UserInfoDao getInstance() {
		return instance;
	}

	void init(Context context) {
		dbHelper = DatabaseHelper.getInstance(context);
	}

	/**
	 * Replaces the table's whole contents with the list. All rows are deleted first, then each
	 * user is written with replace, so two entries sharing a partyid leave only the later one.
	 * Null fields are left out of the ContentValues and end up NULL in the row. The table name is
	 * placed into the SQL as is, so it must be a table with the myaccount column layout.
	 */
	public synchronized void saveUsers(List<UserInfo> userList,String table) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			db.delete(table, null, null);
			for (UserInfo t : userList) {
				ContentValues cv = new ContentValues();
				if (t.getPartyid() != null)
					cv.put("partyid", t.getPartyid());
				if (t.getOperatorid() != null)
					cv.put("operatorid", t.getOperatorid());
				if (t.getPartyname() != null)
					cv.put("partyname", EncodeUtil.decryptString(t.getPartyname()));
				if (t.getAccountNumber() != null)
					cv.put("accountNumber", t.getAccountNumber());
				if (t.getMobilenumber() != null)
					cv.put("mobilenumber", EncodeUtil.decryptString(t.getMobilenumber()));
				if (t.getRealname() != null)
					cv.put("realname", EncodeUtil.decryptString(t.getRealname()));
				if (t.getAvatar() != null)
					cv.put("avatar", t.getAvatar());
				if (t.getRecentdate() != null)
					cv.put("recentdate", t.getRecentdate());
				if (t.getRoletype() != null)
					cv.put("roletype", t.getRoletype());
				if (t.getPassword() != null)
					cv.put("password", t.getPassword());
				if (t.getShowname() != null)
					cv.put("showname", EncodeUtil.decryptString(t.getShowname()));
				if (t.getEmail() != null)
					cv.put("email", t.getEmail());
				db.replace(table, null, cv);
			}
		}
	}

	public synchronized UserInfo findUser(String mobilephone,String table) {
		// String.valueOf turns a null argument into the text "null", so the query still runs and
		// matches only rows holding that text.
		String key = String.valueOf(mobilephone);
		// Created up front, so a miss or an error returns an empty UserInfo rather than null.
		// Callers must check a field such as partyid to tell that nothing matched.
		UserInfo u = new UserInfo();
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			if (db.isOpen()) {
				Cursor cursor = db.rawQuery("select * from " +table+" where mobilenumber=?"
				+" or partyname=? or email=?", new String[] {key, key, key});
				// The same object is refilled for each matching row. When several rows match on
				// mobile number, party name or email, the last row read is the one returned.
				while (cursor.moveToNext()) {
					u.setPartyid(cursor.getString(cursor.getColumnIndex("partyid")));
					u.setOperatorid(cursor.getString(cursor.getColumnIndex("operatorid")));
					u.setPartyname(EncodeUtil.encryptString(cursor.getString(cursor.getColumnIndex("partyname"))));
					u.setAccountNumber(cursor.getString(cursor.getColumnIndex("accountNumber")));
					u.setMobilenumber(EncodeUtil.encryptString(cursor.getString(cursor.getColumnIndex("mobilenumber"))));
					u.setRealname(EncodeUtil.encryptString(cursor.getString(cursor.getColumnIndex("realname"))));
					u.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
					u.setRecentdate(cursor.getString(cursor.getColumnIndex("recentdate")));
					u.setRoletype(cursor.getString(cursor.getColumnIndex("roletype")));
					u.setPassword(cursor.getString(cursor.getColumnIndex("password")));
					u.setShowname(EncodeUtil.encryptString(cursor.getString(cursor.getColumnIndex("showname"))));
					u.setEmail(cursor.getString(cursor.getColumnIndex("email")));
				}
				cursor.close();
			}
		} catch (Exception e) {
			// Any failure, including an unknown table name, is only logged, and the possibly
			// half-filled object is still returned.
			FileLogger.error("查询数据库出错",e);
		}
		return u;
	}

	/**
	 * Unlike findUser and searchUsers, this method has no try block, so a query error reaches the
	 * caller. An empty table yields an empty list.
	 */
	public synchronized List<UserInfo> loadAllUsers(String table) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<UserInfo> userList = new ArrayList<UserInfo>();
		if (db.isOpen()) {
			UserInfo u = null;
			Cursor cursor = db.rawQuery("select * from " +table, null);
			while (cursor.moveToNext()) {
				u = new UserInfo();
				u.setPartyid(cursor.getString(cursor.getColumnIndex("partyid")));
				u.setOperatorid(cursor.getString(cursor.getColumnIndex("operatorid")));
				u.setPartyname(EncodeUtil.encryptString(cursor.getString(cursor.getColumnIndex("partyname"))));
				u.setAccountNumber(cursor.getString(cursor.getColumnIndex("accountNumber")));
				u.setMobilenumber(EncodeUtil.encryptString(cursor.getString(cursor.getColumnIndex("mobilenumber"))));
				u.setRealname(EncodeUtil.encryptString(cursor.getString(cursor.getColumnIndex("realname"))));
				u.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
				u.setRecentdate(cursor.getString(cursor.getColumnIndex("recentdate")));
				u.setRoletype(cursor.getString(cursor.getColumnIndex("roletype")));
				u.setPassword(cursor.getString(cursor.getColumnIndex("password")));
				u.setShowname(EncodeUtil.encryptString(cursor.getString(cursor.getColumnIndex("showname"))));
				u.setEmail(cursor.getString(cursor.getColumnIndex("email")));
				userList.add(u);
			}
			cursor.close();
		}
		return userList;
	}

	/**
	 * Deletes at most one row, because partyid is the primary key; an unknown id changes nothing.
	 */
	public synchronized void deleteUser(String partyId,String table) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			db.delete(table, "partyid = ?", new String[] {partyId});
		}
	}

	/**
	 * Inserts or overwrites a single user keyed by partyid without clearing the table. It applies
	 * the same null skipping and decryptString step as saveUsers.
	 */
	public synchronized void saveUser(UserInfo t,String table) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		if (t.getPartyid() != null)
			cv.put("partyid", t.getPartyid());
		if (t.getOperatorid() != null)
			cv.put("operatorid", t.getOperatorid());
		if (t.getPartyname() != null)
			cv.put("partyname", EncodeUtil.decryptString(t.getPartyname()));
		if (t.getAccountNumber() != null)
			cv.put("accountNumber", t.getAccountNumber());
		if (t.getMobilenumber() != null)
			cv.put("mobilenumber", EncodeUtil.decryptString(t.getMobilenumber()));
		if (t.getRealname() != null)
			cv.put("realname", EncodeUtil.decryptString(t.getRealname()));
		if (t.getAvatar() != null)
			cv.put("avatar", t.getAvatar());
		if (t.getRecentdate() != null)
			cv.put("recentdate", t.getRecentdate());
		if (t.getRoletype() != null)
			cv.put("roletype", t.getRoletype());
		if (t.getPassword() != null)
			cv.put("password", t.getPassword());
		if (t.getShowname() != null)
			cv.put("showname", EncodeUtil.decryptString(t.getShowname()));
		if (t.getEmail() != null)
			cv.put("email", t.getEmail());
		if (db.isOpen()) {
			db.replace(table, null, cv);
		}
	}
	/*
	 * 根据输入框中的内容来匹配相应的人
	 */
	public synchronized List<UserInfo> searchUsers(String table,String mobilephone,int limit) {
		// Matches the typed text as a prefix of mobile number, party name or email. With null or
		// empty text it returns the most recently used entries instead. Either way, results are
		// sorted by recentdate descending as text and capped at limit rows.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		List<UserInfo> userList = new ArrayList<UserInfo>();
		try {
			if (db.isOpen()) {
				Cursor cursor = null;
				if(!TextUtils.isEmpty(mobilephone)){
					// Escaping keeps any % and _ the user typed literal, so only the appended %
					// acts as a wildcard. For input 13_5 the pattern is 13\_5%, and a value like
					// 1385 no longer matches.
					String pattern = escapeLike(mobilephone) + "%";
					cursor = db.rawQuery("select * from " +table+" where mobilenumber like ? escape '\\'"
					+" or partyname like ? escape '\\' or email like ? escape '\\' order by recentdate desc limit " + limit,
					new String[] {pattern, pattern, pattern});
				}else{
					cursor = db.rawQuery("select * from " +table+" order by recentdate desc limit "+ limit,null);
				}
				while (cursor.moveToNext()) {
				UserInfo u = new UserInfo();
				u.setPartyid(cursor.getString(cursor.getColumnIndex("partyid")));
				u.setOperatorid(cursor.getString(cursor.getColumnIndex("operatorid")));
				u.setPartyname(EncodeUtil.encryptString(cursor.getString(cursor.getColumnIndex("partyname"))));
				u.setAccountNumber(cursor.getString(cursor.getColumnIndex("accountNumber")));
				u.setMobilenumber(EncodeUtil.encryptString(cursor.getString(cursor.getColumnIndex("mobilenumber"))));
				u.setRealname(EncodeUtil.encryptString(cursor.getString(cursor.getColumnIndex("realname"))));
				u.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
				u.setRecentdate(cursor.getString(cursor.getColumnIndex("recentdate")));
				u.setRoletype(cursor.getString(cursor.getColumnIndex("roletype")));
				u.setPassword(cursor.getString(cursor.getColumnIndex("password")));
				u.setShowname(EncodeUtil.encryptString(cursor.getString(cursor.getColumnIndex("showname"))));
				u.setEmail(cursor.getString(cursor.getColumnIndex("email")));
				userList.add(u);
				}
				cursor.close();
			}
		} catch (Exception e) {
			FileLogger.error("查询数据库出错",e);
		}
		return userList;
	}

	/**
	 * Delegates to DatabaseHelper.closeDatabase, which closes the connection and clears that
	 * class's shared helper.
	 */
	public synchronized void close() {
		if (dbHelper != null){
			dbHelper.closeDatabase();
		}
	}

	/**
	 * Backslashes are doubled first so that the backslashes added for % and _ are not escaped
	 * again. For a%b_c the result is a\%b\_c, matching the escape '\' clause in searchUsers.
	 */
	private static String escapeLike(String value) {
		return value.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
	}
}
