/*
 * An immutable points entry whose event, time and score are kept as text. The isAdd flag tells a
 * gain from a deduction.
 */
package com.brimerex.app.bean;

/**
 * A row of the points list.
 */
public class PointsBean {
	private String event;
	private String time;
	private String score;
	private boolean isAdd; // 增加为true

	public PointsBean(String event, String time, String score, boolean isAdd) {
		this.event = event;
		this.time = time;
		this.score = score;
		this.isAdd = isAdd;
	}

	public String getEvent() {
		return event;
	}

	public String getTime() {
		return time;
	}

	public String getScore() {
		return score;
	}

	public boolean isAdd() {
		return isAdd;
	}
}
