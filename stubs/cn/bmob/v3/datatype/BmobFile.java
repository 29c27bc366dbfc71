// Local stand-in for the Bmob SDK's BmobFile: files are copied into files/bmob/files/ and their URL is "file://" + that path.
package cn.bmob.v3.datatype;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import cn.bmob.v3.BmobStore;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.DownloadFileListener;
import cn.bmob.v3.listener.UploadBatchListener;

public class BmobFile implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String filename;
	private final String url;

	/** group is not used here. */
	public BmobFile(String filename, String group, String url) {
		this.filename = filename;
		this.url = url;
	}

	public String getFilename() {
		return filename;
	}

	/** Copies the file at this URL (a "file://" URL or a path) to saveFile. */
	public void download(final File saveFile, final DownloadFileListener listener) {
		BmobStore.post(new Runnable() {
			@Override
			public void run() {
				listener.onStart();
				long start = System.currentTimeMillis();
				try {
					URLConnection conn = (url.contains("://") ? new URL(url) : new File(url).toURI().toURL())
							.openConnection();
					long total = conn.getContentLengthLong();
					File parent = saveFile.getAbsoluteFile().getParentFile();
					if (parent != null) {
						parent.mkdirs();
					}
					try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(saveFile)) {
						byte[] buf = new byte[8192];
						long done = 0;
						int percent = -1;
						for (int n; (n = in.read(buf)) > 0;) {
							out.write(buf, 0, n);
							done += n;
							int p = total > 0 ? (int) (done * 100 / total) : 0;
							if (p != percent) {
								percent = p;
								long ms = Math.max(1, System.currentTimeMillis() - start);
								listener.onProgress(p, done * 1000 / ms);
							}
						}
					}
					listener.done(saveFile.getAbsolutePath(), null);
				} catch (IOException e) {
					listener.done(null, new BmobException(9015, "download failed: " + e.getMessage()));
				}
			}
		});
	}

	/**
	 * Copies each file into files/bmob/files/; onProgress after each, then onSuccess once with the
	 * URLs in the order of the paths. A file that cannot be read stops the batch with onError.
	 */
	public static void uploadBatch(final String[] filePaths, final UploadBatchListener listener) {
		File dir = new File(BmobStore.dir(), "files");
		dir.mkdirs();
		final List<BmobFile> files = new ArrayList<BmobFile>();
		final List<String> urls = new ArrayList<String>();
		final int total = filePaths.length;
		for (int i = 0; i < total; i++) {
			File src = new File(filePaths[i]);
			File dst = new File(dir, System.nanoTime() + "_" + src.getName());
			try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
				}
			} catch (IOException e) {
				final String msg = "upload failed: " + filePaths[i] + ": " + e.getMessage();
				BmobStore.post(new Runnable() {
					@Override
					public void run() {
						listener.onError(9016, msg);
					}
				});
				return;
			}
			String fileUrl = "file://" + dst.getAbsolutePath();
			files.add(new BmobFile(src.getName(), "", fileUrl));
			urls.add(fileUrl);
			final int index = i + 1;
			BmobStore.post(new Runnable() {
				@Override
				public void run() {
					listener.onProgress(index, 100, total, index * 100 / total);
				}
			});
		}
		BmobStore.post(new Runnable() {
			@Override
			public void run() {
				listener.onSuccess(files, urls);
			}
		});
	}
}
