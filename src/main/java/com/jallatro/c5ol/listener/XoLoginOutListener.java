/*
 * Logout outcome callback whose onSuccess and onFail take no arguments.
 */
package com.jallatro.c5ol.listener;

public interface XoLoginOutListener {

	public void onSuccess();

	public void onFail();

}
