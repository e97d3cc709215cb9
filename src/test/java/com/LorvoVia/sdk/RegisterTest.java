/*
 * Walks the registration, password recovery and email recovery screens against a local
 * AccountServer. Phone registration moves through three steps on one screen, and each step is
 * shown by the main button's label. The next helper clicks that button and waits for the label of
 * the following step. Verification codes are read back from the server with codeFor, and the main
 * looper is advanced with idleFor to run the resend countdown. setUp and tearDown give each test
 * its own server and an empty list of Unity messages.
 */
package com.LorvoVia.sdk;

import static com.jallatro.test.Robo.click;
import static com.jallatro.test.Robo.type;
import static com.jallatro.test.Robo.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.LorvoVia.sdk.activity.login.Auto_LoginActivity;
import com.LorvoVia.sdk.activity.login.Auto_ModifyPhoneActivity;
import com.LorvoVia.sdk.activity.login.Auto_RegistActivity;
import com.LorvoVia.sdk.activity.login.Auto_emailRegisterActivity;
import com.jallatro.c5ol.UnityPlayerNativeActivity;
import com.jallatro.host.AccountServer;
import com.jallatro.test.Robo;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
	private static final String PHONE = "13812345678";
	private AccountServer server;
	private UnityPlayerNativeActivity game;

	@Before
	public void setUp() throws Exception {
		Robo.forgetEarlierScreens();
		server = new AccountServer().start();
		UnityPlayer.messages.clear();
		game = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static String text(android.app.Activity activity, String id) {
		return ((TextView) view(activity, id)).getText().toString();
	}

	/**
	 * The wait is on the button's label rather than on a toast, because the label is what shows
	 * that the screen has moved to the step named by button.
	 */
	private void next(android.app.Activity screen, String button) {
		click(screen, "auto_id_regist_btn");
		Robo.until(() -> text(screen, "auto_id_regist_btn").equals(button));
	}

	@Test
	public void aNewAccountIsRegisteredInThreeStepsAndTheGameReceivesItsUser() {
		final List<String> keptPasswords = new ArrayList<String>();
		// The listener records every string written to the "lorvovia_sdk" preferences. The end of
		// the test can then check that the new password was never stored there.
		SharedPreferences.OnSharedPreferenceChangeListener watch = (preferences, key) -> keptPasswords.add(preferences.getString(key, ""));
		game.getSharedPreferences("lorvovia_sdk", Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(watch);
		Auto_LoginActivity login = Robo.openLogin(game);
		click(login, "auto_id_login_regist");
		Auto_RegistActivity regist = Robo.next(login, Auto_RegistActivity.class);
		// Idling runs work the new screen posted to the main thread before the test types into it.
		shadowOf(Looper.getMainLooper()).idle();

		type(regist, "auto_id_regist_num_edit", PHONE);
		// A valid phone number alone leaves the button disabled. Only ticking the agreement box
		// enables it.
		assertTrue(!view(regist, "auto_id_regist_btn").isEnabled());
		((CheckBox) view(regist, "auto_id_regist_check")).setChecked(true);
		assertTrue(view(regist, "auto_id_regist_btn").isEnabled());
		next(regist, "输入验证码");

		// One second after the code is sent, the resend button shows a countdown label. After 180
		// more seconds the button can be used again, and clicking it makes the server issue a new
		// code.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(text(regist, "auto_id_regist_send_btn").startsWith("重新获取(17"));
		String first = server.codeFor(PHONE);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(180));
		click(regist, "auto_id_regist_send_btn");
		Robo.until(() -> !first.equals(server.codeFor(PHONE)));

		// The replaced first code must be refused. The code is typed into the same edit field that
		// held the phone number, because each step reuses that field.
		type(regist, "auto_id_regist_num_edit", first);
		click(regist, "auto_id_regist_btn");
		Robo.untilTip("验证码错误");
		type(regist, "auto_id_regist_num_edit", server.codeFor(PHONE));
		next(regist, "设置密码");

		// The refused pairs and tips are matched index by index: too short, containing a space,
		// and two different entries. All three are rejected locally, so the server still has no
		// account for the phone afterwards.
		String[][] refused = {{"abc", "abc"}, {"abc 123", "abc 123"}, {"abc123", "abc124"}};
		String[] tips = {"密码最少6位", "密码不合法", "两次输入的密码不一致"};
		for (int i = 0; i < refused.length; i++) {
			type(regist, "auto_id_regist_num_edit", refused[i][0]);
			type(regist, "auto_id_regist_pwd_edit", refused[i][1]);
			click(regist, "auto_id_regist_btn");
			assertEquals(tips[i], ShadowToast.getTextOfLatestToast());
		}
		assertNull(server.account(PHONE));

		// A valid pair registers the account. The server stores this password, the game message
		// carries the phone, and the watched preferences never received the password.
		type(regist, "auto_id_regist_num_edit", "abc123");
		type(regist, "auto_id_regist_pwd_edit", "abc123");
		click(regist, "auto_id_regist_btn");
		Robo.until(() -> !UnityPlayer.messages.isEmpty());
		assertTrue(regist.isFinishing());
		assertEquals("abc123", server.account(PHONE).get("password"));
		assertTrue(UnityPlayer.messages.get(0).contains("\"phone\":\"" + PHONE + "\""));
		assertFalse("the password is not kept", keptPasswords.contains("abc123"));
	}

	@Test
	public void withEmailAccountsAloneTheRegistrationPageTakesAnEmailOnceTheAgreementIsTicked() {
		// Setting ACCOUNT_WITHPHONE to false in the app's meta-data before the screen is built
		// makes the same field accept an email. The button is then enabled once the agreement box
		// is ticked.
		shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).applicationInfo.metaData
				.putBoolean("ACCOUNT_WITHPHONE", false);
		Auto_RegistActivity regist = Robolectric.buildActivity(Auto_RegistActivity.class,
				new Intent().putExtra("operation", "regist")).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		type(regist, "auto_id_regist_num_edit", "lilei@example.com");
		((CheckBox) view(regist, "auto_id_regist_check")).setChecked(true);
		assertTrue(view(regist, "auto_id_regist_btn").isEnabled());
	}

	@Test
	public void aForgottenPasswordIsResetAndOnlyTheNewOneLogsIn() {
		// With a number typed, the find-password link starts Auto_ModifyPhoneActivity with
		// operation "find" and the number prefilled.
		Robo.register(server, PHONE, "oldpwd1");
		Auto_LoginActivity login = Robo.openLogin(game);
		type(login, "auto_id_login_num", PHONE);
		click(login, "auto_id_login_find_pwd");
		Intent intent = shadowOf(login).peekNextStartedActivity();
		assertEquals("find", intent.getStringExtra("operation"));
		Auto_ModifyPhoneActivity find = Robo.next(login, Auto_ModifyPhoneActivity.class);
		assertEquals(PHONE, text(find, "auto_id_regist_num_edit"));

		next(find, "输入验证码");
		String first = server.codeFor(PHONE);
		// The code is renewed as in registration before the new password is set. The success tip
		// comes with the screen finishing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(180));
		click(find, "auto_id_regist_send_btn");
		Robo.until(() -> !first.equals(server.codeFor(PHONE)));
		type(find, "auto_id_regist_num_edit", server.codeFor(PHONE));
		next(find, "设置密码");
		type(find, "auto_id_regist_num_edit", "newpwd1");
		type(find, "auto_id_regist_pwd_edit", "newpwd1");
		click(find, "auto_id_regist_btn");
		Robo.untilTip("密码设置成功，请登陆");
		assertTrue(find.isFinishing());

		// A fresh login screen refuses the old password, and only the new one reaches the game.
		Auto_LoginActivity again = Robolectric.buildActivity(Auto_LoginActivity.class).setup().get();
		type(again, "auto_id_login_num", PHONE);
		type(again, "auto_id_login_pwd", "oldpwd1");
		click(again, "auto_id_login_btn");
		Robo.untilTip("密码错误");
		type(again, "auto_id_login_num", PHONE);
		type(again, "auto_id_login_pwd", "newpwd1");
		click(again, "auto_id_login_btn");
		Robo.until(() -> !UnityPlayer.messages.isEmpty());
	}

	@Test
	public void emailRecoveryAsksTheServerForAResetMailOnlyForAValidEmail() {
		// The recovery screen takes its address from the "email" extra. An invalid address gets a
		// local toast and shows no dialog. A valid one shows a wait dialog until the server
		// confirms the reset mail.
		Robo.register(server, "lilei@example.com", "secret1");
		Intent intent = new Intent(game, Auto_emailRegisterActivity.class).putExtra("email", "lilei@example.com");
		Auto_emailRegisterActivity screen = Robolectric.buildActivity(Auto_emailRegisterActivity.class, intent).setup().get();
		assertEquals("找回密码", text(screen, "auto_title_bar_title"));

		type(screen, "auto_email_input_edt", "lilei@example");
		click(screen, "auto_email_bind_btn");
		assertEquals("无效邮箱地址", ShadowToast.getTextOfLatestToast());
		assertNull("no request, no wait indicator", ShadowDialog.getLatestDialog());

		type(screen, "auto_email_input_edt", "lilei@example.com");
		click(screen, "auto_email_bind_btn");
		assertNotNull(ShadowDialog.getLatestDialog());
		Robo.untilTip("重置密码的邮件已发送至lilei@example.com");
	}
}
