package com.brimerex.app.biz;

/**
 * Result of a biz request; id is the request id the caller passed.
 */
public interface OnDoneListener {
	void onSuccess(int id, Object obj);

	void onFailure(int id, String msg);
}
