package com.LorvoVia.sdk.sdk_interface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.LorvoVia.sdk.activity.login.Auto_LoginActivity;
import com.LorvoVia.sdk.helper.Auto_UserHelper;

/**
 * The SDK's entry for the game.
 */
public class LORVOVIA {
	public static void addCallback(Context context, LORVOVIA_CALLBACK callback) {
		LORVOVIA_INTERFACE.getInstance().addCallback(context, callback);
	}

	/**
	 * Opens the login screen; the game version and channel id go with every request the screens send.
	 */
	public static void loginLORVOVIA(Activity activity, String gameVersion, String channelId, boolean loginInSdk) {
		Auto_UserHelper.setGame(gameVersion, channelId);
		Intent intent = new Intent(activity, Auto_LoginActivity.class);
		intent.putExtra("login_in_sdk", loginInSdk);
		activity.startActivity(intent);
	}
}
