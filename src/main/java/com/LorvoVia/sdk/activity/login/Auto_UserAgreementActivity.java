/*
 * Shows the agreement layout under the SDK's title bar. It sets the title from inflateMenuView,
 * adds no menu view, and closes on the back icon.
 */
package com.LorvoVia.sdk.activity.login;

import android.os.Bundle;
import android.view.View;

import com.LorvoVia.sdk.activity.Auto_ActionbarBaseActivity;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;

/**
 * Shows the user agreement.
 */
public class Auto_UserAgreementActivity extends Auto_ActionbarBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Auto_ResourceUtils.getLayoutResId(this, "auto_user_agreement_activity"));
	}

	@Override
	protected View inflateMenuView() {
		setTitlebarTitle("用户协议");
		return null;
	}

	@Override
	protected void onTitlebarBackIconClick(View view) {
		// Without this override the back icon does nothing, since the base handler is empty.
		finish();
	}
}
