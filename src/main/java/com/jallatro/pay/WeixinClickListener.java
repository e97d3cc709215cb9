/*
 * Maps a click to PayChooseDialog.select with PayCallback.MODE_WEIXIN, so one dialog can serve
 * several listeners.
 */
package com.jallatro.pay;

import android.view.View;

final class WeixinClickListener implements View.OnClickListener {
	private final PayChooseDialog payDialog;

	WeixinClickListener(PayChooseDialog payDialog) {
		this.payDialog = payDialog;
	}

	@Override
	public void onClick(View view) {
		payDialog.select(PayCallback.MODE_WEIXIN);
	}
}
