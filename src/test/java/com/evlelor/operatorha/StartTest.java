/*
 * Launches MainActivity twice through Launcher to check first-run behaviour. The first launch
 * shows the tutorial layout with layoutmain1 and wrapmain gone. The second, after a second of
 * idling, has no tutorial, shows the eight tiles and hides rltext. The launches must run in this
 * order, because the second depends on what the first left behind.
 */
package com.evlelor.operatorha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstLaunchShowsTutorialThenTilesOnNextLaunch() throws Exception {
		Activity first = Launcher.launch().get();
		assertTrue(first instanceof MainActivity);
		assertNotNull(first.findViewById(R.id.help_layout_first));
		assertEquals(View.GONE, first.findViewById(R.id.layoutmain1).getVisibility());
		assertEquals(View.GONE, first.findViewById(R.id.wrapmain).getVisibility());
		first.finish();

		Activity next = Launcher.launch().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNull(next.findViewById(R.id.help_layout_first));
		int[] tiles = { R.id.khadamat, R.id.gozine1, R.id.gozine2, R.id.gozine3, R.id.gozine4,
				R.id.tarikhche, R.id.taradd, R.id.help };
		for (int tile : tiles) {
			assertTrue(next.findViewById(tile).isShown());
		}
		assertEquals(View.GONE, next.findViewById(R.id.rltext).getVisibility());
	}
}
