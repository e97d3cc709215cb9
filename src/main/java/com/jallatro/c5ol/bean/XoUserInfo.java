/*
 * Holds a login result as four strings (token, login type, uid and user name), with getters,
 * setters and toString; XoLoginListener.onSuccess receives it.
 */
package com.jallatro.c5ol.bean;

public class XoUserInfo {

	private String token;
	private String loginType;
	private String uid;
	private String uName;

	public String getLoginType() {
		return loginType;
	}

	public String getToken() {
		return token;
	}

	public String getUid() {
		return uid;
	}

	/**
	 * The accessors for uName are named getUserName and setUname, so neither matches the field
	 * name exactly.
	 */
	public String getUserName() {
		return uName;
	}

	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUname(String uName) {
		this.uName = uName;
	}

	@Override
	public String toString() {
		return "XoUserInfo [token=" + token + ", loginType=" + loginType
				+ ",uid=" + uid + ",uName=" + uName + "]";
	}
}
