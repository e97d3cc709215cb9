/*
 * Shows the signed-in user's profile settings and sends each edit to its own screen. onCreate
 * binds the views and wires click handlers that open the name, signature, password, avatar and
 * phone editors. It also registers a local receiver for the crop-finished broadcast, which
 * onDestroy unregisters. A cropped image path that arrives is uploaded, and the returned url is
 * saved as the new avatar; on success the screen reloads and broadcasts a user-info refresh. Every
 * onResume reloads userInfo from the local store, falling back to the in-memory user, and the quit
 * dialog clears the stored login, opens the login screen and posts a quit event.
 */
package com.LorvoVia.sdk.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LorvoVia.sdk.activity.login.Auto_LoginActivity;
import com.LorvoVia.sdk.activity.login.Auto_ModifyPhoneActivity;
import com.LorvoVia.sdk.activity.login.Auto_ModifyPwdActivity;
import com.LorvoVia.sdk.bean.login.Auto_LoginBean;
import com.LorvoVia.sdk.bean.userinfo.Auto_BeanUserInfoOneItem;
import com.LorvoVia.sdk.callback.Auto_HttpSimpleAsyncCallback;
import com.LorvoVia.sdk.callback.Auto_IAsyncCallback;
import com.LorvoVia.sdk.callback.Auto_IHttpClientUploadingStatus;
import com.LorvoVia.sdk.callback.Auto_QuitEvent;
import com.LorvoVia.sdk.db.dao.Auto_c_db_help_login;
import com.LorvoVia.sdk.db.dao.Auto_c_db_help_user_info;
import com.LorvoVia.sdk.dialog.Auto_CustomDialog;
import com.LorvoVia.sdk.helper.Auto_CharHelper;
import com.LorvoVia.sdk.helper.Auto_ImageLoaderHelper;
import com.LorvoVia.sdk.helper.Auto_PhoneHelper;
import com.LorvoVia.sdk.helper.Auto_UserHelper;
import com.LorvoVia.sdk.helper.Auto_WindowHelper;
import com.LorvoVia.sdk.helper.http.Auto_HttpClientEx;
import com.LorvoVia.sdk.helper.http.account.Auto_AccountHttphelper;
import com.LorvoVia.sdk.photo.UI.Auto_MainTopicSelectImageActivity;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class Auto_UserSettingsActivity extends Auto_ActionbarBaseActivity {
	private Button quit;
	private Context mContext;
	private TextView email_tv;
	private RelativeLayout name_modify;
	private RelativeLayout sign_modify;
	private RelativeLayout pwd_modify;
	private RelativeLayout img_modify;
	private RelativeLayout phone_modify;
	private TextView name;
	private TextView sign;
	private ImageView img;
	private TextView phone;
	private View binded_email;// 绑定提示

	// bit 1: email login enabled, bit 2: phone login enabled
	private int login_method=0;
	private Auto_BeanUserInfoOneItem userInfo;
	private ImageLoader m_iamge_loader;
	private DisplayImageOptions options_head;

	/**
	 * Handles the LORVOVIA_CUT_PHOTO broadcast. It is registered through LocalBroadcastManager in
	 * onCreate, so only broadcasts sent inside this app's process reach it.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			if ("LORVOVIA_CUT_PHOTO".equals(intent.getAction())) {
				final String headLocal = intent
						.getStringExtra("crop_finish_image_path");
				// The upload uses a single callback: the completed path ends it with onSuccess and
				// the error path ends it with onFailure, each called once.
				final Auto_IAsyncCallback callback = new Auto_HttpSimpleAsyncCallback(
						mContext, true);
				// An empty path, or a path that is not an existing regular file, is dropped
				// silently, with no upload and no tip.
				if (!TextUtils.isEmpty(headLocal)) {
					File file = new File(headLocal);
					if (file.exists() && file.isFile()) {
						// Tags the upload as a head image for the current user, so user id 42
						// gives "?uptype=headimg&userid=42".
						String query = "?uptype=headimg&userid="+ Auto_UserHelper.getUserid(mContext);
						Auto_HttpClientEx.hc_post_file(headLocal, query,
								new Auto_IHttpClientUploadingStatus() {
									public void hcusUploadingCompleted(
											String StrOk, Object tag) {
										// This is called as soon as the upload completes, before
										// the reply is parsed, so the wait indicator ends even if
										// the reply holds no usable url. A reply that is no JSON or
										// has no content object is a failed change.
										callback.onSuccess();
										try {
											JSONObject jo_root = new JSONObject(
													StrOk);
											// Expects a reply shaped like
											// {"content":{"url":"..."}}. If content holds no url
											// or an empty one, the avatar is left unchanged and no
											// tip is shown.
											String url = jo_root
													.getJSONObject("content")
													.optString("url");
											if (!TextUtils.isEmpty(url)) {
												updateHeadUrl(headLocal, url);
											}
										} catch (JSONException e) {
											e.printStackTrace();
											Auto_WindowHelper.showTips(mContext,"修改失败");
										}
									}

									@Override
									public void hcusUploadingError(Object tag) {
										callback.onFailure();
										Auto_WindowHelper.showTips(mContext,"修改失败");
									}

									@Override
									public void hcusUploading(
											Long longCurrentUploaedBytes,
											Long longTotalBytes, Object tag) {
									}
								}, null);
					}
				}
			}
		}
	};

	/**
	 * Second step of the avatar change, which sends the uploaded url to the account helper. Only
	 * the url slot is filled; every other field slot is passed as null.
	 */
	private void updateHeadUrl(final String local, final String url) {
		Auto_AccountHttphelper.updateUserInfo(mContext, null, url, null,
				null, null, null, null, null,
				new Auto_HttpSimpleAsyncCallback(mContext, true) {
					@Override
					public void onSuccess(Object... args) {
						super.onSuccess(args);
						// The screen is reloaded from the local store before other screens are
						// told to refresh through LORVOVIA_UPDATE_USER_INFO.
						updateUserInfoUI();
						Auto_WindowHelper.showTips(mContext, "修改成功");
						LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("LORVOVIA_UPDATE_USER_INFO"));
					}

					@Override
					public void onFailure(Object... args) {
						super.onFailure(args);
						Auto_WindowHelper.showTips(mContext, "修改失败");
					}
				});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first, because the receiver, the resource lookups and all click handlers use
		// mContext.
		mContext=this;
		IntentFilter filter = new IntentFilter();
		filter.addAction("LORVOVIA_CUT_PHOTO");
		// Registered here and unregistered in onDestroy; the two calls must stay paired, or the
		// receiver would outlive the activity.
		LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver, filter);
		// The layout and every view id are resolved by name at run time through
		// Auto_ResourceUtils, so a renamed resource fails only when this screen opens.
		setContentView(Auto_ResourceUtils.getLayoutResId(mContext,"auto_user_settings_activity"));
		m_iamge_loader = ImageLoader.getInstance();
		options_head = Auto_ImageLoaderHelper.getInstance().getOptions(Auto_ImageLoaderHelper.OPTIONS_HEAD);
		name = (TextView) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_settings_name_edit"));
		sign = (TextView) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_settings_sign_edit"));
		img = (ImageView) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_settings_img_edit"));
		phone = (TextView) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_settings_phone_edit"));
		binded_email = findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_userinfo_binded_email_layout"));
		email_tv = (TextView)findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_userinfo_binded_email"));
		quit = (Button) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_settings_quit_btn"));
		quit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDialog();
			}
		});
		// Each enabled feature sets its own bit, so enabling both email and phone gives
		// login_method 3.
		if(Auto_PhoneHelper.isEnabled(mContext, "ACCOUNT_WITHEMAIL")){
			login_method|=1;
		}
		if(Auto_PhoneHelper.isEnabled(mContext, "ACCOUNT_WITHPHONE")){
			login_method|=2;
		}
		pwd_modify = (RelativeLayout) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_settings_pwd"));
		pwd_modify.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
					Intent intent = new Intent(mContext,Auto_ModifyPwdActivity.class);
					// userInfo is first filled in onResume, which runs after onCreate, so it is
					// set before any click can arrive.
					intent.putExtra("userid", userInfo.getUserid());
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
			}
		});

		name_modify = (RelativeLayout) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_settings_name"));
		name_modify.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(mContext,Auto_UserEditActivity.class);
				// The whole profile object goes to the edit screen, together with a modifytype
				// telling it which field to edit.
				intent.putExtra("userinfo", userInfo);
				intent.putExtra("modifytype", "name");
				startActivity(intent);
			}
		});

		sign_modify = (RelativeLayout) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_settings_sign"));
		sign_modify.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(mContext,Auto_UserEditActivity.class);
				intent.putExtra("userinfo", userInfo);
				intent.putExtra("modifytype", "sign");
				startActivity(intent);
			}
		});

		img_modify = (RelativeLayout) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_settings_img"));
		img_modify.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// No result is read back from the picker; the avatar change is driven by the
				// LORVOVIA_CUT_PHOTO broadcast handled in receiver.
				Intent intent = new Intent(mContext,Auto_MainTopicSelectImageActivity.class);
				intent.putExtra("is_single", true);
				intent.putExtra("img_crop_type", "0");
				startActivity(intent);
			}
		});

		phone_modify = (RelativeLayout) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_settings_phone"));
		phone_modify.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(mContext,Auto_ModifyPhoneActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("operation", "alterPhone");
				intent.putExtra("userid", userInfo.getUserid());
				intent.putExtra("gameid", userInfo.getGameId());
				startActivity(intent);
			}
		});
		// Email login shows the bound email row and hides the phone row, and phone login does the
		// reverse. Any other login type leaves both rows as the layout defines them.
		if ("email".equals(Auto_AccountHttphelper.getStr_login_type())) {
			binded_email.setVisibility(View.VISIBLE);
			phone_modify.setVisibility(View.GONE);
		} else if ("phone".equals(Auto_AccountHttphelper.getStr_login_type())) {
			binded_email.setVisibility(View.GONE);
			phone_modify.setVisibility(View.VISIBLE);
		}
		
	}

	private void showDialog() {
		new Auto_CustomDialog.Builder(mContext)
				.setMessage("确定要退出账户吗？")
				.setNegativeButton("取消",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						})
				.setPositiveButton("确定",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// The stored login is deleted first, so by the time the login
								// screen starts and the quit event reaches subscribers, no saved
								// login remains.
								Auto_c_db_help_login.deleteLogin(mContext);
								Intent intent = new Intent(mContext,Auto_LoginActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);
								// Subscribers to Auto_QuitEvent are told about the sign-out before
								// this screen finishes.
								EventBus.getDefault().post(new Auto_QuitEvent("quit"));
								Auto_UserSettingsActivity.this.finish();
							}
						}).create().show();
	}

	@Override
	public void onResume() {
		// Runs on every resume, so changes saved by the edit screens appear as soon as the user
		// returns here.
		updateUserInfoUI();
		super.onResume();
	}

	private void updateUserInfoUI() {
		getLocalDatas();
		setData();
	}
	private void getLocalDatas(){
		// The local database row for the current user id is preferred; when there is none, the
		// in-memory user is converted instead.
		userInfo=Auto_c_db_help_user_info.user_get_info(mContext, Auto_UserHelper.getUserid(mContext));
		if(userInfo==null)
			userInfo=Auto_UserHelper.getUser(mContext).toUserInfoOneItem();
		Auto_LoginBean login_bean=Auto_c_db_help_login.getLoginInfo(mContext);
		phone.setText(login_bean.getLogin_num());
		// A null stored email falls back to the profile email. An empty string is not null, so it
		// is shown as it is.
		email_tv.setText(login_bean.getLogin_email()==null?userInfo.getUserEmail():login_bean.getLogin_email());
	}
	private void setData() {
		// The stored avatar value is turned into a display url, then loaded with the head image
		// options.
		String headUrl=Auto_CharHelper.AvatarUrl(mContext,userInfo.getPicforuseravatar());
		System.out.println("DJN:show:"+headUrl);
		m_iamge_loader.displayImage(headUrl, img, options_head);
		sign.setText(userInfo.getSignature());
		name.setText(userInfo.getNickname());
		
	}
	@Override
	protected void onTitlebarBackIconClick(View view) {
		finish();
	}
	@Override
	protected View inflateMenuView() {
		// Only the title is set; returning null adds no menu view to the title bar.
		setTitlebarTitle("设置");
		hideTitlebarTitle(false);
		return null;
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy, so crop broadcasts arriving later cannot reach a
		// destroyed screen.
		LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
		super.onDestroy();
	}
}
