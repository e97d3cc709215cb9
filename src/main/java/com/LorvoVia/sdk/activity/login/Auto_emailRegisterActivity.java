/*
 * Lets the user ask the server to send a password-recovery mail for an email address. The address
 * lives in email_str: the text watcher updates it on every edit, onPause saves it and onResume
 * restores it. The button sends it only if it passes the email check. sendCheckEmailToServer posts
 * it and shows the server's description or a default tip.
 */
package com.LorvoVia.sdk.activity.login;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.LorvoVia.sdk.activity.Auto_ActionbarBaseActivity;
import com.LorvoVia.sdk.bean.Auto_BeanHttpError;
import com.LorvoVia.sdk.callback.Auto_HttpPostSimpleCallback;
import com.LorvoVia.sdk.helper.Auto_CharHelper;
import com.LorvoVia.sdk.helper.Auto_UrlHelper;
import com.LorvoVia.sdk.helper.Auto_UserHelper;
import com.LorvoVia.sdk.helper.Auto_WindowHelper;
import com.LorvoVia.sdk.helper.http.Auto_HttpClientEx;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class Auto_emailRegisterActivity extends Auto_ActionbarBaseActivity {

    private TextView email_bind;
    private EditText email_edt;
    private Context mContext;
    /**
     * The current address starts empty, is then set from the "email" intent extra and is kept in
     * step with the input box.
     */
    private String email_str = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(Auto_ResourceUtils.getLayoutResId(mContext, "auto_email_register_activity"));

        email_bind = ((TextView) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_email_bind_btn")));
        email_edt = ((EditText) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_email_input_edt")));
        setTitlebarTitle("找回密码");

        email_bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks email_str rather than the box itself; the watcher keeps the two the same.
                if(Auto_CharHelper.isEmailVaild(email_str)){
                    //发送请求告诉服务器
                    sendCheckEmailToServer();
                }else{
                    Auto_WindowHelper.showTips(getApplicationContext(),"无效邮箱地址");
                }
            }
        });

        email_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
               email_str = s.toString();
                // Turns the button on once a valid address is typed while the button is off;
                // nothing here turns it off again.
                if(Auto_CharHelper.isEmailVaild(email_str) && !email_bind.isEnabled()){
                    email_bind.setEnabled(true);
                }
            }
        });

        // This is set after the watcher is attached, so setText runs afterTextChanged. With no
        // extra, email_str is null for a moment and then becomes the box's empty text.
        email_str = getIntent().getStringExtra("email");
        email_edt.setText(email_str);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected View inflateMenuView() {
        return null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onTitlebarBackIconClick(View view) {
        // finish is called before the base handler runs.
        finish();
        super.onTitlebarBackIconClick(view);
    }

    @Override
    protected void onPause() {
        // Only non-empty text is kept, so an emptied box leaves the older address in email_str,
        // and onResume puts that address back.
        String tmp_str = email_edt.getText().toString();
        if(!TextUtils.isEmpty(tmp_str)){
            this.email_str = tmp_str;
        }

        super.onPause();
    }

    @Override
    protected void onResume() {
        if(!TextUtils.isEmpty(email_str)){
            email_edt.setText(email_str);
        }
        super.onResume();
    }

    private void sendCheckEmailToServer(){
        HashMap<String, Object> requestParams = new HashMap<>();
        // Fixed request fields go to the server URL together with the address, game version and
        // channel id.
        requestParams.put("mid", 1036);
        requestParams.put("email", this.email_str);
        requestParams.put("version", 104);
        requestParams.put("game_version", Auto_UserHelper.getGame_version());
        requestParams.put("channelid", Auto_UserHelper.getChannel_id());
        // The response comes through an Auto_HttpPostSimpleCallback built with this context and
        // true; each override calls super before showing its own tip.
        Auto_HttpClientEx.SyncHcPost(Auto_UrlHelper.GetServerUrl(), requestParams,
                new Auto_HttpPostSimpleCallback(mContext, true) {
                    @Override
                    public void onFailure(Auto_BeanHttpError error) {
                        super.onFailure(error);
                        Auto_WindowHelper.showTips(mContext, error.description);
                    }

                    @Override
                    public void onSuccess(Object objects) {
                        super.onSuccess(objects);
                        JSONObject json = (JSONObject) objects;

                        String msg = "找回成功,注意查收邮件";
                        // The server's description is shown when present and not null; otherwise
                        // the default success text is shown.
                        if (json.has("description") && !json.isNull("description"))
                            msg = json.optString("description" , "找回成功,注意查收邮件");

                        Auto_WindowHelper.showTips(mContext, msg);

                    }
                });
    }
}
