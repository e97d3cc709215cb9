/*
 * Opens the SDK's SQLite file and creates the login and user_info tables on first open. It shares
 * one helper per application context.
 */
package com.LorvoVia.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SDK's local store: the saved login and the users' profiles.
 */
public class Auto_DBHelper extends SQLiteOpenHelper {
	private static Auto_DBHelper instance;
	private final Context appContext;

	private Auto_DBHelper(Context context) {
		super(context, "lorvovia_sdk.db", null, 1);
		appContext = context;
	}

	/** One helper for the running application. */
	public static synchronized Auto_DBHelper getInstance(Context context) {
		// Keyed on the application context, so calls from any activity reuse one helper; a new one
		// is built only when the application context differs.
		if (instance == null || instance.appContext != context.getApplicationContext()) {
			instance = new Auto_DBHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// login has no key and relies on its DAO to keep one row; user_info's key on userid lets a
		// save replace that user's row.
		db.execSQL("CREATE TABLE login (userid TEXT, login_num TEXT, login_email TEXT)");
		db.execSQL("CREATE TABLE user_info (userid TEXT PRIMARY KEY, json TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
