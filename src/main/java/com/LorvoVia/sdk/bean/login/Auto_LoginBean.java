package com.LorvoVia.sdk.bean.login;

/**
 * The saved login: the user and the phone number or email it logged in with.
 */
public class Auto_LoginBean {
	/**
	 * All fields stay null until set; an all-null bean stands for no saved login.
	 */
	private String userid;
	private String login_num;
	private String login_email;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getLogin_num() {
		return login_num;
	}

	public void setLogin_num(String login_num) {
		this.login_num = login_num;
	}

	public String getLogin_email() {
		return login_email;
	}

	public void setLogin_email(String login_email) {
		this.login_email = login_email;
	}
}
