/*
 * Persists LocalData objects with Java serialization in the app's private files, one file per
 * concrete class. Save, load and clear are static synchronized, so they run one at a time on the
 * class lock. Save only logs its failures, and load turns any failure into null.
 */
package com.galdefen.whgjj.util;

import android.content.Context;

import com.galdefen.whgjj.bean.LocalData;
import com.galdefen.whgjj.log.CCLog;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 本地数据存储：每个类一个序列化文件，存放在程序私有目录
 */
public class FileManager {

	private static String fileName(Class<?> clz) {
		// A subclass instance is saved under its own class name, so it must be loaded and cleared
		// with that same class.
		return "data_" + clz.getName();
	}

	public static synchronized void saveData(Context context, LocalData data) {
		try {
			ObjectOutputStream out = new ObjectOutputStream(
					context.openFileOutput(fileName(data.getClass()),
							Context.MODE_PRIVATE));
			try {
				out.writeObject(data);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			CCLog.e("ccqx", "saveData " + e);
		}
	}

	@SuppressWarnings("unchecked")
	public static synchronized <T extends LocalData> T loadData(
			Context context, Class<T> clz) {
		try {
			ObjectInputStream in = new ObjectInputStream(
					context.openFileInput(fileName(clz)));
			try {
				return (T) in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// A missing file, a stream in another format and any read error all give null, so null
			// means nothing usable is saved.
			return null;
		}
	}

	public static synchronized void clearData(Context context, Class<?> clz) {
		context.deleteFile(fileName(clz));
	}
}
