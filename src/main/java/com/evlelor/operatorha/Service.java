/*
 * Each time it is started, this Android service sets a wall-clock alarm for the next moment whose
 * second is 57, saves the current traffic byte counters to shared preferences, and re-arms alerts
 * for rows read through dataHelper. Stage-one rows get an alarm at their warning time or at
 * expiry. Stage-two rows get an alarm only at expiry. Rows already past a threshold have their
 * check state updated through DataHelper.updatechecklog. All alarms are broadcasts to
 * AlarmReciever, and each one's action string tells which event it is.
 */
package com.evlelor.operatorha;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.TrafficStats;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;


public class Service extends android.app.Service {
	private static final String TAG = "MyService";
	
	/**
	 * Built when the service object is constructed, with the service as its context, and shared by
	 * every start request.
	 */
	DataHelper dataHelper = new DataHelper(this);
	/**
	 * Stays null until onStart runs, so it must not be read earlier.
	 */
	SharedPreferences settings;
	
	/**
	 * Returning null means clients cannot bind; the service is driven only by start requests.
	 */
	@Override
    public IBinder onBind(Intent intent) {
       return null;
    }
 @Override
    public void onDestroy() {
    Toast.makeText(this, "My Service Stopped", Toast.LENGTH_LONG).show();
    Log.d(TAG, "onDestroy");
 }

