/*
 * Shows one operator's plans in a chosen plan group as an expandable list, and activates a chosen
 * plan by dialing its USSD code. onCreate reads the "operator" and "plangroup" extras, loads
 * matching rows through DataHelper.getAllSelectedPD and gives each plan one group row and one
 * child row. The activate handler activeUSSD stores the chosen plan in the "MyPreferences"
 * SharedPreferences and passes the code's '*' parts to checkcode. checkcode then either opens a
 * fill-in dialog that sends the completed code to KeyboardView, or calls showDialogActive, which
 * logs the plan, may set an AlarmReciever alarm and dials the code. The fields code, tvOpe,
 * tvDayExp, tvname, placeholderFields, phoneFields, pickedButton and dialog are shared between
 * these steps, so activeUSSD has to run before anything that reads them.
 */
package com.evlelor.operatorha;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class listOfEntryPlan extends Activity  {

    ExpandableListView expand ;
    /**
     * Built when the activity object is constructed, before onCreate, with this activity as its
     * context; every plan query and log insert in this class goes through it.
     */
    DataHelper dataHelper = new DataHelper(this);
    Vibrator vibrator;
    /**
     * Set true by activeUSSD before each check; checkcode clears it when it finds the first
     * placeholder segment, and the flag then chooses between the fill-in dialog and the plain
     * activation dialog.
     */
    boolean dontfield ;
    /**
     * The three inputs of the fill-in dialog; checkcode assigns them when it builds the dialog,
     * and its activate button reads them.
     */
    EditText etext1 ;
    EditText etext2;
    EditText etext3;
    /**
     * Maps the slot keys field1, field2 and field3 to the placeholder segment text, in the order
     * the segments appear in the code; its size sets how many input rows the fill-in dialog shows.
     */
    HashMap<String ,String > placeholderFields;
    /**
     * Holds tel1, tel2 or tel3 mapped to "ok" for slots whose placeholder text contains one of two
     * fixed words; only those rows keep their contact-pick button.
     */
    HashMap<String ,String > phoneFields;
    /**
     * A one-entry map naming the pick button (btn1, btn2 or btn3) that launched the contact
     * picker, so onActivityResult knows which input to fill; each press replaces it.
     */
    HashMap<String ,String > pickedButton;
    HashMap<String , String> hashMapfield ;
    /**
     * The fill-in dialog most recently built by checkcode; onActivityResult looks up its EditTexts
     * to insert a picked number.
     */
    Dialog dialog;
    /**
     * Views of the child row whose activate button was pressed, set by activeUSSD and read later
     * by showDialogActive and the log helpers.
     */
    TextView tvOpe,tvDayExp,tvname;
    /**
     * The chosen plan's full code text as shown in the row, including the first and last
     * characters that activeUSSD trims before splitting.
     */
    String code;
    SharedPreferences settings;
    /**
     * Request code for the contact picker; onActivityResult acts only on this value.
     */
    protected static final int PICK_CONTACT = 0;
    /**
     * The most recent number read from a picked contact, before normalisation.
     */
    private String phoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listof_entry_plan);
        // The custom fonts are applied to the whole layout before any view is filled in.
        Utils utils = new Utils(this);
        utils.overrideFonts(this,findViewById(R.id.listof_entry_planlayout));
        vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
        // Kept in a field because showDialogActive reads "sid", "dayexp", "planname" and
        // "plancode" from the same preferences.
        settings = getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        expand = (ExpandableListView)findViewById(R.id.explist);
        Intent intent = getIntent();
        // Both extras go unchanged into getAllSelectedPD, and pgroup also becomes the header text.
        String operator = intent.getStringExtra("operator");
        String pgroup = intent.getStringExtra("plangroup");
        // operator must be non-null or equalsIgnoreCase throws. Every recognised operator sets
        // the header the same way; any other value leaves the header unstyled.
        if(operator.equalsIgnoreCase("irancelldahemi")){
            TextView tView = (TextView)findViewById(R.id.tvtop3);
            settitle(pgroup,tView);
        }else if(operator.equalsIgnoreCase("irancellehtebari")){
            TextView tView = (TextView)findViewById(R.id.tvtop3);
            settitle(pgroup,tView);
        }else if(operator.equalsIgnoreCase("hamrahavaldahemi")){
            TextView tView = (TextView)findViewById(R.id.tvtop3);
            settitle(pgroup,tView);
        }else if(operator.equalsIgnoreCase("hamrahavalehtebari")){
            TextView tView = (TextView)findViewById(R.id.tvtop3);
            settitle(pgroup,tView);
        }else if(operator.equalsIgnoreCase("rightel")){
            TextView tView = (TextView)findViewById(R.id.tvtop3);
            settitle(pgroup,tView);
        }else if(operator.equalsIgnoreCase("taliya")){
            TextView tView = (TextView)findViewById(R.id.tvtop3);
            settitle(pgroup,tView);
        }



        // Each map in the result is one plan row, keyed by column names such as name, code,
        // gheymat, day, operator, id, description and link.
        ArrayList<HashMap<String, String>> listdata = dataHelper.getAllSelectedPD(operator,pgroup);
        List<HashMap<String , String>> groupItemList  = new ArrayList<HashMap<String,String>>();
        List<List<HashMap<String , String>>> childItemList = new ArrayList<List<HashMap<String,String>>>();
        // Each plan yields exactly one group and a one-element child list, so group i always has a
        // single child describing the same plan.
        for (HashMap<String, String> hashMap : listdata) {

            List<HashMap<String , String>> childitemSpecList = new ArrayList<HashMap<String,String>>();
            HashMap<String , String> groupHashMap = new HashMap<String, String>();
            HashMap<String , String> childHashMap = new HashMap<String, String>();

            // The group map carries summary keys only; of these, the adapter binds just name, code
            // and gheymat.
            groupHashMap.put("name",hashMap.get("name"));
            groupHashMap.put("plangroup",hashMap.get("plangroup"));
            groupHashMap.put("code",hashMap.get("code"));
            groupHashMap.put("gheymat",hashMap.get("gheymat"));
            groupHashMap.put("day",hashMap.get("day"));
            groupHashMap.put("operator",hashMap.get("operator"));

            childHashMap.put("name",hashMap.get("name"));
            childHashMap.put("plangroup",hashMap.get("plangroup"));
            childHashMap.put("code",hashMap.get("code"));
            childHashMap.put("gheymat",hashMap.get("gheymat"));
            childHashMap.put("day",hashMap.get("day"));
            childHashMap.put("operator",hashMap.get("operator"));
            // dayexp duplicates day so the child row holds the day count in a second view;
            // activeUSSD later reads that view, plandayexp2, as the alarm day count.
            childHashMap.put("dayexp",hashMap.get("day"));
            childHashMap.put("id",hashMap.get("id"));
            childHashMap.put("description",hashMap.get("description"));
            childHashMap.put("link", hashMap.get("link"));
            // The group and its child list are added in the same iteration, which keeps the group
            // and child indices aligned.
            groupItemList.add(groupHashMap);
            childitemSpecList.add(childHashMap);




            childItemList.add(childitemSpecList);

        }

        // The from keys and the to ids pair by position: name to plan_name, code to plan_code and
        // gheymat to plan_gheymat.
        String[] groupFrom = new String[] {"name", "code", "gheymat"};
        // Paired in order with the id array below; activeUSSD reads back plan_code2,
        // planoperator2, plandayexp2 and planname2 from the row, so the row itself carries the
        // data that the activate button needs.
        String[] childFrom = new String[] {"description","link","code","day","name","operator","dayexp"};

        int[] groupTo = new int[] { R.id.plan_name, R.id.plan_code, R.id.plan_gheymat};
        int layoutgroup = R.layout.plangroup_heading;
        int layoutchild=R.layout.planchail_layout;
        // The anonymous subclass lets the base adapter bind the text first and then restyles the
        // views in each row it returns.
        mAdapter = new SimpleExpandableListAdapter(this, groupItemList, layoutgroup, groupFrom, groupTo, childItemList, layoutchild,
                childFrom, new int[] { R.id.plan_description2, R.id.plan_link2, R.id.plan_code2,R.id.plan_day2,
                R.id.planname2,R.id.planoperator2,R.id.plandayexp2}){

            @Override
            public View getChildView(int groupPosition, int childPosition,
                                     boolean isLastChild, View convertView, ViewGroup parent) {
                // super binds the mapped values; each settitle call then sets the view's own
                // current text again while applying the asset typeface, so the labels and buttons
                // that the adapter does not bind keep their layout text.
                final View view = super.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
                TextView tv1 = (TextView)view.findViewById(R.id.plan_description2);
                TextView tv2 = (TextView)view.findViewById(R.id.tVplan_day);
                Button tv3 = (Button) view.findViewById(R.id.btnlink);
                Button tv4 = (Button)view.findViewById(R.id.btnCall);
                TextView tv5 = (TextView)view.findViewById(R.id.tvroz);
                settitle(tv1.getText().toString(),tv1);
                settitle(tv2.getText().toString(),tv2);
                settitle(tv3.getText().toString(),tv3);
                settitle(tv4.getText().toString(),tv4);
                settitle(tv5.getText().toString(),tv5);

                return view;
            }


            @Override
            public View getGroupView(int groupPosition, boolean isExpanded,
                                     View convertView, ViewGroup parent) {

                // The same approach as getChildView: plan_name and plan_gheymat hold the bound
                // values, while tVplan_code and tvtoman keep their layout text and only change
                // font.
                View view =  super.getGroupView(groupPosition, isExpanded, convertView, parent);
                TextView tv1 = (TextView)view.findViewById(R.id.plan_name);
                settitle(tv1.getText().toString(),tv1);
                TextView tv2 = (TextView)view.findViewById(R.id.plan_gheymat);
                settitle(tv2.getText().toString(),tv2);
                TextView tv4 = (TextView)view.findViewById(R.id.tVplan_code);
                settitle(tv4.getText().toString(),tv4);
                TextView tv5 = (TextView)view.findViewById(R.id.tvtoman);
                settitle(tv5.getText().toString(),tv5);

                return view;
            }

        };

        // The adapter is also stored in mAdapter; nothing else in this class reads it again.
        expand.setAdapter(mAdapter);



    }


    /**
     * Click handler for a row's activate button. Its direct parent must be a LinearLayout that
     * contains the row's bound code, operator, day and name views, or the cast and lookups fail.
     */
    public void activeUSSD(View button) {

        LinearLayout parent = (LinearLayout) button.getParent();
        TextView textView = (TextView)parent.findViewById(R.id.plan_code2);
        tvOpe = (TextView)parent.findViewById(R.id.planoperator2);
        tvDayExp = (TextView)parent.findViewById(R.id.plandayexp2);
        tvname = (TextView)parent.findViewById(R.id.planname2);
        code = (String) textView.getText();
        int codelength = code.length();
        // Stores the plan under planname, plancode, planop and dayexp and sets chose to true;
        // showDialogActive reads planname, plancode and dayexp back as alarm extras. commit writes
        // synchronously, so the values are in place before any dialog opens.
        settings = getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("planname",tvname.getText().toString());
        editor.putString("plancode",code);
        editor.putString("planop", tvOpe.getText().toString());
        editor.putString("dayexp", tvDayExp.getText().toString());
        editor.putBoolean("chose",true);
        editor.commit();
        // Reset before every check, so a placeholder found for an earlier plan does not carry over
        // to this one.
        dontfield = true ;
        // Drops the first and last character, e.g. "*555*X*1#" becomes "555*X*1"; a code shorter
        // than two characters makes substring throw.
        String trimcode = code.substring(1,codelength-1);
        String[] codeParts = null;


        // A code with no '*' leaves codeParts null, so checkcode goes straight to the plain
        // activation dialog with no input fields.
        if (trimcode.contains("*")) {
            // The '*' is escaped because split takes a regex; "555*X*1" gives ["555", "X", "1"],
            // and "X", which has no digit, becomes field1.
            codeParts = trimcode.split("\\*");

        }

        // Fresh maps on each press mean that the slots and phone flags describe only this plan.
        placeholderFields = new HashMap<String, String>();
        phoneFields = new HashMap<String, String>();

        checkcode(codeParts, 0);

    }

    /**
     * i is the index of the next placeholder slot. activeUSSD always passes 0. Relies on
     * placeholderFields and phoneFields having been reset by the caller.
     */
    public void checkcode(String[] codeParts,int i) {
        if (codeParts != null) {
            // Walks every part in order, with i counting the placeholders found so far.
            for (String string : codeParts) {

                // Segments without digits are placeholders the user has to fill in (up to three).
                if(!string.equalsIgnoreCase("")) {
                    // A part counts as a placeholder only if it contains none of the ten digits,
                    // so "a1" stays literal. Empty parts, such as those produced by "**", are
                    // skipped.
                    if (!string.contains("1") && !string.contains("2") && !string.contains("3") && !string.contains("4") && !string.contains("5")
                            && !string.contains("6") && !string.contains("7") && !string.contains("8") && !string.contains("9") && !string.contains("0")) {
                        // A fourth or later placeholder still increments i but matches no branch,
                        // so at most three slots are stored.
                        if (i == 0) {

                            placeholderFields.put("field1", string);
                            if (string.contains("تلفن") || string.contains("شماره")) {
                                phoneFields.put("tel1", "ok");
                            }
                            // The first placeholder always lands in slot 0, so dontfield is false
                            // exactly when at least one placeholder was found.
                            dontfield = false;
                        } else if (i == 1) {
                            placeholderFields.put("field2", string);
                            if (string.contains("تلفن") || string.contains("شماره")) {
                                phoneFields.put("tel2", "ok");
                            }

                        } else if (i == 2) {

                            placeholderFields.put("field3", string);
                            if (string.contains("تلفن") || string.contains("شماره")) {
                                phoneFields.put("tel3", "ok");
                            }
                        }
                        // Only placeholders advance i, which keeps the slot numbers dense even
                        // when literal parts sit between them.
                        i++;
                    }
                }
            }

            if(dontfield == false) {
                dialog = new Dialog(this);
                dialog.setTitle("توضیحات ...");
                // The layout has three input rows; the branches below hide the rows, labels and
                // pick buttons that this code does not need.
                dialog.setContentView(R.layout.customdialog_plan);
                TextView text1 = (TextView) dialog.findViewById(R.id.textViewplan1);
                TextView text2 = (TextView) dialog.findViewById(R.id.textViewplan2);
                TextView text3 = (TextView) dialog.findViewById(R.id.textViewplan3);
                etext1 = (EditText) dialog.findViewById(R.id.editTextplan1);
                etext2 = (EditText) dialog.findViewById(R.id.editTextplan2);
                etext3 = (EditText) dialog.findViewById(R.id.editTextplan3);
                Button btn1 = (Button) dialog.findViewById(R.id.btnplan1);
                Button btn2 = (Button) dialog.findViewById(R.id.btnplan2);
                Button btn3 = (Button) dialog.findViewById(R.id.btnplan3);
                RelativeLayout layout = (RelativeLayout) dialog.findViewById(R.id.rlplan1);
                RelativeLayout rLayout2 = (RelativeLayout) dialog.findViewById(R.id.rlplan2);
                RelativeLayout rLayout3 = (RelativeLayout) dialog.findViewById(R.id.rlplan3);

                // With one slot, rows 2 and 3 and their labels are hidden, and row 1 keeps its
                // pick button only if tel1 was set.
                if (placeholderFields.size() == 1) {
                    text1.setText(placeholderFields.get("field1"));
                    if (phoneFields.get("tel1") != "ok") {
                        btn1.setVisibility(View.GONE);

                    }
                    text2.setVisibility(View.GONE);
                    text3.setVisibility(View.GONE);

                    rLayout2.setVisibility(View.GONE);
                    rLayout3.setVisibility(View.GONE);


                } else if (placeholderFields.size() == 2) {
                    // With two slots, only row 3 is hidden, and each remaining row keeps its pick
                    // button only if its tel key is set.
                    text1.setText(placeholderFields.get("field1"));
                    text2.setText(placeholderFields.get("field2"));
                    if (phoneFields.get("tel1") != "ok") {
                        btn1.setVisibility(View.GONE);

                    }
                    if (phoneFields.get("tel2") != "ok") {
                        btn2.setVisibility(View.GONE);

                    }
                    text3.setVisibility(View.GONE);
                    rLayout3.setVisibility(View.GONE);


                } else if (placeholderFields.size() == 3) {
                    // With three slots, every row stays visible and only the pick buttons without
                    // a tel key are hidden.
                    text1.setText(placeholderFields.get("field1"));
                    text2.setText(placeholderFields.get("field2"));
                    text3.setText(placeholderFields.get("field3"));
                    if (phoneFields.get("tel1") != "ok") {
                        btn1.setVisibility(View.GONE);

                    }
                    if (phoneFields.get("tel2") != "ok") {
                        btn2.setVisibility(View.GONE);

                    }
                    if (phoneFields.get("tel3") != "ok") {
                        btn3.setVisibility(View.GONE);

                    }

                }

                // Each pick button records its own slot and then opens the contact picker; the
                // chosen number arrives later in onActivityResult.
                btn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickedButton = new HashMap<String, String>();
                        pickedButton.put("btn1", "select");
                        addedphone();

                    }
                });
                btn2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickedButton = new HashMap<String, String>();
                        pickedButton.put("btn2", "select");
                        addedphone();


                    }
                });
                btn3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickedButton = new HashMap<String, String>();
                        pickedButton.put("btn3", "select");
                        addedphone();

                    }
                });

                // Dismissing discards the typed values; the preferences saved by activeUSSD stay
                // in place.
                Button dialogdismiss = (Button) dialog.findViewById(R.id.dialogbtndismic);
                dialogdismiss.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                Button dialogBtnActive = (Button) dialog.findViewById(R.id.dialogbtnactive);
                dialogBtnActive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        // Activation requires every visible input to be non-empty; otherwise a
                        // toast is shown and the dialog stays open.
                        if (placeholderFields.size() == 1) {
                            if (!etext1.getText().toString().isEmpty()) {
                                // String.replace swaps every occurrence of the placeholder text in
                                // the full code, e.g. "*555*X*1#" with input "0912" becomes
                                // "*555*0912*1#".
                                String newcode = code.replace(placeholderFields.get("field1"), etext1.getText().toString());
                                dialog.dismiss();
                                // On this path the completed code goes to KeyboardView as
                                // "codesend", and no log entry or alarm is made here.
                                Intent intent = new Intent(listOfEntryPlan.this, KeyboardView.class);
                                intent.putExtra("codesend",newcode);

                                // finish is called before startActivity, so this list is closed
                                // and back navigation from KeyboardView does not return to it.
                                finish();
                                startActivity(intent);
                            } else {
                                Toast.makeText(listOfEntryPlan.this, placeholderFields.get("field1") + " خالی است", Toast.LENGTH_LONG).show();
                            }
                        } else if (placeholderFields.size() == 2) {
                            if (!etext1.getText().toString().isEmpty() && !etext2.getText().toString().isEmpty()) {
                                String newcode = code.replace(placeholderFields.get("field1"), etext1.getText().toString()).replace(placeholderFields.get("field2"), etext2.getText().toString());
                                dialog.dismiss();
                                Intent intent = new Intent(listOfEntryPlan.this, KeyboardView.class);
                                intent.putExtra("codesend",newcode);
                                finish();
                                startActivity(intent);
                            } else {
                                Toast.makeText(listOfEntryPlan.this, "لطفا فیلد ها را پر کنید", Toast.LENGTH_LONG).show();
                            }
                        } else if (placeholderFields.size() == 3) {
                            if (!etext1.getText().toString().isEmpty() && !etext2.getText().toString().isEmpty() && !etext3.getText().toString().isEmpty()) {
                                String newcode = code.replace(placeholderFields.get("field1"), etext1.getText().toString()).replace(placeholderFields.get("field2"),
                                        etext2.getText().toString()).replace(placeholderFields.get("field3"), etext3.getText().toString());
                                dialog.dismiss();
                                Intent intent = new Intent(listOfEntryPlan.this, KeyboardView.class);
                                intent.putExtra("codesend",newcode);

                                finish();
                                startActivity(intent);
                            } else {
                                Toast.makeText(listOfEntryPlan.this, "لطفا فیلد ها را پر کنید", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });
                // The dialog stays open while the contact picker runs, so onActivityResult can
                // still find its EditTexts.
                dialog.show();


            }
            else if (dontfield == true){
                showDialogActive();
            }
        }else {
            // A code with no '*' at all skips the placeholder scan entirely.
            showDialogActive();
        }
    }



    private ExpandableListAdapter mAdapter;


    /**
     * Confirmation dialog for codes without placeholders; confirming logs the plan, may schedule
     * an alarm and dials the code.
     */
    private void showDialogActive() {
        // This local dialog shadows the field, so the field still points to the last fill-in
        // dialog, if any.
        final Dialog dialog = new Dialog(this);
        dialog.setTitle(R.string.fahalsaziTar);
        dialog.setContentView(R.layout.dialog_activeussd);
        Button dialogbtnactive = (Button) dialog.findViewById(R.id.dialogbtnactive);
        dialogbtnactive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                Calendar rightNow = Calendar.getInstance();
                int year = rightNow.get(Calendar.YEAR);
                int month = rightNow.get(Calendar.MONTH) + 1;
                int day = rightNow.get(Calendar.DAY_OF_MONTH);
                int hour = rightNow.get(Calendar.HOUR_OF_DAY);
                int minute = rightNow.get(Calendar.MINUTE);
                int sec = rightNow.get(Calendar.SECOND);
                String currentDateandTime = sdf.format(new Date());
                // Year, month and day are joined as decimal text without padding; this string is
                // only the fallback part of the alarm request code.
                String idset = Integer.toString(year) + Integer.toString(month) + Integer.toString(day);

                // The log entry stores code and editcode as the same unedited code, and both
                // alarmid and active as "0".
                HashMap<String, String> queryvalue = new HashMap<String, String>();
                queryvalue.put("operator", tvOpe.getText().toString());
                queryvalue.put("name", tvname.getText().toString());
                queryvalue.put("code", code);
                queryvalue.put("dayexp", tvDayExp.getText().toString());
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
                dataHelper.insertlog(queryvalue);
                // The stored "sid" wins. Otherwise the date digits are joined with dayexp, taken
                // modulo Integer.MAX_VALUE so it fits an int (a value below that stays as it is).
                // The value becomes the PendingIntent request code, so different values give
                // separate alarms.
                int intidset = (int) (Long.parseLong(settings.getString("sid", idset + settings.getString("dayexp", "0"))) % Integer.MAX_VALUE);
                Calendar alarm = new GregorianCalendar();
                alarm.setTimeInMillis(System.currentTimeMillis());
                Intent AlarmIntent = new Intent(listOfEntryPlan.this, AlarmReciever.class);
                AlarmIntent.setAction("0");
                // These extras come from preferences that activeUSSD has just written for this
                // plan, except "sid", which nothing in this class writes, so idfirst defaults to
                // "0".
                AlarmIntent.putExtra("idfirst", settings.getString("sid", "0"));
                AlarmIntent.putExtra("dayexp", settings.getString("dayexp", "0"));
                AlarmIntent.putExtra("planname", settings.getString("planname", "0"));
                AlarmIntent.putExtra("codeset", settings.getString("plancode", "0"));
                AlarmManager AlmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                // FLAG_UPDATE_CURRENT gives an existing matching PendingIntent this plan's
                // extras.
                PendingIntent Sender = PendingIntent.getBroadcast(listOfEntryPlan.this, intidset, AlarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                // parseInt throws if the day text is not an integer. Any nonzero value sets a
                // one-shot wake-up alarm 5000 ms later on the elapsed-realtime clock; a value of
                // zero dials with no alarm.
                if (Integer.parseInt(tvDayExp.getText().toString()) != 0)
                    AlmMgr.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 5000, Sender);

                // '#' is percent-encoded because in a tel: URI a raw '#' would begin the fragment
                // and be cut from the dialed number.
                call(code.replace("#", "%23"));
                dialog.dismiss();

            }
        });
        Button dialogbtndismic = (Button) dialog.findViewById(R.id.dialogbtndismic);
        dialogbtndismic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        dialog.show();
    }


    /**
     * ACTION_CALL places the call directly, without a dialer confirmation, and needs the
     * CALL_PHONE permission; without it, startActivity throws a SecurityException.
     */
    public void call(String phone) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        startActivity(intent);

    }

    /**
     * Logs the chosen plan with the current time, like showDialogActive does, but takes active
     * from the stored "active" preference and writes no alarmid. It reads the row views, so it
     * works only after activeUSSD has run.
     */
    private void insertday() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Calendar rightNow = Calendar.getInstance();
        int year = rightNow.get(Calendar.YEAR);
        int month = rightNow.get(Calendar.MONTH) + 1;
        int day = rightNow.get(Calendar.DAY_OF_MONTH);
        int hour = rightNow.get(Calendar.HOUR_OF_DAY);
        int minute = rightNow.get(Calendar.MINUTE);
        int sec = rightNow.get(Calendar.SECOND);
        String currentDateandTime = sdf.format(new Date());
        HashMap<String, String> queryvalue = new HashMap<String, String>();
        queryvalue.put("operator", tvOpe.getText().toString());
        queryvalue.put("dayexp", tvDayExp.getText().toString());
        queryvalue.put("name", tvname.getText().toString());
        queryvalue.put("active", settings.getString("active","0"));
        queryvalue.put("code", code);
        queryvalue.put("editcode",code);
        queryvalue.put("date", currentDateandTime);
        queryvalue.put("year", Integer.toString(year));
        queryvalue.put("month", Integer.toString(month));
        queryvalue.put("day", Integer.toString(day));
        queryvalue.put("hour", Integer.toString(hour));
        queryvalue.put("minute", Integer.toString(minute));
        queryvalue.put("sec", Integer.toString(sec));
        dataHelper.insertlog(queryvalue);
    }

    /**
     * Click handler for a row's link button. The button's parent must be a RelativeLayout that
     * contains plan_link2, and if no app handles the parsed URI, startActivity throws.
     */
    public void link(View tv) {
        RelativeLayout parent = (RelativeLayout) tv.getParent();
        TextView textView = (TextView)parent.findViewById(R.id.plan_link2);
        String link = textView.getText().toString();
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        startActivity(browserIntent);
    }


    /**
     * Opens the system contact picker; the result comes back through onActivityResult with
     * PICK_CONTACT as the request code.
     */
    public void addedphone() {


        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, PICK_CONTACT);
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        // Other request codes, and any result other than RESULT_OK (such as a cancelled pick),
        // change nothing.
        switch (reqCode) {
            case (PICK_CONTACT):
                if (resultCode == Activity.RESULT_OK) {

                    Uri contactData = data.getData();
                    // managedQuery ties the cursor's lifecycle to this activity; only the first
                    // row of the picked contact is read.
                    Cursor c =  managedQuery(contactData, null, null, null, null);
                    if (c.moveToFirst()) {
                        String id =c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                        // HAS_PHONE_NUMBER is "1" when the contact has at least one phone number;
                        // otherwise no field is filled.
                        String hasPhone =c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

                        if (hasPhone.equalsIgnoreCase("1")) {
                            // Looks up the contact's phone rows, passing the contact id as a
                            // selection argument.
                            Cursor phones = getContentResolver().query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                            // Only the first phone row of the contact is used.
                            phones.moveToFirst();
                          phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            phones.close();

                            // Put the picked number into the field whose button was pressed.
                            if (pickedButton.get("btn1")=="select") {
                                EditText editText = (EditText) dialog.findViewById(R.id.editTextplan1);
                                // The number is normalised by turning "+98" into "0" and removing
                                // dashes and spaces, e.g. "+98 12-34" becomes "01234".
                                editText.setText(phoneNumber.replace("+98", "0").replace("-", "").replace(" ", ""));
                            }else if(pickedButton.get("btn2")=="select"){
                                EditText editText = (EditText) dialog.findViewById(R.id.editTextplan2);
                                editText.setText(phoneNumber.replace("+98", "0").replace("-", "").replace(" ", ""));
                            }else if(pickedButton.get("btn3")=="select"){
                                EditText editText = (EditText) dialog.findViewById(R.id.editTextplan3);
                                editText.setText(phoneNumber.replace("+98", "0").replace("-", "").replace(" ", ""));
                            }
                        }
                    }


                }
                break;
        }
    }

    /**
     * Same as insertday, except that editcode records the filled-in code newcode while code keeps
     * the original template.
     */
    private void insertdaynew(String newcode) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Calendar rightNow = Calendar.getInstance();
        int year = rightNow.get(Calendar.YEAR);
        int month = rightNow.get(Calendar.MONTH) + 1;
        int day = rightNow.get(Calendar.DAY_OF_MONTH);
        int hour = rightNow.get(Calendar.HOUR_OF_DAY);
        int minute = rightNow.get(Calendar.MINUTE);
        int sec = rightNow.get(Calendar.SECOND);
        String currentDateandTime = sdf.format(new Date());
        HashMap<String, String> queryvalue = new HashMap<String, String>();
        queryvalue.put("operator", tvOpe.getText().toString());
        queryvalue.put("name", tvname.getText().toString());
        queryvalue.put("dayexp", tvDayExp.getText().toString());
        queryvalue.put("active", settings.getString("active","0"));
        queryvalue.put("code", code);
        queryvalue.put("editcode",newcode);
        queryvalue.put("date", currentDateandTime);
        queryvalue.put("year", Integer.toString(year));
        queryvalue.put("month", Integer.toString(month));
        queryvalue.put("day", Integer.toString(day));
        queryvalue.put("hour", Integer.toString(hour));
        queryvalue.put("minute", Integer.toString(minute));
        queryvalue.put("sec", Integer.toString(sec));
        dataHelper.insertlog(queryvalue);
    }

    /**
     * Gives a 20 ms vibration as feedback, then closes the activity with a fade in place of the
     * default transition.
     */
    public void goBack(View btnback) {
        vibrator.vibrate(20);
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * overridePendingTransition is called right after finish so that leaving through the back key
     * uses the same fade as goBack.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Loads fonts/adob2.otf from the assets on every call, applies it and then sets the text. It
     * styles both the header and every row view that the adapter returns.
     */
    public void settitle(String text , TextView view){
        Typeface face = Typeface.createFromAsset(getAssets(),
                "fonts/adob2.otf");
        view.setTypeface(face);
        view.setText(text);
    }


}
