package com.galdefen.whgjj.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galdefen.whgjj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The README's start command runs this (it is no test of the suite): the app from the manifest's
 * launcher as Android starts it, the splash followed into the main screen, and what that screen
 * shows printed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		Activity splash = Host.launch();
		System.out.println("== " + splash.getClass().getName());
		print(splash.getWindow().getDecorView(), "");
		// Moves the main looper clock on by two seconds, so the splash's delayed start of the next
		// screen fires.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadowOf(splash).getNextStartedActivity();
		// The class comes from the splash's intent, so a change of the splash's target needs no
		// change here.
		Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		// the categories come from the server a second after the screen, the news a second later
		for (int i = 0; i < 150 && !newsShown(main); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("== " + main.getClass().getName());
		print(main.getWindow().getDecorView(), "");
	}

	/** The first category's news list shows rows (its adapter adds a header and a footer). */
	private static boolean newsShown(Activity main) {
		ListView list = (ListView) main.findViewById(R.id.list_article);
		// More than 2, because the header and footer count as rows.
		return list != null && list.getAdapter().getCount() > 2;
	}

	/** Prints the texts of the views that are shown on the screen, indented by depth. */
	private static void print(View v, String indent) {
		// Views that are hidden or entirely off screen are skipped, together with everything below
		// them.
		if (!v.isShown() || !v.getGlobalVisibleRect(new Rect()))
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			System.out.println(indent + ((TextView) v).getText());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i), indent + (v instanceof TextView ? "" : " "));
	}
}
