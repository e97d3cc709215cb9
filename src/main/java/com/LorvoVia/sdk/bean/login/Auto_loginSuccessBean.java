package com.LorvoVia.sdk.bean.login;

/**
 * Posted on EventBus when an account was registered, so that the login screen logs in with it.
 */
public class Auto_loginSuccessBean {
	private final String mAccount;
	private final String mPassword;
	/**
	 * status is kept only through setStatus.
	 */
	private int status;

	/**
	 * The account and password are fixed once the bean is made.
	 */
	public Auto_loginSuccessBean(String account, String password) {
		mAccount = account;
		mPassword = password;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getmAccount() {
		return mAccount;
	}

	public String getmPassword() {
		return mPassword;
	}
}
