/*
 * Shows data-traffic totals on three swipeable pages with matching tab headers, and offers menu
 * actions that clear stored traffic counters. On creation it asks DataHelper for today, week,
 * month and overall totals and copies them into the "MyPreferences" store. It then builds the
 * ViewPager and attaches the page listener that moves the tab highlight. Each reset clears the
 * relevant DataHelper tables, then finishes and restarts this activity so onCreate reloads the
 * totals. A "page" extra of "wifi" makes the restarted activity open on the second page.
 */
package com.evlelor.operatorha;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import java.util.HashMap;

public class DateCounter extends FragmentActivity {

	/**
	 * The adapter and pager are created in setUpView; _mViewPager must exist before setTab or any
	 * page jump uses it.
	 */
	private ViewPagerAdapter _adapter=null;
	private ViewPager _mViewPager;
	SharedPreferences settings;
	Vibrator vibrator;
	DataHelper dataHelper = new DataHelper(this);

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_datecounter);
		
		Utils utils = new Utils(this);
		utils.overrideFonts(this, findViewById(R.id.activity_datecounter_layput));

		settings = getSharedPreferences("MyPreferences", MODE_PRIVATE);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		// Today
		HashMap<String, Long> hashTD = dataHelper.getAllTodayTrafficStat(this);
		// Week
		HashMap<String, Long> hashTW = dataHelper.getAllWeekTrafficStats(this);
		// Month
		HashMap<String, Long> hashTM = dataHelper.getAllMonthTrafficStats(this);
		// Sum
		HashMap<String, Long> hashAll = dataHelper.getSumTrafficStats(this);

		// Today put in to sharedPreferences
		Editor editor = settings.edit();
		// Each key must be present in its map, since the Long is unboxed for putLong. The stored
		// key names match the map keys one for one, in gprs, wifi and combined groups.
		editor.putLong("totaldayinternetgprs", hashTD.get("totaldayinternetgprs"));
		editor.putLong("totaldayinternetwifi", hashTD.get("totaldayinternetwifi"));
		editor.putLong("totaldayInternet", hashTD.get("totaldayInternet"));
		// Week
		editor.putLong("totalweekinternetgprs", hashTW.get("totalweekinternetgprs"));
		editor.putLong("totalweekinternetwifi", hashTW.get("totalweekinternetwifi"));
		editor.putLong("totalweekInternet", hashTW.get("totalweekInternet"));
		// Month
		editor.putLong("totalmonthinternetgprs", hashTM.get("totalmonthinternetgprs"));
		editor.putLong("totalmonthinternetwifi", hashTM.get("totalmonthinternetwifi"));
		editor.putLong("totalmonthInternet", hashTM.get("totalmonthInternet"));
		// All Internet
		editor.putLong("totalinternetgprs", hashAll.get("totalinternetgprs"));
		editor.putLong("totalinternetwifi", hashAll.get("totalinternetwifi"));
		editor.putLong("totalInternet", hashAll.get("totalInternet"));
		// commit writes synchronously, so the values are stored before setUpView builds the pages.
		editor.commit();

		// setUpView must run first, because setTab attaches its listener to the pager that
		// setUpView creates.
		setUpView();
		setTab();
		
		// Get page data from intent
		String pageintent = getIntent().getStringExtra("page");
		// Only the exact string "wifi" selects page 1; a missing or different value leaves the
		// page at 0. The listener from setTab is already attached, so this jump also updates the
		// tab headers.
		if ("wifi".equals(pageintent)) _mViewPager.setCurrentItem(1);
		
		LinearLayout first_text = (LinearLayout) findViewById(R.id.first_text);
		LinearLayout second_text = (LinearLayout) findViewById(R.id.second_text);
		LinearLayout third_text = (LinearLayout) findViewById(R.id.third_text);
		
		// Click listener of first_text
		first_text.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The headers map to pages 0, 1 and 2 in order, and onPageSelected then moves the
				// highlight.
				_mViewPager.setCurrentItem(0);
			}
		});
		
		// Click listener of second_text
		second_text.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				_mViewPager.setCurrentItem(1);
			}
		});
		
		// Click listener of third_text
		third_text.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				_mViewPager.setCurrentItem(2);
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.my_options_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle presses on the options menu items
		Intent intentreset = new Intent(this, DateCounter.class);
		switch (item.getItemId()) {
		case R.id.reset_all_internet:
			// Clears both the TODAY and DAYOFYEAR tables, then restarts with no page extra so the
			// activity reopens on the first page.
			dataHelper.deleteAllTODAYTable();
			dataHelper.deleteAllDAYOFYEARTable();
			finish();
			startActivity(intentreset);
			return true;

		case R.id.reset_wifi:
			// Only the Wi-Fi counters are reset; the "wifi" page extra brings the restarted
			// activity back to the second page.
			dataHelper.resetWiFiTbDayOfYear(this);
			dataHelper.resetWiFiToday(this);
			intentreset.putExtra("page", "wifi");
			finish();
			startActivity(intentreset);
			return true;

		case R.id.reset_gprs:
			// The GPRS reset carries no page extra, so the restarted activity opens on page 0.
			dataHelper.resetGprsTbDayOfYear(this);
			dataHelper.resetGprsToday(this);
			finish();
			startActivity(intentreset);
			return true;

		default:
			// Other items fall through to the base handling.
			return super.onOptionsItemSelected(item);
		}
	}

	private void setUpView(){
		_mViewPager = (ViewPager)findViewById(R.id.viewPager);
		// The adapter receives the application context, not the activity.
		_adapter = new ViewPagerAdapter(this.getApplicationContext(),getSupportFragmentManager());
		_mViewPager.setAdapter(_adapter);
		// The page listener is not yet attached, so this selection does not run onPageSelected;
		// the first tab's look comes from the layout.
		_mViewPager.setCurrentItem(0);
	}

	private void setTab(){
		_mViewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) 
			{ 
				// Each case shows one indicator and hides the other two; INVISIBLE keeps their
				// space. It also gives the matching header the selected colour and the other two
				// the unselected one. Positions outside 0 to 2 change nothing.
				switch(position)
				{
				case 0:

					findViewById(R.id.first_tab).setVisibility(View.VISIBLE);
					findViewById(R.id.second_tab).setVisibility(View.INVISIBLE);
					findViewById(R.id.third_tab).setVisibility(View.INVISIBLE);

					findViewById(R.id.tvTab1).setBackgroundColor(getResources().getColor(R.color.bgtabselect));
					findViewById(R.id.tvTab2).setBackgroundColor(getResources().getColor(R.color.bgtabunselect));
					findViewById(R.id.tvTab3).setBackgroundColor(getResources().getColor(R.color.bgtabunselect));

					break;

				case 1:
					
					findViewById(R.id.first_tab).setVisibility(View.INVISIBLE);
					findViewById(R.id.second_tab).setVisibility(View.VISIBLE);
					findViewById(R.id.third_tab).setVisibility(View.INVISIBLE);

					findViewById(R.id.tvTab2).setBackgroundColor(getResources().getColor(R.color.bgtabselect));
					findViewById(R.id.tvTab1).setBackgroundColor(getResources().getColor(R.color.bgtabunselect));
					findViewById(R.id.tvTab3).setBackgroundColor(getResources().getColor(R.color.bgtabunselect));

					break;
					
				case 2:
					
					findViewById(R.id.first_tab).setVisibility(View.INVISIBLE);
					findViewById(R.id.second_tab).setVisibility(View.INVISIBLE);
					findViewById(R.id.third_tab).setVisibility(View.VISIBLE);

					findViewById(R.id.tvTab3).setBackgroundColor(getResources().getColor(R.color.bgtabselect));
					findViewById(R.id.tvTab1).setBackgroundColor(getResources().getColor(R.color.bgtabunselect));
					findViewById(R.id.tvTab2).setBackgroundColor(getResources().getColor(R.color.bgtabunselect));
					
					break;
					
				default:
					break;
				}
			}


			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

			@Override
			public void onPageScrollStateChanged(int state) {}
		});
	}

	/**
	 * Vibrates for 20 ms, then closes with a fade.
	 */
	public void goBack(View btnback) {
		vibrator.vibrate(20);
		
		finish();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
