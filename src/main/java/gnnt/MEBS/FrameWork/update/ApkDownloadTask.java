/*
 * Downloads one file over HTTP on a background thread into a directory, naming it after the last
 * segment of the URL, and reports the start, progress in whole percents and the result to a
 * listener on the UI thread. doInBackground returns false for a non-200 status or for any
 * exception, so onFinish receives only success or failure.
 */
package gnnt.MEBS.FrameWork.update;

import android.os.AsyncTask;

import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 安装包下载任务：把URL的文件下载到目录下（文件名为URL最后一段）
 */
public class ApkDownloadTask extends AsyncTask<String, Integer, Boolean> {
	private String directory;
	private DownloadListener listener;

	/**
	 * 下载过程监听
	 */
	public interface DownloadListener {
		void onStart();

		void onProgress(int percent);

		void onFinish(Boolean result);
	}

	public ApkDownloadTask(String directory, DownloadListener listener) {
		this.directory = directory;
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		listener.onStart();
	}

	@Override
	protected Boolean doInBackground(String... params) {
		String url = params[0];
		HttpURLConnection conn = null;
		try {
			File dir = new File(directory);
			dir.mkdirs();
			// The file name is everything after the last slash, so a URL ending in /app.apk gives
			// app.apk.
			File file = new File(dir, url.substring(url.lastIndexOf("/") + 1));
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			int length = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				long done = 0;
				int lastPercent = -1;
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					done += n;
					// When no content length is reported (-1), no progress is sent; otherwise a
					// value goes out only when the whole percent changes, so 8192 of 200000 bytes
					// gives 4.
					if (length > 0) {
						int percent = (int) (done * 100 / length);
						if (percent != lastPercent) {
							lastPercent = percent;
							publishProgress(percent);
						}
					}
				}
			} finally {
				out.close();
				in.close();
			}
			return true;
		} catch (Exception e) {
			GnntLog.w(getClass().getName(), "download " + url + " failed: " + e);
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		listener.onProgress(values[0]);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		listener.onFinish(result);
	}
}
