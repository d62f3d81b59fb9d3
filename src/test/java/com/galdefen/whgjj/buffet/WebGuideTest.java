/*
 * Opens BuffetWebviewActivity with a moduleId extra and checks the title and the first URL the
 * WebView loads. It then calls the WebViewClient's shouldOverrideUrlLoading directly. A web link
 * is expected to load in the same WebView, while a tel: link starts a dial Intent instead.
 */
package com.galdefen.whgjj.buffet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.galdefen.whgjj.R;
import com.galdefen.whgjj.window.BuffetWebviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Web guides: the guide's URL by moduleId, links stay inside, tel: opens the dialer. */
@RunWith(RobolectricTestRunner.class)
public class WebGuideTest {

	/**
	 * The moduleId extra carries a string resource id, here the id of the guide's title.
	 */
	BuffetWebviewActivity open(int moduleId) {
		// as HostBuffetFragment sends it
		Intent i = new Intent().putExtra("moduleId", moduleId);
		return Robolectric.buildActivity(BuffetWebviewActivity.class, i).setup().get();
	}

	@Test
	public void loadsTheGuideKeepsLinksInsideAndDialsTel() {
		BuffetWebviewActivity a = open(R.string.fund_buffet_bszn_title);
		WebView web = (WebView) a.findViewById(R.id.webview1);
		assertEquals("办事指南", ((TextView) a.findViewById(R.id.title_txt)).getText().toString());
		assertEquals("https://www.fund-center.example/whgjj/app/jsp/lawguide.jsp",
				shadowOf(web).getLastLoadedUrl());

		String link = "https://www.fund-center.example/whgjj/app/jsp/locationsguidelist.jsp";
		// A true return means the client handled the URL itself, and the same WebView is expected
		// to have loaded it.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
		assertEquals(link, shadowOf(web).getLastLoadedUrl());

		// For tel: the started Intent is checked rather than the last loaded URL.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:5550100"));
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:5550100", dial.getDataString());
	}
}
