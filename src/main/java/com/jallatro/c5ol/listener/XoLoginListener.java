/*
 * Login callback: success delivers an XoUserInfo, failure a message string, and cancel and logout
 * each have their own method.
 */
package com.jallatro.c5ol.listener;

import com.jallatro.c5ol.bean.XoUserInfo;

public interface XoLoginListener {
	public void onSuccess(XoUserInfo user); 
	public void onFail(String msg);  
	public void onLoginCancel(); 
	public void onLogoutSuccess();  
}
