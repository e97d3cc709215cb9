/*
 * Drives the login screen end to end under Robolectric against a local AccountServer. The game
 * activity opens the login screen, and fields are typed and buttons clicked through Robo helpers
 * found by resource name. A successful login reaches the game as a UnityPlayer message
 * "GameManager|OnLogin|" followed by the user's JSON. setUp starts a fresh server and clears the
 * captured Unity messages before the game activity is built, so each test sees only messages from
 * its own run. tearDown stops the server.
 */
package com.LorvoVia.sdk;

import static com.jallatro.test.Robo.click;
import static com.jallatro.test.Robo.type;
import static com.jallatro.test.Robo.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.TextView;

import com.LorvoVia.sdk.activity.login.Auto_LoginActivity;
import com.LorvoVia.sdk.activity.login.Auto_UserAgreementActivity;
import com.LorvoVia.sdk.db.dao.Auto_c_db_help_login;
import com.LorvoVia.sdk.helper.Auto_UserHelper;
import com.LorvoVia.sdk.helper.http.account.Auto_AccountHttphelper;
import com.LorvoVia.sdk.sdk_interface.LORVOVIA;
import com.LorvoVia.sdk.sdk_interface.LORVOVIA_CALLBACK;
import com.LorvoVia.sdk.service.Auto_DiscussionService;
import com.jallatro.c5ol.UnityPlayerNativeActivity;
import com.jallatro.host.AccountServer;
import com.jallatro.test.Robo;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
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

	@Test
	public void theGameReceivesTheUserItLoggedInWithAndTheLoginIsKept() throws Exception {
		// The account exists on the server before the login screen opens. The game must open that
		// screen with login_in_sdk set to false, and the helpers must report the game version and
		// channel id.
		Robo.register(server, "13812345678", "secret1");
		Auto_LoginActivity login = Robo.openLogin(game);
		assertFalse(login.getIntent().getBooleanExtra("login_in_sdk", true));
		assertEquals("1.0", Auto_UserHelper.getGame_version());
		assertEquals("1000", Auto_UserHelper.getChannel_id());
		type(login, "auto_id_login_num", "13812345678");
		type(login, "auto_id_login_pwd", "secret1");
		click(login, "auto_id_login_btn");
		// The wait ends at the first Unity message, and the assertions read the last one, which
		// must be the login message.
		Robo.until(() -> !UnityPlayer.messages.isEmpty());

		String message = UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
		assertTrue(message, message.startsWith("GameManager|OnLogin|{"));
		JSONObject user = new JSONObject(message.substring("GameManager|OnLogin|".length()));
		// The JSON after the prefix must carry the usercode the server holds for this phone and
		// the phone itself.
		assertEquals(server.account("13812345678").get("usercode"), user.getString("usercode"));
		assertEquals("13812345678", user.getString("phone"));
		// After a success the screen finishes and starts Auto_DiscussionService. It keeps the
		// login number in the local login table and sets the login type to "phone".
		// Auto_UserHelper's user id must equal the usercode.
		assertTrue(login.isFinishing());
		assertEquals(Auto_DiscussionService.class.getName(), shadowOf(login).getNextStartedService().getComponent().getClassName());
		assertEquals("13812345678", Auto_c_db_help_login.getLoginInfo(login).getLogin_num());
		assertEquals("phone", Auto_AccountHttphelper.getStr_login_type());
		assertEquals(user.getString("usercode"), Auto_UserHelper.getUser(login).getUserId());

		// A fresh login screen prefills the kept number, while the password field stays empty.
		Auto_LoginActivity again = Robolectric.buildActivity(Auto_LoginActivity.class).setup().get();
		assertEquals("13812345678", ((TextView) view(again, "auto_id_login_num")).getText().toString());
		assertEquals("the password is not kept", "", ((TextView) view(again, "auto_id_login_pwd")).getText().toString());
	}

	@Test
	public void aRefusedLoginClearsTheFieldsShowsTheReasonAndReachesNotTheGame() {
		Robo.register(server, "13812345678", "secret1");
		Auto_LoginActivity login = Robo.openLogin(game);
		final List<String> heard = new ArrayList<String>();
		// The callback overrides only the failure method, so "[fail]" below shows that exactly one
		// failure was reported.
		LORVOVIA.addCallback(login, new Callback() {
			public void onLoginLORVOVIAFail() {
				heard.add("fail");
			}
		});
		type(login, "auto_id_login_num", "13812345678");
		type(login, "auto_id_login_pwd", "wrong12");
		click(login, "auto_id_login_btn");
		// untilTip waits for the server's refusal tip. After a wrong password, both fields are
		// cleared.
		Robo.untilTip("密码错误");
		assertEquals("", ((TextView) view(login, "auto_id_login_num")).getText().toString());
		assertEquals("", ((TextView) view(login, "auto_id_login_pwd")).getText().toString());
		assertEquals("[fail]", heard.toString());

		// An unknown account gets a different tip. Neither refusal sends a Unity message or
		// finishes the login screen.
		type(login, "auto_id_login_num", "13900000000");
		type(login, "auto_id_login_pwd", "secret1");
		click(login, "auto_id_login_btn");
		Robo.untilTip("帐号不存在");
		assertTrue(UnityPlayer.messages.isEmpty());
		assertFalse(login.isFinishing());
	}

	@Test
	public void emptyOrInvalidFieldsGetTheScreensOwnTipsAndNoRequest() {
		// Each of the three cases is refused by a local toast before any request starts: an empty
		// account, an empty password, and an account that is neither a phone number nor an email.
		// The button staying enabled shows that no request began.
		Auto_LoginActivity login = Robo.openLogin(game);
		type(login, "auto_id_login_num", "");
		click(login, "auto_id_login_btn");
		assertEquals("帐号不能为空", ShadowToast.getTextOfLatestToast());
		type(login, "auto_id_login_num", "13812345678");
		type(login, "auto_id_login_pwd", "");
		click(login, "auto_id_login_btn");
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		type(login, "auto_id_login_num", "lilei");
		type(login, "auto_id_login_pwd", "secret1");
		click(login, "auto_id_login_btn");
		assertEquals("帐号无效", ShadowToast.getTextOfLatestToast());
		assertTrue("no request started", view(login, "auto_id_login_btn").isEnabled());
	}

	@Test
	public void aTouristGetsAGuestAccountForThisDevice() throws Exception {
		Auto_LoginActivity login = Robo.openLogin(game);
		// The tourist button logs in without typed fields. The game still receives a user JSON
		// that has a usercode.
		click(login, "auto_id_login_tourist");
		Robo.until(() -> !UnityPlayer.messages.isEmpty());
		String message = UnityPlayer.messages.get(0);
		assertTrue(message, new JSONObject(message.substring("GameManager|OnLogin|".length())).has("usercode"));
		assertTrue(login.isFinishing());
	}

	@Test
	public void theAgreementLinkShowsTheUserAgreement() {
		Auto_LoginActivity login = Robo.openLogin(game);
		click(login, "auto_id_login_check_box_discripcation");
		Auto_UserAgreementActivity agreement = Robo.next(login, Auto_UserAgreementActivity.class);
		assertEquals("用户协议", ((TextView) view(agreement, "auto_title_bar_title")).getText().toString());
		// The agreement text is found by position: the content root's first child, then that
		// child's second child, then its first child. A change to the agreement layout's order
		// breaks this lookup.
		ViewGroup screen = (ViewGroup) ((ViewGroup) agreement.findViewById(android.R.id.content)).getChildAt(0);
		TextView text = (TextView) ((ViewGroup) screen.getChildAt(1)).getChildAt(0);
		assertTrue(text.getText().toString().startsWith("用户协议\n\n使用本帐号服务"));
		// The title bar's back icon must finish the agreement screen.
		click(agreement, "auto_title_bar_back_icon");
		assertTrue(agreement.isFinishing());
	}

	/** A game callback that hears only what a test overrides. */
	static class Callback implements LORVOVIA_CALLBACK {
		public void onLoginLORVOVIASucceed(String userJson) {
		}

		public void onLoginLORVOVIAFail() {
		}

		public void onUpdateLORVOVIAUserInfo(String info) {
		}

		public void onUpdateLORVOVIAUserInfoFail() {
		}

		public void onOpenLORVOVIAWithNoLogin() {
		}

		public void onReceiveSysMessage(List msg) {
		}

		public void onRedBGReceive(String str) {
		}
	}
}
