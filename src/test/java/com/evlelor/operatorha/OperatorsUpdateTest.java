/*
 * Robolectric tests tap the update button on the Operators activity while a local PlansServer
 * serves an XML file from disk, then check the progress views, the toast text, and each list row's
 * plan count and colour bar. setUp seeds one plan row before the activity is built, so the list
 * starts with a count of one for that operator and the update prompt is visible. The update()
 * helper resets the toast shadow and waits for a new toast, because the background download
 * finishes in real time. Every test stops its server in a finally block, so a failed assertion
 * does not leave the port taken for the next test.
 */
package com.evlelor.operatorha;

import static com.evlelor.operatorha.PlanFixtures.count;
import static com.evlelor.operatorha.PlanFixtures.plan;
import static com.evlelor.operatorha.PlanFixtures.row;
import static com.evlelor.operatorha.PlanFixtures.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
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
import org.robolectric.shadows.ShadowToast;

/** btadd downloads the plans feed from the server stand-in (stubs/server) and refills alldata. */
@RunWith(RobolectricTestRunner.class)
public class OperatorsUpdateTest {
	/**
	 * Compared verbatim with the toast text each time a download or parse fails.
	 */
	static final String ERROR = "خطا د ر اتصال به اینترنت , تنظیمات اتصال به اینترنت را دوباره بررسی کنید.";
	Application app;
	Operators ops;

	@Before
	public void setUp() throws Exception {
		app = Launcher.grantPermissions();
		// Inserted before the activity is built, so the list it fills in onCreate already shows
		// this plan, at row 5.
		plan("taliya", "قدیمی", "طرح قدیمی", "*141*9#", "30");
		ops = Robolectric.buildActivity(Operators.class).setup().get();
		assertEquals(View.VISIBLE, ops.findViewById(R.id.tvupdatefirst).getVisibility());
	}

	/**
	 * Lays out the list through row() and reads the TextView with the given id from the row at
	 * that adapter position.
	 */
	private String shown(int row, int id) {
		return ((TextView) row((ListView) ops.findViewById(R.id.listViewope), row).findViewById(id)).getText().toString();
	}

	private void update() throws Exception {
		// Without this reset, waitFor could return at once on a toast left over from an earlier
		// update in the same test.
		ShadowToast.reset();
		ops.findViewById(R.id.btadd).performClick();
		waitFor(() -> ShadowToast.getLatestToast() != null);
	}

	@Test
	public void updateReplacesPlansFromServerAndShowsNewCounts() throws Exception {
		// Before the update, row 5 counts the single seeded plan.
		assertEquals("1", shown(5, R.id.numplantext));
		Path feed = Files.createTempFile("feed", ".xml");
		// Two items go under the first operator id and one under a second id; after the update the
		// seeded row 5 must count 0, which shows the feed replaces alldata instead of adding to
		// it.
		Files.write(feed, ("<operators><operator id=\"irancelldahemi\"><plan id=\"روزانه\">" + item("*555*1#", "1")
				+ item("*555*2#", "1") + "</plan></operator><operator id=\"hamrahaval\"><plan id=\"ماهانه\">"
				+ item("*100*1#", "0") + "</plan></operator></operators>").getBytes(StandardCharsets.UTF_8));
		PlansServer server = PlansServer.start(feed);
		try {
			// The checks below run straight after the click, before the background task ends: the
			// progress bar and status show, and the prompt hides.
			ops.findViewById(R.id.btadd).performClick();
			assertEquals(View.VISIBLE, ops.findViewById(R.id.progress_bar).getVisibility());
			assertEquals(View.VISIBLE, ops.findViewById(R.id.tvId).getVisibility());
			assertEquals(View.GONE, ops.findViewById(R.id.tvupdatefirst).getVisibility());
			waitFor(() -> ShadowToast.getLatestToast() != null);
		} finally {
			server.stop();
			Files.delete(feed);
		}
		assertEquals("آپدیت انجام شد.", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, ops.findViewById(R.id.progress_bar).getVisibility());
		assertEquals(View.GONE, ops.findViewById(R.id.imgupdatefirst).getVisibility());
		// Expected count and bar colour for each of the six rows, in list order.
		String[] counts = { "2", "0", "1", "1", "0", "0" };
		String[] colours = { "#ffbd00", "#ffbd00", "#52C1DC", "#52C1DC", "#B00B79", "#E80008" };
		for (int i = 0; i < 6; i++) {
			assertEquals(counts[i], shown(i, R.id.numplantext));
			View bar = row((ListView) ops.findViewById(R.id.listViewope), i).findViewById(R.id.colorplantext);
			// The cast holds only while the adapter sets a plain colour as the bar's background.
			assertEquals(Color.parseColor(colours[i]), ((ColorDrawable) bar.getBackground()).getColor());
		}
		assertEquals("ایرانسل دائمی", shown(0, R.id.operatornametext));
	}

