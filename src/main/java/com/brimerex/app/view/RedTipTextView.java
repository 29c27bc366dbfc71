package com.brimerex.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView with a red dot after its text. setVisibility(1) shows the dot and
 * setVisibility(0) hides it (MenuItemView.showRedTip); the text stays visible either way.
 * Other values act as usual.
 */
public class RedTipTextView extends TextView {

	private static final int RED_TIP_VISIBLE = 1;
	private static final int RED_TIP_GONE = 0;

	private boolean showTip;
	private Paint tipPaint;

	public RedTipTextView(Context context) {
		super(context);
	}

	public RedTipTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RedTipTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setVisibility(int visibility) {
		if (visibility == RED_TIP_VISIBLE || visibility == RED_TIP_GONE) {
			showTip = visibility == RED_TIP_VISIBLE;
			super.setVisibility(VISIBLE);
			invalidate();
		} else {
			super.setVisibility(visibility);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!showTip) {
			return;
		}
		if (tipPaint == null) {
			tipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			tipPaint.setColor(Color.RED);
		}
		float radius = getTextSize() / 5f;
		// just after the end of the text, kept inside the view
		float textWidth = getPaint().measureText(getText().toString());
		float cx = Math.min(getCompoundPaddingLeft() + textWidth + radius * 2, getWidth() - radius);
		float cy = getCompoundPaddingTop() + radius;
		canvas.drawCircle(cx, cy, radius, tipPaint);
	}
}
