// Local stand-in for the Bmob SDK's BmobObject: a row of the table named after the bean's class.
package cn.bmob.v3;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

public class BmobObject implements Serializable {
	private static final long serialVersionUID = 1L;

	private String objectId;
	private String createdAt; // yyyy-MM-dd HH:mm:ss
	private String updatedAt;
	/** Pending array operations {kind, key, values}, applied by the next save or update. */
	private transient List<Object[]> ops;

	public String getObjectId() {
		return objectId;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	public String getUpdatedAt() {
		return updatedAt;
	}

	/** Stores a new row; this object gets its objectId and dates; the answer is the objectId. */
	public void save(final SaveListener<String> listener) {
		BmobStore.insert(this);
		final String id = objectId;
		BmobStore.post(new Runnable() {
			@Override
			public void run() {
				listener.done(id, null);
			}
		});
	}

	/** Writes the non-null fields and the pending array operations to this object's row. */
	public void update(UpdateListener listener) {
		update(objectId, listener);
	}

	/** Writes the non-null fields and the pending array operations to row objectId. */
	public void update(String objectId, final UpdateListener listener) {
		final BmobException e = objectId == null ? new BmobException(101, "objectId is null")
				: BmobStore.update(this, objectId);
		BmobStore.post(new Runnable() {
			@Override
			public void run() {
				listener.done(e);
			}
		});
	}

	public void delete(final UpdateListener listener) {
		final BmobException e = BmobStore.delete(this);
		BmobStore.post(new Runnable() {
			@Override
			public void run() {
				listener.done(e);
			}
		});
	}

	/** Appends value to the array column key. */
	public void add(String key, Object value) {
		ops().add(new Object[] { "add", key, Collections.singletonList(value) });
	}

	/** Appends value to the array column key unless it holds an equal one. */
	public void addUnique(String key, Object value) {
		ops().add(new Object[] { "addUnique", key, Collections.singletonList(value) });
	}

	/** Appends each of values to the array column key unless it holds an equal one. */
	public void addAllUnique(String key, Collection<?> values) {
		ops().add(new Object[] { "addUnique", key, new ArrayList<Object>(values) });
	}

	List<Object[]> ops() {
		if (ops == null) {
			ops = new ArrayList<Object[]>();
		}
		return ops;
	}

	void stored(Map<String, Object> row) {
		objectId = (String) row.get("objectId");
		createdAt = (String) row.get("createdAt");
		updatedAt = (String) row.get("updatedAt");
	}

	void updated(String updatedAt) {
		this.updatedAt = updatedAt;
	}
}
