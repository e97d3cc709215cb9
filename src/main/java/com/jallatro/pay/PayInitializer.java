package com.jallatro.pay;

import android.content.Context;

/**
 * The pay module, set up once when the application starts.
 */
public final class PayInitializer {
	private static final PayInitializer instance = new PayInitializer();
	Context context;

	public static PayInitializer getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context;
	}
}
