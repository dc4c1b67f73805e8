/*
 * Initializes the Parse client at process start, makes NotifyActivity the default push target, and
 * saves the current installation in the background so this device can receive pushes.
 */
package com.evlelor.operatorha;

import android.app.Application;

import com.parse.Parse;
import com.parse.ParseInstallation;
import com.parse.PushService;

public class USSDApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        Parse.initialize(this, "YOUR_PARSE_APPLICATION_ID",
                         "YOUR_PARSE_CLIENT_KEY");

        PushService.setDefaultPushCallback(this,NotifyActivity.class);

        ParseInstallation.getCurrentInstallation().saveInBackground();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
