/*
 * A started, unbound service that performs one log step per start, chosen by the intent action.
 * Action "1" updates the state for the codeset, and "3" sets the log's check value to 3. Action
 * "2" sets the check value to 2 and then sets a one-shot alarm that broadcasts to AlarmReciever 30
 * seconds later with the same extras and action "2". Each start stops itself by its startId once
 * its step is done, so the service lives only while starts are pending.
 */
package com.evlelor.operatorha;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class NotificationService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {

        // A start whose action matches none of the three below goes straight to stopSelf.
        String action = intent.getAction();

        DataHelper dataHelper = new DataHelper(NotificationService.this);


        if (action.equals("1")) {
            dataHelper.updatestatelog_withcode(intent.getStringExtra("codeset"), "1");
        } else if (action.equals("2")) {
            String alarmid = intent.getStringExtra("alarmid");
            String dayexp = intent.getStringExtra("dayexp");
            String id = intent.getStringExtra("id");
            String remday = intent.getStringExtra("remday");
            String planname = intent.getStringExtra("planname");
            String codeset = intent.getStringExtra("codeset");
            // The check value is written before the alarm is set, so it is recorded even if
            // parsing alarmid below throws.
            dataHelper.updatechecklog(id, "2");
            if (dayexp.equalsIgnoreCase("1")) {
                Calendar alarm = new GregorianCalendar();
                alarm.setTimeInMillis(System.currentTimeMillis());
                Intent AlarmIntent = new Intent(this, AlarmReciever.class);
                AlarmIntent.setAction("2");
                AlarmIntent.putExtra("remday", remday);
                AlarmIntent.putExtra("id", id);
                AlarmIntent.putExtra("alarmid", alarmid);
                AlarmIntent.putExtra("planname", planname);
                AlarmIntent.putExtra("dayexp", dayexp);
                AlarmIntent.putExtra("codeset", codeset);
                AlarmManager AlmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                // The request code is alarmid parsed as an int, so each alarm id has its own
                // PendingIntent. FLAG_CANCEL_CURRENT drops any earlier one for that id, so a
                // repeat schedules afresh with the new extras. A null or non-numeric alarmid
                // throws NumberFormatException.
                PendingIntent Sender = PendingIntent.getBroadcast(this, Integer.parseInt(alarmid)
                        , AlarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                // ELAPSED_REALTIME counts from boot and does not wake the device, so the 30000 ms
                // delay ignores wall-clock changes and the alarm may fire late if the device is
                // asleep.
                AlmMgr.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 30000, Sender);
            } else {
                Calendar alarm = new GregorianCalendar();
                alarm.setTimeInMillis(System.currentTimeMillis());
                Intent AlarmIntent = new Intent(this, AlarmReciever.class);
                AlarmIntent.setAction("2");
                AlarmIntent.putExtra("remday", remday);
                AlarmIntent.putExtra("id", id);
                AlarmIntent.putExtra("alarmid", alarmid);
                AlarmIntent.putExtra("planname", planname);
                AlarmIntent.putExtra("dayexp", dayexp);
                AlarmIntent.putExtra("codeset", codeset);
                AlarmManager AlmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                PendingIntent Sender = PendingIntent.getBroadcast(this, Integer.parseInt(alarmid)
                        , AlarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                AlmMgr.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 30000, Sender);
            }
        } else if (action.equals("3")) {
            String id = intent.getStringExtra("id");
            dataHelper.updatechecklog(id, "3");
        }
        // stopSelf(startId) stops the service only if no newer start has arrived, so overlapping
        // starts each finish their step.
        stopSelf(startId);
    }
}
