// The README's start: runs the game as its host does (MyApplication, then the launcher
// UnityPlayerNativeActivity) under Robolectric with the stand-ins, lets the game log in as a tourist
// through the LorvoVia SDK against the account server stand-in, and prints what reached the Unity
// stand-in. Not a test: run it with mvn test -Dtest=StartGame.
package com.jallatro.host;

import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.ViewGroup;

import com.LorvoVia.sdk.activity.login.Auto_LoginActivity;
import com.jallatro.c5ol.UnityPlayerNativeActivity;
import com.jallatro.test.Robo;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartGame {
	@Test
	public void start() throws Exception {
		AccountServer server = new AccountServer().start();
		try {
			ActivityController<UnityPlayerNativeActivity> game = Robolectric.buildActivity(UnityPlayerNativeActivity.class)
					.setup();
			UnityPlayerNativeActivity activity = game.get();
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			activity.loginLorvoVia("GameManager", "OnLogin");
			Robo.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
			Auto_LoginActivity login = Robo.next(activity, Auto_LoginActivity.class);
			Robo.view(login, "auto_id_login_tourist").performClick();
			Robo.until(() -> !UnityPlayer.messages.isEmpty());
			UnityPlayer player = (UnityPlayer) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
			game.pause().stop().destroy();
			System.out.println("== The host activity called the Unity player:");
			for (String call : player.calls) {
				System.out.println("   " + call);
			}
			System.out.println("== The game received (object|method|message):");
			for (String message : UnityPlayer.messages) {
				System.out.println("   " + message);
			}
		} finally {
			server.stop();
		}
	}
}
