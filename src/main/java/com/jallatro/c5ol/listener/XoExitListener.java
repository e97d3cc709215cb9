/*
 * Single-method callback, onExit, taking no arguments and returning nothing.
 */
package com.jallatro.c5ol.listener;

public interface XoExitListener {
	public void onExit();
}
