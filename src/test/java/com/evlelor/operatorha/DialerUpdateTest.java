/*
 * Drives the update button of the KeyboardView dialer under Robolectric against a local
 * PlansServer serving an XML feed. It checks the toasts, progress views, stored plans and
 * "firstupdate" preference that follow. Each test starts from setUp's single seeded plan, so the
 * stored-plan count shows whether a feed replaced the data or left it alone. Server-bound updates
 * finish after the click returns, so tests poll with PlanFixtures.waitFor on the preference or on
 * a toast. The server is stopped in finally blocks so a failing assertion does not leave it
 * running.
 */
package com.evlelor.operatorha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The dialer's update panel, which downloads the plans feed from the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class DialerUpdateTest {

	/**
	 * Toast text that every failing case here expects, whether there is no network, no server
	 * answers, or the feed is malformed or incomplete.
	 */
	static final String FAILED = "خطا د ر اتصال به اینترنت , تنظیمات اتصال به اینترنت را دوباره بررسی کنید.";

	Application app;
	KeyboardView dialer;

	@Before
	public void setUp() throws Exception {
		app = Launcher.grantPermissions();
		// Seeding happens before the activity is built so the dialer starts with exactly one
		// stored plan; the bad-feed test relies on that count staying 1.
		new DataHelper(app).insertalldata(DialerTest.map("operator", "rightel", "name", "old", "code", "*999#", "day", "0"));
		// setup() takes the activity through create, start and resume, so the update panel is laid
		// out before tests read visibilities.
		dialer = Robolectric.buildActivity(KeyboardView.class).setup().get();
	}

	/**
	 * The app writes "firstupdate" to this preferences file: a successful update turns it true,
	 * and the failure tests check that it stays false.
	 */
	SharedPreferences prefs() {
		return app.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
	}

	/**
	 * Returns the View visibility constant (VISIBLE, GONE and so on) of the dialer view with the
	 * given id.
	 */
	int shown(int id) {
		return dialer.findViewById(id).getVisibility();
	}

	@Test
	public void updateReplacesPlansWithFeedAndListsThem() throws Exception {
		// Before any update, the first-update panel is expected to be visible.
		assertEquals(View.VISIBLE, shown(R.id.wrapFirstUpdate));
		PlansServer server = PlansServer.start(Paths.get("stubs/server/operator.xml"));
		try {
			// Right after the click, while the download is still running, the progress bar must
			// replace the prompt text.
			dialer.findViewById(R.id.btadd).performClick();
			assertEquals(View.VISIBLE, shown(R.id.progress_bar));
			assertEquals(View.GONE, shown(R.id.tvupdatefirst));
			// The preference turning true marks that the download and storing have finished;
			// polling for it avoids a fixed sleep.
			PlanFixtures.waitFor(() -> prefs().getBoolean("firstupdate", false));
		} finally {
			server.stop();
		}
		assertEquals("آپدیت انجام شد.", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, shown(R.id.wrapFirstUpdate));
		// The feed's 11 codes, without the stale plan.
		assertEquals(11, ((ListView) dialer.findViewById(R.id.listview1)).getAdapter().getCount());
	}

	/**
	 * Resets the toast record first, so waiting for a non-null latest toast waits for this round's
	 * result and not a toast left by the previous body.
	 */
	void update() throws Exception {
		ShadowToast.reset();
		dialer.findViewById(R.id.btadd).performClick();
		PlanFixtures.waitFor(() -> ShadowToast.getLatestToast() != null);
	}

	@Test
	public void badOrIncompleteFeedFailsAndKeepsPlans() throws Exception {
		// One temp file is served and rewritten on each pass, so a single server covers three
		// bodies: text that is not XML, an empty root element, and a feed with one operator and
		// one plan that the app must still reject.
		Path feed = Files.createTempFile("feed", ".xml");
		PlansServer server = PlansServer.start(feed);
		try {
			for (String body : new String[] { "<html>error", "<operators/>", "<operators><operator id=\"taliya\"><plan id=\"g\">"
					+ "<item><name>n</name><description>d</description><code>*1#</code><gheymat>1</gheymat><link>l</link></item>"
					+ "</plan></operator></operators>" }) {
				Files.write(feed, body.getBytes(StandardCharsets.UTF_8));
				update();
				assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
				// Still one row: the seeded plan survives each failed attempt, so a failed update
				// never clears the old data.
				assertEquals(1, new DataHelper(app).getalldata().size());
			}
		} finally {
			server.stop();
			Files.delete(feed);
		}
		// None of the three failures may mark the first update as done.
		assertFalse(prefs().getBoolean("firstupdate", false));
	}

	@Test
	public void secondTapWhileUpdatingStartsNoSecondTask() throws Exception {
		PlansServer server = PlansServer.start(Paths.get("stubs/server/operator.xml"));
		try {
			// The test waits until the status line shows a percentage, meaning the download is
			// under way, and then taps again. The status must still read as progress, so the
			// second tap neither resets nor restarts the panel.
			dialer.findViewById(R.id.btadd).performClick();
			TextView status = (TextView) dialer.findViewById(R.id.tvId);
			PlanFixtures.waitFor(() -> status.getText().toString().endsWith(" %"));
			dialer.findViewById(R.id.btadd).performClick();
			assertTrue(status.getText().toString().endsWith(" %"));
			PlanFixtures.waitFor(() -> ShadowToast.getLatestToast() != null);
		} finally {
			server.stop();
		}
		// The feed's 11 plans, the two hamrahaval ones stored twice.
		assertEquals(13, new DataHelper(app).getalldata().size());
	}

	@Test
	public void updateFailsWithoutNetworkOrServer() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Clearing the active network and both the Wi-Fi and mobile entries leaves no connection,
		// so the update fails at once: the toast is asserted without waiting, and the progress bar
		// is already gone.
		shadowOf(cm).setActiveNetworkInfo(null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		dialer.findViewById(R.id.btadd).performClick();
		assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, shown(R.id.progress_bar));

		// With a connected Wi-Fi network but no PlansServer started, the request itself fails; the
		// count of 2 waits for this second toast after the first.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		dialer.findViewById(R.id.btadd).performClick();
		PlanFixtures.waitFor(() -> ShadowToast.shownToastCount() == 2);
		assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, shown(R.id.progress_bar));
		// After the failure the prompt and panel come back and firstupdate stays false, so the
		// user can try again.
		assertEquals(View.VISIBLE, shown(R.id.tvupdatefirst));
		assertEquals(View.VISIBLE, shown(R.id.wrapFirstUpdate));
		assertFalse(prefs().getBoolean("firstupdate", false));
	}
}
