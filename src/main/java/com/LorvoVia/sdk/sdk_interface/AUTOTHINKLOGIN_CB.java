package com.LorvoVia.sdk.sdk_interface;

public interface AUTOTHINKLOGIN_CB {
	void onLoginSucceed(String userJson);

	void onLoginFailed();
}
