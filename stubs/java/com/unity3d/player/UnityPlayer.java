// Stand-in for the Unity engine's player view (the engine is not rebuilt): it keeps what the host
// activity hands it and what the game's Java side sends back, so that a run can read both.
package com.unity3d.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends View {
	/** "object|method|message" for each UnitySendMessage, oldest first. */
	public static final List<String> messages = new ArrayList<String>();
	/** The calls the host activity made on this player, oldest first. */
	public final List<String> calls = new ArrayList<String>();
	private final Bundle settings = new Bundle();

	public UnityPlayer(Activity activity) {
		super(activity);
		settings.putBoolean("hide_status_bar", true);
		setFocusable(true);
	}

	/**
	 * Only records the message; Unity would deliver it to the named object's method.
	 */
	public static void UnitySendMessage(String object, String method, String message) {
		messages.add(object + "|" + method + "|" + message);
	}

	public Bundle getSettings() {
		return settings;
	}

	public void quit() {
		calls.add("quit");
	}

	public void pause() {
		calls.add("pause");
	}

	public void resume() {
		calls.add("resume");
	}

	public void configurationChanged(Configuration config) {
		calls.add("configurationChanged");
	}

	public void windowFocusChanged(boolean hasFocus) {
		calls.add("windowFocusChanged " + hasFocus);
	}

	public boolean injectEvent(KeyEvent event) {
		calls.add("key " + event.getKeyCode());
		return true;
	}

	public boolean injectEvent(MotionEvent event) {
		calls.add("motion " + event.getActionMasked());
		return true;
	}
}
