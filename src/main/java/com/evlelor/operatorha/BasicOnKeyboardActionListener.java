package com.evlelor.operatorha;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.text.Editable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;

/**
 *
 * مدیریت رویدادهای کیبورد
 *
 */
public class BasicOnKeyboardActionListener implements android.inputmethodservice.KeyboardView.OnKeyboardActionListener {

    private static final int CONTACT_PICKER_RESULT = 1001;//کد مخاطبین

    ToneGenerator tGenerator = new ToneGenerator(AudioManager.STREAM_VOICE_CALL, 70);

    KeyboardView mHostActivity;

    private Activity mTargetActivity;//صفحهء فعال

    public BasicOnKeyboardActionListener(Activity targetActivity) {//ساخت کلاس ارسال شده از صفحهء پشتیبان
        mTargetActivity = targetActivity;
    }

    DataHelper dataHelper;

    SharedPreferences settings;

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        // The helper and preferences are re-fetched on every key. activeUSSD and the dialog rely
        // on dataHelper having been set here first.
        dataHelper = new DataHelper(mTargetActivity);
        settings = mTargetActivity.getSharedPreferences(
                "MyPreferences", Context.MODE_PRIVATE);

        // The tone plays on every key press, even when focus is not on an EditText and the key is
        // ignored.
        tGenerator.startTone(ToneGenerator.TONE_DTMF_0, 100);//با هر بار فشردن کلید ایجاد صدای بوق

        View focusCurrent = mTargetActivity.getWindow().getCurrentFocus();//ارجاع به المان فعال

        // Exact class match: subclasses of EditText are ignored here too, so no key does anything
        // and only the tone plays.
        if (focusCurrent == null || focusCurrent.getClass() != EditText.class) {//بازگشت از نتیحه نالی یا المانی به جز ویرایشگر متن
            return;
        }

        EditText edittext = (EditText) focusCurrent;

        Editable editable = edittext.getText();

        String code = editable.toString();

        int edittextsize = code.length();//طول حروف نوشته شده

        // Past 12 characters the font drops from 30 to 23 so the longer code still fits.
        if (edittextsize > 12) {//دی کردن انداره حروف مطابق با طول ویرایشگر
            edittext.setTextSize(23);//کم کردن سایز برای افزایش تعداد قابلیت حروف
        } else {
            edittext.setTextSize(30);
        }

        // Empty input hides the expand layout and the result list.
        if (edittextsize == 0) {//چک کردن و مخفی کردن دکمه و توابع همانند نام
            LinearLayout btnexpsd = (LinearLayout) mTargetActivity
                    .findViewById(R.id.lLayoutexp1);
            ListView listViewlayout = (ListView) mTargetActivity
                    .findViewById(R.id.listview1);
            btnexpsd.setVisibility(View.GONE);
            listViewlayout.setVisibility(View.GONE);
        }

        long eventTime = System.currentTimeMillis();
        // The event is built for every key but only dispatched for keys other than Clear, Add and
        // Call. The primary code is passed straight through as the key code.
        KeyEvent event = new KeyEvent(eventTime, eventTime, KeyEvent.ACTION_DOWN,
                primaryCode, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);

