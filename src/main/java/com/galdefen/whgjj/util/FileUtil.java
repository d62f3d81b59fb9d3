/*
 * Downloads a URL into a file, asks DownloadService to fetch an update package into a cache
 * directory, and builds the intent that installs such a package. appUpdate only hands url and path
 * to the service. setupApp only returns the intent, and the caller must start it.
 */
package com.galdefen.whgjj.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.galdefen.whgjj.MyApplication;
import com.galdefen.whgjj.log.CCLog;
import com.galdefen.whgjj.service.DownloadService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 文件工具：下载文件、程序升级与安装
 */
public class FileUtil {

	/** 下载 url 到 filePath */
	public static void saveUrlFile(String url, String filePath) {
		try {
			File file = new File(filePath);
			// Creates missing parent directories first; a bare file name has no parent and skips
			// this step.
			if (file.getParentFile() != null)
				file.getParentFile().mkdirs();
			InputStream in = new URL(url).openStream();
			OutputStream out = new FileOutputStream(file);
			try {
				// Copies in 4096-byte chunks until read returns -1 at the end of the stream.
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) != -1)
					out.write(buf, 0, n);
			} finally {
				out.close();
				in.close();
			}
		} catch (Exception e) {
			// Failures are only logged, and any bytes already written stay in the file.
			CCLog.e("ccqx", "saveUrlFile " + e);
		}
	}

	/** 启动下载服务，把新版本下载到程序的缓存目录 */
	public static void appUpdate(String url) {
		Context context = MyApplication.instance();
		// Uses the external cache directory when there is one, and otherwise falls back to the
		// internal cache directory.
		String path = new File(context.getExternalCacheDir() != null ? context
				.getExternalCacheDir() : context.getCacheDir(), "update.apk")
				.getAbsolutePath();
		Intent intent = new Intent(context, DownloadService.class);
		intent.putExtra("url", url);
		intent.putExtra("path", path);
		context.startService(intent);
	}

	/** 安装 path 处的 apk */
	public static Intent setupApp(String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)),
				"application/vnd.android.package-archive");
		// NEW_TASK lets the intent be started from a non-activity context such as the application.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}
}
