package com.LorvoVia.sdk.utils;

import android.util.Log;

public class AUTODEBUG {
	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
