/*
 * Shows one plan's stored record, selected by the codeset extra, and lets the user either set a
 * reminder before the plan's dayexp period runs out or revert that choice. onCreate loads the row,
 * computes differDate from its stored moment, derives a per-row alarm id and wires button handlers
 * that share these fields. The confirm path validates the entered lead, writes the state and alarm
 * id to the row, and schedules an AlarmReciever broadcast on the elapsed-time clock. The btnno
 * path rewrites the opening state, shows a red label and cancels that broadcast using the same id
 * and both possible actions.
 */
package com.evlelor.operatorha;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;

public class StateUssd extends Activity {

	TextView textViewname, textViewid;
	String remdayCheck;
	/**
	 * Request code for the reminder alarm. The string form goes into the database and the alarm
	 * extras, the int form into PendingIntent, and setting and cancelling must use the same value
	 * for the cancel to match.
	 */
	int alarmid;
	String alarmidString;
	/**
	 * Fields ending in 2 hold the stored moment from the log row; the others hold the current time
	 * read in onCreate.
	 */
	int year2, month2, day2, hour2, minute2, sec2, year, month, day, hour,
			minute, sec;
	/**
	 * Seconds since the stored moment, minus 1800. Subtracting it from each alarm delay puts the
	 * trigger at the stored moment plus the chosen lead plus 30 minutes, rather than counting from
	 * now.
	 */
	long differDate;
	/**
	 * Shared by onCreate and every click handler below; the confirm handler closes it after its
	 * write.
	 */
	DataHelper dataHelper = new DataHelper(this);
	/**
	 * Row for the code in the codeset extra. Its year, month, day, hour, minute, sec, id and
	 * dayexp entries must be numeric strings, since each is parsed with Integer.parseInt.
	 */
	HashMap<String, String> listlognotactive;
	public Animation animation;
	int dayexp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.stateussd);

		Utils utils = new Utils(StateUssd.this);
		utils.overrideFonts(
				StateUssd.this,
				findViewById(R.id.stateussd_layout));

		final Intent intent = getIntent();
		Button btnStateEixt = (Button) findViewById(R.id.btnStateEixt);

		btnStateEixt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();

			}
		});
		listlognotactive = dataHelper.getlognotactive_withcode(intent
				.getStringExtra("codeset"));

		year2 = Integer.parseInt(listlognotactive.get("year"));
		month2 = Integer.parseInt(listlognotactive.get("month"));
		day2 = Integer.parseInt(listlognotactive.get("day"));
		hour2 = Integer.parseInt(listlognotactive.get("hour"));
		minute2 = Integer.parseInt(listlognotactive.get("minute"));
		sec2 = Integer.parseInt(listlognotactive.get("sec"));

		Calendar calenda = Calendar.getInstance();
		year = calenda.get(Calendar.YEAR);
		month = 1 + calenda.get(Calendar.MONTH);
		day = calenda.get(Calendar.DAY_OF_MONTH);
		hour = calenda.get(Calendar.HOUR_OF_DAY);
		minute = calenda.get(Calendar.MINUTE);
		sec = calenda.get(Calendar.SECOND);

		// Seconds on the real calendar (months of 28 to 31 days, leap years); the stored month
		// is 1-based. Example: same day, one hour apart gives 3600.
		long dateActive = new GregorianCalendar(year2, month2 - 1, day2, hour2,
				minute2, sec2).getTimeInMillis() / 1000;
		long dateNow = calenda.getTimeInMillis() / 1000;
		// Example: a stored moment two hours ago gives 7200 - 1800 = 5400. Anything under 30
		// minutes ago makes differDate negative, which lengthens every delay computed from it.
		differDate = (dateNow - dateActive) - 1800;

		// Written as soon as the screen opens, with the same arguments the btnno handler writes
		// again.
		dataHelper.updateStateWithCode(intent.getStringExtra("codeset"), "1",
				"0", "0", "0");

		TextView textViewIdNameh = (TextView) findViewById(R.id.textViewIdNameh);
		TextView txtvname = (TextView) findViewById(R.id.txtvname);
		TextView textViewdayexph = (TextView) findViewById(R.id.textViewdayexph);
		TextView textViewCodeh = (TextView) findViewById(R.id.textViewCodeh);

		TextView txtviewcode = (TextView) findViewById(R.id.txtviewcode);
		TextView txtviewdayshow = (TextView) findViewById(R.id.txtviewdayshow);

		TextView view = (TextView) findViewById(R.id.textv2);

		TextView textviewdes = (TextView) findViewById(R.id.textviewdes);

		textViewIdNameh.setText(listlognotactive.get("id"));
		textViewdayexph.setText(listlognotactive.get("dayexp"));

		textViewCodeh.setText(listlognotactive.get("code"));
		txtvname.setText(listlognotactive.get("name"));
		txtviewcode.setText(listlognotactive.get("code"));
		txtviewdayshow.setText(listlognotactive.get("dayexp"));
		// The description is looked up separately by plan code, not taken from the log row.
		textviewdes.setText(dataHelper.getplandes(listlognotactive.get("code")));

		final Button btnyes = (Button) findViewById(R.id.btnstateyes);
		Button btnno = (Button) findViewById(R.id.btnno);

		ImageView btnexit = (ImageView) findViewById(R.id.btnexit);

		btnexit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();

			}

		});


		// Month and day are appended without zero padding, so the length of this digit string
		// varies with the date.
		String datePart = Integer.toString(year2) + Integer.toString(month2)
				+ Integer.toString(day2);

		// Alarm id is the date digits, dayexp and id joined as text, taken modulo Integer.MAX_VALUE
		// so it fits an int wherever it is parsed; a joined value below that stays as it is.
		alarmidString = Long.toString(Long.parseLong(datePart + listlognotactive.get("dayexp")
				+ Integer.parseInt(listlognotactive.get("id"))) % Integer.MAX_VALUE);
		alarmid = Integer.parseInt(alarmidString);

		// Reverses a confirmed reminder: rewrites the opening state, shows the red label, brings
		// back btnyes in place of the exit button and cancels the alarm.
		btnno.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dataHelper.updateStateWithCode(intent.getStringExtra("codeset"),
						"1", "0", "0", "0");

				Animation animation = AnimationUtils.loadAnimation(
						StateUssd.this, android.R.anim.fade_in);

				TextView tvActiveState = (TextView) findViewById(R.id.tvActiveState);
				tvActiveState.setText(getResources().getString(
						R.string.fahalnashode));
				tvActiveState.setTextColor(Color.RED);
				tvActiveState.setAnimation(animation);
				Button btnyes = (Button) findViewById(R.id.btnstateyes);
				btnyes.setVisibility(View.VISIBLE);
				Button btnStateEixt = (Button) findViewById(R.id.btnStateEixt);
				btnStateEixt.setVisibility(View.GONE);

				// Cancelling needs the same request code and matching intent action and component
				// as when the alarm was set; the extras do not count. Both actions are cancelled,
				// "1" (reminder) and "2" (a zero lead).
				Intent intentstop = new Intent(StateUssd.this,
						AlarmReciever.class);
				intentstop.setAction("1");

				AlarmManager AlmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);

				PendingIntent Sender = PendingIntent.getBroadcast(
						StateUssd.this, alarmid, intentstop, 0);

				AlmMgr.cancel(Sender);
				intentstop.setAction("2");
				AlmMgr.cancel(PendingIntent.getBroadcast(StateUssd.this, alarmid, intentstop, 0));

			}
		});


		// Opens a dialog asking how far ahead of expiry to be reminded, in hours when dayexp is 1
		// and in days otherwise.
		btnyes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LinearLayout parent = (LinearLayout) v.getParent();

				final Dialog dialog = new Dialog(StateUssd.this);
				dialog.setContentView(R.layout.customdialogstate);
				dialog.setTitle(getResources().getString(R.string.timeRemeber));

				final TextView dialogtvid = (TextView) dialog
						.findViewById(R.id.dialogstateid);
				final TextView dialogtvdayexp = (TextView) dialog
						.findViewById(R.id.dialogstatedayexp);

				dialogtvdayexp.setText(listlognotactive.get("dayexp"));
				dialogtvid.setText(listlognotactive.get("id"));

				final TextView dialogtv1 = (TextView) dialog
						.findViewById(R.id.dialogtv1);
				final TextView dialogtv2 = (TextView) dialog
						.findViewById(R.id.dialogtv2);

				final Button buttonrem = (Button) dialog
						.findViewById(R.id.dialogbtnremember);
				final EditText editText = (EditText) dialog
						.findViewById(R.id.etdayexp);

				if (Integer.parseInt(listlognotactive.get("dayexp")) == 1) {
					dialogtv1.setText(getResources().getString(
							R.string.chandSahatGhabl));
					dialogtv2.setText(getResources().getString(R.string.sahat));
				} else {
					dialogtv1.setText(getResources().getString(
							R.string.chandRoozGhabl));
					dialogtv2.setText(getResources().getString(R.string.rooz));
				}

				buttonrem.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						// Checks run in order: empty input first, then the range for the unit in
						// use. With dayexp 1 the lead must be 0 to 23 hours; otherwise 0 to dayexp
						// - 1 days, so dayexp 30 allows 0 to 29. Any failed check sets an error
						// and leaves the dialog open.
						if (editText.getText().length() == 0) {
							editText.setError(getResources().getString(
									R.string.fieldEmpty));
						} else if (Integer.parseInt(listlognotactive
								.get("dayexp")) == 1
								&& (Integer.parseInt(editText.getText()
										.toString()) < 0 || Integer
										.parseInt(editText.getText().toString()) > 23)) {
							editText.setError(getResources().getString(
									R.string.numberHour));
						} else if (Integer.parseInt(listlognotactive
								.get("dayexp")) != 1
								&& (Integer.parseInt(editText.getText()
										.toString()) < 0 || Integer
										.parseInt(editText.getText().toString()) > (Integer
										.parseInt(listlognotactive.get("dayexp"))) - 1)) {
							editText.setError(getResources().getString(
									R.string.numberDay));
						} else {

							// Accepted input: the green label replaces the red one and the exit
							// button replaces btnyes, the reverse of what btnno does.
							TextView tvActiveState = (TextView) findViewById(R.id.tvActiveState);
							tvActiveState.setText(getResources().getString(
									R.string.fahalshode));
							tvActiveState.setTextColor(0xFF00CC00);
							tvActiveState.setAnimation(animation);
							Button btnyes = (Button) findViewById(R.id.btnstateyes);
							btnyes.setVisibility(View.GONE);
							Button btnStateEixt = (Button) findViewById(R.id.btnStateEixt);
							btnStateEixt.setVisibility(View.VISIBLE);


							// Stores alarmidString and the entered lead against the row's id.
							dataHelper.updateStateWithID(
									listlognotactive.get("id"), "1", "1",
									alarmidString, editText.getText()
											.toString());

							// Nothing after this point in the handler touches the database.
							if (dataHelper != null) {
								dataHelper.close();
							}


							// plan expires after one day: reminder is set in hours
							if (Integer.parseInt(dialogtvdayexp.getText()
									.toString()) == 1) {

								Calendar alarm = new GregorianCalendar();
								alarm.setTimeInMillis(System.currentTimeMillis());

								// Both branches attach the same extras: row id, alarm id, plan
								// name, code, entered lead and dayexp.
								Intent AlarmIntent = new Intent(
										StateUssd.this,
										AlarmReciever.class);

								// Action "2" marks a zero lead, "1" otherwise; btnno cancels
								// both.
								if (Integer.parseInt(editText.getText()
										.toString()) == 0) {
									AlarmIntent.setAction("2");
								} else {
									AlarmIntent.setAction("1");
								}

								AlarmIntent.putExtra("id",
										listlognotactive.get("id"));
								AlarmIntent.putExtra("alarmid",
										alarmidString);
								AlarmIntent.putExtra("planname",
										listlognotactive.get("name"));
								AlarmIntent.putExtra("codeset", intent
										.getStringExtra("codeset"));
								AlarmIntent.putExtra("remday", editText.getText()
										.toString());
								AlarmIntent.putExtra("dayexp",
										listlognotactive.get("dayexp"));
								// Same request code and intent action that btnno rebuilds, so its
								// cancel matches this PendingIntent.
								AlarmManager AlmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
								PendingIntent Sender = PendingIntent
										.getBroadcast(StateUssd.this,
												alarmid, AlarmIntent, 0);


								// Delay in milliseconds is ((24 - lead hours) * 3600 - differDate)
								// * 1000, on the boot-relative clock that keeps counting during
								// sleep and ignores wall-clock changes. Example: lead 3 and
								// differDate 600 give 75600 - 600 = 75000 s. If differDate exceeds
								// the remaining seconds the trigger is already past and
								// AlarmManager fires at once.
								AlmMgr.set(
										AlarmManager.ELAPSED_REALTIME_WAKEUP,
										SystemClock.elapsedRealtime()
												+ ((((24 - Integer
														.parseInt(editText
																.getText()
																.toString())) * 60 * 60) - differDate) * 1000L),
										Sender);

							} else {


								Calendar alarm = new GregorianCalendar();
								alarm.setTimeInMillis(System.currentTimeMillis());

								Intent AlarmIntent = new Intent(
										StateUssd.this,
										AlarmReciever.class);

								if (Integer.parseInt(editText.getText()
										.toString()) == 0) {
									AlarmIntent.setAction("2");
								} else {
									AlarmIntent.setAction("1");
								}

								AlarmIntent.putExtra("id", dialogtvid.getText()
										.toString());
								AlarmIntent.putExtra("codeset", intent
										.getStringExtra("codeset"));
								AlarmIntent.putExtra("planname",
										listlognotactive.get("name"));
								AlarmIntent.putExtra("alarmid",
										alarmidString);
								AlarmIntent.putExtra("remday", editText.getText()
										.toString());
								AlarmIntent.putExtra("dayexp", dialogtvdayexp
										.getText().toString());
								AlarmManager AlmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);

								PendingIntent Sender = PendingIntent
										.getBroadcast(StateUssd.this,
												alarmid, AlarmIntent, 0);

								// Delay is (dayexp - lead) days in seconds minus differDate.
								// Example: dayexp 30, lead 5 and differDate 5400 give 2160000 -
								// 5400 = 2154600 s, about 24.9 days.
								AlmMgr.set(
										AlarmManager.ELAPSED_REALTIME_WAKEUP,
										SystemClock.elapsedRealtime()
												+ ((((((Integer
														.parseInt(dialogtvdayexp
																.getText()
																.toString())
														- Integer
														.parseInt(editText
																.getText()
																.toString())) * 24) * 60) * 60) - differDate) * 1000L),
										Sender);

							}

							// Reached only after a valid entry, so rejected input keeps the dialog
							// open for correction.
							dialog.dismiss();

						}
					}

				});

				dialog.show();

			}
		});
	}

	public void setthetitle(String text, TextView view) {

		view.setText(text);

	}

}
