/*
 * Payment callback; success passes order and skuid strings, while fail and cancel pass nothing.
 */
package com.jallatro.c5ol.listener;

public interface XoPayListener
{

	/**
	 * Interface fields are implicitly static and final, so these codes 0 to 3 are constants
	 * despite the missing final.
	 */
	public static int RESULT_SUCCESS = 0;

	public static int RESULT_CANCLE = 1;

	public static int RESULT_FAIL = 2;
	
	public static int RESULT_FAIL_TIMEINTERVAL = 3;

	public void onSuccess(String order, String skuid);
	
	public void onFail();

	public void onCancel();

}
