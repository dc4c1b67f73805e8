/*
 * Shows one logged plan entry, looked up with the id, alarm id and expiry day passed in the
 * launching intent. It first marks that entry with stage "3", then loads its name, date and code
 * from DataHelper into the text views. When the SIM operator name matches, it also shows an
 * operator-specific text and a check button that dials a fixed service code.
 */
package com.evlelor.operatorha;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;

public class EndPlan extends Activity {
	DataHelper dataHelper =new DataHelper(this);

	

	HashMap<String, String> hashM;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//set the title as not visible
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.endplan);
		
		Utils utils = new Utils(this);
		utils.overrideFonts(this, findViewById(R.id.endplan_layout));
		
		Intent gettheintent = getIntent();
		String alarmid = gettheintent.getStringExtra("alarmid");
		String dayexp = gettheintent.getStringExtra("dayexp");
		String id = gettheintent.getStringExtra("id");
		
		ImageView btnexit = (ImageView) findViewById(R.id.btnexit);
		btnexit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		
		// The stage update runs before the lookup, and the lookup receives the same id along with
		// dayexp and alarmid.
		dataHelper.updatechecklog(id, "3");
		hashM = dataHelper.getlogactivestage3(dayexp, alarmid,id);

		
		TextView nameTv = (TextView) findViewById(R.id.textView1);
		TextView dateTv = (TextView) findViewById(R.id.textView3);
		TextView codeTv = (TextView) findViewById(R.id.textView5);
		TextView daytv = (TextView) findViewById(R.id.textView7);
		TextView textView9 = (TextView) findViewById(R.id.textView9);
		
		nameTv.setText(hashM.get("name"));
		dateTv.setText(hashM.get("date"));
		codeTv.setText(hashM.get("editcode"));
		// The day text shows dayexp from the intent as is, not a value from the log entry.
		daytv.setText(dayexp);

		String op = getoperator().toLowerCase();
		op = op.trim();
		String iran = "irancell";
		
		// When the trimmed, lower-cased operator name is "irancell", the operator text and the
		// check button are shown.
		if (op.equals(iran)){
			textView9.setText(this.getResources().getString(R.string.endplanTextIrancell));
			View btncheck = this.findViewById(R.id.btncheck);
			btncheck.setVisibility(View.VISIBLE);
		}
		
		View btncheck = this.findViewById(R.id.btncheck);
		btncheck.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				call("*140*7*8*2%23");
			}
		});
		
	}
	public String getoperator() {
    	// Starts as a single space, so if the lookup throws, the trim below gives an empty string
    	// that cannot match the operator name.
    	String operator = " ";
    	try {
    	TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
    	operator = telephonyManager.getSimOperatorName();
    	}catch(Exception err){}
    	return operator;
	}

	
	public void call(String phonetelecom){
		// Uri.parse does not encode its input, so callers must pass '#' already written as %23.
		// ACTION_CALL places the call without the dialer screen and needs the call-phone
		// permission.
		Intent myintent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ phonetelecom)); 
 		startActivity(myintent);
	}
}
