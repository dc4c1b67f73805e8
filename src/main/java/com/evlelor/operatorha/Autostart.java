/*
 * Starts the app's Service and logs the start on every broadcast it receives, without checking the
 * intent's action.
 */
package com.evlelor.operatorha;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class Autostart extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    Intent pushIntent = new Intent(context, Service.class);
    context.startService(pushIntent);
    Log.i("Autostart", "started");
  }
}
