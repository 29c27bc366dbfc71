// Local stand-in for the Bmob SDK's BmobQuery: conditions over one table, all of them ANDed.
package cn.bmob.v3;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.CountListener;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.QueryListener;

/**
 * The table is the class named by the listener's type argument (FindListener<Goods> reads Goods).
 * Pointers always come back filled, so include only names what the caller reads. There is no
 * cache: every call answers with the stored data.
 */
public class BmobQuery<T> {

	public enum CachePolicy {
		NETWORK_ELSE_CACHE, CACHE_ELSE_NETWORK
	}

	/** One condition on a row. */
	interface Condition {
		boolean test(Map<String, Object> row);
	}

	private final List<Condition> conditions = new ArrayList<Condition>();
	private final List<String> orderKeys = new ArrayList<String>();

	public BmobQuery<T> addWhereEqualTo(final String key, final Object value) {
		conditions.add(new Condition() {
			@Override
			public boolean test(Map<String, Object> row) {
				return BmobStore.same(row.get(key), value);
			}
		});
		return this;
	}

	/** An array column holding value, or a text column containing it. */
	public BmobQuery<T> addWhereContains(final String key, final Object value) {
		conditions.add(new Condition() {
			@Override
			public boolean test(Map<String, Object> row) {
				Object v = row.get(key);
				if (v instanceof List) {
					for (Object o : (List<?>) v) {
						if (BmobStore.same(o, value)) {
							return true;
						}
					}
					return false;
				}
				return v instanceof String && ((String) v).contains(String.valueOf(value));
			}
		});
		return this;
	}

	public BmobQuery<T> addWhereGreaterThanOrEqualTo(final String key, final Object value) {
		conditions.add(new Condition() {
			@Override
			public boolean test(Map<String, Object> row) {
				Object v = row.get(key);
				return v != null && BmobStore.compare(v, value) >= 0;
			}
		});
		return this;
	}

	public BmobQuery<T> addWhereLessThanOrEqualTo(final String key, final Object value) {
		conditions.add(new Condition() {
			@Override
			public boolean test(Map<String, Object> row) {
				Object v = row.get(key);
				return v != null && BmobStore.compare(v, value) <= 0;
			}
		});
		return this;
	}

	/** The pointer column key points to a row of table className that matches inner. */
	public BmobQuery<T> addWhereMatchesQuery(final String key, final String className, final BmobQuery<?> inner) {
		conditions.add(new Condition() {
			@Override
			public boolean test(Map<String, Object> row) {
				Object v = row.get(key);
				if (!(v instanceof BmobStore.Pointer)) {
					return false;
				}
				Map<String, Object> target = BmobStore.row(className, ((BmobStore.Pointer) v).objectId);
				return target != null && inner.matches(target);
			}
		});
		return this;
	}

	/** Rows matching any of queries. */
	public BmobQuery<T> or(List<BmobQuery<T>> queries) {
		final List<BmobQuery<T>> list = new ArrayList<BmobQuery<T>>(queries);
		if (!list.isEmpty()) {
			conditions.add(new Condition() {
				@Override
				public boolean test(Map<String, Object> row) {
					for (BmobQuery<T> q : list) {
						if (q.matches(row)) {
							return true;
						}
					}
					return false;
				}
			});
		}
		return this;
	}

	/** Rows matching all of queries; an empty list adds nothing. */
	public BmobQuery<T> and(List<BmobQuery<T>> queries) {
		for (BmobQuery<T> q : queries) {
			conditions.addAll(q.conditions);
		}
		return this;
	}

	/** Comma-separated pointer paths; every pointer is filled anyway. */
	public BmobQuery<T> include(String includes) {
		return this;
	}

	/** Comma-separated columns, "-" before one for descending ("-updatedAt"). */
	public BmobQuery<T> order(String order) {
		orderKeys.clear();
		for (String key : Arrays.asList(order.split(","))) {
			if (!key.trim().isEmpty()) {
				orderKeys.add(key.trim());
			}
		}
		return this;
	}

	public boolean hasCachedResult(Class<?> c) {
		return false;
	}

	public BmobQuery<T> setCachePolicy(CachePolicy policy) {
		return this;
	}

	public BmobQuery<T> setMaxCacheAge(long maxAge) {
		return this;
	}

	/** The matching rows (an empty list when none), in the order asked for, else as stored. */
	public void findObjects(final FindListener<T> listener) {
		@SuppressWarnings("unchecked")
		Class<T> c = (Class<T>) BmobStore.typeArg(listener, FindListener.class);
		final List<T> list = c == null ? null : BmobStore.find(c, this);
		final BmobException e = c == null ? new BmobException(9015, "unknown table: give FindListener a class") : null;
		BmobStore.post(new Runnable() {
			@Override
			public void run() {
				listener.done(list, e);
			}
		});
	}

	/** The number of rows of table c that match, all of them counted. */
	public void count(Class<T> c, final CountListener listener) {
		final int n = BmobStore.find(c, this).size();
		BmobStore.post(new Runnable() {
			@Override
			public void run() {
				listener.done(n, null);
			}
		});
	}

	/** The row objectId; error 101 when it does not exist. */
	public void getObject(final String objectId, final QueryListener<T> listener) {
		@SuppressWarnings("unchecked")
		Class<T> c = (Class<T>) BmobStore.typeArg(listener, QueryListener.class);
		final T obj = c == null ? null : BmobStore.get(c, objectId);
		final BmobException e = c == null ? new BmobException(9015, "unknown table: give QueryListener a class")
				: obj == null ? new BmobException(101, "object not found for " + objectId) : null;
		BmobStore.post(new Runnable() {
			@Override
			public void run() {
				listener.done(obj, e);
			}
		});
	}

	boolean matches(Map<String, Object> row) {
		for (Condition c : conditions) {
			if (!c.test(row)) {
				return false;
			}
		}
		return true;
	}

	List<String> orderKeys() {
		return orderKeys;
	}
}
