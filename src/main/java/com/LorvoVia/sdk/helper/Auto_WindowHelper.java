/*
 * Shows toasts, and starts or finishes activities with the SDK's open animations.
 */
package com.LorvoVia.sdk.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.widget.Toast;

import com.LorvoVia.sdk.utils.Auto_ResourceUtils;

public class Auto_WindowHelper {
	public static void showTips(Context context, String tips) {
		showTips(context, tips, false, false);
	}

	public static void showTips(Context context, String tips, boolean isLong, boolean isCenter) {
		// isLong picks the long duration; isCenter moves the toast to the screen's center,
		// otherwise the default position is kept.
		Toast toast = Toast.makeText(context, tips, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
		if (isCenter) {
			toast.setGravity(Gravity.CENTER, 0, 0);
		}
		toast.show();
	}

	/**
	 * A tip shown from outside the SDK's screens, with the application's context.
	 */
	public static void outSideShowTips(Context context, String tips) {
		// The application context is used in place of the screen's own context to show the toast.
		showTips(context.getApplicationContext(), tips);
	}

	public static void enterNextActivity(Activity activity, Intent intent) {
		activity.startActivity(intent);
		// overridePendingTransition must come right after startActivity or finish to apply to that
		// transition.
		activity.overridePendingTransition(Auto_ResourceUtils.getAnimResId(activity, "auto_activity_open_enter"),
				Auto_ResourceUtils.getAnimResId(activity, "auto_activity_open_exit"));
	}

	public static void activityFinshAnimation(Activity activity, int enterAnim, int exitAnim) {
		activity.finish();
		activity.overridePendingTransition(enterAnim, exitAnim);
	}

	public static void exitActivity(Activity activity) {
		// Closing uses the same animation pair as opening a screen.
		activityFinshAnimation(activity, Auto_ResourceUtils.getAnimResId(activity, "auto_activity_open_enter"),
				Auto_ResourceUtils.getAnimResId(activity, "auto_activity_open_exit"));
	}
}