 /**
  * The default onStartCommand calls this for every start request on the main thread, so each
  * restart repeats all the scheduling below.
  */
 @Override
    public void onStart(Intent intent, int startid) {
    	
		// The traffic counters below are saved here.
		settings = getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

		//alaram 3
		Calendar rightNow2 = Calendar.getInstance();
	    // The fields are copied out before the calendar is cleared, because the target time is
	    // rebuilt from these local copies.
	    int year = rightNow2.get(Calendar.YEAR);
	    int month = rightNow2.get(Calendar.MONTH) ;
	    int day = rightNow2.get(Calendar.DAY_OF_MONTH);
		int hour = rightNow2.get(Calendar.HOUR_OF_DAY);
		int minute = rightNow2.get(Calendar.MINUTE);
		int sec = rightNow2.get(Calendar.SECOND);	
    	Log.e("START SERVICE", "FARCE CLOSE");

		rightNow2.setTimeInMillis(System.currentTimeMillis());
		// clear() resets every field, including milliseconds, so the set() calls below produce an
		// exact second with zero milliseconds.
		rightNow2.clear();
		// The target is second 57 of this minute, or of the next minute if second 50 has passed.
		// For example, 10:15:20 gives 10:15:57 and 10:15:52 gives 10:16:57. Carries ripple from
		// minute to hour to day to month to year.
		if(sec>50){
			if(minute== 59){
				if(hour == 23 ){
					if(day == rightNow2.getActualMaximum(Calendar.DAY_OF_MONTH) ){
						// Calendar.MONTH is zero-based here, so 11 is December, and the carry
						// moves to January (0) of the next year.
						if(month == 11){
							year = year+1;
							month =0;
							day = 1;
							hour = 0;
							minute = 0;
							sec = 57;
							rightNow2.set(year, month, day, hour, minute,sec);
						}else{
							
							month = month +1;
							day = 1;
							hour = 0;
							minute = 0;
							sec = 57;
							rightNow2.set(year, month, day, hour, minute,sec);
						}
					}else{
						day = day +1;
						hour = 0;
						minute = 0;
						sec = 57;
						rightNow2.set(year, month, day, hour, minute,sec);
					}
				}else{
					hour = hour +1;
					minute = 0;
					sec = 57;
					rightNow2.set(year, month, day, hour, minute,sec);
				}
			}else{
				minute = minute +1;
				sec = 57;
				rightNow2.set(year, month, day, hour, minute,sec);
			}
		}else{
			sec = 57;
			rightNow2.set(year, month, day, hour, minute,sec);
		}
		
		
		
	

		AlarmManager alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
		// Action "3" marks this periodic broadcast apart from the per-plan actions "1" and "2".
		Intent intent1 = new Intent(Service.this,AlarmReciever.class);intent1.setAction("3");
		// Request code 3000 with flags 0 returns the existing PendingIntent if one matches, so
		// repeated starts re-arm the same alarm rather than stacking new ones.
		PendingIntent pendingIntent1 = PendingIntent.getBroadcast(this, 3000,
		intent1, 0);
		// RTC_WAKEUP fires at the wall-clock time and wakes the device.
		alarmMgr.set(AlarmManager.RTC_WAKEUP, rightNow2.getTimeInMillis(),pendingIntent1);
		 
		
		
		
		
		//mobile data
		long rxBytes = TrafficStats.getTotalRxBytes();
		long txBytes = TrafficStats.getTotalTxBytes();
		
		long mobUpload =TrafficStats.getMobileTxBytes();
		long mobDown =TrafficStats.getMobileRxBytes();
	    Log.v("AutoStart namooneh", "avalin namooneh");
		Log.d("mobDown",Long.toString(mobDown));
		Log.d("mobUpload", Long.toString(mobUpload));
		Log.d("rxBytes",Long.toString(rxBytes));
		Log.d("txBytes", Long.toString(txBytes));
		
		
		// commit() writes synchronously on the main thread and returns only when the write is
		// done, so the snapshot is stored before the plan scheduling starts.
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong("pmobDownInstant", mobDown);
		editor.putLong("pmobUploadInstant", mobUpload);
		editor.putLong("ptotalDownInstant", rxBytes);
		editor.putLong("ptotalUploadInstant", txBytes);
		editor.commit();

		
			ArrayList<HashMap<String, String>>  listhashM1;
			// Stage-one rows can still get a warning alarm before expiry. An empty list skips the
			// whole block.
			listhashM1 = dataHelper.getloglistactivestage1();
			if (listhashM1.size()!=0 ){
				long year1;
				long month1;
				long day1;
				long hour1 ;
				long minute1 ;
				long sec1;
				long year2;
				long month2;
				long day2 ;
				long hour2;
				long minute2 ;
				long sec2 ;
				long dayexp;
				long remday;
				long dateNow;
				long dateExpire;
				long dateBeforExpire;
				
				for (HashMap<String, String> hashMap : listhashM1) {
					Calendar rightNow = Calendar.getInstance();
					year1 = rightNow.get(Calendar.YEAR);
					month1 = rightNow.get(Calendar.MONTH) +1;
					day1 = rightNow.get(Calendar.DAY_OF_MONTH);
					hour1 = rightNow.get(Calendar.HOUR_OF_DAY);
					minute1 = rightNow.get(Calendar.MINUTE);
					sec1 = rightNow.get(Calendar.SECOND);
					
					// Integer.parseInt throws NumberFormatException on a missing or non-numeric
					// field, which ends onStart for all remaining rows.
					year2 = Integer.parseInt(hashMap.get("year"));
					month2 = Integer.parseInt(hashMap.get("month"));
					day2 = Integer.parseInt(hashMap.get("day"));
					hour2 = Integer.parseInt(hashMap.get("hour"));
					minute2 = Integer.parseInt(hashMap.get("minute"));
					sec2 = Integer.parseInt(hashMap.get("sec"));
					dayexp = Integer.parseInt(hashMap.get("dayexp"));
					remday = Integer.parseInt(hashMap.get("remday"));
					// Both timestamps count seconds on the real calendar, so months of 28 to 31
					// days and leap years count. The stored month is 1-based, so one is taken off
					// for the calendar.
					dateNow = rightNow.getTimeInMillis()/1000;
					// The plan length is added as whole days of seconds. For example, dayexp 30
					// adds 30*86400 = 2,592,000. The arithmetic is done in long because dayexp is
					// long.
					dateExpire = new GregorianCalendar((int) year2, (int) month2-1, (int) day2, (int) hour2, (int) minute2, (int) sec2).getTimeInMillis()/1000 + 24*dayexp*60*60 ;
					// The test is on the raw string, so only exactly "1" selects the hour-based
					// warning. In that case remday counts hours; otherwise it counts days.
					if(hashMap.get("dayexp").equalsIgnoreCase("1")){
						// With dayexp 1 and remday 6, the warning falls at start + 18 hours, which
						// is 6 hours before expiry.
						dateBeforExpire = dateExpire - 24*dayexp*60*60 + (24-remday)*60*60 ;
					}else{
						// With dayexp 30 and remday 3, the warning falls at start + 27 days, which
						// is 3 days before expiry.
						dateBeforExpire = dateExpire - 24*dayexp*60*60 + (dayexp-remday)*24*60*60 ;
					}
					
					
					if(hashMap.get("dayexp").equalsIgnoreCase("1")){

						// Before the warning time, the alarm targets the warning moment.
						if(dateNow < dateBeforExpire){
							Intent AlarmIntent = new Intent(Service.this, AlarmReciever.class);
							// The two times are equal only when remday is 0, since (24-0) hours
							// equals one day. The expiry action "2" is then used because there is
							// no separate warning.
							if(dateBeforExpire==dateExpire){
								AlarmIntent.setAction("2");
							}else{
								AlarmIntent.setAction("1");
							}
				                AlarmIntent.putExtra("id",hashMap.get("id"));
				                AlarmIntent.putExtra("alarmid",hashMap.get("alarmid"));
				                AlarmIntent.putExtra("codeset",hashMap.get("code"));
				                AlarmIntent.putExtra("remday", hashMap.get("remday"));
				                AlarmIntent.putExtra("dayexp", hashMap.get("dayexp"));
				                AlarmIntent.putExtra("planname", hashMap.get("name"));
				                AlarmManager AlmMgr = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
				                // The request code comes from the row's alarmid.
				                // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with that
				                // code, so the new extras replace the old ones instead of piling
				                // up.
				                PendingIntent Sender = PendingIntent.getBroadcast(this,  Integer.parseInt(hashMap.get("alarmid")), AlarmIntent,PendingIntent.FLAG_CANCEL_CURRENT);
				                // The gap is converted from seconds to milliseconds and
				                // added to elapsed time since boot, so wall-clock changes do not
				                // move the alarm.
				                AlmMgr.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime()+(dateBeforExpire - dateNow)*1000, Sender);
						}else if(dateNow >= dateBeforExpire && dateNow < dateExpire){
			                   // The warning period has started, so the row is marked state "2"
			                   // and the alarm is moved to the expiry moment.
			                   dataHelper.updatechecklog(hashMap.get("id"),"2");
								Intent AlarmIntent = new Intent(Service.this, AlarmReciever.class);
								AlarmIntent.setAction("2");
				                AlarmIntent.putExtra("id",hashMap.get("id"));
				                AlarmIntent.putExtra("alarmid",hashMap.get("alarmid"));
				                AlarmIntent.putExtra("codeset",hashMap.get("code"));
				                AlarmIntent.putExtra("remday",hashMap.get("remday"));
				                AlarmIntent.putExtra("dayexp", hashMap.get("dayexp"));
				                AlarmIntent.putExtra("planname", hashMap.get("name"));
				                AlarmManager AlmMgr = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
				                PendingIntent Sender = PendingIntent.getBroadcast(this,  Integer.parseInt(hashMap.get("alarmid")), AlarmIntent,PendingIntent.FLAG_CANCEL_CURRENT);
				                AlmMgr.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime()+(dateExpire - dateNow)*1000, Sender);
						}else {
		                   // Once expired, the row is marked state "3" and no alarm is set.
		                   dataHelper.updatechecklog(hashMap.get("id"),"3");
						}
					}else{
						 // In the day-based branch, the warning is always a separate action "1",
						 // since remday is counted in days here.
						 if(dateNow < dateBeforExpire){
							 
								Intent AlarmIntent = new Intent(Service.this, AlarmReciever.class);
								AlarmIntent.setAction("1");
				                AlarmIntent.putExtra("id",hashMap.get("id"));
				                AlarmIntent.putExtra("alarmid",hashMap.get("alarmid"));
				                AlarmIntent.putExtra("codeset",hashMap.get("code"));
				                AlarmIntent.putExtra("remday", hashMap.get("remday"));
				                AlarmIntent.putExtra("dayexp", hashMap.get("dayexp"));
				                AlarmIntent.putExtra("planname", hashMap.get("name"));
				                AlarmManager AlmMgr = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
				                PendingIntent Sender = PendingIntent.getBroadcast(this,  Integer.parseInt(hashMap.get("alarmid")), AlarmIntent,PendingIntent.FLAG_CANCEL_CURRENT);
				                AlmMgr.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime()+(dateBeforExpire - dateNow)*1000, Sender);
						}else if(dateNow >= dateBeforExpire && dateNow < dateExpire){
			                   // This mirrors the hour-based branch: mark state "2" and schedule
			                   // the expiry alarm.
			                   dataHelper.updatechecklog(hashMap.get("id"),"2");
								Intent AlarmIntent = new Intent(Service.this, AlarmReciever.class);
								AlarmIntent.setAction("2");
				                AlarmIntent.putExtra("id",hashMap.get("id"));
				                AlarmIntent.putExtra("alarmid",hashMap.get("alarmid"));
				                AlarmIntent.putExtra("codeset",hashMap.get("code"));
				                AlarmIntent.putExtra("remday", hashMap.get("remday"));
				                AlarmIntent.putExtra("dayexp", hashMap.get("dayexp"));
				                AlarmIntent.putExtra("planname", hashMap.get("name"));
				                AlarmManager AlmMgr = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
				                PendingIntent Sender = PendingIntent.getBroadcast(this, Integer.parseInt(hashMap.get("alarmid")), AlarmIntent,PendingIntent.FLAG_CANCEL_CURRENT);
				                AlmMgr.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime()+(dateExpire - dateNow)*1000, Sender);
						}else{
		                   // Expired day-based rows are marked state "3" with no alarm.
		                   dataHelper.updatechecklog(hashMap.get("id"),"3");
						}
					}
				}
			}
			
			ArrayList<HashMap<String, String>>  listhashM2;
			// Stage-two rows are past the warning, so only the expiry time matters for them. An
			// empty list leaves nothing to do.
			listhashM2 = dataHelper.getloglistactivestage2();
			if (listhashM2.size()!=0 ){
				long year1;
				long month1;
				long day1;
				long hour1 ;
				long minute1 ;
				long sec1;
				long year2;
				long month2;
				long day2 ;
				long hour2;
				long minute2 ;
				long sec2 ;
				long dayexp;
				long dateNow;
				long dateExpire;
				for (HashMap<String, String> hashMap : listhashM2) {
					Calendar rightNow = Calendar.getInstance();
					year1 = rightNow.get(Calendar.YEAR);
					month1 = rightNow.get(Calendar.MONTH) +1;
					day1 = rightNow.get(Calendar.DAY_OF_MONTH);
					hour1 = rightNow.get(Calendar.HOUR_OF_DAY);
					minute1 = rightNow.get(Calendar.MINUTE);
					sec1 = rightNow.get(Calendar.SECOND);
					
					year2 = Integer.parseInt(hashMap.get("year"));
					month2 = Integer.parseInt(hashMap.get("month"));
					day2 = Integer.parseInt(hashMap.get("day"));
					hour2 = Integer.parseInt(hashMap.get("hour"));
					minute2 = Integer.parseInt(hashMap.get("minute"));
					sec2 = Integer.parseInt(hashMap.get("sec"));
					dayexp = Integer.parseInt(hashMap.get("dayexp"));
					dateNow = rightNow.getTimeInMillis()/1000;
					// This is the same expiry formula as stage one, with no warning time computed.
					dateExpire = new GregorianCalendar((int) year2, (int) month2-1, (int) day2, (int) hour2, (int) minute2, (int) sec2).getTimeInMillis()/1000 + 24*dayexp*60*60 ;
					 // Both sides of this test do the same thing: mark state "2" and alarm at
					 // expiry while time remains, otherwise mark state "3".
					 if(hashMap.get("dayexp").equalsIgnoreCase("1")){
							if(dateNow < dateExpire){
				                   dataHelper.updatechecklog(hashMap.get("id"),"2");
									Intent AlarmIntent = new Intent(this, AlarmReciever.class);
									AlarmIntent.setAction("2");
					                AlarmIntent.putExtra("id",hashMap.get("id"));
					                AlarmIntent.putExtra("alarmid",hashMap.get("alarmid"));
					                AlarmIntent.putExtra("codeset",hashMap.get("code"));
					                AlarmIntent.putExtra("remday", hashMap.get("remday"));
					                AlarmIntent.putExtra("dayexp", hashMap.get("dayexp"));
					                AlarmIntent.putExtra("planname", hashMap.get("name"));
					                AlarmManager AlmMgr = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
					                PendingIntent Sender = PendingIntent.getBroadcast(this, Integer.parseInt(hashMap.get("alarmid")), AlarmIntent,PendingIntent.FLAG_CANCEL_CURRENT);
					                // The delay is the seconds left until expiry, converted to
					                // milliseconds on the boot-relative clock.
					                AlmMgr.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime()+(dateExpire - dateNow)*1000, Sender);
							}else{
			                   dataHelper.updatechecklog(hashMap.get("id"),"3");
							}
					 }else{
						 if(dateNow < dateExpire){
			                   dataHelper.updatechecklog(hashMap.get("id"),"2");
								Intent AlarmIntent = new Intent(this, AlarmReciever.class);
								AlarmIntent.setAction("2");
				                AlarmIntent.putExtra("id",hashMap.get("id"));
				                AlarmIntent.putExtra("alarmid",hashMap.get("alarmid"));
				                AlarmIntent.putExtra("codeset",hashMap.get("code"));
				                AlarmIntent.putExtra("remday", hashMap.get("remday"));
				                AlarmIntent.putExtra("dayexp", hashMap.get("dayexp"));
				                AlarmIntent.putExtra("planname", hashMap.get("name"));
				                AlarmManager AlmMgr = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
				                PendingIntent Sender = PendingIntent.getBroadcast(this, Integer.parseInt(hashMap.get("alarmid")), AlarmIntent,PendingIntent.FLAG_CANCEL_CURRENT);
				                // The same expiry scheduling as above, keyed by the row's alarmid
				                // so a later start replaces this PendingIntent.
				                AlmMgr.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime()+(dateExpire - dateNow)*1000, Sender);
						 }else{
		                   // Rows already past expiry get no alarm, only the state "3" update.
		                   dataHelper.updatechecklog(hashMap.get("id"),"3");
						 }
						 
					 }
					}
			}

	}
}
