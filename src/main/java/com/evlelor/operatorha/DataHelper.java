/*
 * Stores and queries a plan catalogue, user-created entries, an alarm log, and hourly and daily
 * network-traffic totals in one SQLite file through SQLiteOpenHelper. Writers take
 * HashMap<String,String> inputs keyed by lowercase field names and copy them into ContentValues;
 * readers walk a Cursor and return HashMaps under fixed key strings, so callers and this class
 * must agree on those keys. Every column except id is TEXT, so flags such as active and state are
 * compared as quoted strings and traffic byte counts are parsed back with Long.parseLong. The
 * traffic readers add live TrafficStats counters, minus baselines kept in the MyPreferences
 * SharedPreferences file and floored at zero by compairTwoLong, to the stored rows. Insert and
 * read methods close the database handle they open; the update, delete and reset methods return
 * without closing it.
 */
package com.evlelor.operatorha;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.TrafficStats;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;

/**
 * Extends SQLiteOpenHelper, so the framework calls onCreate the first time the file is opened and
 * onUpgrade when DATABASE_VERSION exceeds the version recorded in the file; every other method
 * here is called by the app directly.
 */
public class DataHelper extends SQLiteOpenHelper {
    private static final String LOGCAT = null;


    /**
     * Passes a null CursorFactory so the default cursor is used. No file is opened here; the first
     * getReadableDatabase or getWritableDatabase call creates or opens mydb.db and may run
     * onCreate. Several traffic methods construct a second DataHelper on the same Context to read
     * an hour or day row, and that instance opens the same file.
     */
    public DataHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs once, when the database file does not yet exist, and builds all five tables. Every data
     * column is TEXT, which is why later queries compare numbers and flags as quoted strings such
     * as '1' and parse byte counts back with Long.parseLong.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Alarm log table. Beside operator, plan and code it holds the flags state, active,
        // alarmid, dayexp and remday, plus the creation moment split into year, month, day, hour,
        // minute and sec; getlogactivestage1 and getlogactivestage2 rebuild a timestamp from those
        // six parts and add dayexp days to test for expiry.
        String querylog ="CREATE TABLE " +TABLE_LOG+"("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + KEY_OPERATOR + " TEXT ,"
                + KEY_PLAN_NAME + " TEXT ,"
                + KEY_CODE + " TEXT ,"
                + KEY_EDITCODE + " TEXT ,"
                + KEY_STATE + " TEXT ,"
                + KEY_ALARMID + " TEXT ,"
                + KEY_DAYEXP + " TEXT ,"
                + KEY_ACTIVE + " TEXT ,"
                + KEY_DATE + " TEXT ,"
                + KEY_YEAR + " TEXT ,"
                + KEY_MONTH + " TEXT ,"
                + KEY_DAY2 + " TEXT ,"
                + KEY_HOUR + " TEXT ,"
                + KEY_MINUTE + " TEXT ,"
                + KEY_SEC + " TEXT ,"
                + KEY_REMDAY + " TEXT );";

        // Plan catalogue. faoperator is not supplied by callers: insertalldata and updatealltable
        // derive it from the operator key, and the search and list methods return it next to the
        // raw key.
        String queryalldata ="CREATE TABLE " +TABLE_ALLDATA+ "("
                +KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + KEY_PLAN_NAME + " TEXT ,"
                + KEY_OPERATOR + " TEXT ,"
                + KEY_FAOPERATOR + " TEXT ,"
                + KEY_PLAN_GROUP + " TEXT ,"
                + KEY_DESCRIPTION + " TEXT ,"
                + KEY_CODE + " TEXT ,"
                + KEY_GHEYMAT + " TEXT ,"
                + KEY_LINK + " TEXT ,"
                + KEY_DAY2 + " TEXT );";

        // User-defined entries with only a name, description and code; read and edited by id
        // through getAllCustom, getCustomData and updatecustom.
        String querycustom ="CREATE TABLE " +TABLE_CUSTOM+ "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + KEY_PLAN_NAME + " TEXT ,"
                + KEY_DESCRIPTION + " TEXT ,"
                + KEY_CODE + " TEXT );";

        // Hourly traffic table: rows are located by the year, month, day and hour strings, and the
        // six traffic columns hold byte counts as decimal text. getLastHourInternet and
        // updateLastHourTrafficState match all four key columns as text, so the strings written
        // here must use the same form as the ones queried later.
        String queryToday ="CREATE TABLE " +TABLE_TODAY+ "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + KEY_YEAR + " TEXT ,"
                + KEY_MONTH + " TEXT ,"
                + KEY_DAY2 + " TEXT ,"
                + KEY_HOUR + " TEXT ,"
                + KEY_TOTAL_INTERNETGPRS + " TEXT ,"
                + KEY_DOWNLOADGPRS + " TEXT ,"
                + KEY_UPLOADGPRS + " TEXT ,"
                + KEY_TOTAL_INTERNETWIFI + " TEXT ,"
                + KEY_DOWNLOADWIFI + " TEXT ,"
                + KEY_UPLOADWIFI + " TEXT );";

        // Daily traffic table, located by year, month and day. week and dayofweek let the week
        // charts select a week number and key their results by day of week; month and day drive
        // the month charts.
        String queryDayOfYear ="CREATE TABLE " +TABLE_DAYOFYEAR+ "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + KEY_YEAR + " TEXT ,"
                + KEY_MONTH + " TEXT ,"
                + KEY_DAY2 + " TEXT ,"
                + KEY_DAYOFWEEK + " TEXT ,"
                + KEY_WEEK + " TEXT ,"
                + KEY_TOTAL_INTERNETGPRS + " TEXT ,"
                + KEY_DOWNLOADGPRS + " TEXT ,"
                + KEY_UPLOADGPRS + " TEXT ,"
                + KEY_TOTAL_INTERNETWIFI + " TEXT ,"
                + KEY_DOWNLOADWIFI + " TEXT ,"
                + KEY_UPLOADWIFI + " TEXT );";

       // None of the tables declares a foreign key, so the order of these statements is free.
       // SQLiteOpenHelper runs onCreate inside a transaction, so an execSQL that throws rolls back
       // the tables already created in this call.
       db.execSQL(queryalldata);
       db.execSQL(querylog);
       db.execSQL(querycustom);
       db.execSQL(queryToday);
       db.execSQL(queryDayOfYear);


