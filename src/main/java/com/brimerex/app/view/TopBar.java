/*
 * Custom title bar with a centred title, a left icon that is either square or circular, and a
 * right slot holding either an icon or text. The constructor reads styled attributes once to fill
 * these views and to set two flags, isCircle and rightMode. Later listener, clickable and
 * image-loading calls use those flags to pick which child view they act on. By default the left
 * icon injects a BACK key press. Switch the right slot with showRightSrc or showRightText before
 * calling setRightLinstener, since the listener goes to whichever view is current at that moment.
 */
package com.brimerex.app.view;

import android.app.Instrumentation;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimerex.app.R;
import com.lidroid.xutils.BitmapUtils;

public class TopBar extends FrameLayout {
	private Context context;
	/**
	 * Which right-side view is active; NONE makes setRightLinstener and setRightClickable do
	 * nothing.
	 */
	private RightMode rightMode = RightMode.NONE;
	/**
	 * Read only when a left drawable is given; selects civLeft over ivLeft for listeners,
	 * clickability and URL images.
	 */
	private boolean isCircle;
	private TextView tvTitle;
	public ImageView ivLeft;
	private CircleImageView civLeft;
	private ImageView ivRight;
	private TextView tvRight;

	private enum RightMode {
		IMG, TEXT, NONE
	}

	public TopBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private String title;

	public TopBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
		// 从attrs中获取我们头部要显示的信息
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.TopBar, defStyle, 0);
		TypedArray a1 = context.obtainStyledAttributes(attrs,
				R.styleable.GeneralAttrs, defStyle, 0);
		// The title comes from index 0 of the shared GeneralAttrs styleable, not from the TopBar
		// one.
		title = a1.getString(0);
		setTitle(title);
		// 左侧 图标 在文本布局时注意背景不要设置 图片为null时引起的错误
		Drawable d = a.getDrawable(1);
		if (d != null) {
			// The circle flag only matters when there is a drawable; otherwise both left views
			// stay hidden and isCircle stays false.
			isCircle = a.getBoolean(0, false);
			if (isCircle) {
				civLeft.setVisibility(VISIBLE);
				ivLeft.setVisibility(INVISIBLE);
				civLeft.setImageDrawable(d);
			} else {
				ivLeft.setVisibility(VISIBLE);
				civLeft.setVisibility(INVISIBLE);
				ivLeft.setImageDrawable(d);
			}
		} else {
			ivLeft.setVisibility(INVISIBLE);
			civLeft.setVisibility(INVISIBLE);
		}
		// 右侧显示图标或文本
		d = a.getDrawable(2);
		String text = a.getString(3);
		// A right drawable takes priority over right text.
		if (d != null) {
			ivRight.setImageDrawable(d);
			rightMode = RightMode.IMG;
			tvRight.setVisibility(INVISIBLE);
			ivRight.setVisibility(VISIBLE);
		} else if (!TextUtils.isEmpty(text)) {
			tvRight.setText(text);
			rightMode = RightMode.TEXT;
			ivRight.setVisibility(INVISIBLE);
			tvRight.setVisibility(VISIBLE);
		} else {
			ivRight.setVisibility(INVISIBLE);
			tvRight.setVisibility(INVISIBLE);
		}
		// Giving both a right drawable and right text is rejected, even though the image branch
		// has already been applied by this point.
		if (d != null && !TextUtils.isEmpty(text)) {
			throw new UnsupportedOperationException("TopBar 右侧 不能同时设置图标和文本");
		}
		a.recycle();
		a1.recycle();
	}

	private void initView() {
		inflate(context, R.layout.view_top_bar, this);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		ivLeft = (ImageView) findViewById(R.id.iv_left);
		civLeft = (CircleImageView) findViewById(R.id.civ_left);
		ivRight = (ImageView) findViewById(R.id.iv_right);
		tvRight = (TextView) findViewById(R.id.tv_right);
		tvTitle.setFocusable(true);
		tvTitle.setFocusableInTouchMode(true);
		tvTitle.requestFocus();
		tvTitle.requestFocusFromTouch();
		// isCircle is still false here, so this default listener always lands on ivLeft; a
		// circular left icon gets no back action unless setLeftLinstener is called again.
		setLeftLinstener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// sendKeyDownUpSync waits for the key event to be handled, so it runs on a new
				// thread rather than the UI thread; failures are only logged.
				new Thread() {
					public void run() {
						try {
							Instrumentation inst = new Instrumentation();

							inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
						} catch (Exception e) {
							Log.e("Exception when onBack", e.toString());
						}
					}
				}.start();
			}
		});
	}

	public void setTitle(String title) {
		tvTitle.setText(title);
	}

	public void showLeftSrc(int resId) {
		// 当资源id为0时隐藏即可
		if (resId <= 0) {
			ivLeft.setVisibility(View.INVISIBLE);
		} else {
			ivLeft.setImageResource(resId);
			ivLeft.setVisibility(View.VISIBLE);
		}
	}

	public void showRightSrc(int resId) {
		// The text is hidden only if it was showing; a listener set earlier stays on tvRight, so
		// call setRightLinstener again after switching.
		if (rightMode == RightMode.TEXT) {
			tvRight.setVisibility(View.INVISIBLE);
		}
		ivRight.setImageResource(resId);
		ivRight.setVisibility(View.VISIBLE);
		rightMode = RightMode.IMG;
	}

	public void showRightText(String text) {
		if (rightMode == RightMode.IMG) {
			ivRight.setVisibility(View.INVISIBLE);
		}
		tvRight.setText(text);
		tvRight.setVisibility(View.VISIBLE);
		rightMode = RightMode.TEXT;
	}

	public void setLeftLinstener(OnClickListener listener) {
		if (isCircle) {
			civLeft.setOnClickListener(listener);
		} else {
			ivLeft.setOnClickListener(listener);
		}
	}

	public void setRightLinstener(OnClickListener listener) {
		switch (rightMode) {
		case IMG:
			ivRight.setOnClickListener(listener);
			break;
		case TEXT:
			tvRight.setOnClickListener(listener);
			break;
		}
	}

	public void setLeftClickable(boolean clickable) {
		if (isCircle) {
			civLeft.setClickable(clickable);
		} else {
			ivLeft.setClickable(clickable);
		}
	}

	public void setRightClickable(boolean clickable) {
		switch (rightMode) {
		case IMG:
			ivRight.setClickable(clickable);
			break;
		case TEXT:
			tvRight.setClickable(clickable);
			break;
		}
	}

	public void showLeftUrl(String picUrl) {
		// A new BitmapUtils is built on every call, and the target view's visibility is not
		// changed here.
		BitmapUtils bitmapUtils = new BitmapUtils(context);
		if (isCircle) {
			bitmapUtils.display(civLeft, picUrl);
		} else {
			bitmapUtils.display(ivLeft, picUrl);
		}
	}
}
