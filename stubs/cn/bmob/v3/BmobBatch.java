// Local stand-in for the Bmob SDK's BmobBatch: several deletes in one call, one BatchResult each.
package cn.bmob.v3;

import java.util.ArrayList;
import java.util.List;

import cn.bmob.v3.datatype.BatchResult;
import cn.bmob.v3.listener.QueryListListener;

public class BmobBatch {
	private final List<BmobObject> deletes = new ArrayList<BmobObject>();

	public BmobBatch deleteBatch(List<BmobObject> objects) {
		deletes.addAll(objects);
		return this;
	}

	/** Runs the batch; the answer has one result per object, in order. */
	public void doBatch(final QueryListListener<BatchResult> listener) {
		final List<BatchResult> results = new ArrayList<BatchResult>();
		for (BmobObject obj : deletes) {
			results.add(new BatchResult(BmobStore.delete(obj)));
		}
		BmobStore.post(new Runnable() {
			@Override
			public void run() {
				listener.done(results, null);
			}
		});
	}
}
