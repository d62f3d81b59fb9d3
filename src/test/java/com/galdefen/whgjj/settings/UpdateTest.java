/*
 * Follows the app update path: FileUtil.appUpdate with the URL of the APK named by checkVersion
 * must start DownloadService with a "path" extra. The test creates the service from that intent,
 * starts it after a pause, then polls about ten seconds for the install intent pointing at the
 * downloaded file. Last it calls onDownloadUpdate with 40 directly and inflates notification 0's
 * content view to check its text and progress bar.
 */
package com.galdefen.whgjj.settings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.galdefen.whgjj.bean.VersionCheck;
import com.galdefen.whgjj.http.MainManager;
import com.galdefen.whgjj.service.DownloadService;
import com.galdefen.whgjj.util.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

	@Test
	public void appUpdateDownloadsTheApkAndEndsInTheInstallIntent() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		VersionCheck v = MainManager.checkVersion();
		// what the dialog's "升级" does (BaseMenuActivity)
		FileUtil.appUpdate("https://app-server.example/app/" + v.getApkPath());
		// getNextStartedService returns the intent appUpdate started, which carries the target
		// path.
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
		String path = service.getStringExtra("path");
		// Deleting the target first makes the later length check prove this download wrote the
		// file.
		new File(path).delete();
		// Android creates the service, then, in a later message, hands it the start intent
		org.robolectric.android.controller.ServiceController<DownloadService> c =
				Robolectric.buildService(DownloadService.class, service).create();
		Thread.sleep(500);
		c.startCommand(0, 1);
		Intent install = null;
		// Each pass sleeps 100 ms, so the wait gives up after about ten seconds.
		for (int i = 0; i < 100 && install == null; i++) {
			Thread.sleep(100);
			install = shadowOf(app).getNextStartedActivity();
		}
		assertNotNull(install);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install intent must carry the package-archive type and the same file path as the
		// service's extra.
		assertEquals(path, install.getData().getPath());
		assertTrue(new File(path).length() > 0);
		// the notification shows the progress in notification_down
		c.get().onDownloadUpdate(null, 40);
		android.app.NotificationManager nm = (android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		// apply inflates the RemoteViews into a real view tree, so its child views can be read.
		android.view.View shown = shadowOf(nm).getNotification(0).contentView.apply(app, null);
		assertEquals("40%", ((android.widget.TextView) shown.findViewById(com.galdefen.whgjj.R.id.TxtDownUpdate)).getText().toString());
		assertEquals(40, ((android.widget.ProgressBar) shown.findViewById(com.galdefen.whgjj.R.id.Pb_notification)).getProgress());
	}
}
