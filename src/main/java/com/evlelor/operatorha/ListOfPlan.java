/*
 * Shows the plan groups that DataHelper returns for the operator named in the launching intent,
 * one row per group, with the app font set on the screen and on every row. Tapping a row vibrates
 * for 20 ms and opens listOfEntryPlan with the same operator and the tapped row's plangroup value.
 * Leaving through goBack or the back key closes the screen with a fade.
 */
package com.evlelor.operatorha;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the plan groups of one operator; a group opens its plans in listOfEntryPlan.
 */
public class ListOfPlan extends Activity {

	DataHelper dataHelper = new DataHelper(this);
	Vibrator vibrator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_of_plan);
		Utils utils = new Utils(this);
		utils.overrideFonts(this, findViewById(R.id.list_of_planlayout));
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		final String operator = getIntent().getStringExtra("operator");
		// Final so the click listener reads this same list; a tapped position indexes straight
		// into it, so the adapter and the listener must share this one instance.
		final ArrayList<HashMap<String, String>> groups = dataHelper.getPlanGroup(operator);
		ListView listView = (ListView) findViewById(R.id.lvopeplan);
		listView.setAdapter(new SimpleAdapter(this, groups, R.layout.groupplanlist_layout,
				new String[] { "plangroup" }, new int[] { R.id.operatorgpname }) {
			@Override
			public View getView(int position, View convertView, android.view.ViewGroup parent) {
				// Rows are inflated after the tree-wide font override in onCreate, so each row
				// built or recycled here needs the font set again.
				View view = super.getView(position, convertView, parent);
				utils.overrideFonts(ListOfPlan.this, view);
				return view;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
				vibrator.vibrate(20);
				Intent intent = new Intent(ListOfPlan.this, listOfEntryPlan.class);
				intent.putExtra("operator", operator);
				intent.putExtra("plangroup", groups.get(position).get("plangroup"));
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		});
	}

	public void goBack(View btnback) {
		vibrator.vibrate(20);
		finish();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
