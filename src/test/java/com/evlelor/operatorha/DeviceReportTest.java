/*
 * Checks that a first launch with the stub plans server reachable posts a device report holding
 * the SIM operator name in lower case, the device model, Android release and app version, with an
 * https scheme. The telephony shadow supplies a fixed device id and operator name, and report()
 * finds the post carrying that id among everything the server received. Afterwards the
 * firstsenddata preference must read 2.
 */
package com.evlelor.operatorha;

import static com.evlelor.operatorha.PlanFixtures.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.nio.file.Paths;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceReportTest {

	private static Map<String, String> report(PlansServer server) {
		for (Map<String, String> r : server.reports()) {
			if ("356938035643809".equals(r.get("mobimei"))) return r;
		}
		// Null while no matching report has arrived; waitFor polls on exactly that.
		return null;
	}

	@Test
	public void firstLaunchWithConnectionPostsDeviceReport() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId("356938035643809");
		shadowOf(tm).setSimOperatorName("Irancell");
		PlansServer server = PlansServer.start(Paths.get("stubs/server/operator.xml"));
		try {
			Launcher.launch();
			waitFor(() -> report(server) != null);
		} finally {
			server.stop();
		}
		Map<String, String> report = report(server);
		assertEquals("https", report.get("scheme"));
		assertEquals("irancell", report.get("operator"));
		assertEquals(Build.MODEL, report.get("mobmodel"));
		assertEquals(Build.VERSION.RELEASE, report.get("androidver"));
		assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName, report.get("appver"));
		// Reads 0 by default if the key was never written, so 2 shows the launch stored it.
		assertEquals(2, app.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE).getInt("firstsenddata", 0));
	}
}
