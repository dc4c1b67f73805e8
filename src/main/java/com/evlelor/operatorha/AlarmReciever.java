/*
 * Handles every alarm broadcast the app schedules, branching on the intent's action string.
 * Actions "1", "2" and any action not listed post plan notifications. A tap on one opens an
 * activity, and dismissing it sends a broadcast built by getDeleteIntent; "1" and "2" also update
 * the plan's check log through DataHelper. Action "3" measures traffic since the previous run by
 * comparing TrafficStats counters with baselines kept in SharedPreferences. It adds the result to
 * hourly and daily rows, then re-arms itself for the next minute. Action "4" writes a daily total
 * and re-arms for the next night, and onReceive stores the context and intent in fields before
 * getDeleteIntent reads them.
 */
package com.evlelor.operatorha;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.util.Calendar;
import java.util.HashMap;

/**
 * The fields only carry state from onReceive into the helper methods of the same call; onReceive
 * reassigns them at its start.
 */
public class AlarmReciever extends BroadcastReceiver {
	/**
	 * Opened in onReceive from "MyPreferences"; it holds the traffic baselines and the date
	 * written by timeShatdownSet.
	 */
	SharedPreferences settings;
	/**
	 * Read by getDeleteIntent and by the rescheduling branches, so they must be assigned before
	 * any switch branch runs.
	 */
	Context savedContext;
	Intent savedIntent;
 @Override
 public void onReceive(final Context context, Intent intent) {
	 //Global Exception Handler
	 if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CustomExceptionHandler)) {
			Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(
					context));
		}
	 String contentString = "";
	 String titleString = "";
	 savedContext = context;
	 savedIntent = intent;
	 // One DataHelper per broadcast; branches "1" and "2" close it after their single update.
	 DataHelper datahelper = new DataHelper(context);
	 settings = context.getSharedPreferences("MyPreferences",Context.MODE_PRIVATE);
	 // Switching on a null String throws NullPointerException, so every alarm aimed at this
	 // receiver must set an action.
	 switch(intent.getAction()){
	 case "1":
		 // Plan reminder: copies the plan extras into the activity intent so the reminder screen
		 // receives the same identifiers the alarm carried.
		 Intent reminderIntent = new Intent(context, ReminderAlarm.class);
		 reminderIntent.putExtra("dayexp", intent.getStringExtra("dayexp"));
		 reminderIntent.putExtra("alarmid",intent.getStringExtra("alarmid"));
		 reminderIntent.putExtra("remday",intent.getStringExtra("remday"));
		 reminderIntent.putExtra("id", intent.getStringExtra("id"));
		 reminderIntent.putExtra("planname", intent.getStringExtra("planname"));
		 reminderIntent.putExtra("codeset", intent.getStringExtra("codeset"));
		 titleString = context.getResources().getString(R.string.yadavari);
		 // The plan name sits between two localized strings joined with spaces; branch "2" joins
		 // its strings without added spaces.
		 contentString = context.getResources().getString(R.string.plan) + " "+intent.getStringExtra("planname") + " " + context.getResources().getString(R.string.darHaleEtmam);
		 
		 // Marks the plan's check log with state "2" before the notification is posted; branch "2"
		 // writes "3" for an ended plan.
		 datahelper.updatechecklog(intent.getStringExtra("id"),"2");
		 datahelper.close();
		 // The plan's alarmid is the request code, as it is the notification id, so each plan's
		 // reminder keeps its own PendingIntent and extras.
		 PendingIntent pIntent1 = PendingIntent.getActivity(context, Integer.parseInt(intent.getStringExtra("alarmid")), reminderIntent,PendingIntent.FLAG_ONE_SHOT);
		 NotificationCompat.Builder mBuilder2 = new NotificationCompat.Builder(context)
         .setSmallIcon(R.drawable.ic_launcher)
         .setContentTitle(titleString)
 		 .setUsesChronometer(true)
 		 .setAutoCancel(true)
         .setContentText(contentString);
		 mBuilder2.setContentIntent(pIntent1);
		 // getDeleteIntent reads savedIntent, so this works only because savedIntent was set to
		 // this broadcast's intent above; mode 2 makes the dismissal broadcast carry the
		 // reminder's extras.
		 mBuilder2.setDeleteIntent(getDeleteIntent(2));
		 // Tag and id are both alarmid, so a later alarm for the same plan replaces this
		 // notification instead of stacking a second one.
		 NotificationManager mNotificationManager2 =
				    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		    //mId allows you to update the notification later on.
				    mNotificationManager2.notify(intent.getStringExtra("alarmid"), Integer.parseInt(intent.getStringExtra("alarmid")), mBuilder2.build());
		 break;
		 //plan has ended
	 case "2":
		 // Plan end: same extras as the reminder, but it opens the end-of-plan activity and logs
		 // state "3".
		 Intent endPlanIntent = new Intent(context, EndPlan.class);
		 endPlanIntent.putExtra("dayexp", intent.getStringExtra("dayexp"));

		 endPlanIntent.putExtra("alarmid",intent.getStringExtra("alarmid"));
		 endPlanIntent.putExtra("remday",intent.getStringExtra("remday"));
		 endPlanIntent.putExtra("planname", intent.getStringExtra("planname"));
		 endPlanIntent.putExtra("id", intent.getStringExtra("id"));
		 endPlanIntent.putExtra("codeset", intent.getStringExtra("codeset"));
		 titleString = context.getString(R.string.payaneTar);
		 contentString = context.getString(R.string.modatZamaneTar) + intent.getStringExtra("planname") + context.getString(R.string.bePayanRaside);
		 Log.d("Alarm alarmid", intent.getStringExtra("alarmid"));
		 
		 datahelper.updatechecklog(intent.getStringExtra("id"),"3");
		 datahelper.close();
		 // alarmid must parse as an int; a null or non-numeric value throws NumberFormatException
		 // here, after the check log has already been updated.
		 PendingIntent pIntent2 = PendingIntent.getActivity(context, Integer.parseInt(intent.getStringExtra("alarmid")), endPlanIntent,PendingIntent.FLAG_ONE_SHOT);
		 NotificationCompat.Builder mBuilder3 = new NotificationCompat.Builder(context)
         .setSmallIcon(R.drawable.ic_launcher)
         .setContentTitle(titleString)
 		 .setUsesChronometer(true)
 		 .setAutoCancel(true)
         .setContentText(contentString);
		 mBuilder3.setContentIntent(pIntent2);
		 mBuilder3.setDeleteIntent(getDeleteIntent(3));
		 NotificationManager mNotificationManager3 =
				    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		    //mId allows you to update the notification later on.
				    mNotificationManager3.notify(intent.getStringExtra("alarmid"), Integer.parseInt(intent.getStringExtra("alarmid")), mBuilder3.build());
		 break;
	 // Traffic sampling: each run computes the bytes moved since the previous run from the
	 // device-wide counters minus the baselines stored in preferences. With no stored baseline,
	 // the default 0 makes the first delta equal the whole counter.
	 case "3": { //traffic alarm
		 //Calc last Hour Traffic
		 			long totalDown = compairTwoLong(TrafficStats.getTotalRxBytes(),settings.getLong("ptotalDownInstant", 0));
		 			long totalUpload = compairTwoLong(TrafficStats.getTotalTxBytes(),settings.getLong("ptotalUploadInstant", 0));
		 			long uploadgprs = compairTwoLong(TrafficStats.getMobileTxBytes(),settings.getLong("pmobUploadInstant", 0));
		 			long downloadgprs = compairTwoLong(TrafficStats.getMobileRxBytes(),settings.getLong("pmobDownInstant", 0));
		 			// Wi-Fi traffic is not read directly; it is the total delta minus the mobile
		 			// delta, clamped at 0. Example: a total download delta of 9000 and a mobile
		 			// download delta of 6000 give 3000 Wi-Fi bytes.
		 			long downloadwifi = compairTwoLong(totalDown,downloadgprs);
		 			long uploadwifi = compairTwoLong(totalUpload,uploadgprs);
		 			
		 			// Baselines only move up because compairTwoLong2 keeps the larger value. If a
		 			// counter falls below its stored baseline, its deltas stay 0 until it climbs
		 			// past that baseline again.
		 			SharedPreferences.Editor edit = settings.edit();
		 			edit.putLong("pmobDownInstant", compairTwoLong2(TrafficStats.getMobileRxBytes(),settings.getLong("pmobDownInstant", 0)));
		 			edit.putLong("pmobUploadInstant", compairTwoLong2(TrafficStats.getMobileTxBytes(),settings.getLong("pmobUploadInstant", 0)));
		 			Log.v("TrafficStats.getMobileTxBytes()",Long.toString(TrafficStats.getMobileTxBytes()));
		 			Log.v("settings.getLong(pmobUploadInstant, 0)",Long.toString(settings.getLong("pmobUploadInstant", 0)));
		 			Log.v("compairTwoLong2",Long.toString(compairTwoLong2(TrafficStats.getMobileTxBytes(),settings.getLong("pmobUploadInstant", 0))));
		 			
		 			edit.putLong("ptotalDownInstant", compairTwoLong2(TrafficStats.getTotalRxBytes(),settings.getLong("ptotalDownInstant", 0)));
		 			edit.putLong("ptotalUploadInstant", compairTwoLong2(TrafficStats.getTotalTxBytes(),settings.getLong("ptotalUploadInstant", 0)));

		 			// commit writes synchronously, so the new baselines are stored before the
		 			// database rows change; the next run measures from these values.
		 			edit.commit();
		 			Calendar curDate = Calendar.getInstance();
		 			int year = curDate.get(Calendar.YEAR);
		 			// Calendar.MONTH is zero-based, and that zero-based value is what the rows
		 			// store and the lookups use.
		 			int month = curDate.get(Calendar.MONTH) ;
		 			int day = curDate.get(Calendar.DATE);
		 			int hour = curDate.get(Calendar.HOUR_OF_DAY);
		 			int minute = curDate.get(Calendar.MINUTE);
		 			// A row for this hour means earlier runs in the same hour already stored
		 			// traffic, so the new deltas are added to its values; otherwise a row is
		 			// created with the deltas alone.
		 			HashMap<String,Long> lastInsertHour = datahelper.getLastHourInternet(Integer.toString(year), Integer.toString(month), Integer.toString(day), Integer.toString(hour));
		 			HashMap<String,String> queryvalue = new HashMap<String, String>();
		 			if(lastInsertHour.size()!=0){
		 				Log.v("Update sahat "+Integer.toString(hour),"آپدیت ساعت " +Integer.toString(hour));
		 				Log.d("lastInsertHour.get(internetgprsx)",Long.toString(lastInsertHour.get("internetgprsx")));
		 				Log.d("lastInsertHour.get(downloadgprsx)",Long.toString(lastInsertHour.get("downloadgprsx")));
		 				Log.d("lastInsertHour.get(uploadgprsx)",Long.toString(lastInsertHour.get("uploadgprsx")));
		 				Log.d("lastInsertHour.get(internetwifix)",Long.toString(lastInsertHour.get("internetwifix")));
		 				Log.d("lastInsertHour.get(downloadwifix)",Long.toString(lastInsertHour.get("downloadwifix")));
		 				Log.d("lastInsertHour.get(uploadwifix)",Long.toString(lastInsertHour.get("uploadwifix")));
		 				
		 				queryvalue.put("year", Integer.toString(year));
		 				queryvalue.put("month",  Integer.toString(month));
		 				queryvalue.put("day", Integer.toString(day));
		 				queryvalue.put("hour", Integer.toString(hour));
		 				// Example: a stored internetgprsx of 1000 with deltas of 200 down and 50
		 				// up stores totalinternetgprs as 1250.
		 				queryvalue.put("totalinternetgprs", Long.toString(lastInsertHour.get("internetgprsx")+(downloadgprs+uploadgprs)));
		 				queryvalue.put("downloadgprs", Long.toString(lastInsertHour.get("downloadgprsx")+downloadgprs));
		 				queryvalue.put("uploadgprs", Long.toString(lastInsertHour.get("uploadgprsx")+uploadgprs));
		 				queryvalue.put("totalinternetwifi", Long.toString(lastInsertHour.get("internetwifix")+(downloadwifi+uploadwifi)));
		 				queryvalue.put("downloadwifi", Long.toString(lastInsertHour.get("downloadwifix")+downloadwifi));
		 				queryvalue.put("uploadwifi", Long.toString(lastInsertHour.get("uploadwifix")+uploadwifi));
		 				
		 				datahelper.updateLastHourTrafficState(queryvalue);
		 			}
		 			else {
		 				queryvalue.put("year", Integer.toString(year));
		 				queryvalue.put("month",  Integer.toString(month));
		 				queryvalue.put("day", Integer.toString(day));
		 				queryvalue.put("hour", Integer.toString(hour));
		 				queryvalue.put("totalinternetgprs", Long.toString(downloadgprs+uploadgprs));
		 				queryvalue.put("downloadgprs", Long.toString(downloadgprs));
		 				queryvalue.put("uploadgprs", Long.toString(uploadgprs));
		 				queryvalue.put("totalinternetwifi",Long.toString( downloadwifi+uploadwifi));
		 				queryvalue.put("downloadwifi", Long.toString(downloadwifi));
		 				queryvalue.put("uploadwifi", Long.toString(uploadwifi));
		 				Log.v("Create Rooz "+Integer.toString(hour),"ایجاد یک ساعت جدید"+Integer.toString(hour));
		 				Log.d("downloadgprs + uploadgprs",Long.toString((downloadgprs+uploadgprs)));
		 				Log.d("downloadgprs",Long.toString(downloadgprs));
		 				Log.d("uploadgprs",Long.toString(uploadgprs));
		 				Log.d("downloadwifi + uploadwifi",Long.toString(downloadwifi+uploadwifi));
		 				Log.d("downloadwifi",Long.toString(downloadwifi));
		 				Log.d("uploadwifi",Long.toString(uploadwifi));
		 				
		 				datahelper.insertToday(queryvalue);
		 			}
		 			//Calc today Traffic
		 			HashMap<String,Long> lastInsertDay = datahelper.getLastInsertTotalInternet(Integer.toString(year), Integer.toString(month), Integer.toString(day));
		 			HashMap<String,String> queryValueDay = new HashMap<String, String>();
		 			int dayofweek = curDate.get(Calendar.DAY_OF_WEEK);
		 			int week = curDate.get(Calendar.WEEK_OF_YEAR);
		 			if(lastInsertDay.size()!=0){
		 				
		 				queryValueDay.put("year", Integer.toString(year));
		 				queryValueDay.put("month",  Integer.toString(month));
		 				queryValueDay.put("day", Integer.toString(day));
		 				queryValueDay.put("dayofweek", Integer.toString(dayofweek));
		 				queryValueDay.put("week", Integer.toString(week));
		 				queryValueDay.put("totalinternetgprs", Long.toString(lastInsertDay.get("totalinternetgprs")+(downloadgprs+uploadgprs)));
		 				queryValueDay.put("downloadgprs", Long.toString(lastInsertDay.get("downloadgprs")+downloadgprs));
		 				queryValueDay.put("uploadgprs", Long.toString(lastInsertDay.get("uploadgprs")+uploadgprs));
		 				queryValueDay.put("totalinternetwifi", Long.toString(lastInsertDay.get("totalinternetwifi")+(downloadwifi+uploadwifi)));
		 				queryValueDay.put("downloadwifi", Long.toString(lastInsertDay.get("downloadwifi")+downloadwifi));
		 				queryValueDay.put("uploadwifi", Long.toString(lastInsertDay.get("uploadwifi")+uploadwifi));
		 				Log.v("Update Rooz "+Integer.toString(day),"آپدیت امروز "+Integer.toString(day));
		 				Log.d("lastInsertDay.get(totalinternetgprs)",Long.toString(lastInsertDay.get("totalinternetgprs")));
		 				Log.d("lastInsertDay.get(downloadgprs)",Long.toString(lastInsertDay.get("downloadgprs")));
		 				Log.d("lastInsertDay.get(uploadgprs)",Long.toString(lastInsertDay.get("uploadgprs")));
		 				Log.d("lastInsertDay.get(totalinternetwifi)",Long.toString(lastInsertDay.get("totalinternetwifi")));
		 				Log.d("lastInsertDay.get(downloadwifi)",Long.toString(lastInsertDay.get("downloadwifi")));
		 				Log.d("lastInsertDay.get(uploadwifi)",Long.toString(lastInsertDay.get("uploadwifi")));
		 				
		 				
		 				datahelper.updateLastTrafficState(queryValueDay);
		 			}
		 			else {
		 				queryValueDay.put("year", Integer.toString(year));
		 				queryValueDay.put("month",  Integer.toString(month));
		 				queryValueDay.put("day", Integer.toString(day));
		 				queryValueDay.put("dayofweek", Integer.toString(dayofweek));
		 				queryValueDay.put("week", Integer.toString(week));
		 				queryValueDay.put("totalinternetgprs", Long.toString(downloadgprs+uploadgprs));
		 				queryValueDay.put("downloadgprs", Long.toString(downloadgprs));
		 				queryValueDay.put("uploadgprs", Long.toString(uploadgprs));
		 				queryValueDay.put("totalinternetwifi",Long.toString( downloadwifi+uploadwifi));
		 				queryValueDay.put("downloadwifi", Long.toString(downloadwifi));
		 				queryValueDay.put("uploadwifi", Long.toString(uploadwifi));
		 				Log.v("Create Rooz "+Integer.toString(day),"ایجاد یک روز جدید"+Integer.toString(day));
		 				Log.d("downloadgprs + uploadgprs",Long.toString((downloadgprs+uploadgprs)));
		 				Log.d("downloadgprs",Long.toString(downloadgprs));
		 				Log.d("uploadgprs",Long.toString(uploadgprs));
		 				Log.d("downloadwifi + uploadwifi",Long.toString(downloadwifi+uploadwifi));
		 				Log.d("downloadwifi",Long.toString(downloadwifi));
		 				Log.d("uploadwifi",Long.toString(uploadwifi));
		 				datahelper.insertTotalInternet(queryValueDay);
		 			}
		 			
		 			//set time for next alarm
		 			
		 			curDate.setTimeInMillis(System.currentTimeMillis());
		 			// The next run is set for second 57 of the following minute. Minute 59 rolls
		 			// into the next hour, and hour 23 into day+1. When day equals curDate's actual
		 			// maximum day of month, it rolls into the first of the next month, or to
		 			// January of the next year. Example: at 14:37 the alarm is set for 14:38:57;
		 			// at 14:59, for 15:00:57.
		 			curDate.clear();
		 			if(minute==59){
		 				if(hour==23){
		 					if(day == curDate.getActualMaximum(Calendar.DAY_OF_MONTH)){
		 						if(month == Calendar.DECEMBER){
		 							curDate.set(year+1, Calendar.JANUARY, 1, 0, 0, 57);
		 						}
		 						else{
		 							curDate.set(year, month+1, 1, 0, 0, 57);
		 						}
		 					}
		 					else{
		 						curDate.set(year, month, day+1, 0, 0, 57);
		 					}
		 					
		 				}
		 				else{
		 				
			 				curDate.set(year, month, day, hour+1, 0, 57);
		 				}
		 				
		 			}
		 			else {
		 				curDate.set(year, month, day, hour, minute+1, 57);
		 			}
		 			
		 			// Request code 3000 with action "3" yields the same PendingIntent on each run,
		 			// so set replaces any pending traffic alarm rather than adding another.
		 			AlarmManager alarmMgr = (AlarmManager) savedContext.getSystemService(Context.ALARM_SERVICE);
		 			Intent intentTraffic = new Intent(savedContext, AlarmReciever.class);
		 			intentTraffic.setAction("3");
		 			PendingIntent pendingIntent = PendingIntent.getBroadcast(savedContext,3000, intentTraffic, 0);
		 			 
		 			
		 			// RTC_WAKEUP fires even while the device sleeps; set schedules a single run,
		 			// so the chain continues only while each run reaches this line.
		 			alarmMgr.set(AlarmManager.RTC_WAKEUP, curDate.getTimeInMillis(), pendingIntent);
		 			break;
	 }
		 // Daily close: copies today's totals from getTodayTrafficStat into a total-internet row,
		 // then schedules the next run. Every key read must be present, because unboxing a missing
		 // Long throws NullPointerException.
		 case "4": { //traffic day alarm
			 	HashMap<String,String> queryvalue = new HashMap<String, String>();
	 			Calendar curDate = Calendar.getInstance();
	 			int year = curDate.get(Calendar.YEAR);
	 			int month = curDate.get(Calendar.MONTH) ;
	 			int day = curDate.get(Calendar.DATE);
	 			int dayofweek = curDate.get(Calendar.DAY_OF_WEEK);
	 			int week = curDate.get(Calendar.WEEK_OF_YEAR);
	 			
	 			HashMap<String,Long> trafficState = datahelper.getTodayTrafficStat();
				queryvalue.put("year", Integer.toString(year));
				queryvalue.put("month",  Integer.toString(month));
				queryvalue.put("day", Integer.toString(day));
				queryvalue.put("dayofweek", Integer.toString(dayofweek));
				queryvalue.put("week", Integer.toString(week));
				queryvalue.put("totalinternetgprs", Long.toString(trafficState.get("totalinternetgprs")));
				queryvalue.put("downloadgprs", Long.toString(trafficState.get("downloadgprs")));
				queryvalue.put("uploadgprs", Long.toString(trafficState.get("uploadgprs")));
				queryvalue.put("totalinternetwifi",Long.toString( trafficState.get("totalinternetwifi")));
				queryvalue.put("downloadwifi", Long.toString(trafficState.get("downloadwifi")));
				queryvalue.put("uploadwifi", Long.toString(trafficState.get("uploadwifi")));
				datahelper.insertTotalInternet(queryvalue);
				
				// The next daily run is at 23:59:50. The same date is passed to timeShatdownSet.
				if(day == curDate.getActualMaximum(Calendar.DAY_OF_MONTH)){
					if(month == Calendar.DECEMBER){
						curDate.set(year+1, Calendar.JANUARY, 1, 23, 59, 50);
						timeShatdownSet(year+1,Calendar.JANUARY,1);
					}
					else{
						curDate.set(year, month+1, 1, 23, 59, 50);
						timeShatdownSet(year,month+1,1);
					}
				}
				else{
					// Example: on day 14 of a 30-day month, the next run is day 15 at 23:59:50; on
					// day 30 it is the 1st of the next month.
					curDate.set(year, month, day+1, 23, 59, 50);
					timeShatdownSet(year, month, day+1);
				}
	 			
	 			AlarmManager alarmMgrDaily = (AlarmManager) savedContext.getSystemService(Context.ALARM_SERVICE);
	 			Intent intentDaily = new Intent(savedContext, AlarmReciever.class);
	 			intentDaily.setAction("4");
	 			// Request code 4000 and action "4" keep this daily alarm apart from the traffic
	 			// alarm's 3000, while replacing the previous daily alarm.
	 			PendingIntent pendingIntentDaily = PendingIntent.getBroadcast(savedContext,4000, intentDaily, 0);
	 			 
	 			
	 			alarmMgrDaily.set(AlarmManager.RTC_WAKEUP, curDate.getTimeInMillis(), pendingIntentDaily);
	 			break;
		 }
	 	// Restart path: only starts the app's Service component, with no notification or database
	 	// work.
	 	case "5": //farce close alarm
	 		Log.d("Farce Close","Started After Farce Close");
	 			Intent i = new Intent(context, Service.class);
	 			context.startService(i);
	 			break;
	default:
		// Any other action is treated as a plan-activation prompt, whose extras use idfirst
		// instead of id and alarmid.
		Intent intentUssd = new Intent(context, StateUssd.class);
		  intentUssd.putExtra("dayexp", intent.getStringExtra("dayexp"));
		  intentUssd.putExtra("planname",intent.getStringExtra("planname"));
		  intentUssd.putExtra("idfirst", intent.getStringExtra("idfirst"));
		  intentUssd.putExtra("codeset", intent.getStringExtra("codeset"));
		  // The title is the plan name itself, and the text is a fixed prompt string.
		  contentString = context.getResources().getString(R.string.ask_notiy_planactive);
		  titleString = intent.getStringExtra("planname");
		  // idfirst must be numeric; it is the request code, so each plan gets its own
		  // PendingIntent, and it is also the notification id. A notification that replaces one
		  // with the same id also replaces its extras.
		  PendingIntent pIntent = PendingIntent.getActivity(context, Integer.parseInt(intent.getStringExtra("idfirst")), intentUssd,PendingIntent.FLAG_ONE_SHOT|PendingIntent.FLAG_UPDATE_CURRENT);
		  //Build notification
		  NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
          .setSmallIcon(R.drawable.ic_launcher)
          .setContentTitle(titleString)
  		  .setUsesChronometer(true)
  		  .setAutoCancel(true)
          .setContentText(contentString);
		  mBuilder.setContentIntent(pIntent);
		  // Mode 1 makes the dismissal broadcast carry idfirst and the activation extras.
		  mBuilder.setDeleteIntent(getDeleteIntent(1));
		  NotificationManager mNotificationManager =
				    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		    //mId allows you to update the notification later on.
				    mNotificationManager.notify(intent.getStringExtra("idfirst"), Integer.parseInt(intent.getStringExtra("idfirst")), mBuilder.build());
		 break;
	 }
	 
	 
	 
}
 
 /**
  * Returns how much longNow has grown since longPre, or 0 if it did not grow.
  */
 private long compairTwoLong(long longNow,long longPre){
	 long returnLong = 0;
	 // Example: now 5000 and previous 3000 give 2000; now 2000 and previous 3000 give 0 instead of
	 // a negative count.
	 if(longNow > longPre){
		 returnLong = longNow - longPre;
	 }
	 return returnLong;
 }
 
 /**
  * Returns the larger of the two values and is used to update stored baselines so they never
  * decrease. Example: (5000, 3000) gives 5000, and (2000, 3000) gives 3000.
  */
 private long compairTwoLong2(long longNow,long longPre){
	 long returnLong = longPre;
	 if(longNow > longPre){
		 returnLong = longNow;
	 }
	 return returnLong;
 }
 
 /**
  * Stores the year, zero-based month and day of the next daily close; commit writes them before
  * the method returns.
  */
 private void timeShatdownSet(int year,int month,int day){
	 SharedPreferences.Editor edit = settings.edit();
	 edit.putInt("yearShatdown", year);
	 edit.putInt("monthShatdown", month);
	 edit.putInt("dayShatdown", day);
	 edit.commit();
 }
 
 /*
  * Broadcast sent when the notification is dismissed
  */
 protected PendingIntent getDeleteIntent(int mode) {
     // Must be called only after onReceive has stored the current intent. Each mode copies the
     // extras its dismissal handler needs and uses its own action, so the handler can tell the
     // three kinds apart; any other mode adds no extras, and the parse below then throws.
     Intent intent = new Intent(savedContext, NotificationBroadcastReceiver.class);
     if(mode == 1){
    	    intent.setAction("notification_cancelled_1");
    	    intent.putExtra("dayexp", savedIntent.getStringExtra("dayexp"));
    	    intent.putExtra("planname",savedIntent.getStringExtra("planname"));
    	    intent.putExtra("idfirst", savedIntent.getStringExtra("idfirst"));
    	    intent.putExtra("codeset", savedIntent.getStringExtra("codeset"));
     }
     else if(mode == 2){
 	    intent.setAction("notification_cancelled_2");
 		intent.putExtra("id", savedIntent.getStringExtra("id"));
 		intent.putExtra("dayexp", savedIntent.getStringExtra("dayexp"));
 		intent.putExtra("alarmid",savedIntent.getStringExtra("alarmid"));
 		intent.putExtra("planname", savedIntent.getStringExtra("planname"));
 		intent.putExtra("remday", savedIntent.getStringExtra("remday"));
 		intent.putExtra("codeset", savedIntent.getStringExtra("codeset"));
     }
     else if(mode == 3){
    	    intent.setAction("notification_cancelled_3");
    	    intent.putExtra("id", savedIntent.getStringExtra("id"));
    	    intent.putExtra("dayexp", savedIntent.getStringExtra("dayexp"));
    	    intent.putExtra("alarmid",savedIntent.getStringExtra("alarmid"));
    	    intent.putExtra("remday", savedIntent.getStringExtra("remday"));
    	    intent.putExtra("planname", savedIntent.getStringExtra("planname"));
    	    intent.putExtra("codeset", savedIntent.getStringExtra("codeset"));
        }
     // The request code is the notification id (idfirst in mode 1, alarmid otherwise), so
     // FLAG_CANCEL_CURRENT only replaces the delete intent of the notification being replaced.
     return PendingIntent.getBroadcast(savedContext, Integer.parseInt(intent.getStringExtra(mode == 1 ? "idfirst" : "alarmid")), intent, PendingIntent.FLAG_CANCEL_CURRENT);
 }

/**
 * Returns true only when the Wi-Fi NetworkInfo exists and reports connected; a null NetworkInfo
 * gives false.
 */
public boolean hasWifiConnection(final Context context) {
     final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
     final NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
     if (wifiNetwork != null && wifiNetwork.isConnected()) {
         return true;
     }

     return false;
 }
}
