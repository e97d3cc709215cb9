package com.jallatro.pay.util;

import android.content.Context;
import android.content.res.Configuration;
import android.telephony.TelephonyManager;

public class PubUtils {
	/**
	 * The SIM's operator, from the network code in its IMSI: 1 China Mobile, 2 China Unicom, 3 China
	 * Telecom, 0 none (no SIM, no permission, or another operator).
	 */
	public static int getIMSI(Context context) {
		String imsi;
		try {
			// A missing telephony service or a denied permission throws here, and both count as no
			// operator.
			imsi = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
		} catch (RuntimeException e) {
			return 0;
		}
		// The network code is the first five characters, so an absent or shorter ID maps to 0.
		if (imsi == null || imsi.length() < 5) {
			return 0;
		}
		switch (imsi.substring(0, 5)) {
		case "46000":
		case "46002":
		case "46004":
		case "46007":
		case "46008":
			return 1;
		case "46001":
		case "46006":
		case "46009":
			return 2;
		case "46003":
		case "46005":
		case "46011":
			return 3;
		default:
			return 0;
		}
	}

	/**
	 * Gives 0 when this app's package has no resource of that name and type.
	 */
	public static int getIdentifier(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	/** True in landscape. */
	public static boolean isScreenChange(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}
}
