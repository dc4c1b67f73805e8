/*
 * Shows the stored custom codes as a numbered list and lets the user act on one through a dialog.
 * Rows come from DataHelper.getAllCustom, and each row keeps its id, name, code and description in
 * views that the item-click handler reads back. The handler copies those values into activity
 * fields. The dialog's buttons then use them to open KeyboardView with the code, or to delete the
 * row and reopen Add in edit mode with the old values. Every navigation finishes this activity
 * before starting the next one.
 */
package com.evlelor.operatorha;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class CustomList extends Activity {
	DataHelper dataHelper = new DataHelper(this);
	SharedPreferences settings;
	Vibrator vibrator;
	Dialog dialog;
	/**
	 * Set only on a row click, from that row's hidden views, and read later by the dialog buttons,
	 * so they hold the most recently clicked row.
	 */
	String codesend, namecustom, descustom;
	String idcustom;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customlist);

		Utils utils = new Utils(this);
		utils.overrideFonts(this, findViewById(R.id.activity_customlist_layout));

		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		Button buttonadd = (Button) findViewById(R.id.buttonadd);

		final TextView tvtitle = (TextView) findViewById(R.id.topTvCustom);

		String title = tvtitle.getText().toString();
		setthetitle(title, tvtitle);

		buttonadd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Add receives edit=false here, which marks a new entry; the edit path below sends
				// true plus the row's values.
				Intent activityaddcustom = new Intent(CustomList.this, Add.class);
				activityaddcustom.putExtra("edit", false);
				CustomList.this.finish();
				CustomList.this.startActivity(activityaddcustom);
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}

		});

		settings = getSharedPreferences("MyPreferences", MODE_PRIVATE);
		ArrayList<HashMap<String, String>> customCodes = dataHelper.getAllCustom();

		// Keys and view ids pair by position. "name" and "code" each fill a shown and a hidden
		// view, while "id" and "description" fill hidden views only, so the click handler can read
		// all four fields from the row itself.
		SimpleAdapter adapter = new SimpleAdapter(this, customCodes, R.layout.customlistlayout, new String[] { "name", "name", "code", "code", "id", "description" }, new int[] { R.id.customname, R.id.customnamehide, R.id.customcode, R.id.customcodehide, R.id.customidhide, R.id.customdeshide }) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {

				// The base adapter binds the mapped text first; the lines below then set the code
				// label and the row number on top of it.
				View view = super.getView(position, convertView, parent);

				TextView tvName = (TextView) view.findViewById(R.id.customname);
				TextView tvCode = (TextView) view.findViewById(R.id.customcode);
				TextView tvCodeLabel = (TextView) view.findViewById(R.id.customtvcode);
				TextView tvRowNumber = (TextView) view.findViewById(R.id.customlist_numtv);

				setthetitle(tvName.getText().toString(), tvName);
				setthetitle(tvCode.getText().toString(), tvCode);
				setthetitle("کد : ", tvCodeLabel);

				// Positions start at zero, so the first row shows "1" and the tenth shows "10".
				tvRowNumber.setText(Integer.toString(position + 1));

				return view;
			}
		};

		ListView LV = (ListView) findViewById(R.id.lVcustom);
		LV.setAdapter(adapter);

		AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				TextView customidhide = (TextView) view.findViewById(R.id.customidhide);
				TextView customnamehide = (TextView) view.findViewById(R.id.customnamehide);
				TextView customcodehide = (TextView) view.findViewById(R.id.customcodehide);
				TextView customdeshide = (TextView) view.findViewById(R.id.customdeshide);

				// Values come from the clicked row's views rather than from customCodes, so they
				// match what that row was bound with.
				idcustom = customidhide.getText().toString();
				namecustom = customnamehide.getText().toString();
				descustom = customdeshide.getText().toString();
				codesend = customcodehide.getText().toString();

				// A new Dialog is built on each click and stored in the field, which is the one
				// the button handlers below dismiss.
				dialog = new Dialog(CustomList.this);

				dialog.setTitle("توضیحات ...");
				dialog.setContentView(R.layout.customdialog2);

				final TextView iddiacushide = (TextView) dialog.findViewById(R.id.iddiacushide);
				final TextView codediacushide = (TextView) dialog.findViewById(R.id.codediacushide);
				TextView dialogcusname = (TextView) dialog.findViewById(R.id.dialogcusname);
				TextView dialogcuscode = (TextView) dialog.findViewById(R.id.dialogcuscode);
				TextView dialogcusdes = (TextView) dialog.findViewById(R.id.dialogcusdes);
				Button diabtncusactive = (Button) dialog.findViewById(R.id.diabtncusactive);
				Button diabtncusdismic = (Button) dialog.findViewById(R.id.diabtncusdismic);

				setthetitle("انصراف", diabtncusdismic);
				setthetitle("ویرایش و فعال سازی", diabtncusactive);

				iddiacushide.setText(customidhide.getText().toString());
				codediacushide.setText(customcodehide.getText().toString());
				setthetitle(customnamehide.getText().toString(), dialogcusname);
				setthetitle(customcodehide.getText().toString(), dialogcuscode);
				setthetitle(customdeshide.getText().toString(), dialogcusdes);

				// Same view as diabtncusdismic above; its current text is read and written back
				// unchanged.
				Button dialogdismiss = (Button) dialog.findViewById(R.id.diabtncusdismic);
				String settitledialog = dialogdismiss.getText().toString();
				setthetitle(settitledialog, dialogdismiss);

				dialogdismiss.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {

						dialog.dismiss();

					}
				});

				Button dialogbtnactive = (Button) dialog.findViewById(R.id.diabtncusactive);
				settitledialog = dialogbtnactive.getText().toString();
				setthetitle(settitledialog, dialogbtnactive);

				dialogbtnactive.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						// KeyboardView receives only the code, under the "codesend" extra.
						Intent myintentordialog = new Intent(getBaseContext(), KeyboardView.class);
						myintentordialog.putExtra("codesend", codesend);
						dialog.dismiss();
						CustomList.this.finish();
						CustomList.this.startActivity(myintentordialog);
					}
				});

				Button dialogButtonedite = (Button) dialog.findViewById(R.id.diabtncusedit);

				dialogButtonedite.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The row is removed by id before Add opens. Its id, name, code and
						// description travel in the intent, and Add starts with edit=true.
						dataHelper.deleterowtable("custom", idcustom);

						dialog.dismiss();
						Intent myintentlistcustom = new Intent(getBaseContext(), Add.class);
						myintentlistcustom.putExtra("edit", true);
						myintentlistcustom.putExtra("id", idcustom);
						myintentlistcustom.putExtra("name", namecustom);
						myintentlistcustom.putExtra("code", codesend);
						myintentlistcustom.putExtra("description", descustom);
						CustomList.this.finish();
						CustomList.this.startActivity(myintentlistcustom);
						overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					}
				});

				dialog.show();

			}
		};

		LV.setOnItemClickListener(onItemClickListener);

	}

	/**
	 * All text in this activity is set through this helper, which only calls setText.
	 */
	public void setthetitle(String text, TextView view) {

		view.setText(text);

	}

	public void goBack(View btnback) {
		// A 20 ms vibration gives feedback before the activity closes.
		vibrator.vibrate(20);

		finish();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	// onBackPressed Override
	@Override
	public void onBackPressed() {
		// The fade transition is applied on leaving, matching goBack.
		super.onBackPressed();
		finish();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