        Log.d(LOGCAT,"users Created");
    }

    /**
     * Drops all five tables and rebuilds them with onCreate, so raising DATABASE_VERSION discards
     * every stored plan, log row and traffic total rather than migrating them. DROP TABLE IF
     * EXISTS keeps a step from failing when a table is already absent.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String dropQuery = "DROP TABLE IF EXISTS "+ TABLE_ALLDATA;
        String dropQuery2 = "DROP TABLE IF EXISTS "+ TABLE_LOG;
        String dropQuery3 = "DROP TABLE IF EXISTS "+ TABLE_CUSTOM;
        String dropQuery4 = "DROP TABLE IF EXISTS "+ TABLE_DAYOFYEAR;
        String dropQuery5 = "DROP TABLE IF EXISTS "+ TABLE_TODAY;

        db.execSQL(dropQuery);
        db.execSQL(dropQuery2);

        db.execSQL(dropQuery3);
        db.execSQL(dropQuery4);
        db.execSQL(dropQuery5);
        // Reusing onCreate makes the schema after an upgrade identical to a fresh install.
        onCreate(db);
    }

    //Insert Traffic Data at Table Today
    public void insertToday(HashMap<String,String>queryvalue){
        // Appends one hourly row to today without checking for an existing row with the same year,
        // month, day and hour, so calling it twice for one hour stores two rows, which the
        // per-hour chart methods then add together. A key absent from queryvalue puts null and
        // leaves the column NULL.
        SQLiteDatabase db= this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(DataHelper.KEY_YEAR, queryvalue.get("year"));
        values.put(DataHelper.KEY_MONTH, queryvalue.get("month"));
        values.put(DataHelper.KEY_DAY2, queryvalue.get("day"));
        values.put(DataHelper.KEY_HOUR, queryvalue.get("hour"));
        values.put(DataHelper.KEY_TOTAL_INTERNETGPRS, queryvalue.get("totalinternetgprs"));
        values.put(DataHelper.KEY_DOWNLOADGPRS, queryvalue.get("downloadgprs"));
        values.put(DataHelper.KEY_UPLOADGPRS, queryvalue.get("uploadgprs"));
        values.put(DataHelper.KEY_TOTAL_INTERNETWIFI, queryvalue.get("totalinternetwifi"));
        values.put(DataHelper.KEY_DOWNLOADWIFI, queryvalue.get("downloadwifi"));
        values.put(DataHelper.KEY_UPLOADWIFI, queryvalue.get("uploadwifi"));

        // The current hour is read here only for the log line below; the stored hour comes from
        // queryvalue.
        Calendar cal = Calendar.getInstance();
        int currentHour = cal.get(Calendar.HOUR_OF_DAY);
        Log.v("Sabte sahateh " + Integer.toString(currentHour), "ثبت آخر ساعت");
        // These Log calls use map values as messages, and Android's Log throws
        // NullPointerException on a null message, so every traffic key must be present in
        // queryvalue before the row can be written.
        Log.d("downloadgprs + uploadgprs",queryvalue.get("totalinternetgprs"));
        Log.d("downloadgprs",queryvalue.get("downloadgprs"));
        Log.d("uploadgprs",queryvalue.get("uploadgprs"));
        Log.d("downloadwifi + uploadwifi",queryvalue.get("totalinternetwifi"));
        Log.d("downloadwifi",queryvalue.get("downloadwifi"));
        Log.d("uploadwifi",queryvalue.get("uploadwifi"));

        // insert returns the new row id, or -1 on failure; the result is discarded, so a failed
        // insert is silent to the caller.
        db.insert(TABLE_TODAY, null, values);
        // Closes the handle from getWritableDatabase; the next call on this helper reopens it.
        db.close();
    }

    //Insert Traffic Data at Table DayOfYear
    public void insertTotalInternet(HashMap<String,String>queryvalue){
        // Appends one daily row to dayofyear without looking for an existing row for that date;
        // updateLastTrafficState is the method that rewrites a day in place. Two rows for one date
        // are both counted by the week and month totals and summed by the per-day chart methods,
        // while getLastInsertTotalInternet reads only the first of them.
        SQLiteDatabase db= this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(DataHelper.KEY_YEAR, queryvalue.get("year"));
        values.put(DataHelper.KEY_MONTH, queryvalue.get("month"));
        values.put(DataHelper.KEY_DAY2, queryvalue.get("day"));
        values.put(DataHelper.KEY_DAYOFWEEK, queryvalue.get("dayofweek"));
        values.put(DataHelper.KEY_WEEK, queryvalue.get("week"));
        values.put(DataHelper.KEY_TOTAL_INTERNETGPRS, queryvalue.get("totalinternetgprs"));
        values.put(DataHelper.KEY_DOWNLOADGPRS, queryvalue.get("downloadgprs"));
        values.put(DataHelper.KEY_UPLOADGPRS, queryvalue.get("uploadgprs"));
        values.put(DataHelper.KEY_TOTAL_INTERNETWIFI, queryvalue.get("totalinternetwifi"));
        values.put(DataHelper.KEY_DOWNLOADWIFI, queryvalue.get("downloadwifi"));
        values.put(DataHelper.KEY_UPLOADWIFI, queryvalue.get("uploadwifi"));

        // As in insertToday, these log calls need non-null values for day and the six traffic
        // keys.
        Log.d("sabte maghadire emrooz " + queryvalue.get("day"), "ثبت مقادیر امروز");
        Log.v("totalinternetgprs", queryvalue.get("totalinternetgprs"));
        Log.v("downloadgprs", queryvalue.get("downloadgprs"));
        Log.v("uploadgprs", queryvalue.get("uploadgprs"));
        Log.v("totalinternetwifi", queryvalue.get("totalinternetwifi"));
        Log.v("downloadwifi", queryvalue.get("downloadwifi"));
        Log.v("uploadwifi", queryvalue.get("uploadwifi"));

        db.insert(TABLE_DAYOFYEAR, null, values);
        db.close(); // Closing database connection

    }

    //Insert Plans data at Table Plans(alldata)
	public void insertalldata(HashMap<String,String>queryvalue){
		// Adds one plan. queryvalue must carry an operator value: it is dereferenced by
		// equalsIgnoreCase below, so a missing key throws NullPointerException before anything is
		// written.
		SQLiteDatabase db= this.getWritableDatabase();
		ContentValues values = new ContentValues();

		values.put(DataHelper.KEY_PLAN_NAME, queryvalue.get("name"));
		values.put(DataHelper.KEY_OPERATOR, queryvalue.get("operator"));
		values.put(DataHelper.KEY_PLAN_GROUP, queryvalue.get("plangroup"));
		values.put(DataHelper.KEY_DESCRIPTION, queryvalue.get("description"));
		values.put(DataHelper.KEY_CODE, queryvalue.get("code"));
		values.put(DataHelper.KEY_GHEYMAT, queryvalue.get("gheymat"));
		values.put(DataHelper.KEY_LINK, queryvalue.get("link"));
        values.put(DataHelper.KEY_DAY2, queryvalue.get("day"));

        // Display name for the faoperator column, chosen case-insensitively from six known keys; a
        // key outside that set stores the empty string here, whereas updatealltable stores a
        // single space in the same case.
        String operatorn = "";
        if(queryvalue.get("operator").equalsIgnoreCase("irancelldahemi")){
            operatorn = "ایرانسل دائمی";
        }
        else if(queryvalue.get("operator").equalsIgnoreCase("irancellehtebari")){
            operatorn = "ایرانسل اعتباری";
        }
        else if(queryvalue.get("operator").equalsIgnoreCase("hamrahavaldahemi")){
            operatorn = "همراه اول دائمی";
        }
        else if(queryvalue.get("operator").equalsIgnoreCase("hamrahavalehtebari")){
            operatorn = "همراه اول اعتباری";
        }
        else if(queryvalue.get("operator").equalsIgnoreCase("rightel")){
            operatorn = "رایتل";
        }
        else if(queryvalue.get("operator").equalsIgnoreCase("taliya")){
            operatorn = "تالیا";
        }

        // faoperator is always derived from the operator key, so a faoperator entry in queryvalue
        // is not read.
        values.put(DataHelper.KEY_FAOPERATOR, operatorn);
		
		db.insert(TABLE_ALLDATA, null, values);
		db.close(); // Closing database connection
		
	}
	
	//Insert alarm data at Table log
	public void insertlog(HashMap<String,String>queryvalue){
		// Adds one alarm log row. state and remday start as the string '0' regardless of
		// queryvalue, while active and alarmid come from the caller; the in-use lookups require
		// state '1', so a new row appears in them only after a state update.
		SQLiteDatabase db= this.getWritableDatabase();
		ContentValues values = new ContentValues();

        values.put(DataHelper.KEY_OPERATOR, queryvalue.get("operator"));
		values.put(DataHelper.KEY_PLAN_NAME, queryvalue.get("name"));
		values.put(DataHelper.KEY_DAYEXP, queryvalue.get("dayexp"));
        values.put(DataHelper.KEY_ALARMID, queryvalue.get("alarmid"));
		values.put(DataHelper.KEY_ACTIVE, queryvalue.get("active"));
		values.put(DataHelper.KEY_CODE, queryvalue.get("code"));
        values.put(DataHelper.KEY_EDITCODE,queryvalue.get("editcode"));
        values.put(DataHelper.KEY_STATE,"0");
		values.put(DataHelper.KEY_REMDAY,"0");
        // The date string and the six timestamp parts are stored independently; only the parts
        // feed the expiry arithmetic in getlogactivestage1 and getlogactivestage2, which parses
        // them as ints and subtracts 1 from month, treating it as 1-based.
        values.put(DataHelper.KEY_DATE,queryvalue.get("date"));
        values.put(DataHelper.KEY_YEAR, queryvalue.get("year"));
        values.put(DataHelper.KEY_MONTH, queryvalue.get("month"));
        values.put(DataHelper.KEY_DAY2, queryvalue.get("day"));
        values.put(DataHelper.KEY_HOUR, queryvalue.get("hour"));
        values.put(DataHelper.KEY_MINUTE, queryvalue.get("minute"));
        values.put(DataHelper.KEY_SEC, queryvalue.get("sec"));
		
		db.insert(TABLE_LOG, null, values);
		db.close();
		
	}
	
	public void insertcustom(HashMap<String,String>queryvalue){
		// Adds a custom entry; the code requires no field, and absent keys become NULL columns.
		SQLiteDatabase db= this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(DataHelper.KEY_PLAN_NAME, queryvalue.get("name"));
		values.put(DataHelper.KEY_CODE, queryvalue.get("code"));
		values.put(DataHelper.KEY_DESCRIPTION, queryvalue.get("description"));
		
		db.insert(TABLE_CUSTOM, null, values);
		db.close(); // Closing database connection
		
		
	}
	
	
	//update Table allData
	public int updatealltable(HashMap<String,String>queryvalue){
		// Rewrites every column of the alldata row whose id equals queryvalue's id, so a key
		// missing from the map sets that column to NULL rather than keeping its old value. Returns
		// the number of rows changed: 1 when the id exists, 0 otherwise, since id is the primary
		// key. The handle is left open.
		SQLiteDatabase db= this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_PLAN_NAME, queryvalue.get("name"));
		values.put(KEY_OPERATOR, queryvalue.get("operator"));
		values.put(KEY_PLAN_GROUP, queryvalue.get("plangroup"));
		values.put(KEY_DESCRIPTION, queryvalue.get("description"));
		values.put(KEY_CODE, queryvalue.get("code"));
		values.put(KEY_GHEYMAT, queryvalue.get("gheymat"));
		values.put(KEY_LINK, queryvalue.get("link"));
        values.put(KEY_DAY2, queryvalue.get("day"));

        // Unknown operator keys store a single space here, not the empty string that insertalldata
        // uses.
        String operatorn = " ";
        if(queryvalue.get("operator").equalsIgnoreCase("irancelldahemi")){
            operatorn = "ایرانسل دائمی";
        }
        else if(queryvalue.get("operator").equalsIgnoreCase("irancellehtebari")){
            operatorn = "ایرانسل اعتباری";
        }
        else if(queryvalue.get("operator").equalsIgnoreCase("hamrahavaldahemi")){
            operatorn = "همراه اول دائمی";
        }
        else if(queryvalue.get("operator").equalsIgnoreCase("hamrahavalehtebari")){
            operatorn = "همراه اول اعتباری";
        }
        else if(queryvalue.get("operator").equalsIgnoreCase("rightel")){
            operatorn = "رایتل";
        }
        else if(queryvalue.get("operator").equalsIgnoreCase("taliya")){
            operatorn = "تالیا";
        }

        values.put(DataHelper.KEY_FAOPERATOR, operatorn);

		
		// The id is bound as a string; if queryvalue has no id entry the bind value is null, which
		// SQLiteDatabase.update rejects with IllegalArgumentException.
		int result = db.update(TABLE_ALLDATA, values, KEY_ID +" = ?", new String[] {queryvalue.get("id")});
		
		return result;
	}

    //update log Table
	public int updatelog(HashMap<String,String>queryvalue){
		// Rewrites a log row by id. The plan name comes from the planname key, not the name key
		// that insertlog reads. state and remday are reset to '0' as on insert, and alarmid is not
		// in values, so it keeps its stored value.
		SQLiteDatabase db= this.getWritableDatabase();
		ContentValues values = new ContentValues();
        values.put(KEY_OPERATOR, queryvalue.get("operator"));

		values.put(KEY_PLAN_NAME, queryvalue.get("planname"));
		
		values.put(KEY_CODE, queryvalue.get("code"));
		values.put(KEY_DAYEXP, queryvalue.get("dayexp"));
		values.put(KEY_ACTIVE, queryvalue.get("active"));
        values.put(KEY_STATE, "0");
		values.put(KEY_REMDAY, "0");
        values.put(KEY_EDITCODE, queryvalue.get("editcode"));
        values.put(DataHelper.KEY_DATE,queryvalue.get("date"));
        values.put(DataHelper.KEY_YEAR, queryvalue.get("year"));
        values.put(DataHelper.KEY_MONTH, queryvalue.get("month"));
        values.put(DataHelper.KEY_DAY2, queryvalue.get("day"));
        values.put(DataHelper.KEY_HOUR, queryvalue.get("hour"));
        values.put(DataHelper.KEY_MINUTE, queryvalue.get("minute"));
        values.put(DataHelper.KEY_SEC, queryvalue.get("sec"));
		
		// Returns 1 when the id exists and 0 otherwise; the handle stays open.
		int result = db.update(TABLE_LOG, values, KEY_ID +" = ?", new String[] {queryvalue.get("id")});
		
		return result;
	}

    //Change state with code
    public int updateStateWithCode(String code,String state,String active,String alarmid,String remday){
        // Sets state, active, alarmid and remday together on every log row with this code whose
        // active is not '3', so rows with active '0', '1' or '2' all change and a row at '3' keeps
        // its values. Returns the number of rows changed, which can exceed 1 because code is not
        // unique.
        SQLiteDatabase db= this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_STATE, state);
        values.put(KEY_ACTIVE, active);
        values.put(KEY_ALARMID, alarmid);
        values.put(KEY_REMDAY, remday);

        // The active column is written as the literal 'active' here; it equals KEY_ACTIVE, so
        // renaming that constant would leave this string pointing at the old column name.
        int result = db.update(TABLE_LOG, values, KEY_CODE+"=? AND " +"active" +"!='3'", new String[] {code});

        return result;
    }

    //Change state with code
    public int updateStateWithCode2(String code,String state,String active,String alarmid,String remday){
        // Same four fields as updateStateWithCode, but only rows whose active is '1' or '2' match,
        // so rows at '0' are left alone as well as rows at '3'.
        SQLiteDatabase db= this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_STATE, state);
        values.put(KEY_ACTIVE, active);
        values.put(KEY_ALARMID, alarmid);
        values.put(KEY_REMDAY, remday);

        // The parentheses keep the OR inside the code match; without them, any row with active '2'
        // would match regardless of its code.
        int result = db.update(TABLE_LOG, values, KEY_CODE+"=? AND (" +"active"+"='1' OR " +"active"+"='2')", new String[] {code});

        return result;
    }

    //Change state with id
    public int updateStateWithID(String id,String state,String active,String alarmid,String remday){
        // Sets the same four fields on one log row chosen by id, whatever its current active
        // value.
        SQLiteDatabase db= this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_STATE, state);
        values.put(KEY_ACTIVE, active);
        values.put(KEY_ALARMID, alarmid);
        values.put(KEY_REMDAY, remday);

        int result = db.update(TABLE_LOG, values, KEY_ID+"=?", new String[] {id});

        return result;
    }


	//change state of all alarm logs
	public int updatestatelog(String state){
		// A null where clause updates every row of log, so this puts one state value on all
		// entries; the return is the total number of rows changed.
		SQLiteDatabase db= this.getWritableDatabase();
		ContentValues values = new ContentValues();
		
		values.put(KEY_STATE, state);
		int result = db.update(TABLE_LOG, values, null, null);
		
		return result;

	}
	//Change state alarm in log by code
	public int updatestatelog_withid(String state,String codeset){
		// Matches on the code column and changes state on every row with that code, regardless of
		// active; updatestatelog_withcode issues the same update.
		SQLiteDatabase db= this.getWritableDatabase();
		ContentValues values = new ContentValues();
		
		values.put(KEY_STATE, state);
		int result = db.update(TABLE_LOG, values,KEY_CODE+"=?" , new String[] {codeset});
		return result;
		
	}
	// set active flag of log by id
	public int updatechecklog(String id,String active){
		// Sets active on the single row with this id; returns 0 if no row has it.
		SQLiteDatabase db= this.getWritableDatabase();
		ContentValues values = new ContentValues();
		
		values.put(KEY_ACTIVE, active);
		int result = db.update(TABLE_LOG, values,KEY_ID+"=?" , new String[] {id});
		return result;
		
	}

    // set active flag of logs by code
    public int updatechecklog_withcode(String code,String active){
        // Sets active on every row with this code, including rows currently at '3', unlike
        // updateactivelog_withcode.
        SQLiteDatabase db= this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(KEY_ACTIVE, active);
        int result = db.update(TABLE_LOG, values,KEY_CODE+"=?" , new String[] {code});
        return result;

    }

    // set active flag of active logs (active 1 or 2) by code
    public int updateactivelog_withcode(String code,String active){
        // Only rows whose active is currently '1' or '2' change; rows at '0' or '3' keep their
        // flag. Example: three rows with this code at '0', '1' and '2' give a return of 2.
        SQLiteDatabase db= this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(KEY_ACTIVE, active);
        int result = db.update(TABLE_LOG, values,KEY_CODE+"=? AND ("+KEY_ACTIVE+"='1' OR "+KEY_ACTIVE+"='2')" , new String[] {code});
        return result;

    }


    //Update state of logs by code
    public int updatestatelog_withcode(String code,String state){
        // Same statement as updatestatelog_withid: state changes on all rows sharing the code.
        SQLiteDatabase db= this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(KEY_STATE, state);
        int result = db.update(TABLE_LOG, values,KEY_CODE+"=?" , new String[] {code});
        return result;

    }
	
	public int updatestateidlog(String id,String state){
		// Sets state on one row by id, regardless of its active value.
		SQLiteDatabase db= this.getWritableDatabase();
		ContentValues values = new ContentValues();
		
		values.put(KEY_STATE, state);
		int result = db.update(TABLE_LOG, values,KEY_ID+"=?" , new String[] {id});
		return result;
		
	}
	
	public int updatealarmidlog(String id,String alarmid){
		// Stores alarmid on one row by id; updatestatefor_notnow later matches on the stored
		// alarmid, so the value written here is what that method must receive as idset to find the
		// row.
		SQLiteDatabase db= this.getWritableDatabase();
		ContentValues values = new ContentValues();
		
		values.put(KEY_ALARMID, alarmid);
		int result = db.update(TABLE_LOG, values,KEY_ID+"=?" , new String[] {id});
		return result;
		
	}
    public int updatealarmidlog_withcode(String code,String alarmid){
        // Stores the same alarmid on every row with this code.
        SQLiteDatabase db= this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(KEY_ALARMID, alarmid);
        int result = db.update(TABLE_LOG, values,KEY_CODE+"=?" , new String[] {code});
        return result;

    }
	
	public int updateremdaylog(String id,String remday){
		// Sets remday on one row by id; insertlog and updatelog reset this field to '0'.
		SQLiteDatabase db= this.getWritableDatabase();
		ContentValues values = new ContentValues();
		
		values.put(KEY_REMDAY, remday);
		int result = db.update(TABLE_LOG, values,KEY_ID+"=?" , new String[] {id});
		return result;
		
	}

    public int updatestatefor_notnow(String code,String idset,String stateactive,String statealarmid,String state){
        // Matches rows by both code and current alarmid, so only rows still carrying the alarm id
        // idset change. Because alarmid is overwritten with statealarmid, a second call with the
        // same idset matches nothing unless statealarmid equals idset. Example: code '*100#',
        // idset '7', statealarmid '0' changes the row once; repeating the call returns 0.
        SQLiteDatabase db= this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(KEY_ACTIVE, stateactive);
        values.put(KEY_ALARMID, statealarmid);
        values.put(KEY_STATE, state);

        int result = db.update(TABLE_LOG, values,KEY_CODE+"=?"+" AND " +KEY_ALARMID+"=?" , new String[] {code, idset});
        return result;

    }
	
	//update for custom
	public int updatecustom(HashMap<String,String>queryvalue){
		// Rewrites name, code and description of one custom row by id; missing keys set NULL, and
		// the return is 1 or 0.
		SQLiteDatabase db= this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_PLAN_NAME, queryvalue.get("name"));
		values.put(KEY_CODE, queryvalue.get("code"));
		values.put(KEY_DESCRIPTION, queryvalue.get("description"));
		
		int result = db.update(TABLE_CUSTOM, values, KEY_ID +" = ?", new String[] {queryvalue.get("id")});
		
		return result;
	}
	
	// delete table row
	public int deleterowtable(String tablename, String id){
		// tablename is concatenated into the statement by SQLiteDatabase.delete, not bound, so
		// callers pass one of the TABLE_ constants; the id is bound. All five tables have an id
		// column, so this where clause fits each of them. Returns the number of rows deleted.
		SQLiteDatabase db = this.getWritableDatabase();
		int result = db.delete(tablename, KEY_ID + " = ?",
		        new String[] { id });
		 
		return result;
		
		
	}
	
	
	//delete all table rows
	 public void deleteAllData(){
		 // Deletes all rows but keeps the tables. AUTOINCREMENT keeps its counters in
		 // sqlite_sequence, which this does not clear, so a row inserted afterwards continues the
		 // old numbering, for example id 41 after rows 1 to 40 were removed.
		 SQLiteDatabase db = this.getWritableDatabase();
		 
		 db.delete(TABLE_ALLDATA, null, null);
		 db.delete(TABLE_LOG, null, null);
		 db.delete(TABLE_CUSTOM, null, null);
         db.delete(TABLE_TODAY, null, null);
         db.delete(TABLE_DAYOFYEAR, null, null);
		 
		 
	 }
	
	//delete table plans(alldata) rows
	public void deleteALLDATATable(){
		// Empties only alldata; log rows keep their own copies of operator, name and code.
		SQLiteDatabase db = this.getWritableDatabase();
		 
		 db.delete(TABLE_ALLDATA, null, null);		 
	}
	
	//delete table alarm(log) rows
	public void deleteAllLOGTable(){
		// Empties the alarm log; lastinsertid on log then returns null until a new row is
		// inserted.
		SQLiteDatabase db = this.getWritableDatabase();
		 
		 db.delete(TABLE_LOG, null, null);		 
	}
	
	//delete table custom rows
	public void deleteAllCUSTOMTable(){
		// Empties custom; ids continue from the old counter on the next insert.
		SQLiteDatabase db = this.getWritableDatabase();
		 
		 db.delete(TABLE_CUSTOM, null, null);		 
	}

    // Delete all data Table today
    public void deleteAllTODAYTable(){
        // Empties today; the per-hour chart methods then report only the live TrafficStats delta
        // for the current hour.
        SQLiteDatabase db = this.getWritableDatabase();

        db.delete(TABLE_TODAY, null, null);
    }

    // Delete all data Table dayofyear
    public void deleteAllDAYOFYEARTable(){
        // Empties dayofyear, removing every stored day from the week, month and overall totals.
        SQLiteDatabase db = this.getWritableDatabase();

        db.delete(TABLE_DAYOFYEAR, null, null);
    }
	
	//Get plan by id
	 public HashMap<String, String> getplandata(String id){
			// Looks up one plan by id. id is the primary key, so the loop runs at most once; an
			// unknown id returns an empty map. The id entry is the argument as given, not read
			// from the row.
			SQLiteDatabase db = this.getReadableDatabase();
			HashMap<String,String> plandata = new HashMap<String,String>();
			
			String selectquery = "SELECT * FROM " + TABLE_ALLDATA + " WHERE " + KEY_ID + "=?";
			Cursor cursor = db.rawQuery(selectquery, new String[] {id});
			
			if(cursor !=null && cursor.moveToFirst()){
				do{
					String name = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_PLAN_NAME));
					String operator = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_OPERATOR));
					String faoperator = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_FAOPERATOR));
					String plangroup = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_PLAN_GROUP));
					String description = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_DESCRIPTION));
					String code = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_CODE));
					String gheymat = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_GHEYMAT));
					String link = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_LINK));
                    String day = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_DAY2));
					
					plandata.put("id", id);
					plandata.put("name", name);
					plandata.put("operator", operator);
					plandata.put("faoperator", faoperator);
					plandata.put("plangroup", plangroup);
					plandata.put("description", description);
					plandata.put("code", code);
					plandata.put("gheymat", gheymat);
					plandata.put("link", link);
					plandata.put("day", day);
					
				}
			while(cursor.moveToNext());
			}
			cursor.close();
			db.close();
			return plandata;
		}
	
	public ArrayList<HashMap<String, String>> getalldata(){
		// Returns every plan, one map per row, in the order SQLite scans the table, since no ORDER
		// BY is given.
		ArrayList<HashMap<String,String>> allplandatalist = new ArrayList<HashMap<String,String>>();
		SQLiteDatabase db = this.getReadableDatabase();
		
		
		String selectallquery = "SELECT * FROM " + TABLE_ALLDATA;
		
		Cursor cursor = db.rawQuery(selectallquery, null);
		if(cursor !=null && cursor.moveToFirst()){
			do{
				HashMap<String,String> plandata = new HashMap<String,String>();
				
				String id = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_ID));
				String name = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_PLAN_NAME));
				String operator = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_OPERATOR));
				String faoperator = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_FAOPERATOR));
				String plangroup = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_PLAN_GROUP));
				String description = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_DESCRIPTION));
				String code = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_CODE));
				String gheymat = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_GHEYMAT));
				String link = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_LINK));
                String day = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_DAY2));
				
				plandata.put("id", id);
				plandata.put("name", name);
				plandata.put("operator", operator);
				plandata.put("faoperator", faoperator);
				plandata.put("plangroup", plangroup);
				plandata.put("description", description);
				plandata.put("code", code);
				plandata.put("gheymat", gheymat);
				plandata.put("link", link);
				plandata.put("day", day);
				
				allplandatalist.add(plandata);
			}
			while(cursor.moveToNext());
		}
		cursor.close();
		db.close();
		
		return allplandatalist;
	}

    // chek for plan description
    public String getplandes(String code) {
        // Returns the description of the first plan whose code equals the argument, or a single
        // space when none matches; if that row's description is NULL, getString gives null and
        // null is returned.
        String description=" ";
        SQLiteDatabase db = this.getReadableDatabase();


        // LIMIT 1 means a code shared by several plans yields whichever row SQLite reaches first.
        String selectallquery = "SELECT * FROM " + TABLE_ALLDATA + " WHERE "+KEY_CODE+"=?"+" LIMIT 1";

        Cursor cursor = db.rawQuery(selectallquery, new String[] {code});
        if (cursor != null && cursor.moveToFirst()) {
            do {


                description = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_DESCRIPTION));



            }
            while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return description;
    }

	// get plans of an operator in a plan group
	public ArrayList<HashMap<String, String>> getAllSelectedPD(String operatorselect,String pgroup) {
		// Filters plans by exact operator key and plan group; both are bound and compared as text,
		// so they must match case and spacing as stored.
		ArrayList<HashMap<String,String>> allplandatalist = new ArrayList<HashMap<String,String>>();
		SQLiteDatabase db = this.getReadableDatabase();
		
		
		String selectallquery = "SELECT * FROM " + TABLE_ALLDATA +" WHERE " + KEY_OPERATOR + "=?"+" AND " +KEY_PLAN_GROUP+ "=?";
		
		Cursor cursor = db.rawQuery(selectallquery, new String[] {operatorselect, pgroup});
		if(cursor !=null && cursor.moveToFirst()){
			do{
				HashMap<String,String> plandata = new HashMap<String,String>();
				
				String id = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_ID));
				String name = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_PLAN_NAME));
				String operator = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_OPERATOR));
                String faoperator = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_FAOPERATOR));
				String plangroup = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_PLAN_GROUP));
				String description = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_DESCRIPTION));
				String code = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_CODE));
				String gheymat = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_GHEYMAT));
				String link = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_LINK));
                String day = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_DAY2));

				plandata.put("id", id);
				plandata.put("name", name);
				plandata.put("operator", operator);
                plandata.put("faoperator", faoperator);
				plandata.put("plangroup", plangroup);
				plandata.put("description", description);
				plandata.put("code", code);
				plandata.put("gheymat", gheymat);
				plandata.put("link", link);
                plandata.put("day", day);
				
				allplandatalist.add(plandata);
			}
			while(cursor.moveToNext());
		}
		cursor.close();
		db.close();
		
		return allplandatalist;
	}
	
	//Get last 50 logs
	public ArrayList<HashMap<String,String>> getlog()
	{
		// Returns up to 50 log rows, highest id first; older entries are left out of the list but
		// stay in the table.
		ArrayList<HashMap<String,String>> allloglist = new ArrayList<HashMap<String,String>>();
		SQLiteDatabase db = this.getReadableDatabase();
		
		
		String selectallquery = "SELECT * FROM " + TABLE_LOG+" ORDER BY " + KEY_ID+" DESC LIMIT 50";
		
		Cursor cursor = db.rawQuery(selectallquery, null);
		if(cursor !=null && cursor.moveToFirst()){
			do{
				HashMap<String,String> plandata = new HashMap<String,String>();
				
				String id = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_ID));
				String operator = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_OPERATOR));
				String planname = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_PLAN_NAME));
				String dayexp = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_DAYEXP));
				String active = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_ACTIVE));
                String code = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_CODE));
                String editcode = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_EDITCODE));
                String remday = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_REMDAY));
                String date = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_DATE));

				
				plandata.put("id", id);
				plandata.put("operator", operator);
				plandata.put("name", planname);
				plandata.put("dayexp", dayexp);
				plandata.put("active", active);
				plandata.put("remday", remday);
                plandata.put("code", code);
                plandata.put("editcode", editcode);
                plandata.put("date", date);
				allloglist.add(plandata);
			}
			while(cursor.moveToNext());
		}
		cursor.close();
		db.close();
		
		return allloglist;
	}
	//get last log
	public HashMap<String,String> getloglast()
	{
		// Reads the row with the highest id and adds two derived entries: operatorf, a display
		// label, and operatorcolor, a hex color string. An empty table returns an empty map.
		HashMap<String,String> lastlog = new HashMap<String,String>();
		SQLiteDatabase db = this.getReadableDatabase();
		
		
		String selectallquery = "SELECT * FROM " + TABLE_LOG+" ORDER BY " + KEY_ID+" DESC LIMIT 1";
		
		Cursor cursor = db.rawQuery(selectallquery, null);
		if(cursor !=null && cursor.moveToFirst()){
			do{
				
				
				String id = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_ID));
				String operator = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_OPERATOR));
				String planname = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_PLAN_NAME));
				String dayexp = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_DAYEXP));
				String active = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_ACTIVE));
                String code = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_CODE));
                String remday = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_REMDAY));
                String editcode = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_EDITCODE));
                String date = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_DATE));
                String year = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_YEAR));
                String month = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_MONTH));
                String day = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_DAY2));
                String hour = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_HOUR));
                String minute = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_MINUTE));
                String sec = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_SEC));
                String operatorf;
                String operatorcolor;
                // A NULL operator column would throw NullPointerException here; any other value
                // outside the six known keys falls through to the else branch's fallback label and
                // '#ffffff'. The first two keys share one color string, as do the third and
                // fourth.
                if(operator.equalsIgnoreCase("irancelldahemi")){
                    operatorf = "ایرانسل دائمی";
                    operatorcolor = "#ffbd00";
                }
                else if(operator.equalsIgnoreCase("irancellehtebari")){
                    operatorf = "ایرانسل اعتباری";
                    operatorcolor = "#ffbd00";
                }
                else if(operator.equalsIgnoreCase("hamrahavaldahemi")){
                    operatorf = "همراه اول دائمی";
                    operatorcolor = "#52C1DC";
                }
                else if(operator.equalsIgnoreCase("hamrahavalehtebari")){
                    operatorf = "همراه اول اعتباری";
                    operatorcolor = "#52C1DC";
                }
                else if(operator.equalsIgnoreCase("rightel")){
                    operatorf ="رایتل";
                    operatorcolor = "#B00B79";
                }
                else if(operator.equalsIgnoreCase("taliya")){
                    operatorf = "تالیا";
                    operatorcolor = "#E80008";
                }
                else{
                    operatorf = "متفرقه";
                    operatorcolor = "#ffffff";
                }

                lastlog.put("id", id);
                lastlog.put("operator", operator);
                lastlog.put("name", planname);
                lastlog.put("dayexp", dayexp);
                lastlog.put("active", active);
                lastlog.put("code", code);
                lastlog.put("remday", remday);
                lastlog.put("editcode", editcode);
                lastlog.put("date", date);
                lastlog.put("year", year);
                lastlog.put("month", month);
                lastlog.put("day", day);
                lastlog.put("hour", hour);
                lastlog.put("minute", minute);
                lastlog.put("sec", sec);
                lastlog.put("operatorf", operatorf);
                lastlog.put("operatorcolor", operatorcolor);


            }
			while(cursor.moveToNext());
		}
		cursor.close();
		db.close();
		
		return lastlog;
	}
	
	//Get last log that is active, has state=1 and dayexp not 0
	public HashMap<String,String> getlastlog_active()
	{
		// Finds the newest log row with active '1' or '2', state '1' and dayexp other than '0'.
		// The map has the same keys as getloglast, including operatorf and operatorcolor, and is
		// empty when no row qualifies.
		HashMap<String,String> lastlog = new HashMap<String,String>();
		SQLiteDatabase db = this.getReadableDatabase();
		
		
		// The parentheses group the two active values before the ANDs. dayexp is compared as text,
		// so a stored '00' would not count as '0'.
		String selectallquery = "SELECT * FROM " + TABLE_LOG+" WHERE (active" +"='1' OR active"+ "='2') AND state"+"='1' AND " +KEY_DAYEXP +"!='0' ORDER BY " + KEY_ID+" DESC LIMIT 1";
		
		Cursor cursor = db.rawQuery(selectallquery, null);
		if(cursor !=null && cursor.moveToFirst()){
			do{
				
				
				String id = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_ID));
				String operator = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_OPERATOR));
				String planname = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_PLAN_NAME));
				String dayexp = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_DAYEXP));
				String active = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_ACTIVE));
                String code = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_CODE));
                String remday = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_REMDAY));
                String editcode = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_EDITCODE));
                String date = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_DATE));
                String year = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_YEAR));
                String month = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_MONTH));
                String day = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_DAY2));
                String hour = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_HOUR));
                String minute = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_MINUTE));
                String sec = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_SEC));
                String operatorf;
                String operatorcolor;
                if(operator.equalsIgnoreCase("irancelldahemi")){
                    operatorf = "ایرانسل دائمی";
                    operatorcolor = "#ffbd00";
                }
                else if(operator.equalsIgnoreCase("irancellehtebari")){
                    operatorf = "ایرانسل اعتباری";
                    operatorcolor = "#ffbd00";
                }
                else if(operator.equalsIgnoreCase("hamrahavaldahemi")){
                    operatorf = "همراه اول دائمی";
                    operatorcolor = "#52C1DC";
                }
                else if(operator.equalsIgnoreCase("hamrahavalehtebari")){
                    operatorf = "همراه اول اعتباری";
                    operatorcolor = "#52C1DC";
                }
                else if(operator.equalsIgnoreCase("rightel")){
                    operatorf ="رایتل";
                    operatorcolor = "#B00B79";
                }
                else if(operator.equalsIgnoreCase("taliya")){
                    operatorf = "تالیا";
                    operatorcolor = "#E80008";
                }
                else{
                    operatorf = "متفرقه";
                    operatorcolor = "#ffffff";
                }

                lastlog.put("id", id);
                lastlog.put("operator", operator);
                lastlog.put("name", planname);
                lastlog.put("dayexp", dayexp);
                lastlog.put("active", active);
                lastlog.put("code", code);
                lastlog.put("remday", remday);
                lastlog.put("editcode", editcode);
                lastlog.put("date", date);
                lastlog.put("year", year);
                lastlog.put("month", month);
                lastlog.put("day", day);
                lastlog.put("hour", hour);
                lastlog.put("minute", minute);
                lastlog.put("sec", sec);
                lastlog.put("operatorf", operatorf);
                lastlog.put("operatorcolor", operatorcolor);

            }
			while(cursor.moveToNext());
		}
		cursor.close();
		db.close();
		
		return lastlog;
	}

    //Get alarm id of the active log with this code
    public HashMap<String,String> getAlarmidIsActiveWithCode(String code)
    {
        // Returns a map holding only alarmid for the first row with this code that passes the same
        // filter as getlastlog_active, or an empty map; a row with state '0' is not found even
        // when its active is '1'.
        HashMap<String,String> lastlog = new HashMap<String,String>();
        SQLiteDatabase db = this.getReadableDatabase();


        // Only alarmid is selected, so getColumnIndex for any other column would return -1 on this
        // cursor.
        String selectallquery = "SELECT " +KEY_ALARMID+ " FROM " + TABLE_LOG+" WHERE (active" +"='1' OR active"+ "='2') AND state"+"='1' AND "+KEY_CODE+"=?"+" AND " +KEY_DAYEXP +"!='0'  LIMIT 1; ";

        Cursor cursor = db.rawQuery(selectallquery, new String[] {code});
        if(cursor !=null && cursor.moveToFirst()){
            do{

				String alarmid = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_ALARMID));
                lastlog.put("alarmid", alarmid);

            }
            while(cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return lastlog;
    }
	
	//Get log by id
	public HashMap<String,String> getlogwithid(String logid){
		// Returns one log row by id with all fields including alarmid, but without operatorf or
		// operatorcolor; empty map if the id is absent.
		SQLiteDatabase db = this.getReadableDatabase();
		
		String selectallquery = "SELECT * FROM " + TABLE_LOG+" WHERE " +KEY_ID+"=?"+" LIMIT 1;";
		
		
		HashMap<String,String> plandata = new HashMap<String,String>();
		
		Cursor cursor = db.rawQuery(selectallquery, new String[] {logid});
		if(cursor !=null && cursor.moveToFirst()){
			do{
		
					
				String id = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_ID));
				String operator = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_OPERATOR));
				String planname = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_PLAN_NAME));
				String code = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_CODE));
				String editcode = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_EDITCODE));
				String date = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_DATE));
				String year = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_YEAR));
				String month = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_MONTH));
				String day = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_DAY2));
				String hour = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_HOUR));
				String minute = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_MINUTE));
				String sec = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_SEC));
				String dayexp = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_DAYEXP));
				String active = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_ACTIVE));
				String remday = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_REMDAY));
				String alarmid = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_ALARMID));

				

                plandata.put("id", id);
                plandata.put("operator", operator);
                plandata.put("name", planname);
                plandata.put("code", code);
				plandata.put("remday", remday);
                plandata.put("editcode", editcode);
                plandata.put("date", date);
                plandata.put("dayexp", dayexp);
                plandata.put("active", active);
                plandata.put("year", year);
                plandata.put("month", month);
                plandata.put("day", day);
                plandata.put("hour", hour);
                plandata.put("minute", minute);
                plandata.put("sec", sec);
				plandata.put("alarmid", alarmid);

			}
			while(cursor.moveToNext());
		}
		cursor.close();
		db.close();
		
		return plandata;
	}

    //get check data for log with id
    public String getlogcheckid(String logid){

        // Returns the active flag of the row with this id, or '0' when the id does not exist, so a
        // caller cannot tell a missing row from one whose flag is '0'. A NULL active column comes
        // back as null.
        SQLiteDatabase db = this.getReadableDatabase();

        String selectallquery = "SELECT * FROM " + TABLE_LOG+" WHERE " +KEY_ID+"=?"+" LIMIT 1;";


        String active = "0";

        Cursor cursor = db.rawQuery(selectallquery, new String[] {logid});
        if(cursor !=null && cursor.moveToFirst()){
            do{

                active = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_ACTIVE));

            }
            while(cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return active;
    }


    //get check data for log with id
    public String checkIsActive(String logid){

        // Gives the same result as getlogcheckid, but selects only the active column.
        SQLiteDatabase db = this.getReadableDatabase();

        String selectallquery = "SELECT "+KEY_ACTIVE+" FROM " + TABLE_LOG+" WHERE " +KEY_ID+"=?"+" LIMIT 1;";


        String active = "0";

        Cursor cursor = db.rawQuery(selectallquery, new String[] {logid});
        if(cursor !=null && cursor.moveToFirst()){
            do{

                active = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_ACTIVE));

            }
            while(cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return active;
    }
	
	// check not active and not state active plans
	public ArrayList<HashMap<String,String>> getlognotactive()
	{
		// Lists codes that have a row with active '0', state '0' and dayexp other than '0'. GROUP
		// BY code collapses rows per code; with SELECT * and no aggregate, SQLite fills the other
		// columns from one row of each group, not necessarily the one with the highest id, and
		// ORDER BY id DESC then orders groups by that value.
		SQLiteDatabase db = this.getReadableDatabase();
		
		String selectallquery = "SELECT * FROM " + TABLE_LOG+" WHERE "+KEY_ACTIVE+"='0' AND "+KEY_STATE+"='0' AND " +KEY_DAYEXP +"!='0' GROUP BY " +KEY_CODE+" order by "+KEY_ID+" DESC;";
		ArrayList<HashMap<String,String>> allloglist = new ArrayList<HashMap<String,String>>();
		
		Cursor cursor = db.rawQuery(selectallquery, null);
		if(cursor !=null && cursor.moveToFirst()){
			do{
				HashMap<String,String> plandata = new HashMap<String,String>();
				
				String id = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_ID));
				String operator = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_OPERATOR));
				String planname = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_PLAN_NAME));
				String code = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_CODE));
				String editcode = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_EDITCODE));
				String date = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_DATE));
				String active = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_ACTIVE));
				String state = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_STATE));
				String dayexp = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_DAYEXP));

				
				plandata.put("id", id);
				plandata.put("operator", operator);
				plandata.put("name", planname);
				plandata.put("code", code);
				plandata.put("editcode", editcode);
				plandata.put("date", date);
				plandata.put("active", active);
				plandata.put("state", state);
				plandata.put("dayexp", dayexp);
				
				allloglist.add(plandata);
			}
			while(cursor.moveToNext());
		}
		cursor.close();
		db.close();
		
		return allloglist;
	}

	// check not active and not state active plans with code
	public HashMap<String,String> getlognotactive_withcode(String codeset)
	{
		// The code is fixed, so the GROUP BY yields at most one row; the map carries that row's
		// fields including its timestamp parts, or is empty.
		SQLiteDatabase db = this.getReadableDatabase();
		
		String selectallquery = "SELECT * FROM " + TABLE_LOG+" WHERE "+KEY_ACTIVE+"='0' AND "+KEY_STATE+"='0' AND "+KEY_CODE+"=? AND " +KEY_DAYEXP+ "!='0' GROUP BY " +KEY_CODE+" order by "+KEY_ID+" DESC;";
			
		HashMap<String,String> plandata = new HashMap<String,String>();
		
		Cursor cursor = db.rawQuery(selectallquery, new String[] {codeset});
		if(cursor !=null && cursor.moveToFirst()){
			do{
				String id = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_ID));
				String operator = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_OPERATOR));
				String planname = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_PLAN_NAME));
				String code = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_CODE));
				String editcode = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_EDITCODE));
				String date = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_DATE));
				String active = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_ACTIVE));
				String state = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_STATE));
				String dayexp = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_DAYEXP));
				String year = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_YEAR));
				String month = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_MONTH));
				String day = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_DAY2));
				String hour = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_HOUR));
				String minute = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_MINUTE));
				String sec = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_SEC));

				
				plandata.put("id", id);
				plandata.put("operator", operator);
				plandata.put("name", planname);
				plandata.put("code", code);
				plandata.put("editcode", editcode);
				plandata.put("date", date);
				plandata.put("active", active);
				plandata.put("state", state);
				plandata.put("dayexp", dayexp);
				plandata.put("year", year);
				plandata.put("month", month);
				plandata.put("day", day);
				plandata.put("hour", hour);
				plandata.put("minute", minute);
				plandata.put("sec", sec);
			}
			while(cursor.moveToNext());
		}
		cursor.close();
		db.close();
		
		return plandata;
	}

    public String logifactive(String codeedit)
    {
        // Returns the id of one row with this code that has active '1' or '2', state '1' and
        // dayexp other than '0', or null when none exists.
        SQLiteDatabase db = this.getReadableDatabase();
        String idc = null;

        String selectallquery = "SELECT "+KEY_ID+" FROM " + TABLE_LOG+" WHERE (active" +"='1' OR active"+ "='2') AND state"+"='1' AND "+KEY_CODE+"=?"+" AND " +KEY_DAYEXP +"!='0' LIMIT 1";

        Cursor cursor = db.rawQuery(selectallquery, new String[] {codeedit});
        if(cursor !=null && cursor.moveToFirst()){
            do{

                idc= cursor.getString(cursor.getColumnIndex(DataHelper.KEY_ID));

            }
            while(cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return idc;
    }
	
// get plans with active = 1 whose dayexp has passed
	public ArrayList<HashMap<String,String>> getlogactivestage1()
	{
		// Collects log rows with active '1' whose expiry moment has passed, one per code because
		// of the GROUP BY. Each row's year, month, day, hour, minute, sec and dayexp must parse as
		// ints; a NULL or non-numeric part throws NumberFormatException and ends the scan.
		SQLiteDatabase db = this.getReadableDatabase();
		
		String selectallquery = "SELECT * FROM " + TABLE_LOG+" WHERE " +KEY_ACTIVE+"='1' "+" GROUP BY "+KEY_CODE+" order by "+KEY_ID+" DESC;";
		ArrayList<HashMap<String,String>> allloglist = new ArrayList<HashMap<String,String>>();
		
		Cursor cursor = db.rawQuery(selectallquery, null);
		if(cursor !=null && cursor.moveToFirst()){
			do{
				HashMap<String,String> plandata = new HashMap<String,String>();
				
				String id = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_ID));
				String operator = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_OPERATOR));
				String planname = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_PLAN_NAME));
				String code = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_CODE));
				String remday = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_REMDAY));
				String editcode = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_EDITCODE));
				String date = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_DATE));
				String active = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_ACTIVE));
				String state = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_STATE));
				String dayexp = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_DAYEXP));
				String year = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_YEAR));
				String month = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_MONTH));
				String day = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_DAY2));
				String hour = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_HOUR));
				String minute = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_MINUTE));
				String sec = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_SEC));

				
				plandata.put("id", id);
				plandata.put("operator", operator);
				plandata.put("name", planname);
				plandata.put("code", code);
				plandata.put("editcode", editcode);
				plandata.put("date", date);
				plandata.put("remday", remday);
				plandata.put("active", active);
				plandata.put("state", state);
				plandata.put("dayexp", dayexp);

                // Calendar.getInstance and the GregorianCalendar below both use the default time
                // zone, so the two instants are compared in the same zone.
                Calendar calendar = Calendar.getInstance();

                // Seconds on the real calendar (months of 28 to 31 days, leap years), as long, so
                // nothing wraps; the stored month is 1-based.
                long nowSeconds = calendar.getTimeInMillis() / 1000;
                // Example: dayexp '30' adds 30*24*60*60 = 2,592,000 seconds to the creation
                // moment; the 24L makes the product long before it can exceed int range. A stored
                // month '1' becomes index 0, which GregorianCalendar reads as January.
                long expirySeconds = new GregorianCalendar(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day), Integer.parseInt(hour), Integer.parseInt(minute), Integer.parseInt(sec)).getTimeInMillis() / 1000 + (Integer.parseInt(dayexp)*24L*60*60);

                // Strictly greater: a row whose expiry second equals now is not yet included.
                if(nowSeconds > expirySeconds){
                    allloglist.add(plandata);
                }


			}
			while(cursor.moveToNext());
		}
		cursor.close();
		db.close();
		
		return allloglist;
	}
	
	// get plans with active = 1 whose dayexp has passed
		public ArrayList<HashMap<String,String>> getlogactivestage2()
		{
			// Runs the same query and expiry test as the no-argument getlogactivestage1, so both
			// return the same list for the same table contents.
			SQLiteDatabase db = this.getReadableDatabase();
			
			String selectallquery = "SELECT * FROM " + TABLE_LOG+" WHERE "+KEY_ACTIVE+"='1' "+" GROUP BY "+KEY_CODE+" order by "+KEY_ID+" DESC;";
			ArrayList<HashMap<String,String>> allloglist = new ArrayList<HashMap<String,String>>();
			
			Cursor cursor = db.rawQuery(selectallquery, null);
			if(cursor !=null && cursor.moveToFirst()){
				do{
					HashMap<String,String> plandata = new HashMap<String,String>();
					
					String id = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_ID));
					String operator = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_OPERATOR));
					String planname = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_PLAN_NAME));
					String code = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_CODE));
					String editcode = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_EDITCODE));
                    String remday = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_REMDAY));

					String date = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_DATE));
					String active = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_ACTIVE));
					String state = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_STATE));
					String dayexp = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_DAYEXP));
					String year = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_YEAR));
					String month = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_MONTH));
					String day = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_DAY2));
					String hour = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_HOUR));
					String minute = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_MINUTE));
					String sec = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_SEC));

					
					plandata.put("id", id);
					plandata.put("operator", operator);
					plandata.put("name", planname);
					plandata.put("code", code);
					plandata.put("editcode", editcode);
					plandata.put("date", date);
                    plandata.put("remday", remday);
					plandata.put("active", active);
					plandata.put("state", state);
					plandata.put("dayexp", dayexp);

                    Calendar calendar = Calendar.getInstance();

                    long nowSeconds = calendar.getTimeInMillis() / 1000;
                    // Same arithmetic as in getlogactivestage1: parts parsed as ints with a
                    // 1-based month, and dayexp days added in seconds.
                    long expirySeconds = new GregorianCalendar(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day), Integer.parseInt(hour), Integer.parseInt(minute), Integer.parseInt(sec)).getTimeInMillis() / 1000 + (Integer.parseInt(dayexp)*24L*60*60);

                    if(nowSeconds > expirySeconds){
                        allloglist.add(plandata);
                    }


				}
				while(cursor.moveToNext());
			}
			cursor.close();
			db.close();
			
			return allloglist;
		}
		
		//get active log matching dayexp, alarm id and id
		public ArrayList<HashMap<String,String>> getlogalarmactive(String dayex,String alarmid,String ids)
		{
			// Returns a list holding at most one row: id is unique, and the row must also have
			// active '1', state '1' and the given dayexp and alarmid, all compared as text. Any
			// mismatch, for example a stored dayexp '30' against an argument '030', yields an
			// empty list.
			SQLiteDatabase db = this.getReadableDatabase();
			
			String selectallquery = "SELECT * FROM " + TABLE_LOG+" WHERE " +KEY_ACTIVE+"='1' AND "+KEY_STATE+"='1' AND "+KEY_DAYEXP+"=? AND "+KEY_ALARMID+"=? AND "+KEY_ID+"=? order by "+KEY_ID+" DESC LIMIT 1 ;";
			ArrayList<HashMap<String,String>> allloglist = new ArrayList<HashMap<String,String>>();
			
			Cursor cursor = db.rawQuery(selectallquery, new String[] {dayex, alarmid, ids});
			if(cursor !=null && cursor.moveToFirst()){
				do{
					HashMap<String,String> plandata = new HashMap<String,String>();
					
					String id = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_ID));
					String operator = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_OPERATOR));
					String planname = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_PLAN_NAME));
					String code = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_CODE));
					String editcode = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_EDITCODE));
                    String date = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_DATE));
					String active = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_ACTIVE));
					String state = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_STATE));
					String dayexp = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_DAYEXP));
					
					plandata.put("id", id);
					plandata.put("operator", operator);
					plandata.put("name", planname);
					plandata.put("code", code);
					plandata.put("editcode", editcode);
                    plandata.put("date", date);
					plandata.put("active", active);
					plandata.put("state", state);
					plandata.put("dayexp", dayexp);

					
					allloglist.add(plandata);
					

				}
				while(cursor.moveToNext());
			}
			cursor.close();
			db.close();
			
			return allloglist;
		}

    // get log for spesific log plan
    public HashMap<String,String> getlogactivestage1(String dayex,String alarmid,String ids)
    {
        // Same filter as getlogalarmactive, returned as a single map that also carries the
        // timestamp parts; empty map when no row matches.
        SQLiteDatabase db = this.getReadableDatabase();

        String selectallquery = "SELECT * FROM " + TABLE_LOG+" WHERE " +KEY_ACTIVE+"='1' AND "+KEY_STATE+"='1' AND "+KEY_DAYEXP+"=? AND "+KEY_ALARMID+"=? AND "+KEY_ID+"=? order by "+KEY_ID+" DESC LIMIT 1 ;";
        HashMap<String,String> plandata = new HashMap<String,String>();

        Cursor cursor = db.rawQuery(selectallquery, new String[] {dayex, alarmid, ids});
        if(cursor !=null && cursor.moveToFirst()){
            do{


                String id = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_ID));
                String operator = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_OPERATOR));
                String planname = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_PLAN_NAME));
                String code = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_CODE));
                String editcode = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_EDITCODE));
                String date = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_DATE));
                String active = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_ACTIVE));
                String state = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_STATE));
                String dayexp = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_DAYEXP));
                String year = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_YEAR));
                String month = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_MONTH));
                String day = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_DAY2));
                String hour = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_HOUR));
                String minute = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_MINUTE));
                String sec = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_SEC));



                plandata.put("year", year);
                plandata.put("month", month);
                plandata.put("day", day);
                plandata.put("hour", hour);
                plandata.put("minute", minute);
                plandata.put("sec", sec);

                plandata.put("id", id);
                plandata.put("operator", operator);
                plandata.put("name", planname);
                plandata.put("code", code);
                plandata.put("editcode", editcode);
                plandata.put("date", date);
                plandata.put("active", active);
                plandata.put("state", state);
                plandata.put("dayexp", dayexp);


            }
            while(cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return plandata;
    }

    // get all logs with active = 1 and state = 1
    public ArrayList<HashMap<String,String>> getloglistactivestage1()
    {
        // Lists every row with active '1' and state '1', newest first, with no GROUP BY, so
        // several rows with one code all appear. Each map also includes alarmid and remday.
        SQLiteDatabase db = this.getReadableDatabase();

        String selectallquery = "SELECT * FROM " + TABLE_LOG+" WHERE " +KEY_ACTIVE+"='1' AND "+KEY_STATE+"='1' order by "+KEY_ID+" DESC;";
        ArrayList<HashMap<String,String>> allloglist = new ArrayList<HashMap<String,String>>();

        Cursor cursor = db.rawQuery(selectallquery, null);
        if(cursor !=null && cursor.moveToFirst()){
            do{
                HashMap<String,String> plandata = new HashMap<String,String>();

                String id = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_ID));
                String operator = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_OPERATOR));
                String planname = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_PLAN_NAME));
                String code = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_CODE));
                String editcode = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_EDITCODE));
                String date = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_DATE));
                String active = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_ACTIVE));
                String state = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_STATE));
                String dayexp = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_DAYEXP));
                String year = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_YEAR));
                String month = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_MONTH));
                String day = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_DAY2));
                String hour = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_HOUR));
                String minute = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_MINUTE));
                String sec = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_SEC));
                String alarmid = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_ALARMID));
                String remday = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_REMDAY));

                plandata.put("remday", remday);
                plandata.put("year", year);
                plandata.put("month", month);
                plandata.put("day", day);
                plandata.put("hour", hour);
                plandata.put("minute", minute);
                plandata.put("sec", sec);

                plandata.put("id", id);
                plandata.put("operator", operator);
                plandata.put("name", planname);
                plandata.put("code", code);
                plandata.put("editcode", editcode);
                plandata.put("date", date);
                plandata.put("active", active);
                plandata.put("state", state);
                plandata.put("dayexp", dayexp);
                plandata.put("alarmid", alarmid);
                allloglist.add(plandata);


            }
            while(cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return allloglist;
    }

    // get log for spesific log plan
    public HashMap<String,String> getlogactivestage2(String dayex,String alarmid,String ids)
    {
        // Like the three-argument getlogactivestage1 but requires active '2', and the map also
        // includes remday.
        SQLiteDatabase db = this.getReadableDatabase();

        String selectallquery = "SELECT * FROM " + TABLE_LOG+" WHERE " +KEY_ACTIVE+"='2' AND "+KEY_STATE+"='1' AND "+KEY_DAYEXP+"=? AND "+KEY_ALARMID+"=? AND "+KEY_ID+"=? order by "+KEY_ID+" DESC LIMIT 1 ;";
        HashMap<String,String> plandata = new HashMap<String,String>();

        Cursor cursor = db.rawQuery(selectallquery, new String[] {dayex, alarmid, ids});
        if(cursor !=null && cursor.moveToFirst()){
            do{


                String id = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_ID));
                String operator = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_OPERATOR));
                String planname = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_PLAN_NAME));
                String code = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_CODE));
                String editcode = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_EDITCODE));
                String date = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_DATE));
                String active = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_ACTIVE));
                String state = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_STATE));
                String dayexp = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_DAYEXP));
                String year = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_YEAR));
                String month = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_MONTH));
                String day = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_DAY2));
                String hour = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_HOUR));
                String minute = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_MINUTE));
                String sec = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_SEC));
                String remday = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_REMDAY));

                plandata.put("year", year);
                plandata.put("month", month);
                plandata.put("day", day);
                plandata.put("hour", hour);
                plandata.put("minute", minute);
                plandata.put("sec", sec);

                plandata.put("id", id);
                plandata.put("operator", operator);
                plandata.put("name", planname);
                plandata.put("code", code);
                plandata.put("editcode", editcode);
                plandata.put("date", date);
                plandata.put("active", active);
                plandata.put("state", state);
                plandata.put("dayexp", dayexp);
                plandata.put("remday", remday);

            }
            while(cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return plandata;
    }

    // get all logs with active = 2 and state = 1
    public ArrayList<HashMap<String,String>> getloglistactivestage2()
    {
        // Every row with active '2' and state '1', newest first, including alarmid and remday.
        SQLiteDatabase db = this.getReadableDatabase();

        String selectallquery = "SELECT * FROM " + TABLE_LOG+" WHERE " +KEY_ACTIVE+"='2' AND "+KEY_STATE+"='1' order by "+KEY_ID+" DESC;";
        ArrayList<HashMap<String,String>> allloglist = new ArrayList<HashMap<String,String>>();

        Cursor cursor = db.rawQuery(selectallquery, null);
        if(cursor !=null && cursor.moveToFirst()){
            do{
                HashMap<String,String> plandata = new HashMap<String,String>();

                String id = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_ID));
                String operator = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_OPERATOR));
                String planname = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_PLAN_NAME));
                String code = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_CODE));
                String editcode = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_EDITCODE));
                String date = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_DATE));
                String active = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_ACTIVE));
                String state = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_STATE));
                String dayexp = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_DAYEXP));
                String year = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_YEAR));
                String month = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_MONTH));
                String day = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_DAY2));
                String hour = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_HOUR));
                String minute = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_MINUTE));
                String sec = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_SEC));
                String alarmid = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_ALARMID));
                String remday = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_REMDAY));

                plandata.put("remday", remday);
                plandata.put("year", year);
                plandata.put("month", month);
                plandata.put("day", day);
                plandata.put("hour", hour);
                plandata.put("minute", minute);
                plandata.put("sec", sec);

                plandata.put("id", id);
                plandata.put("operator", operator);
                plandata.put("name", planname);
                plandata.put("code", code);
                plandata.put("editcode", editcode);
                plandata.put("date", date);
                plandata.put("active", active);
                plandata.put("state", state);
                plandata.put("dayexp", dayexp);
                plandata.put("alarmid", alarmid);
                allloglist.add(plandata);


            }
            while(cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return allloglist;
    }

    // get log for spesific log plan
    public HashMap<String,String> getlogactivestage3(String dayex,String alarmid,String ids)
    {
        // Requires active '3' and state '1' plus the given dayexp, alarmid and id; the map has no
        // remday entry.
        SQLiteDatabase db = this.getReadableDatabase();

        String selectallquery = "SELECT * FROM " + TABLE_LOG+" WHERE " +KEY_ACTIVE+"='3' AND "+KEY_STATE+"='1' AND "+KEY_DAYEXP+"=? AND "+KEY_ALARMID+"=? AND "+KEY_ID+"=? order by "+KEY_ID+" DESC LIMIT 1 ;";
        HashMap<String,String> plandata = new HashMap<String,String>();

        Cursor cursor = db.rawQuery(selectallquery, new String[] {dayex, alarmid, ids});
        if(cursor !=null && cursor.moveToFirst()){
            do{


                String id = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_ID));
                String operator = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_OPERATOR));
                String planname = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_PLAN_NAME));
                String code = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_CODE));
                String editcode = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_EDITCODE));
                String date = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_DATE));
                String active = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_ACTIVE));
                String state = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_STATE));
                String dayexp = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_DAYEXP));
                String year = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_YEAR));
                String month = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_MONTH));
                String day = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_DAY2));
                String hour = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_HOUR));
                String minute = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_MINUTE));
                String sec = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_SEC));




                plandata.put("year", year);
                plandata.put("month", month);
                plandata.put("day", day);
                plandata.put("hour", hour);
                plandata.put("minute", minute);
                plandata.put("sec", sec);

                plandata.put("id", id);
                plandata.put("operator", operator);
                plandata.put("name", planname);
                plandata.put("code", code);
                plandata.put("editcode", editcode);
                plandata.put("date", date);
                plandata.put("active", active);
                plandata.put("state", state);
                plandata.put("dayexp", dayexp);


            }
            while(cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return plandata;
    }

	//get planGroup for selected operator
	public ArrayList<HashMap<String, String>> getPlanGroup(String operator) {

		// Returns one entry per distinct plan group of an operator. Under GROUP BY plangroup the
		// id comes from one row of that group, so it identifies a member plan, not the group; the
		// operator entry is the argument.
		ArrayList<HashMap<String,String>> allOpePGDlist = new ArrayList<HashMap<String,String>>();
		SQLiteDatabase db = this.getReadableDatabase();


		String selectallquery = "SELECT " + KEY_ID +"," + KEY_PLAN_GROUP + " FROM " + TABLE_ALLDATA + " WHERE " + KEY_OPERATOR + "=?"+" GROUP BY "+ KEY_PLAN_GROUP ;

		Cursor cursor = db.rawQuery(selectallquery, new String[] {operator});
		if(cursor !=null && cursor.moveToFirst()){
			do{
				HashMap<String,String> planofgroup = new HashMap<String,String>();

				String id = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_ID));
				String plangroup = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_PLAN_GROUP));

				planofgroup.put("id", id);
				planofgroup.put("operator", operator);
				planofgroup.put("plangroup", plangroup);

				allOpePGDlist.add(planofgroup);
			}
			while(cursor.moveToNext());
		}
		cursor.close();
		db.close();

		return allOpePGDlist;


	}
	
	//get count of data for every operator
	public HashMap<String,String> planNum() {

        // Returns a count for each of the six operator keys, each present as a decimal string
        // because COUNT yields a row even when no plan matches, giving '0'. COUNT(plangroup) skips
        // rows whose plangroup is NULL, so those plans are not counted.
        HashMap<String,String> num = new HashMap<String,String>();
        String[] opearray = {"irancelldahemi","irancellehtebari","hamrahavaldahemi","hamrahavalehtebari","rightel","taliya"};

		

        SQLiteDatabase db = this.getReadableDatabase();
        for (String operatorKey : opearray) {


            // The operator key is concatenated, not bound; it comes from the fixed opearray, so
            // each statement is one of six known strings.
            String selectallquery = "SELECT COUNT(" + KEY_PLAN_GROUP+ ") FROM " + TABLE_ALLDATA + " WHERE " + KEY_OPERATOR
                    + "=" + "'" + operatorKey + "'";
            Cursor cursor = db.rawQuery(selectallquery, null);
            if (cursor != null && cursor.moveToFirst()) {
                int opecount = cursor.getInt(0);
                // The branch chain only copies operatorKey into the map, so
                // num.put(operatorKey, ...) would give the same result.
                if (operatorKey.equalsIgnoreCase("irancelldahemi")) {
                    num.put("irancelldahemi", Integer.toString(opecount));
                }
                else if (operatorKey.equalsIgnoreCase("irancellehtebari")) {
                    num.put("irancellehtebari", Integer.toString(opecount));
                }
                else if (operatorKey.equalsIgnoreCase("hamrahavaldahemi")) {
                    num.put("hamrahavaldahemi", Integer.toString(opecount));
                }
                else if (operatorKey.equalsIgnoreCase("hamrahavalehtebari")) {
                    num.put("hamrahavalehtebari", Integer.toString(opecount));
                }
                else if (operatorKey.equalsIgnoreCase("rightel")) {
                    num.put("rightel", Integer.toString(opecount));
                }
                else if (operatorKey.equalsIgnoreCase("taliya")) {
                    num.put("taliya", Integer.toString(opecount));
                }


            }
            // Each per-operator cursor is closed inside the loop, and the database once after it.
            cursor.close();
        }
        db.close();

        return num;
    }
	
	//get plan by operator, code and name
	public HashMap<String, String> getformlog(String operator,String planname,String code) {
		
		// Finds the first plan matching operator, code and name exactly. The bind array lists
		// operator, code, planname to follow the placeholder order, which differs from the
		// parameter order. Empty map on no match; the result carries no id or link.
		HashMap<String,String> logselect = new HashMap<String,String>();
		SQLiteDatabase db = this.getReadableDatabase();
		
		
		String selectallquery = "SELECT * FROM " + TABLE_ALLDATA+" WHERE " +KEY_OPERATOR+"=?"+ " AND "+KEY_CODE+"=?"+ " AND "+KEY_PLAN_NAME+"=?"+" LIMIT 1";
		
		Cursor cursor = db.rawQuery(selectallquery, new String[] {operator, code, planname});
		if(cursor !=null && cursor.moveToFirst()){
			do{
				String name = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_PLAN_NAME));
				String operatorn = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_OPERATOR));
				String plangroup = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_PLAN_GROUP));
				String description = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_DESCRIPTION));
				String coden = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_CODE));
				String gheymat = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_GHEYMAT));
                String day = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_DAY2));
                String faoperator = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_FAOPERATOR));
				
				logselect.put("name", name);
                logselect.put("faoperator", faoperator);
				logselect.put("operator", operatorn);
				logselect.put("plangroup", plangroup);
				logselect.put("description", description);
				logselect.put("code", coden);
				logselect.put("gheymat", gheymat);
                logselect.put("day", day);
			}
			while(cursor.moveToNext());
		}
		cursor.close();
		db.close();
		
		return logselect;
	}		

	public ArrayList<HashMap<String, String>> getAllCustom() {
		// Every custom row in scan order, one map each with id, name, description and code.
		ArrayList<HashMap<String,String>> allplandatalist = new ArrayList<HashMap<String,String>>();
		SQLiteDatabase db = this.getReadableDatabase();
		
		
		String selectallquery = "SELECT * FROM " + TABLE_CUSTOM;
		
		Cursor cursor = db.rawQuery(selectallquery, null);
		if(cursor !=null && cursor.moveToFirst()){
			do{
				HashMap<String,String> plandata = new HashMap<String,String>();
				
				String id = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_ID));
				String name = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_PLAN_NAME));
				String description = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_DESCRIPTION));
				String code = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_CODE));
				
				plandata.put("id", id);
				plandata.put("name", name);
				plandata.put("description", description);
				plandata.put("code", code);
				
				
				allplandatalist.add(plandata);
			}
			while(cursor.moveToNext());
		}
		cursor.close();
		db.close();
		
		return allplandatalist;
	}
	
	//getcustom data with id
	public HashMap<String, String> getCustomData(String id) {
		// One custom row by primary key; empty map if absent. The id entry echoes the argument.
		SQLiteDatabase db = this.getReadableDatabase();
		HashMap<String,String> plandata = new HashMap<String,String>();
		
		String selectquery ="SELECT * FROM "+TABLE_CUSTOM+" WHERE "+KEY_ID+"=?";
		Cursor cursor = db.rawQuery(selectquery, new String[] {id});
		
		if(cursor !=null && cursor.moveToFirst()){
			do{
				
				
				String name = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_PLAN_NAME));
				String description = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_DESCRIPTION));
				String code = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_CODE));
				
				plandata.put("id", id);
				plandata.put("name", name);
				plandata.put("description", description);
				plandata.put("code", code);
			
				
			}
			while(cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return plandata;
	}
	
	// select last data form plan db
	public HashMap<String, String> lastPlanInsert() {
		
		// Reads id, operator and plan group of the plan with the highest id, which under
		// AUTOINCREMENT is the most recently inserted plan still present. The table name is the
		// literal alldata, equal to TABLE_ALLDATA.
		HashMap<String,String> hashMap = new HashMap<String,String>();
		SQLiteDatabase db = this.getReadableDatabase();
		
		String selectquery ="SELECT * from alldata order by "+KEY_ID+" DESC limit 1";
		Cursor cursor = db.rawQuery(selectquery, null);
		
		if(cursor !=null && cursor.moveToFirst()){
			do{
				String lastId = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_ID));
				String lastOperator = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_OPERATOR));
				String lastPlangroup = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_PLAN_GROUP));
				
				hashMap.put("id", lastId);
				hashMap.put("operator", lastOperator);
				hashMap.put("plangroup", lastPlangroup);				
				
			}
			while(cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return hashMap;	

	}
	
	//get id of last insert
	public String lastinsertid(String tablename) {
		
		// Returns the largest id in the named table as a string, or null when the table is empty.
		// tablename is concatenated into the SQL, so pass a TABLE_ constant. After a delete-all
		// this returns null even though the next insert continues the old numbering.
		SQLiteDatabase db = this.getReadableDatabase();
		String lastid = null;
		
		String selectquery ="SELECT "+KEY_ID+" from "+tablename+" order by "+KEY_ID+" DESC limit 1";
		Cursor cursor = db.rawQuery(selectquery, null);
		
		if(cursor !=null && cursor.moveToFirst()){
			do{
				 lastid = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_ID));			
				
			}
			while(cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return lastid;	

	}
	
	//search plan by code prefix
	public ArrayList<HashMap<String, String>> searchplan(String editable) {
		
		// Returns at most one plan whose code starts with the typed text; id, description,
		// plangroup and link are not selected.
		ArrayList<HashMap<String,String>> resultsearch = new ArrayList<HashMap<String,String>>();
		SQLiteDatabase db = this.getReadableDatabase();

        // SQLiteDatabase.query places the selection after WHERE and, with group, having and order
        // all null, nothing follows it, so the appended LIMIT 1 ends the statement. The bound
        // pattern is the input plus %, a prefix match: input '12' matches codes '12', '123' and
        // '12#'. SQLite's LIKE ignores ASCII case, and % or _ in the input act as wildcards.
        Cursor cursor = db.query(TABLE_ALLDATA, new String[] {KEY_PLAN_NAME,KEY_OPERATOR,KEY_CODE,KEY_GHEYMAT,KEY_DAY2,KEY_FAOPERATOR}, KEY_CODE + " LIKE ? LIMIT 1",
                new String[] {editable + "%"}, null, null, null);

        if(cursor !=null && cursor.moveToFirst()){
			do{
                HashMap<String,String> plandata = new HashMap<String,String>();
				
				String name = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_PLAN_NAME));
				String operator = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_OPERATOR));
				String code = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_CODE));
				String gheymat = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_GHEYMAT));
                String day = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_DAY2));
                String faoperator = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_FAOPERATOR));


                plandata.put("name", name);
                plandata.put("faoperator", faoperator);
				plandata.put("operator", operator);
				plandata.put("code", code);
				plandata.put("gheymat", gheymat);
                plandata.put("day", day);
				
				resultsearch.add(plandata);
			}
			while(cursor.moveToNext());
		}
		cursor.close();
		db.close();
		
		return resultsearch;
		
	}
	
	//search plan with code
	public ArrayList<HashMap<String, String>> searchcodeedit(String editablecode) {
		
		ArrayList<HashMap<String,String>> resultsearch = new ArrayList<HashMap<String,String>>();
		SQLiteDatabase db = this.getReadableDatabase();

        // Exact code match with LIMIT 1, returning id, name, operator and day of the first plan
        // found, as a list of zero or one map.
        String selectquery = "SELECT "+KEY_ID+","+KEY_PLAN_NAME+","+KEY_OPERATOR+","+KEY_CODE+","+KEY_DAY2+" FROM "+TABLE_ALLDATA+" WHERE "+KEY_CODE+"=? LIMIT 1";
		Cursor cursor = db.rawQuery(selectquery, new String[] {String.valueOf(editablecode)});
		if(cursor !=null && cursor.moveToFirst()){
			do{
				HashMap<String,String> plandata = new HashMap<String,String>();
				
				String id = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_ID));
				String name = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_PLAN_NAME));
				String operator = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_OPERATOR));
                String day = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_DAY2));

				plandata.put("id", id);
				plandata.put("name", name);
				plandata.put("operator", operator);
                plandata.put("day", day);
				
				resultsearch.add(plandata);
			}
			while(cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return resultsearch;
		
	}

    //Get plan list for keyboard, grouped by code
    public ArrayList<HashMap<String,String>> getlistforkeybord() {

        ArrayList<HashMap<String,String>> resultsearch = new ArrayList<HashMap<String,String>>();
        SQLiteDatabase db = this.getReadableDatabase();

        // groupBy is code, so the list has one entry per distinct code; for a code shared by
        // several plans the other selected columns come from one row of that group. No order is
        // requested.
        Cursor cursor = db.query(TABLE_ALLDATA, new String[] {KEY_ID,KEY_PLAN_NAME,KEY_OPERATOR,KEY_CODE,KEY_GHEYMAT,KEY_DAY2,KEY_FAOPERATOR},null , null, KEY_CODE, null, null);

        if(cursor !=null && cursor.moveToFirst()){
            do{
                HashMap<String,String> plandata = new HashMap<String,String>();

                String id = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_ID));
                String name = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_PLAN_NAME));
                String operator = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_OPERATOR));
                String code = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_CODE));
                String gheymat = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_GHEYMAT));
                String day = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_DAY2));
                String faoperator = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_FAOPERATOR));


                plandata.put("id", id);
                plandata.put("name", name);
                plandata.put("faoperator", faoperator);
                plandata.put("operator", operator);
                plandata.put("code", code);
                plandata.put("gheymat", gheymat);
                plandata.put("day", day);

                resultsearch.add(plandata);
            }
            while(cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return resultsearch;

    }


    //search plans by code, description, name or plan group
	public ArrayList<HashMap<String, String>> searchallplan(String editable) {
		
		// Returns full plan rows, without faoperator, for any row meeting one of the four
		// conditions; an empty input binds '%' and so matches every row with a non-NULL code.
		ArrayList<HashMap<String,String>> resultsearch = new ArrayList<HashMap<String,String>>();
		SQLiteDatabase db = this.getReadableDatabase();
		
        // The code is matched as a prefix and the description, name and plan group as substrings.
        // Example: input 'ab' binds 'ab%' and three copies of '%ab%'. A row meeting several
        // conditions appears once, since the OR sits in one WHERE.
        Cursor cursor = db.query(TABLE_ALLDATA, null, KEY_CODE + " LIKE ? OR " + KEY_DESCRIPTION + " LIKE ? OR " + KEY_PLAN_NAME + " LIKE ? OR " + KEY_PLAN_GROUP + " LIKE ? ",
                new String[] {editable + "%", "%" + editable + "%", "%" + editable + "%", "%" + editable + "%"}, null, null, null);


        if(cursor !=null && cursor.moveToFirst()){
            do{
                HashMap<String,String> plandata = new HashMap<String,String>();
                
                String id = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_ID));
                String name = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_PLAN_NAME));
                String operator = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_OPERATOR));
                String plangroup = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_PLAN_GROUP));
                String description = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_DESCRIPTION));
                String code = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_CODE));
                String gheymat = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_GHEYMAT));
                String link = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_LINK));
                String day = cursor.getString(cursor.getColumnIndex(DataHelper.KEY_DAY2));

                plandata.put("id", id);
                plandata.put("name", name);
                plandata.put("operator", operator);
                plandata.put("plangroup", plangroup);
                plandata.put("description", description);
                plandata.put("code", code);
                plandata.put("gheymat", gheymat);
                plandata.put("link", link);
                plandata.put("day", day);
				
				resultsearch.add(plandata);
			}
			while(cursor.moveToNext());
		}
		cursor.close();
		db.close();
		
		return resultsearch;
		
	}

    //get sum of all stored traffic plus current traffic
    public HashMap<String, Long> getSumTrafficStats(Context c) {
        // Total traffic over all stored days plus the traffic counted since the last baseline.
        // Stored part: every dayofyear row's gprs and wifi totals summed. Live part: TrafficStats
        // counters minus the MyPreferences baselines, each floored at zero. A NULL or non-numeric
        // total column throws NumberFormatException.
        SharedPreferences settings = c.getSharedPreferences("MyPreferences",
                Context.MODE_PRIVATE);

        Calendar cal = Calendar.getInstance();
        int currentMonth = cal.get(Calendar.MONTH); //get current month
        long totalinternetgprs = 0, totalinternetwifi = 0, totalInternet = 0;
        HashMap<String, Long> trafficState = new HashMap<String, Long>();
        SQLiteDatabase db = this.getReadableDatabase();

        String selectallquery = "SELECT "+ KEY_TOTAL_INTERNETGPRS +","+ KEY_TOTAL_INTERNETWIFI +" FROM "+ TABLE_DAYOFYEAR;

        Cursor cursor = db.rawQuery(selectallquery, null);
        if(cursor !=null && cursor.moveToFirst()) {
            do {
                totalinternetgprs = totalinternetgprs + Long.parseLong(cursor.getString(cursor.getColumnIndex(KEY_TOTAL_INTERNETGPRS)));

                totalinternetwifi = totalinternetwifi + Long.parseLong(cursor.getString(cursor.getColumnIndex(KEY_TOTAL_INTERNETWIFI)));

                // totalInternet adds the same two columns as the other sums, so after the loop it
                // equals totalinternetgprs plus totalinternetwifi.
                totalInternet = totalInternet +
                        Long.parseLong(cursor.getString(cursor.getColumnIndex(KEY_TOTAL_INTERNETWIFI)))+
                        Long.parseLong(cursor.getString(cursor.getColumnIndex(KEY_TOTAL_INTERNETGPRS)));

            }
            while(cursor.moveToNext());

        }

        //get current internet traffic
        long totalDownInstant = compairTwoLong(TrafficStats.getTotalRxBytes(), settings.getLong("ptotalDownInstant", 0));
        // Each delta is counter minus baseline, floored at zero by compairTwoLong. Example:
        // getTotalRxBytes 5000 with baseline 3000 gives 2000, and getTotalTxBytes 800 with
        // baseline 900 gives 0 rather than -100.
        long totalUploadInstant = compairTwoLong(TrafficStats.getTotalTxBytes(), settings.getLong("ptotalUploadInstant", 0));
        long totalInternetInstant = totalDownInstant + totalUploadInstant;
        //get current gprs internet traffic
        long mobUploadInstant = compairTwoLong(TrafficStats.getMobileTxBytes(), settings.getLong("pmobUploadInstant", 0));
        long mobDownInstant = compairTwoLong(TrafficStats.getMobileRxBytes(), settings.getLong("pmobDownInstant", 0));
        long gprsInternetInstant = mobUploadInstant + mobDownInstant;
        //get current wifi internet traffic
        long wifiDownInstant = compairTwoLong(totalDownInstant, mobDownInstant);
        // Wifi is not read from TrafficStats directly; it is the non-mobile part of each delta.
        // Example: total down delta 2000 and mobile down delta 500 give a wifi down delta of 1500;
        // if the mobile delta exceeds the total delta the floor gives 0.
        long wifiUploadInstant = compairTwoLong(totalUploadInstant, mobUploadInstant);
        long wifiInternetInstant = wifiDownInstant + wifiUploadInstant;


        totalinternetgprs = totalinternetgprs + gprsInternetInstant;
        totalinternetwifi = totalinternetwifi + wifiInternetInstant;
        // The total's live part is the full device delta, so it equals the gprs and wifi live
        // parts combined when each total delta is at least its mobile delta, and is smaller than
        // them otherwise.
        totalInternet = totalInternet + totalInternetInstant;

        trafficState.put("totalinternetgprs",totalinternetgprs);
        trafficState.put("totalinternetwifi",totalinternetwifi);
        trafficState.put("totalInternet",totalInternet);

        cursor.close();
        db.close();

        return trafficState;
    }

    //get sum mobile and wifi traffic for today
    public HashMap<String, Long> getTodayTrafficStat() {

        // Stored traffic for today only, with no live delta: every today row with today's day of
        // month, year and Calendar.MONTH, summed per column. Calendar.MONTH is 0-based, so only
        // rows written with the same 0-based month string match.
        HashMap<String, Long> trafficState = new HashMap<String, Long>();
        Calendar cal = Calendar.getInstance();
        int currentDay = cal.get(Calendar.DAY_OF_MONTH); //get current day

        // default value for traffictstat
        long totalinternetgprs = 0, downloadgprs = 0, uploadgprs = 0, totalinternetwifi = 0, downloadwifi = 0, uploadwifi = 0, totalInternet = 0;

        SQLiteDatabase db = this.getReadableDatabase();

        // The day is inserted into the SQL text as a quoted literal while year and month are
        // bound; all three are compared as text against the stored strings, so '7' and '07' do not
        // match.
        String selectallquery = "SELECT "+ KEY_TOTAL_INTERNETGPRS +","+ KEY_DOWNLOADGPRS +","+ KEY_UPLOADGPRS +","+ KEY_TOTAL_INTERNETWIFI +","+ KEY_DOWNLOADWIFI +","+ KEY_UPLOADWIFI +" FROM " + TABLE_TODAY+" WHERE " +KEY_DAY2+ "='"+currentDay+"' AND "+KEY_YEAR+"=? AND "+KEY_MONTH+"=?";

        Cursor cursor = db.rawQuery(selectallquery, new String[] {Integer.toString(cal.get(Calendar.YEAR)), Integer.toString(cal.get(Calendar.MONTH))});
        if(cursor !=null && cursor.moveToFirst()) {
            do {
                totalinternetgprs = totalinternetgprs + Long.parseLong(cursor.getString(cursor.getColumnIndex(KEY_TOTAL_INTERNETGPRS)));
                downloadgprs = downloadgprs + Long.parseLong(cursor.getString(cursor.getColumnIndex(KEY_DOWNLOADGPRS)));
                uploadgprs = uploadgprs + Long.parseLong(cursor.getString(cursor.getColumnIndex(KEY_UPLOADGPRS)));
                totalinternetwifi = totalinternetwifi + Long.parseLong(cursor.getString(cursor.getColumnIndex(KEY_TOTAL_INTERNETWIFI)));
                downloadwifi = downloadwifi + Long.parseLong(cursor.getString(cursor.getColumnIndex(KEY_DOWNLOADWIFI)));
                uploadwifi = uploadwifi + Long.parseLong(cursor.getString(cursor.getColumnIndex(KEY_UPLOADWIFI)));
                // totalInternet sums both totals per row, so after the loop it equals
                // totalinternetgprs plus totalinternetwifi.
                totalInternet =totalInternet + Long.parseLong(cursor.getString(cursor.getColumnIndex(KEY_TOTAL_INTERNETGPRS)))+
                               Long.parseLong(cursor.getString(cursor.getColumnIndex(KEY_TOTAL_INTERNETWIFI)));

                Log.d("gereftan maghadire emrooz baraye sabt","گرفتن مقادیر امروز برای ثبت");
                Log.v("totalinternetgprs", Long.toString(totalinternetgprs));
                Log.v("downloadgprs", Long.toString(downloadgprs));
                Log.v("uploadgprs", Long.toString(uploadgprs));
                Log.v("totalinternetwifi", Long.toString(totalinternetwifi));
                Log.v("downloadwifi", Long.toString(downloadwifi));
                Log.v("uploadwifi", Long.toString(uploadwifi));
                Log.v("totalInternet", Long.toString(totalInternet));

            }
            while(cursor.moveToNext());

        }

        // Every key is put even when no row matched, so callers receive zeros rather than absent
        // entries.
        trafficState.put("totalinternetgprs",totalinternetgprs);
        trafficState.put("downloadgprs",downloadgprs);
        trafficState.put("uploadgprs",uploadgprs);
        trafficState.put("totalinternetwifi",totalinternetwifi);
        trafficState.put("downloadwifi",downloadwifi);
        trafficState.put("uploadwifi",uploadwifi);
        trafficState.put("totalInternet", totalInternet);

        Log.d("++gereftan maghadire emrooz baraye sabt","گرفتن مقادیر امروز برای ثبت");
        Log.v("totalinternetgprs", Long.toString(totalinternetgprs));
        Log.v("downloadgprs", Long.toString(downloadgprs));
        Log.v("uploadgprs", Long.toString(uploadgprs));
        Log.v("totalinternetwifi", Long.toString(totalinternetwifi));
        Log.v("downloadwifi", Long.toString(downloadwifi));
        Log.v("uploadwifi", Long.toString(uploadwifi));
        Log.v("totalInternet", Long.toString(totalInternet));

        cursor.close();
        db.close();

        return trafficState;

    }

    //get all today traffic stats(mobile + wifi)
    public HashMap<String, Long> getAllTodayTrafficStat(Context c) {

        // Today's stored hourly totals plus the live delta since the baselines, giving gprs, wifi
        // and combined figures for the day; the query uses the same day, year and 0-based month
        // filter as getTodayTrafficStat.
        SharedPreferences settings = c.getSharedPreferences("MyPreferences",
                Context.MODE_PRIVATE);
        HashMap<String, Long> settrafficState = new HashMap<String, Long>();
        Calendar cal = Calendar.getInstance();


        int currentDay = cal.get(Calendar.DAY_OF_MONTH); //get current day

        // default value for traffictstat
        long totaldayinternetgprs = 0, totaldayinternetwifi = 0, totaldayInternet = 0;
        Log.v("totaldayinternetwifi", Long.toString(totaldayinternetwifi));
        Log.d("getAllTodayTrafficStat", " اینترنت مصرفی امروز "+Integer.toString(currentDay));

        SQLiteDatabase db = this.getReadableDatabase();

        // ORDER BY hour sorts text, so '10' precedes '9'; the sums below do not depend on row
        // order.
        String slectallquery = "SELECT "+ KEY_TOTAL_INTERNETGPRS +","+ KEY_TOTAL_INTERNETWIFI +" FROM " + TABLE_TODAY+" WHERE " +KEY_DAY2+ "='"+currentDay + "' AND "+KEY_YEAR+"=? AND "+KEY_MONTH+"=? ORDER BY "+ KEY_HOUR;


        Cursor cursor = db.rawQuery(slectallquery, new String[] {Integer.toString(cal.get(Calendar.YEAR)), Integer.toString(cal.get(Calendar.MONTH))});
        if(cursor !=null && cursor.moveToFirst()) {
            do {

                    totaldayinternetgprs = totaldayinternetgprs + Long.parseLong(cursor.getString(cursor.getColumnIndex(KEY_TOTAL_INTERNETGPRS)));

                    totaldayinternetwifi = totaldayinternetwifi + Long.parseLong(cursor.getString(cursor.getColumnIndex(KEY_TOTAL_INTERNETWIFI)));

                    totaldayInternet = totaldayInternet + Long.parseLong(cursor.getString(cursor.getColumnIndex(KEY_TOTAL_INTERNETGPRS))) + Long.parseLong(cursor.getString(cursor.getColumnIndex(KEY_TOTAL_INTERNETWIFI)));


                Log.v("totaldayinternetgprs", Long.toString(totaldayinternetgprs));
                Log.v("totaldayinternetwifi", Long.toString(totaldayinternetwifi));
                Log.v("totaldayInternet", Long.toString(totaldayInternet));

            }
            while(cursor.moveToNext());

        }

        //get current internet traffic stats
        long totalDownInstant = compairTwoLong(TrafficStats.getTotalRxBytes(), settings.getLong("ptotalDownInstant", 0));
        long totalUploadInstant = compairTwoLong(TrafficStats.getTotalTxBytes(), settings.getLong("ptotalUploadInstant", 0));
        long totalInternetInstant = totalDownInstant + totalUploadInstant;
        // get current mobile internet traffic
        long mobUploadInstant = compairTwoLong(TrafficStats.getMobileTxBytes(), settings.getLong("pmobUploadInstant", 0));
        long mobDownInstant = compairTwoLong(TrafficStats.getMobileRxBytes(), settings.getLong("pmobDownInstant", 0));
        long gprsInternetInstant = mobUploadInstant + mobDownInstant;
        // get current wifi internet traffic
        long wifiDownInstant = compairTwoLong(totalDownInstant, mobDownInstant);
        long wifiUploadInstant = compairTwoLong(totalUploadInstant, mobUploadInstant);
        // Same live derivation as getSumTrafficStats: counters minus MyPreferences baselines,
        // floored at zero, with wifi as the non-mobile remainder.
        long wifiInternetInstant = wifiDownInstant + wifiUploadInstant;

        Log.v("ptotalDownInstant", Long.toString(settings.getLong("ptotalDownInstant", 0)));
        Log.v("TrafficStats.getTotalRxBytes()", Long.toString(TrafficStats.getTotalRxBytes()));
        Log.v("ptotalUploadInstant",Long.toString(settings.getLong("ptotalUploadInstant", 0)));
        Log.v("TrafficStats.getTotalTxBytes()",Long.toString(TrafficStats.getTotalTxBytes()));
        Log.v("pmobUploadInstant", Long.toString(settings.getLong("pmobUploadInstant", 0)));
        Log.v("TrafficStats.getMobileTxBytes()", Long.toString(TrafficStats.getMobileTxBytes()));
        Log.v("pmobDownInstant", Long.toString(settings.getLong("pmobDownInstant", 0)));
        Log.v("TrafficStats.getMobileRxBytes()", Long.toString(TrafficStats.getMobileRxBytes()));

        //calculate sum mobile and wifi traffic for today
        Log.v("internetgprs", Long.toString(gprsInternetInstant));
        Log.v("internetwifi", Long.toString(wifiInternetInstant));
        Log.v("Internet", Long.toString(totalInternetInstant));
        Log.v("totaldayinternetwifi", Long.toString(totaldayinternetwifi));

        // Example: stored gprs of 4000 across today's hours and a live mobile delta of 600 give
        // totaldayinternetgprs 4600.
        totaldayinternetgprs = totaldayinternetgprs + gprsInternetInstant;
        totaldayinternetwifi = totaldayinternetwifi + wifiInternetInstant;
        totaldayInternet = totaldayInternet + totalInternetInstant;

        Log.v("totaldayinternetwifi", Long.toString(totaldayinternetwifi));
        Log.v("---------SUM TODAY--------", "---------SUM TODAY--------");
        Log.v("totaldayinternetgprs", Long.toString(totaldayinternetgprs));
        Log.v("totaldayinternetwifi", Long.toString(totaldayinternetwifi));
        Log.v("totaldayInternet", Long.toString(totaldayInternet));

        // The result keys carry a day prefix, unlike those of getTodayTrafficStat, so callers read
        // totaldayinternetgprs, totaldayinternetwifi and totaldayInternet.
        settrafficState.put("totaldayinternetgprs",totaldayinternetgprs);
        settrafficState.put("totaldayinternetwifi",totaldayinternetwifi);
        settrafficState.put("totaldayInternet", totaldayInternet);


        cursor.close();
        db.close();

        return settrafficState;

    }

    //get all week traffic stats(mobile + wifi)
    public HashMap<String, Long> getAllWeekTrafficStats(Context c) {

        // Traffic for the current WEEK_OF_YEAR: stored dayofyear rows for that week number plus
        // the live delta. The week number is written into the SQL as a literal, and the year is
        // bound twice.
        SharedPreferences settings = c.getSharedPreferences("MyPreferences",
                Context.MODE_PRIVATE);
        Calendar cal = Calendar.getInstance();
        int currentWeek = cal.get(Calendar.WEEK_OF_YEAR);

        HashMap<String, Long> trafficState = new HashMap<String, Long>();

        SQLiteDatabase db = this.getReadableDatabase();

        // default value for traffictstat
        long totalweekinternetgprs = 0, totalweekinternetwifi = 0, totalweekInternet = 0;
        Log.d("getAllWeekTrafficStats", "گرفتن مقادیر این هفته "+ Integer.toString(currentWeek));

        // This year's rows and, in January, last December's: the week of January 1 starts there.
        String slectallquery = "SELECT "+KEY_TOTAL_INTERNETGPRS+","+KEY_TOTAL_INTERNETWIFI+" FROM " + TABLE_DAYOFYEAR+" WHERE " +KEY_WEEK+ "='"+currentWeek + "' AND ("+KEY_YEAR+"=? OR ("+KEY_YEAR+"=? AND "+KEY_MONTH+"='11')) ORDER BY "+KEY_DAYOFWEEK;

        // The second bind value is last year in January and this year otherwise; outside January
        // the condition reduces to year equal to this year. Example: in January with WEEK_OF_YEAR
        // 1, last year's rows with month '11' and week '1' are also taken, covering December days
        // that Calendar places in week 1. Month '11' is December only under 0-based months.
        Cursor cursor = db.rawQuery(slectallquery, new String[] {Integer.toString(cal.get(Calendar.YEAR)), Integer.toString(cal.get(Calendar.YEAR) - (cal.get(Calendar.MONTH) == Calendar.JANUARY ? 1 : 0))});
        if(cursor !=null && cursor.moveToFirst()) {
            do {
                totalweekinternetgprs = totalweekinternetgprs + Long.parseLong(cursor.getString(cursor.getColumnIndex(KEY_TOTAL_INTERNETGPRS)));

                totalweekinternetwifi = totalweekinternetwifi + Long.parseLong(cursor.getString(cursor.getColumnIndex(KEY_TOTAL_INTERNETWIFI)));

                totalweekInternet = totalweekInternet + Long.parseLong(cursor.getString(cursor.getColumnIndex(KEY_TOTAL_INTERNETWIFI)))+Long.parseLong(cursor.getString(cursor.getColumnIndex(KEY_TOTAL_INTERNETGPRS)));

                Log.v("totalweekinternetgprs", Long.toString(totalweekinternetgprs));
                Log.v("totalweekinternetwifi", Long.toString(totalweekinternetwifi));
                Log.v("totalweekInternet", Long.toString(totalweekInternet));

            }
            while(cursor.moveToNext());

        }

        //get current internet traffic stats
        long totalDownInstant = compairTwoLong(TrafficStats.getTotalRxBytes(), settings.getLong("ptotalDownInstant", 0));
        long totalUploadInstant = compairTwoLong(TrafficStats.getTotalTxBytes(), settings.getLong("ptotalUploadInstant", 0));
        long totalInternetInstant = totalDownInstant + totalUploadInstant;
        //get current mobile internet traffic
        long mobUploadInstant = compairTwoLong(TrafficStats.getMobileTxBytes(), settings.getLong("pmobUploadInstant", 0));
        long mobDownInstant = compairTwoLong(TrafficStats.getMobileRxBytes(), settings.getLong("pmobDownInstant", 0));
        long gprsInternetInstant = mobUploadInstant + mobDownInstant;
        //get current wifi internet traffic
        long wifiDownInstant = compairTwoLong(totalDownInstant, mobDownInstant);
        long wifiUploadInstant = compairTwoLong(totalUploadInstant, mobUploadInstant);
        long wifiInternetInstant = wifiDownInstant + wifiUploadInstant;

        //calculate sum mobile and wifi traffic for this week
        totalweekinternetgprs = totalweekinternetgprs + gprsInternetInstant;
        totalweekinternetwifi = totalweekinternetwifi + wifiInternetInstant;
        // The live delta is added once, as the traffic since the baselines, on top of the week's
        // stored days.
        totalweekInternet = totalweekInternet + totalInternetInstant;

        Log.v("--------SUM WEEk-------", "--------SUM WEEk-------");
        Log.v("totalweekinternetgprs", Long.toString(totalweekinternetgprs));
        Log.v("totalweekinternetwifi", Long.toString(totalweekinternetwifi));
        Log.v("totalweekInternet", Long.toString(totalweekInternet));


        trafficState.put("totalweekinternetgprs",totalweekinternetgprs);
        trafficState.put("totalweekinternetwifi",totalweekinternetwifi);
        trafficState.put("totalweekInternet",totalweekInternet);

        cursor.close();
        db.close();


        return trafficState;

    }

    //get all month traffic stats(mobile + wifi)
    public HashMap<String, Long> getAllMonthTrafficStats(Context c) {
        // Current month's stored days plus the live delta. The month is Calendar.MONTH, 0-based,
        // written as a literal, and the year is bound; a stored month '3' is therefore selected
        // while Calendar reports April.
        SharedPreferences settings = c.getSharedPreferences("MyPreferences",
                Context.MODE_PRIVATE);
        Calendar cal = Calendar.getInstance();
        int currentMonth = cal.get(Calendar.MONTH); //get current Month

        HashMap<String, Long> trafficState = new HashMap<String, Long>();
        SQLiteDatabase db = this.getReadableDatabase();

        Log.d("getAllMonthTrafficStats", "گرفتن مقادیر این ماه "+ Integer.toString(currentMonth));
        // default value for traffictstat
        long totalmonthinternetgprs = 0, totalmonthinternetwifi = 0, totalmonthInternet = 0;

        String slectallquery = "SELECT "+KEY_TOTAL_INTERNETGPRS+","+KEY_TOTAL_INTERNETWIFI+" FROM " + TABLE_DAYOFYEAR+" WHERE " +KEY_MONTH+ "='"+currentMonth + "' AND "+KEY_YEAR+"=? ORDER BY "+ KEY_DAY2;

        Cursor cursor = db.rawQuery(slectallquery, new String[] {Integer.toString(cal.get(Calendar.YEAR))});
        if(cursor !=null && cursor.moveToFirst()) {
            do {
                totalmonthinternetgprs = totalmonthinternetgprs + Long.parseLong(cursor.getString(cursor.getColumnIndex(KEY_TOTAL_INTERNETGPRS)));

                totalmonthinternetwifi = totalmonthinternetwifi + Long.parseLong(cursor.getString(cursor.getColumnIndex(KEY_TOTAL_INTERNETWIFI)));

                totalmonthInternet = totalmonthInternet + Long.parseLong(cursor.getString(cursor.getColumnIndex(KEY_TOTAL_INTERNETWIFI)))+Long.parseLong(cursor.getString(cursor.getColumnIndex(KEY_TOTAL_INTERNETGPRS)));

                Log.v("totalmonthinternetgprs", Long.toString(totalmonthinternetgprs));
                Log.v("totalmonthinternetwifi", Long.toString(totalmonthinternetwifi));
                Log.v("totalmonthInternet", Long.toString(totalmonthInternet));

            }
            while(cursor.moveToNext());

        }

        //get current internet traffic stats
        long totalDownInstant = compairTwoLong(TrafficStats.getTotalRxBytes(), settings.getLong("ptotalDownInstant", 0));
        long totalUploadInstant = compairTwoLong(TrafficStats.getTotalTxBytes(), settings.getLong("ptotalUploadInstant", 0));
        long totalInternetInstant = totalDownInstant + totalUploadInstant;
        //get current mobile internet traffic
        long mobUploadInstant = compairTwoLong(TrafficStats.getMobileTxBytes(), settings.getLong("pmobUploadInstant", 0));
        long mobDownInstant = compairTwoLong(TrafficStats.getMobileRxBytes(), settings.getLong("pmobDownInstant", 0));
        long gprsInternetInstant = mobUploadInstant + mobDownInstant;
        //get current wifi internet traffic
        long wifiDownInstant = compairTwoLong(totalDownInstant, mobDownInstant);
        long wifiUploadInstant = compairTwoLong(totalUploadInstant, mobUploadInstant);
        long wifiInternetInstant = wifiDownInstant + wifiUploadInstant;

        //calculate sum mobile and wifi traffic for this month
        totalmonthinternetgprs = totalmonthinternetgprs + gprsInternetInstant;
        totalmonthinternetwifi = totalmonthinternetwifi + wifiInternetInstant;
        // Example: stored month wifi of 10,000 and a live wifi delta of 250 give
        // totalmonthinternetwifi 10,250.
        totalmonthInternet = totalmonthInternet + totalInternetInstant;

        Log.v("---------SUM MONTH----------", "---------SUM MONTH----------");
        Log.v("totalmonthinternetgprs", Long.toString(totalmonthinternetgprs));
        Log.v("totalmonthinternetwifi", Long.toString(totalmonthinternetwifi));
        Log.v("totalmonthInternet", Long.toString(totalmonthInternet));

        trafficState.put("totalmonthinternetgprs",totalmonthinternetgprs);
        trafficState.put("totalmonthinternetwifi",totalmonthinternetwifi);
        trafficState.put("totalmonthInternet",totalmonthInternet);

        cursor.close();
        db.close();

        return trafficState;

    }

    //get per-hour wifi traffic of a day
    public HashMap<String, Long> getTodayWiFiTrafficStats(Context c, int currentDay) {
        // Builds a map from hour string to wifi bytes for the given day of the current year and
        // month, then puts the current hour's stored row plus the live wifi delta under the
        // current hour. The query uses the currentDay parameter, while that final put uses today's
        // day from Calendar.
        HashMap<String,Long> trafficByHour = new HashMap<String,Long>();
        SQLiteDatabase db = this.getReadableDatabase();
        // '25' lies outside 0 to 23, so for any stored hour in that range the first row starts a
        // fresh sum.
        String lasthour = "25";
        long sumhours = 0;

        Calendar cal = Calendar.getInstance();
        int currenthour = cal.get(Calendar.HOUR_OF_DAY);
        int currentyear = cal.get(Calendar.YEAR);
        int currentmonth = cal.get(Calendar.MONTH);
        int currentday = cal.get(Calendar.DAY_OF_MONTH);
        Log.d("getTodayWiFiTrafficStats","Start getTodayWiFiTrafficStats");

        String slectallquery = "SELECT "+KEY_HOUR+","+ KEY_TOTAL_INTERNETWIFI +" FROM "+ TABLE_TODAY +" WHERE "+KEY_DAY2+ "="+"'"+currentDay+"' AND "+KEY_YEAR+"=? AND "+KEY_MONTH+"=?" + " ORDER BY "+ KEY_HOUR;


        // Year and month are bound from Calendar, with MONTH 0-based, so only rows written with
        // the same conventions appear.
        Cursor cursor = db.rawQuery(slectallquery, new String[] {Integer.toString(currentyear), Integer.toString(currentmonth)});
        if(cursor !=null && cursor.moveToFirst()){
            do {

                // Rows with the same hour are adjacent because of ORDER BY hour; a repeat adds to
                // the running sum and overwrites that hour's entry. Example: rows ('9',100),
                // ('9',50), ('10',20) give {'9':150, '10':20}.
                if(lasthour.equalsIgnoreCase(cursor.getString(cursor.getColumnIndex(KEY_HOUR)))){
                    sumhours = sumhours + Long.parseLong(cursor.getString(cursor.getColumnIndex(KEY_TOTAL_INTERNETWIFI)));
                    trafficByHour.put(cursor.getString(cursor.getColumnIndex(KEY_HOUR)), sumhours);
                    Log.v("getTodayWiFiTrafficStats (if) "+ cursor.getString(cursor.getColumnIndex(KEY_HOUR)), Long.toString(sumhours));

                }
                else{
                    // A new hour restarts the running sum with this row's value.
                    sumhours = Long.parseLong(cursor.getString(cursor.getColumnIndex(KEY_TOTAL_INTERNETWIFI)));
                    trafficByHour.put(cursor.getString(cursor.getColumnIndex(KEY_HOUR)),sumhours);
                    Log.v("getTodayWiFiTrafficStats (else) "+ cursor.getString(cursor.getColumnIndex(KEY_HOUR)), Long.toString(sumhours));
                }
                lasthour = cursor.getString(cursor.getColumnIndex(KEY_HOUR));
            }
            while(cursor.moveToNext());
        }

        SharedPreferences settings = c.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        //get current Download/Upload internet traffic
        long totalDownInstant = compairTwoLong(TrafficStats.getTotalRxBytes(), settings.getLong("ptotalDownInstant", 0));
        long totalUploadInstant = compairTwoLong(TrafficStats.getTotalTxBytes(), settings.getLong("ptotalUploadInstant", 0));
        //get current mobile internet traffic
        long mobUploadInstant = compairTwoLong(TrafficStats.getMobileTxBytes(), settings.getLong("pmobUploadInstant", 0));
        long mobDownInstant = compairTwoLong(TrafficStats.getMobileRxBytes(), settings.getLong("pmobDownInstant", 0));
        //get current wifi internet traffic
        long wifiDownInstant = compairTwoLong(totalDownInstant, mobDownInstant);
        long wifiUploadInstant = compairTwoLong(totalUploadInstant, mobUploadInstant);
        long wifiInternetInstant = wifiDownInstant + wifiUploadInstant;


        // A second helper reads the current hour's row; getLastHourInternet opens and closes its
        // own handle on the same file.
        DataHelper controller = new DataHelper(c);

        //get stored traffic of this hour from table today
        HashMap<String, Long> lastInsertHour = controller.getLastHourInternet(Integer.toString(currentyear),Integer.toString(currentmonth),Integer.toString(currentday),Integer.toString(currenthour));
        // An empty map means today has no row for the current hour yet.
        int lastInsertHourSize = lastInsertHour.size();


        if(lastInsertHourSize != 0) {
            // Example: stored wifi 20 for the current hour and a live wifi delta of 5 put 25 under
            // that hour, overwriting the loop's value. getLastHourInternet reads only the first
            // matching row, so further rows for the same hour are not counted here.
            trafficByHour.put(Integer.toString(currenthour), lastInsertHour.get("internetwifix") + wifiInternetInstant);
            Log.d("internetwifix + internetwifi " + Integer.toString(currenthour), Long.toString(lastInsertHour.get("internetwifix") + wifiInternetInstant));
        }
        else{
            trafficByHour.put(Integer.toString(currenthour), wifiInternetInstant);
            Log.d("internetwifi " + Integer.toString(currenthour), Long.toString(wifiInternetInstant));
        }

        cursor.close();
        db.close();

        return trafficByHour;

    }

    //get per-hour mobile traffic of a day
    public HashMap<String, Long> getTodayGPRSTrafficStats(Context c, int currentDay) {
        // Mobile-only version of getTodayWiFiTrafficStats: same sentinel, grouping of adjacent
        // equal hours and current-hour override, using the gprs column and the live mobile delta.
        HashMap<String, Long> trafficByHour = new HashMap<String, Long>();
        SQLiteDatabase db = this.getReadableDatabase();
        String lasthour = "25";
        long sumhours = 0;

        Calendar cal = Calendar.getInstance();
        int currenthour = cal.get(Calendar.HOUR_OF_DAY);
        int currentyear = cal.get(Calendar.YEAR);
        int currentmonth = cal.get(Calendar.MONTH);
        int currentday = cal.get(Calendar.DAY_OF_MONTH);

        String slectallquery = "SELECT "+KEY_HOUR+","+KEY_TOTAL_INTERNETGPRS+" FROM "+ TABLE_TODAY +" WHERE "+KEY_DAY2+ "="+"'"+currentDay+"' AND "+KEY_YEAR+"=? AND "+KEY_MONTH+"=?" + " ORDER BY "+ KEY_HOUR;


        Cursor cursor = db.rawQuery(slectallquery, new String[] {Integer.toString(currentyear), Integer.toString(currentmonth)});
        if(cursor !=null && cursor.moveToFirst()){
            do {
                if(lasthour.equalsIgnoreCase(cursor.getString(cursor.getColumnIndex(KEY_HOUR)))){
                    sumhours = sumhours + Long.parseLong(cursor.getString(cursor.getColumnIndex(KEY_TOTAL_INTERNETGPRS)));
                    trafficByHour.put(cursor.getString(cursor.getColumnIndex(KEY_HOUR)),sumhours);
                }
                else{
                    sumhours = Long.parseLong(cursor.getString(cursor.getColumnIndex(KEY_TOTAL_INTERNETGPRS)));
                    trafficByHour.put(cursor.getString(cursor.getColumnIndex(KEY_HOUR)),sumhours);
                }
                lasthour = cursor.getString(cursor.getColumnIndex(KEY_HOUR));
            }
            while(cursor.moveToNext());

        }

        SharedPreferences settings = c.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        //get current mobile internet traffic
        long mobUploadInstant = compairTwoLong(TrafficStats.getMobileTxBytes(), settings.getLong("pmobUploadInstant", 0));
        long mobDownInstant = compairTwoLong(TrafficStats.getMobileRxBytes(), settings.getLong("pmobDownInstant", 0));
        // Only the mobile counters are needed here, so the total counters are not read.
        long gprsInternetInstant = mobUploadInstant + mobDownInstant;

        DataHelper controller = new DataHelper(c);

        //get stored traffic of this hour from table today
        HashMap<String, Long> lastInsertHour = controller.getLastHourInternet(Integer.toString(currentyear), Integer.toString(currentmonth), Integer.toString(currentday), Integer.toString(currenthour));

        int lastInsertHourSize = lastInsertHour.size();


        if(lastInsertHourSize != 0) {
            // Current hour = stored gprs of this hour's first row plus the live mobile delta; the
            // value the loop put for this hour is overwritten.
            trafficByHour.put(Integer.toString(currenthour),lastInsertHour.get("internetgprsx") + gprsInternetInstant);

            Log.d("Error lastInsertHour.get(internetgprsx)", Long.toString(lastInsertHour.get("internetgprsx")));
            Log.d("BARASIIIIIIIIIIIIIIIIIII", Integer.toString(lastInsertHourSize));
            Log.v("lastInsertHour.get(internetgprsx)",Long.toString(lastInsertHour.get("internetgprsx")));
            Log.v("TrafficStats.getMobileTxBytes()", Long.toString(TrafficStats.getMobileTxBytes()));
            Log.v("settings.getLong(pmobUploadInstant, 0)", Long.toString(settings.getLong("pmobUploadInstant", 0)));
            Log.v("uploadgprs", Long.toString(mobUploadInstant));
            Log.v("downloadgprs", Long.toString(mobDownInstant));
            Log.v("internetgprs", Long.toString(gprsInternetInstant));

        }
        else{
            trafficByHour.put(Integer.toString(currenthour),gprsInternetInstant);

            Log.d("Error internetgprs", Long.toString(gprsInternetInstant));
        }

        cursor.close();
        db.close();

        return trafficByHour;

    }

    //get total today internet(mobile and wifi)
    public HashMap<String, Long> getTodayTotalTrafficStats(Context c, int currentDay) {
        // Per-hour combined traffic: each row contributes gprs plus wifi, adjacent rows of one
        // hour are summed, and the current hour is set to its stored gprs and wifi plus the full
        // live delta.
        HashMap<String, Long> trafficByHour = new HashMap<String, Long>();
        SQLiteDatabase db = this.getReadableDatabase();
        String lasthour = "25";
        long sumhours = 0;

        Calendar cal = Calendar.getInstance();
        int currenthour = cal.get(Calendar.HOUR_OF_DAY);
        int currentyear = cal.get(Calendar.YEAR);
        int currentmonth = cal.get(Calendar.MONTH);
        int currentday = cal.get(Calendar.DAY_OF_MONTH);

        Log.d("getTodayTotalTrafficStats","Start getTodayTotalTrafficStats");

        String slectallquery = "SELECT "+KEY_HOUR+","+KEY_TOTAL_INTERNETGPRS+","+KEY_TOTAL_INTERNETWIFI+" FROM "+ TABLE_TODAY +" WHERE "+KEY_DAY2+ "="+"'"+currentDay+"' AND "+KEY_YEAR+"=? AND "+KEY_MONTH+"=?" + " ORDER BY "+ KEY_HOUR;


        Cursor cursor = db.rawQuery(slectallquery, new String[] {Integer.toString(currentyear), Integer.toString(currentmonth)});
        if(cursor !=null && cursor.moveToFirst()){
            do {

                if(lasthour.equalsIgnoreCase(cursor.getString(cursor.getColumnIndex(KEY_HOUR)))){
                    // The wifi value is parsed with Double.parseDouble and the total cast back to
                    // long; for whole-number strings the result equals the Long arithmetic in the
                    // else branch.
                    sumhours = (long) (sumhours + (Long.parseLong(cursor.getString(cursor.getColumnIndex(KEY_TOTAL_INTERNETGPRS))) + Double.parseDouble(cursor.getString(cursor.getColumnIndex(KEY_TOTAL_INTERNETWIFI)))));


                    trafficByHour.put(cursor.getString(cursor.getColumnIndex(KEY_HOUR)),sumhours);
                    Log.v("getTodayTotalTrafficStats (if) "+ cursor.getString(cursor.getColumnIndex(KEY_HOUR)), Long.toString(sumhours));
                }
                else{
                    // Example: a row with gprs '300' and wifi '700' starts the hour at 1000.
                    sumhours = Long.parseLong(cursor.getString(cursor.getColumnIndex(KEY_TOTAL_INTERNETGPRS))) + Long.parseLong(cursor.getString(cursor.getColumnIndex(KEY_TOTAL_INTERNETWIFI)));

                    trafficByHour.put(cursor.getString(cursor.getColumnIndex(KEY_HOUR)),sumhours);
                    Log.v("getTodayTotalTrafficStats (else) "+ cursor.getString(cursor.getColumnIndex(KEY_HOUR)), Long.toString(sumhours));

                }
                lasthour = cursor.getString(cursor.getColumnIndex(KEY_HOUR));
            }
            while(cursor.moveToNext());

        }


        SharedPreferences settings = c.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        //get current internet traffic stats
        long totalDownInstant = compairTwoLong(TrafficStats.getTotalRxBytes(), settings.getLong("ptotalDownInstant", 0));
        long totalUploadInstant = compairTwoLong(TrafficStats.getTotalTxBytes(), settings.getLong("ptotalUploadInstant", 0));
        long totalInternetInstant = totalDownInstant + totalUploadInstant;


        DataHelper controller = new DataHelper(c);

        //get stored traffic of this hour from table today
        HashMap<String, Long> lastInsertHour = controller.getLastHourInternet(Integer.toString(currentyear),Integer.toString(currentmonth),Integer.toString(currentday),Integer.toString(currenthour));
        int lastInsertHourSize = lastInsertHour.size();

        Log.d("Error Size", Integer.toString(lastInsertHourSize));

        if(lastInsertHourSize != 0) {
            // Example: stored gprs 300 and wifi 700 for this hour plus a live delta of 50 give
            // 1050.
            trafficByHour.put(Integer.toString(currenthour), lastInsertHour.get("internetgprsx")+ lastInsertHour.get("internetwifix")+totalInternetInstant);
            Log.d("internetgprsx + internetwifix + Internet " + Integer.toString(currenthour), Long.toString(lastInsertHour.get("internetgprsx")+ lastInsertHour.get("internetwifix")+totalInternetInstant));
        }
        else {
            trafficByHour.put(Integer.toString(currenthour), totalInternetInstant);
            Log.d("internetgprs " + Integer.toString(currenthour), Long.toString(totalInternetInstant));
        }

        cursor.close();
        db.close();

        return trafficByHour;

    }

    //get wifi traffic stats for current week
    public HashMap<String, Long> getWeekWiFiTrafficStats(Context c, int currentWeek) {
        // Per-day wifi bytes for a week keyed by DAY_OF_WEEK string (1 to 7 in Calendar), then
        // today's day of week set from today's stored dayofyear row plus the live wifi delta. The
        // week number comes from the parameter; the year condition is the one used by
        // getAllWeekTrafficStats.
        Calendar cal = Calendar.getInstance();
        int currentDayOfWeek = cal.get(Calendar.DAY_OF_WEEK);

        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        HashMap<String, Long> trafficByDayOfWeek = new HashMap<String, Long>();
        SQLiteDatabase db = this.getReadableDatabase();
        // '8' lies outside Calendar's 1 to 7, so the first row starts a fresh sum.
        String lastdayofweek = "8";
        long sumdayweek = 0;

        Log.v("WEEK", Integer.toString(currentWeek));

        // This year's rows and, in January, last December's: the week of January 1 starts there.
        String slectallquery = "SELECT "+KEY_DAYOFWEEK+","+KEY_TOTAL_INTERNETWIFI+" FROM " + TABLE_DAYOFYEAR +" WHERE " +KEY_WEEK+ "="+"'"+currentWeek + "' AND ("+KEY_YEAR+"=? OR ("+KEY_YEAR+"=? AND "+KEY_MONTH+"='11')) ORDER BY "+ KEY_DAYOFWEEK;


        // Last year is bound as the second value only in January, letting last December's rows of
        // the same week number count.
        Cursor cursor = db.rawQuery(slectallquery, new String[] {Integer.toString(year), Integer.toString(month == Calendar.JANUARY ? year - 1 : year)});

        Log.v("cursor.getCount()", Integer.toString(cursor.getCount()));

        if(cursor !=null && cursor.moveToFirst()){
            do {

                // Rows of one day are adjacent under ORDER BY dayofweek; duplicates for a day are
                // summed, and a new day restarts the sum.
                if(lastdayofweek.equalsIgnoreCase(cursor.getString(cursor.getColumnIndex(KEY_DAYOFWEEK)))){
                    sumdayweek = sumdayweek + Long.parseLong(cursor.getString(cursor.getColumnIndex(KEY_TOTAL_INTERNETWIFI)));

                    trafficByDayOfWeek.put(cursor.getString(cursor.getColumnIndex(KEY_DAYOFWEEK)), sumdayweek);
                }
                else{
                    sumdayweek = Long.parseLong(cursor.getString(cursor.getColumnIndex(KEY_TOTAL_INTERNETWIFI)));
                    trafficByDayOfWeek.put(cursor.getString(cursor.getColumnIndex(KEY_DAYOFWEEK)), sumdayweek);
                }
                lastdayofweek = cursor.getString(cursor.getColumnIndex(KEY_DAYOFWEEK));
            }
            while(cursor.moveToNext());
        }

        // Reads today's row from dayofyear through a second helper; the lookup passes
        // Calendar.MONTH, so it finds rows written with a 0-based month.
        DataHelper controller = new DataHelper(c);

        //get stored traffic of today from table dayofyear
        HashMap<String, Long> lastInsertDay = controller.getLastInsertTotalInternet(Integer.toString(year),Integer.toString(month),Integer.toString(day));
        int lastInsertDaySize = lastInsertDay.size();

        SharedPreferences settings = c.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        //get current Download/Upload total traffic stats
        long totalDownInstant = compairTwoLong(TrafficStats.getTotalRxBytes(), settings.getLong("ptotalDownInstant", 0));
        long totalUploadInstant = compairTwoLong(TrafficStats.getTotalTxBytes(), settings.getLong("ptotalUploadInstant", 0));
        //get current Download/Upload mobile traffic stats
        long mobUploadInstant = compairTwoLong(TrafficStats.getMobileTxBytes(), settings.getLong("pmobUploadInstant", 0));
        long mobDownInstant = compairTwoLong(TrafficStats.getMobileRxBytes(), settings.getLong("pmobDownInstant", 0));
        //get current download/upload wifi traffic stats
        long wifiDownInstant = compairTwoLong(totalDownInstant, mobDownInstant);
        long wifiUploadInstant = compairTwoLong(totalUploadInstant, mobUploadInstant);
        long wifiInternetInstant = wifiDownInstant + wifiUploadInstant;

        if(lastInsertDaySize != 0) {
            // Example: today's stored wifi 5000 plus a live wifi delta of 300 give 5300 under
            // today's day of week, replacing what the loop put there.
            trafficByDayOfWeek.put(Integer.toString(currentDayOfWeek),lastInsertDay.get("totalinternetwifi") + wifiInternetInstant);
        }
        else{
            trafficByDayOfWeek.put(Integer.toString(currentDayOfWeek),wifiInternetInstant);
        }

        cursor.close();
        db.close();

        return trafficByDayOfWeek;

    }


    //get mobile traffic stats for current week
    public HashMap<String, Long> getWeekGPRSTrafficStats(Context c, int currentWeek) {
        // Mobile-only counterpart of getWeekWiFiTrafficStats with the same grouping and today
        // override.
        Calendar cal = Calendar.getInstance();
        int currentDayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        HashMap<String, Long> trafficByDayOfWeek = new HashMap<String, Long>();
        SQLiteDatabase db = this.getReadableDatabase();
        String lastdayofweek = "8";
        long sumdayweek = 0;

        // This year's rows and, in January, last December's: the week of January 1 starts there.
        String slectallquery = "SELECT "+KEY_DAYOFWEEK+","+KEY_TOTAL_INTERNETGPRS+" FROM " + TABLE_DAYOFYEAR +" WHERE " +KEY_WEEK+ "="+"'"+currentWeek + "' AND ("+KEY_YEAR+"=? OR ("+KEY_YEAR+"=? AND "+KEY_MONTH+"='11')) ORDER BY "+ KEY_DAYOFWEEK;


        Cursor cursor = db.rawQuery(slectallquery, new String[] {Integer.toString(year), Integer.toString(month == Calendar.JANUARY ? year - 1 : year)});
        if(cursor !=null && cursor.moveToFirst()){
            do {

                if(lastdayofweek.equalsIgnoreCase(cursor.getString(cursor.getColumnIndex(KEY_DAYOFWEEK)))){
                    // The running sum goes through Double.parseDouble and back to long; for
                    // whole-number strings this equals Long addition.
                    sumdayweek = (long) (sumdayweek + Double.parseDouble(cursor.getString(cursor.getColumnIndex(KEY_TOTAL_INTERNETGPRS))));

                    trafficByDayOfWeek.put(cursor.getString(cursor.getColumnIndex(KEY_DAYOFWEEK)), sumdayweek);
                }
                else{
                    sumdayweek = Long.parseLong(cursor.getString(cursor.getColumnIndex(KEY_TOTAL_INTERNETGPRS)));

                    trafficByDayOfWeek.put(cursor.getString(cursor.getColumnIndex(KEY_DAYOFWEEK)), sumdayweek);

                }
                lastdayofweek = cursor.getString(cursor.getColumnIndex(KEY_DAYOFWEEK));
            }
            while(cursor.moveToNext());
        }

        DataHelper controller = new DataHelper(c);

        //get stored traffic of today from table dayofyear
        HashMap<String, Long> lastInsertDay = controller.getLastInsertTotalInternet(Integer.toString(year),Integer.toString(month),Integer.toString(day));
        int lastInsertDaySize = lastInsertDay.size();

        SharedPreferences settings = c.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        //get current mobile traffic stats
        long mobUploadInstant = compairTwoLong(TrafficStats.getMobileTxBytes(), settings.getLong("pmobUploadInstant", 0));
        long mobDownInstant = compairTwoLong(TrafficStats.getMobileRxBytes(), settings.getLong("pmobDownInstant", 0));
        //get total current traffic
        long gprsInternetInstant = mobUploadInstant + mobDownInstant;

        if(lastInsertDaySize != 0) {
            // Today = stored gprs of today's first row plus the live mobile delta.
            trafficByDayOfWeek.put(Integer.toString(currentDayOfWeek), lastInsertDay.get("totalinternetgprs") + gprsInternetInstant);
        }
        else{
            trafficByDayOfWeek.put(Integer.toString(currentDayOfWeek), gprsInternetInstant);
        }

        cursor.close();
        db.close();
        return trafficByDayOfWeek;

    }

    //get total traffic stats for current week
    public HashMap<String, Long> getWeekTotalTrafficStats(Context c, int currentWeek) {
        // Combined counterpart: each row contributes gprs plus wifi, and today's entry is stored
        // gprs and wifi plus the full live delta.
        Calendar cal = Calendar.getInstance();
        int currentDayOfWeek = cal.get(Calendar.DAY_OF_WEEK);

        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        HashMap<String, Long> trafficByDayOfWeek = new HashMap<String, Long>();
        SQLiteDatabase db = this.getReadableDatabase();
        String lastdayofweek = "8";
        long sumdayweek = 0;

        // This year's rows and, in January, last December's: the week of January 1 starts there.
        String slectallquery = "SELECT "+KEY_DAYOFWEEK+","+KEY_TOTAL_INTERNETGPRS+","+KEY_TOTAL_INTERNETWIFI+" FROM " + TABLE_DAYOFYEAR +" WHERE " +KEY_WEEK+ "="+"'"+currentWeek + "' AND ("+KEY_YEAR+"=? OR ("+KEY_YEAR+"=? AND "+KEY_MONTH+"='11')) ORDER BY "+ KEY_DAYOFWEEK;


        Cursor cursor = db.rawQuery(slectallquery, new String[] {Integer.toString(year), Integer.toString(month == Calendar.JANUARY ? year - 1 : year)});
        if(cursor !=null && cursor.moveToFirst()){
            do {

                if(lastdayofweek.equalsIgnoreCase(cursor.getString(cursor.getColumnIndex(KEY_DAYOFWEEK)))){
                    sumdayweek = sumdayweek + Long.parseLong(cursor.getString(cursor.getColumnIndex(KEY_TOTAL_INTERNETGPRS)))
                            + Long.parseLong(cursor.getString(cursor.getColumnIndex(KEY_TOTAL_INTERNETWIFI)));

                    trafficByDayOfWeek.put(cursor.getString(cursor.getColumnIndex(KEY_DAYOFWEEK)), sumdayweek);
                }
                else{
                    sumdayweek =  Long.parseLong(cursor.getString(cursor.getColumnIndex(KEY_TOTAL_INTERNETGPRS)))
                            + Long.parseLong(cursor.getString(cursor.getColumnIndex(KEY_TOTAL_INTERNETWIFI)));

                    trafficByDayOfWeek.put(cursor.getString(cursor.getColumnIndex(KEY_DAYOFWEEK)), sumdayweek);

                }
                lastdayofweek = cursor.getString(cursor.getColumnIndex(KEY_DAYOFWEEK));
            }
            while(cursor.moveToNext());
        }

        DataHelper controller = new DataHelper(c);

        //get stored traffic of today from table dayofyear
        HashMap<String, Long> lastInsertDay = controller.getLastInsertTotalInternet(Integer.toString(year),Integer.toString(month),Integer.toString(day));
        int lastInsertDaySize = lastInsertDay.size();

        SharedPreferences settings = c.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);


        //get current internet traffic
        long totalDownInstant = compairTwoLong(TrafficStats.getTotalRxBytes(), settings.getLong("ptotalDownInstant", 0));
        long totalUploadInstant = compairTwoLong(TrafficStats.getTotalTxBytes(), settings.getLong("ptotalUploadInstant", 0));
        //get total current traffic
        long totalInternetInstant = totalDownInstant + totalUploadInstant;

        if(lastInsertDaySize != 0) {
            // Example: stored wifi 5000 and gprs 2000 for today plus a live delta of 100 give
            // 7100.
            trafficByDayOfWeek.put(Integer.toString(currentDayOfWeek), totalInternetInstant+ lastInsertDay.get("totalinternetwifi")+lastInsertDay.get("totalinternetgprs"));
        }
        else{
            trafficByDayOfWeek.put(Integer.toString(currentDayOfWeek), totalInternetInstant );
        }

        cursor.close();
        db.close();

        return trafficByDayOfWeek;

    }

    //get wifi traffic stats for current month
    public HashMap<String, Long> getMonthWiFiTrafficStats(Context c, int currentMonth) {
        // Per-day wifi bytes for a month of the current year keyed by day string, then today's day
        // of month set from a stored row plus the live wifi delta. The month parameter drives both
        // the query and that lookup, so when it is not the current month the lookup reads that
        // month's row with today's day number.
        Calendar cal = Calendar.getInstance();
        int currentDayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
        int year = cal.get(Calendar.YEAR);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        HashMap<String, Long> trafficByDay = new HashMap<String, Long>();
        SQLiteDatabase db = this.getReadableDatabase();
        // '35' lies outside any day of month, so the first row starts a fresh sum.
        String lastdayofmonth = "35";
        long sumdaymonth = 0;

        // ORDER BY day sorts text, placing '10' before '2'; the loop relies only on equal days
        // being adjacent.
        String slectallquery = "SELECT "+KEY_DAY2+","+KEY_TOTAL_INTERNETWIFI+" FROM " + TABLE_DAYOFYEAR +" WHERE " +KEY_MONTH+ "="+"'"+currentMonth + "' AND "+KEY_YEAR+"=? ORDER BY "+ KEY_DAY2;

        Cursor cursor = db.rawQuery(slectallquery, new String[] {Integer.toString(year)});
        if(cursor !=null && cursor.moveToFirst()){
            do {

                // Example: rows ('3',100), ('3',40), ('4',10) give {'3':140, '4':10}.
                if(lastdayofmonth.equalsIgnoreCase(cursor.getString(cursor.getColumnIndex(KEY_DAY2)))){

                    sumdaymonth = sumdaymonth + Long.parseLong(cursor.getString(cursor.getColumnIndex(KEY_TOTAL_INTERNETWIFI)));

                    trafficByDay.put(cursor.getString(cursor.getColumnIndex(KEY_DAY2)), sumdaymonth);
                }
                else{
                    sumdaymonth = Long.parseLong(cursor.getString(cursor.getColumnIndex(KEY_TOTAL_INTERNETWIFI)));
                    trafficByDay.put(cursor.getString(cursor.getColumnIndex(KEY_DAY2)), sumdaymonth);

                }
                lastdayofmonth = cursor.getString(cursor.getColumnIndex(KEY_DAY2));
            }
            while(cursor.moveToNext());
        }

        DataHelper controller = new DataHelper(c);

        //get stored traffic of today from table dayofyear
        HashMap<String, Long> lastInsertDay = controller.getLastInsertTotalInternet(Integer.toString(year),Integer.toString(currentMonth),Integer.toString(day));
        int lastInsertDaySize = lastInsertDay.size();

        SharedPreferences settings = c.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        //get current download/upload total traffic stats
        long totalDownInstant = compairTwoLong(TrafficStats.getTotalRxBytes(), settings.getLong("ptotalDownInstant", 0));
        long totalUploadInstant = compairTwoLong(TrafficStats.getTotalTxBytes(), settings.getLong("ptotalUploadInstant", 0));
        //get current download/upload mobile traffic stats
        long mobUploadInstant = compairTwoLong(TrafficStats.getMobileTxBytes(), settings.getLong("pmobUploadInstant", 0));
        long mobDownInstant = compairTwoLong(TrafficStats.getMobileRxBytes(), settings.getLong("pmobDownInstant", 0));
        //get current download/upload wifi traffic stats
        long wifiDownInstant = compairTwoLong(totalDownInstant, mobDownInstant);
        long wifiUploadInstant = compairTwoLong(totalUploadInstant, mobUploadInstant);
        long wifiInternetInstant = wifiDownInstant + wifiUploadInstant;

        if(lastInsertDaySize != 0) {
            // Today's entry, keyed by the current day of month, is replaced by stored wifi plus
            // the live wifi delta.
            trafficByDay.put(Integer.toString(currentDayOfMonth), lastInsertDay.get("totalinternetwifi")+ wifiInternetInstant);
        }
        else{
            trafficByDay.put(Integer.toString(currentDayOfMonth), wifiInternetInstant);
        }

        cursor.close();
        db.close();
        return trafficByDay;

    }

    //get mobile traffic stats for current month
    public HashMap<String, Long> getMonthGPRSTrafficStats(Context c, int currentMonth) {
        // Mobile-only counterpart of getMonthWiFiTrafficStats with the same grouping and today
        // override.
        Calendar cal = Calendar.getInstance();
        int currentDayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
        int year = cal.get(Calendar.YEAR);
        int day = cal.get(Calendar.DAY_OF_MONTH);


        HashMap<String, Long> trafficByDay = new HashMap<String, Long>();
        SQLiteDatabase db = this.getReadableDatabase();
        String lastdayofmonth = "35";
        long sumdaymonth = 0;

        String slectallquery = "SELECT "+KEY_DAY2+","+KEY_TOTAL_INTERNETGPRS+" FROM " + TABLE_DAYOFYEAR +" WHERE " +KEY_MONTH+ "="+"'"+currentMonth + "' AND "+KEY_YEAR+"=? ORDER BY "+ KEY_DAY2;


        Cursor cursor = db.rawQuery(slectallquery, new String[] {Integer.toString(year)});
        if(cursor !=null && cursor.moveToFirst()){
            do {

                if(lastdayofmonth.equalsIgnoreCase(cursor.getString(cursor.getColumnIndex(KEY_DAY2)))){

                    sumdaymonth = sumdaymonth + Long.parseLong(cursor.getString(cursor.getColumnIndex(KEY_TOTAL_INTERNETGPRS)));

                    trafficByDay.put(cursor.getString(cursor.getColumnIndex(KEY_DAY2)), sumdaymonth);
                    Log.v("1 : " + cursor.getString(cursor.getColumnIndex(KEY_DAY2)), Long.toString(sumdaymonth));
                }
                else{
                    sumdaymonth = Long.parseLong(cursor.getString(cursor.getColumnIndex(KEY_TOTAL_INTERNETGPRS)));

                    trafficByDay.put(cursor.getString(cursor.getColumnIndex(KEY_DAY2)), sumdaymonth);
                    Log.d("2 : " + cursor.getString(cursor.getColumnIndex(KEY_DAY2)), Long.toString(sumdaymonth));

                }
                lastdayofmonth = cursor.getString(cursor.getColumnIndex(KEY_DAY2));
            }
            while(cursor.moveToNext());
        }

        DataHelper controller = new DataHelper(c);

        //get stored traffic of today from table dayofyear
        HashMap<String, Long> lastInsertDay = controller.getLastInsertTotalInternet(Integer.toString(year),Integer.toString(currentMonth),Integer.toString(day));
        int lastInsertDaySize = lastInsertDay.size();

        SharedPreferences settings = c.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        //get current upload/download mobile traffic
        long mobUploadInstant = compairTwoLong(TrafficStats.getMobileTxBytes(), settings.getLong("pmobUploadInstant", 0));
        long mobDownInstant = compairTwoLong(TrafficStats.getMobileRxBytes(), settings.getLong("pmobDownInstant", 0));
        //get total current mobile traffic stats
        long gprsInternetInstant = mobUploadInstant + mobDownInstant;
        Log.v("5 : " + Integer.toString(currentDayOfMonth), Long.toString(gprsInternetInstant));

        if(lastInsertDaySize != 0) {
            // Example: stored gprs 1200 plus a live mobile delta of 80 give 1280 under today's
            // day.
            trafficByDay.put(Integer.toString(currentDayOfMonth), lastInsertDay.get("totalinternetgprs") + gprsInternetInstant);
            Log.v("3 : " + Integer.toString(currentDayOfMonth), Long.toString(lastInsertDay.get("totalinternetgprs") + gprsInternetInstant));

        }
        else{
            trafficByDay.put(Integer.toString(currentDayOfMonth), gprsInternetInstant);
            Log.v("4 : " + Integer.toString(currentDayOfMonth), Long.toString(gprsInternetInstant));
        }

        cursor.close();
        db.close();

        return trafficByDay;

    }

    //get total traffic stats(mobile+wifi) for current month
    public HashMap<String, Long> getMonthTotalTrafficStats(Context c, int currentMonth) {
        // Combined counterpart: each row contributes gprs plus wifi, and today's entry is stored
        // gprs plus wifi plus the full live delta.
        Calendar cal = Calendar.getInstance();
        int currentDayOfMonth = cal.get(Calendar.DAY_OF_MONTH);

        int year = cal.get(Calendar.YEAR);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        HashMap<String, Long> trafficByDay = new HashMap<String, Long>();
        SQLiteDatabase db = this.getReadableDatabase();
        String lastdayofmonth = "35";
        long sumdaymonth = 0;

        String slectallquery = "SELECT "+KEY_DAY2+","+KEY_TOTAL_INTERNETGPRS+","+KEY_TOTAL_INTERNETWIFI+" FROM " + TABLE_DAYOFYEAR +" WHERE " +KEY_MONTH+ "="+"'"+currentMonth + "' AND "+KEY_YEAR+"=? ORDER BY "+ KEY_DAY2;


        Cursor cursor = db.rawQuery(slectallquery, new String[] {Integer.toString(year)});
        if(cursor !=null && cursor.moveToFirst()){
            do {

                if(lastdayofmonth.equalsIgnoreCase(cursor.getString(cursor.getColumnIndex(KEY_DAY2)))){

                    sumdaymonth = sumdaymonth + Long.parseLong(cursor.getString(cursor.getColumnIndex(KEY_TOTAL_INTERNETGPRS)))+
                            Long.parseLong(cursor.getString(cursor.getColumnIndex(KEY_TOTAL_INTERNETWIFI)));

                    trafficByDay.put(cursor.getString(cursor.getColumnIndex(KEY_DAY2)), sumdaymonth);
                }
                else{
                    sumdaymonth = Long.parseLong(cursor.getString(cursor.getColumnIndex(KEY_TOTAL_INTERNETGPRS)))+
                            Long.parseLong(cursor.getString(cursor.getColumnIndex(KEY_TOTAL_INTERNETWIFI)));

                    trafficByDay.put(cursor.getString(cursor.getColumnIndex(KEY_DAY2)), sumdaymonth);

                }
                lastdayofmonth = cursor.getString(cursor.getColumnIndex(KEY_DAY2));
            }
            while(cursor.moveToNext());
        }

        DataHelper controller = new DataHelper(c);


        //get stored traffic of today from table dayofyear
        HashMap<String, Long> lastInsertDay = controller.getLastInsertTotalInternet(Integer.toString(year),Integer.toString(currentMonth),Integer.toString(day));
        int lastInsertDaySize = lastInsertDay.size();

        SharedPreferences settings = c.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        //get current download/upload total traffic
        long totalDownInstant = compairTwoLong(TrafficStats.getTotalRxBytes(), settings.getLong("ptotalDownInstant", 0));
        long totalUploadInstant = compairTwoLong(TrafficStats.getTotalTxBytes(), settings.getLong("ptotalUploadInstant", 0));
        //get total current traffic
        long totalInternetInstant =  totalDownInstant + totalUploadInstant;

        if(lastInsertDaySize != 0) {
            // Example: stored wifi 900 and gprs 400 plus a live delta of 60 give 1360 under
            // today's day of month.
            trafficByDay.put(Integer.toString(currentDayOfMonth),lastInsertDay.get("totalinternetwifi")+ totalInternetInstant+lastInsertDay.get("totalinternetgprs"));
        }
        else{
            trafficByDay.put(Integer.toString(currentDayOfMonth), totalInternetInstant);
        }

        cursor.close();
        db.close();

        return trafficByDay;

    }

    // Getting stored traffic of an hour from table today
    public HashMap<String, Long> getLastHourInternet(String year,String month,String day, String hour) {
        // Reads the first today row for the given year, month, day and hour and returns its fields
        // parsed as Long under keys ending in x. An empty map means no row, which callers test by
        // size. A NULL or non-numeric column throws NumberFormatException, so the hour row must be
        // fully populated.
        HashMap<String, Long> last = new HashMap<String, Long>();

        SQLiteDatabase db = this.getReadableDatabase();
        String slectallquery = "SELECT "+ KEY_YEAR +","+KEY_MONTH+","+KEY_DAY2+","+KEY_HOUR+","+KEY_TOTAL_INTERNETGPRS+","+KEY_DOWNLOADGPRS+","+KEY_UPLOADGPRS+","+KEY_TOTAL_INTERNETWIFI+","+ KEY_DOWNLOADWIFI +","+KEY_UPLOADWIFI+" FROM "+ TABLE_TODAY + " WHERE " + KEY_YEAR + "=?" + " AND " + KEY_MONTH + "=?" + " AND " + KEY_DAY2 + "=?" + " AND " + KEY_HOUR + "=?" + " LIMIT 1";


        Cursor cursor = db.rawQuery(slectallquery, new String[] {year, month, day, hour});
        if(cursor !=null && cursor.moveToFirst()){
            do {
                last.put("yearx",Long.parseLong(cursor.getString(cursor.getColumnIndex(KEY_YEAR))));
                last.put("monthx",Long.parseLong(cursor.getString(cursor.getColumnIndex(KEY_MONTH))));
                last.put("dayx",Long.parseLong(cursor.getString(cursor.getColumnIndex(KEY_DAY2))));
                last.put("hourx",Long.parseLong(cursor.getString(cursor.getColumnIndex(KEY_HOUR))));
                last.put("internetgprsx",Long.parseLong(cursor.getString(cursor.getColumnIndex(KEY_TOTAL_INTERNETGPRS))));
                last.put("downloadgprsx",Long.parseLong(cursor.getString(cursor.getColumnIndex(KEY_DOWNLOADGPRS))));
                last.put("uploadgprsx",Long.parseLong(cursor.getString(cursor.getColumnIndex(KEY_UPLOADGPRS))));
                last.put("internetwifix",Long.parseLong(cursor.getString(cursor.getColumnIndex(KEY_TOTAL_INTERNETWIFI))));
                last.put("downloadwifix",Long.parseLong(cursor.getString(cursor.getColumnIndex(KEY_DOWNLOADWIFI))));
                last.put("uploadwifix",Long.parseLong(cursor.getString(cursor.getColumnIndex(KEY_UPLOADWIFI))));

            }
            while(cursor.moveToNext());

        }
        cursor.close();
        db.close();

        return last;

    }

    // Getting stored traffic of a day from table dayofyear
    public HashMap<String, Long> getLastInsertTotalInternet(String year,String month,String day) {
        // Daily counterpart of getLastHourInternet on dayofyear: first row for year, month and
        // day, keys without the x suffix, empty map when absent, and the same parsing rule.
        HashMap<String, Long> last = new HashMap<String, Long>();

        SQLiteDatabase db = this.getReadableDatabase();
        String slectallquery = "SELECT "+ KEY_YEAR +","+KEY_MONTH+","+KEY_DAY2+","+KEY_TOTAL_INTERNETGPRS+","+KEY_DOWNLOADGPRS+","+KEY_UPLOADGPRS+","+KEY_TOTAL_INTERNETWIFI+","+ KEY_DOWNLOADWIFI +","+KEY_UPLOADWIFI+" FROM "+ TABLE_DAYOFYEAR + " WHERE " + KEY_YEAR + "=?" + " AND " + KEY_MONTH + "=?" + " AND " + KEY_DAY2 + "=?" + " LIMIT 1";


        Cursor cursor = db.rawQuery(slectallquery, new String[] {year, month, day});
        if(cursor !=null && cursor.moveToFirst()){
            do {
                last.put("year",Long.parseLong(cursor.getString(cursor.getColumnIndex(KEY_YEAR))));
                last.put("month",Long.parseLong(cursor.getString(cursor.getColumnIndex(KEY_MONTH))));
                last.put("day",Long.parseLong(cursor.getString(cursor.getColumnIndex(KEY_DAY2))));
                last.put("totalinternetgprs",Long.parseLong(cursor.getString(cursor.getColumnIndex(KEY_TOTAL_INTERNETGPRS))));
                last.put("downloadgprs",Long.parseLong(cursor.getString(cursor.getColumnIndex(KEY_DOWNLOADGPRS))));
                last.put("uploadgprs",Long.parseLong(cursor.getString(cursor.getColumnIndex(KEY_UPLOADGPRS))));
                last.put("totalinternetwifi",Long.parseLong(cursor.getString(cursor.getColumnIndex(KEY_TOTAL_INTERNETWIFI))));
                last.put("downloadwifi",Long.parseLong(cursor.getString(cursor.getColumnIndex(KEY_DOWNLOADWIFI))));
                last.put("uploadwifi",Long.parseLong(cursor.getString(cursor.getColumnIndex(KEY_UPLOADWIFI))));

            }
            while(cursor.moveToNext());

        }
        cursor.close();
        db.close();

        return last;

    }

    //Update state of day traffic at table dayofyear
    public int updateLastTrafficState(HashMap<String,String> queryvalue) {

        // updating row
        SQLiteDatabase db = this.getWritableDatabase();
        // Rewrites every dayofyear row for the given year, month and day with the map's values,
        // week and dayofweek included. Returns the number of rows changed; 0 means the day has no
        // row and nothing is written, since insertTotalInternet is the method that adds one.
        ContentValues values = new ContentValues();

        values.put(DataHelper.KEY_YEAR, queryvalue.get("year"));
        values.put(DataHelper.KEY_MONTH, queryvalue.get("month"));
        values.put(DataHelper.KEY_DAY2, queryvalue.get("day"));
        values.put(DataHelper.KEY_DAYOFWEEK, queryvalue.get("dayofweek"));
        values.put(DataHelper.KEY_WEEK, queryvalue.get("week"));
        values.put(DataHelper.KEY_TOTAL_INTERNETGPRS, queryvalue.get("totalinternetgprs"));
        values.put(DataHelper.KEY_DOWNLOADGPRS, queryvalue.get("downloadgprs"));
        values.put(DataHelper.KEY_UPLOADGPRS, queryvalue.get("uploadgprs"));
        values.put(DataHelper.KEY_TOTAL_INTERNETWIFI, queryvalue.get("totalinternetwifi"));
        values.put(DataHelper.KEY_DOWNLOADWIFI, queryvalue.get("downloadwifi"));
        values.put(DataHelper.KEY_UPLOADWIFI, queryvalue.get("uploadwifi"));

        // The log lines need non-null day and traffic values, as in insertTotalInternet.
        Log.d("sabte maghadire emrooz "+queryvalue.get("day"), "ثبت مقادیر امروز");
        Log.v("totalinternetgprs", queryvalue.get("totalinternetgprs"));
        Log.v("downloadgprs", queryvalue.get("downloadgprs"));
        Log.v("uploadgprs", queryvalue.get("uploadgprs"));
        Log.v("totalinternetwifi", queryvalue.get("totalinternetwifi"));
        Log.v("downloadwifi", queryvalue.get("downloadwifi"));
        Log.v("uploadwifi", queryvalue.get("uploadwifi"));


        // updating row
        return db.update(TABLE_DAYOFYEAR, values, KEY_YEAR + "=?" + " AND " + KEY_MONTH + "=?" + " AND " + KEY_DAY2 + "=?",
                new String[] {queryvalue.get("year"), queryvalue.get("month"), queryvalue.get("day")});
    }

    //Update state of hour traffic at table today
    public int updateLastHourTrafficState(HashMap<String,String> queryvalue) {

        // updating row
        SQLiteDatabase db = this.getWritableDatabase();
        // Hourly counterpart: rewrites every today row matching year, month, day and hour, and
        // returns 0 when the hour has no row yet; insertToday is the method that adds one.
        ContentValues values = new ContentValues();

        values.put(DataHelper.KEY_YEAR, queryvalue.get("year"));
        values.put(DataHelper.KEY_MONTH, queryvalue.get("month"));
        values.put(DataHelper.KEY_DAY2, queryvalue.get("day"));
        values.put(DataHelper.KEY_HOUR, queryvalue.get("hour"));
        values.put(DataHelper.KEY_TOTAL_INTERNETGPRS, queryvalue.get("totalinternetgprs"));
        values.put(DataHelper.KEY_DOWNLOADGPRS, queryvalue.get("downloadgprs"));
        values.put(DataHelper.KEY_UPLOADGPRS, queryvalue.get("uploadgprs"));
        values.put(DataHelper.KEY_TOTAL_INTERNETWIFI, queryvalue.get("totalinternetwifi"));
        values.put(DataHelper.KEY_DOWNLOADWIFI, queryvalue.get("downloadwifi"));
        values.put(DataHelper.KEY_UPLOADWIFI, queryvalue.get("uploadwifi"));

        Log.d("sabte maghadire sahat "+queryvalue.get("hour"), "ثبت مقادیر ساعت");
        Log.v("totalinternetgprs", queryvalue.get("totalinternetgprs"));
        Log.v("downloadgprs", queryvalue.get("downloadgprs"));
        Log.v("uploadgprs", queryvalue.get("uploadgprs"));
        Log.v("totalinternetwifi", queryvalue.get("totalinternetwifi"));
        Log.v("downloadwifi", queryvalue.get("downloadwifi"));
        Log.v("uploadwifi", queryvalue.get("uploadwifi"));

        // updating row
        return db.update(TABLE_TODAY, values, KEY_YEAR + "=?" + " AND " + KEY_MONTH + "=?" + " AND " + KEY_DAY2 + "=?" + " AND " + KEY_HOUR + "=?",
                new String[] {queryvalue.get("year"), queryvalue.get("month"), queryvalue.get("day"), queryvalue.get("hour")});
    }

    //reset all wifi in table today
    public int resetWiFiToday(Context c) {
        // Sets the three wifi columns to '0' in every today row and leaves gprs and the date keys
        // alone; the Context argument is not read. Rows stay, so readers still find them and parse
        // '0'.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(KEY_TOTAL_INTERNETWIFI, "0");
        values.put(KEY_DOWNLOADWIFI, "0");
        values.put(KEY_UPLOADWIFI, "0");

        return db.update(TABLE_TODAY, values, null, null);

    }

    //reset all wifi in table dayofyear
    public int resetWiFiTbDayOfYear(Context c) {
        // Same wifi zeroing on every dayofyear row, leaving gprs, week and dayofweek unchanged.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(KEY_TOTAL_INTERNETWIFI, "0");
        values.put(KEY_DOWNLOADWIFI, "0");
        values.put(KEY_UPLOADWIFI, "0");

        return db.update(TABLE_DAYOFYEAR, values, null, null);

    }

    //reset all gprs in table today
    public int resetGprsToday(Context c) {
        // Zeros the three gprs columns in every today row, keeping wifi.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(KEY_TOTAL_INTERNETGPRS, "0");
        values.put(KEY_DOWNLOADGPRS, "0");
        values.put(KEY_UPLOADGPRS, "0");

        return db.update(TABLE_TODAY, values, null, null);

    }

    //reset all gprs in table dayofyear
    public int resetGprsTbDayOfYear(Context c) {
        // Zeros the three gprs columns in every dayofyear row, keeping wifi.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(KEY_TOTAL_INTERNETGPRS, "0");
        values.put(KEY_DOWNLOADGPRS, "0");
        values.put(KEY_UPLOADGPRS, "0");

        return db.update(TABLE_DAYOFYEAR, values, null, null);

    }

    //reset all internet in table today
    public int resetAllInternetToday(Context c) {
        // Zeros all six traffic columns in today; rows and their date keys remain, so totals read
        // as 0 rather than empty.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(KEY_TOTAL_INTERNETWIFI, "0");
        values.put(KEY_DOWNLOADWIFI, "0");
        values.put(KEY_UPLOADWIFI, "0");
        values.put(KEY_TOTAL_INTERNETGPRS, "0");
        values.put(KEY_DOWNLOADGPRS, "0");
        values.put(KEY_UPLOADGPRS, "0");

        return db.update(TABLE_TODAY, values, null, null);

    }

    //reset all internet in table dayofyear
    public int resetAllInternetTbDayOfYear(Context c) {
        // Zeros all six traffic columns in dayofyear, keeping the rows and date keys.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(KEY_TOTAL_INTERNETWIFI, "0");
        values.put(KEY_DOWNLOADWIFI, "0");
        values.put(KEY_UPLOADWIFI, "0");
        values.put(KEY_TOTAL_INTERNETGPRS, "0");
        values.put(KEY_DOWNLOADGPRS, "0");
        values.put(KEY_UPLOADGPRS, "0");

        return db.update(TABLE_DAYOFYEAR, values, null, null);

    }

    //reset Settings Internet in SharedPreferences
    private void resetSettingsInternet(Context c, int mode) {

        // Rewrites the baselines that the chart methods subtract from live TrafficStats counters.
        // Reads of settings inside the edit below return the old values, since an editor's changes
        // apply only at commit.
        SharedPreferences settings = c.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        //get Rx and Tx data transferred until now
        long totalDownInstant = TrafficStats.getTotalRxBytes();
        long totalUploadInstant = TrafficStats.getTotalTxBytes();
        //get current mobile download/upload traffic
        long mobUploadInstant = TrafficStats.getMobileTxBytes();
        long mobDownInstant = TrafficStats.getMobileRxBytes();

        //get current wifi download/upload traffic
        long wifiDownInstant = totalDownInstant - mobDownInstant;
        long wifiUploadInstant = totalUploadInstant - mobUploadInstant;


        SharedPreferences.Editor editor = settings.edit();
        // Mode 2 changes only the total baselines, adding the old total-minus-mobile difference to
        // the old total. Example: old ptotalDownInstant 1000 and pmobDownInstant 300 give 1000 +
        // 700 = 1700.
        if(mode == 2) {
            //update shared prefs total baselines
            editor.putLong("ptotalDownInstant", settings.getLong("ptotalDownInstant", 0) + (settings.getLong("ptotalDownInstant", 0)
                    - settings.getLong("pmobDownInstant", 0)));
            editor.putLong("ptotalUploadInstant", settings.getLong("ptotalUploadInstant", 0) + (settings.getLong("ptotalUploadInstant", 0)
                    - settings.getLong("pmobUploadInstant", 0)));
        }else if(mode == 3){
            // Mode 3 moves the mobile baselines to the current mobile counters and raises each
            // total baseline by the old mobile baseline. Example: old ptotalDownInstant 1000 and
            // old pmobDownInstant 300 give 1300, because the getLong calls still return pre-edit
            // values.
            editor.putLong("pmobDownInstant", mobDownInstant);
            editor.putLong("pmobUploadInstant", mobUploadInstant);
            //update shared prefs with internet traffic stats
            editor.putLong("ptotalDownInstant", settings.getLong("ptotalDownInstant", 0) + settings.getLong("pmobDownInstant", 0));
            editor.putLong("ptotalUploadInstant", settings.getLong("ptotalUploadInstant", 0) + settings.getLong("pmobUploadInstant", 0));
        }else{
            // Any mode other than 2 or 3 sets all four baselines to the current counters, so every
            // live delta restarts at 0.
            editor.putLong("pmobDownInstant", mobDownInstant);
            editor.putLong("pmobUploadInstant", mobUploadInstant);
            //update shared prefs with internet traffic stats
            editor.putLong("ptotalDownInstant", totalDownInstant);
            editor.putLong("ptotalUploadInstant", totalUploadInstant);
        }
        // commit writes synchronously and returns a success flag, which is not checked.
        editor.commit();

    }

    /**
     * Returns longNow minus longPre when positive, else 0, so live deltas are never negative.
     * Example: now 500 and baseline 800, as when device counters restart below a stored baseline,
     * return 0; equal values also return 0. TrafficStats reports -1 for an unsupported counter,
     * which also returns 0 against any non-negative baseline.
     */
    private long compairTwoLong(long longNow, long longPre){
        long returnLong = 0;
        if(longNow > longPre){
            returnLong = longNow - longPre;
        }
        return returnLong;

    }

    // Table names
    public static final String TABLE_ALLDATA = "alldata";
    /**
     * Table names used by the CREATE statements and by every query; changing one on an installed
     * database leaves queries pointing at a table that exists only after onCreate runs again.
     */
    public static final String TABLE_LOG ="log";
    public static final String TABLE_CUSTOM = "custom";
    public static final String TABLE_TODAY = "today";
    public static final String TABLE_DAYOFYEAR = "dayofyear";

    // All Keys for table
    public static final String KEY_PLAN_NAME="name";
    /**
     * Column names. The HashMap keys the methods return are separate string literals, for example
     * operator and code, so renaming a column changes the SQL but not those keys.
     */
    public static final String KEY_OPERATOR="operator";
    public static final String KEY_PLAN_GROUP = "plangroup";
    public static final String KEY_DESCRIPTION = "description";
    public static final String KEY_CODE="code";
    public static final String KEY_GHEYMAT = "gheymat";
    public static final String KEY_ID = "id";
    public static final String KEY_LINK = "link";
    public static final String KEY_FAOPERATOR ="faoperator";
    /**
     * KEY_DAY and KEY_DAY2 hold the same column name; the schema and every query here use
     * KEY_DAY2.
     */
    public static final String KEY_DAY = "day";
    public static final String KEY_DAY2 = "day";
    //special for log
    public static final String KEY_DAYEXP = "dayexp" ;
    /**
     * Log flag columns, all text. Queries here compare active to '0', '1', '2' and '3', state to
     * '0' or '1', and exclude dayexp '0' from the in-use lookups.
     */
    public static final String KEY_ALARMID = "alarmid";
    public static final String KEY_ACTIVE = "active" ;
    public static final String KEY_EDITCODE = "editcode";
    public static final String KEY_STATE = "state";
    public static final String KEY_REMDAY = "remday" ;
    public static final String KEY_DATE = "date" ;
    public static final String KEY_YEAR = "year" ;
    public static final String KEY_MONTH = "month" ;
    public static final String KEY_HOUR = "hour" ;
    public static final String KEY_MINUTE = "minute" ;
    public static final String KEY_SEC = "sec" ;
    //special for traffic
    public static final String KEY_TOTAL_INTERNETGPRS = "totalinternetgprs" ;
    /**
     * Traffic byte counts, stored as decimal text and summed after Long.parseLong, so any value
     * written must be a plain integer string.
     */
    public static final String KEY_DOWNLOADGPRS = "downloadgprs" ;
    public static final String KEY_UPLOADGPRS = "uploadgprs" ;

    public static final String KEY_TOTAL_INTERNETWIFI = "totalinternetwifi" ;
    public static final String KEY_DOWNLOADWIFI = "downloadwifi" ;
    public static final String KEY_UPLOADWIFI = "uploadwifi" ;
    /**
     * week holds the WEEK_OF_YEAR number that the week queries compare as a text literal;
     * dayofweek keys the per-day week charts.
     */
    public static final String KEY_WEEK = "week" ;
    public static final String KEY_DAYOFWEEK = "dayofweek" ;

    /**
     * SQLiteOpenHelper records this in the file; raising it runs onUpgrade, which drops and
     * recreates all tables.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * File name in the app's database directory; every DataHelper built from a Context of the same
     * app opens this file.
     */
    private static final String DATABASE_NAME = "mydb.db";

}
