/*
 * Checks the Search screen: it lists every stored plan, filters by the typed text in an AsyncTask,
 * and its result rows call and open a link the way the plan screens do. The first test polls the
 * adapter after each text change because results arrive asynchronously. The second captures the
 * background runs and replays them out of order, to show that a late result for older text is not
 * displayed.
 */
package com.evlelor.operatorha;

import static com.evlelor.operatorha.PlanFixtures.child;
import static com.evlelor.operatorha.PlanFixtures.plan;
import static com.evlelor.operatorha.PlanFixtures.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@Test
	public void listsAllPlansNarrowsAsTypedThenDialsAndOpensLink() throws Exception {
		Application app = Launcher.grantPermissions();
		plan("irancelldahemi", "ماهانه", "ماهانه ۵ گیگ", "*555*4*3*2#", "30");
		plan("rightel", "هفتگی", "هفتگی ۳ گیگ", "*720*2*1#", "7");
		plan("taliya", "ماهانه", "ماهانه ۱ گیگ", "*141*3*1#", "30");
		Search search = Robolectric.buildActivity(Search.class).setup().get();
		final ExpandableListView list = (ExpandableListView) search.findViewById(R.id.explistsearch);
		// All three seeded plans, across three operators, are listed before any text is typed.
		assertEquals(3, list.getExpandableListAdapter().getGroupCount());

		((EditText) search.findViewById(R.id.searchedittext)).setText("*720");
		// Filtering completes off the main thread, so the count is polled until only the *720 plan
		// is left.
		waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 1);
		assertEquals("هفتگی ۳ گیگ", ((TextView) list.getExpandableListAdapter()
				.getGroupView(0, false, null, list).findViewById(R.id.plan_name)).getText().toString());

		View details = child(list, 0);
		details.findViewById(R.id.btnCall).performClick();
		Intent dial = shadowOf(app).getNextStartedActivity();
		// Unlike activation on the plan screens, this uses ACTION_VIEW on the tel URI, which opens
		// the dialer instead of calling.
		assertEquals(Intent.ACTION_VIEW, dial.getAction());
		assertEquals("tel:*720*2*1%23", dial.getDataString());
		details.findViewById(R.id.btnlink).performClick();
		assertEquals("http://updates.example/plans/" + Uri.encode("*720*2*1#"),
				shadowOf(app).getNextStartedActivity().getDataString());

		((EditText) search.findViewById(R.id.searchedittext)).setText("");
		// Clearing the text brings back the full list.
		waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 3);
	}

	@Test
	public void onlyTheLatestTextsResultIsShown() throws Exception {
		Launcher.grantPermissions();
		plan("irancelldahemi", "ماهانه", "ماهانه ۵ گیگ", "*555*4*3*2#", "30");
		plan("rightel", "هفتگی", "هفتگی ۳ گیگ", "*720*2*1#", "7");
		Search search = Robolectric.buildActivity(Search.class).setup().get();
		List<Runnable> searches = new ArrayList<>();
		// Each search's work is collected instead of run, so the test decides the order in which
		// they finish.
		ShadowPausedAsyncTask.overrideExecutor(searches::add);
		((EditText) search.findViewById(R.id.searchedittext)).setText("*720");
		((EditText) search.findViewById(R.id.searchedittext)).setText("*555");
		// The search for the earlier text finishes last.
		searches.get(1).run();
		// The *720 search completes last; its result must not replace the *555 one.
		searches.get(0).run();
		// Idling the main looper delivers the posted results to the list.
		shadowOf(Looper.getMainLooper()).idle();
		ExpandableListView list = (ExpandableListView) search.findViewById(R.id.explistsearch);
		assertEquals(1, list.getExpandableListAdapter().getGroupCount());
		// Only the plan for the latest text, *555, is shown.
		assertEquals("*555*4*3*2#", ((HashMap<?, ?>) list.getExpandableListAdapter().getGroup(0)).get("code"));
	}
}
