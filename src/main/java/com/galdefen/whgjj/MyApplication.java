/*
 * Keeps the running Application in a static field and sets up the shared ImageLoader with its
 * default configuration before any screen can ask it for images.
 */
package com.galdefen.whgjj;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用程序，由加固壳 com.priderex.FirstApplication 的本地代码创建并交接
 */
public class MyApplication extends Application {
	private static MyApplication instance;

	public static MyApplication instance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// instance() returns null until this line has run.
		instance = this;
		ImageLoader.getInstance().init(
				ImageLoaderConfiguration.createDefault(this));
	}
}
