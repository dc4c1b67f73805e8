/*
 * Reads a reminder's details from the launching intent's string extras, sets its log row to "2",
 * loads the matching record through DataHelper and shows it. It also sets an AlarmManager alarm
 * that broadcasts to AlarmReciever with the same extras after remday hours when dayexp is "1", or
 * after remday days otherwise. The record is loaded before the views are filled, and the views
 * read hashM, so that order must hold.
 */
package com.evlelor.operatorha;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;

public class ReminderAlarm extends Activity {
	/**
	 * Shared by onCreate for the status update and both lookups.
	 */
	DataHelper dataHelper=new DataHelper(this);
	/**
	 * Record from getlogactivestage2; the screen reads its "name", "date", "editcode" and "remday"
	 * keys.
	 */
	HashMap<String, String> hashM;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.remainderalarm);
		Utils utils = new Utils(this);
		utils.overrideFonts(this,findViewById(android.R.id.content));
		Intent intent= getIntent();
		// alarmid and remday are later passed to Integer.parseInt, so both must be decimal
		// integers; dayexp must be present because equalsIgnoreCase is called on it.
		final String alarmid=intent.getStringExtra("alarmid");
		final String dayexp=intent.getStringExtra("dayexp");
		final String id=intent.getStringExtra("id");
		final String remday=intent.getStringExtra("remday");
		final String planname=intent.getStringExtra("planname");
		final String codeset=intent.getStringExtra("codeset");
		ImageView btnexit= (ImageView) findViewById(R.id.btnexit);
		btnexit.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
		
		});
		// The row with this id is set to "2" before the stage-2 lookup below reads the log.
		dataHelper.updatechecklog(id, "2");
		hashM=dataHelper.getlogactivestage2(dayexp, alarmid, id);
		
		// dayexp "1" makes remday a count of hours; any other value makes it days, and the two
		// branches differ only in that multiplier.
		if(dayexp.equalsIgnoreCase("1")){
			Calendar alarm = new GregorianCalendar();
			alarm.setTimeInMillis(System.currentTimeMillis());
			// All six extras are copied back, so the broadcast that follows carries the same data
			// this screen received.
			Intent AlarmIntent = new Intent(ReminderAlarm.this, AlarmReciever.class);
			AlarmIntent.setAction("2");
			AlarmIntent.putExtra("remday", remday);
			AlarmIntent.putExtra("id", id);
			AlarmIntent.putExtra("alarmid", alarmid);
			AlarmIntent.putExtra("planname", planname);
			AlarmIntent.putExtra("dayexp", dayexp);
			AlarmIntent.putExtra("codeset", codeset);
			// ELAPSED_REALTIME_WAKEUP counts time since boot, including sleep, and wakes the
			// device; for remday "3" the delay is 3*60*60*1000 = 10,800,000 ms.
			AlarmManager AlmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
			// The request code is alarmid, so a matching intent with the same id yields the same
			// PendingIntent, and set() replaces any alarm already pending for it.
			PendingIntent Sender = PendingIntent.getBroadcast(ReminderAlarm.this, Integer.parseInt(alarmid), AlarmIntent, 0);
			Log.d("Reminder alarmid", alarmid);
			// long arithmetic, like the day branch, so a large hour count does not overflow an int
			AlmMgr.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,SystemClock.elapsedRealtime()+Integer.parseInt(remday)*60*60*1000L,Sender);	

}else{
	Calendar alarm = new GregorianCalendar();
	alarm.setTimeInMillis(System.currentTimeMillis());
	Intent AlarmIntent = new Intent(ReminderAlarm.this, AlarmReciever.class);
	AlarmIntent.setAction("2");
	AlarmIntent.putExtra("remday", remday);
	AlarmIntent.putExtra("id", id);
	AlarmIntent.putExtra("alarmid", alarmid);
	AlarmIntent.putExtra("planname", planname);
	AlarmIntent.putExtra("dayexp", dayexp);
	AlarmIntent.putExtra("codeset", codeset);
	AlarmManager AlmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
	// Same PendingIntent key as the hour branch; for remday "2" the delay below is 2*24*60*60*1000
	// = 172,800,000 ms.
	PendingIntent Sender = PendingIntent.getBroadcast(ReminderAlarm.this, Integer.parseInt(alarmid), AlarmIntent, 0);
	// long arithmetic so that many days do not overflow an int
	AlmMgr.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,SystemClock.elapsedRealtime()+Integer.parseInt(remday)*24L*60*60*1000,Sender);	
}
	
dataHelper.getlogwithid(id);
final TextView textView1=(TextView) findViewById(R.id.textView1);
final TextView textView2=(TextView) findViewById(R.id.textView2);
final TextView textView3=(TextView) findViewById(R.id.textView3);
final TextView textView4=(TextView) findViewById(R.id.textView4);
final TextView textView5=(TextView) findViewById(R.id.textView5);
final TextView textView6=(TextView) findViewById(R.id.textView6);
final TextView textView7=(TextView) findViewById(R.id.textView7);
final TextView textView8=(TextView) findViewById(R.id.textView8);
final TextView textView10=(TextView) findViewById(R.id.textView10);
final TextView txtVNameh=(TextView) findViewById(R.id.txtVNameh);
final TextView txtVdayexph=(TextView) findViewById(R.id.txtVdayexph);
final TextView txtVidh=(TextView) findViewById(R.id.txtVidh);
// These three views show the raw extras rather than the looked-up record.
txtVidh.setText(id);
txtVdayexph.setText(dayexp);
txtVNameh.setText(planname);
// Text comes from the map keys that getlogactivestage2 fills.
textView1.setText(hashM.get("name"));
textView3.setText(hashM.get("date"));
textView5.setText(hashM.get("editcode"));
// Both branches show the same remday value; only the unit string resource chosen by dayexp
// differs.
if(dayexp.equalsIgnoreCase("1")){
	textView7.setText(hashM.get("remday"));
	textView8.setText(getResources().getString(R.string.sahatMibashad));
}
else{
	textView7.setText(hashM.get("remday"));
	textView8.setText(getResources().getString(R.string.roozMibashad));
}
	}
	/**
	 * Sets the given text on the given view.
	 */
	public void setthetitle(String title,TextView v){
	
		v.setText(title);	
	}

}
