package com.jallatro.pay;

/**
 * What the payment-channel dialog tells its caller.
 */
public interface PayCallback {
	int MODE_WEIXIN = 1;
	int MODE_ALIPAY = 2;
	int MODE_SMS = 3;

	/** The player picked a channel: MODE_WEIXIN, MODE_ALIPAY or MODE_SMS. */
	void onChannelSelected(int mode);

	/** The player left the payment. */
	void onAbandoned();
}
