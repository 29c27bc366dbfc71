package com.brimerex.app.biz;

import android.content.Context;

import cn.bmob.v3.BmobBatch;
import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BatchResult;
import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;
import cn.bmob.v3.listener.UploadBatchListener;

import com.brimerex.app.C;
import com.brimerex.app.util.SpUtils;

import java.util.List;

/**
 * Base of the Bmob biz classes: add, update, delete and picture upload of one table. Results go
 * to the listener with the caller's request id.
 */
public abstract class BaseBiz<T extends BmobObject> {

	protected OnDoneListener listener;
	/**
	 * When set, a successful add, update or delete stores true under this key, so the list screen
	 * of the table reloads.
	 */
	protected String updateKey;

	private List<String> picUrls;

	public BaseBiz(Context context, OnDoneListener listener) {
		this.listener = listener;
	}

	/**
	 * Hands a change's result to the listener; a success also marks the table's list as changed.
	 */
	private void answer(BmobException e, int id, Object data) {
		if (e != null) {
			listener.onFailure(id, e.getMessage());
			return;
		}
		if (updateKey != null) {
			SpUtils.save(updateKey, true);
		}
		listener.onSuccess(id, data);
	}

	/**
	 * Saves data as a new row; data gets its objectId and is handed to onSuccess.
	 */
	public void addData(final T data, final int id) {
		data.save(new SaveListener<String>() {
			@Override
			public void done(String objectId, BmobException e) {
				answer(e, id, data);
			}
		});
	}

	/**
	 * Updates the row of data's objectId; data is handed to onSuccess.
	 */
	public void updateData(final T data, final int id) {
		data.update(new UpdateListener() {
			@Override
			public void done(BmobException e) {
				answer(e, id, data);
			}
		});
	}

	public void updateData(T data) {
		updateData(data, C.id.update_data);
	}

	/**
	 * Updates the row whose objectId is key with the fields set on data.
	 */
	public void updateData(String key, final T data, final int id) {
		data.update(key, new UpdateListener() {
			@Override
			public void done(BmobException e) {
				answer(e, id, data);
			}
		});
	}

	public void delData(final T data, final int id) {
		data.delete(new UpdateListener() {
			@Override
			public void done(BmobException e) {
				answer(e, id, data);
			}
		});
	}

	public void delData(T data) {
		delData(data, C.id.del_data);
	}

	/**
	 * Deletes the rows in one batch.
	 */
	public void delDatas(List<BmobObject> delList, final int id) {
		new BmobBatch().deleteBatch(delList).doBatch(new QueryListListener<BatchResult>() {
			@Override
			public void done(List<BatchResult> results, BmobException e) {
				answer(e, id, results);
			}
		});
	}

	/**
	 * Uploads the files; onSuccess gets their URLs as a List<String>, one per path in the same
	 * order, which getPicUrls returns afterwards.
	 */
	public void requestUploadPic(final String[] filePaths, final int id) {
		BmobFile.uploadBatch(filePaths, new UploadBatchListener() {
			@Override
			public void onSuccess(List<BmobFile> files, List<String> urls) {
				if (urls.size() == filePaths.length) {
					picUrls = urls;
					listener.onSuccess(id, urls);
				}
			}

			@Override
			public void onProgress(int curIndex, int curPercent, int total, int totalPercent) {
			}

			@Override
			public void onError(int statuscode, String errormsg) {
				listener.onFailure(id, errormsg);
			}
		});
	}

	/** The URLs of the last finished upload. */
	public List<String> getPicUrls() {
		return picUrls;
	}

	/** Rows for the current user (a null data). */
	public void requsetGetDatas(int id) {
		requsetGetDatas(null, false, id);
	}

	public void requsetGetDatas(boolean isUpdate, int id) {
		requsetGetDatas(null, isUpdate, id);
	}

	public void requsetGetDatas(T data, int id) {
		requsetGetDatas(data, false, id);
	}

	/**
	 * Queries the rows; data narrows the query (null: the current user's), isUpdate skips the
	 * cache.
	 */
	public abstract void requsetGetDatas(T data, boolean isUpdate, int id);
}
