/*
 * Hosts the Unity player in a NativeActivity and exposes methods Unity code can call for voice
 * recording, clip playback, login and location. onCreate builds the player, the recorder, the
 * audio player and the location manager. The public methods delegate to these, so they depend on
 * onCreate having run. Lifecycle, focus, configuration and input events are passed to the Unity
 * player, and onDestroy stops recording and playback before shutting it down. Location results go
 * back to Unity through a callback object and method name stored by GetMyLocation.
 */
package com.jallatro.c5ol;

import android.app.NativeActivity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;

public class UnityPlayerNativeActivity extends NativeActivity
{
	protected UnityPlayer mUnityPlayer;
	AudioHelper.Recoder m_pRecoder;
	AudioHelper.Player m_pPlayer;
	private Handler mHandler;
	private LocationManager mLocationManager; 
	/**
	 * Unity target for location replies. Both fields stay null until GetMyLocation sets them, and
	 * tryGetLocation sends nothing while either is null.
	 */
	private String m_strLocation_UnityCallBackGameObjectName;
	private String m_strLocation_UnityCallBackGameObjectMethodName;

    public void StartRecoder(String scFileName )
    {
    	Log.d("wmz:" ,"wmz: StartRecoder ->"+scFileName);
    	m_pRecoder.Start(this, scFileName);
    }
    
    public void StopRecoder()
    {
    	Log.d("wmz:" ,"wmz: StopRecoder");
    	m_pRecoder.Stop(this);
    }
    
    public void PlayOnce(String scFilePath)
    {
    	Log.d("wmz: " ,"wmz: play audio@"+scFilePath);
    	m_pPlayer.PlayOnce(this, scFilePath);
    }
    
	public void StopPlay()
	{
		m_pPlayer.Stop(this);
		
	}
    
    /**
     * mHandler is created in onCreate on the activity's thread, so the login work it receives is
     * posted to that thread's looper.
     */
    public void loginLorvoVia(String callBackObjName, String callBackFunName)
	{
		Util.loginLorvoVia(this, mHandler, callBackObjName, callBackFunName);
	}
    
    // Setup activity layout
    @Override protected void onCreate (Bundle savedInstanceState)
    {
    	mHandler = new Handler();

    	//去除标题
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	
    	// Window features must be requested before content is added, which is why the no-title
    	// request comes before super.onCreate and setContentView.
    	super.onCreate(savedInstanceState);
        // Passing null to takeSurface stops the native activity from owning the window surface,
        // leaving it to the UnityPlayer view set below.
        getWindow().takeSurface(null);
        getWindow().setFormat(PixelFormat.RGBX_8888);

        mUnityPlayer = new UnityPlayer(this);
        // Full screen is applied unless the Unity settings hold hide_status_bar as false; a
        // missing key defaults to true.
        if (mUnityPlayer.getSettings().getBoolean("hide_status_bar", true))
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				 WindowManager.LayoutParams.FLAG_FULLSCREEN);
		

        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
        
        m_pRecoder=new AudioHelper.Recoder();
        m_pPlayer = new AudioHelper.Player(this);
        
		mLocationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE); 
		m_strLocation_UnityCallBackGameObjectName=null;
		m_strLocation_UnityCallBackGameObjectMethodName=null;
    }
    
    /**
     * The callback target is stored first so either path can reply. If GPS is off, the user is
     * sent to the location settings screen with request code 10001, and the lookup waits for
     * onActivityResult. Otherwise the lookup runs at once.
     */
    public void GetMyLocation(String unityObjectName , String unityMethodName )
    {
		m_strLocation_UnityCallBackGameObjectName=unityObjectName;
		m_strLocation_UnityCallBackGameObjectMethodName=unityMethodName;

		if(!mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
		{		
			Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);  
	        startActivityForResult(intent,10001);
		}
		else
		{
			tryGetLocation();
		}
    }
    
    @Override 
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {  
    	super.onActivityResult(requestCode, resultCode, data);  
		// The lookup is retried on return from settings whatever the result code. So it also runs
		// if the user left GPS off, and then only the network provider can supply a location.
		if ( requestCode == 10001)
		{
    		tryGetLocation();
		}
    }
    
    private void tryGetLocation()
    {
    	// Uses only cached fixes, GPS first and then network; no new fix is requested. If neither
    	// provider has one, Unity gets no reply. The reply has the form "latitude|longitude", for
    	// example "31.2|121.5".
    	Location location=mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if(location==null)
		{
			location=mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		if(location!=null)
		{
			if(m_strLocation_UnityCallBackGameObjectName!=null&&m_strLocation_UnityCallBackGameObjectMethodName!=null)
			{
				String strLatAndLong = location.getLatitude()+"|"+location.getLongitude();
				UnityPlayer.UnitySendMessage(m_strLocation_UnityCallBackGameObjectName, m_strLocation_UnityCallBackGameObjectMethodName, strLatAndLong);
			} 
		}
    }
    
    // Quit Unity
    @Override protected void onDestroy ()
    {
	// Recording and playback are released before the Unity player quits, so neither native object
	// outlives the activity.
	StopRecoder();
	StopPlay();
	mUnityPlayer.quit();
        super.onDestroy();
    }
    
    // Pause Unity
    @Override protected void onPause()
    {
    	super.onPause();
	mUnityPlayer.pause();
    }
    
    // Resume Unity
    @Override protected void onResume()
    {
    	super.onResume();
	mUnityPlayer.resume();
    }

    @Override public void onConfigurationChanged(Configuration newConfig)
    {
	super.onConfigurationChanged(newConfig);
	mUnityPlayer.configurationChanged(newConfig);
	
    }
    
    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
	super.onWindowFocusChanged(hasFocus);
	mUnityPlayer.windowFocusChanged(hasFocus);
	
	
    }
    
    @Override public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Only ACTION_MULTIPLE key events go to Unity here. Single presses still reach it, because
        // the default dispatch calls onKeyDown and onKeyUp.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

    @Override public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

    @Override public boolean onTouchEvent(MotionEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

    /* API12 */
    @Override public boolean onGenericMotionEvent(MotionEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }
}
