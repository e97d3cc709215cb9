package com.LorvoVia.sdk.utils;

public class Auto_StringUtil {
	/**
	 * An 11-digit mainland mobile number, starting with 1 and a second digit from 3 to 9.
	 */
	public static boolean isMobileNO(String num) {
		return num != null && num.matches("1[3-9]\\d{9}");
	}

	/**
	 * 6 to 16 printable ASCII characters, with no spaces.
	 */
	public static boolean isPassword(String password) {
		return password != null && password.matches("[\\x21-\\x7E]{6,16}");
	}
}
