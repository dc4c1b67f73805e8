/*
 * Creates or edits a custom USSD entry and saves it through DataHelper, then returns to
 * CustomList. The launching intent sets the mode: when "edit" is true, its "name", "code" and
 * "description" extras fill the fields and the delete button shows, and "id" names the row that
 * delete removes. Save strips spaces from the code and checks it before inserting. Back inserts
 * the intent's original values again when both the name and code extras are present, then reopens
 * the list.
 */
package com.evlelor.operatorha;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;

public class Add extends Activity {

	Vibrator vibrator;
	EditText eTextname, eTextcode, eTextdes;
	Button btndelete;
	/**
	 * Built with this activity when the instance is created, before onCreate runs.
	 */
	DataHelper dataHelper = new DataHelper(this);
	/**
	 * Reused for every save, so each put overwrites the previous value for that key.
	 */
	HashMap<String, String> queryvalue;
	Intent launchIntent;
	String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add);
		Utils utils = new Utils(this);
		utils.overrideFonts(this, findViewById(R.id.activity_add_layout));

		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE); // Initialise
																			// the
																			// Vibrator

		btndelete = (Button) findViewById(R.id.btnDeleteCustom);
		eTextname = (EditText) findViewById(R.id.eTnameCustom);
		eTextcode = (EditText) findViewById(R.id.eTcodeCustom);
		eTextdes = (EditText) findViewById(R.id.eTdesCustom);

		TextView tVname = (TextView) findViewById(R.id.tVnameCustom);
		TextView tVcode = (TextView) findViewById(R.id.tVcodeCustom);
		TextView tVdes = (TextView) findViewById(R.id.tVdesCustom);

		setthetitle("نام کد  ", tVname);
		setthetitle("USSD کد  ", tVcode);
		setthetitle("توضیحات  ", tVdes);

		TextView Title = (TextView) findViewById(R.id.topTvadd);
		setthetitle(Title.getText().toString(), Title);

		setthetitle(btndelete.getText().toString(), btndelete);

		queryvalue = new HashMap<String, String>();
		launchIntent = getIntent();
		// Null when the extra is absent, and delete passes it on as it is.
		id = launchIntent.getStringExtra("id");

		// check if edit mode then fill the fields
		if (launchIntent.getBooleanExtra("edit", false)) {
			btndelete.setVisibility(View.VISIBLE);
			eTextname.setText(launchIntent.getStringExtra("name"));
			eTextcode.setText(launchIntent.getStringExtra("code"));
			eTextdes.setText(launchIntent.getStringExtra("description"));
		} else {
			btndelete.setVisibility(View.GONE);
		}

		Button btnsave = (Button) findViewById(R.id.btnSaveCustom);
		setthetitle(btnsave.getText().toString(), btnsave);

		btnsave.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				vibrator.vibrate(20); // Start vibrating for 20millis
				String name = eTextname.getText().toString();
				// Removing spaces turns input like "*1 4 0#" into "*140#" before the checks below.
				String code = eTextcode.getText().toString().replace(" ", "");
				String description = eTextdes.getText().toString();
				
				// Get length of edit text
				int namelength = name.length();
				int codelength = code.length();
				int deslength = description.length();


				// make sure the customName & customCode is not empty
				if (namelength != 0 && codelength != 0) {
					char first = code.charAt(0);// get first char of code
					char last = code.charAt(codelength - 1);// get last char of
															// code
					// make char to string
					String tempfirst = Character.toString(first);
					String templast = Character.toString(last);

					// input values into DB
					queryvalue.put("name", name);
					queryvalue.put("code", code);
					// An empty description falls back to the name, so name "Balance" with no
					// description stores "Balance" twice.
					if (deslength == 0) {
						queryvalue.put("description", name);
					} else {
						queryvalue.put("description", description);
					}
					// "*140#" passes and is inserted, while "140#" fails, shows a toast and stores
					// nothing.
					if ("*".equals(tempfirst) && "#".equals(templast)) {

						dataHelper.insertcustom(queryvalue);
						Intent intent = new Intent(Add.this, CustomList.class);
						// Finishing first removes this screen from the back stack, so the list
						// opens on top without it.
						finish();
						startActivity(intent);
					} else {
						Toast.makeText(Add.this,
								"کد یو اس اس دی با * شروع و با # پایان می یابد.",
								Toast.LENGTH_LONG).show();
					}

				} else {
					Toast.makeText(Add.this,
							"وارد کردن فیلد نام و کد الزامی است.",
							Toast.LENGTH_LONG).show();
				}
			}
		});
		btndelete.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Deletes the row with the id from the launching intent, then reopens the list.
				dataHelper.deleterowtable("custom", id);
				Toast.makeText(Add.this, "حذف شد.", Toast.LENGTH_LONG).show();
				Intent i = new Intent(getBaseContext(), CustomList.class);
				finish();
				startActivity(i);
			}
		});

	}

	public void onBackPressed() {
		super.onBackPressed();
		launchIntent = getIntent();
		queryvalue = new HashMap<String, String>();
		// The description extra is put as well, even when it is null.
		if (launchIntent.getStringExtra("name") != null && launchIntent.getStringExtra("code") != null) {
			queryvalue.put("name", launchIntent.getStringExtra("name"));
			queryvalue.put("code", launchIntent.getStringExtra("code"));
			queryvalue.put("description", launchIntent.getStringExtra("description"));
			dataHelper.insertcustom(queryvalue);
		}
		// Opens a fresh CustomList after the parent's back handling has already finished this
		// screen.
		Intent i = new Intent(getBaseContext(), CustomList.class);
		finish();
		startActivity(i);
		overridePendingTransition(android.R.anim.fade_in, // Fade In Animation
				android.R.anim.fade_out); // Fade Out Animation
	}

	/**
	 * Used to set each label's text, including resetting the title and buttons to their own
	 * current text.
	 */
	public void setthetitle(String text, TextView textView) {
		textView.setText(text);
	}

	/**
	 * Unlike back press, this inserts nothing and does not reopen the list.
	 */
	public void goBack(View btnback) {
		vibrator.vibrate(20); // Start vibrating for 20millis
		finish();
		overridePendingTransition(android.R.anim.fade_in, // Fade In
															// Animation
				android.R.anim.fade_out); // Fade Out Animation
	}
}
