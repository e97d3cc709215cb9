package com.LorvoVia.sdk.bean;

/**
 * A request the server refused, or one that did not reach it.
 */
public class Auto_BeanHttpError {
	/**
	 * Screens show description to the user as the tip.
	 */
	public int code;
	public String description;

	public Auto_BeanHttpError(int code, String description) {
		this.code = code;
		this.description = description;
	}
}
