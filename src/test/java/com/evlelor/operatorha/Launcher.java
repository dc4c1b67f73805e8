/*
 * Test helpers that grant the app every permission its manifest requests, then start whichever
 * activity the package's launch intent names, as a home screen would.
 */
package com.evlelor.operatorha;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as the launcher does, with the manifest's install-time permissions granted. */
final class Launcher {

	private Launcher() {
	}

	/**
	 * The permission list comes from the package info, so newly declared permissions are granted
	 * without editing the tests.
	 */
	static Application grantPermissions() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		String[] permissions = app.getPackageManager().getPackageInfo(app.getPackageName(),
				PackageManager.GET_PERMISSIONS).requestedPermissions;
		shadowOf(app).grantPermissions(permissions);
		return app;
	}

	/**
	 * The launch intent's component class is loaded by name and built with that same intent, so
	 * tests follow whatever activity the manifest marks as the launcher. setup() brings it to the
	 * resumed state.
	 */
	@SuppressWarnings("unchecked")
	static ActivityController<Activity> launch() throws Exception {
		Application app = grantPermissions();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return (ActivityController<Activity>) Robolectric.buildActivity(cls, intent).setup();
	}
}
