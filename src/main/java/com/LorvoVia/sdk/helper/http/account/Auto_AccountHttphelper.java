package com.LorvoVia.sdk.helper.http.account;

import android.content.Context;

import com.LorvoVia.sdk.bean.Auto_BeanHttpError;
import com.LorvoVia.sdk.bean.login.Auto_LoginBean;
import com.LorvoVia.sdk.bean.userinfo.Auto_BeanUserInfoOneItem;
import com.LorvoVia.sdk.callback.Auto_IAsyncCallback;
import com.LorvoVia.sdk.callback.Auto_IHttpClientPost;
import com.LorvoVia.sdk.db.dao.Auto_c_db_help_login;
import com.LorvoVia.sdk.db.dao.Auto_c_db_help_user_info;
import com.LorvoVia.sdk.helper.Auto_PhoneHelper;
import com.LorvoVia.sdk.helper.Auto_UrlHelper;
import com.LorvoVia.sdk.helper.Auto_UserHelper;
import com.LorvoVia.sdk.helper.Auto_WindowHelper;
import com.LorvoVia.sdk.helper.http.Auto_HttpClientEx;
import com.LorvoVia.sdk.helper.http.Auto_JsonParseHelper;
import com.LorvoVia.sdk.sdk_interface.AUTOTHINKLOGIN_CB;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * The account requests: login, tourist login and the profile update. A login is saved locally (the
 * login record, the login type, the current user and its profile) before its caller hears of it.
 */
public class Auto_AccountHttphelper {
	private static String str_login_type;

	/** "phone" or "email" after an account login, "tourist" after a tourist login. */
	public static String getStr_login_type() {
		return str_login_type;
	}

	private static HashMap<String, Object> request(int mid, String gameid, String mac) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("mid", mid);
		map.put("gameid", gameid);
		map.put("MAC", mac);
		map.put("version", 104);
		map.put("game_version", Auto_UserHelper.getGame_version());
		map.put("channelid", Auto_UserHelper.getChannel_id());
		return map;
	}

	public static void loginByPhoneNumber(final Context context, String gameid, String mac, final String account,
			String password, final String loginType, final Auto_LoginBean loginBean, final Auto_IAsyncCallback callback) {
		HashMap<String, Object> map = request(1001, gameid, mac);
		map.put("account", account);
		map.put("password", password);
		map.put("type", loginType);
		Auto_HttpClientEx.hcPost(Auto_UrlHelper.GetServerUrl(), map, new Auto_IHttpClientPost() {
			public void hcpoOk(String reply) {
				callback.onSuccess(saveLogin(context, reply, account, loginType, loginBean));
			}

			public void hcpoError(String reply) {
				callback.onFailure(Auto_JsonParseHelper.parse(reply)[0]);
			}
		});
	}

	public static void loginLORVOVIA(final Context context, String gameid, boolean tourist, final Auto_LoginBean loginBean,
			final AUTOTHINKLOGIN_CB callback) {
		HashMap<String, Object> map = request(1002, gameid, Auto_PhoneHelper.getDeviceId(context));
		map.put("tourist", tourist ? 1 : 0);
		Auto_HttpClientEx.hcPost(Auto_UrlHelper.GetServerUrl(), map, new Auto_IHttpClientPost() {
			public void hcpoOk(String reply) {
				callback.onLoginSucceed(saveLogin(context, reply, null, "tourist", loginBean).userOneBeanToJsonStr());
			}

			public void hcpoError(String reply) {
				Auto_WindowHelper.showTips(context, ((Auto_BeanHttpError) Auto_JsonParseHelper.parse(reply)[0]).description);
				callback.onLoginFailed();
			}
		});
	}

	/**
	 * Sends the given profile fields (null ones stay as they are) and writes the answer to the local
	 * user store before the callback hears of it.
	 */
	public static void updateUserInfo(final Context context, String nickname, String avatarImg, String signature,
			String gender, String gamevip, String gameLevel, String email, String phone, final Auto_IAsyncCallback callback) {
		HashMap<String, Object> map = request(1003, Auto_UserHelper.getGameId(context), Auto_PhoneHelper.getDeviceId(context));
		map.put("userid", Auto_UserHelper.getUserid(context));
		map.put("nickname", nickname);
		map.put("avatarImg", avatarImg);
		map.put("signature", signature);
		map.put("gender", gender);
		map.put("gamevip", gamevip);
		map.put("game_level", gameLevel);
		map.put("email", email);
		map.put("phone", phone);
		Auto_HttpClientEx.hcPost(Auto_UrlHelper.GetServerUrl(), map, new Auto_IHttpClientPost() {
			public void hcpoOk(String reply) {
				Auto_BeanUserInfoOneItem user = userOf(reply);
				Auto_c_db_help_user_info.user_save_info(context, user);
				Auto_UserHelper.setUser(context, user);
				callback.onSuccess(user);
			}

			public void hcpoError(String reply) {
				callback.onFailure(Auto_JsonParseHelper.parse(reply)[0]);
			}
		});
	}

	private static Auto_BeanUserInfoOneItem userOf(String reply) {
		return new Auto_BeanUserInfoOneItem(((JSONObject) Auto_JsonParseHelper.parse(reply)[0]).optJSONObject("content"));
	}

	private static Auto_BeanUserInfoOneItem saveLogin(Context context, String reply, String account, String loginType,
			Auto_LoginBean loginBean) {
		Auto_BeanUserInfoOneItem user = userOf(reply);
		loginBean.setUserid(user.getUserid());
		loginBean.setLogin_num("phone".equals(loginType) ? account : user.getUserphone());
		loginBean.setLogin_email("email".equals(loginType) ? account : user.getUserEmail());
		str_login_type = loginType;
		Auto_c_db_help_login.saveLogin(context, loginBean);
		Auto_c_db_help_user_info.user_save_info(context, user);
		Auto_UserHelper.setUser(context, user);
		return user;
	}
}
