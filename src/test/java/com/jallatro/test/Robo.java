package com.jallatro.test;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.LorvoVia.sdk.activity.login.Auto_LoginActivity;
import com.LorvoVia.sdk.callback.Auto_IHttpClientPost;
import com.LorvoVia.sdk.helper.Auto_UrlHelper;
import com.LorvoVia.sdk.helper.http.Auto_HttpClientEx;
import com.jallatro.c5ol.UnityPlayerNativeActivity;
import com.jallatro.host.AccountServer;

import de.greenrobot.event.EventBus;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

/** Helpers for driving the app as a person would, with the account server answering on loopback. */
public final class Robo {
	/**
	 * Forgets the screens of earlier tests: the process-wide EventBus and local broadcasts of the SDK
	 * would otherwise still reach the activities those tests left open.
	 */
	public static void forgetEarlierScreens() {
		// Clearing these static fields makes the next getDefault and getInstance calls build new
		// instances that know no earlier receivers.
		try {
			Field bus = EventBus.class.getDeclaredField("defaultInstance");
			bus.setAccessible(true);
			bus.set(null, null);
			Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
			broadcasts.setAccessible(true);
			broadcasts.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the main thread until the condition holds, as replies from the worker threads arrive. */
	public static void until(BooleanSupplier condition) {
		// Fails after ten seconds instead of hanging the test run.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// Runs what the workers have posted, then sleeps 5 ms so they can post more.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits until this toast text is the latest one shown. */
	public static void untilTip(String tip) {
		until(() -> tip.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Starts the activity that the given one started last. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// A missing intent fails with "null" in the message rather than with a
		// NullPointerException.
		if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
			throw new AssertionError("expected " + type.getSimpleName() + " but got " + intent);
		}
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		return controller.get();
	}

	/** Registers a phone or email account with the account server, as the registration screen does. */
	public static void register(AccountServer server, String account, String password) {
		boolean email = account.contains("@");
		String key = email ? "email" : "phone";
		// The steps must come in this order: the code read in the second step is the one the first
		// step issued. Email uses mid 1035 throughout; phone uses 1022 and then 1023 to register.
		post("mid", email ? 1035 : 1022, key, account, "type", "getverifynum");
		post("mid", email ? 1035 : 1022, key, account, "type", "verify", "verify_num", server.codeFor(account));
		post("mid", email ? 1035 : 1023, key, account, "type", "register", "password", password);
	}

	private static void post(Object... fields) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		// Arguments alternate key and value; an odd count throws on the last key.
		for (int i = 0; i < fields.length; i += 2) {
			map.put((String) fields[i], fields[i + 1]);
		}
		// A one-element array lets the callback hand back the reply; an error reply throws in the
		// callback's own thread.
		final String[] reply = new String[1];
		Auto_HttpClientEx.hcPost(Auto_UrlHelper.GetServerUrl(), map, new Auto_IHttpClientPost() {
			public void hcpoOk(String text) {
				reply[0] = text;
			}

			public void hcpoError(String text) {
				throw new AssertionError(text);
			}
		});
		until(() -> reply[0] != null);
	}

	/** The game asks for the LorvoVia login; the login screen it opens. */
	public static Auto_LoginActivity openLogin(UnityPlayerNativeActivity game) {
		game.loginLorvoVia("GameManager", "OnLogin");
		// Runs the main looper so the login screen is started before next looks for it.
		shadowOf(Looper.getMainLooper()).idle();
		return next(game, Auto_LoginActivity.class);
	}

	/** Types into the text field with this id. */
	public static void type(Activity activity, String id, String text) {
		((TextView) view(activity, id)).setText(text);
	}

	public static void click(Activity activity, String id) {
		view(activity, id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Writes a real PNG picture of the given size, as a camera or gallery would leave it. */
	public static String picture(File file, int width, int height) {
		// Creates the folders first so the write cannot fail on a fresh cache directory.
		file.getParentFile().mkdirs();
		try {
			ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
		} catch (IOException e) {
			throw new AssertionError(e);
		}
		return file.getAbsolutePath();
	}

	public static View view(Activity activity, String id) {
		return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
	}
}
