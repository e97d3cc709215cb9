package com.LorvoVia.sdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The SDK's service, started after a login.
 */
public class Auto_DiscussionService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
