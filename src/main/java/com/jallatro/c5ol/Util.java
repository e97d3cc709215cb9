/*
 * Starts a login through the LORVOVIA SDK on behalf of a Unity caller. loginLorvoVia posts the
 * work to the given Handler, which registers a callback with the SDK and then calls its login.
 * Only a successful login is reported, by passing the SDK's message string to the named Unity
 * object and method.
 */
package com.jallatro.c5ol;

import android.app.Activity;
import android.os.Handler;

import com.LorvoVia.sdk.helper.Auto_WindowHelper;
import com.LorvoVia.sdk.sdk_interface.LORVOVIA;
import com.LorvoVia.sdk.sdk_interface.LORVOVIA_CALLBACK;
import com.unity3d.player.UnityPlayer;

import java.util.List;

public class Util
{
    // AutoThink登录逻辑
	boolean isOpenLorvoVia;
    public static void loginLorvoVia(final Activity activity, final Handler handler, final String unityObjectName,
            final String unityMethodName)
    {
        // The SDK calls run on the handler's thread; in this program the handler is the one the
        // activity creates in onCreate.
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
            	LORVOVIA_CALLBACK callback=new LORVOVIA_CALLBACK()
				{
					@Override
					public void onLoginLORVOVIASucceed(String msg)
					{
						 UnityPlayer.UnitySendMessage(unityObjectName, unityMethodName, msg);						
					}
					
					// A failed login sends nothing back, so the Unity side receives a reply only
					// on success.
					@Override
					public void onLoginLORVOVIAFail()
					{
					}

					@Override
					public void onUpdateLORVOVIAUserInfo(String info) 
					{
					}

					@Override
					public void onUpdateLORVOVIAUserInfoFail() 
					{
						System.out.println("Dev::updateInfoFail...............");
					}

					@Override
					public void onOpenLORVOVIAWithNoLogin() 
					{
						// Shows a fixed tip text when the SDK is opened without a logged-in user.
						Auto_WindowHelper.outSideShowTips(activity.getApplicationContext(),"\u00fb\ufffd\u0435\ufffd\u00bc");
					}

					@Override
					public void onReceiveSysMessage(List msg)
					{
					}

					@Override
					public void onRedBGReceive(String str)
					{
					}

				};

            	// The callback is registered before login starts so that the login result can
            	// reach it.
            	LORVOVIA.addCallback(activity.getApplicationContext(), callback);
            	LORVOVIA.loginLORVOVIA(activity,"1.0","1000",false);
            }
        });
    }
}
