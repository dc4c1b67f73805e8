/*
 * Builds the home-screen widget's views and pushes them to every instance of this provider, on a
 * system update or on the custom AUTO_UPDATE broadcast. onEnabled starts the repeating alarm when
 * the first instance is added, and onDisabled stops it when the last is removed. showWidget wires
 * four buttons: two open activities, and two place calls to codes chosen from the "operatorint"
 * preference. It then reads the latest active log row through DataHelper and shows either the plan
 * with its remaining days or an empty view. getoperator maps the SIM operator name to the same
 * constants, using the context that onReceive stores.
 */
package com.evlelor.operatorha;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.RemoteViews;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;

public class AppWidgetOperatorha extends AppWidgetProvider {
	 /**
	  * Custom action that onReceive answers by rebuilding and pushing the widget.
	  */
	 public static final String ACTION_AUTO_UPDATE = "AUTO_UPDATE";
	 /**
	  * Set on every broadcast in onReceive and read by getoperator; before any broadcast it is
	  * null, and getoperator's catch then returns -1.
	  */
	 Context lastContext;
	 SharedPreferences settings;
	 
	 DateFormat df = new SimpleDateFormat("hh:mm:ss");

	 /**
	  * Codes compared against the "operatorint" preference in showWidget and returned by
	  * getoperator.
	  */
	 protected static final int IRANCELL = 1;
	 protected static final int HAMRAH_AVAL = 2;
	 protected static final int RIGHTEL = 3;
	 protected static final int TALIYA = 4;
	 
	 @Override
	    public void onReceive(Context context, Intent intent) {
	        super.onReceive(context, intent);
	        lastContext = context;
	        // super.onReceive has already dispatched the standard widget actions, such as update
	        // to onUpdate, so only the custom action is handled here.
	        if (intent.getAction().equals(ACTION_AUTO_UPDATE)) {
	            RemoteViews remoteViews= showWidget(context);
	            pushWidgetUpdate(context, remoteViews);
	        }
	    }

	    @Override
	    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
	        super.onUpdate(context, appWidgetManager, appWidgetIds);

