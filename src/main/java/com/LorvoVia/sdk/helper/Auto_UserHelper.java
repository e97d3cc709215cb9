/*
 * Keeps the game's version and channel in static fields for the life of the process. The logged-in
 * user lives in preferences: setUser stores the id and the user's JSON, and getUser rebuilds a
 * simple user from that JSON. The game id comes from the manifest meta-data.
 */
package com.LorvoVia.sdk.helper;

import android.content.Context;

import com.LorvoVia.sdk.bean.userinfo.Auto_BeanSimpleUser;
import com.LorvoVia.sdk.bean.userinfo.Auto_BeanUserInfoOneItem;
import com.LorvoVia.sdk.utils.Auto_PreferencesUtils;

/**
 * The logged-in user, and the game the SDK runs for.
 */
public class Auto_UserHelper {
	private static String game_version;
	private static String channel_id;

	/** Kept from LORVOVIA.loginLORVOVIA: every request of the screens carries both. */
	public static void setGame(String gameVersion, String channelId) {
		// These fields are null until setGame runs and are lost when the process ends.
		game_version = gameVersion;
		channel_id = channelId;
	}

	public static String getGame_version() {
		return game_version;
	}

	public static String getChannel_id() {
		return channel_id;
	}

	/** The game id among the application's meta-data (LORVOVIA_GAMEID). */
	public static String getGameId(Context context) {
		Object gameid = Auto_PhoneHelper.getMetaData(context, "LORVOVIA_GAMEID");
		// null when the key is absent; a non-text meta-data value, such as a number, comes back as
		// its text form.
		return gameid == null ? null : gameid.toString();
	}

	public static void setUser(Context context, Auto_BeanUserInfoOneItem user) {
		Auto_PreferencesUtils.setString(context, "userid", user.getUserid());
		Auto_PreferencesUtils.setString(context, "user", user.userOneBeanToJsonStr());
	}

	public static String getUserid(Context context) {
		// An empty string when no user has been stored.
		return Auto_PreferencesUtils.getStringValue(context, "userid", "");
	}

	public static Auto_BeanSimpleUser getUser(Context context) {
		Auto_BeanUserInfoOneItem item = new Auto_BeanUserInfoOneItem(
				Auto_PreferencesUtils.getStringValue(context, "user", "{}"));
		Auto_BeanSimpleUser user = new Auto_BeanSimpleUser();
		// Copies the fields one by one; a field added to the stored bean appears here only if it
		// is copied too.
		user.setUserId(item.getUserid());
		user.setNickname(item.getNickname());
		user.setHeadUrl(item.getPicforuseravatar());
		user.setGender(item.getGender());
		user.setSignature(item.getSignature());
		user.setUserEmail(item.getUserEmail());
		user.setUserPhone(item.getUserphone());
		return user;
	}
}
