/*
 * Runs a three-step account registration for either a phone number or an e-mail address. The
 * account is submitted to request a verification code, then the code is submitted, then a
 * password; on success a login bean is posted on EventBus, the account is saved to preferences and
 * the activity finishes. One click listener on the main button switches on the step field. Each
 * successful server reply advances the step and reconfigures the shared input field (hint, length
 * watcher, input type) and the step labels. The login_method bits decide whether the phone or
 * e-mail path applies, and phone is always tested first. A countdown timer gates the resend
 * button, while the swappable text watcher and the agreement checkbox decide when the main button
 * is enabled.
 */
package com.LorvoVia.sdk.fragment.login;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.LorvoVia.sdk.activity.login.Auto_UserAgreementActivity;
import com.LorvoVia.sdk.bean.Auto_BeanHttpError;
import com.LorvoVia.sdk.bean.login.Auto_loginSuccessBean;
import com.LorvoVia.sdk.callback.Auto_IHttpClientPost;
import com.LorvoVia.sdk.dialog.Auto_c_my_dialog;
import com.LorvoVia.sdk.fragment.Auto_BaseMenuFragment;
import com.LorvoVia.sdk.helper.Auto_CharHelper;
import com.LorvoVia.sdk.helper.Auto_PhoneHelper;
import com.LorvoVia.sdk.helper.Auto_UrlHelper;
import com.LorvoVia.sdk.helper.Auto_UserHelper;
import com.LorvoVia.sdk.helper.Auto_WindowHelper;
import com.LorvoVia.sdk.helper.http.Auto_HttpClientEx;
import com.LorvoVia.sdk.helper.http.Auto_JsonParseHelper;
import com.LorvoVia.sdk.utils.AUTODEBUG;
import com.LorvoVia.sdk.utils.Auto_PreferencesUtils;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;
import com.LorvoVia.sdk.utils.Auto_StringUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Auto_phoneRegisterFragment extends Auto_BaseMenuFragment {
	/**
	 * Set in onCreateView and used by every listener and callback below for resource lookups, tips
	 * and dialogs.
	 */
	private Context mContext=null;
	private static final String TAG="Auto_phoneRegisterFragment";
	private EditText numtext;
	private EditText pwd;
	private Button regist;
	private Button send;
	private TextView steptext1;
	private TextView steptext2;
	private TextView steptext3;
	/**
	 * The resend countdown currently running, or null. Each code request replaces it, and it is
	 * cancelled on reaching step 3 and in onDestroy.
	 */
	private myCountDown myCount;
	private LinearLayout agreement;
	private CheckBox checkBox;
	private TextView link;
	private TextView agreementtext;
	/**
	 * Kept so it can be detached before a watcher with different limits is attached; otherwise
	 * both would run on every keystroke and fight over the button state.
	 */
	private myTextWatcher myWatcher;
	/**
	 * 1 means account entry, 2 code entry, 3 password entry. Only success callbacks advance it, so
	 * a failed request leaves the user on the same step.
	 */
	private int step=1;
	/**
	 * 180 * 1000 = 180000 ms, so the resend lock lasts three minutes and ticks once a second.
	 */
	private int COUNTTIME=180 * 1000;
	/**
	 * Holds the account captured at step 1. Later steps read it because numtext is cleared and
	 * reused for the code and then the password.
	 */
	private String phonenum; //帐号
	private String operation;
	private String gameid;
	private String userid;
	// bit 1: e-mail accounts enabled, bit 2: phone accounts enabled
	private int login_method=0;
	/**
	 * Stores the activity as context before inflating, since the layout and every later view id
	 * are resolved by name through it.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		mContext = getActivity();
		return	inflater.inflate(Auto_ResourceUtils.getLayoutResId(mContext,
					"auto_phone_register_fragment"), container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		// The flags are ORed, so both can be set (value 3). Every branch below tests bit 2 with a
		// phone check before bit 1 with an e-mail check.
		if (Auto_PhoneHelper.isEnabled(mContext, "ACCOUNT_WITHEMAIL"))
			login_method |= 1;
    	if (Auto_PhoneHelper.isEnabled(mContext, "ACCOUNT_WITHPHONE"))
    		login_method |= 2;
		
		numtext = (EditText) getView().findViewById(
				Auto_ResourceUtils.getIdsResId(mContext, "auto_id_regist_num_edit"));

		pwd = (EditText) getView().findViewById(
				Auto_ResourceUtils.getIdsResId(mContext, "auto_id_regist_pwd_edit"));
		
		steptext1 = (TextView) getView().findViewById(
				Auto_ResourceUtils.getIdsResId(mContext, "auto_id_regist_step1"));
		steptext2 = (TextView) getView().findViewById(
				Auto_ResourceUtils.getIdsResId(mContext, "auto_id_regist_step2"));
		steptext3 = (TextView) getView().findViewById(
				Auto_ResourceUtils.getIdsResId(mContext, "auto_id_regist_step3"));

		// The orange label marks the current step; step 1 starts highlighted and the other two use
		// the default color.
		steptext1.setTextColor(mContext.getResources().getColor(Auto_ResourceUtils.getColorResId(mContext, "auto_color_orange")));
		steptext2.setTextColor(mContext.getResources().getColor(Auto_ResourceUtils.getColorResId(mContext, "auto_default_text_color")));
		steptext3.setTextColor(mContext.getResources().getColor(Auto_ResourceUtils.getColorResId(mContext, "auto_default_text_color")));


		steptext1.setEnabled(true);
		steptext2.setEnabled(false);
		steptext3.setEnabled(false);
		
		numtext.setFocusableInTouchMode(true);
		numtext.setFocusable(true);
		numtext.requestFocus();
		
		pwd.setFocusableInTouchMode(true);
		pwd.setFocusable(true);
		pwd.requestFocus();
		
		regist = (Button) getView().findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_regist_btn"));
		regist.setOnClickListener(myOnClickListener);
		// Starts disabled; only the text watcher or the checkbox listener can enable it during
		// step 1.
		regist.setEnabled(false);
		
		send = (Button) getView().findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_regist_send_btn"));
		// Hidden during step 1 and shown once a code has been requested.
		send.setVisibility(View.GONE);
		
		agreement = (LinearLayout) getView().findViewById(
				Auto_ResourceUtils.getIdsResId(mContext, "auto_id_regist_agreement"));
		
		checkBox = (CheckBox) getView().findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_regist_check"));
		
		agreementtext = (TextView) getView().findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_regist_agrement_text"));
		
		link = (TextView) getView().findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_regist_link"));
		// From API 11 on, the checkbox margin and both text sizes come from dimension resources.
		// COMPLEX_UNIT_PX is used because getDimension already returns pixels.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			LinearLayout.LayoutParams layParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			float left=mContext.getResources().getDimension(Auto_ResourceUtils.getDimensResId(mContext, "autoresitagreementleft"));
			layParams.setMargins(0, 0, (int)left, 0);
			checkBox.setLayoutParams(layParams);
	
			link.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(Auto_ResourceUtils.getDimensResId(mContext, "autoFontSizeSecond")));
			agreementtext.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(Auto_ResourceUtils.getDimensResId(mContext, "autoFontSizeSecond")));
		}
		link.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, Auto_UserAgreementActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		});
		
		// With a maximum of 36 and a minimum of 0, any length from 0 to 36 counts as in range, so
		// validity of the account itself is checked only when the button is clicked.
		myWatcher = new myTextWatcher(36, 0, numtext);
		numtext.addTextChangedListener(myWatcher);
		
		// Re-requests a code for the account stored at step 1. It uses the same phone-then-e-mail
		// test and the same request fields as step 1, and on success restarts the countdown.
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The spinner is closed at the end of this handler if it is showing, and send is
				// re-enabled there; the running countdown's next tick disables it again.
				Auto_c_my_dialog dialog = Auto_c_my_dialog.getWeakSpinnerDialog(mContext);
				send.setEnabled(false);
				if (((login_method & 2) > 0) 
						&&(Auto_StringUtil.isMobileNO(phonenum))) {
					dialog.show();
					HashMap<String, Object> map = new HashMap<String, Object>();
					String mac=Auto_PhoneHelper.getDeviceId(mContext);
					
					map.put("mid", 1022);
					map.put("MAC", mac);
					map.put("phone", phonenum);
					map.put("type", "getverifynum");
					
					map.put("version", 104);
					map.put("game_version",  Auto_UserHelper.getGame_version());
					map.put("channelid", Auto_UserHelper.getChannel_id());
					Auto_HttpClientEx.hcPost(Auto_UrlHelper.GetServerUrl(), map,
							new Auto_IHttpClientPost() {
						@Override
						public void hcpoOk(String reply) {
							// The reply parses to an array whose first element is read as a
							// JSONObject.
							try {
								AUTODEBUG.d(TAG, "hcpoOk para="+reply);
								Object[] ob = Auto_JsonParseHelper.parse(reply);
								JSONObject object = (JSONObject) ob[0];
								if (object.has("verify_num")&&!object.isNull("verify_num")) {
									object.getString("verify_num");
								}
								// The old timer is cancelled before a new one starts, so only one
								// timer writes the send label.
								if(myCount!=null){
									myCount.cancel();
									myCount=null;
								}
								myCount = new myCountDown(COUNTTIME,1000);
								myCount.start();
							} catch (JSONException e) {
								// On a JSON failure the reply is parsed again, and its first
								// element is read as an Auto_BeanHttpError whose description is
								// shown.
								e.printStackTrace();
								Object[] obj = Auto_JsonParseHelper.parse(reply);
								Auto_WindowHelper.showTips(mContext, ((Auto_BeanHttpError)obj[0]).description);
							}
						}
						
						@Override
						public void hcpoError(String reply) {
							AUTODEBUG.d(TAG, "hcpoError para="+reply);
							// On error the input is cleared; during step 2 that field holds the
							// code.
							numtext.setText("");
							Object[] obj = Auto_JsonParseHelper.parse(reply);
							Auto_WindowHelper.showTips(mContext, ((Auto_BeanHttpError)obj[0]).description, true, false);	
						}
					});
				} else if (((login_method & 1) > 0) 
						&&(Auto_CharHelper.isEmailVaild(phonenum))) {
					// E-mail path: the account goes under "email" with a different mid value, and
					// the success reply is not parsed before the countdown restarts.
					dialog.show();
					HashMap<String, Object> map = new HashMap<String, Object>();
					String mac=Auto_PhoneHelper.getDeviceId(mContext);
					
					map.put("mid", 1035);
					map.put("MAC", mac);
					map.put("email", phonenum);
					map.put("type", "getverifynum");
					
					map.put("version", 104);
					map.put("game_version",  Auto_UserHelper.getGame_version());
					map.put("channelid", Auto_UserHelper.getChannel_id());
					Auto_HttpClientEx.hcPost(Auto_UrlHelper.GetServerUrl(), map,
							new Auto_IHttpClientPost() {
						@Override
						public void hcpoOk(String reply) {
							
							if(myCount!=null){
								myCount.cancel();
								myCount=null;
							}
							myCount = new myCountDown(COUNTTIME,1000);
							myCount.start();
						}
						
						@Override
						public void hcpoError(String reply) {
							AUTODEBUG.d(TAG, "hcpoError para="+reply);
							numtext.setText("");
							Object[] obj = Auto_JsonParseHelper.parse(reply);
							Auto_WindowHelper.showTips(mContext, ((Auto_BeanHttpError)obj[0]).description, true, false);	
						}
					});
				} else {
					// Reached when the account is neither a phone number with bit 2 set nor an
					// e-mail with bit 1 set.
					Auto_WindowHelper.showTips(mContext, "帐号无效");
				}

				if (dialog != null && dialog.isShowing())
					dialog.dismiss();
				
				send.setEnabled(true);
			}
		});
		
		// Matters only while the agreement row is visible, which is step 1 in "regist" mode.
		// Unchecking always disables the button. Checking enables it only if the current trimmed
		// input is a valid phone number or e-mail.
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (agreement.getVisibility() == View.VISIBLE) {
					if (isChecked) {
						if (Auto_StringUtil.isMobileNO(numtext.getText().toString().trim())
								|| Auto_CharHelper.isEmailVaild(numtext.getText().toString().trim())) {
							regist.setEnabled(true);
						}
					} else {
						regist.setEnabled(false);
					}
				}
			}
		});
		

		// getArguments must return a bundle here, otherwise the call throws. A missing "operation"
		// defaults to "regist", the only value that shows the agreement row and adds "type" and
		// password fields to requests.
		operation = getArguments().getString("operation");
		if (operation==null)
			operation = "regist";
		if (operation.equals("regist"))
			agreement.setVisibility(View.VISIBLE);

		gameid = getArguments().getString("gameid");

		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void loadServerData(ILoadServerDataListener listener) {
		super.loadServerData(listener);
	}
	
	/**
	 * Builds a fresh parameter map on every click from the trimmed input and device id, then takes
	 * the branch for the current step.
	 */
	private View.OnClickListener myOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			String mac=Auto_PhoneHelper.getDeviceId(mContext);
			String num = numtext.getText().toString().trim();
			if(step==1){
				// Step 1: the input is stored as the account, and the button stays disabled while
				// the request is pending.
				Auto_c_my_dialog dialog = Auto_c_my_dialog.getWeakSpinnerDialog(mContext);
				regist.setEnabled(false);
				phonenum = num;
				if (((login_method & 2) > 0) 
						&&(Auto_StringUtil.isMobileNO(phonenum))) {
					dialog.show();
					map.put("mid", 1022);
					map.put("MAC", mac);
					map.put("phone", num);
					map.put("version", 104);
					map.put("game_version",  Auto_UserHelper.getGame_version());
					map.put("channelid", Auto_UserHelper.getChannel_id());
					// "type" is added only in "regist" mode; other operations send the map without
					// it.
					if(operation.equals("regist")){
						map.put("type", "getverifynum");
					}
					
					Auto_HttpClientEx.hcPost(Auto_UrlHelper.GetServerUrl(), map,
							new Auto_IHttpClientPost() {
						@Override
						public void hcpoOk(String reply) {
							try {
								AUTODEBUG.d(TAG, "hcpoOk para="+reply);
								Object[] ob = Auto_JsonParseHelper.parse(reply);
								JSONObject object = (JSONObject) ob[0];
								
								if (object.has("verify_num")&&!object.isNull("verify_num")) {
									object.getString("verify_num");
								}
								
								// Moves to step 2. The input is cleared, a 6-character watcher
								// replaces the 36-character one, and the password field and
								// agreement row are hidden. With the agreement hidden, the new
								// watcher enables the button for any length from 0 to 6.
								step = 2;
								regist.setText("输入验证码");
								numtext.setHint("请输入验证码");
								numtext.setText("");
								
								
								// The old watcher must be removed first, or its 36-character limit
								// would keep running alongside the new one.
								numtext.removeTextChangedListener(myWatcher);
								myWatcher = new myTextWatcher(6, 0, numtext);
								numtext.addTextChangedListener(myWatcher);
								pwd.setVisibility(View.GONE);
								agreement.setVisibility(View.GONE);
						
								//发送验证码时间开始计时
								send.setVisibility(View.VISIBLE);
									
								// Started as send becomes visible, so the first resend is locked
								// for the full COUNTTIME.
								myCount = new myCountDown(COUNTTIME,1000);
								myCount.start();
								
								steptext1.setTextColor(mContext.getResources().getColor(Auto_ResourceUtils.getColorResId(mContext, "auto_default_text_color")));
								steptext2.setTextColor(mContext.getResources().getColor(Auto_ResourceUtils.getColorResId(mContext, "auto_color_orange")));
								steptext3.setTextColor(mContext.getResources().getColor(Auto_ResourceUtils.getColorResId(mContext, "auto_default_text_color")));
								
								
								steptext1.setEnabled(false);
								steptext2.setEnabled(true);
								steptext3.setEnabled(false);
							} catch (JSONException e) {
								e.printStackTrace();
								Object[] obj = Auto_JsonParseHelper.parse(reply);
								Auto_WindowHelper.showTips(mContext, ((Auto_BeanHttpError)obj[0]).description);
							}
									
							// Runs after both the normal path and the JSON-failure path, so the
							// spinner closes either way.
							if (dialog != null && dialog.isShowing())
								dialog.dismiss();
						}
						
						@Override
						public void hcpoError(String reply) {
							AUTODEBUG.d(TAG, "hcpoError para="+reply);
							numtext.setText("");
							Object[] obj = Auto_JsonParseHelper.parse(reply);
							Auto_WindowHelper.showTips(mContext, ((Auto_BeanHttpError)obj[0]).description, true, false);	
							
							if (dialog != null && dialog.isShowing())
								dialog.dismiss();
							// The setText above already fired the watcher, which may have enabled
							// the button for empty text. This line runs after it, so the button
							// ends disabled.
							regist.setEnabled(false);
						}
					});
				} else if (((login_method & 1) > 0) 
						&&(Auto_CharHelper.isEmailVaild(phonenum))) {
					// Same as the phone path except for the mid value and the "email" key, and the
					// success reply is not parsed.
					dialog.show();
					map.put("mid", 1035);
					map.put("MAC", mac);
					map.put("email", num);
					
					map.put("version", 104);
					map.put("game_version",  Auto_UserHelper.getGame_version());
					map.put("channelid", Auto_UserHelper.getChannel_id());
					if(operation.equals("regist")){
						map.put("type", "getverifynum");
					}
					
					Auto_HttpClientEx.hcPost(Auto_UrlHelper.GetServerUrl(), map,
							new Auto_IHttpClientPost() {
						@Override
						public void hcpoOk(String reply) {
							AUTODEBUG.d(TAG, "hcpoOk para="+reply);

							step = 2;
							regist.setText("输入验证码");
							numtext.setHint("请输入验证码");
							numtext.setText("");
							
							
							numtext.removeTextChangedListener(myWatcher);
							myWatcher = new myTextWatcher(6, 0, numtext);
							numtext.addTextChangedListener(myWatcher);
							pwd.setVisibility(View.GONE);
							agreement.setVisibility(View.GONE);
					
							//发送验证码时间开始计时
							send.setVisibility(View.VISIBLE);
								
							myCount = new myCountDown(COUNTTIME,1000);
							myCount.start();
							
							steptext1.setTextColor(mContext.getResources().getColor(Auto_ResourceUtils.getColorResId(mContext, "auto_default_text_color")));
							steptext2.setTextColor(mContext.getResources().getColor(Auto_ResourceUtils.getColorResId(mContext, "auto_color_orange")));
							steptext3.setTextColor(mContext.getResources().getColor(Auto_ResourceUtils.getColorResId(mContext, "auto_default_text_color")));
							
							
							steptext1.setEnabled(false);
							steptext2.setEnabled(true);
							steptext3.setEnabled(false);	
							
									
							if (dialog != null && dialog.isShowing())
								dialog.dismiss();
						}
						
						@Override
						public void hcpoError(String reply) {
							AUTODEBUG.d(TAG, "hcpoError para="+reply);
							numtext.setText("");
							Object[] obj = Auto_JsonParseHelper.parse(reply);
							Auto_WindowHelper.showTips(mContext, ((Auto_BeanHttpError)obj[0]).description, true, false);	
							
							if (dialog != null && dialog.isShowing())
								dialog.dismiss();
							regist.setEnabled(false);
						}
					});
				} else {
					Auto_WindowHelper.showTips(mContext, "帐号无效");
				}
			}else if(step==2){    //输入验证码
				// Step 2: sends the code with the stored account and type "verify". MAC, version
				// and channel fields are not added to this request.
				Auto_c_my_dialog dialog = Auto_c_my_dialog.getWeakSpinnerDialog(mContext);
				regist.setEnabled(false);
				if (((login_method & 2) > 0) 
						&&(Auto_StringUtil.isMobileNO(phonenum))) {
					dialog.show();
					map.put("mid", 1022);
					map.put("verify_num", num);
					map.put("phone", phonenum);
					map.put("type", "verify");

					Auto_HttpClientEx.hcPost(Auto_UrlHelper.GetServerUrl(), map,
							new Auto_IHttpClientPost() {
						@Override
						public void hcpoOk(String reply) {
							AUTODEBUG.d(TAG, "hcpoOk para="+reply);
							// Moves to step 3 with a (16, 6) watcher. Because its minimum is
							// positive, it enables the button only for lengths 6 to 16 and ignores
							// the agreement: 5 characters disables, 6 enables, 17 is cut back to
							// 16.
							step = 3;
									
							regist.setText("设置密码");
							regist.setEnabled(false);
									
							numtext.setText("");
							numtext.setHint("请输入6-16位的密码");
							numtext.removeTextChangedListener(myWatcher);
							myWatcher = new myTextWatcher(16, 6, numtext);
							numtext.addTextChangedListener(myWatcher);
							
							// Masks the reused field as a password. The pwd field is shown again
							// for the second entry.
							numtext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
							
							pwd.setVisibility(View.VISIBLE);
								
							send.setVisibility(View.GONE);
							agreement.setVisibility(View.GONE);
									
							steptext1.setTextColor(mContext.getResources().getColor(Auto_ResourceUtils.getColorResId(mContext, "auto_default_text_color")));
							steptext2.setTextColor(mContext.getResources().getColor(Auto_ResourceUtils.getColorResId(mContext, "auto_default_text_color")));
							steptext3.setTextColor(mContext.getResources().getColor(Auto_ResourceUtils.getColorResId(mContext, "auto_color_orange")));
							
							
							steptext1.setEnabled(false);
							steptext2.setEnabled(false);
							steptext3.setEnabled(true);	
							
							// The resend button is hidden from here on, so its timer is stopped
							// and released.
							if (myCount != null) {
								myCount.cancel();
								myCount = null;
							}
							
							if (dialog != null && dialog.isShowing())
								dialog.dismiss();
						}
						
						@Override
						public void hcpoError(String reply) {
							AUTODEBUG.d(TAG, "hcpoError para="+reply);
							numtext.setText("");
							Object[] obj = Auto_JsonParseHelper.parse(reply);
							Auto_WindowHelper.showTips(mContext, ((Auto_BeanHttpError)obj[0]).description, true, false);
							
							if (dialog != null && dialog.isShowing())
								dialog.dismiss();	
							regist.setEnabled(false);
						}
					});
				} else if (((login_method & 1) > 0) 
						&&(Auto_CharHelper.isEmailVaild(phonenum))) {
					// E-mail verification mirrors the phone path with the "email" key and its mid
					// value.
					dialog.show();
					map.put("mid", 1035);
					map.put("verify_num", num);
					map.put("email", phonenum);
					map.put("type", "verify");

					Auto_HttpClientEx.hcPost(Auto_UrlHelper.GetServerUrl(), map,
							new Auto_IHttpClientPost() {
						@Override
						public void hcpoOk(String reply) {
							AUTODEBUG.d(TAG, "hcpoOk para="+reply);
							step = 3;
									
							regist.setText("设置密码");
							regist.setEnabled(false);
									
							numtext.setText("");
							numtext.setHint("请输入6-16位的密码");
							numtext.removeTextChangedListener(myWatcher);
							myWatcher = new myTextWatcher(16, 6, numtext);
							numtext.addTextChangedListener(myWatcher);
							
							numtext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
							
							pwd.setVisibility(View.VISIBLE);
								
							send.setVisibility(View.GONE);
							agreement.setVisibility(View.GONE);
									
							steptext1.setTextColor(mContext.getResources().getColor(Auto_ResourceUtils.getColorResId(mContext, "auto_default_text_color")));
							steptext2.setTextColor(mContext.getResources().getColor(Auto_ResourceUtils.getColorResId(mContext, "auto_default_text_color")));
							steptext3.setTextColor(mContext.getResources().getColor(Auto_ResourceUtils.getColorResId(mContext, "auto_color_orange")));
							
							
							steptext1.setEnabled(false);
							steptext2.setEnabled(false);
							steptext3.setEnabled(true);	
							
							if (myCount != null) {
								myCount.cancel();
								myCount = null;
							}
							
							if (dialog != null && dialog.isShowing())
								dialog.dismiss();
						}
						
						@Override
						public void hcpoError(String reply) {
							AUTODEBUG.d(TAG, "hcpoError para="+reply);
							numtext.setText("");
							Object[] obj = Auto_JsonParseHelper.parse(reply);
							Auto_WindowHelper.showTips(mContext, ((Auto_BeanHttpError)obj[0]).description, true, false);
							
							if (dialog != null && dialog.isShowing())
								dialog.dismiss();	
							regist.setEnabled(false);
						}
					});
				} else {
					Auto_WindowHelper.showTips(mContext, "帐号无效");
				}
			}else if(step==3){   //设置密码
				// Step 3: checks run in order of length, then isPassword, then a match against
				// pwd, and any failure clears both fields. An empty entry fails the length check's
				// length > 0 condition and falls through to isPassword; "abc" stops at the length
				// tip.
				final String password = pwd.getText().toString().trim();
				if(num!=null&& num.length()<6&&num.length()>0){
					Auto_WindowHelper.showTips(mContext, "密码最少6位");
					numtext.setText("");
					pwd.setText("");
				}else if(!Auto_StringUtil.isPassword(num)){
					Auto_WindowHelper.showTips(mContext, "密码不合法");
					numtext.setText("");
					pwd.setText("");
				}else if(!num.equals(password)){
					Auto_WindowHelper.showTips (mContext, "两次输入的密码不一致");
					numtext.setText("");
					pwd.setText("");
				}else{
				
					// Only input that passed all three checks reaches the registration request.
					Auto_c_my_dialog dialog = Auto_c_my_dialog.getWeakSpinnerDialog(mContext);
					regist.setEnabled(false);
					if(((login_method & 2) > 0) 
							&&(Auto_StringUtil.isMobileNO(phonenum))) {
						dialog.show();
						map.put("mid", 1023);
						map.put("MAC", mac);
						map.put("gameid", gameid);
						map.put("phone", phonenum);
												
						map.put("version", 104);
						map.put("game_version",  Auto_UserHelper.getGame_version());
						map.put("channelid", Auto_UserHelper.getChannel_id());
						
						// Only "regist" mode adds the type, the password and phoneType. phoneType
						// is the device model followed by the API level in parentheses, e.g.
						// "ModelX(28)".
						if(operation.equals("regist")){      //注册方式
							map.put("type", "register");
							map.put("password", num);
							map.put("phoneType", Build.MODEL
									+"("+Build.VERSION.SDK_INT+")");
						}

						Auto_HttpClientEx.hcPost(Auto_UrlHelper.GetServerUrl(), map,
								new Auto_IHttpClientPost() {
							@Override
							public void hcpoOk(String reply) {
								try {
									AUTODEBUG.d(TAG, "hcpoOk para="+reply);
									Object[] ob = Auto_JsonParseHelper.parse(reply);
									JSONObject object = (JSONObject) ob[0];
									// The user id is stored only when the key exists and is not
									// JSON null.
									if (object.has("user_register_result")&&!object.isNull("user_register_result")) {
										userid=object.getString("user_register_result");
									}
									
								} catch (JSONException e) {
									e.printStackTrace();
									Object[] obj = Auto_JsonParseHelper.parse(reply);
									Auto_WindowHelper.showTips(mContext, ((Auto_BeanHttpError)obj[0]).description);	
								}
								
								// Posts a bean with the account and the entered password and
								// status 0 for EventBus subscribers, then shows a tip asking the
								// user to log in.
								if(operation.equals("regist")){
									Auto_loginSuccessBean bean = new Auto_loginSuccessBean(phonenum, num);
									bean.setStatus(0);
									EventBus.getDefault().post(bean);
									
									Auto_WindowHelper.showTips(mContext, "恭喜您，注册成功，请登陆");
								}
								
								if (dialog != null && dialog.isShowing())
									dialog.dismiss();
								regist.setEnabled(true);
									
								// Saves the account under "phonenum" and an empty string under
								// "passward".
								Auto_PreferencesUtils.setString(mContext,
										"phonenum", phonenum);
								Auto_PreferencesUtils.setString(mContext,
										"passward", "");
									
								
								
								// Runs even if the reply failed to parse in the try block, so a
								// success callback always ends the activity.
								getActivity().finish();
							}
							@Override
							public void hcpoError(String reply) {
								AUTODEBUG.d(TAG, "hcpoError para="+reply);
								numtext.setText("");
								Object[] obj = Auto_JsonParseHelper.parse(reply);
								Auto_WindowHelper.showTips(mContext, ((Auto_BeanHttpError)obj[0]).description, true, false);	
								
								if (dialog != null && dialog.isShowing())
									dialog.dismiss();
								regist.setEnabled(false);
							}
						});
					} else if(((login_method & 1) > 0) 
							&&(Auto_CharHelper.isEmailVaild(phonenum))) {
						// E-mail registration uses the same fields under "email" and the same mid
						// value as the e-mail code requests.
						dialog.show();
						map.put("mid", 1035);
						map.put("MAC", mac);
						map.put("gameid", gameid);
						map.put("email", phonenum);
												
						map.put("version", 104);
						map.put("game_version",  Auto_UserHelper.getGame_version());
						map.put("channelid", Auto_UserHelper.getChannel_id());

						if(operation.equals("regist")){       //注册方式
							map.put("type", "register");
							map.put("password", num);
							map.put("phoneType", Build.MODEL
									+"("+Build.VERSION.SDK_INT+")");
						}

						Auto_HttpClientEx.hcPost(Auto_UrlHelper.GetServerUrl(), map,
								new Auto_IHttpClientPost() {
							@Override
							public void hcpoOk(String reply) {
								try {
									AUTODEBUG.d(TAG, "hcpoOk para="+reply);
									Object[] ob = Auto_JsonParseHelper.parse(reply);
									JSONObject object = (JSONObject) ob[0];
									if (object.has("user_register_result")&&!object.isNull("user_register_result")) {
										userid=object.getString("user_register_result");
									}
									
								} catch (JSONException e) {
									e.printStackTrace();
									Object[] obj = Auto_JsonParseHelper.parse(reply);
									Auto_WindowHelper.showTips(mContext, ((Auto_BeanHttpError)obj[0]).description);	
								}
								
								if(operation.equals("regist")){
									Auto_loginSuccessBean bean = new Auto_loginSuccessBean(phonenum, num);
									bean.setStatus(0);
									EventBus.getDefault().post(bean);
									
									Auto_WindowHelper.showTips(mContext, "恭喜您，注册成功，请登陆");
								}
								
								if (dialog != null && dialog.isShowing())
									dialog.dismiss();
								regist.setEnabled(true);
									
								Auto_PreferencesUtils.setString(mContext,
										"phonenum", phonenum);
								Auto_PreferencesUtils.setString(mContext,
										"passward", "");
									
								
								
								getActivity().finish();
							}
							@Override
							public void hcpoError(String reply) {
								AUTODEBUG.d(TAG, "hcpoError para="+reply);
								numtext.setText("");
								Object[] obj = Auto_JsonParseHelper.parse(reply);
								Auto_WindowHelper.showTips(mContext, ((Auto_BeanHttpError)obj[0]).description, true, false);	
								
								if (dialog != null && dialog.isShowing())
									dialog.dismiss();
								regist.setEnabled(false);
							}
						});
					} else {
						Auto_WindowHelper.showTips(mContext, "帐号无效");
					}

				}
				
			} 
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Cancels any running countdown so its ticks stop touching the send button once the fragment
	 * is destroyed.
	 */
	@Override
	public void onDestroy() {
		if (myCount != null)
			myCount.cancel();
		super.onDestroy();
	}

	/**
	 * 时间计时
	 */
	public class myCountDown extends CountDownTimer {
		/**
		 * Takes the total duration and the tick interval in milliseconds; this class always passes
		 * COUNTTIME and 1000.
		 */
		public myCountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		/**
		 * Shows whole seconds left, rounded down, e.g. 179500 ms shows 179. It disables send on
		 * every tick, which overrides the re-enable at the end of the send click handler.
		 */
		@Override
		public void onTick(long millisUntilFinished) {
			send.setEnabled(false);
			send.setText("重新获取(" + millisUntilFinished / 1000 + ")");
		}

		/**
		 * When time runs out, resend is allowed again and the label returns to its default text.
		 */
		@Override
		public void onFinish() {
			send.setEnabled(true);
			send.setText("发送验证码");
		}
	}
	
	/**
	 * 文本输入监听函数
	 */
	public class myTextWatcher implements TextWatcher {
		/**
		 * The field whose length is checked and trimmed; always numtext here.
		 */
		private EditText editText = null;
		private int maxLen = 0;
		private int minLen = 0;

		/**
		 * A positive minLen puts the watcher in password mode (step 3); a minLen of 0 is used for
		 * account and code entry, where the agreement may gate the button.
		 */
		public myTextWatcher(int maxLen,int minLen, EditText editText) {
			this.maxLen = maxLen;
			this.minLen = minLen;
			this.editText = editText;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
			// Length is read from the field itself rather than from the callback arguments, so it
			// reflects the full current text.
			Editable editable = editText.getText();
			int len = editable.length();
			// In password mode only the 6 to 16 range matters and the agreement is not consulted.
			if(minLen>0){
				if(len<minLen||len>maxLen){ 
					regist.setEnabled(false);	
				}else{
					regist.setEnabled(true);
				}
			
			}else{
				// With minLen 0 the lower bound can never fail, so only the maximum disables the
				// button here.
				if(len<minLen||len>maxLen){ //用户名要求大小   
					regist.setEnabled(false);
				}else{
					// While the agreement row is visible, an in-range length enables the button
					// only if the box is checked; if unchecked, the button's state is left as it
					// was.
					if (agreement.getVisibility() == View.VISIBLE) {
						if (checkBox.isChecked()) {//是否选中协议 
							regist.setEnabled(true);
						}
					} else {
						regist.setEnabled(true);
					}
				}
			}
			
			// Over-length text is cut to maxLen, e.g. 38 characters with a maximum of 36 keep the
			// first 36. The cursor is clamped to the new length. The setText call re-enters this
			// method with a length of exactly maxLen, which does not trim again, so it recurses
			// only once.
			if (len > maxLen) {
				int selEndIndex = Selection.getSelectionEnd(editable);
				String str = editable.toString();
				String newStr = str.substring(0, maxLen);
				editText.setText(newStr);
				editable = editText.getText();
				int newLen = editable.length();
				if (selEndIndex > newLen) {
					selEndIndex = editable.length();
				}
				Selection.setSelection(editable, selEndIndex);
				

				// The warning text comes from a string resource looked up by name.
				Auto_WindowHelper.showTips(mContext, getResources().getString(Auto_ResourceUtils.getStringResId(mContext, "auto_text_max_length")));
			}
		}

		/**
		 * Required by TextWatcher; all checks happen in onTextChanged.
		 */
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,	int after) {

		}

		/**
		 * Required by TextWatcher and left empty for the same reason.
		 */
		@Override
		public void afterTextChanged(Editable s) {

		}
	}
}
