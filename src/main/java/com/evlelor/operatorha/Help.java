/*
 * Help screen with one button that opens a web page through an ACTION_VIEW intent, and a back
 * action that vibrates briefly and closes with a fade.
 */
package com.evlelor.operatorha;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

public class Help extends Activity {
	
	Vibrator vibrator;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help);
        
        Utils utils = new Utils(this);
		utils.overrideFonts(this, findViewById(R.id.help_layout));

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        Button buttonDownload = (Button) findViewById(R.id.buttonDownload);
        
        buttonDownload.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

		        Uri uriUrl = Uri.parse("http://cafebazaar.ir/app/com.evlelor.mesharj/?l=fa");
		        // With ACTION_VIEW, the system picks the app that handles the web address.
		        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
		        startActivity(launchBrowser);
		        
			}
		});

    }
	
	public void goBack(View btnback){
		// A 20 ms vibration gives feedback before the activity closes.
		vibrator.vibrate(20);
		finish();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
