/*
 * Schedules and cancels an hourly broadcast of the widget's auto-update action. startAlarm and
 * stopAlarm build the same intent and request code, so stopAlarm cancels the alarm that startAlarm
 * set.
 */
package com.evlelor.operatorha;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class AppWidgetAlarm {
	private final int ALARM_ID = 999;
	/**
	 * One hour in milliseconds, used as both the first delay and the repeat period.
	 */
	private final int INTERVAL_MILLIS = 3600000;
	
	
	private Context mContext = null;
	
	public AppWidgetAlarm(Context context){
		
		mContext = context;
	
	}
	
	public void startAlarm(){
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.MILLISECOND, INTERVAL_MILLIS);
		Intent intent = new Intent(AppWidgetOperatorha.ACTION_AUTO_UPDATE);
		// FLAG_CANCEL_CURRENT replaces any earlier PendingIntent, and RTC does not wake a sleeping
		// device.
		PendingIntent pending = PendingIntent.getBroadcast(mContext, ALARM_ID, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager alarm = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		alarm.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), INTERVAL_MILLIS, pending);
	}

	public void stopAlarm(){
		
		Intent intent = new Intent(AppWidgetOperatorha.ACTION_AUTO_UPDATE);
		PendingIntent pending = PendingIntent.getBroadcast(mContext, ALARM_ID, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager alarm = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		alarm.cancel(pending);
		
	}
}