	/**
	 * Builds one complete feed item; a test can strip the day element from the result to make it
	 * incomplete.
	 */
	private static String item(String code, String day) {
		return "<item><name>طرح " + code + "</name><description>-</description><code>" + code
				+ "</code><gheymat>1000</gheymat><link>http://updates.example/p</link><day>" + day + "</day></item>";
	}

	@Test
	public void badOrIncompleteFeedShowsErrorAndKeepsPlans() throws Exception {
		Path feed = Files.createTempFile("feed", ".xml");
		PlansServer server = PlansServer.start(feed);
		try {
			// Three bad bodies: not XML, an operators element with nothing in it, and a feed whose
			// second item has no day element. Each one must bring up the error and leave the
			// seeded count at "1", so a parse that fails partway must not clear the table.
			for (String body : new String[] { "<html>error", "<operators/>", "<operators><operator id=\"rightel\"><plan id=\"g\">"
					+ item("*1#", "1") + item("*2#", "1").replace("<day>1</day>", "") + "</plan></operator></operators>" }) {
				Files.write(feed, body.getBytes(StandardCharsets.UTF_8));
				update();
				assertEquals(ERROR, ShadowToast.getTextOfLatestToast());
				assertEquals("1", count(app, "taliya"));
			}
		} finally {
			server.stop();
			Files.delete(feed);
		}
	}

	@Test
	public void secondTapWhileUpdatingStartsNoSecondTask() throws Exception {
		// Path is relative to the working directory the tests run from.
		PlansServer server = PlansServer.start(Paths.get("stubs/server/operator.xml"));
		try {
			ops.findViewById(R.id.btadd).performClick();
			TextView status = (TextView) ops.findViewById(R.id.tvId);
			// A status ending in " %" means the task is running and publishing progress, so the
			// second tap lands mid-update.
			waitFor(() -> status.getText().toString().endsWith(" %"));
			ops.findViewById(R.id.btadd).performClick();
			assertTrue(status.getText().toString().endsWith(" %"));
			waitFor(() -> ShadowToast.getLatestToast() != null);
		} finally {
			server.stop();
		}
		// The feed's 11 plans, the two hamrahaval ones stored twice.
		assertEquals(13, new DataHelper(app).getalldata().size());
	}

	@Test
	public void noServerOrNoNetworkShowsErrorAndKeepsPlans() throws Exception {
		// No server is started, so the connection fails and the views return to their state from
		// before the tap.
		update();
		assertEquals(ERROR, ShadowToast.getTextOfLatestToast());
		assertEquals("1", count(app, "taliya"));
		assertEquals(View.VISIBLE, ops.findViewById(R.id.tvupdatefirst).getVisibility());
		assertEquals(View.VISIBLE, ops.findViewById(R.id.imgupdatefirst).getVisibility());
		assertEquals(View.GONE, ops.findViewById(R.id.progress_bar).getVisibility());

		// Second case: with every network removed from the ConnectivityManager shadow, the same
		// error and the same unchanged state are expected.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).clearAllNetworks();
		update();
		assertEquals(ERROR, ShadowToast.getTextOfLatestToast());
		assertEquals("1", count(app, "taliya"));
		assertEquals(View.VISIBLE, ops.findViewById(R.id.tvupdatefirst).getVisibility());
	}
}
