/*
 * Shows the about screen with fonts restyled by Utils and a download button that opens a fixed web
 * address in a browser. The layout wires two click handlers: goBack closes the screen with a short
 * vibration and a fade, and mail turns web and email addresses in the tapped text into links.
 * goBack needs the vibrator field that onCreate sets.
 */
package com.evlelor.operatorha;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.util.Linkify;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class About_Activity extends Activity {

	Vibrator vibrator;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		Utils utils = new Utils(this);
		utils.overrideFonts(this, findViewById(R.id.about_layout));
		// Kept in a field because goBack uses it later.
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		Button buttonDownload = (Button) findViewById(R.id.buttonDownload);
		buttonDownload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Uri uriUrl = Uri
						.parse("http://cafebazaar.ir/app/com.evlelor.mesharj/?l=fa");
				// ACTION_VIEW with an http Uri lets the system choose a browser to handle it.
				Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
				startActivity(launchBrowser);
			}
		});

	}

	public void goBack(View btnback) {
		vibrator.vibrate(20); // Start vibrating for 20millis
		finish();
		// Called after finish so the exit uses fades instead of the default animation.
		overridePendingTransition(android.R.anim.fade_in, // Fade In
				// Animation
				android.R.anim.fade_out); // Fade Out Animation
	}

	public void mail(View teView) {
		// Runs on each tap, and the cast assumes the tapped view is a TextView.
		Linkify.addLinks((TextView) teView, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
	}

}
