/*
 * Shows all plans from DataHelper in an expandable list and re-filters them as the user types in
 * the search box. Each text change starts a background ProgressSrchAsync that asks DataHelper for
 * the matching plans (or all of them when the box is empty) and hands the result to explistshow on
 * the UI thread. explistshow turns each plan into one group row with a single child row and
 * installs an adapter whose row views are re-styled with a custom font through settitle. Buttons
 * inside a row call activeUSSD or link, which read the plan code or URL from a sibling view in the
 * same row and launch a dial or view intent.
 */
package com.evlelor.operatorha;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Search extends Activity {
	SharedPreferences settings;
	DataHelper dataHelper = new DataHelper(this);
	ExpandableListView eListView;
	/**
	 * Full plan list, loaded once on start.
	 */
	ArrayList<HashMap<String, String>> allplan;
	/**
	 * Parallel lists rebuilt by explistshow: element i of childItemList holds the only child of
	 * group i.
	 */
	List<HashMap<String, String>> groupItemList;
	List<List<HashMap<String, String>>> childItemList;
	private ExpandableListAdapter mAdapter;
	private EditText myetView;
	/**
	 * Most recent search task; each text change replaces it.
	 */
	private ProgressSrchAsync progressSrchAsync;
	private KeyboardView mKeyboardView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listsearch);
		Utils utils = new Utils(this);
		utils.overrideFonts(this, findViewById(R.id.listsearch_layout));
		myetView = (EditText) findViewById(R.id.searchedittext);
		settings = getSharedPreferences("MyPreferences", MODE_PRIVATE);
		eListView = (ExpandableListView) findViewById(R.id.explistsearch);

		// OR-ing keeps the field's existing input type and only adds the no-suggestions flag.
		myetView.setInputType(myetView.getInputType()
				| InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		// The first load runs on the UI thread before the watcher is attached, so every plan is
		// listed before any typing.
		allplan = dataHelper.getalldata();
		explistshow(allplan);

		myetView.addTextChangedListener(new TextWatcher() {

			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			public void afterTextChanged(Editable s) {
				String tSearch = s.toString();
				// The search for the earlier text is cancelled, so its result is never shown.
				if (progressSrchAsync != null) progressSrchAsync.cancel(false);
				progressSrchAsync = new ProgressSrchAsync();
				// From Honeycomb on, plain execute() runs tasks one at a time, so the pool
				// executor is chosen to let a new search start while an older one is still
				// running.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
					progressSrchAsync.executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR, tSearch);
				else
					progressSrchAsync.execute(tSearch);
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

		});

	}

	public void activeUSSD(View v) {
		// The clicked view's parent row must be a LinearLayout that contains a plan_code view.
		LinearLayout vg = (LinearLayout) v.getParent();
		TextView tPlanCode = (TextView) vg.findViewById(R.id.plan_code);
		String planCode = (String) tPlanCode.getText();
		// A raw '#' would start a URI fragment and cut the code short, so "*100#" becomes
		// "tel:*100%23".
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:"
				+ planCode.replaceAll("#", "%23")));

		startActivity(intent);
	}

	public void link(View v) {
		// Like activeUSSD, the URL is read from a plan_link sibling in the clicked view's parent
		// row.
		LinearLayout vg = (LinearLayout) v.getParent();
		TextView tPlanLink = (TextView) vg.findViewById(R.id.plan_link);
		String planLink = (String) tPlanLink.getText();
		Intent browserIntent = new Intent(Intent.ACTION_VIEW,
				Uri.parse(planLink));
		startActivity(browserIntent);
	}

	public void settitle(String text, TextView view) {
		// The font asset is read again on every call, and the adapter calls this once per styled
		// view each time a row is drawn.
		Typeface font = Typeface.createFromAsset(getAssets(),
				"fonts/adob2.otf");
		view.setTypeface(font);
		view.setText(text);

	}

	/**
	 * Runs a search per keystroke. Several tasks can run at once on the pool executor and finish
	 * in any order; each new one cancels the one before, so only the latest text's result is
	 * shown.
	 */
	private class ProgressSrchAsync extends
	AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(
				String... params) {
			// This local hides the activity's field, so tasks running at once and explistshow
			// on the UI thread share no list; the result is handed back only through the return
			// value.
			ArrayList<HashMap<String, String>> allplan;
			// An empty box shows every plan through getalldata; any other text goes to
			// searchallplan.
			int edittextsize = params[0].length();
			if (edittextsize != 0) {
				allplan = dataHelper.searchallplan(params[0]);
			} else {
				allplan = dataHelper.getalldata();
		

			}
			return allplan;

		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			// Runs on the UI thread, so explistshow can change the list view; a task cancelled
			// before it finishes does not get here.
			explistshow(result);

		}

	}

	public void explistshow(ArrayList<HashMap<String, String>> alplan) {
		
		
		// New lists are created rather than cleared, so the adapter built on an earlier call keeps
		// its own data.
		groupItemList = new ArrayList<HashMap<String, String>>();
		childItemList = new ArrayList<List<HashMap<String, String>>>();
		
		// Each plan gives one group map with six keys and one child map that adds id, description
		// and link.
		for (HashMap<String, String> planItem : alplan) {
			List<HashMap<String, String>> childitemSpecList = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> groupHashMap = new HashMap<String, String>();
		HashMap<String, String> childHashMap = new HashMap<String, String>();
			groupHashMap.put("name", planItem.get("name"));
			groupHashMap.put("plangroup", planItem.get("plangroup"));
			groupHashMap.put("code", planItem.get("code"));
			groupHashMap.put("gheymat", planItem.get("gheymat"));
			groupHashMap.put("day", planItem.get("day"));
			groupHashMap.put("operator", planItem.get("operator"));

			childHashMap.put("name", planItem.get("name"));
			childHashMap.put("plangroup", planItem.get("plangroup"));
			childHashMap.put("code", planItem.get("code"));
			childHashMap.put("gheymat", planItem.get("gheymat"));
			childHashMap.put("day", planItem.get("day"));
			childHashMap.put("operator", planItem.get("operator"));
			childHashMap.put("id", planItem.get("id"));
			childHashMap.put("description", planItem.get("description"));
			childHashMap.put("link", planItem.get("link"));

			groupItemList.add(groupHashMap);
			childitemSpecList.add(childHashMap);
			childItemList.add(childitemSpecList);

		}

		// Keys and view ids pair by position: "gheymat" goes to plan_gheymat, and the child's
		// "code" and "link" fill plan_code and plan_link, which activeUSSD and link read.
		String groupFrom[] = new String[] { "name",  "code", "gheymat" };
		String childFrom[] = new String[] { "description", "link", "code", "day" };
		int groupTo[] = new int[] { R.id.plan_name, R.id.plan_code, R.id.plan_gheymat };
		int childTo[] = new int[] { R.id.plan_description, R.id.plan_link, R.id.plan_code, R.id.plan_day };
		int layoutgroup = R.layout.searchgroup_heading;
		int layoutchild = R.layout.searchchail_layout;
		// Set up our adapter

		mAdapter = new SimpleExpandableListAdapter(Search.this,
				groupItemList, layoutgroup, groupFrom, groupTo, childItemList,
				layoutchild, childFrom, childTo) {

			// super binds the child's mapped fields first; then every styled view, including the
			// label and button views not in childTo, gets its current text re-set with the custom
			// font.
			public View getChildView(int groupPosition, int childPosition,
					boolean isLastChild, View convertView, ViewGroup parent) {
				View v = super.getChildView(groupPosition, childPosition,
						isLastChild, convertView, parent);
			
					TextView tvDescription = (TextView) v
							.findViewById(R.id.plan_description);
					TextView tvPlanDay = (TextView) v
							.findViewById(R.id.tVplan_day);
					Button btnLink = (Button) v.findViewById(R.id.btnlink);
					Button btnCall = (Button) v.findViewById(R.id.btnCall);
					TextView tvroz = (TextView) v.findViewById(R.id.tvroz);

					settitle(tvDescription.getText().toString(), tvDescription);
				
						settitle(tvPlanDay.getText().toString(), tvPlanDay);
				
					settitle(btnLink.getText().toString(), btnLink);
					settitle(btnCall.getText().toString(), btnCall);
					settitle(tvroz.getText().toString(), tvroz);
				
				return v;
			}

			public View getGroupView(int groupPosition, boolean isExpanded,
					View convertView, ViewGroup parent) {
				// Same approach as getChildView for the group row: bind first, then re-apply text
				// and font to each view.
				View v = super.getGroupView(groupPosition, isExpanded,
						convertView, parent);
			
					TextView tvPlanName = (TextView) v
							.findViewById(R.id.plan_name);
					TextView tvPlanGheymat = (TextView) v
							.findViewById(R.id.plan_gheymat);
					TextView tvPlanCode = (TextView) v
							.findViewById(R.id.plan_code);
					TextView tvPlanCodeTitle = (TextView) v
							.findViewById(R.id.tVplan_code);
					TextView tvToman = (TextView) v.findViewById(R.id.tvtoman);
					TextView tvGheymatPlan = (TextView) v
							.findViewById(R.id.tVplan_gheymat);

					settitle(tvPlanName.getText().toString(), tvPlanName);
			
						settitle(tvPlanGheymat.getText().toString(),
								tvPlanGheymat);
						settitle(tvPlanCode.getText().toString(), tvPlanCode);
				
						settitle(tvPlanCodeTitle.getText().toString(),
								tvPlanCodeTitle);
				
						settitle(tvToman.getText().toString(), tvToman);
						settitle(tvGheymatPlan.getText().toString(),
								tvGheymatPlan);
				
				return v;
			}
		};
		
		if(alplan.size()!=0){
		eListView.setAdapter(mAdapter);
		}
		else{
		// This clears the caller's list in place.
		alplan.clear();
			// With no plans, mAdapter becomes a plain adapter over new empty lists, without the
			// font overrides, and the final setAdapter below installs that one too.
			groupItemList = new ArrayList<HashMap<String, String>>();
			childItemList = new ArrayList<List<HashMap<String, String>>>();
			mAdapter = new SimpleExpandableListAdapter(Search.this,
					groupItemList, layoutgroup, groupFrom, groupTo,
					childItemList, layoutchild, childFrom, childTo);
			eListView.setAdapter(mAdapter);
		}
		eListView.setAdapter(mAdapter);
	}

}
