package com.LorvoVia.sdk.helper.http;

import com.LorvoVia.sdk.bean.Auto_BeanHttpError;

import org.json.JSONException;
import org.json.JSONObject;

public class Auto_JsonParseHelper {
	/**
	 * [0] is the reply's JSONObject when its code says success (0), else an Auto_BeanHttpError with
	 * the reply's description; a text that is no reply at all is a failed connection.
	 */
	public static Object[] parse(String reply) {
		try {
			JSONObject json = new JSONObject(reply == null ? "" : reply);
			int code = json.optInt("code", -1);
			if (code == 0) {
				return new Object[] {json};
			}
			return new Object[] {new Auto_BeanHttpError(code, json.optString("description", "请求失败"))};
		} catch (JSONException e) {
			return new Object[] {new Auto_BeanHttpError(-1, "网络连接失败，请稍后重试")};
		}
	}
}
