/*
 * Application class built on the Unicom wrapper. While the base context is attached, it installs
 * Helper only when PubUtils.getIMSI returns 1. In onCreate it first initializes the PayInitializer
 * singleton with the application context and then loads the native library megjb.
 */
package com.jallatro.pay;

import android.content.Context;

import com.secneo.mmb.Helper;
import com.unicom.shield.UnicomApplicationWrapper;
import com.jallatro.pay.util.PubUtils;

public class MyApplication extends UnicomApplicationWrapper {
	
	@Override
	public void onCreate() {
		super.onCreate();
		PayInitializer.getInstance().init(this.getApplicationContext());
		System.loadLibrary("megjb");
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// The helper is only installed for operator type 1
		if (PubUtils.getIMSI(this) == 1) {
			Helper.install(MyApplication.this);
		}
	}
}
