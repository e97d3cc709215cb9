/*
 * Runs a single-screen, three-step account flow for registering, recovering a password or changing
 * the phone number, driven by the "operation" extra. One input field, numtext, is reused: it holds
 * the account first, then the received code, then either a new password or the old phone number.
 * The field step chooses what the main button does. At step 1 it asks the server to send a code,
 * at step 2 it verifies the code, and at step 3 it posts the final request; each success callback
 * advances step and reshapes the views. Each request is sent as phone or email, depending on the
 * login_method bits and the format of the account in phonenum. A myTextWatcher, replaced at every
 * step, enables the button by input length, and a myCountDown blocks resending the code.
 */
package com.LorvoVia.sdk.activity.login;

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
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.LorvoVia.sdk.activity.Auto_ActionbarBaseActivity;
import com.LorvoVia.sdk.bean.Auto_BeanHttpError;
import com.LorvoVia.sdk.bean.login.Auto_loginSuccessBean;
import com.LorvoVia.sdk.callback.Auto_IHttpClientPost;
import com.LorvoVia.sdk.db.dao.Auto_c_db_help_login;
import com.LorvoVia.sdk.dialog.Auto_c_my_dialog;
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

public class Auto_ModifyPhoneActivity extends Auto_ActionbarBaseActivity {

	/**
	 * Log tag passed to every AUTODEBUG.d call in the request callbacks.
	 */
	private static final String TAG = Auto_ModifyPhoneActivity.class
			.getSimpleName();

	/**
	 * Only input field for steps 1 and 2; at step 3 it holds the new password, or the old phone
	 * number for alterPhone.
	 */
	private EditText numtext = null;// 手机号
	/**
	 * Confirmation field compared with numtext at step 3; hidden during step 2.
	 */
	private EditText pwd = null;// 密码
	/**
	 * Main button whose click is routed by step through myOnClickListener; its enabled state is
	 * driven by the watcher, the checkbox and the callbacks.
	 */
	private Button regist;
	private Button send;// 获取验证码
	/**
	 * Agreement checkbox; consulted by the watcher and its own listener only while the agreement
	 * row is visible.
	 */
	private CheckBox checkBox;
	private TextView agreementtext;
	private TextView link;// 服务协议
	private LinearLayout agreement;// 服务协议布局

	/**
	 * Null until a code request succeeds; replaced on each resend, and cancelled and nulled once
	 * the code is verified.
	 */
	private myCountDown myCount = null;// 获取验证码的倒计时

	/**
	 * Step labels; the current step is coloured auto_color_orange and enabled, and the other two
	 * use the default colour and are disabled.
	 */
	private TextView steptext1, steptext2, steptext3;

	/**
	 * The watcher currently attached to numtext. It must be removed before a new one is added,
	 * otherwise the old length limits would keep firing alongside the new ones.
	 */
	private myTextWatcher myWatcher = null; // 输入框监控

	private Context mContext;

	/**
	 * Only ever advanced, by the success callbacks of the previous step's request; a failed
	 * request leaves it unchanged.
	 */
	private int step = 1; // 步骤说明用，1：获取验证码，2：输入验证码，3：注册输入密码

	/**
	 * Milliseconds given to myCountDown with a 1000 ms tick, so the resend label counts down from
	 * about 180 seconds.
	 */
	private int COUNTTIME = 180000; // 180秒

	/**
	 * Bit flag tested against login_method; email is 1 and phone is 2, so they never overlap.
	 */
	private final int login_email = 1;// 邮箱注册
	private final int login_phone = 2;// 手机号注册
	/**
	 * OR of the enabled flags. With both enabled it is 3, and both `& login_phone` and `&
	 * login_email` are nonzero. The phone test always runs first.
	 */
	private int login_method = 0;// 登陆验证要求使用与bit进行运算

	/**
	 * Account captured from numtext only at step 1; later steps read it from here because numtext
	 * then holds other input.
	 */
	private String phonenum;// 手机
	/**
	 * Read from the intent in inflateMenuView and set to "regist" when the extra is missing.
	 */
	private String operation;// 操作命令:regist, find, alterPhone

	/**
	 * Sent as "gameid" in the step 3 request.
	 */
	private String gameid; // 用户的gameid
	/**
	 * Comes from the intent extra, may be overwritten by user_register_result in a step 3 reply,
	 * and is passed to updateLoginnum for alterPhone.
	 */
	private String userid;// 用户的userid

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard from opening when the screen appears.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		mContext = this;
		// The layout, views, colours and dimensions are all looked up by resource name through
		// Auto_ResourceUtils, not by generated constants.
		setContentView(Auto_ResourceUtils.getLayoutResId(mContext,
				"auto_modify_phone_activity"));
		numtext = (EditText) findViewById(Auto_ResourceUtils.getIdsResId(mContext,
				"auto_id_regist_num_edit"));
		pwd = (EditText) findViewById(Auto_ResourceUtils.getIdsResId(mContext,
				"auto_id_regist_pwd_edit"));
		steptext1 = (TextView) findViewById(Auto_ResourceUtils.getIdsResId(mContext,
				"auto_id_regist_step1"));
		steptext2 = (TextView) findViewById(Auto_ResourceUtils.getIdsResId(mContext,
				"auto_id_regist_step2"));
		steptext3 = (TextView) findViewById(Auto_ResourceUtils.getIdsResId(mContext,
				"auto_id_regist_step3"));

