package com.LorvoVia.sdk.helper;

import android.content.Context;

public class Auto_CharHelper {
	/** Each symbol the server escapes, beside its escaped form; "&" comes first. */
	private static final String[][] SYMBOLS = {{"&", "&amp;"}, {"<", "&lt;"}, {">", "&gt;"},
			{"\"", "&quot;"}, {"'", "&#39;"}};

	public static boolean isEmailVaild(String email) {
		return email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	/**
	 * Turns the escaped symbols of a server text back into the symbols themselves.
	 */
	public static String convertSymbol(String text) {
		if (text == null) {
			return null;
		}
		for (int i = SYMBOLS.length - 1; i >= 0; i--) {
			text = text.replace(SYMBOLS[i][1], SYMBOLS[i][0]);
		}
		return text;
	}

	/**
	 * The inverse of convertSymbol: escapes the symbols before a text goes back to the server.
	 */
	public static String reConvertSymbol(String text) {
		if (text == null) {
			return null;
		}
		for (String[] symbol : SYMBOLS) {
			text = text.replace(symbol[0], symbol[1]);
		}
		return text;
	}

	/**
	 * True for a text of Latin letters only, such as a sort key "a"; false for null, "" and "3".
	 */
	public static boolean isLetter(String text) {
		return text != null && text.matches("[a-zA-Z]+");
	}

	/**
	 * The full address of an avatar: a stored file name lives under the account server's head/.
	 */
	public static String AvatarUrl(Context context, String avatar) {
		// null and any address starting with "http" are returned unchanged. Any other name is
		// appended directly after the server address and "head/".
		if (avatar == null || avatar.startsWith("http")) {
			return avatar;
		}
		return Auto_UrlHelper.GetServerUrl() + "head/" + avatar;
	}
}
