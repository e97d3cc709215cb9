/*
 * Reads the application's manifest meta-data, the device id and the screen's density, size and
 * orientation, and converts between dp and px.
 */
package com.LorvoVia.sdk.helper;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.provider.Settings;
import android.util.DisplayMetrics;

public class Auto_PhoneHelper {
	/**
	 * A switch among the application's meta-data in the manifest, such as ACCOUNT_WITHEMAIL.
	 */
	public static boolean isEnabled(Context context, String key) {
		Object value = getMetaData(context, key);
		// Only a value whose text is "true", in any case, enables the switch; a missing key gives
		// false.
		return value != null && Boolean.parseBoolean(value.toString());
	}

	static Object getMetaData(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// null when the application has no meta-data, lacks the key, or its package cannot be
			// found.
			return info.metaData == null ? null : info.metaData.get(key);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// Never null: a missing id becomes an empty string.
		return id == null ? "" : id;
	}

	public static int getDensityDpi(Activity activity) {
		return activity.getResources().getDisplayMetrics().densityDpi;
	}

	public static int screenDpToPx(Context context, int dp) {
		// Adding 0.5 before truncation rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
		// plus 0.5 gives 5, where plain truncation would give 4.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int screenPxToDp(Context context, int px) {
		// Same rounding: 5 px at density 1.5 is about 3.33, plus 0.5 gives 3.83, which truncates
		// to 3.
		return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static boolean isLandscape(Activity activity) {
		return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Activity activity) {
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		return metrics.heightPixels;
	}
}
