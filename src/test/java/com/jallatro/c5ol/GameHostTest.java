/*
 * Robolectric tests of the game's host activity and its payment bridge, PayByOther. Before each
 * test a fresh UnityPlayerNativeActivity is started, the UnityPlayer.messages list is cleared and
 * SDKCore is told to answer that a payment is unpaid. The checks read records kept by the
 * UnityPlayer, UCGameSdk and SDKCore classes the tests compile against: calls, messages,
 * lifeCycles and lastOrder. They also read Robolectric's shadows of the recorder, player, location
 * manager and dialogs. A message sent to the game appears as one "object|method|value|value"
 * string.
 */
package com.jallatro.c5ol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import cn.uc.gamesdk.sa.UCGameSdk;
import cn.uc.gamesdk.sa.iface.open.ActivityLifeCycle;
import cn.uc.paysdk.SDKCore;

import com.jallatro.pay.MyApplication;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GameHostTest {
	/**
	 * The test keeps the controller so it can drive later lifecycle steps on the same activity.
	 */
	private ActivityController<UnityPlayerNativeActivity> controller;
	private UnityPlayerNativeActivity game;

	@Before
	public void startGame() {
		// Both are static and outlive a test, so they are reset here. Otherwise messages or a paid
		// answer from an earlier test would leak into this one.
		UnityPlayer.messages.clear();
		SDKCore.answerPaid(false);
		controller = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup();
		game = controller.get();
	}

	@Test
	public void startsFullScreenWithTheUnityPlayerAndHandsItLifecycleAndInput() {
		assertTrue("started through the game's application class", game.getApplication() instanceof MyApplication);
		ViewGroup content = (ViewGroup) game.findViewById(android.R.id.content);
		// The Unity player view must be the first child of the content view.
		assertSame(game.mUnityPlayer, content.getChildAt(0));
		assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

		// The expected list begins with the "resume" from setup(), followed by these five steps in
		// the same order.
		controller.pause().resume().windowFocusChanged(true).configurationChange(new Configuration());
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
		// This constructor builds a key event with several characters, whose key code is
		// KEYCODE_UNKNOWN, so the player records "key 0". Both the down and the up of volume up
		// reach it as "key 24".
		game.dispatchKeyEvent(new KeyEvent(SystemClock.uptimeMillis(), "ab", 0, 0));
		game.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// A touch event and a generic motion event both reach the player, recorded by action: 0
		// for down and 2 for move.
		game.onGenericMotionEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 10, 0));
		// Only two entries follow here, "pause" and "quit", so nothing is recorded for stop.
		controller.pause().stop().destroy();

		assertEquals(Arrays.asList("resume", "pause", "resume", "windowFocusChanged true", "configurationChanged",
				"key 24", "key 24", "key 0", "motion 0", "motion 2", "pause", "quit"), game.mUnityPlayer.calls);
	}

	@Test
	public void recordsTheMicrophoneAsAmrForAtMostEightSeconds() {
		// The recorder takes the microphone and writes AMR narrow-band to the given path. Its 8000
		// ms limit is the eight seconds in the test name.
		game.StartRecoder("/sdcard/voice.amr");
		MediaRecorder recorder = game.m_pRecoder.m_pMediaRecorder;
		assertEquals(MediaRecorder.AudioSource.MIC, shadowOf(recorder).getAudioSource());
		assertEquals(MediaRecorder.OutputFormat.AMR_NB, shadowOf(recorder).getOutputFormat());
		assertEquals(8000, shadowOf(recorder).getMaxDuration());
		assertEquals("/sdcard/voice.amr", shadowOf(recorder).getOutputPath());

		game.StopRecoder();
		// Stopping drops the recorder reference.
		assertNull(game.m_pRecoder.m_pMediaRecorder);
	}

	@Test
	public void aRecordingAtItsEightSecondsOrOnAnErrorIsReleasedAndTheNextOneStarts() {
		game.StartRecoder("/sdcard/voice.amr");
		MediaRecorder recorder = game.m_pRecoder.m_pMediaRecorder;
		// Hitting the maximum duration is faked through the recorder's info listener. The recorder
		// is then released and forgotten without a call to StopRecoder.
		shadowOf(recorder).getInfoListener().onInfo(recorder, MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, 0);
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
		assertNull(game.m_pRecoder.m_pMediaRecorder);

		game.StartRecoder("/sdcard/voice2.amr");
		recorder = game.m_pRecoder.m_pMediaRecorder;
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).getState());
		// An error reported through the error listener also releases the recorder.
		shadowOf(recorder).getErrorListener().onError(recorder, MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN, 0);
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
		game.StopRecoder();
		// After an error release and a stop, the next start builds a new recorder on the new path.
		game.StartRecoder("/sdcard/voice3.amr");
		assertEquals("/sdcard/voice3.amr", shadowOf(game.m_pRecoder.m_pMediaRecorder).getOutputPath());
	}

	@Test
	public void playsARecordingOnceAndReleasesThePlayer() {
		// The shadow player can play only paths with registered media info. This one lasts 1000 ms
		// and has no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/voice.amr"), new ShadowMediaPlayer.MediaInfo(1000, 0));
		game.PlayOnce("/sdcard/voice.amr");
		MediaPlayer player = game.m_pPlayer.m_pMediaPlayer;
		assertTrue(player.isPlaying());
		// A second PlayOnce while the first is still playing keeps the same player.
		game.PlayOnce("/sdcard/voice.amr");
		assertSame(player, game.m_pPlayer.m_pMediaPlayer);

		// Idling the looper for 2 seconds runs past the 1000 ms track, so completion releases the
		// player.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNull(game.m_pPlayer.m_pMediaPlayer);

		game.PlayOnce("/sdcard/voice.amr");
		game.StopPlay();
		assertNull(game.m_pPlayer.m_pMediaPlayer);

		// The path has no media info, so playback fails and no player is kept.
		game.PlayOnce("/sdcard/missing.amr");
		assertNull(game.m_pPlayer.m_pMediaPlayer);
	}

	@Test
	public void sendsTheLastKnownLocationOnceTheLocationSettingsReturn() {
		LocationManager locations = (LocationManager) game.getSystemService(Context.LOCATION_SERVICE);
		// With GPS off, GetMyLocation opens the location settings for a result, using request code
		// 10001.
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		game.GetMyLocation("Map", "OnLocation");
		ShadowActivity.IntentForResult request = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, request.intent.getAction());
		assertEquals(10001, request.requestCode);

		// Returning from settings sends nothing while no location is known.
		shadowOf(game).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
		assertTrue("no known location, nothing sent", UnityPlayer.messages.isEmpty());

		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(31.5);
		here.setLongitude(121.25);
		shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
		shadowOf(game).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
		// With a network location known, returning from settings sends object, method, latitude
		// and longitude, here 31.5 and 121.25.
		assertEquals(Arrays.asList("Map|OnLocation|31.5|121.25"), UnityPlayer.messages);

		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		here.setLatitude(40.0);
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		// With GPS enabled, the location is sent straight away, without the settings screen. The
		// GPS fix now has latitude 40.0, which arrives as the second message.
		game.GetMyLocation("Map", "OnLocation");
		assertEquals("Map|OnLocation|40.0|121.25", UnityPlayer.messages.get(1));
	}

	@Test
	public void forwardsTheLifecycleToTheUcSdkAndInitialisesIt() {
		// lifeCycles is a shared list on the default SDK, so it is cleared before recording.
		UCGameSdk.defaultSdk().lifeCycles.clear();
		PayByOther.initSDK(game);
		PayByOther.onCreate(game);
		PayByOther.onStart(game);
		PayByOther.onResume(game);
		PayByOther.onPause(game);
		PayByOther.onStop(game);
		PayByOther.onRestart(game);
		PayByOther.onNewIntent(game);
		PayByOther.onDestroy(game);

		// initSDK keeps the activity in the static maActivity field.
		assertSame(game, PayByOther.maActivity);
		// Each forwarder adds exactly one constant, in call order.
		assertEquals(Arrays.asList(ActivityLifeCycle.LIFE_ON_CREATE, ActivityLifeCycle.LIFE_ON_START,
				ActivityLifeCycle.LIFE_ON_RESUME, ActivityLifeCycle.LIFE_ON_PAUSE, ActivityLifeCycle.LIFE_ON_STOP,
				ActivityLifeCycle.LIFE_ON_RESTART, ActivityLifeCycle.LIFE_ON_NEW_INTENT,
				ActivityLifeCycle.LIFE_ON_DESTROY), UCGameSdk.defaultSdk().lifeCycles);
	}

	@Test
	public void payHandsTheOrderToUcPayAndTellsTheGameUnpaidOrPaid() {
		// The arguments are the object and method to answer, product id "2", amount 3000, a "gold"
		// token to echo back, and the order id.
		PayByOther.pay(game, "Shop", "OnPay", "2", 3000, "gold", "bill-1");
		Intent order = SDKCore.lastOrder;
		assertEquals("bill-1", order.getStringExtra("cp_order_id"));
		assertEquals(game.getString(R.string.payapp_name), order.getStringExtra("app_name"));
		// Product "2" is named "300元宝" from the table, and the same text fills attach_info.
		assertEquals("300元宝", order.getStringExtra("product_name"));
		assertEquals("300元宝", order.getStringExtra("attach_info"));
		// The amount arrives in hundredths: 3000 becomes "30.0".
		assertEquals("30.0", order.getStringExtra("order_amount"));
		// An unpaid answer reaches the game as code -2, followed by the echoed token.
		assertEquals(Arrays.asList("Shop|OnPay|-2|gold"), UnityPlayer.messages);

		SDKCore.answerPaid(true);
		PayByOther.pay(game, "Shop", "OnPay", "2", 3000, "gold", "bill-2");
		// A paid answer sends code 0.
		assertEquals("Shop|OnPay|0|gold", UnityPlayer.messages.get(1));
	}

	@Test
	public void aProductTheTableLacksHasNoName() {
		assertEquals("60元宝", PaySdkActivity.getPayProductName("1"));
		// Ids missing from the product table give null rather than an error.
		assertNull(PaySdkActivity.getPayProductName("999"));
		// An unknown product still places an order, just without a product name, and is answered
		// as unpaid.
		PayByOther.pay(game, "Shop", "OnPay", "999", 600, "gold", "bill-3");
		assertNull(SDKCore.lastOrder.getStringExtra("product_name"));
		assertEquals(Arrays.asList("Shop|OnPay|-2|gold"), UnityPlayer.messages);
	}

	@Test
	public void exitAsksTheUcSdkAndAnythingButTenKeepsTheGameRunning() {
		PayByOther.initSDK(game);
		PayByOther.onExit();
		// The exit dialog appears only after the main looper runs. Likewise, the negative button's
		// effect shows only after another idle.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog exit = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertNotNull(exit);
		exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(game.isFinishing());
	}
}
