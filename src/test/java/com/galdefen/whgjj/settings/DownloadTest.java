/*
 * Checks DownloadManagerAsync against the app server, with the test itself registered as the
 * complete, update and error listener that records the result, each progress value and the error
 * in fields. The success test fetches the APK named by MainManager.checkVersion into a
 * subdirectory and checks the file header, a final progress of 100 and strictly rising values. The
 * failure test tries a missing file, an unknown host and a null URL, and reads the fields right
 * after each download call returns.
 */
package com.galdefen.whgjj.settings;

import static org.junit.Assert.*;

import com.galdefen.whgjj.bean.VersionCheck;
import com.galdefen.whgjj.http.MainManager;
import com.galdefen.whgjj.service.DownloadManagerAsync;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest implements DownloadManagerAsync.OnDownloadCompleteListener,
		DownloadManagerAsync.OnDownloadUpdateListener, DownloadManagerAsync.OnDownloadErrorListener {

	Object result;
	Exception error;
	List<Integer> progress = new ArrayList<Integer>();

	public void onDownloadComplete(DownloadManagerAsync down, Object result) { this.result = result; }
	public void onDownloadUpdate(DownloadManagerAsync down, int p) { progress.add(p); }
	public void onDownloadError(DownloadManagerAsync down, Exception e) { error = e; }

	DownloadManagerAsync manager() {
		DownloadManagerAsync m = new DownloadManagerAsync();
		m.setOnDownloadCompleteListener(this);
		m.setOnDownloadUpdateListener(this);
		m.setOnDownloadErrorListener(this);
		return m;
	}

	@Test
	public void theNewVersionsApkDownloadsToThePathWithProgress() throws Exception {
		VersionCheck v = MainManager.checkVersion();
		assertNotNull(v.getApkPath());
		// The path's "sub" directory is not created here and any old file is deleted, so download
		// must create both.
		File path = new File(File.createTempFile("upd", "").getParentFile(), "sub/update.apk");
		path.delete();
		manager().download("https://app-server.example/app/" + v.getApkPath(), path.getPath());
		assertNull(error);
		assertEquals(path, result);
		byte[] head = new byte[2];
		FileInputStream in = new FileInputStream(path);
		in.read(head);
		in.close();
		// An APK is a ZIP archive, whose data begins with the bytes "PK".
		assertEquals("PK", new String(head, "ISO-8859-1"));
		assertEquals(100, (int) progress.get(progress.size() - 1));
		// Each value must exceed the one before it, so a repeat such as 40, 40 fails.
		for (int i = 1; i < progress.size(); i++)
			assertTrue(progress.get(i) > progress.get(i - 1));
	}

	@Test
	public void aFailedDownloadReportsTheErrorAndNeverCompletes() throws Exception {
		File path = File.createTempFile("upd", ".apk");
		// a file the server doesn't have (404), then a host that isn't there
		for (String url : new String[] { "https://app-server.example/app/none.apk", "https://nohost.invalid/a.apk", null }) {
			// Only error is reset per URL; result and progress are never reset, so they must stay
			// empty across all three attempts.
			error = null;
			manager().download(url, path.getPath());
			assertNotNull(url, error);
			assertNull(result);
			assertTrue(progress.isEmpty());
		}
	}
}
