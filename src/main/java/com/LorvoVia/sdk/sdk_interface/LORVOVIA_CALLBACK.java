package com.LorvoVia.sdk.sdk_interface;

import java.util.List;

/**
 * What the game hears from the SDK.
 */
public interface LORVOVIA_CALLBACK {
	void onLoginLORVOVIASucceed(String userJson);

	void onLoginLORVOVIAFail();

	void onUpdateLORVOVIAUserInfo(String info);

	void onUpdateLORVOVIAUserInfoFail();

	void onOpenLORVOVIAWithNoLogin();

	void onReceiveSysMessage(List msg);

	void onRedBGReceive(String str);
}
