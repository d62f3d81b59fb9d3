/*
 * Blocks the calling thread while it streams a URL to a file, reporting whole-percent progress and
 * then either the finished File or the exception. Listeners are optional and run on that same
 * thread.
 */
package com.galdefen.whgjj.service;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载管理器：把 url 下载到 path，下载中按百分比通知进度，完成或出错时通知监听器
 */
public class DownloadManagerAsync {

	public interface OnDownloadCompleteListener {
		void onDownloadComplete(DownloadManagerAsync down, Object result);
	}

	public interface OnDownloadUpdateListener {
		void onDownloadUpdate(DownloadManagerAsync down, int progress);
	}

	public interface OnDownloadErrorListener {
		void onDownloadError(DownloadManagerAsync down, Exception e);
	}

	private OnDownloadCompleteListener completeListener;
	private OnDownloadUpdateListener updateListener;
	private OnDownloadErrorListener errorListener;

	public void setOnDownloadCompleteListener(OnDownloadCompleteListener listener) {
		completeListener = listener;
	}

	public void setOnDownloadUpdateListener(OnDownloadUpdateListener listener) {
		updateListener = listener;
	}

	public void setOnDownloadErrorListener(OnDownloadErrorListener listener) {
		errorListener = listener;
	}

	/** 在调用者的线程中下载，结果为下载好的文件 */
	public void download(String url, String path) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Any status other than 200 becomes an IOException and goes to the error listener.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
			// This is -1 when the server sends no length; progress then stays 0 until the final
			// 100.
			int total = conn.getContentLength();
			File file = new File(path);
			if (file.getParentFile() != null)
				file.getParentFile().mkdirs();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			int last = -1;
			try {
				byte[] buf = new byte[4096];
				int n, done = 0;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
					done += n;
					// The long multiply avoids int overflow past about 21 MB; for example, 4096 of
					// 8192 bytes gives 50.
					int progress = total > 0 ? (int) (done * 100L / total) : 0;
					// Progress is reported only when the percentage changes, so small reads do not
					// repeat the same value.
					if (progress != last && updateListener != null)
						updateListener.onDownloadUpdate(this, progress);
					last = progress;
				}
			} finally {
				// Both streams close even when a read or write fails.
				out.close();
				in.close();
			}
			// Ensures a final 100, for example when the length was unknown.
			if (updateListener != null && last != 100)
				updateListener.onDownloadUpdate(this, 100);
			if (completeListener != null)
				completeListener.onDownloadComplete(this, file);
		} catch (Exception e) {
			// Exceptions thrown by the progress or completion listeners also land here and reach
			// the error listener.
			if (errorListener != null)
				errorListener.onDownloadError(this, e);
		}
	}
}
