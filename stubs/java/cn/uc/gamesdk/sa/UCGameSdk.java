// Stand-in for the UC game SDK (a sign-in and billing service, not rebuilt): it records the
// lifecycle it is told, answers init at once, and asks the player through a plain exit dialog.
package cn.uc.gamesdk.sa;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import cn.uc.gamesdk.sa.iface.open.ActivityLifeCycle;
import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;

import java.util.ArrayList;
import java.util.List;

public class UCGameSdk {
	/** Code the exit dialog answers when the player confirms leaving. */
	public static final int EXIT_CONFIRMED = 10;
	/** Code the exit dialog answers when the player stays. */
	public static final int EXIT_CANCELED = 11;
	private static final UCGameSdk sdk = new UCGameSdk();
	public final List<ActivityLifeCycle> lifeCycles = new ArrayList<ActivityLifeCycle>();
	private UCCallbackListener<String> initListener;
	private SDKCallbackListener payInitListener;

	public static UCGameSdk defaultSdk() {
		return sdk;
	}

	public void lifeCycle(Activity activity, ActivityLifeCycle step) {
		lifeCycles.add(step);
	}

	@SuppressWarnings("unchecked")
	public void setCallback(int type, Object listener) {
		if (type == 1) {
			payInitListener = (SDKCallbackListener) listener;
		} else if (type == 0) {
			initListener = (UCCallbackListener<String>) listener;
		}
	}

	public void init(Activity activity, Bundle params) {
		if (payInitListener != null) {
			payInitListener.onSuccessful(100, new Response(100, null));
		}
		if (initListener != null) {
			initListener.callback(0, "init");
		}
	}

	public void exit(Activity activity, final UCCallbackListener<String> listener) {
		new AlertDialog.Builder(activity).setMessage("确定退出游戏？")
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.callback(EXIT_CONFIRMED, "exit");
					}
				}).setNegativeButton("继续游戏", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.callback(EXIT_CANCELED, "continue");
					}
				}).create().show();
	}
}
