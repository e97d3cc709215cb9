package com.LorvoVia.sdk.callback;

import android.content.Context;

import com.LorvoVia.sdk.bean.Auto_BeanHttpError;

/**
 * The parsed reply to a post: the reply's JSONObject, or the server's refusal.
 */
public class Auto_HttpPostSimpleCallback extends Auto_HttpSimpleAsyncCallback {
	public Auto_HttpPostSimpleCallback(Context context, boolean showWaiting) {
		super(context, showWaiting);
	}

	/**
	 * These overloads only end the wait indicator, so overrides call super to dismiss the spinner.
	 */
	public void onSuccess(Object reply) {
		endWaiting();
	}

	public void onFailure(Auto_BeanHttpError error) {
		endWaiting();
	}
}
