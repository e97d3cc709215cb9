/*
 * Covers the user settings screen and the picture picker it opens, against a local AccountServer.
 * Before each test the user is registered and logged in through Auto_AccountHttphelper, and
 * FakeMediaStore is emptied and installed as the media provider. The settings activity is then
 * built through a controller kept for pause and resume, and the test object registers on the
 * default EventBus. EventBus hands Auto_QuitEvent and c_bean_event_select_pic to the onEvent
 * methods, which collect them in posted. Picture tests create image files with Robo.picture, show
 * them in the picker, and pass its crop request through Auto_CutOutPhotoActivity by hand.
 */
package com.LorvoVia.sdk;

import static com.jallatro.test.Robo.click;
import static com.jallatro.test.Robo.type;
import static com.jallatro.test.Robo.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.LorvoVia.sdk.activity.Auto_UserEditActivity;
import com.LorvoVia.sdk.activity.Auto_UserSettingsActivity;
import com.LorvoVia.sdk.activity.discussion.Auto_SendMainTopicActivity;
import com.LorvoVia.sdk.activity.login.Auto_LoginActivity;
import com.LorvoVia.sdk.activity.login.Auto_ModifyPhoneActivity;
import com.LorvoVia.sdk.activity.login.Auto_ModifyPwdActivity;
import com.LorvoVia.sdk.callback.Auto_IAsyncCallback;
import com.LorvoVia.sdk.callback.Auto_QuitEvent;
import com.LorvoVia.sdk.db.dao.Auto_c_db_help_login;
import com.LorvoVia.sdk.db.dao.Auto_c_db_help_user_info;
import com.LorvoVia.sdk.helper.Auto_UrlHelper;
import com.LorvoVia.sdk.helper.Auto_UserHelper;
import com.LorvoVia.sdk.helper.http.account.Auto_AccountHttphelper;
import com.LorvoVia.sdk.photo.c_bean_event_select_pic;
import com.LorvoVia.sdk.photo.UI.Auto_CutOutPhotoActivity;
import com.LorvoVia.sdk.photo.UI.Auto_MainTopicSelectImageActivity;
import com.LorvoVia.sdk.sdk_interface.LORVOVIA_INTERFACE;
import com.jallatro.host.AccountServer;
import com.jallatro.test.FakeMediaStore;
import com.jallatro.test.Robo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sun.net.httpserver.HttpServer;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private static final String PHONE = "13812345678";
	private AccountServer server;
	/**
	 * The controller is kept so that tests can call pause().resume() and make the settings screen
	 * show data changed by other screens.
	 */
	private ActivityController<Auto_UserSettingsActivity> controller;
	private Auto_UserSettingsActivity settings;
	private final List<Object> posted = new ArrayList<Object>();

	@Before
	public void logInAndOpenTheSettings() throws Exception {
		Robo.forgetEarlierScreens();
		server = new AccountServer().start();
		Robo.register(server, PHONE, "secret1");
		// The login must succeed before the settings screen is built, because that screen displays
		// this user's data, as the first test checks.
		assertEquals("ok", login(PHONE, "secret1"));
		FakeMediaStore.pictures.clear();
		// The provider is registered under MediaStore.AUTHORITY, so the picker's media queries
		// read FakeMediaStore.pictures. That list is cleared first, so pictures added by an
		// earlier test do not appear.
		Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
		controller = Robolectric.buildActivity(Auto_UserSettingsActivity.class).setup();
		settings = controller.get();
		// Registration comes after the settings screen is built. tearDown unregisters before
		// stopping the server, so a later test's bus never delivers to this instance.
		EventBus.getDefault().register(this);
	}

	@After
	public void tearDown() {
		EventBus.getDefault().unregister(this);
		server.stop();
	}

	/**
	 * EventBus finds these handlers by the onEvent name and the parameter type. Each handler only
	 * records its event for the assertions.
	 */
	public void onEvent(Auto_QuitEvent event) {
		posted.add(event);
	}

	public void onEvent(c_bean_event_select_pic event) {
		posted.add(event);
	}

	/**
	 * The callback sets result[0] to "ok" on success, or to the first failure parameter, which
	 * callers cast to Auto_BeanHttpError. The wait ends as soon as either has happened.
	 */
	private static Object login(String account, String password) {
		final Object[] result = new Object[1];
		Auto_AccountHttphelper.loginByPhoneNumber(RuntimeEnvironment.getApplication(), "c5ol", "", account, password,
				"phone", LORVOVIA_INTERFACE.loginBean, new Auto_IAsyncCallback() {
					public void onSuccess(Object... params) {
						result[0] = "ok";
					}

					public void onFailure(Object... params) {
						result[0] = params[0];
					}
				});
		Robo.until(() -> result[0] != null);
		return result[0];
	}

	private static String text(Activity activity, String id) {
		return ((TextView) view(activity, id)).getText().toString();
	}

	@Test
	public void showsTheUsersProfileAndThePhoneRowForAPhoneLogin() {
		assertEquals("设置", text(settings, "auto_title_bar_title"));
		assertEquals(PHONE, text(settings, "auto_id_settings_name_edit"));
		assertEquals(PHONE, text(settings, "auto_id_settings_phone_edit"));
		// For a phone login the phone row is shown and the bound-email layout is hidden.
		assertEquals(View.VISIBLE, view(settings, "auto_id_settings_phone").getVisibility());
		assertEquals(View.GONE, view(settings, "auto_userinfo_binded_email_layout").getVisibility());
		ImageView avatar = (ImageView) view(settings, "auto_id_settings_img_edit");
		// The avatar loads asynchronously. The memory cache key must start with the default head
		// image's address followed by '_'.
		Robo.until(() -> avatar.getDrawable() != null);
		assertTrue(ImageLoader.getInstance().getMemoryCache().keys().stream()
				.anyMatch(key -> key.startsWith("http://127.0.0.1:18090/head/head_default.png_")));
	}

	@Test
	public void aNewNameAndSignatureReachTheServerAndShowOnReturn() {
		// Each row holds the settings row to click, the expected modifytype extra, the new text,
		// and the field that shows that text on the settings screen.
		String[][] edits = {{"auto_id_settings_name", "name", "Tom & Jerry", "auto_id_settings_name_edit"},
				{"auto_id_settings_sign", "sign", "hello", "auto_id_settings_sign_edit"}};
		for (String[] edit : edits) {
			click(settings, edit[0]);
			Auto_UserEditActivity editor = Robo.next(settings, Auto_UserEditActivity.class);
			assertEquals(edit[1], editor.getIntent().getStringExtra("modifytype"));
			type(editor, "auto_id_user_edit_text", edit[2]);
			click(editor, "auto_id_user_edit_ok");
			Robo.until(editor::isFinishing);
			assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
			// Pausing and resuming makes the settings screen show the saved value before the field
			// is read.
			controller.pause().resume();
			assertEquals(edit[2], text(settings, edit[3]));
		}
		assertEquals("Tom & Jerry", server.account(PHONE).get("nickname"));
	}

	@Test
	public void thePasswordChangesWithTheOldOneCheckedAndOnlyTheNewOneLogsIn() {
		click(settings, "auto_id_settings_pwd");
		Auto_ModifyPwdActivity modify = Robo.next(settings, Auto_ModifyPwdActivity.class);
		type(modify, "auto_id_modify_pwd_old", "secret1");
		type(modify, "auto_id_modify_pwd_new", "newpwd1");
		type(modify, "auto_id_modify_pwd_again", "newpwd2");
		click(modify, "auto_id_modify_pwd_btn");
		// Differing new passwords are refused locally. A wrong old password is refused by the
		// server. The last click reuses the new-password fields still typed from the previous
		// attempt.
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		type(modify, "auto_id_modify_pwd_old", "wrong11");
		type(modify, "auto_id_modify_pwd_new", "newpwd1");
		type(modify, "auto_id_modify_pwd_again", "newpwd1");
		click(modify, "auto_id_modify_pwd_btn");
		Robo.untilTip("原密码错误");
		type(modify, "auto_id_modify_pwd_old", "secret1");
		click(modify, "auto_id_modify_pwd_btn");
		Robo.untilTip("密码修改成功");
		assertTrue(modify.isFinishing());
		// After the change, the old password fails with the server's refusal description and the
		// new one logs in.
		assertEquals("密码错误", ((com.LorvoVia.sdk.bean.Auto_BeanHttpError) login(PHONE, "secret1")).description);
		assertEquals("ok", login(PHONE, "newpwd1"));
	}

	@Test
	public void thePhoneNumberMovesWithTheNewNumbersCodeAndTheOldNumber() {
		click(settings, "auto_id_settings_phone");
		// The change takes three steps: the new number, its code from the server, then the old
		// number as confirmation. Afterwards the server's account moves to the new number, the
		// local login table holds it, and the settings screen shows it after resuming.
		Auto_ModifyPhoneActivity alter = Robo.next(settings, Auto_ModifyPhoneActivity.class);
		assertEquals("更改手机号", text(alter, "auto_title_bar_title"));
		type(alter, "auto_id_regist_num_edit", "13900001111");
		click(alter, "auto_id_regist_btn");
		Robo.until(() -> text(alter, "auto_id_regist_btn").equals("输入验证码"));
		type(alter, "auto_id_regist_num_edit", server.codeFor("13900001111"));
		click(alter, "auto_id_regist_btn");
		Robo.until(() -> text(alter, "auto_id_regist_btn").equals("确定"));
		type(alter, "auto_id_regist_num_edit", PHONE);
		click(alter, "auto_id_regist_btn");
		Robo.untilTip("手机号更改成功");

		assertNull(server.account(PHONE));
		assertEquals("13900001111", server.account("13900001111").get("phone"));
		assertEquals("13900001111", Auto_c_db_help_login.getLoginInfo(settings).getLogin_num());
		controller.pause().resume();
		assertEquals("13900001111", text(settings, "auto_id_settings_phone_edit"));
	}

	@Test
	public void quitAsksFirstThenForgetsTheLoginAndOpensTheLoginScreen() {
		// The negative button closes the dialog and keeps the login, with no event posted. The
		// positive button clears the kept login number, starts the login screen, posts a quit
		// event and finishes the settings screen. Idling lets the dialog's posted work run before
		// each check.
		click(settings, "auto_id_settings_quit_btn");
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertEquals(PHONE, Auto_c_db_help_login.getLoginInfo(settings).getLogin_num());
		assertTrue(posted.isEmpty());

		click(settings, "auto_id_settings_quit_btn");
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(Auto_c_db_help_login.getLoginInfo(settings).getLogin_num());
		assertEquals(Auto_LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		assertEquals("quit", ((Auto_QuitEvent) posted.get(0)).message);
		assertTrue(settings.isFinishing());
	}

	private Auto_MainTopicSelectImageActivity openPicker() {
		click(settings, "auto_id_settings_img");
		return Robo.next(settings, Auto_MainTopicSelectImageActivity.class);
	}

	/**
	 * The tile's view is built straight from the adapter. Position 0 is the camera tile, and
	 * pictures start at position 1, as the counts and the camera test show.
	 */
	private static View tile(Auto_MainTopicSelectImageActivity picker, int position) {
		GridView grid = (GridView) view(picker, "auto_id_select_img_grid_image");
		return grid.getAdapter().getView(position, null, grid);
	}

	/** Crops the picture the picker hands over, and returns the cropped file to the picker. */
	private void crop(Auto_MainTopicSelectImageActivity picker, String picture) {
		// The picker must ask for a result with request code 0x3fc and pass the picture's path.
		// The crop screen is built from that same intent and its image view is drawn before
		// confirming. The result must name a file that exists, and it is handed back to the picker
		// as RESULT_OK.
		ShadowActivity.IntentForResult request = shadowOf(picker).getNextStartedActivityForResult();
		assertEquals(0x3fc, request.requestCode);
		assertEquals(picture, request.intent.getStringExtra("crop_start_image_path"));
		Auto_CutOutPhotoActivity cutOut = Robolectric.buildActivity(Auto_CutOutPhotoActivity.class, request.intent).setup().get();
		view(cutOut, "auto_id_cutout_photo_cropImg").draw(new android.graphics.Canvas());
		click(cutOut, "auto_id_cutout_photo_crop_ok_layout");
		Robo.until(cutOut::isFinishing);
		Intent result = shadowOf(cutOut).getResultIntent();
		assertTrue(new File(result.getStringExtra("crop_finish_image_path")).isFile());
		shadowOf(picker).receiveResult(request.intent, Activity.RESULT_OK, result);
	}

	@Test
	public void aPickedPictureIsCroppedUploadedAndBecomesTheAvatar() {
		// With one picture, the grid shows two tiles: the camera tile plus the picture. A
		// single-mode click goes straight to cropping. After the upload, the server's avatar lies
		// under the head path, and the local user table holds the same address.
		String picture = Robo.picture(new File(settings.getCacheDir(), "DCIM/a.png"), 400, 300);
		FakeMediaStore.pictures.add(picture);
		Auto_MainTopicSelectImageActivity picker = openPicker();
		assertEquals(2, ((GridView) view(picker, "auto_id_select_img_grid_image")).getAdapter().getCount());
		tile(picker, 1).performClick();
		crop(picker, picture);
		Robo.untilTip("修改成功");
		assertTrue(picker.isFinishing());
		String avatar = server.account(PHONE).get("avatarImg");
		assertTrue(avatar, avatar.startsWith("http://127.0.0.1:18090/head/"));
		assertEquals(avatar, Auto_c_db_help_user_info.user_get_info(settings, Auto_UserHelper.getUserid(settings))
				.getPicforuseravatar());
	}

	@Test
	public void anUploadReplyWithoutTheStoredAddressIsAFailedChange() throws Exception {
		String picture = Robo.picture(new File(settings.getCacheDir(), "DCIM/a.png"), 400, 300);
		FakeMediaStore.pictures.add(picture);
		Auto_MainTopicSelectImageActivity picker = openPicker();
		tile(picker, 1).performClick();
		// A bare server takes the AccountServer's host and port and answers only code 0 with no
		// address. A reply without an address must end in the failure tip. The declared length of
		// 10 matches the 10-byte body.
		server.stop();
		URI address = URI.create(Auto_UrlHelper.GetServerUrl());
		HttpServer bare = HttpServer.create(new InetSocketAddress(address.getHost(), address.getPort()), 0);
		bare.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, 10);
			exchange.getResponseBody().write("{\"code\":0}".getBytes(StandardCharsets.UTF_8));
			exchange.close();
		});
		bare.start();
		try {
			crop(picker, picture);
			Robo.untilTip("修改失败");
		} finally {
			bare.stop(0);
			// The AccountServer is restarted even if the assertion fails, so tearDown stops a
			// running server.
			server = new AccountServer().start();
		}
	}

	@Test
	public void theCameraTileTakesAPhotoThatIsCroppedTheSameWay() {
		Auto_MainTopicSelectImageActivity picker = openPicker();
		// The camera tile fires ACTION_IMAGE_CAPTURE. The test writes the photo to
		// takePhotoSavePath itself and returns RESULT_OK with no data. The picker must then list
		// the photo and crop it like a picked picture.
		tile(picker, 0).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(picker).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Robo.picture(new File(picker.takePhotoSavePath), 300, 300);
		shadowOf(picker).receiveResult(camera.intent, Activity.RESULT_OK, null);
		assertEquals(2, ((GridView) view(picker, "auto_id_select_img_grid_image")).getAdapter().getCount());
		crop(picker, picker.takePhotoSavePath);
		Robo.untilTip("修改成功");
	}

	@Test
	public void inMultiModeTilesToggleTheSelectionAndOkHandsItBack() {
		String picture = Robo.picture(new File(settings.getCacheDir(), "DCIM/a.png"), 400, 300);
		FakeMediaStore.pictures.add(picture);
		// pic_select_path is static, so it is cleared so that the selection starts empty.
		Auto_SendMainTopicActivity.pic_select_path.clear();
		Auto_MainTopicSelectImageActivity picker = Robolectric.buildActivity(Auto_MainTopicSelectImageActivity.class,
				new Intent().putExtra("is_single", false)).setup().get();
		View ok = view(picker, "auto_right_button_ok");
		assertFalse(ok.isEnabled());
		// The first click enables OK, the second deselects and disables it, and the third selects
		// again. OK then posts the selection with its tag and the picture's path, and finishes the
		// picker.
		tile(picker, 1).performClick();
		assertTrue(ok.isEnabled());
		tile(picker, 1).performClick();
		assertFalse(ok.isEnabled());
		tile(picker, 1).performClick();
		ok.performClick();
		c_bean_event_select_pic selection = (c_bean_event_select_pic) posted.get(0);
		assertEquals("topicPulishInput", selection.tag);
		assertEquals(picture, selection.list.get(0));
		assertTrue(picker.isFinishing());
	}

	@Test
	public void theFolderListFromTheTitleOpensTheFolderEachRowShows() {
		FakeMediaStore.pictures.add(Robo.picture(new File(settings.getCacheDir(), "Camera/a.png"), 40, 30));
		ActivityController<Auto_MainTopicSelectImageActivity> pickerController = Robolectric.buildActivity(
				Auto_MainTopicSelectImageActivity.class, new Intent().putExtra("is_single", true)).setup();
		Auto_MainTopicSelectImageActivity picker = pickerController.get();
		click(picker, "auto_title_bar_title");
		// The second picture is added at index 0 after the title is clicked, and pause/resume
		// reloads the lists. Row 1 must show that picture's folder, and choosing it sets the title
		// and fills the grid with two tiles.
		FakeMediaStore.pictures.add(0, Robo.picture(new File(settings.getCacheDir(), "Screenshots/b.png"), 40, 30));
		pickerController.pause().resume();

		ListView folders = (ListView) view(picker, "auto_id_photo_gallery_list_listview_gallery");
		View row = folders.getAdapter().getView(1, null, folders);
		assertEquals("Screenshots", ((TextView) row).getText().toString());
		folders.performItemClick(row, 1, 1);
		assertEquals("Screenshots", text(picker, "auto_title_bar_title"));
		assertEquals(2, ((GridView) view(picker, "auto_id_select_img_grid_image")).getAdapter().getCount());
	}
}
