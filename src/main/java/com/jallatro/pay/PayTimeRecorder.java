/*
 * Holds a Payment and, when recordPayTime runs, passes it the current time through updatePayTimes.
 * The private constructor keeps only the payment, so instances come from within this class.
 */
package com.jallatro.pay;

import android.app.Activity;

public final class PayTimeRecorder {

	private String payChannel;
	private Payment payment;
	private Activity activity;
	private String productId;
	private String orderId;
	private String payAmount;
	private int resultCode;

	private PayTimeRecorder(Activity activity, Payment payment) {
		this.payment = payment;
	}

	private void report(final int resultCode, final String orderId, final String productId, final String payChannel, final String payAmount) {
		
	}

	private static void prepare() {
		
	}

	public static void reset() {
		
	}

	private void recordPayTime() {
		// The time is in milliseconds since the Unix epoch.
		payment.updatePayTimes(System.currentTimeMillis());
		
	}
}
