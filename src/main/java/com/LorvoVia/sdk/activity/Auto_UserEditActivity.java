/*
 * Lets the user change one profile text and send it to the server. onCreate chooses nickname or
 * signature mode from the "modifytype" extra and pre-fills the field from the "userinfo" extra.
 * The OK button calls save, which checks the value and posts only that field through
 * updateUserInfo, then closes the screen on success. The title is set in inflateMenuView, which
 * the base class calls from onPostCreate, after isName is known.
 */
package com.LorvoVia.sdk.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.LorvoVia.sdk.bean.Auto_BeanHttpError;
import com.LorvoVia.sdk.bean.userinfo.Auto_BeanUserInfoOneItem;
import com.LorvoVia.sdk.callback.Auto_HttpSimpleAsyncCallback;
import com.LorvoVia.sdk.helper.Auto_WindowHelper;
import com.LorvoVia.sdk.helper.http.account.Auto_AccountHttphelper;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;

/**
 * Edits the user's nickname ("modifytype" name) or signature ("sign"); the new value reaches the
 * settings screen through the local user store.
 */
public class Auto_UserEditActivity extends Auto_ActionbarBaseActivity {
	private EditText editText;
	private boolean isName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Auto_ResourceUtils.getLayoutResId(this, "auto_user_edit_activity"));
		// Any value other than "name", including a missing extra, means signature mode.
		isName = "name".equals(getIntent().getStringExtra("modifytype"));
		Auto_BeanUserInfoOneItem userInfo = (Auto_BeanUserInfoOneItem) getIntent().getSerializableExtra("userinfo");
		editText = (EditText) findViewById(Auto_ResourceUtils.getIdsResId(this, "auto_id_user_edit_text"));
		// Without the extra the field starts empty.
		if (userInfo != null) {
			editText.setText(isName ? userInfo.getNickname() : userInfo.getSignature());
		}
		findViewById(Auto_ResourceUtils.getIdsResId(this, "auto_id_user_edit_ok")).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						save();
					}
				});
	}

	private void save() {
		String value = editText.getText().toString().trim();
		// Only a nickname must be non-empty; an empty signature is still sent.
		if (isName && TextUtils.isEmpty(value)) {
			Auto_WindowHelper.showTips(this, "昵称不能为空");
			return;
		}
		// Only the edited value is passed: the second argument in name mode, the fourth otherwise;
		// every other field is null. The callback's true shows the wait indicator until the
		// answer.
		Auto_AccountHttphelper.updateUserInfo(this, isName ? value : null, null, isName ? null : value, null, null, null,
				null, null, new Auto_HttpSimpleAsyncCallback(this, true) {
					@Override
					public void onSuccess(Object... args) {
						super.onSuccess(args);
						Auto_WindowHelper.showTips(Auto_UserEditActivity.this, "修改成功");
						finish();
					}

					@Override
					public void onFailure(Object... args) {
						super.onFailure(args);
						// The first argument is taken to be the server's Auto_BeanHttpError, and
						// its description is shown.
						Auto_WindowHelper.showTips(Auto_UserEditActivity.this, ((Auto_BeanHttpError) args[0]).description);
					}
				});
	}

	@Override
	protected View inflateMenuView() {
		// Runs after onCreate has set isName, so the title matches the mode.
		setTitlebarTitle(isName ? "修改昵称" : "修改签名");
		return null;
	}

	@Override
	protected void onTitlebarBackIconClick(View view) {
		finish();
	}
}