	        RemoteViews remoteViews= showWidget(context);
	        pushWidgetUpdate(context, remoteViews);
	    }

	    /**
	     * Builds a fresh RemoteViews on every call, so each push replaces the widget's whole
	     * state.
	     */
	    private RemoteViews showWidget(Context context) {
	        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget1);

	        Intent intent1 = new Intent(context, KeyboardView.class);
	        intent1.setAction("keyboard");
	        // Each button uses its own request code, 5000 to 5003, so the system keeps four
	        // separate PendingIntents.
	        PendingIntent pendingIntent1 = PendingIntent.getActivity(
	                context, 5000, intent1, 0);
	        
	        Intent intent2 = new Intent(context, Operators.class);
	        intent2.setAction("Operators");
	        PendingIntent pendingIntent2 = PendingIntent.getActivity(
	                context, 5001, intent2, 0);
	        
	        String num1="",num2="";
	        // An unset preference reads as 0, which falls through to the final else branch.
	        settings = context.getSharedPreferences("MyPreferences",
                    Context.MODE_PRIVATE);
	        if(settings.getInt("operatorint", 0)== IRANCELL){
	        	// "%23" is the URL-encoded '#'; a raw '#' in a tel: URI would begin a fragment and
	        	// be cut from the number.
	        	num1="*141*1%23"; num2="*141*10%23";
	        }else if(settings.getInt("operatorint", 0)== HAMRAH_AVAL){
	        	num1="*140*11%23"; num2="*111*32*0%23";
	        }else if(settings.getInt("operatorint", 0)== TALIYA){
	        	num1="*140%23"; num2="*140%23";
	        }else
	        {
	        	// Any other stored value, including 0 and RIGHTEL, dials the same code as TALIYA.
	        	num1="*140%23"; num2="*140%23";
	        }
	        
	        // ACTION_CALL places the call without showing the dialer, which requires the
	        // CALL_PHONE permission.
	        Intent intent3 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+num1));
	        PendingIntent pendingIntent3 = PendingIntent.getActivity(
	                context, 5002, intent3, 0);
	        
	        Intent intent4 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+num2));
	        PendingIntent pendingIntent4 = PendingIntent.getActivity(
	                context, 5003, intent4, 0);

	        remoteViews.setOnClickPendingIntent(R.id.rellayoutbutton1w, pendingIntent1);
	        remoteViews.setOnClickPendingIntent(R.id.rellayoutbutton2w, pendingIntent2);
	        remoteViews.setOnClickPendingIntent(R.id.rellayoutbutton3w, pendingIntent3);
	        remoteViews.setOnClickPendingIntent(R.id.rellayoutbutton4w, pendingIntent4);
	        
	        // The default text is set before the lookup and stays whichever branch below runs.
	        String inactivetext = "هیچ طرحی فعالی موجود نیست";
	        remoteViews.setTextViewText(R.id.textView1,inactivetext );
	        
	        DataHelper db = new DataHelper(context);
	        // An empty map means there is no active plan, and the else branch then shows only the
	        // widgetRellayoutover view.
	        HashMap<String, String> queryValues = db.getlastlog_active();
			
			if (queryValues.size() != 0) {
				// an active plan exists: show its details
				remoteViews.setViewVisibility(R.id.widgetRellayout,View.VISIBLE);
				remoteViews.setViewVisibility(R.id.widgetRellayoutover,View.GONE);
				remoteViews.setViewVisibility(R.id.widgetRellayoutover2,View.GONE);
				
				Calendar calendar = Calendar.getInstance();
				
				
				// A missing key or non-numeric text throws NumberFormatException here, and the
				// widget update fails.
				final long myear = Integer.parseInt(queryValues.get("year")); 
				final long mmonth = Integer.parseInt(queryValues.get("month"));
				final long mday = Integer.parseInt(queryValues.get("day")); 
				final long mhour = Integer.parseInt(queryValues.get("hour"));
				final long mminute = Integer.parseInt(queryValues.get("minute"));
				final long msec = Integer.parseInt(queryValues.get("sec"));
				final long dayexpire = Integer.parseInt(queryValues.get("dayexp"));
				remoteViews.setTextViewText(R.id.textView1w, queryValues.get("operatorf") );
				remoteViews.setTextViewText(R.id.textView2w, queryValues.get("name") );
				remoteViews.setTextViewText(R.id.textView3w, queryValues.get("date") );
				remoteViews.setTextViewText(R.id.textView2, "روز" );
				
				// seconds on the real calendar, so months of 28 to 31 days and leap years count
				long nowsecond = calendar.getTimeInMillis() / 1000;
				// The expire instant is only computed when dayexp is above 1; otherwise expiresecond
				// stays 0, so the branches below must check dayexpire==1 first.
				long startsecond = new GregorianCalendar((int) myear, (int) mmonth - 1, (int) mday, (int) mhour, (int) mminute, (int) msec).getTimeInMillis() / 1000;
				long expiresecond = 0;
				if(dayexpire > 1){
					// Example: a dayexp of 30 adds 2,592,000 seconds to the start.
					expiresecond = startsecond+(dayexpire*60*60*24);
				}
				long elapsedsec = nowsecond - startsecond;
				// Splits the elapsed seconds into fields using 30-day months and 12-month years;
				// for example, 200000 s gives 20 s, 3333 min, 33 min, 55 h, 7 h and 2 whole days.
				int  sec_compare = (int) (elapsedsec % 60);
				int minutes_total = (int) ((elapsedsec - sec_compare) / 60);
				int minute_compare = minutes_total % 60;
				int hours_total = (minutes_total - minute_compare) / 60;
				int hour_compare = hours_total % 24;
				int days_total = (hours_total - hour_compare) / 24;
				int day_compare = days_total % 30;
				int months_total = (days_total - day_compare) / 30;
				int month_compare = months_total % 12;
				int year_compare = (months_total - month_compare) / 12;
				

				// All whole days elapsed are subtracted, so a 60-day plan at day 35 shows 25.
				int daycompare = Integer.parseInt(queryValues.get("dayexp")) - days_total;
				// A one-day plan shows dayexp as stored; when nowsecond equals expiresecond none of
				// the branches match and the text view keeps its previous value.
				if(dayexpire==1){ 
					remoteViews.setTextViewText(R.id.textView4w, queryValues.get("dayexp"));
				}else if (nowsecond < expiresecond) {
					remoteViews.setTextViewText(R.id.textView4w, Integer.toString(daycompare));
				}else if (nowsecond > expiresecond) {
					// After expiry the count is fixed at 0 rather than going negative.
					remoteViews.setTextViewText(R.id.textView4w, "0");
				}
				
			}
			else
			{
				// no active plan: show the empty view
				remoteViews.setViewVisibility(R.id.widgetRellayoutover,View.VISIBLE);
				remoteViews.setViewVisibility(R.id.widgetRellayoutover2,View.GONE);
				remoteViews.setViewVisibility(R.id.widgetRellayout,View.GONE);
			}
			
	        return remoteViews;
	    }

	    /**
	     * Being static, it needs only a Context; updateAppWidget with a ComponentName replaces the
	     * views of every instance of this provider at once.
	     */
	    public static void pushWidgetUpdate(Context context, RemoteViews remoteViews) {
	        ComponentName myWidget = new ComponentName(context, AppWidgetOperatorha.class);
	        AppWidgetManager manager = AppWidgetManager.getInstance(context);
	        manager.updateAppWidget(myWidget, remoteViews);
	    }


	    @Override
	    public void onEnabled(Context context) {
	        // The application context outlives this broadcast's context, which is only valid
	        // during the call.
	        AppWidgetAlarm appWidgetAlarm = new AppWidgetAlarm(context.getApplicationContext());
	        appWidgetAlarm.startAlarm();
	    }

	    @Override
	    public void onDisabled(Context context) {
	        AppWidgetAlarm appWidgetAlarm = new AppWidgetAlarm(context.getApplicationContext());
	        appWidgetAlarm.stopAlarm();
	    }


	    
		/**
		 * Substring match on the SIM operator name: "mci" gives HAMRAH_AVAL, "irancell" gives
		 * IRANCELL, "righ" gives RIGHTEL, and any other name, including an empty one, gives
		 * TALIYA.
		 */
		public int getoperator(){
			//-1 = operator could not be read
			int returnvalue = -1;
			try{
				String operatorName;
				TelephonyManager tManager;
				tManager = (TelephonyManager)lastContext.getSystemService(Context.TELEPHONY_SERVICE);
				// Locale.US keeps the lowercasing stable under locales such as Turkish, where 'I'
				// maps to a dotless letter.
				operatorName = tManager.getSimOperatorName().toLowerCase(Locale.US);
				if(operatorName.contains("mci"))returnvalue = HAMRAH_AVAL;
				else if(operatorName.contains("irancell"))returnvalue = IRANCELL;
				else if(operatorName.contains("righ"))returnvalue = RIGHTEL;
				else returnvalue = TALIYA;
			}catch(Exception e){
			}
			return returnvalue;
			//1 = Irancell
			//2 = Hamrah-Aval
			//3 = Rightel
			//4 = Taliya
		}
}
