/*
 * Shows the saved log rows from DataHelper in a list and opens a details dialog when a row is
 * tapped. onCreate reads the rows once into logList and binds them through a SimpleAdapter. Its
 * getView override reloads each row by id to work out the elapsed time, the plan days left and an
 * operator badge. The click listener then builds the dialog, whose buttons either hand the row's
 * code to KeyboardView or delete the row and restart this activity, because the list is a snapshot
 * taken at creation. The *cal methods and dayinmonth are plain arithmetic on their arguments and
 * keep no state.
 */
package com.evlelor.operatorha;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;

public class LogList extends Activity {

    /**
     * idlog and codesend hold the id and code of the most recently tapped row. The dialog's button
     * listeners read them when clicked, so a later tap on another row replaces them.
     */
    String idlog, codesend;
    int alarmid;
    ArrayList<HashMap<String, String>> logList;
    /**
     * Built at field initialisation with this activity as its context; every lookup and delete in
     * this class goes through this one instance.
     */
    DataHelper dataHelper = new DataHelper(LogList.this);
    TextView dialogId;
    SharedPreferences settings;
    Vibrator vibrator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById and before the font override, which receives
        // the root view found here.
        setContentView(R.layout.activity_loglist);
        Utils utils = new Utils(this);
        utils.overrideFonts(this, findViewById(R.id.activity_loglist_layout));
        // Set Title
        TextView textView = (TextView) findViewById(R.id.topTvlog);
        // Writes the title's current text back through setthetitle, the one setter that every
        // label in this class goes through.
        setthetitle(textView.getText().toString(), textView);
        // set vibrator
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // SharedPreferences
        settings = getSharedPreferences("MyPreferences", MODE_PRIVATE);
        // get an arrayList of log
        logList = dataHelper.getlog();
        // Calendar current time
        Calendar rightNow = Calendar.getInstance();
        // Seconds since the epoch on the real calendar, so months of 28 to 31 days and leap
        // years count. It is compared with dateSet, which is counted the same way.
        long dateNow = rightNow.getTimeInMillis() / 1000;
        // Each key in the from array fills the view at the same index in the to array, so name and
        // editcode each fill two views. The extra views carry row data that getView and the click
        // listener read back.
        SimpleAdapter adapter = new SimpleAdapter(this, logList, R.layout.loglistlayout, new String[]{"name", "date", "code", "editcode",
                "operator", "id", "name", "editcode", "remday", "dayexp"},
                new int[]{R.id.logname, R.id.logdate, R.id.logcode, R.id.logcodehide, R.id.logoperator, R.id.logid,
                        R.id.logplanname, R.id.logeditcode, R.id.logremday, R.id.logdayexp}) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The base adapter inflates or recycles the row and binds the mapped values first.
                // Everything below overrides or adds to that binding, so any view it sets must be
                // set on every path, or a recycled row keeps old values.
                View view = super.getView(position, convertView, parent);
                TextView textViewlog = (TextView) view.findViewById(R.id.loglist_image);
                TextView tvOperator = (TextView) view.findViewById(R.id.logoperator);
                TextView tvid = (TextView) view.findViewById(R.id.logid);
                TextView tvcode = (TextView) view.findViewById(R.id.logcode);
                setthetitle(tvcode.getText().toString(), tvcode);
                String getidString = tvid.getText().toString();
                // A database read for each row shown, keyed by the id the adapter just bound; the
                // date parts and dayexp come from this map, not from logList.
                HashMap<String, String> logRow = dataHelper.getlogwithid(getidString);
                TextView reminday = (TextView) view.findViewById(R.id.reminday);
                TextView tvdate = (TextView) view.findViewById(R.id.logdate2);
                // Each field is parsed as an int. A missing key gives null and parseInt then
                // throws, so every log row needs year, month, day, hour, minute, sec and dayexp.
                long year2 = Integer.parseInt(logRow.get("year"));
                long month2 = Integer.parseInt(logRow.get("month"));
                long day2 = Integer.parseInt(logRow.get("day"));
                long hour2 = Integer.parseInt(logRow.get("hour"));
                long minute2 = Integer.parseInt(logRow.get("minute"));
                long sec2 = Integer.parseInt(logRow.get("sec"));
                long dayexp = Integer.parseInt(logRow.get("dayexp"));
                // Counted like dateNow, so their difference is the real number of seconds even
                // across month ends of unequal length.
                long dateSet = new GregorianCalendar((int) year2, (int) month2 - 1, (int) day2, (int) hour2, (int) minute2, (int) sec2).getTimeInMillis() / 1000;
                long dateExpire = 0;
                long dateDayBeforExpire = 0;
                // Expiry bounds exist only for plans longer than one day; for dayexp of 0 or 1
                // they stay 0 and the cases below catch those values first. For dayexp 30 the plan
                // ends 30 × 86400 s after dateSet, and its last day starts at 29 × 86400 s.
                if (dayexp > 1) {
                    dateExpire = dateSet + (dayexp * 24 * 60 * 60);
                    dateDayBeforExpire = dateSet + ((dayexp - 1) * 24 * 60 * 60);
                }
                // Splits the elapsed seconds into units by repeated remainder and division, using
                // 30-day months and 12-month years. Example: 100000 s gives sec 40, secd 1666,
                // minute 46, mind 27, hour 3, hourd 1, day 1, and month and year 0, that is 1 day
                // 3 hours 46 minutes 40 seconds.
                long minus_sec = dateNow - dateSet;
                int sec = (int) (minus_sec % 60);
                int secd = (int) ((minus_sec - sec) / 60);
                int minute = secd % 60;
                int mind = (secd - minute) / 60;
                int hour = mind % 24;
                int hourd = (mind - hour) / 24;
                int day = hourd % 30;
                int dayd = (hourd - day) / 30;
                int month = dayd % 12;
                int year = (dayd - month) / 12;
                String yearString = Integer.toString(year);
                String monthString = Integer.toString(month);
                String dayString = Integer.toString(day);
                String hourString = Integer.toString(hour);
                String minuteString = Integer.toString(minute);
                String secString = Integer.toString(sec);
                // All whole days elapsed (hourd) are subtracted from dayexp, including those that
                // make up the months and years shown.
                int daycompare = (int) (dayexp - hourd);
                // Order matters here. 0 means no limit and 1 means a one-day plan, and both must
                // be tested before the date comparisons because their expiry bounds are 0. A
                // recycled row first gets the layout's 16sp back.
                reminday.setTextSize(16);
                if (dayexp == 0) {
                    setthetitle("بدون محدودیت", reminday);
                } else if (dayexp == 1) {
                    reminday.setTextSize(14);
                    setthetitle("طرح یک روزه", reminday);
                } else if (dateNow > dateExpire) {
                    reminday.setTextSize(14);
                    setthetitle("پایات طرح", reminday);
                } else if (dateNow < dateDayBeforExpire) {
                    setthetitle(Integer.toString(daycompare), reminday);
                } else {
                    setthetitle("روز آخر", reminday);
                }
                // show the elapsed time using its two largest non-zero units
                if (!yearString.equalsIgnoreCase("0")) {
                    // Only the top unit and the one under it are shown, so 1 year 2 months 5 days
                    // reads as years and months only. When every unit is 0, tvdate is not written.
                    setthetitle(yearString + " سال " + monthString + " ماه " + dayString + " روز قبل ", tvdate);
                } else {
                    if (!monthString.equalsIgnoreCase("0")) {
                        setthetitle(monthString + " ماه " + dayString + " روز قبل ", tvdate);
                    } else {
                        if (!dayString.equalsIgnoreCase("0")) {
                            setthetitle(dayString + " روز " + hourString + " ساعت قبل ", tvdate);
                        } else {
                            if (!hourString.equalsIgnoreCase("0")) {
                                setthetitle(hourString + " ساعت " + minuteString + " دقیقه قبل ", tvdate);
                            } else {
                                if (!minuteString.equalsIgnoreCase("0")) {
                                    setthetitle(minuteString + " دقیقه " + secString + " ثانیه قبل ", tvdate);
                                } else {
                                    if (!secString.equalsIgnoreCase("0")) {
                                        setthetitle(secString + " ثانیه قبل ", tvdate);
                                    }
                                }
                            }
                        }
                    }
                }
                String operator = tvOperator.getText().toString();
                // The dahemi and ehtebari variants of an operator share one badge. Any operator
                // name not listed falls through to the grey "X" badge; a recycled row first gets
                // the layout's white text back.
                textViewlog.setTextColor(Color.WHITE);
                if (operator.equalsIgnoreCase("irancelldahemi")) {
                    textViewlog.setBackgroundResource(R.drawable.logirancellbg);
                    setthetitle("I", textViewlog);
                } else if (operator.equalsIgnoreCase("irancellehtebari")) {
                    textViewlog.setBackgroundResource(R.drawable.logirancellbg);
                    setthetitle("I", textViewlog);
                } else if (operator.equalsIgnoreCase("hamrahavaldahemi")) {
                    textViewlog.setBackgroundResource(R.drawable.logharahavalbg);
                    setthetitle("H", textViewlog);
                } else if (operator.equalsIgnoreCase("hamrahavalehtebari")) {
                    textViewlog.setBackgroundResource(R.drawable.logharahavalbg);
                    setthetitle("H", textViewlog);
                } else if (operator.equalsIgnoreCase("rightel")) {
                    textViewlog.setBackgroundResource(R.drawable.logrightelbg);
                    setthetitle("R", textViewlog);
                } else if (operator.equalsIgnoreCase("taliya")) {
                    textViewlog.setBackgroundResource(R.drawable.logtaliabg);
                    setthetitle("T", textViewlog);
                } else {
                    textViewlog.setBackgroundResource(R.drawable.logotherbg);
                    textViewlog.setTextColor(Color.GRAY);
                    setthetitle("X", textViewlog);
                }
                // The name and the code label are rewritten on every bind; the label is fixed text
                // and does not come from the row.
                TextView tvName = (TextView) view.findViewById(R.id.logname);
                TextView tvCodeLabel = (TextView) view.findViewById(R.id.logtvcode);
                setthetitle(tvName.getText().toString(), tvName);
                setthetitle("کد : ", tvCodeLabel);
                return view;
            }
        };

        // Both the adapter and the click listener below work on the same logList snapshot.
        ListView listView = (ListView) findViewById(R.id.loglist);
        listView.setAdapter(adapter);
        AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
                // The row's bound views are read back here instead of logList, so the values match
                // what the adapter put in this row, including the code from logcodehide.
                TextView tvid = (TextView) v.findViewById(R.id.logid);
                TextView tvRemday = (TextView) v.findViewById(R.id.logremday);
                TextView tvDayexp = (TextView) v.findViewById(R.id.logdayexp);
                TextView tvname = (TextView) v.findViewById(R.id.logplanname);
                TextView tvdate = (TextView) v.findViewById(R.id.logdate);
                TextView tvcode = (TextView) v.findViewById(R.id.logcodehide);
                TextView tvope = (TextView) v.findViewById(R.id.logoperator);
                TextView tveditcode = (TextView) v.findViewById(R.id.logeditcode);
                String operator = tvope.getText().toString();
                String planName = tvname.getText().toString();
                String code = tvcode.getText().toString();
                // Looks the plan up by operator, plan name and code. An empty map means no match
                // and selects the fallback branch below, which fills the dialog from the row's own
                // views and a fixed description.
                HashMap<String, String> planInfo = dataHelper.getformlog(operator, planName, code);
                idlog = tvid.getText().toString();
                codesend = tvcode.getText().toString();
                // A new Dialog is built on each tap; its listeners capture it as final so they can
                // dismiss it.
                final Dialog dialog = new Dialog(LogList.this);
                dialog.setTitle("توضیحات ...");
                dialog.setContentView(R.layout.customdialog);
                LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.wrap_dialogbtnactive);
                dialogId = (TextView) dialog.findViewById(R.id.dialogid);
                TextView dialogName = (TextView) dialog.findViewById(R.id.dialogname);
                TextView dialogCode = (TextView) dialog.findViewById(R.id.dialogcode);
                TextView dialogDate = (TextView) dialog.findViewById(R.id.dialogdate);
                TextView dialogDes = (TextView) dialog.findViewById(R.id.dialogdes);
                TextView dialogCodeActive = (TextView) dialog.findViewById(R.id.dialogcodeactive);
                Button dialogdismiss = (Button) dialog.findViewById(R.id.dialogbtndismic);
                Button dialogBtnActive = (Button) dialog.findViewById(R.id.dialogbtnactive);
                Button button = (Button) dialog.findViewById(R.id.dialogbtnActiveRem);
                // With a match, the name, code and description come from planInfo, while the date
                // and the activation code still come from the row.
                if (planInfo.size() != 0) {
                    String text = tvid.getText().toString();
                    dialogId.setText(text);
                    setthetitle(planInfo.get("name"), dialogName);
                    dialogCode.setText(planInfo.get("code"));
                    dialogDate.setText(tvdate.getText().toString());
                    setthetitle(planInfo.get("description"), dialogDes);
                    setthetitle(tveditcode.getText().toString(), dialogCodeActive);
                } else {
                    String text = tvid.getText().toString();
                    dialogId.setText(text);
                    dialogName.setText(tvname.getText().toString());
                    dialogCode.setText(tvcode.getText().toString());
                    dialogDate.setText(tvdate.getText().toString());
                    String des = "توضیحی برای این طرح موجود نمی باشد.";
                    setthetitle(des, dialogDes);
                    setthetitle(tveditcode.getText().toString(), dialogCodeActive);
                }
                String textcancel = dialogdismiss.getText().toString();
                setthetitle(textcancel, dialogdismiss);
                dialogdismiss.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                setthetitle(dialogBtnActive.getText().toString(), dialogBtnActive);
                // Finishes this activity before starting KeyboardView with the row's code as the
                // codesend extra, so this list is not kept under it.
                dialogBtnActive.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getBaseContext(), KeyboardView.class);
                        intent.putExtra("codesend",codesend);
                        finish();
                        startActivity(intent);
                    }
                });
                Button dialogButtondelete = (Button) dialog.findViewById(R.id.dialogbtndelete);
                dialogButtondelete.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletes by the id captured at tap time and dismisses the dialog before
                        // finishing. It then relaunches LogList, because the adapter's data was
                        // read only in onCreate and would still show the deleted row.
                        dataHelper.deleterowtable("log", idlog);
                        dialog.dismiss();
                        Intent intent = new Intent(getBaseContext(), LogList.class);
                        finish();
                        startActivity(intent);
                    }
                });
                dialog.show();
            }
        };
        listView.setOnItemClickListener(itemClickListener);
    }

    public void setthetitle(String text, TextView view) {
        view.setText(text);
    }

    /**
     * A positive yearminut stays as it is when monthminut is positive and otherwise drops by one:
     * yearcal(3, 2) is 3, yearcal(3, 0) is 2 and yearcal(1, 0) is 0. A zero or negative yearminut
     * gives 0. monthcal, hourcal and minutcal apply the same rule to their own pair.
     */
    public int yearcal(int yearminut, int monthminut) {
        int year = 0;
        if (yearminut == 1) {
            if (monthminut > 0) {
                year = yearminut;
            }
        } else if (yearminut > 1) {
            if (monthminut > 0) {
                year = yearminut;
            } else {
                year = yearminut - 1;
            }
        }
        return year;
    }

    public int monthcal(int monthminut, int dayminut) {
        int month = 0;
        if (monthminut == 1) {
            if (dayminut > 0) {
                month = monthminut;
            }
        } else if (monthminut > 1) {
            if (dayminut > 0) {
                month = monthminut;
            } else {
                month = monthminut - 1;
            }
        }
        return month;
    }

    /**
     * For dayminut 1 the result depends on hourminut: daycal(1, 0) is 0 and daycal(1, 4) is 1. A
     * zero or negative dayminut gives 0.
     */
    public int daycal(int dayminut, int hourminut) {
        int day = 0;
        if (dayminut == 1) {
            if (hourminut > 0) {
                day = dayminut;
            }
        } else if (dayminut > 1) {
            if (dayminut > 0) {
                day = dayminut;
            } else {
                day = dayminut - 1;
            }
        }
        return day;
    }

    public int hourcal(int hourminut, int minutminut) {
        int hour = 0;
        if (hourminut == 1) {
            if (minutminut > 0) {
                hour = hourminut;
            }
        } else if (hourminut > 1) {
            if (minutminut > 0) {
                hour = hourminut;
            } else {
                hour = hourminut - 1;
            }
        }
        return hour;
    }

    public int minutcal(int minminut, int secminut) {
        int min = 0;
        if (minminut == 1) {
            if (secminut > 0) {
                min = minminut;
            }
        } else if (minminut > 1) {
            if (secminut > 0) {
                min = minminut;
            } else {
                min = minminut - 1;
            }
        }
        return min;
    }

    /**
     * Takes the difference of two second values and wraps it into the next minute when it is not
     * positive. sectcal(50, 20) is 30, sectcal(10, 45) is 10 + 15 = 25, and equal values give 60.
     */
    public int sectcal(int sec1, int sec2) {
        int sec = 0;
        if ((sec1 - sec2) > 0) {
            sec = sec1 - sec2;
        } else if ((sec1 - sec2) < 1) {
            sec = sec1 + (60 - sec2);
        }
        return sec;
    }

    /**
     * Adds the days of the months before monthvalue in a year with a 28-day February:
     * dayinmonth(3) is 31 + 28 + 31 = 90 and dayinmonth(0) is 0. Values above 12 run past dayarray
     * and throw ArrayIndexOutOfBoundsException.
     */
    public int dayinmonth(int monthvalue) {
        int[] dayarray = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        int days = 0;
        for (int i = 0; i < monthvalue; i++) {
            if (i < monthvalue) {
                days += dayarray[i];
            } else {
                days = days + dayarray[monthvalue];
            }
        }
        return days;
    }

    /**
     * Vibrates for 20 ms, then finishes with a fade; overridePendingTransition has to follow
     * finish to apply to this exit.
     */
    public void goBack(View btnback) {
        vibrator.vibrate(20);
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onBackPressed() {
        // The same fade is applied after the default back handling.
        super.onBackPressed();
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
