package com.jallatro.c5ol;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The game's products, read from products.properties beside this class (product id = name).
 */
public final class PaySdkActivity {
	private static Properties products;

	/** The product's name, or null for an id the table lacks. */
	public static synchronized String getPayProductName(String productId) {
		if (products == null) {
			products = new Properties();
			try (InputStream in = PaySdkActivity.class.getResourceAsStream("products.properties")) {
				products.load(new InputStreamReader(in, StandardCharsets.UTF_8));
			} catch (IOException e) {
				throw new IllegalStateException("products.properties cannot be read", e);
			}
		}
		return productId == null ? null : products.getProperty(productId);
	}
}
