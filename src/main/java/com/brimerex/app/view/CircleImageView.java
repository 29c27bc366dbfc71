/*
 * Draws the ImageView's drawable as a filled circle. onDraw turns the drawable into a bitmap,
 * wraps it in a clamped BitmapShader whose matrix centre-crops it into the padded content box, and
 * paints it with drawCircle; a stroke ring goes on top when a border width is set. The shader is
 * rebuilt only when the drawable object or the content size changes, which the three shader fields
 * track between draws.
 */
package com.brimerex.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.brimerex.app.R;

/**
 * Round avatar: the picture is cropped to the centre circle, with an optional ring
 * (border_width, border_color).
 */
public class CircleImageView extends ImageView {

	private int borderWidth;
	private int borderColor = Color.BLACK;
	private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix shaderMatrix = new Matrix();
	// the drawable and size the shader was built for
	private Drawable shaderDrawable;
	private int shaderWidth, shaderHeight;

	public CircleImageView(Context context) {
		this(context, null, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// border_width defaults to 0, which skips the ring entirely.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
		borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
		borderColor = a.getColor(R.styleable.CircleImageView_border_color, Color.BLACK);
		a.recycle();
		// A stroke is centred on its radius, so half of its width lies on each side of the circle
		// drawn.
		borderPaint.setStyle(Paint.Style.STROKE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		if (drawable == null || w <= 0 || h <= 0) {
			return;
		}
		// Identity comparison: setting a different drawable object, or any resize, triggers a
		// rebuild.
		if (drawable != shaderDrawable || w != shaderWidth || h != shaderHeight) {
			Bitmap bitmap = toBitmap(drawable, w, h);
			if (bitmap == null) {
				return;
			}
			BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			// centre crop into the content box
			float scale = Math.max((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
			// The larger ratio fills the box and lets the other side overflow: a 200x100 bitmap in
			// a 100x100 box gives scale max(0.5, 1) = 1, and the next step shifts it by (100 -
			// 200) / 2 = -50 so its centre sits in the box.
			shaderMatrix.setScale(scale, scale);
			// Padding is added because the shader maps onto view coordinates, not onto the content
			// box.
			shaderMatrix.postTranslate(getPaddingLeft() + (w - bitmap.getWidth() * scale) / 2f,
					getPaddingTop() + (h - bitmap.getHeight() * scale) / 2f);
			shader.setLocalMatrix(shaderMatrix);
			bitmapPaint.setShader(shader);
			shaderDrawable = drawable;
			shaderWidth = w;
			shaderHeight = h;
		}
		float cx = getPaddingLeft() + w / 2f;
		float cy = getPaddingTop() + h / 2f;
		float radius = Math.min(w, h) / 2f;
		// With w = h = 100 and a border of 4, the picture gets radius 46 and the ring is centred
		// at 48 with stroke 4, covering 46 to 50, so the picture and ring meet with no gap.
		canvas.drawCircle(cx, cy, radius - borderWidth, bitmapPaint);
		if (borderWidth > 0) {
			borderPaint.setColor(borderColor);
			borderPaint.setStrokeWidth(borderWidth);
			canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
		}
	}

	private static Bitmap toBitmap(Drawable drawable, int w, int h) {
		if (drawable instanceof BitmapDrawable) {
			// The drawable's own bitmap is used directly.
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables with no intrinsic size, such as plain colours, are rendered at the content
		// size.
		int bw = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : w;
		int bh = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : h;
		Bitmap bitmap = Bitmap.createBitmap(bw, bh, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// The old bounds are restored after drawing, so this drawing does not change where the
		// drawable is drawn elsewhere.
		Rect bounds = drawable.copyBounds();
		drawable.setBounds(0, 0, bw, bh);
		drawable.draw(canvas);
		drawable.setBounds(bounds);
		return bitmap;
	}
}
