/*
 * Loads the account server's address once from a properties resource and caches it for later
 * calls.
 */
package com.LorvoVia.sdk.helper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class Auto_UrlHelper {
	private static String serverUrl;

	/**
	 * The account server's address, from the setting lorvovia.properties that ships beside this class.
	 */
	public static synchronized String GetServerUrl() {
		// Synchronized, so concurrent first calls load the file only once; if the server_url key
		// is absent the result stays null and the file is read again on the next call.
		if (serverUrl == null) {
			Properties settings = new Properties();
			try (InputStream in = Auto_UrlHelper.class.getResourceAsStream("lorvovia.properties")) {
				settings.load(in);
			} catch (IOException e) {
				// An unreadable file ends in an unchecked exception instead of a null address.
				throw new IllegalStateException("lorvovia.properties cannot be read", e);
			}
			serverUrl = settings.getProperty("server_url");
		}
		return serverUrl;
	}
}
