package com.LorvoVia.sdk.callback;

/**
 * Posted on EventBus when the user quits the account.
 */
public class Auto_QuitEvent {
	/**
	 * The message is fixed once the event is made.
	 */
	public final String message;

	public Auto_QuitEvent(String message) {
		this.message = message;
	}
}
