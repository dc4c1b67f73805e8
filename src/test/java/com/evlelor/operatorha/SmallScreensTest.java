/*
 * Exercises About, Help, NotifyActivity and WebViewActivity. About and Help share downloadAndBack,
 * which checks the store button and the back label in the top bar. withText finds a view by its
 * shown text and requires exactly one match. NotifyActivity is built from a JSON string in the
 * com.parse.Data extra, whose title, alert and optional url fill the message screen.
 */
package com.evlelor.operatorha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.text.style.URLSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** About, Help and the push message screens. */
@RunWith(RobolectricTestRunner.class)
public class SmallScreensTest {

	/**
	 * Exact data string that buttonDownload's ACTION_VIEW intent must carry.
	 */
	private static final String STORE = "http://cafebazaar.ir/app/com.evlelor.mesharj/?l=fa";

	private static TextView withText(Activity a, String text) {
		ArrayList<View> found = new ArrayList<>();
		// Searches the whole decor view, so the top bar's text is included; matching is by
		// contained text, ignoring case, and any second match fails the assertion.
		a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, found.size());
		return (TextView) found.get(0);
	}

	/** buttonDownload opens the store page; the top bar's back finishes the screen. */
	private static void downloadAndBack(Activity a) {
		a.findViewById(R.id.buttonDownload).performClick();
		Intent store = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(STORE, store.getDataString());
		// The back control is found by its label, not by an id.
		withText(a, "بازگشت").performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void job8_aboutOpensStoreLinksMailAndGoesBack() throws Exception {
		Launcher.grantPermissions();
		Activity a = Robolectric.buildActivity(About_Activity.class).setup().get();
		TextView mail = withText(a, "support@app-backend.example");
		// The address carries no link until it is tapped; the tap adds exactly one mailto span.
		assertEquals(0, mail.getUrls().length);
		mail.performClick();
		URLSpan[] links = mail.getUrls();
		assertEquals(1, links.length);
		assertEquals("mailto:support@app-backend.example", links[0].getURL());
		downloadAndBack(a);
	}

	@Test
	public void job8_helpIsRegisteredAndRunsWhenStarted() throws Exception {
		Launcher.grantPermissions();
		// getActivityInfo throws NameNotFoundException when Help is not in the manifest, so this
		// line alone checks that it is registered.
		RuntimeEnvironment.getApplication().getPackageManager()
				.getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), Help.class), 0);
		downloadAndBack(Robolectric.buildActivity(Help.class).setup().get());
	}

	private static Activity push(String json) throws Exception {
		Launcher.grantPermissions();
		// The JSON travels as a raw string in the com.parse.Data extra.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotifyActivity.class)
				.putExtra("com.parse.Data", json);
		return Robolectric.buildActivity(NotifyActivity.class, intent).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void job9_pushShowsMessageAndOpensItsLinkInWebView() throws Exception {
		String url = "http://operator-plans.example/news.html";
		Activity n = push("{\"title\":\"طرح تازه\",\"alert\":\"بسته های جدید آمد\",\"url\":\"" + url + "\"}");
		assertEquals("طرح تازه", text(n, R.id.notiyTitle));
		assertEquals("بسته های جدید آمد", text(n, R.id.notiyDes));
		View link = n.findViewById(R.id.notiyLink);
		assertEquals(View.VISIBLE, link.getVisibility());
		// Tapping the link starts WebViewActivity and finishes the message screen.
		link.performClick();
		Intent open = shadowOf(n).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), open.getComponent().getClassName());
		assertTrue(n.isFinishing());
		Activity web = Robolectric.buildActivity(WebViewActivity.class, open).setup().get();
		// The web view loads the url from the push unchanged.
		assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webView1)).getLastLoadedUrl());
	}

	@Test
	public void pushWithoutUrlHidesTheLink() throws Exception {
		Activity n = push("{\"title\":\"سلام\",\"alert\":\"پیام بدون لینک\"}");
		assertEquals("پیام بدون لینک", text(n, R.id.notiyDes));
		// Without url in the JSON, the link view is gone.
		assertEquals(View.GONE, n.findViewById(R.id.notiyLink).getVisibility());
	}
}
