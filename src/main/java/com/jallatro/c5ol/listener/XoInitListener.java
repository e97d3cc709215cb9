/*
 * Outcome callback for initialization; neither onSuccess nor onFail carries any detail.
 */
package com.jallatro.c5ol.listener;

public interface XoInitListener {
	public void onSuccess();
	public void onFail();
}
