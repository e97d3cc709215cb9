/*
 * Full-screen dialog where the player picks WeChat, Alipay or SMS payment for one product. The
 * static show builds and displays it. onCreate then picks one of two layouts, hides disabled
 * channels together with their divider lines, labels the product name and price, and attaches
 * click listeners. A choice ends in select, which records the mode, dismisses the dialog and calls
 * PayCallback.onChannelSelected. When CheckPayOrderId's shared price string is non-empty, it
 * replaces the caller's price, and the label shows both prices.
 */
package com.jallatro.pay;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallatro.pay.util.CheckPayOrderId;
import com.jallatro.pay.util.PubUtils;

final class PayChooseDialog extends Dialog {
	/**
	 * Channel last chosen through select; stays 0 until a choice is made, and is package-private
	 * so other pay classes can read it.
	 */
	int mode;
	private LinearLayout weixinButton;
	private LinearLayout alipayButton;
	private LinearLayout smsButton;
	private ImageView weixinLine;
	private ImageView alipayLine;
	private ImageView smsLine;
	private int price;
	private boolean alipayEnabled;
	private boolean smsEnabled;
	private String productName;
	private TextView productNameView;
	private TextView productPriceView;
	private Context context;
	PayCallback callback;
	private boolean weixinEnabled;
	private ImageView closeButton;
	private String extraDetail;
	private String extraNote;
	private String extraTag;
	/**
	 * Set only when the shared limited price applies; otherwise left at 0 and never displayed.
	 */
	private int originalPrice;

	private PayChooseDialog(Context context, String detail, String note, String productName,
			int price, boolean weixinEnabled, boolean alipayEnabled, boolean smsEnabled,
			PayCallback callback, String tag) {
		super(context, PubUtils.getIdentifier(context, "FullScreenDialog_new", "style"));
		this.context = context;
		this.weixinEnabled = weixinEnabled;
		this.alipayEnabled = alipayEnabled;
		this.smsEnabled = smsEnabled;
		this.productName = productName;
		// A limited price, when set, replaces the given one, which is kept as the original price
		if ("".equals(CheckPayOrderId.getInstance().price)) {
			this.price = price;
		} else {
			this.originalPrice = price;
			// Example: the caller passes 600 and the shared price is "300", so price becomes 300
			// and originalPrice 600. A null or non-numeric shared string makes Integer.valueOf
			// throw NumberFormatException here.
			this.price = Integer.valueOf(CheckPayOrderId.getInstance().price);
		}
		this.callback = callback;
	}

	/**
	 * Opens the dialog for one product; the pay package's way in, since the constructor is private.
	 */
	static PayChooseDialog show(Context context, String detail, String note, String productName, int price,
			boolean weixinEnabled, boolean alipayEnabled, boolean smsEnabled, PayCallback callback, String tag) {
		PayChooseDialog dialog = new PayChooseDialog(context, detail, note, productName, price, weixinEnabled,
				alipayEnabled, smsEnabled, callback, tag);
		dialog.show();
		return dialog;
	}

	/** The player picked a channel: the dialog takes that mode, closes, and tells its caller. */
	void select(int channel) {
		// The mode is stored before the callback fires, so the mode field and the callback
		// argument agree, and the dialog is already dismissing when the callback starts its own
		// UI.
		mode = channel;
		dismiss();
		callback.onChannelSelected(mode);
	}
	
	/**
	 * The alert cannot be cancelled, so the player has to answer through one of its two buttons;
	 * each listener receives this dialog.
	 */
	public final void showAbandonDialog() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);  
        alertDialog.setTitle("提示");  
        alertDialog.setMessage("支付未完成，您确定放弃？");  
        alertDialog.setPositiveButton("继续支付", new ContinuePayListener(this));  
        alertDialog.setNegativeButton("退出支付", new ExitPayListener(this));
        alertDialog.setCancelable(false);
        alertDialog.create().show();
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both layouts must define every id looked up below, because each view found is used
		// directly with no null check.
		if (PubUtils.isScreenChange(context)) {
			setContentView(PubUtils.getIdentifier(context, "pay_choose_dialog_l", "layout"));
		} else {
			setContentView(PubUtils.getIdentifier(context, "pay_choose_dialog_p", "layout"));
		}
		
		weixinButton = (LinearLayout) findViewById(PubUtils.getIdentifier(context, "weixin_button", "id"));
		alipayButton = (LinearLayout) findViewById(PubUtils.getIdentifier(context, "alipay_button", "id"));
		smsButton = (LinearLayout) findViewById(PubUtils.getIdentifier(context, "sms_button", "id"));
		weixinLine = (ImageView) findViewById(PubUtils.getIdentifier(context, "wx_line", "id"));
		alipayLine = (ImageView) findViewById(PubUtils.getIdentifier(context, "ali_line", "id"));
		smsLine = (ImageView) findViewById(PubUtils.getIdentifier(context, "sms_line", "id"));
		
		// Each channel's button and divider line are toggled together, so a hidden channel leaves
		// no stray separator.
		if (!weixinEnabled) {
			weixinButton.setVisibility(View.GONE);
			weixinLine.setVisibility(View.GONE);
		} else {
			weixinButton.setVisibility(View.VISIBLE);
			weixinLine.setVisibility(View.VISIBLE);
		}
		if (!alipayEnabled) {
			alipayButton.setVisibility(View.GONE);
			alipayLine.setVisibility(View.GONE);
		} else {
			alipayButton.setVisibility(View.VISIBLE);
			alipayLine.setVisibility(View.VISIBLE);
		}
		if (!smsEnabled) {
			smsButton.setVisibility(View.GONE);
			smsLine.setVisibility(View.GONE);
		} else {
			smsButton.setVisibility(View.VISIBLE);
			smsLine.setVisibility(View.VISIBLE);
		}
		
		closeButton = (ImageView) findViewById(PubUtils.getIdentifier(context, "xo_buy_close", "id"));
		
		productNameView = (TextView) findViewById(PubUtils.getIdentifier(context, "productN", "id"));
		productPriceView = (TextView) findViewById(PubUtils.getIdentifier(context, "productP", "id"));
		
		// Only a non-empty name replaces the layout's default label text.
		if (!PubUtils.isEmpty(productName)) {
			productNameView.setText("商品名称：" + productName);
		}
		// Prices are in cents and divided as doubles: 1990 shows "19.9 元", where integer division
		// would give 19. With a limit of 300 and an original of 600, the red label reads 限价3.0
		// 元(原价6.0元). A price of 0 or below leaves the label as laid out.
		if (price > 0) {
			if ("".equals(CheckPayOrderId.getInstance().price)) {
				productPriceView.setText("商品金额：" + (double) price / 100 + " 元");
			} else {
				productPriceView.setText("商品金额：限价" + (double) price / 100 + " 元"
						+ "(原价" + (double) originalPrice / 100 + "元" + ")");
				productPriceView.setTextColor(Color.parseColor("#FF0000"));
			}
		}
		
		weixinButton.setOnClickListener(new WeixinClickListener(this));
		alipayButton.setOnClickListener(new AlipayClickListener(this));
		// SMS calls select directly with MODE_SMS, while the other three buttons get listener
		// classes that are handed this dialog.
		smsButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				select(PayCallback.MODE_SMS);
			}
		});
		closeButton.setOnClickListener(new CloseClickListener(this));
	}
	
}