		numtext.setFocusableInTouchMode(true);
		numtext.setFocusable(true);
		numtext.requestFocus();

		// Configuration flags decide which account types are accepted; with neither flag set,
		// every request path falls through to the "帐号无效" tip.
		if (Auto_PhoneHelper.isEnabled(mContext, "ACCOUNT_WITHEMAIL"))
			login_method |= login_email;
		if (Auto_PhoneHelper.isEnabled(mContext, "ACCOUNT_WITHPHONE"))
			login_method |= login_phone;

		pwd.setFocusableInTouchMode(true);
		pwd.setFocusable(true);
		pwd.requestFocus();

		regist = (Button) findViewById(Auto_ResourceUtils.getIdsResId(mContext,
				"auto_id_regist_btn"));
		regist.setOnClickListener(myOnClickListener);
		// Disabled until the watcher or the agreement checkbox turns it on.
		regist.setEnabled(false);

		send = (Button) findViewById(Auto_ResourceUtils.getIdsResId(mContext,
				"auto_id_regist_send_btn"));
		// The resend button stays hidden until step 2 begins.
		send.setVisibility(View.GONE);
		agreement = (LinearLayout) findViewById(Auto_ResourceUtils.getIdsResId(mContext,
				"auto_id_regist_agreement"));
		checkBox = (CheckBox) findViewById(Auto_ResourceUtils.getIdsResId(mContext,
				"auto_id_regist_check"));
		agreementtext = (TextView) findViewById(Auto_ResourceUtils.getIdsResId(mContext,
				"auto_id_regist_agrement_text"));

