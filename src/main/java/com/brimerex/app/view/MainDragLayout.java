package com.brimerex.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Side menu layout of the main screen. Its first child is the menu, its second the content.
 * open() slides the content right so the menu shows beside it; close() slides it back and
 * hides the menu.
 */
public class MainDragLayout extends FrameLayout {

	public enum Status {
		Close, Open
	}

	public interface OnDragStatusChangeListener {
		void onOpen();

		void onClose();

		/** percent: 0 closed .. 1 open */
		void onDraging(float percent);
	}

	// share of the width the content moves when the menu fills the layout
	private static final float RANGE_PERCENT = 0.6f;

	private View menuView;
	private View mainView;
	private Status status = Status.Close;
	private OnDragStatusChangeListener listener;

	public MainDragLayout(Context context) {
		super(context);
	}

	public MainDragLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MainDragLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		menuView = getChildAt(0);
		mainView = getChildAt(1);
		menuView.setVisibility(View.INVISIBLE);
	}

	public Status getStatus() {
		return status;
	}

	public void setDragStatusListener(OnDragStatusChangeListener listener) {
		this.listener = listener;
	}

	public void open() {
		status = Status.Open;
		menuView.setVisibility(View.VISIBLE);
		mainView.setTranslationX(getRange());
		if (listener != null) {
			listener.onDraging(1f);
			listener.onOpen();
		}
	}

	public void close() {
		status = Status.Close;
		mainView.setTranslationX(0);
		menuView.setVisibility(View.INVISIBLE);
		if (listener != null) {
			listener.onDraging(0f);
			listener.onClose();
		}
	}

	/** How far the content moves: the menu's width, or 60% of the layout when the menu fills it. */
	private int getRange() {
		int menuWidth = menuView.getWidth();
		if (menuWidth <= 0 || menuWidth >= getWidth()) {
			return (int) (getWidth() * RANGE_PERCENT);
		}
		return menuWidth;
	}
}
