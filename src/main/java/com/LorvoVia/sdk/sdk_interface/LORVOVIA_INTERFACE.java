package com.LorvoVia.sdk.sdk_interface;

import com.LorvoVia.sdk.bean.login.Auto_LoginBean;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Hands the login results to the callbacks that LORVOVIA.addCallback registered.
 */
public class LORVOVIA_INTERFACE {
	/** The login in progress; the account helper fills it in as a login succeeds. */
	public static Auto_LoginBean loginBean = new Auto_LoginBean();
	private static final LORVOVIA_INTERFACE instance = new LORVOVIA_INTERFACE();
	/** One callback a context: a game that logs in again replaces its callback instead of adding one. */
	private final Map<Context, LORVOVIA_CALLBACK> callbacks = new LinkedHashMap<Context, LORVOVIA_CALLBACK>();

	public static LORVOVIA_INTERFACE getInstance() {
		return instance;
	}

	void addCallback(Context context, LORVOVIA_CALLBACK callback) {
		callbacks.put(context, callback);
	}

	public void onLoginLORVOVIASucceed(String userJson) {
		for (LORVOVIA_CALLBACK callback : new ArrayList<LORVOVIA_CALLBACK>(callbacks.values())) {
			callback.onLoginLORVOVIASucceed(userJson);
		}
	}

	public void onLoginLORVOVIAFail() {
		for (LORVOVIA_CALLBACK callback : new ArrayList<LORVOVIA_CALLBACK>(callbacks.values())) {
			callback.onLoginLORVOVIAFail();
		}
	}
}
