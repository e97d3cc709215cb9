/*
 * Shows the SDK's account login screen and reports the outcome to the LORVOVIA_INTERFACE
 * singleton. onCreate reads which account kinds are enabled into a bit mask, wires the views and
 * registers with EventBus. The login button, the EventBus login event and the guest link each end
 * in a login request. Password login goes through loginSDKWithAccount, which validates the input,
 * shows a spinner, and on the callback either stores the account and finishes or clears the
 * fields. The last account used is kept in preferences under "phonenum" and refilled by onResume.
 */
package com.LorvoVia.sdk.activity.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.LorvoVia.sdk.bean.Auto_BeanHttpError;
import com.LorvoVia.sdk.bean.login.Auto_loginSuccessBean;
import com.LorvoVia.sdk.bean.userinfo.Auto_BeanUserInfoOneItem;
import com.LorvoVia.sdk.callback.Auto_IAsyncCallback;
import com.LorvoVia.sdk.dialog.Auto_c_my_dialog;
import com.LorvoVia.sdk.helper.Auto_CharHelper;
import com.LorvoVia.sdk.helper.Auto_PhoneHelper;
import com.LorvoVia.sdk.helper.Auto_UserHelper;
import com.LorvoVia.sdk.helper.Auto_WindowHelper;
import com.LorvoVia.sdk.helper.http.account.Auto_AccountHttphelper;
import com.LorvoVia.sdk.sdk_interface.AUTOTHINKLOGIN_CB;
import com.LorvoVia.sdk.sdk_interface.LORVOVIA_INTERFACE;
import com.LorvoVia.sdk.service.Auto_DiscussionService;
import com.LorvoVia.sdk.utils.Auto_PreferencesUtils;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;
import com.LorvoVia.sdk.utils.Auto_StringUtil;

import de.greenrobot.event.EventBus;

public class Auto_LoginActivity extends FragmentActivity {
    private static final String TAG = Auto_LoginActivity.class.getSimpleName();

    /**
     * Read from the "login_in_sdk" intent extra in onCreate; it stays false when the activity is
     * started without that extra.
     */
    private boolean login_in_sdk = false;
    private EditText phonenum, passward;
    private Button login;
    private TextView find, regist, tourist, agreement;
    private String gameid;
    private Context mContext;

    /**
     * 区分手机注册还是邮箱注册 login_method
     * 0x1 : 邮箱  0x2 :  手机  0x3  即手机邮箱都支持
     */
    private int login_method = 0x0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the window opens, even though a field is given focus
        // below.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mContext = this;
        if (getIntent() != null) {
            this.login_in_sdk = getIntent().getBooleanExtra("login_in_sdk", false);
        }
        setContentView(Auto_ResourceUtils.getLayoutResId(mContext, "auto_login_activity"));
        // Builds login_method from two feature switches: email sets bit 0x1 and phone sets 0x2, so
        // both give 0x3 and neither leaves 0.
        if(Auto_PhoneHelper.isEnabled(mContext,"ACCOUNT_WITHEMAIL")){
            login_method |= 0x1;
        }
        if(Auto_PhoneHelper.isEnabled(mContext,"ACCOUNT_WITHPHONE")){
            login_method |= 0x2;
        }
        // The game id is read once here, sent with every login request and passed to the register
        // and find-password screens.
        gameid = Auto_UserHelper.getGameId(mContext);