        // Clearing also resets "chose", so the next dial is not treated as a pick from the plan
        // list.
        if (primaryCode == CodeClear) {//پاک کردن مقدار ورودی ویرایشگر
            if (editable != null) {
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean("chose", false);
                editor.commit();
                editable.clear();
            }
        } else if (primaryCode == CodeAdd) {//رفتن به صفحهء مخاطبان
            doLaunchContactPicker();
        } else if (primaryCode == CodeCall) {//ارتباط با سرویس دهنده
            if (edittextsize != 0) {//بررسی طول رشته ورودی
                // Codes need at least 3 characters. Shorter non-empty input only shows a toast.
                if (edittextsize > 2) {//بررسی طول رشته ورودی بیشتر از 2 باشد
                    activeUSSD(code);
                    // "chose" is reset after activeUSSD has already read it inside active(). This
                    // order lets the list pick apply to exactly one dial.
                    if (editable != null) {
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putBoolean("chose", false);
                        editor.commit();
                        editable.clear();
                    }
                } else {
                    Toast.makeText(mTargetActivity, "کد وارد شده خیلی کوتاه است.",
                            Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(mTargetActivity, "چیزی وارد نشده است.",
                        Toast.LENGTH_LONG).show();
            }
        } else {

            mTargetActivity.dispatchKeyEvent(event);
        }

    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onRelease(int primaryCode) {

        View focusCurrent = mTargetActivity.getWindow().getCurrentFocus();//ارجاع المان فعال

        if (focusCurrent == null || focusCurrent.getClass() != EditText.class) {//بازگشت از نتیحه نالی یا المانی به جز ویرایشگر متن
            return;
        }
        EditText edittext = (EditText) focusCurrent;

        Editable editable = edittext.getText();

    }

    @Override
    public void onPress(int primaryCode) {

    }

    @Override
    public void onText(CharSequence text) {

    }

    @Override
    public void swipeDown() {

    }

    @Override
    public void swipeLeft() {

    }

    @Override
    public void swipeRight() {

    }

    @Override
    public void swipeUp() {

    }

    public void activeUSSD(String code) {//تابعی برای عملیات جهت فعالسازی USSD
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.US);

        Calendar rightNow = Calendar.getInstance();//برگرداندن ساعت و تاریخ فعلی
        int year = rightNow.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so March is 2 and is stored as 3.
        int month = rightNow.get(Calendar.MONTH) + 1;
        int day = rightNow.get(Calendar.DAY_OF_MONTH);
        int hour = rightNow.get(Calendar.HOUR_OF_DAY);
        int minute = rightNow.get(Calendar.MINUTE);
        int sec = rightNow.get(Calendar.SECOND);

        String currentDateandTime = sdf.format(new Date());

        settings = mTargetActivity.getSharedPreferences("MyPreferences",
                Context.MODE_PRIVATE);

        // The " " default is passed into active() as codelist, but nothing there reads it.
        String codelist = settings.getString("plancode", " ");

        int codelength = code.length();//طول رشته ورودی

        // Safe to index because the only caller guarantees more than 2 characters.
        char first = code.charAt(0);//دریافت اولین دیف کلید ورودی
        char last = code.charAt(codelength - 1);//دریافت آخرین دیف کلید ورودی

        String tempfirst = Character.toString(first);
        String templast = Character.toString(last);

        // A null result means no active log exists for this code, so it is activated directly.
        // Otherwise the user is asked before the old alarms are cancelled and the plan restarts.
        if (dataHelper.logifactive(code) == null) {
            active(code, year, month, day, hour, minute, sec, currentDateandTime, codelist, tempfirst, templast);
        } else {
            // custom dialog
            final Dialog dialog = new Dialog(mTargetActivity);
            dialog.setTitle(mTargetActivity.getResources().getString(R.string.alarm));
            dialog.setContentView(R.layout.customdialog_isactive);

            Button dialogdismiss = (Button) dialog
                    .findViewById(R.id.dialogbtndismic);
            Button dialogbtnactive = (Button) dialog.findViewById(R.id.dialogbtnactive);
            TextView view1 = (TextView) dialog.findViewById(R.id.textViewd1);

            dialogbtnactive
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            HashMap<String, String> queryvalue2 = dataHelper
                                    .getAlarmidIsActiveWithCode(code);

                            String alarmidPlan = queryvalue2.get("alarmid");

                            Log.d("cansel alarmid", alarmidPlan);//چاپ شناسهء هشدار
                            // کنسکل کردن الارم
                            Intent AlarmIntent2 = new Intent(mTargetActivity,
                                    AlarmReciever.class);
                            // The action is part of PendingIntent matching, so this cancel only
                            // hits an alarm registered with action "1" and this request code.
                            AlarmIntent2.setAction("1");
                            AlarmManager AlmMgr2 = (AlarmManager) mTargetActivity
                                    .getSystemService(Context.ALARM_SERVICE);
                            // alarmid must parse as an int. It is the same request code the alarm
                            // was scheduled with.
                            PendingIntent Sender2 = PendingIntent
                                    .getBroadcast(mTargetActivity, Integer.parseInt(alarmidPlan),
                                            AlarmIntent2, PendingIntent.FLAG_UPDATE_CURRENT);
                            AlmMgr2.cancel(Sender2);

                            // کنسل کردن بار دوم
                            Intent AlarmIntent22 = new Intent(mTargetActivity,
                                    AlarmReciever.class);
                            // A second cancel under action "2" with the same request code. Each
                            // action needs its own matching PendingIntent to be cancelled.
                            AlarmIntent22.setAction("2");
                            AlarmManager AlmMgr3 = (AlarmManager) mTargetActivity
                                    .getSystemService(Context.ALARM_SERVICE);
                            PendingIntent Sender3 = PendingIntent
                                    .getBroadcast(mTargetActivity, Integer.parseInt(alarmidPlan),
                                            AlarmIntent22, PendingIntent.FLAG_UPDATE_CURRENT);
                            AlmMgr3.cancel(Sender3);

                            // بروز رسانی وضعیت فعالسازی
                            dataHelper.updateStateWithCode2(code, "1", "3", "0", "0");

                            // شروع مجدد پلن جدید

                            active(code, year, month, day, hour, minute, sec, currentDateandTime, codelist, tempfirst, templast);

                            Log.i("ReActive", "Reactive Agin Plan");// شروع مجدد پلن جدید
                            dialog.dismiss();

                        }
                    });

