// Stand-in for the packer's helper (not served anywhere): it only records the application it was
// installed into.
package com.secneo.mmb;

import android.app.Application;

public class Helper {
	public static Application installed;

	public static void install(Application application) {
		installed = application;
	}
}
