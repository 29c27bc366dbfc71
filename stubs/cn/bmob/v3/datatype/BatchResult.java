// Local stand-in for the Bmob SDK's BatchResult (the outcome of one item of a batch).
package cn.bmob.v3.datatype;

import cn.bmob.v3.exception.BmobException;

public class BatchResult {
	private final BmobException error;

	public BatchResult(BmobException error) {
		this.error = error;
	}

	/** null when the item succeeded. */
	public BmobException getError() {
		return error;
	}
}
