package com.brimerex.app.task;

import android.os.CountDownTimer;
import android.view.View;

/**
 * A countdown bound to one view; ticks every second on the thread that made it.
 */
public class CountDownTimers extends CountDownTimer {

	public interface OnCountDownListener {
		void onTick(View view, long millisUntilFinished);

		void onFinish(View view);
	}

	private final View view;
	private final OnCountDownListener listener;

	public CountDownTimers(View view, long millisInFuture, OnCountDownListener listener) {
		super(millisInFuture, 1000);
		this.view = view;
		this.listener = listener;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		listener.onTick(view, millisUntilFinished);
	}

	@Override
	public void onFinish() {
		listener.onFinish(view);
	}
}