            dialogdismiss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    public void doLaunchContactPicker() {//رفتن به صفحهء مخاطبان
        Intent intent = new Intent(Intent.ACTION_PICK,
                ContactsContract.Contacts.CONTENT_URI);
        mTargetActivity.startActivityForResult(intent, PICK_CONTACT);
    }

    protected static final int PICK_CONTACT = 0;//ثبت کد بازگشت از مخاطبان

    public final static int CodeAdd = 55001;//کد ثابت جهت پردازش کلید افزودن مخاطب
    public final static int CodeClear = 55002;//کد ثابت جهت پردازش کلید پاک کردن حروف نوشتاری
    public final static int CodeCall = 55003;//کد ثابت جهت پردازش کلید تماس

    public static float convertDpToPixel(float dp, Context context) {//تابعی برای تعیین سایز عناصر صفحه مطابق با رزولوشن دستگاه
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // densityDpi / 160 scales from the 160 dpi baseline. For example, 10 dp at 480 dpi gives
        // 30 px.
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }

    private ProgressSearchAsync progressSearchAsync;

    ArrayList<HashMap<String, String>> searchPlanList;

    public void settitle(String text, TextView view) {
        Typeface tf = Typeface.createFromAsset(mTargetActivity.getAssets(),
                "fonts/adob2.otf");
        view.setTypeface(tf);
        view.setText(text);
    }

