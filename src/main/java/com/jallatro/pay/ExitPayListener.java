package com.jallatro.pay;

import android.content.DialogInterface;

/**
 * "Leave the payment" on the abandon alert: the pay dialog closes too, and its caller hears of it.
 */
final class ExitPayListener implements DialogInterface.OnClickListener {
	private final PayChooseDialog payDialog;

	ExitPayListener(PayChooseDialog payDialog) {
		this.payDialog = payDialog;
	}

	@Override
	public void onClick(DialogInterface alert, int which) {
		alert.dismiss();
		payDialog.dismiss();
		payDialog.callback.onAbandoned();
	}
}
