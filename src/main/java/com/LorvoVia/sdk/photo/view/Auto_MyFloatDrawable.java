package com.LorvoVia.sdk.photo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.LorvoVia.sdk.helper.Auto_PhoneHelper;

/**
 * The crop frame: a white outline with a square handle in each corner, each handle also being the
 * corner's hit area.
 */
public class Auto_MyFloatDrawable extends Drawable {
	private final Paint linePaint = new Paint();
	private final Paint cornerPaint = new Paint();
	private final int cornerSize;

	public Auto_MyFloatDrawable(Context context) {
		cornerSize = Auto_PhoneHelper.screenDpToPx(context, 20);
		linePaint.setColor(0xFFFFFFFF);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(Auto_PhoneHelper.screenDpToPx(context, 2));
		cornerPaint.setColor(0xFFFFFFFF);
	}

	public int getCirleWidth() {
		return cornerSize;
	}

	public int getCirleHeight() {
		return cornerSize;
	}

	@Override
	public void draw(Canvas canvas) {
		Rect frame = getBounds();
		canvas.drawRect(frame, linePaint);
		int half = cornerSize / 4;
		canvas.drawRect(frame.left, frame.top, frame.left + half, frame.top + half, cornerPaint);
		canvas.drawRect(frame.right - half, frame.top, frame.right, frame.top + half, cornerPaint);
		canvas.drawRect(frame.left, frame.bottom - half, frame.left + half, frame.bottom, cornerPaint);
		canvas.drawRect(frame.right - half, frame.bottom - half, frame.right, frame.bottom, cornerPaint);
	}

	@Override
	public void setAlpha(int alpha) {
		linePaint.setAlpha(alpha);
		cornerPaint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		linePaint.setColorFilter(colorFilter);
		cornerPaint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
