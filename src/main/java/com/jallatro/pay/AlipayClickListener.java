package com.jallatro.pay;

import android.view.View;

final class AlipayClickListener implements View.OnClickListener {
	private final PayChooseDialog payDialog;

	AlipayClickListener(PayChooseDialog payDialog) {
		this.payDialog = payDialog;
	}

	@Override
	public void onClick(View view) {
		payDialog.select(PayCallback.MODE_ALIPAY);
	}
}
