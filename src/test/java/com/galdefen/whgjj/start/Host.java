/*
 * Shared helpers for the start tests, with no state of their own. A test usually calls session in
 * @Before, then main or launch to build a screen, clicks views, and then calls next to see what
 * each click started. waitFor polls a condition while draining the main looper, for screens that
 * answer from background work. seedUser saves a logged-in member, so a screen built after it takes
 * the logged-in path.
 */
package com.galdefen.whgjj.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.galdefen.whgjj.base.BaseActivity;
import com.galdefen.whgjj.bean.UserInfo;
import com.galdefen.whgjj.window.MainHostActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** What the start tests share: the launcher as Android finds it, waiting for tasks, the seed's member. */
final class Host {
	private Host() {
	}

	/** The manifest's MAIN/LAUNCHER activity, resolved through the PackageManager. */
	static Intent launcherIntent() {
		Application app = RuntimeEnvironment.getApplication();
		Intent i = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		// resolveActivity returns null when the package declares no MAIN/LAUNCHER activity; the
		// next line would then throw a NullPointerException.
		ResolveInfo ri = app.getPackageManager().resolveActivity(i, 0);
		return i.setClassName(ri.activityInfo.packageName, ri.activityInfo.name);
	}

	@SuppressWarnings("unchecked")
	static Activity launch() throws Exception {
		Intent i = launcherIntent();
		// The class named by the resolved component is loaded reflectively, so the activity that
		// gets built is whichever one the manifest marks as the launcher.
		Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/** The analytics pause needs a session from a launcher start in this JVM. */
	static void session() {
		// Building BaseActivity with a launcher intent is what opens the session. The built
		// activity is left running.
		Robolectric.buildActivity(BaseActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
	}

	/**
	 * Checks the condition up to 150 times, 100 ms apart (about 15 s), idling the looper between
	 * checks so callbacks from background work get delivered. A timeout raises nothing; the
	 * caller's next assert reports it.
	 */
	static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 150 && !done.call(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	static MainHostActivity main() {
		MainHostActivity a = Robolectric.buildActivity(MainHostActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	static void seedUser() {
		UserInfo u = new UserInfo();
		u.setUserid("1001");
		u.setUsername("13800000001");
		u.setMobile("13800000001");
		u.setIdcard("420102198001011231");
		u.setFund("100200300001");
		u.save();
	}

	/**
	 * Consumes one started intent per call. An explicit intent gives its package-relative short
	 * name, e.g. ".window.SettingActivity". An implicit one gives its action and data joined by a
	 * space. It returns null when nothing was started.
	 */
	static String next(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		return i == null ? null : i.getComponent() != null ? i.getComponent().getShortClassName() : i.getAction() + " " + i.getData();
	}
}
