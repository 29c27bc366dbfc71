// Local stand-in for the Bmob SDK's DownloadFileListener (answer to BmobFile.download).
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class DownloadFileListener {

	/** Called on the main thread before the copy starts. */
	public void onStart() {
	}

	public abstract void done(String savePath, BmobException e);

	/** value: percent copied; networkSpeed: bytes per second. */
	public abstract void onProgress(Integer value, long networkSpeed);
}
