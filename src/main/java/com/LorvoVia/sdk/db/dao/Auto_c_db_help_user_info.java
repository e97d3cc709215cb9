/*
 * Stores each user's profile as JSON text keyed by userid and rebuilds the bean from that text on
 * read.
 */
package com.LorvoVia.sdk.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.LorvoVia.sdk.bean.userinfo.Auto_BeanUserInfoOneItem;
import com.LorvoVia.sdk.db.Auto_DBHelper;

/**
 * The users' profiles, one row a user, kept as the JSON the server sends.
 */
public class Auto_c_db_help_user_info {
	public static Auto_BeanUserInfoOneItem user_get_info(Context context, String userid) {
		Cursor cursor = Auto_DBHelper.getInstance(context).getReadableDatabase()
				.query("user_info", new String[] {"json"}, "userid = ?", new String[] {userid}, null, null, null);
		try {
			// null when no row matches; otherwise the bean is built from the stored JSON.
			return cursor.moveToFirst() ? new Auto_BeanUserInfoOneItem(cursor.getString(0)) : null;
		} finally {
			cursor.close();
		}
	}

	public static void user_save_info(Context context, Auto_BeanUserInfoOneItem user) {
		ContentValues values = new ContentValues();
		values.put("userid", user.getUserid());
		values.put("json", user.userOneBeanToJsonStr());
		// CONFLICT_REPLACE overwrites the row of an existing userid, so saving the same user again
		// updates it instead of adding a duplicate.
		Auto_DBHelper.getInstance(context).getWritableDatabase().insertWithOnConflict("user_info", null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
	}
}
