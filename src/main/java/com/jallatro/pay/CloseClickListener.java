package com.jallatro.pay;

import android.view.View;

/**
 * The close button asks first, with the abandon alert.
 */
final class CloseClickListener implements View.OnClickListener {
	private final PayChooseDialog payDialog;

	CloseClickListener(PayChooseDialog payDialog) {
		this.payDialog = payDialog;
	}

	@Override
	public void onClick(View view) {
		payDialog.showAbandonDialog();
	}
}
