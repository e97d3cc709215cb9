package com.LorvoVia.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own key-value store, kept in one SharedPreferences file.
 */
public class Auto_PreferencesUtils {
	private static final String NAME = "lorvovia_sdk";

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static String getStringValue(Context context, String key, String defaultValue) {
		return preferences(context).getString(key, defaultValue);
	}

	public static void setString(Context context, String key, String value) {
		preferences(context).edit().putString(key, value).commit();
	}
}
