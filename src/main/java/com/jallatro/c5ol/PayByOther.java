/*
 * Bridges the Unity game to a game SDK and its payment SDK. initSDK stores the activity in the
 * shared static maActivity, registers the init callbacks and starts SDK initialisation. The
 * lifecycle methods forward each activity event to the SDK, and onExit uses the stored activity to
 * run the SDK's exit flow on the UI thread. pay builds an order Intent, hands it to the payment
 * core and reports the outcome to a named Unity object as "status|productType": 0 for a confirmed
 * order, -2 for an error.
 */
package com.jallatro.c5ol;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.uc.gamesdk.sa.UCGameSdk;
import cn.uc.gamesdk.sa.iface.open.ActivityLifeCycle;
import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;
import cn.uc.paysdk.SDKCore;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class PayByOther {
	/**
	 * Set only by initSDK and read by onExit, so initSDK must run before onExit or the exit call
	 * fails on a null activity.
	 */
	static Activity maActivity ;
	
	public static void finish(Activity activity) {
	}

	/**
	 * Each forwarder maps one activity callback to the SDK's matching lifecycle constant and does
	 * nothing else.
	 */
	public static void onCreate(Activity activity) {
		UCGameSdk.defaultSdk().lifeCycle(activity,ActivityLifeCycle.LIFE_ON_CREATE);
	}

	public static void onStart(Activity activity) {
		UCGameSdk.defaultSdk().lifeCycle(activity,ActivityLifeCycle.LIFE_ON_START);
	}

	public static void onPause(Activity activity) {
		UCGameSdk.defaultSdk().lifeCycle(activity,ActivityLifeCycle.LIFE_ON_PAUSE);
	}

	public static void onResume(Activity activity) {
		UCGameSdk.defaultSdk().lifeCycle(activity,ActivityLifeCycle.LIFE_ON_RESUME);
	}

	public static void onStop(Activity activity) {
		UCGameSdk.defaultSdk().lifeCycle(activity,ActivityLifeCycle.LIFE_ON_STOP);
	}

	public static void onDestroy(Activity activity) {
		UCGameSdk.defaultSdk().lifeCycle(activity,ActivityLifeCycle.LIFE_ON_DESTROY);
	}

	public static void onRestart(Activity activity) {
		UCGameSdk.defaultSdk().lifeCycle(activity,ActivityLifeCycle.LIFE_ON_RESTART);
	}

	public static void onNewIntent(Activity activity) {
		UCGameSdk.defaultSdk().lifeCycle(activity,ActivityLifeCycle.LIFE_ON_NEW_INTENT);
	}
	
	public static void onExit() {
		// 在主线程中调用SDK的exit
		maActivity.runOnUiThread(new Runnable() {
			public final void run() {
				UCGameSdk.defaultSdk().exit(maActivity, new UCCallbackListener<String>() {
					//退出
					public void callback(int code, String status) {
						// Code 10 is the only value that ends the game: the activity is finished
						// and the process is terminated. Any other code is only logged and the
						// game keeps running.
						if (10 == code) {
							// 结束Activity并退出进程
							maActivity.finish();
							System.exit(0);
							android.os.Process.killProcess(android.os.Process.myPid());
						} else {
							Log.v("hc", "statu=" + status);
						}
					}
				});
			}
		});
	}
	
	public static void  initSDK(Activity activity)
	{
		maActivity=activity;

		//支付SDK初始化回调
		UCGameSdk.defaultSdk().setCallback(1, new SDKCallbackListener(){

			// Payment-SDK init errors are only logged; nothing is sent to Unity.
			public final void onErrorResponse(final SDKError error) {
				Log.v("hc", "SDK occur error!");
			}

			public final void onSuccessful(final int id, final Response response) {
				// Response type 100 is logged as a successful initialisation. Type 101 has its
				// message set to "00", the same handling pay gives its own type-101 responses.
				if (response.getType() == 100) {
					
					Log.v("hc", "支付sdk初始化成功");
				} else if (response.getType() == 101) {
					response.setMessage("00");
				}
			}
		});
		//初始化UC
		UCGameSdk.defaultSdk().setCallback(0, new UCCallbackListener<String>(){
			//处理初始化回调
			public final void callback(int code, String status) {

				// Code 0 means the game SDK initialised; every other code is only logged as an
				// error.
				switch (code) {
				case 0: {
					Log.v("hc", "sdk初始化成功");
					
					break;
				}
				default: {
					Log.v("hc", "SDK occur error!");
				}
				}
			}
		});
		 
		
		// Initialisation starts with an empty parameter Bundle, and any exception from init is
		// swallowed. A failed start therefore shows up, if at all, only through the callbacks
		// registered above.
		try {
			Bundle params = new Bundle();

			UCGameSdk.defaultSdk().init(maActivity, params);

		} catch (Exception e) {
		}
	}
	
	/**
	 * Builds the order from strBillNo, the app-name resource, the product name looked up from
	 * strProductID and the price, then starts payment. Unity receives "0|strProductType" only
	 * after a type-101 response whose data parses. It receives "-2|strProductType" on an SDK error
	 * or a thrown exception. Other response types, null data or a JSON error send nothing.
	 */
	public static void pay(final Activity activity ,final String unityObjectName ,final String unityMethodName ,String strProductID,int nTotalPriceInCents ,final String strProductType,String strBillNo   ){
					Intent mIntent = new Intent();
					// 向SDK传入订单号
					mIntent.putExtra("cp_order_id", strBillNo);
					mIntent.putExtra("app_name", activity.getString(R.string.payapp_name));
					String strProductName = PaySdkActivity.getPayProductName(strProductID);
					mIntent.putExtra("product_name",strProductName);
					// The price arrives in cents and is passed on as a decimal string in the main
					// unit. For example, 600 becomes "6.0" and 199 becomes "1.99".
					double dTotalPriceBySuanFa = nTotalPriceInCents / 100.0 ;
					mIntent.putExtra("order_amount", String.valueOf(dTotalPriceBySuanFa));
					mIntent.putExtra("attach_info",strProductName);
					
					Log.v("hc", "" + mIntent);
					//UCPay
					try {
						 SDKCore.pay(activity, mIntent, new SDKCallbackListener(){
							//回调
							public final void onErrorResponse(final SDKError error) {
								Log.v("hc", "" + error.getMessage());
								UnityPlayer.UnitySendMessage(unityObjectName, unityMethodName, "-2|" + strProductType);
							}

							public final void onSuccessful(final int id, final Response response) {
								if (response.getType() == 101) {
									response.setMessage("00");
									try {
										// CP_ORDER_ID through PRO_NAME are read with getString, so
										// a missing key throws JSONException and the Unity success
										// message is skipped. EXT_INFO and ATTACH_INFO use
										// optString and may be absent.
										if (response.getData() != null) {
											JSONObject dataJson = new JSONObject(response.getData());

											String CP_ORDER_ID = dataJson
													.getString("CP_ORDER_ID");
											String TRADE_ID = dataJson
													.getString("TRADE_ID");
											String PAY_MONEY = dataJson
													.getString("PAY_MONEY");
											String PAY_TYPE = dataJson
													.getString("PAY_TYPE");
											String ORDER_STATUS = dataJson
													.getString("ORDER_STATUS");
											String ORDER_FINISH_TIME = dataJson
													.getString("ORDER_FINISH_TIME");
											String PRO_NAME = dataJson
													.getString("PRO_NAME");
											String EXT_INFO = dataJson
													.optString("EXT_INFO");
											String ATTACH_INFO = dataJson
													.optString("ATTACH_INFO");

											Log.v("hc",
													"PayByOther->pay callback: tradeId=" + TRADE_ID
															+ " payMoney=" + PAY_MONEY + " payType=" + PAY_TYPE
															+ " orderStatus=" + ORDER_STATUS
															+ " productName=" + PRO_NAME );
											//订单成功了才通知Unity
											UnityPlayer.UnitySendMessage(unityObjectName, unityMethodName, "0|" + strProductType);
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}

							}
						});
					}
					catch (Exception e) {
						 e.printStackTrace();
						UnityPlayer.UnitySendMessage(unityObjectName, unityMethodName, "-2|" + strProductType);
					}
				}
		
}
