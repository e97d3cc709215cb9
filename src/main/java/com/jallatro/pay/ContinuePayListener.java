package com.jallatro.pay;

import android.content.DialogInterface;

/**
 * "Continue paying" on the abandon alert: only the alert closes.
 */
final class ContinuePayListener implements DialogInterface.OnClickListener {
	private final PayChooseDialog payDialog;

	ContinuePayListener(PayChooseDialog payDialog) {
		this.payDialog = payDialog;
	}

	@Override
	public void onClick(DialogInterface alert, int which) {
		alert.dismiss();
	}
}
