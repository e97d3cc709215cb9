/*
 * Robolectric tests of the payment module. They cover the application start, which installs a
 * helper depending on the subscriber id and initialises PayInitializer, and PayChooseDialog, the
 * channel-choice dialog. PayChooseDialog.show takes the activity, two texts, a product name, a
 * price in hundredths, one flag each for the WeChat, Alipay and SMS channels, a PayCallback and a
 * last string. The dialog shows only the enabled channels, a limited price taken from
 * CheckPayOrderId, and a close confirmation. It reports the channel picked, or abandonment, to the
 * callback, which the tests record in order.
 */
package com.jallatro.pay;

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
import android.graphics.Color;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jallatro.pay.util.CheckPayOrderId;
import com.jallatro.pay.util.PubUtils;
import com.secneo.mmb.Helper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayModuleTest {
	private Activity activity;
	/**
	 * Holds one entry per callback call, in call order, so the tests can compare the whole
	 * sequence as one string.
	 */
	private final List<String> heard = new ArrayList<String>();
	private final PayCallback callback = new PayCallback() {
		public void onChannelSelected(int mode) {
			heard.add("channel " + mode);
		}

		public void onAbandoned() {
			heard.add("abandoned");
		}
	};

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * The limited price lives on a singleton, so it is reset after each test to stop it reaching
	 * the next one.
	 */
	@After
	public void noLimitedPrice() {
		CheckPayOrderId.getInstance().price = "";
	}

	/**
	 * Sets the subscriber id that TelephonyManager reports and clears Helper.installed. It then
	 * attaches the base context and calls onCreate by hand, as the system would for a real start.
	 */
	private MyApplication startApplication(String imsi) {
		Context base = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) base.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(imsi);
		Helper.installed = null;
		MyApplication application = new MyApplication();
		application.attachBaseContext(base);
		application.onCreate();
		return application;
	}

	@Test
	public void theApplicationInstallsThePackerHelperOnlyForOperatorTypeOneAndStartsThePayModule() {
		// Clearing the context first lets the assert below prove that this start set it.
		PayInitializer.getInstance().context = null;
		// A subscriber id beginning 46000 installs the helper with this application. Ids beginning
		// 46001, or no id at all, leave it uninstalled.
		MyApplication mobile = startApplication("460001234567890");
		assertSame(mobile, Helper.installed);
		assertNotNull(PayInitializer.getInstance().context);

		startApplication("460011234567890");
		assertNull(Helper.installed);
		startApplication(null);
		assertNull(Helper.installed);
	}

	/**
	 * Views are looked up by their id name at runtime through PubUtils.getIdentifier.
	 */
	private View find(PayChooseDialog dialog, String id) {
		return dialog.findViewById(PubUtils.getIdentifier(activity, id, "id"));
	}

	@Test
	public void showsOnlyTheEnabledChannelsWithTheProductAndItsPrice() {
		// Flags true, false, true show WeChat and SMS and hide Alipay along with its divider. The
		// price 600 is shown as 6.0.
		PayChooseDialog dialog = PayChooseDialog.show(activity, "detail", "note", "月卡", 600, true, false, true, callback, "t");
		assertEquals(View.VISIBLE, find(dialog, "weixin_button").getVisibility());
		assertEquals(View.VISIBLE, find(dialog, "wx_line").getVisibility());
		assertEquals(View.GONE, find(dialog, "alipay_button").getVisibility());
		assertEquals(View.GONE, find(dialog, "ali_line").getVisibility());
		assertEquals(View.VISIBLE, find(dialog, "sms_button").getVisibility());
		assertEquals("商品名称：月卡", ((TextView) find(dialog, "productN")).getText().toString());
		assertEquals("商品金额：6.0 元", ((TextView) find(dialog, "productP")).getText().toString());
		ViewGroup content = (ViewGroup) dialog.findViewById(android.R.id.content);
		// In portrait the dialog's root view is not a FrameLayout.
		assertFalse("portrait layout", content.getChildAt(0) instanceof FrameLayout);
	}

	@Test
	public void aLimitedPriceShowsInRedBesideTheOriginalAndLandscapeHasItsOwnLayout() {
		RuntimeEnvironment.setQualifiers("land");
		// A limited price of "300" is shown as 3.0 in red, with the original 6.0 beside it.
		CheckPayOrderId.getInstance().price = "300";
		PayChooseDialog dialog = PayChooseDialog.show(activity, "d", "n", "月卡", 600, true, true, true, callback, "t");
		TextView price = (TextView) find(dialog, "productP");
		assertEquals("商品金额：限价3.0 元(原价6.0元)", price.getText().toString());
		assertEquals(Color.RED, price.getCurrentTextColor());
		ViewGroup content = (ViewGroup) dialog.findViewById(android.R.id.content);
		assertTrue("landscape layout", content.getChildAt(0) instanceof FrameLayout);
	}

	@Test
	public void theCloseButtonAsksAndOnlyLeavingEndsThePayment() {
		// Close asks for confirmation in an alert that cannot be cancelled. Its positive button
		// closes only the alert: the payment dialog stays and the callback hears nothing. Its
		// negative button closes both and reports abandonment.
		PayChooseDialog dialog = PayChooseDialog.show(activity, "d", "n", "月卡", 600, true, true, false, callback, "t");
		find(dialog, "xo_buy_close").performClick();
		AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertFalse(shadowOf(alert).isCancelable());
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(alert.isShowing());
		assertTrue(dialog.isShowing());
		assertTrue(heard.isEmpty());

		find(dialog, "xo_buy_close").performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertEquals("[abandoned]", heard.toString());
	}

	@Test
	public void aPickedChannelBecomesTheModeAndReachesTheCallback() {
		// Picking a channel sets the dialog's mode and dismisses it. Over the three picks the
		// callback hears 1, 2 and 3 in the order picked.
		PayChooseDialog weixin = PayChooseDialog.show(activity, "d", "n", "月卡", 600, true, true, false, callback, "t");
		find(weixin, "weixin_button").performClick();
		assertEquals(PayCallback.MODE_WEIXIN, weixin.mode);
		assertFalse(weixin.isShowing());

		PayChooseDialog alipay = PayChooseDialog.show(activity, "d", "n", "月卡", 600, true, true, false, callback, "t");
		find(alipay, "alipay_button").performClick();
		assertEquals(PayCallback.MODE_ALIPAY, alipay.mode);

		PayChooseDialog sms = PayChooseDialog.show(activity, "d", "n", "月卡", 600, false, false, true, callback, "t");
		find(sms, "sms_button").performClick();
		assertEquals(PayCallback.MODE_SMS, sms.mode);
		assertFalse(sms.isShowing());
		assertEquals("[channel 1, channel 2, channel 3]", heard.toString());
	}
}