        phonenum = ((EditText) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_login_num")));
        passward = ((EditText) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_login_pwd")));
        tourist = ((TextView) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_login_tourist")));
        // Guest login sends the request with the guest flag true and the shared
        // LORVOVIA_INTERFACE.loginBean, without reading the input fields.
        tourist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //游客登录
                Auto_AccountHttphelper.loginLORVOVIA(mContext, gameid, true, LORVOVIA_INTERFACE.loginBean, new AUTOTHINKLOGIN_CB() {
                    @Override
                    public void onLoginSucceed(String jonstr) {
                        // On success the JSON string is handed on as-is and the screen closes; on
                        // failure only the fail callback runs, so the screen stays open for
                        // another try.
                        LORVOVIA_INTERFACE.getInstance().onLoginLORVOVIASucceed(jonstr);
                        finish();
                    }

                    @Override
                    public void onLoginFailed() {
                        LORVOVIA_INTERFACE.getInstance().onLoginLORVOVIAFail();
                    }
                });
            }
        });
        // The agreement text is drawn underlined like a link and opens the user agreement screen.
        agreement = (TextView) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_login_check_box_discripcation"));
        agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        agreement.getPaint().setAntiAlias(true);
        agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, Auto_UserAgreementActivity.class);
                mContext.startActivity(intent);
            }
        });
        phonenum.setFocusableInTouchMode(true);
        phonenum.setFocusable(true);
        phonenum.requestFocus();
        passward.setFocusableInTouchMode(true);
        passward.setFocusable(true);
        // Both fields request focus in turn, so the password field ends up focused; the account
        // field is still focusable, so its focus-loss check below can run.
        passward.requestFocus();

        // The hint follows the mask: 0x3 asks for a phone or email, 0x1 alone for an email, and
        // 0x2 alone for a phone. With 0 no hint is set, while login still accepts either form.
        if((login_method & 0x3 )== 0x3){
            phonenum.setHint("请输入手机号/邮箱");
        }else if((login_method & 0x1) > 0){
            phonenum.setHint("请输入邮箱");
        }else if((login_method & 0x2) > 0){
            phonenum.setHint("请输入手机号");
        }

        phonenum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The check runs only when the account field loses focus and is not empty. A value
                // that is neither a mobile number nor an email shows the invalid-account tip, but
                // nothing is blocked.
                if (!hasFocus) {
                    String num = phonenum.getText().toString().trim();
                    if(num != null && num.length() > 0 && !Auto_StringUtil.isMobileNO(num) && !Auto_CharHelper.isEmailVaild(num)){
                        Auto_WindowHelper.showTips(mContext, "帐号无效");
                    }
                }
            }
        });
        find = ((TextView) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_login_find_pwd")));
        regist = ((TextView) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_login_regist")));
        login = ((Button) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_login_btn")));

        regist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registration gets operation "regist" and the game id as extras;
                // Auto_RegistActivity hands these extras to its phone registration fragment.
                Intent intent = new Intent(mContext, Auto_RegistActivity.class);
                intent.putExtra("operation", "regist");
                intent.putExtra("gameid", gameid);
                mContext.startActivity(intent);
            }
        });
        find.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = phonenum.getText().toString().trim();
                // Find-password passes whatever is typed as phone_num and always marks the account
                // kind as "phone", even for an email; FLAG_ACTIVITY_NEW_TASK is set on the intent.
                Intent intent = new Intent(mContext, Auto_ModifyPhoneActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("operation", "find");
                intent.putExtra("phone_num", account);
                intent.putExtra("account", "phone");
                intent.putExtra("gameid", gameid);
                mContext.startActivity(intent);
            }
        });

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed input goes to loginSDKWithAccount, which does all the validation.
                String num = phonenum.getText().toString().trim();
                String pwd = passward.getText().toString().trim();
                loginSDKWithAccount(num, pwd);
            }
        });
        // Registering lets onEventMainThread receive Auto_loginSuccessBean events; it is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        // 登录时如果用户名有缓存则自动获取填入; the password is not kept, so its field stays blank
        String num = Auto_PreferencesUtils.getStringValue(mContext, "phonenum", "");
        phonenum.setText(num);

        // Reads the stored "passward" value; a successful login writes an empty string there, so
        // the field is blank after one.
        String pawd = Auto_PreferencesUtils.getStringValue(mContext, "passward", "");
        passward.setText(pawd);

        super.onResume();
    }

    /**
     * Opens the email password-recovery screen with the account as the "email" extra, which that
     * screen reads into its input box.
     */
    private void forgetPasswordWithEmail(String account){
        Intent intent = new Intent(this,Auto_emailRegisterActivity.class);
        intent.putExtra("email",account);
        Auto_WindowHelper.enterNextActivity(this,intent);
    }

    /**
     * EventBus calls this on the main thread when another screen posts credentials. It fills both
     * fields and logs in with them at once, turning the button off first. loginSDKWithAccount
     * turns the button back on only after a request has been sent and answered.
     */
    public void onEventMainThread(Auto_loginSuccessBean bean) {
        login.setEnabled(false);
        phonenum.setText(bean.getmAccount());
        passward.setText(bean.getmPassword());
        loginSDKWithAccount(bean.getmAccount(), bean.getmPassword());
    }

    @Override
    protected void onDestroy() {
        // Unregisters before destruction so EventBus keeps no reference to this finished activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Checks run in order: empty account, then empty password, then account format; each failure
     * shows one tip and sends no request. A valid account is tagged "phone" when it matches a
     * mobile number and "email" otherwise, so a value that passes only the email check goes as
     * "email".
     */
    private void loginSDKWithAccount(String num ,String pwd){

        // The device id is sent with the request as mac.
        String mac = Auto_PhoneHelper.getDeviceId(mContext);
        if (num != null && num.length() != 0) {
            if (pwd != null && pwd.length() != 0) {
                if(!Auto_StringUtil.isMobileNO(num) && !Auto_CharHelper.isEmailVaild(num)){
                    Auto_WindowHelper.showTips(mContext, "帐号无效");
                }else {
                    final Auto_c_my_dialog dialog = Auto_c_my_dialog.getWeakSpinnerDialog(mContext);
                    dialog.show();
                    // The button stays off while the request is pending, so a second tap cannot
                    // start a second login.
                    login.setEnabled(false);
                    final String account_tag;
                    if (Auto_StringUtil.isMobileNO(num)) {
                        account_tag = "phone";
                    } else {
                        account_tag = "email";
                    }
                    // 登录成功后将用户名保存到本地; a password kept before is blanked
                    Auto_AccountHttphelper.loginByPhoneNumber(mContext, gameid, mac , num, pwd, account_tag, LORVOVIA_INTERFACE.loginBean,new Auto_IAsyncCallback() {
                        @Override
                        public void onSuccess(Object[] params) {
                            // On success an Auto_DiscussionService is started, and params[0] is
                            // taken as the user info, turned into JSON for the success callback.
                            Intent intent = new Intent(mContext, Auto_DiscussionService.class);
                            mContext.startService(intent);
                            Auto_BeanUserInfoOneItem useritem = (Auto_BeanUserInfoOneItem) params[0];
                            LORVOVIA_INTERFACE.getInstance().onLoginLORVOVIASucceed(useritem.userOneBeanToJsonStr());

                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            login.setEnabled(true);
                            // Only the account is remembered for the next onResume; the stored
                            // password is overwritten with an empty string.
                            Auto_PreferencesUtils.setString(mContext, "phonenum", num);
                            Auto_PreferencesUtils.setString(mContext, "passward", "");
                            finish();
                        }

                        @Override
                        public void onFailure(Object[] params) {
                            // Failure clears both fields, reports the fail callback and shows the
                            // description from the Auto_BeanHttpError in params[0]; the screen
                            // stays open.
                            phonenum.setText("");
                            passward.setText("");
                            login.setEnabled(true);
                            LORVOVIA_INTERFACE.getInstance().onLoginLORVOVIAFail();
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            Auto_BeanHttpError err = (Auto_BeanHttpError) params[0];
                            Auto_WindowHelper.showTips(mContext, err.description);
                        }
                    });
                }
            }else{
                Auto_WindowHelper.showTips(mContext, "密码不能为空");
            }
        }else{
            Auto_WindowHelper.showTips(mContext, "帐号不能为空");
        }
    }
}
