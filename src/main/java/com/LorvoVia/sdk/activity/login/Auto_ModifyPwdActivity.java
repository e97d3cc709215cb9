/*
 * Checks a new password on the device, then posts the change to the account server. modify runs
 * three checks in order and shows only the first failure, clearing both new-password fields.
 * Otherwise it builds the request map with the intent's "userid", the old password and the new
 * one, and posts it with a wait indicator. On success the saved "passward" preference is emptied
 * and the screen closes. On failure the server's description is shown.
 */
package com.LorvoVia.sdk.activity.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.LorvoVia.sdk.activity.Auto_ActionbarBaseActivity;
import com.LorvoVia.sdk.bean.Auto_BeanHttpError;
import com.LorvoVia.sdk.callback.Auto_HttpPostSimpleCallback;
import com.LorvoVia.sdk.helper.Auto_UrlHelper;
import com.LorvoVia.sdk.helper.Auto_WindowHelper;
import com.LorvoVia.sdk.helper.http.Auto_HttpClientEx;
import com.LorvoVia.sdk.utils.Auto_PreferencesUtils;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;
import com.LorvoVia.sdk.utils.Auto_StringUtil;

import java.util.HashMap;

/**
 * Changes the password of the user given as "userid": the old one, then the new one twice.
 */
public class Auto_ModifyPwdActivity extends Auto_ActionbarBaseActivity {
	private EditText oldPwd, newPwd, againPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Auto_ResourceUtils.getLayoutResId(this, "auto_modify_pwd_activity"));
		oldPwd = (EditText) findViewById(Auto_ResourceUtils.getIdsResId(this, "auto_id_modify_pwd_old"));
		newPwd = (EditText) findViewById(Auto_ResourceUtils.getIdsResId(this, "auto_id_modify_pwd_new"));
		againPwd = (EditText) findViewById(Auto_ResourceUtils.getIdsResId(this, "auto_id_modify_pwd_again"));
		findViewById(Auto_ResourceUtils.getIdsResId(this, "auto_id_modify_pwd_btn")).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						modify();
					}
				});
	}

	private void modify() {
		String password = newPwd.getText().toString().trim();
		String tips = null;
		// Lengths are counted after trim, so "  abc12  " counts 5 and fails here before the
		// pattern check is reached.
		if (password.length() < 6) {
			tips = "密码最少6位";
		} else if (!Auto_StringUtil.isPassword(password)) {
			tips = "密码不合法";
		} else if (!password.equals(againPwd.getText().toString().trim())) {
			tips = "两次输入的密码不一致";
		}
		if (tips != null) {
			Auto_WindowHelper.showTips(this, tips);
			// The old password field is kept; only the two new ones must be typed again.
			newPwd.setText("");
			againPwd.setText("");
			return;
		}
		// The old password is not checked on the device; only the server judges it.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("mid", 1004);
		// A missing "userid" extra puts null into the map.
		map.put("userid", getIntent().getStringExtra("userid"));
		map.put("old_password", oldPwd.getText().toString().trim());
		map.put("password", password);
		// The true flag shows the wait indicator now; the super calls in both handlers dismiss it.
		Auto_HttpClientEx.SyncHcPost(Auto_UrlHelper.GetServerUrl(), map, new Auto_HttpPostSimpleCallback(this, true) {
			@Override
			public void onSuccess(Object reply) {
				super.onSuccess(reply);
				// The login screen must not fill in the old password any more.
				Auto_PreferencesUtils.setString(Auto_ModifyPwdActivity.this, "passward", "");
				Auto_WindowHelper.showTips(Auto_ModifyPwdActivity.this, "密码修改成功");
				finish();
			}

			@Override
			public void onFailure(Auto_BeanHttpError error) {
				super.onFailure(error);
				Auto_WindowHelper.showTips(Auto_ModifyPwdActivity.this, error.description);
			}
		});
	}

	@Override
	protected View inflateMenuView() {
		// Called from the base class's onPostCreate; returning null leaves the menu area empty.
		setTitlebarTitle("修改密码");
		return null;
	}

	@Override
	protected void onTitlebarBackIconClick(View view) {
		finish();
	}
}