		link = (TextView) findViewById(Auto_ResourceUtils.getIdsResId(mContext,
				"auto_id_regist_link"));
		// Initial step highlighting: step 1 is orange and enabled, and steps 2 and 3 are shown in
		// the default colour and disabled.
		steptext1.setTextColor(mContext.getResources().getColor(
				Auto_ResourceUtils.getColorResId(mContext, "auto_color_orange")));
		steptext2.setTextColor(mContext.getResources().getColor(
				Auto_ResourceUtils.getColorResId(mContext, "auto_default_text_color")));
		steptext3.setTextColor(mContext.getResources().getColor(
				Auto_ResourceUtils.getColorResId(mContext, "auto_default_text_color")));
		steptext1.setEnabled(true);
		steptext2.setEnabled(false);
		steptext3.setEnabled(false);
		// Only on API 11 and above: sets a right margin on the checkbox and font sizes for the
		// agreement texts. getDimension returns pixels, hence COMPLEX_UNIT_PX.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			float x = mContext.getResources().getDimension(
					Auto_ResourceUtils.getDimensResId(mContext, "autoresitagreementleft"));
			params.setMargins(0, 0, (int) x, 0);
			checkBox.setLayoutParams(params);
			link.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(Auto_ResourceUtils.getDimensResId(mContext, "autoFontSizeSecond")));
			agreementtext.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(Auto_ResourceUtils.getDimensResId(mContext, "autoFontSizeSecond")));
		}
		// Opens the user agreement screen. The NEW_TASK flag is set on the intent because it is
		// started through the stored context.
		link.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						Auto_UserAgreementActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);

			}
		});
		// Step 1 limits: at most 36 characters with no minimum. Because the minimum is 0, an empty
		// field also counts as within range.
		myWatcher = new myTextWatcher(36, 0, numtext);
		numtext.addTextChangedListener(myWatcher);
		// Resend handler, used at step 2. It asks for a code for the phonenum captured at step 1,
		// not for the current field text.
		send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Auto_c_my_dialog dialog = Auto_c_my_dialog.getWeakSpinnerDialog(mContext);
				// Disabled while the request is made; once the countdown starts, its onTick keeps
				// the button disabled until onFinish.
				send.setEnabled(false);
				if ((login_method & login_phone) > 0
						&& Auto_StringUtil.isMobileNO(phonenum)) {
					// 发送短信验证码请求
					dialog.show();
					HashMap<String, Object> hashMap = new HashMap<String, Object>();

					String mac = Auto_PhoneHelper.getDeviceId(mContext);
					// The "mid" value differs by channel: 1022 for phone requests here, 1036 for
					// email requests.
					hashMap.put("mid", 1022);
					hashMap.put("MAC", mac);// 设备标识
					hashMap.put("phone", phonenum);
					// A resend asks for the same kind of code as step 1: a check code when recovering.
					hashMap.put("type", operation.equals("find") ? "getchecknum" : "getverifynum");
					hashMap.put("version", 104);
					hashMap.put("game_version",
							Auto_UserHelper.getGame_version());
					hashMap.put("channelid", Auto_UserHelper.getChannel_id());

					Auto_HttpClientEx.hcPost(Auto_UrlHelper.GetServerUrl(), hashMap,
							new Auto_IHttpClientPost() {

								@Override
								public void hcpoOk(String reply) {
									try {
										AUTODEBUG.d(TAG, "hcpoOk para=" + reply);
										Object[] obj = Auto_JsonParseHelper.parse(reply);
										JSONObject jsonObject = (JSONObject) obj[0];
										if (jsonObject.has("verify_num")
												&& !jsonObject.isNull("verify_num")) {
											jsonObject.getString("verify_num");
										}
										// Cancels any running timer before starting a new one, so
										// only one countdown updates the send button.
										if (myCount != null) {
											myCount.cancel();
											myCount = null;
										}
										myCount = new myCountDown(COUNTTIME, 1000);
										myCount.start();
									} catch (JSONException e) {
										e.printStackTrace();
										Object[] obj = Auto_JsonParseHelper.parse(reply);
										Auto_BeanHttpError error = (Auto_BeanHttpError) obj[0];
										Auto_WindowHelper
												.showTips(mContext, error.description);
									}

								}

								@Override
								public void hcpoError(String reply) {
									AUTODEBUG.d(TAG, "hcpoError para=" + reply);
									// At step 2 numtext holds the typed code, so a failed resend
									// clears it.
									numtext.setText("");
									Object[] obj = Auto_JsonParseHelper.parse(reply);
									Auto_BeanHttpError error = (Auto_BeanHttpError) obj[0];
									Auto_WindowHelper.showTips(mContext, error.description);
								}
							});

				} else if ((login_method & login_email) > 0
						&& Auto_CharHelper.isEmailVaild(phonenum)) {
					// 发送邮箱验证码请求
					dialog.show();
					HashMap<String, Object> hashMap = new HashMap<String, Object>();

					String mac = Auto_PhoneHelper.getDeviceId(mContext);
					hashMap.put("mid", 1036);
					hashMap.put("MAC", mac);// 设备标识
					hashMap.put("email", phonenum);
					hashMap.put("type", operation.equals("find") ? "getchecknum" : "getverifynum");
					hashMap.put("version", 104);
					hashMap.put("game_version",
							Auto_UserHelper.getGame_version());
					hashMap.put("channelid", Auto_UserHelper.getChannel_id());

					Auto_HttpClientEx.hcPost(Auto_UrlHelper.GetServerUrl(), hashMap,
							new Auto_IHttpClientPost() {

								@Override
								public void hcpoOk(String reply) {
									// The email resend treats any OK reply as success and restarts
									// the countdown without parsing it.
									if (myCount != null) {
										myCount.cancel();
										myCount = null;
									}
									myCount = new myCountDown(COUNTTIME, 1000);
									myCount.start();

								}

								@Override
								public void hcpoError(String reply) {
									AUTODEBUG.d(TAG, "hcpoError para=" + reply);
									numtext.setText("");
									Object[] obj = Auto_JsonParseHelper.parse(reply);
									Auto_BeanHttpError error = (Auto_BeanHttpError) obj[0];
									Auto_WindowHelper.showTips(mContext, error.description,
											true, false);
								}
							});

				} else {
					// Reached when phonenum matches neither an enabled phone format nor an enabled
					// email format; no request is sent.
					Auto_WindowHelper.showTips(mContext, "帐号无效");
				}
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				// Re-enables the button when the handler returns; a countdown started by a
				// successful reply disables it again on its next tick.
				send.setEnabled(true);
			}
		});

		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only applies while the agreement row is shown, which is registration step 1. The
				// button is enabled only when the field also holds a phone number or an email.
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
		
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * Cancels the countdown before finishing, so its ticks stop updating the send button.
	 */
	@Override
	protected void onTitlebarBackIconClick(View view) {
		if (myCount != null) {
			myCount.cancel();
		}
		finish();
	}

	@Override
	protected View inflateMenuView() {
		// Also sets the title and decides whether the agreement row is shown; any operation value
		// other than the three known ones leaves the title and agreement unchanged.
		operation = getIntent().getStringExtra("operation");
		if (operation == null)
			operation = "regist";
		if (operation.equals("regist")) {
			setTitlebarTitle("注册");
			agreement.setVisibility(View.VISIBLE);
		} else if (operation.equals("find")) {
			setTitlebarTitle("找回密码");
			agreement.setVisibility(View.GONE);
			// Recovery pre-fills the account from the "phone_num" extra, which fires the step 1
			// watcher.
			numtext.setText(getIntent().getStringExtra("phone_num"));
		} else if (operation.equals("alterPhone")) {
			setTitlebarTitle("更改手机号");
			agreement.setVisibility(View.GONE);
			// For alterPhone the labels say the new number is entered first and the old number at
			// step 3, matching the old_phone field sent then.
			steptext1.setText("1输入新手机号");
			steptext3.setText("3输入旧手机号");
		}
		gameid = getIntent().getStringExtra("gameid");
		userid = getIntent().getStringExtra("userid");
		// Returns null, so no extra menu view is supplied to the title bar.
		hideTitlebarTitle(false);
		return null;
	}

	// 发送验证码用的计时器
	private class myCountDown extends CountDownTimer {

		public myCountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			send.setEnabled(false);
			// Integer division truncates: millisUntilFinished 179400 shows "重新获取(179)".
			send.setText("重新获取(" + millisUntilFinished / 1000 + ")");
		}

		@Override
		public void onFinish() {
			send.setEnabled(true);
			send.setText("发送验证码");
		}
	}

	/**
	 * Handles the main button according to step. Each branch disables the button, posts one
	 * request and advances the UI only in the success callback.
	 */
	private View.OnClickListener myOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// A new parameter map per click, so fields from an earlier step never carry over.
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			String mac = Auto_PhoneHelper.getDeviceId(mContext);
			// Trimmed field text; it means the account at step 1, the code at step 2 and the
			// password or old phone at step 3.
			String num = numtext.getText().toString().trim();
			if (step == 1) {
				// 发送验证码请求
				final Auto_c_my_dialog dialog = Auto_c_my_dialog.getWeakSpinnerDialog(mContext);
				regist.setEnabled(false);
				// The only place phonenum is set; every later request, including resends, uses
				// this value.
				phonenum = num;
				if ((login_method & login_phone) > 0
						&& Auto_StringUtil.isMobileNO(phonenum)) {
					dialog.show();

					hashMap.put("mid", 1022);
					hashMap.put("MAC", mac);// 设备标识
					hashMap.put("phone", num);
					hashMap.put("version", 104);
					hashMap.put("game_version",
							Auto_UserHelper.getGame_version());
					hashMap.put("channelid", Auto_UserHelper.getChannel_id());


					// Picks the code type by operation: regist and alterPhone ask for
					// getverifynum, and find asks for getchecknum.
					if (operation.equals("regist")) {
						hashMap.put("type", "getverifynum");
					} else if (operation.equals("find")) {
						hashMap.put("type", "getchecknum");
					} else if (operation.equals("alterPhone")) {
						hashMap.put("type", "getverifynum");
					}

					Auto_HttpClientEx.hcPost(Auto_UrlHelper.GetServerUrl(), hashMap,
							new Auto_IHttpClientPost() {

								@Override
								public void hcpoOk(String reply) {
									try {
										AUTODEBUG.d(TAG, "hcpoOk para=" + reply);
										Object[] obj = Auto_JsonParseHelper.parse(reply);
										JSONObject jsonObject = (JSONObject) obj[0];
										if (jsonObject.has("verify_num")
												&& !jsonObject.isNull("verify_num")) {
											jsonObject.getString("verify_num");
										}
										// On success the screen moves to step 2: the field is
										// cleared for a code of up to 6 characters, the pwd field
										// and agreement are hidden, resend is shown and the
										// countdown starts.
										step = 2;
										regist.setText("输入验证码");
										numtext.setHint("请输入验证码");
										numtext.setText("");
										// Removes the 36-character watcher before attaching the
										// 6-character one.
										numtext.removeTextChangedListener(myWatcher);
										myWatcher = new myTextWatcher(
												6, 0, numtext);
										numtext.addTextChangedListener(myWatcher);
										pwd.setVisibility(View.GONE);
										agreement.setVisibility(View.GONE);
										send.setVisibility(View.VISIBLE);
										myCount = new myCountDown(COUNTTIME, 1000);
										myCount.start();
										steptext1
												.setTextColor(mContext
														.getResources().getColor(
																Auto_ResourceUtils
																		.getColorResId(
																				mContext,
																				"auto_default_text_color")));
										steptext2
												.setTextColor(mContext
														.getResources().getColor(
																Auto_ResourceUtils
																		.getColorResId(
																				mContext,
																				"auto_color_orange")));
										steptext3
												.setTextColor(mContext
														.getResources().getColor(
																Auto_ResourceUtils
																		.getColorResId(
																				mContext,
																				"auto_default_text_color")));
										steptext1.setEnabled(false);
										steptext2.setEnabled(true);
										steptext3.setEnabled(false);
									} catch (JSONException e) {
										e.printStackTrace();
										Object[] obj = Auto_JsonParseHelper.parse(reply);
										Auto_BeanHttpError error = (Auto_BeanHttpError) obj[0];
										Auto_WindowHelper
												.showTips(mContext, error.description);
									}
									if (dialog != null && dialog.isShowing()) {
										dialog.dismiss();
									}

								}

								@Override
								public void hcpoError(String reply) {
									AUTODEBUG.d(TAG, "hcpoError para=" + reply);
									// Clearing the field makes the watcher run first, which can
									// enable the button; the setEnabled(false) that follows keeps
									// it disabled until the next keystroke.
									numtext.setText("");
									Object[] obj = Auto_JsonParseHelper.parse(reply);
									Auto_BeanHttpError error = (Auto_BeanHttpError) obj[0];
									Auto_WindowHelper.showTips(mContext, error.description);
									if (dialog != null && dialog.isShowing()) {
										dialog.dismiss();
									}
									regist.setEnabled(false);
								}
							});

				} else if ((login_method & login_email) > 0
						&& Auto_CharHelper.isEmailVaild(phonenum)) {
					dialog.show();

					hashMap.put("mid", 1036);
					hashMap.put("MAC", mac);// 设备标识
					hashMap.put("email", num);
					hashMap.put("version", 104);
					hashMap.put("game_version",
							Auto_UserHelper.getGame_version());
					hashMap.put("channelid", Auto_UserHelper.getChannel_id());

					if (operation.equals("regist")) {
						hashMap.put("type", "getverifynum");
					} else if (operation.equals("find")) {
						hashMap.put("type", "getchecknum");
					} else if (operation.equals("alterPhone")) {
						hashMap.put("type", "getverifynum");
					}
					Auto_HttpClientEx.hcPost(Auto_UrlHelper.GetServerUrl(), hashMap,
							new Auto_IHttpClientPost() {

								@Override
								public void hcpoOk(String reply) {
									AUTODEBUG.d(TAG, "hcpoOk para=" + reply);
									// The email code request moves to step 2 on any OK reply, with
									// the same field, watcher and countdown setup as the phone
									// branch.
									step = 2;
									regist.setText("输入验证码");
									numtext.setHint("请输入验证码");
									numtext.setText("");
									numtext.removeTextChangedListener(myWatcher);
									myWatcher = new myTextWatcher(6,
											0, numtext);
									numtext.addTextChangedListener(myWatcher);
									pwd.setVisibility(View.GONE);
									agreement.setVisibility(View.GONE);
									send.setVisibility(View.VISIBLE);
									myCount = new myCountDown(COUNTTIME, 1000);
									myCount.start();
									steptext1.setTextColor(mContext
											.getResources().getColor(
													Auto_ResourceUtils.getColorResId(
															mContext,
															"auto_default_text_color")));
									steptext2.setTextColor(mContext
											.getResources().getColor(
													Auto_ResourceUtils.getColorResId(
															mContext,
															"auto_color_orange")));
									steptext3.setTextColor(mContext
											.getResources().getColor(
													Auto_ResourceUtils.getColorResId(
															mContext,
															"auto_default_text_color")));
									steptext1.setEnabled(false);
									steptext2.setEnabled(true);
									steptext3.setEnabled(false);
									if (dialog != null && dialog.isShowing()) {
										dialog.dismiss();
									}
								}

								@Override
								public void hcpoError(String reply) {
									AUTODEBUG.d(TAG, "hcpoError para=" + reply);
									numtext.setText("");
									Object[] obj = Auto_JsonParseHelper.parse(reply);
									Auto_BeanHttpError error = (Auto_BeanHttpError) obj[0];
									Auto_WindowHelper.showTips(mContext, error.description,
											true, false);
									if (dialog != null && dialog.isShowing()) {
										dialog.dismiss();
									}
									regist.setEnabled(false);
								}
							});

				} else {
					Auto_WindowHelper.showTips(mContext, "帐号无效");

				}
			} else if (step == 2) {
				// 输入验证码请求
				final Auto_c_my_dialog dialog = Auto_c_my_dialog.getWeakSpinnerDialog(mContext);
				// Step 2 posts only the channel id, the typed code, the stored account and type
				// "verify"; it sends no device, version or channel fields.
				regist.setEnabled(false);
				if ((login_method & login_phone) > 0
						&& Auto_StringUtil.isMobileNO(phonenum)) {
					dialog.show();

					hashMap.put("mid", 1022);
					hashMap.put("verify_num", num);
					hashMap.put("phone", phonenum);
					hashMap.put("type", "verify");

					Auto_HttpClientEx.hcPost(Auto_UrlHelper.GetServerUrl(), hashMap,
							new Auto_IHttpClientPost() {

								@Override
								public void hcpoOk(String reply) {
									AUTODEBUG.d(TAG, "hcpoOk para=" + reply);
									// On verification: for alterPhone the field is reset to take
									// the old phone number, with up to 11 characters and a minimum
									// of 0.
									step = 3;
									if (operation.equals("alterPhone")) {
										regist.setText("确定");
										regist.setEnabled(false);
										numtext.setText("");
										numtext.setHint("请输入11手机号");
										numtext.removeTextChangedListener(myWatcher);
										myWatcher = new myTextWatcher(
												11, 0, numtext);
										numtext.addTextChangedListener(myWatcher);
										// The later call sets the input type to plain text, so the
										// password type set here does not last; the old phone
										// number is shown as typed.
										numtext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
										pwd.setVisibility(View.GONE);
										send.setVisibility(View.GONE);
										agreement.setVisibility(View.GONE);
										numtext.setInputType(InputType.TYPE_CLASS_TEXT);
									} else {
										// Other operations ask for a 6 to 16 character password in
										// numtext and show pwd for the second entry.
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
									}

									steptext1.setTextColor(mContext
											.getResources().getColor(
													Auto_ResourceUtils.getColorResId(
															mContext,
															"auto_default_text_color")));
									steptext2.setTextColor(mContext
											.getResources().getColor(
													Auto_ResourceUtils.getColorResId(
															mContext,
															"auto_default_text_color")));
									steptext3.setTextColor(mContext
											.getResources().getColor(
													Auto_ResourceUtils.getColorResId(
															mContext,
															"auto_color_orange")));
									steptext1.setEnabled(false);
									steptext2.setEnabled(false);
									steptext3.setEnabled(true);
									// The code is verified, so the resend countdown is stopped and
									// released; the resend button is already hidden.
									if (myCount != null) {
										myCount.cancel();
										myCount = null;
									}
									if (dialog != null && dialog.isShowing()) {
										dialog.dismiss();
									}

								}

								@Override
								public void hcpoError(String reply) {
									AUTODEBUG.d(TAG, "hcpoError para=" + reply);
									numtext.setText("");
									Object[] obj = Auto_JsonParseHelper.parse(reply);
									Auto_BeanHttpError error = (Auto_BeanHttpError) obj[0];
									Auto_WindowHelper.showTips(mContext, error.description);
									if (dialog != null && dialog.isShowing()) {
										dialog.dismiss();
									}
									regist.setEnabled(false);
								}
							});

				} else if ((login_method & login_email) > 0
						&& Auto_CharHelper.isEmailVaild(phonenum)) {
					dialog.show();

					hashMap.put("mid", 1036);
					hashMap.put("verify_num", num);
					hashMap.put("email", phonenum);
					hashMap.put("type", "verify");

					Auto_HttpClientEx.hcPost(Auto_UrlHelper.GetServerUrl(), hashMap,
							new Auto_IHttpClientPost() {

								@Override
								public void hcpoOk(String reply) {
									AUTODEBUG.d(TAG, "hcpoOk para=" + reply);
									step = 3;
									regist.setText("设置密码");
									regist.setEnabled(false);
									numtext.setText("");
									numtext.setHint("请输入6-16位的密码");
									numtext.removeTextChangedListener(myWatcher);
									myWatcher = new myTextWatcher(16,
											6, numtext);
									numtext.addTextChangedListener(myWatcher);
									numtext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
									pwd.setVisibility(View.VISIBLE);
									send.setVisibility(View.GONE);
									agreement.setVisibility(View.GONE);

									steptext1.setTextColor(mContext
											.getResources().getColor(
													Auto_ResourceUtils.getColorResId(
															mContext,
															"auto_default_text_color")));
									steptext2.setTextColor(mContext
											.getResources().getColor(
													Auto_ResourceUtils.getColorResId(
															mContext,
															"auto_default_text_color")));
									steptext3.setTextColor(mContext
											.getResources().getColor(
													Auto_ResourceUtils.getColorResId(
															mContext,
															"auto_color_orange")));
									steptext1.setEnabled(false);
									steptext2.setEnabled(false);
									steptext3.setEnabled(true);
									if (myCount != null) {
										myCount.cancel();
										myCount = null;
									}
									if (dialog != null && dialog.isShowing()) {
										dialog.dismiss();
									}

								}

								@Override
								public void hcpoError(String reply) {
									AUTODEBUG.d(TAG, "hcpoError para=" + reply);
									numtext.setText("");
									Object[] obj = Auto_JsonParseHelper.parse(reply);
									Auto_BeanHttpError error = (Auto_BeanHttpError) obj[0];
									Auto_WindowHelper.showTips(mContext, error.description,
											true, false);
									if (dialog != null && dialog.isShowing()) {
										dialog.dismiss();
									}
									regist.setEnabled(false);
								}
							});

				} else {
					Auto_WindowHelper.showTips(mContext, "帐号无效");

				}
			} else if (step == 3) {
				// Local checks apply only when a password is being set. Each failed check clears
				// both fields and returns before any request. Example: "abc" has length 3, so it
				// gets "密码最少6位"; an empty value skips that check and goes to isPassword.
				if (!operation.equals("alterPhone")) {
					// 密码二次输入检查
					String password = pwd.getText().toString().trim();
					if (num != null && num.length() < 6 && num.length() > 0) {// 密码错误
						Auto_WindowHelper.showTips(mContext, "密码最少6位");
						numtext.setText("");
						pwd.setText("");
						return;
					}
					if (!Auto_StringUtil.isPassword(num)) {
						Auto_WindowHelper.showTips(mContext, "密码不合法");
						numtext.setText("");
						pwd.setText("");
						return;
					}
					// Compares the main field with the confirmation in pwd; both values are
					// trimmed, so surrounding spaces are ignored.
					if (!num.equals(password)) {// 密码不一致
						Auto_WindowHelper.showTips(mContext, "两次输入的密码不一致");
						numtext.setText("");
						pwd.setText("");
						return;
					}
				}
				final Auto_c_my_dialog dialog = Auto_c_my_dialog.getWeakSpinnerDialog(mContext);
				regist.setEnabled(false);
				if ((login_method & login_phone) > 0
						&& Auto_StringUtil.isMobileNO(phonenum)) {
					dialog.show();

					// The final phone request uses 1023; the email path below reuses 1036 for
					// every one of its steps.
					hashMap.put("mid", 1023);
					hashMap.put("MAC", mac);// 设备标识
					hashMap.put("gameid", gameid);
					hashMap.put("phone", phonenum);
					hashMap.put("version", 104);
					hashMap.put("game_version",
							Auto_UserHelper.getGame_version());
					hashMap.put("channelid", Auto_UserHelper.getChannel_id());


					// Adds the final type and its payload: register also sends the password and
					// phoneType, built like "MODEL(33)" from Build.MODEL and SDK_INT, and
					// lookforPWD sends the new password.
					if (operation.equals("regist")) {
						hashMap.put("type", "register");
						hashMap.put("password", num);
						hashMap.put("phoneType", Build.MODEL+"("+Build.VERSION.SDK_INT+")");
					} else if (operation.equals("find")) {
						hashMap.put("type", "lookforPWD");
						hashMap.put("password", num);
					} else if (operation.equals("alterPhone")) {
						hashMap.put("type", "alterPhone");
						// For alterPhone the step 3 input is sent as old_phone; the new number is
						// phonenum from step 1.
						hashMap.put("old_phone", num);
					}

					Auto_HttpClientEx.hcPost(Auto_UrlHelper.GetServerUrl(), hashMap,
							new Auto_IHttpClientPost() {
								@Override
								public void hcpoOk(String reply) {
									try {
										AUTODEBUG.d(TAG, "hcpoOk para=" + reply);
										Object[] obj = Auto_JsonParseHelper.parse(reply);
										JSONObject jsonObject = (JSONObject) obj[0];
										// userid is replaced when the reply carries
										// user_register_result. Otherwise it keeps the "userid"
										// extra, and that value is passed to updateLoginnum.
										if (jsonObject.has("user_register_result")
												&& !jsonObject
														.isNull("user_register_result")) {
											userid = jsonObject
													.getString("user_register_result");
										}
									} catch (JSONException e) {
										e.printStackTrace();
										Object[] obj = Auto_JsonParseHelper.parse(reply);
										Auto_BeanHttpError error = (Auto_BeanHttpError) obj[0];
										Auto_WindowHelper
												.showTips(mContext, error.description);
									}
									// The success tip depends on operation; only alterPhone
									// updates the local login record, mapping userid to the new
									// phonenum.
									if (operation.equals("regist")) {
										Auto_WindowHelper.showTips(mContext,
												"恭喜您，注册成功，请登陆");
									} else if (operation.equals("find")) {
										Auto_WindowHelper.showTips(mContext,
												"密码设置成功，请登陆");
									} else if (operation.equals("alterPhone")) {
										// 修改登陆名
										Auto_c_db_help_login.updateLoginnum(mContext,
												userid, phonenum);
										Auto_WindowHelper.showTips(mContext,
												"手机号更改成功");
									}
									if (dialog != null && dialog.isShowing()) {
										dialog.dismiss();
									}
									regist.setEnabled(true);
									// Before closing, stores the account under "phonenum" and an
									// empty string under the "passward" preference key.
									Auto_PreferencesUtils.setString(mContext,
											"phonenum", phonenum);
									Auto_PreferencesUtils.setString(mContext, "passward",
											"");

									// The activity finishes on any OK reply, even after a JSON
									// parse error has been shown.
									finish();
								}

								@Override
								public void hcpoError(String reply) {
									AUTODEBUG.d(TAG, "hcpoError para=" + reply);
									numtext.setText("");
									Object[] obj = Auto_JsonParseHelper.parse(reply);
									Auto_BeanHttpError error = (Auto_BeanHttpError) obj[0];
									Auto_WindowHelper.showTips(mContext, error.description);
									if (dialog != null && dialog.isShowing()) {
										dialog.dismiss();
									}
									regist.setEnabled(false);
								}
							});

				} else if ((login_method & login_email) > 0
						&& Auto_CharHelper.isEmailVaild(phonenum)) {
					dialog.show();

					hashMap.put("mid", 1036);
					hashMap.put("MAC", mac);// 设备标识
					hashMap.put("gameid", gameid);
					hashMap.put("email", phonenum);
					hashMap.put("version", 104);
					hashMap.put("game_version",
							Auto_UserHelper.getGame_version());
					hashMap.put("channelid", Auto_UserHelper.getChannel_id());

					if (operation.equals("regist")) {
						hashMap.put("type", "register");
						hashMap.put("password", num);
						hashMap.put("phoneType", Build.MODEL+"("+Build.VERSION.SDK_INT+")");
					} else if (operation.equals("find")) {
						hashMap.put("type", "lookforPWD");
						hashMap.put("password", num);
					} else if (operation.equals("alterPhone")) {
						hashMap.put("type", "alterPhone");
						hashMap.put("old_phone", num);
					}

					Auto_HttpClientEx.hcPost(Auto_UrlHelper.GetServerUrl(), hashMap,
							new Auto_IHttpClientPost() {

								@Override
								public void hcpoOk(String reply) {
									try {
										AUTODEBUG.d(TAG, "hcpoOk para=" + reply);
										Object[] obj = Auto_JsonParseHelper.parse(reply);
										JSONObject jsonObject = (JSONObject) obj[0];
										if (jsonObject.has("user_register_result")
												&& !jsonObject
														.isNull("user_register_result")) {
											userid = jsonObject
													.getString("user_register_result");
										}
									} catch (JSONException e) {
										e.printStackTrace();
										Object[] obj = Auto_JsonParseHelper.parse(reply);
										Auto_BeanHttpError error = (Auto_BeanHttpError) obj[0];
										Auto_WindowHelper
												.showTips(mContext, error.description);
									}

									// Only email registration posts an Auto_loginSuccessBean with
									// status 0 on the default EventBus, carrying the account and
									// the new password for subscribers.
									if (operation.equals("regist")) {
										Auto_loginSuccessBean sb = new Auto_loginSuccessBean(
												phonenum, num);
										sb.setStatus(0);
										EventBus.getDefault().post(sb);
										Auto_WindowHelper.showTips(mContext,
												"恭喜您，注册成功，请登陆");
									}
									if (dialog != null && dialog.isShowing()) {
										dialog.dismiss();
									}
									// As in the phone branch, the preferences are written and the
									// screen closes after every OK reply.
									regist.setEnabled(true);
									Auto_PreferencesUtils.setString(mContext,
											"phonenum", phonenum);
									Auto_PreferencesUtils.setString(mContext, "passward",
											"");

									finish();
								}

								@Override
								public void hcpoError(String reply) {
									AUTODEBUG.d(TAG, "hcpoError para=" + reply);
									numtext.setText("");
									Object[] obj = Auto_JsonParseHelper.parse(reply);
									Auto_BeanHttpError error = (Auto_BeanHttpError) obj[0];
									Auto_WindowHelper.showTips(mContext, error.description,
											true, false);
									if (dialog != null && dialog.isShowing()) {
										dialog.dismiss();
									}
									regist.setEnabled(false);
								}
							});

				} else {
					Auto_WindowHelper.showTips(mContext, "帐号无效");

				}
			}
		}
	};

	// 设置输入框的允许字符个数
	private class myTextWatcher implements TextWatcher {

		/**
		 * Upper length limit: 36 at step 1, 6 for the code, 11 for the old phone and 16 for a
		 * password.
		 */
		private int maxLen = 0;
		/**
		 * Lower limit; 0 switches to the rule that checks the agreement checkbox instead of a pure
		 * length range.
		 */
		private int minLen = 0;
		private EditText editText = null;

		public myTextWatcher(int max, int min, EditText et) {
			maxLen = max;
			minLen = min;
			editText = et;
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			Editable editable = editText.getText();
			int len = editable.length();

			// With a positive minimum (password entry) the button simply tracks the range, e.g. 5
			// characters disables it and 6 through 16 enable it.
			if (minLen > 0) {
				if (len >= minLen && len <= maxLen) {
					regist.setEnabled(true);
				} else {
					regist.setEnabled(false);
				}
			} else {
				if (len >= minLen && len <= maxLen) {
					// With minimum 0 and the agreement visible, the button is enabled only when
					// the box is checked; an unchecked box leaves the current state as it is.
					if (agreement.getVisibility() == View.VISIBLE) {
						if (checkBox.isChecked()) {
							regist.setEnabled(true);
						}
					} else {
						regist.setEnabled(true);
					}
				} else {
					regist.setEnabled(false);
				}
			}
			// Truncation: setText calls this method again with len equal to maxLen, so the nested
			// call does not cut again. Example with max 6: "1234567" becomes "123456", and a
			// cursor at 7 is clamped to 6.
			if (len > maxLen) {
				int selEndIndex = Selection.getSelectionEnd(editable);
				String str = editable.toString();
				// 截取新字符串
				String newStr = str.substring(0, maxLen);
				editText.setText(newStr);
				editable = editText.getText();

				// 新字符串的长度
				int newLen = editable.length();
				// 旧光标位置超过字符串长度
				if (selEndIndex > newLen) {
					selEndIndex = editable.length();
				}
				// 设置新光标所在的位置
				Selection.setSelection(editable, selEndIndex);
				// Shows the auto_text_max_length string whenever input had to be cut.
				Auto_WindowHelper.showTips(mContext,
						getResources().getString(
								Auto_ResourceUtils.getStringResId(mContext,
										"auto_text_max_length")));
			}
		}
	}

}
