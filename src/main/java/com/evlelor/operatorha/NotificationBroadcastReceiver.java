/*
 * Receives notification dismissal broadcasts and reacts according to the action string. The first
 * kind updates the log's state directly through DataHelper, keyed by the codeset extra. The second
 * and third kinds copy the broadcast's extras into a NotificationService start intent whose
 * action, "2" or "3", tells the service which step to run. Only the second kind forwards codeset.
 */
package com.evlelor.operatorha;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class NotificationBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        //Find which notification was swiped
        String action = intent.getAction();

        // A new DataHelper is built for each broadcast on the receiver's context; onReceive keeps
        // no state between calls.
        DataHelper dataHelper = new DataHelper(context);

        // An action matching none of the three names falls through every branch and does nothing.
        if (action.equals("notification_cancelled_1")) {
            dataHelper.updateStateWithCode(intent.getStringExtra("codeset"), "1", "0", "0", "0");
            Log.i("Clear1", "Clear First notification");

        } else if (action.equals("notification_cancelled_2")) {
            // Extras are copied one by one, so a key the sender left out reaches the service as
            // null.
            Intent serviceIntent = new Intent(context, NotificationService.class);
            serviceIntent.setAction("2");
            serviceIntent.putExtra("id", intent.getStringExtra("id"));
            serviceIntent.putExtra("dayexp", intent.getStringExtra("dayexp"));
            serviceIntent.putExtra("alarmid", intent.getStringExtra("alarmid"));
            serviceIntent.putExtra("planname", intent.getStringExtra("planname"));
            serviceIntent.putExtra("remday", intent.getStringExtra("remday"));
            serviceIntent.putExtra("codeset", intent.getStringExtra("codeset"));
            context.startService(serviceIntent);
            Log.i("Clear2", "Clear Second notification");

        } else if (action.equals("notification_cancelled_3")) {
            Intent serviceIntent = new Intent(context, NotificationService.class);
            serviceIntent.setAction("3");
            serviceIntent.putExtra("id", intent.getStringExtra("id"));
            serviceIntent.putExtra("dayexp", intent.getStringExtra("dayexp"));
            serviceIntent.putExtra("alarmid", intent.getStringExtra("alarmid"));
            serviceIntent.putExtra("remday", intent.getStringExtra("remday"));
            serviceIntent.putExtra("planname", intent.getStringExtra("planname"));
            context.startService(serviceIntent);
            Log.i("Clear2", "Clear Third notification");

        }
    }

}
