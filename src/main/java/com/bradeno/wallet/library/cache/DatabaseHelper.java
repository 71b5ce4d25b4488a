/*
 * Creates and versions the SQLite file behind the wallet's local cache. It holds two user tables
 * with identical columns and one wide message table. A single shared helper, built from the
 * application context, is handed out through getInstance. onCreate builds all three tables at the
 * current version, while onUpgrade brings an older file forward by adding the mqtt_tab columns
 * introduced after that file's version. closeDatabase closes the connection and drops the shared
 * instance, so the next getInstance call builds a new helper.
 */
package com.bradeno.wallet.library.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on existing files. Each new version needs
	 * its columns added both to the create statement and to the upgrade branches, so fresh and
	 * upgraded files end up with the same columns.
	 */
	private static final int DATABASE_VERSION = 6;

	/**
	 * partyid is the primary key, so the replace calls in UserInfoDao overwrite an existing row
	 * with the same partyid instead of adding a second one.
	 */
	private static final String SQL_CREATE_MYACCOUNT = "CREATE TABLE " 
			+ "IF NOT EXISTS myaccount (" 
			+ "partyid TEXT PRIMARY KEY, " 
			+ "operatorid TEXT, " 
			+ "partyname TEXT, " 
			+ "accountNumber TEXT, " 
			+ "mobilenumber TEXT, "
			+ "realname TEXT, " 
			+ "avatar TEXT, " 
			+ "recentdate TEXT, " 
			+ "roletype TEXT, " 
			+ "password TEXT, "
			+ "showname TEXT, " 
			+ "email TEXT" 
			+ ");";

	/**
	 * Same column layout as myaccount, which lets UserInfoDao run identical queries against either
	 * table just by passing its name.
	 */
	private static final String SQL_CREATE_TRANSFERACCOUNT = "CREATE TABLE " 
			+ "IF NOT EXISTS transferaccount (" 
			+ "partyid TEXT PRIMARY KEY, " 
			+ "operatorid TEXT, "
			+ "partyname TEXT, " 
			+ "accountNumber TEXT, " 
			+ "mobilenumber TEXT, "
			+ "realname TEXT, " 
			+ "avatar TEXT, " 
			+ "recentdate TEXT, " 
			+ "roletype TEXT, " 
			+ "password TEXT, "
			+ "showname TEXT, " 
			+ "email TEXT" 
			+ ");";
	
	/**
	 * mid is assigned by SQLite; every other column is declared TEXT, including amounts and dates,
	 * so sorting on them compares strings.
	 */
	private static final String SQL_CREATE_MQTT_TAB = "CREATE TABLE " 
			+ "IF NOT EXISTS mqtt_tab (" 
			+ "mid INTEGER PRIMARY KEY AUTOINCREMENT, " 
			+ "userid TEXT, " 
			+ "businessnumber TEXT, "
			+ "businessrecordnumber TEXT, " 
			+ "transactionamount TEXT, " 
			+ "status TEXT, " 
			+ "transactiondate TEXT, " 
			+ "backurl TEXT, " 
			+ "businesstype TEXT, " 
			+ "fromaccountnumber TEXT, "
			+ "fromrealname TEXT, " 
			+ "torealname TEXT, " 
			+ "topartyid TEXT, " 
			+ "toaccountnumber TEXT, " 
			+ "transactiontype TEXT, "
			+ "transactionsite TEXT, " 
			+ "kind TEXT, " 
			+ "facilityname TEXT, " 
			+ "inputman TEXT, " 
			+ "inputdate TEXT, "
			+ "transactionnumber TEXT, " 
			+ "updatedate TEXT, " 
			+ "billid TEXT, " 
			+ "merchantaccountnumber TEXT, " 
			+ "billamount TEXT, "
			+ "flag TEXT, " 
			+ "merchantname TEXT, " 
			+ "description TEXT, " 
			+ "bankcardnumber TEXT, " 
			+ "customerip TEXT, "
			+ "notifyTitle TEXT, " 
			+ "notifyContent TEXT, "
			+ "remark TEXT, "
			+ "site TEXT, "
			+ "billtype TEXT, "
			+ "createdate TEXT, "
			+ "metertype TEXT, "
			+ "messageType TEXT, "
			+ "msg TEXT, "
			+ "metercode TEXT, "
			+ "url TEXT, "
			+ "partyid TEXT, "
			+ "cashflow TEXT, "
			+ "msgid TEXT, "
			+ "bankname TEXT, "
			+ "paymethod TEXT, "
			+ "fee TEXT, "
			+ "tasktime TEXT, "
			+ "data1TEXT,"
			+ "data2TEXT,"
			+ "data3TEXT,"
			+ "frompartyid TEXT"
			+ ");";

	private static DatabaseHelper instance;

	/**
	 * The application context is stored so the cached helper does not hold on to an activity. The
	 * first context passed is kept until closeDatabase clears the instance.
	 */
	public static DatabaseHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DatabaseHelper(context.getApplicationContext());
		}
		return instance;
	}

	private DatabaseHelper(Context context) {
		super(context, databaseFileName(), null, DATABASE_VERSION);
	}
	
	private static String databaseFileName() {
		return "transfarwallet.db";
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SQL_CREATE_MYACCOUNT);
		db.execSQL(SQL_CREATE_TRANSFERACCOUNT);
		db.execSQL(SQL_CREATE_MQTT_TAB);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Each branch handles exactly one starting version and adds every column group introduced
		// after it. For example, a file at version 3 receives the payment, fee and url columns in
		// that order.
		if (oldVersion == 1){
			// addBillColumns already adds the cashflow column
			addBillColumns(db);
			addPaymentColumns(db);
			addFeeColumns(db);
			addUrlColumn(db);
		}
		// Here only cashflow is added from the bill group, then the same later groups as for
		// version 3.
		if (oldVersion == 2){
			db.execSQL("ALTER TABLE mqtt_tab ADD COLUMN cashflow TEXT ");
			addPaymentColumns(db);
			addFeeColumns(db);
			addUrlColumn(db);
		}
		if (oldVersion == 3){
			addPaymentColumns(db);
			addFeeColumns(db);
			addUrlColumn(db);
		}
		if (oldVersion == 4){
			addFeeColumns(db);
			addUrlColumn(db);
		}
		if (oldVersion == 5){
			addUrlColumn(db);
		}
	}
	
	private void addBillColumns(SQLiteDatabase db){
		db.execSQL("ALTER TABLE mqtt_tab ADD COLUMN site TEXT ");
		db.execSQL("ALTER TABLE mqtt_tab ADD COLUMN billtype TEXT ");
		db.execSQL("ALTER TABLE mqtt_tab ADD COLUMN createdate TEXT ");
		db.execSQL("ALTER TABLE mqtt_tab ADD COLUMN metertype TEXT ");
		db.execSQL("ALTER TABLE mqtt_tab ADD COLUMN messageType TEXT ");
		db.execSQL("ALTER TABLE mqtt_tab ADD COLUMN msg TEXT ");
		db.execSQL("ALTER TABLE mqtt_tab ADD COLUMN metercode TEXT ");
		db.execSQL("ALTER TABLE mqtt_tab ADD COLUMN partyid TEXT ");
		db.execSQL("ALTER TABLE mqtt_tab ADD COLUMN cashflow TEXT ");
	}
	
	private void addUrlColumn(SQLiteDatabase db){
		db.execSQL("ALTER TABLE mqtt_tab ADD COLUMN url TEXT ");
	}
	
	private void addPaymentColumns(SQLiteDatabase db){
		db.execSQL("ALTER TABLE mqtt_tab ADD COLUMN msgid TEXT ");
		db.execSQL("ALTER TABLE mqtt_tab ADD COLUMN bankname TEXT ");
		db.execSQL("ALTER TABLE mqtt_tab ADD COLUMN paymethod TEXT ");
	}
	
	private void addFeeColumns(SQLiteDatabase db){
		db.execSQL("ALTER TABLE mqtt_tab ADD COLUMN fee TEXT ");
		db.execSQL("ALTER TABLE mqtt_tab ADD COLUMN tasktime TEXT ");
	}
	
	/**
	 * Closes the shared connection and clears the static instance so getInstance builds a fresh
	 * helper next time. A failure while opening or closing is only printed, and the instance is
	 * cleared regardless.
	 */
	public void closeDatabase(){
		if (instance != null){
			
			try {
				instance.getWritableDatabase().close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			instance = null;
		}
	}
}