    public void listshow(ArrayList<HashMap<String, String>> alplan) {
        SimpleAdapter adapter = new SimpleAdapter(mTargetActivity, alplan,
                R.layout.searchplanlist_layout, new String[]{"name", "code",
                "operator", "name", "day"}, new int[]{
                R.id.snameplan, R.id.Splancode, R.id.sopname_text,
                R.id.snameplan2, R.id.splandayexp}) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                // Rows are recycled, so the font is applied again on every bind.
                View view = super.getView(position, convertView, parent);

                TextView tvlist = (TextView) view
                        .findViewById(R.id.snameplan);

                String planName = tvlist.getText().toString();

                settitle(planName, tvlist);

                return view;
            }

        };

        ListView listView = (ListView) mTargetActivity
                .findViewById(R.id.listview1);

        // اگر تعداد رکورد 1 عدد بود

        if (alplan.size() == 1) {
            listView.setAdapter(adapter);
        } else if (alplan.size() > 1) {
            // اگه تعداد نتایج بیشتر از 1 عدد بود

            Button btnexpsd = (Button) mTargetActivity
                    .findViewById(R.id.expandedbtnsd);
            btnexpsd.setVisibility(View.VISIBLE);
            listView.setAdapter(adapter);
        } else {
            // اگه کوئری هیچ نتیجه ای نداشت
            adapter.notifyDataSetChanged();
            listView.setAdapter(adapter);

            Button btnexpsd = (Button) mTargetActivity
                    .findViewById(R.id.expandedbtnsd);
            btnexpsd.setVisibility(View.GONE);
        }

    }


    private class ProgressSearchAsync extends AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {

        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(String... params) {
            int edittextsize = params[0].length();
            searchPlanList = new ArrayList<>();
            if (edittextsize != 0) {//خالی نبودن رشته جهت جستجوی ورودی کاربر
                // Runs off the UI thread. An empty query skips the database and returns an empty
                // list.
                searchPlanList = dataHelper.searchplan(params[0]);//فراخوانی تابع جستجوی پلن با رشت کاربر
            } else {
                searchPlanList.clear();//پاک کردن حاوی نتایج لیست
                searchPlanList = new ArrayList<>();
            }
            return searchPlanList;
        }

        @Override
        protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
            // Runs on the UI thread, so it may touch views in listshow.
            listshow(result);//نمایش لیست نتایج بعد از اجرای تابع جستجو
        }
    }


    private void active(String code, int year, int month, int day, int hour, int minute, int sec, String currentDateandTime, String codelist, String tempfirst, String templast) {
        /*ساخت ارتباط*/

        String datePart = Integer.toString(year) + Integer.toString(month) + Integer.toString(day);

        // Only codes shaped like USSD, starting with '*' and ending with '#', are logged and
        // dialled. Anything else only sets an error on the input field.
        if ("*".equals(tempfirst) && "#".equals(templast)) {
            // اگر لیست انتخابی تیک خورده بودو برای ارتباط لیست
            if (settings.getBoolean("chose", false)) {
                // انتخاب مقادیر جهت درج لاگ از روی مقادیر قبلی

                HashMap<String, String> queryvalue = new HashMap<>();

                queryvalue.put("operator",
                        settings.getString("planop", "0"));
                queryvalue.put("name",
                        settings.getString("planname", "0"));
                queryvalue.put("code",
                        settings.getString("plancode", "0"));
                queryvalue.put("dayexp",
                        settings.getString("dayexp", "0"));
                queryvalue.put("alarmid", "0");
                queryvalue.put("active", "0");
                queryvalue.put("editcode", code);
                queryvalue.put("date", currentDateandTime);
                queryvalue.put("year", Integer.toString(year));
                queryvalue.put("month", Integer.toString(month));
                queryvalue.put("day", Integer.toString(day));
                queryvalue.put("hour", Integer.toString(hour));
                queryvalue.put("minute", Integer.toString(minute));
                queryvalue.put("sec", Integer.toString(sec));
                dataHelper.insertlog(queryvalue);// اجرای فرآیند درج در دیتابیس حالت
                // دوم

                int intidset;
                // The fallback id is year, month, day and dayexp joined as text with no zero
                // padding. For example, 2015, 3, 7 and dayexp 30 give "20153730". It is taken
                // modulo Integer.MAX_VALUE so it fits an int (a value below that stays as it is)
                // and used as the PendingIntent request code.
                String idset = settings.getString("sid", datePart + settings.getString("dayexp", "0"));
                intidset = (int) (Long.parseLong(idset) % Integer.MAX_VALUE);
                // اینتنت و تعریف الارم اولیه جهت اعلان
                Calendar alarm = new GregorianCalendar();
                alarm.setTimeInMillis(System.currentTimeMillis());
                Intent AlarmIntent = new Intent(mTargetActivity,
                        AlarmReciever.class);
                AlarmIntent.setAction("0");//ثبت کد شروع الارم
                AlarmIntent.putExtra("idfirst", settings.getString("sid", "0"));
                AlarmIntent.putExtra("dayexp",
                        settings.getString("dayexp", "0"));
                AlarmIntent.putExtra("planname",
                        settings.getString("planname", "0"));
                AlarmIntent.putExtra("codeset",
                        settings.getString("plancode", "0"));
                AlarmManager AlmMgr = (AlarmManager) mTargetActivity.getSystemService(Context.ALARM_SERVICE);
                // FLAG_UPDATE_CURRENT gives an existing matching PendingIntent this plan's extras.
                PendingIntent Sender = PendingIntent.getBroadcast(mTargetActivity, intidset, AlarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                if (Integer.parseInt(settings.getString("dayexp", "0")) != 0) {//بررسی اینکه پلن دارای شمارنده اعتبار باشد
                    // 1800000 ms is 30 minutes on the elapsed-time clock, which keeps counting
                    // through sleep and wakes the device. The alarm is only set when dayexp is
                    // nonzero; with dayexp 0, Sender is built but never scheduled.
                    AlmMgr.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 1800000, Sender);//مقدار 30 دقیقه
                }

                // عملیات ارتباطی جهت فعالسازی
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean("chose", false);// ثبت این مقدار که در بار بعدی باز
                // انتخاب ها از لیست نباشه
                // چون انتخاب از لیست انجام شده
                editor.commit();
            } else {//اگر لیست انتخابی تیک نخورده بود

                ArrayList<HashMap<String, String>> searchcodeedit = dataHelper
                        .searchcodeedit(code);
                HashMap<String, String> queryvalue;
                queryvalue = new HashMap<>();

                // A match in the plan table supplies operator, name and day. Only the first row is
                // used.
                if (searchcodeedit.size() != 0) {//اگر در جول پلن وجود داشت
                    queryvalue.put("operator", searchcodeedit.get(0).get("operator"));
                    queryvalue.put("name", searchcodeedit.get(0).get("name"));
                    queryvalue.put("code", code);
                    queryvalue.put("editcode", code);
                    queryvalue.put("dayexp", searchcodeedit.get(0).get("day"));
                    queryvalue.put("alarmid", "0");
                    queryvalue.put("active", "0");
                    queryvalue.put("date", currentDateandTime);
                    queryvalue.put("year", Integer.toString(year));
                    queryvalue.put("month", Integer.toString(month));
                    queryvalue.put("day", Integer.toString(day));
                    queryvalue.put("hour", Integer.toString(hour));
                    queryvalue.put("minute", Integer.toString(minute));
                    queryvalue.put("sec", Integer.toString(sec));
                    dataHelper.insertlog(queryvalue);// اجرای فرآیند درج در دیتابیس

                    int intidset;
                    // The plan row id becomes the request code, so each plan owns one alarm slot.
                    // Reactivating the same plan reuses that slot.
                    intidset = Integer.parseInt(searchcodeedit.get(0).get("id"));

                    // اینتنت و تعریف الارم اولیه جهت اعلان
                    Calendar alarm = new GregorianCalendar();
                    alarm.setTimeInMillis(System.currentTimeMillis());
                    Intent AlarmIntent = new Intent(mTargetActivity, AlarmReciever.class);
                    AlarmIntent.setAction("0");//ثبت کد شروع الارم
                    AlarmIntent.putExtra("idfirst", searchcodeedit.get(0).get("id"));
                    AlarmIntent.putExtra("dayexp", searchcodeedit.get(0).get("day"));
                    AlarmIntent.putExtra("planname", searchcodeedit.get(0).get("name"));
                    AlarmIntent.putExtra("codeset",code);
                    AlarmManager AlmMgr = (AlarmManager) mTargetActivity
                            .getSystemService(Context.ALARM_SERVICE);
                    PendingIntent Sender = PendingIntent.getBroadcast(
                            mTargetActivity, intidset, AlarmIntent, 0);

                    if (Integer.parseInt(searchcodeedit.get(0).get("day")) != 0) {//بررسی اینکه پلن دارای شمارنده اعتبار باشد
                        // Same 30-minute wakeup as the list branch, scheduled only when the plan's
                        // day value is nonzero.
                        AlmMgr.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime()
                                + 1800000, Sender);//مقدار 30 دقیقه
                    }

                } else {//اگر کد وارد شده در جدول جستجو پلن ها نبود به شکل شخصی ذخیره شود
                    queryvalue.put("operator", mTargetActivity.getResources().getString(R.string.namoshakhas));//ثبت نام خاص برای شماره یا کد شخصی
                    queryvalue.put("name", code);
                    queryvalue.put("code", code);
                    queryvalue.put("editcode", code);
                    queryvalue.put("dayexp", "0");
                    queryvalue.put("alarmid", "0");
                    queryvalue.put("active", "0");
                    queryvalue.put("date", currentDateandTime);
                    queryvalue.put("year", Integer.toString(year));
                    queryvalue.put("month", Integer.toString(month));
                    queryvalue.put("day", Integer.toString(day));
                    queryvalue.put("hour", Integer.toString(hour));
                    queryvalue.put("minute", Integer.toString(minute));
                    queryvalue.put("sec", Integer.toString(sec));
                    dataHelper.insertlog(queryvalue);// اجرای فرآیند درج در دیتابیس
                }
            }

            // "firstussd" is set before every dial, whichever branch logged it.
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("firstussd", "yes");
            editor.commit();

            // A raw '#' in a tel: URI would start the fragment and be dropped from the dialled
            // number, so it is encoded as %23. For example, *141# becomes tel:*141%23.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                    +code.replaceAll("#","%23")));//عملیات ارتباط

            mTargetActivity.startActivity(intent);//ورود به دایلر جهت ارتباط
        }
        else {
            EditText edittext = (EditText) mTargetActivity
                    .findViewById(R.id.edittext0);
            edittext.setError(mTargetActivity.getResources().getString(
                    R.string.etkeyboard_error_star));

        }

    }
}
