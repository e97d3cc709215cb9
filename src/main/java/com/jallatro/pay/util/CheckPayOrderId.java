package com.jallatro.pay.util;

/**
 * The limited price of the order being paid, in hundredths of a yuan; "" when there is none.
 */
public class CheckPayOrderId {
	/**
	 * One shared instance, so a write to price by any caller is seen by every other caller.
	 */
	private static final CheckPayOrderId instance = new CheckPayOrderId();
	public String price = "";

	public static CheckPayOrderId getInstance() {
		return instance;
	}
}
