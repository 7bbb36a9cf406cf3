/*
 * Each draw renders the ImageView's normal output into an offscreen bitmap the size of the view.
 * It then paints that bitmap onto the real canvas through a BitmapShader clipped to a rounded
 * rectangle, so the area outside the corners is never painted. The buffer, its canvas and the
 * shader are kept and reused until the view's size changes.
 */
package com.talsanor.xzm.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.talsanor.waddr.R;

/**
 * ImageView whose picture and background are drawn with rounded corners (radius
 * R.dimen.round_width), as used for avatars and game icons.
 */
public class RoundAngleImageView extends ImageView {
	private float roundWidth;
	private Paint paint;
	private RectF rect;
	private Bitmap buffer;
	private Canvas bufferCanvas;

	public RoundAngleImageView(Context context) {
		super(context);
		init(context);
	}

	public RoundAngleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RoundAngleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		roundWidth = context.getResources().getDimension(R.dimen.round_width);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		rect = new RectF();
	}

	@Override
	public void draw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		// Bitmap.createBitmap rejects zero sizes, so a view not yet laid out draws nothing.
		if (width <= 0 || height <= 0) {
			return;
		}
		if (buffer == null || buffer.getWidth() != width || buffer.getHeight() != height) {
			// The shader is bound to this bitmap, so whatever super.draw later paints into
			// bufferCanvas shows through the paint.
			buffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bufferCanvas = new Canvas(buffer);
			paint.setShader(new BitmapShader(buffer, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		}
		// Clears the last frame to transparent so that transparent parts of the new picture do not
		// keep stale pixels.
		buffer.eraseColor(0);
		super.draw(bufferCanvas);
		rect.set(0, 0, width, height);
		canvas.drawRoundRect(rect, roundWidth, roundWidth, paint);
	}
}
