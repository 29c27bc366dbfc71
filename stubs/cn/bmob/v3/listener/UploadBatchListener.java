// Local stand-in for the Bmob SDK's UploadBatchListener (answer to BmobFile.uploadBatch).
package cn.bmob.v3.listener;

import java.util.List;

import cn.bmob.v3.datatype.BmobFile;

public interface UploadBatchListener {

	/** Called once, when every file is stored; urls are in the order of the paths. */
	void onSuccess(List<BmobFile> files, List<String> urls);

	/** curIndex counts from 1; percents run to 100. */
	void onProgress(int curIndex, int curPercent, int total, int totalPercent);

	void onError(int statuscode, String errormsg);
}
