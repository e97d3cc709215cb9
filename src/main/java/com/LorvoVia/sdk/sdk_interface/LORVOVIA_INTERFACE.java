package com.LorvoVia.sdk.sdk_interface;

import com.LorvoVia.sdk.bean.login.Auto_LoginBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the login results to the callbacks that LORVOVIA.addCallback registered.
 */
public class LORVOVIA_INTERFACE {
	/** The login in progress; the account helper fills it in as a login succeeds. */
	public static Auto_LoginBean loginBean = new Auto_LoginBean();
	private static final LORVOVIA_INTERFACE instance = new LORVOVIA_INTERFACE();
	private final List<LORVOVIA_CALLBACK> callbacks = new ArrayList<LORVOVIA_CALLBACK>();

	public static LORVOVIA_INTERFACE getInstance() {
		return instance;
	}

	void addCallback(LORVOVIA_CALLBACK callback) {
		callbacks.add(callback);
	}

	public void onLoginLORVOVIASucceed(String userJson) {
		for (LORVOVIA_CALLBACK callback : new ArrayList<LORVOVIA_CALLBACK>(callbacks)) {
			callback.onLoginLORVOVIASucceed(userJson);
		}
	}

	public void onLoginLORVOVIAFail() {
		for (LORVOVIA_CALLBACK callback : new ArrayList<LORVOVIA_CALLBACK>(callbacks)) {
			callback.onLoginLORVOVIAFail();
		}
	}
}
