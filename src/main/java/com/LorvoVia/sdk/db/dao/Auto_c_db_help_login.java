/*
 * Reads and writes the saved login in the login table through the shared helper. saveLogin
 * replaces the table's content in one transaction, so there is at most one row. getLoginInfo reads
 * that row, deleteLogin empties the table, and updateLoginnum changes the number of the matching
 * user.
 */
package com.LorvoVia.sdk.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.LorvoVia.sdk.bean.login.Auto_LoginBean;
import com.LorvoVia.sdk.db.Auto_DBHelper;

/**
 * The saved login: one row at most.
 */
public class Auto_c_db_help_login {
	/** The saved login, or an empty one when nobody is logged in. */
	public static Auto_LoginBean getLoginInfo(Context context) {
		// Never null: when the table is empty the bean comes back with all fields null.
		Auto_LoginBean bean = new Auto_LoginBean();
		Cursor cursor = Auto_DBHelper.getInstance(context).getReadableDatabase()
				.query("login", new String[] {"userid", "login_num", "login_email"}, null, null, null, null, null);
		try {
			// Only the first row is read; the column indexes follow the projection order.
			if (cursor.moveToFirst()) {
				bean.setUserid(cursor.getString(0));
				bean.setLogin_num(cursor.getString(1));
				bean.setLogin_email(cursor.getString(2));
			}
		} finally {
			// The finally block closes the cursor even if a read throws.
			cursor.close();
		}
		return bean;
	}

	public static void saveLogin(Context context, Auto_LoginBean bean) {
		SQLiteDatabase db = Auto_DBHelper.getInstance(context).getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("userid", bean.getUserid());
		values.put("login_num", bean.getLogin_num());
		values.put("login_email", bean.getLogin_email());
		// The delete and insert commit together; if setTransactionSuccessful is not reached,
		// endTransaction rolls both back and the old login stays.
		db.beginTransaction();
		try {
			db.delete("login", null, null);
			db.insert("login", null, values);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public static void deleteLogin(Context context) {
		Auto_DBHelper.getInstance(context).getWritableDatabase().delete("login", null, null);
	}

	/** The user's login number is now newNumber (after the phone number moved). */
	public static void updateLoginnum(Context context, String userid, String newNumber) {
		ContentValues values = new ContentValues();
		values.put("login_num", newNumber);
		// Changes nothing when no row has that userid.
		Auto_DBHelper.getInstance(context).getWritableDatabase().update("login", values, "userid = ?",
				new String[] {userid});
	}
}
