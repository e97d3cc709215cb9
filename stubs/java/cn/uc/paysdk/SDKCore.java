// Stand-in for the UC pay SDK (a billing service, not rebuilt). It answers unpaid; only a test's own
// call to answerPaid makes it answer with a paid order built from the Intent it was handed.
package cn.uc.paysdk;

import android.app.Activity;
import android.content.Intent;

import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKCore {
	private static boolean paid;
	/** The last order the game handed over. */
	public static Intent lastOrder;

	public static void answerPaid(boolean answer) {
		paid = answer;
	}

	public static void pay(Activity activity, Intent order, SDKCallbackListener listener) throws JSONException {
		lastOrder = order;
		if (!paid) {
			listener.onErrorResponse(new SDKError("支付未完成"));
			return;
		}
		JSONObject data = new JSONObject();
		data.put("CP_ORDER_ID", order.getStringExtra("cp_order_id"));
		data.put("TRADE_ID", "T" + System.currentTimeMillis());
		data.put("PAY_MONEY", order.getStringExtra("order_amount"));
		data.put("PAY_TYPE", "stand-in");
		data.put("ORDER_STATUS", "S");
		data.put("ORDER_FINISH_TIME", String.valueOf(System.currentTimeMillis()));
		data.put("PRO_NAME", order.getStringExtra("product_name"));
		data.put("ATTACH_INFO", order.getStringExtra("attach_info"));
		listener.onSuccessful(101, new Response(101, data.toString()));
	}
}
