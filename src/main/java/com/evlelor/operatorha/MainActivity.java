/*
 * Drives the home screen, where tiles dial USSD codes picked by the SIM's operator, open other
 * screens, or on long press lay a help overlay over the pressed tile. onCreate wires every
 * listener, then runs one-time steps gated by flags in the settings preferences: a first-run tour,
 * a staggered tile fade-in, a device-info POST, a wake-up alarm and traffic-counter baselines.
 * Each step writes its flag back so it does not repeat. getLog and dateString, called from
 * onCreate and onResume, fill the last-log panel from DataHelper with elapsed time and time left.
 * addAllData parses a downloaded XML plan list one operator per call, stores each item through
 * DataHelper and returns a progress percentage.
 */
package com.evlelor.operatorha;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.parse.ParseAnalytics;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

@SuppressLint("DefaultLocale")
public class MainActivity extends Activity {

	/**
	 * Built at field initialisation with this activity as context. getLog reads the latest log
	 * through it, and addAllData inserts plan rows with it.
	 */
	DataHelper dataHelper=new DataHelper(this);
	Vibrator vibrator;
	/**
	 * These tiles are looked up only inside the firstanim branch of onCreate, so they stay null
	 * when that branch does not run.
	 */
	RelativeLayout rlkhadamat,rlgozine1,rlgozine2,rlgozine3,rlgozine4,rltarikhche,rltaradd,rlhelp;
	RelativeLayout helpgozine1,helpgozine2,helpgozine3,helpkhadamat;
	LinearLayout layoutwrapmain,linearLayout1,linearLayout2,linearLayout3;
	/**
	 * Most recent log row as returned by getloglast. An empty map means there is no log.
	 * dateString reads its year, month, day, hour, minute, sec and dayexp keys, so getLog must
	 * fill this field before dateString runs.
	 */
	HashMap<String, String> lastlog;
	/**
	 * Shared by animate and animation2. Each call overwrites it, and animation2 reuses whatever it
	 * last held when it is given a type it does not map.
	 */
	public Animation animation;
	/**
	 * Private preferences holding the one-time flags (firststart, firstanim, firstsenddata,
	 * firststartalarm), the detected operator and the traffic-counter baselines.
	 */
	SharedPreferences settings;
	PendingIntent intentRestart;
	RelativeLayout mainLayout;
	/**
	 * Last percentage computed by addAllData; it is also that method's return value.
	 */
	private int mProgressStatus=0;
	public String pname;
	/**
	 * Reallocated on every addAllData call to the number of operator elements, so after a call
	 * only the slot for the requested index holds a name.
	 */
	public String[] operators;
	public String[][] plans;
	/**
	 * The dialog most recently opened from tile 3 or 4. onActivityResult writes the picked contact
	 * number into this dialog's etDialogPhone, so the field must still point at that dialog when
	 * the contact picker returns.
	 */
	Dialog dialog;
	ScrollView mainScrollView;
	TextView tViewstatus;
	
	/**
	 * onResume method
	 */
    @Override
	protected void onResume() {
		super.onResume();
		// Re-reads the last log each time the activity returns to the front, so a log made on
		// another screen appears when the user comes back.
		getLog();
		
	}

    /**
     * gets last log maked and sets on last log frame
     */
	private void getLog() {
		// A non-empty map fills and shows the rltext panel; an empty one hides the panel, and
		// dateString is not called.
		lastlog=dataHelper.getloglast();
			if (lastlog.size()!=0) {
				final TextView operatortext=(TextView)findViewById(R.id.operatortext);//operator text
				final TextView plantext=(TextView)findViewById(R.id.plantext);//plan text
				final TextView codetext=(TextView)findViewById(R.id.codetext);//code text
				TextView colortext1=(TextView)findViewById(R.id.colortext1);
				operatortext.setText(lastlog.get("operatorf"));
				plantext.setText(lastlog.get("name"));
				codetext.setText(lastlog.get("editcode"));
				// When the plan name equals its code, the entry has no separate name: the name
				// line is hidden and codetext keeps the editcode value set above. Otherwise the
				// name line is shown and codetext is overwritten with the code.
				if (lastlog.get("name").equalsIgnoreCase(lastlog.get("code"))) {
					plantext.setVisibility(View.GONE);
					// Color.parseColor throws IllegalArgumentException for an unparsable string,
					// so operatorcolor must be a colour string such as #RRGGBB.
					colortext1.setBackgroundColor(Color.parseColor(lastlog.get("operatorcolor")));
				}else {
					plantext.setVisibility(View.VISIBLE);
					codetext.setText(lastlog.get("code"));
					colortext1.setBackgroundColor(Color.parseColor(lastlog.get("operatorcolor")));
				}
				// Must come after lastlog is filled, because dateString parses its date fields.
				dateString();
				RelativeLayout rltext=(RelativeLayout)findViewById(R.id.rltext);
				rltext.setVisibility(View.VISIBLE);
			}else {
				RelativeLayout rellay=(RelativeLayout)findViewById(R.id.rltext);
				rellay.setVisibility(View.GONE);
			}
	}
	
	//operator constant values
	protected static final int IRANCELL = 1;
	protected static final int HAMRAH_AVAL = 2;
	protected static final int RIGHTEL = 3;
	protected static final int TALIYA = 4;
	/**
	 * Request code for the contact picker started from the tile 3 and tile 4 dialogs;
	 * onActivityResult switches on it.
	 */
	protected static final int PICK_CONTACT = 0;
	
	/**
	 * onCreate method
	 */
	@SuppressLint("DefaultLocale") @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// All flags and baselines used below are read from and written to this one file.
		settings=getSharedPreferences("MyPreferences",Context.MODE_PRIVATE);
	    
	    // The instanceof check installs the handler only once per process, so a re-created
	    // activity does not wrap or replace it.
	    if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CustomExceptionHandler))
		    Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(this));
	    	  
	    // Must be created before the overrideFonts call below and before any help overlay is
	    // built, since each of them calls it.
	    utils=new Utils(this);
	    
	    //set type face for activity main layout
	    utils.overrideFonts(this, findViewById(R.id.activity_main_layout));
	    
	    
	    // A new task per activity instance. An AsyncTask can be executed only once, and this one
	    // is started at most once, inside the firstsenddata branch.
	    mPostDataAsync=new PostDataAsync();
	    //traffic
	    Log.v("ptotalDownInstant", Long.toString(settings.getLong("ptotalDownInstant", 0)));
		Log.v("TrafficStats.getTotalRxBytes()",Long.toString(TrafficStats.getTotalRxBytes()));
		Log.v("ptotalUploadInstant", Long.toString(settings.getLong("ptotalUploadInstant", 0)));
		Log.v("TrafficStats.getTotalTxBytes()",Long.toString(TrafficStats.getTotalTxBytes()));
		Log.v("pmobUploadInstant", Long.toString(settings.getLong("pmobUploadInstant", 0)));
		Log.v("TrafficStats.getMobileTxBytes()",Long.toString(TrafficStats.getMobileTxBytes()));
		Log.v("pmobDownInstant", Long.toString(settings.getLong("pmobDownInstant", 0)));
		Log.v("TrafficStats.getMobileRxBytes()",Long.toString(TrafficStats.getMobileRxBytes()));
		
	   
	    
		// Track app opens. -->Parse
		ParseAnalytics.trackAppOpened(getIntent());
		
		
		// find ScrollView
		mainScrollView=(ScrollView)findViewById(R.id.scrolllayout);
		// Used for a 20 ms buzz when a tile that opens another screen is tapped.
		vibrator = (Vibrator) getSystemService(Activity.VIBRATOR_SERVICE);//vibrator
		launchIntent=getIntent();//getintent
		//image view key!!!!!!
		ImageView imageViewkey=(ImageView)findViewById(R.id.imageViewKey);
		// Opens the keyboard screen. It also commits firstanim as false.
		imageViewkey.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				vibrator.vibrate(20);
				Intent intent = new Intent(MainActivity.this, KeyboardView.class);
				startActivity(intent);
				//save data to shared preferences
				SharedPreferences.Editor editor = settings.edit();
				editor.putBoolean("firstanim", false);
				editor.commit();
			}
		});
		
		mainLayout=(RelativeLayout)findViewById(R.id.activity_main_layout);//finding main linearlayout
		
		//main findings button to definitions
		//help layout
		RelativeLayout btnhelp=(RelativeLayout)findViewById(R.id.help);
		//findings button to its text
		TextView btnhelptext=(TextView)findViewById(R.id.helptext);
		//khadamat
		TextView btnkhatext=(TextView)findViewById(R.id.khadamattext);
		//tarikhche
		TextView btnlogtext=(TextView)findViewById(R.id.tarikhchetext);
		//taradd
		TextView btncustomtext=(TextView)findViewById(R.id.taraddtext);
		
		
		//first button imformations!
		findViewById(R.id.gozine1).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialled code depends on the SIM operator. getoperator returns -1 when
				// reading the SIM throws, which falls to default and does nothing. %23 is the
				// URL-encoded '#', because a raw '#' in a tel: URI would begin a fragment and be
				// cut off.
				switch (getoperator()) {
				case IRANCELL:
					call("*141*1%23");
					break;
					
				case HAMRAH_AVAL:
					call("*140*11%23");
					break;
					
				case RIGHTEL:
					call("*140%23");	
					break;
					
				case TALIYA:
					call("*140%23");	
					break;

				default:
					break;
				}
			}
		});
		
		//second button imformations!
		findViewById(R.id.gozine2).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same operator dispatch as tile 1 with other codes. RIGHTEL and TALIYA dial the
				// same code here as well.
				switch (getoperator()) {
				case IRANCELL:
					call("*141*10%23");
					break;
					
				case HAMRAH_AVAL:
					call("*111*32*0%23");
					break;
					
				case RIGHTEL:
					call("*140%23");		
					break;
					
				case TALIYA:
					call("*140%23");	
					break;

				default:
					break;
				}
			}
		});
		
		findViewById(R.id.gozine3).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//custom dialog
				dialog=new Dialog(MainActivity.this);
				dialog.setTitle(getResources().getString(R.string.tamasBaMan));
				dialog.setContentView(R.layout.customdialog_tamas);
				final ImageView btnaddphone1=(ImageView)dialog.findViewById(R.id.btnaddphone1);
				btnaddphone1.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Starts the contacts picker. The chosen number comes back in
						// onActivityResult under PICK_CONTACT.
						Intent intent=new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI);
						startActivityForResult(intent, PICK_CONTACT);
					}
				});
				final Button dialogbtnactive=(Button)dialog.findViewById(R.id.dialogbtnactive);
				dialogbtnactive.setText(R.string.send);
				dialogbtnactive.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						EditText etDialogPhone=(EditText)dialog.findViewById(R.id.etDialogPhone);
						// An empty field gets the empty-number error, and fewer than 11 characters
						// (for example "0912") gets the incorrect-number error. With 11 or more
						// characters, any '#' is encoded as %23, the number is placed between the
						// prefix and a closing %23, it is dialled, and the dialog closes.
						if (etDialogPhone.getText().length()==0) {
							etDialogPhone.setError(getString(R.string.error_empty_phonenumber));
						}else if (etDialogPhone.getText().length()<11) {
							etDialogPhone.setError(getString(R.string.error_notcorect_phonenumber));
						}else {
							call("*150*"+etDialogPhone.getText().toString().replace("#", "%23")+"%23");
							dialog.dismiss();
						}
					}
				});
				final Button dialogdismiss=(Button)dialog.findViewById(R.id.dialogbtndismic);
				dialogdismiss.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				// Only IRANCELL shows the dialog built above. HAMRAH_AVAL dials a code at once,
				// and RIGHTEL and TALIYA get a not-available toast, so for them the dialog is
				// built but never shown.
				switch (getoperator()) {
				case IRANCELL:
					dialog.show();
					break;
					
				case HAMRAH_AVAL:
					call("*111*262%23");
					break;
					
				case RIGHTEL:
					Toast.makeText(MainActivity.this, "این گزینه برای اپراتور شما موجود نمی باشد", Toast.LENGTH_LONG).show();		
					break;
					
				case TALIYA:
					Toast.makeText(MainActivity.this, "این گزینه برای اپراتور شما موجود نمی باشد", Toast.LENGTH_LONG).show();		
					break;

				default:
					break;
				}
			}
		});
		
		findViewById(R.id.gozine3).setOnLongClickListener(new OnLongClickListener() {
			//create help view
			@Override
			public boolean onLongClick(View v) {
				// Inflated against mainLayout with attachToRoot false so it takes layout params
				// from that parent; it is then added explicitly. Until it is added, the
				// findViewById calls below cannot see its children.
				View view=getLayoutInflater().inflate(R.layout.help_layout_gozine33, mainLayout,false);
				//view show with animation
				animation2(5, view);
				//add view to activity
				mainLayout.addView(view);
				//settext font family
				utils.overrideFonts(MainActivity.this, findViewById(R.id.helpgozine3));
				
				// These lookups run after addView, so they find the children of the overlay that
				// was just added.
				Button btnhelpgozine3=(Button)findViewById(R.id.btnhelpgozine3);
				btnhelpgozine3.setText(R.string.bashe);
				TextView goz3texthp=(TextView)findViewById(R.id.goz3texthp);
				goz3texthp.setText(R.string.tamasBaMan);
				TextView summary=(TextView)findViewById(R.id.tvgozine3);
				summary.setText(R.string.tvTamasBaMan);
				
				// Places the overlay's copy of the tile over the pressed one. It takes the same
				// width and height from the tile's layout params, the tile's window x as left
				// margin, and its window y minus getOffset as top margin. For example, y 500 at
				// 240 dpi gives a top margin of 462.
				RelativeLayout helpgozine3rl2=(RelativeLayout)findViewById(R.id.helpgozine3rl2);
				int height=v.getLayoutParams().height;
				int width=v.getLayoutParams().width;
				LayoutParams layoutParams=new LayoutParams(width, height);
				int offset=getOffset();
				
				int[] location=new int[2];
				v.getLocationInWindow(location);
				layoutParams.leftMargin=location[0];
				layoutParams.topMargin=(location[1]-offset);
				helpgozine3rl2.setLayoutParams(layoutParams);
				
				findViewById(R.id.btnhelpgozine3).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The OK button starts a fade-out on the overlay and then detaches it from
						// mainLayout in the same step.
						RelativeLayout myView=(RelativeLayout)findViewById(R.id.helpgozine3);
						ViewGroup parent=(ViewGroup)myView.getParent();
						animation2(6, myView);
						parent.removeView(myView);
					}
				});
				// Returning true consumes the long press, so the tile's click listener does not
				// also fire and dial.
				return true;
			}
		});
		
		
		findViewById(R.id.gozine4).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//custom dialog
				dialog=new Dialog(MainActivity.this);
				// Same contact-picking and validation flow as tile 3, but it dials with a
				// different prefix.
				dialog.setTitle(R.string.ehlandastrasi);
				dialog.setContentView(R.layout.customdialog_ehlan);
				TextView tvNote1= (TextView)dialog.findViewById(R.id.tvNote1);
				TextView tvNote2= (TextView)dialog.findViewById(R.id.tvNote2);
				final ImageView btnaddphone1=(ImageView)dialog.findViewById(R.id.btnaddphone1);
				btnaddphone1.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI);
						startActivityForResult(intent, PICK_CONTACT);
					}
				});
				final Button dialogbtnactive=(Button)dialog.findViewById(R.id.dialogbtnactive);
				dialogbtnactive.setText(R.string.send);
				dialogbtnactive.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						EditText etDialogPhone=(EditText)dialog.findViewById(R.id.etDialogPhone);
						if (etDialogPhone.getText().length()==0) {
							etDialogPhone.setError(getString(R.string.error_empty_phonenumber));
						}else if (etDialogPhone.getText().length()<11) {
							etDialogPhone.setError(getString(R.string.error_notcorect_phonenumber));
						}else {
							call("*155*"+etDialogPhone.getText().toString().replace("#", "%23")+"%23");
							dialog.dismiss();
						}
					}
				});
				final Button dialogdismiss=(Button)dialog.findViewById(R.id.dialogbtndismic);
				dialogdismiss.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				// Only IRANCELL gets the dialog, and for it both note lines are made visible
				// first. HAMRAH_AVAL, RIGHTEL and TALIYA get a toast, and -1 does nothing.
				switch (getoperator()) {
				case IRANCELL:
					tvNote1.setVisibility(View.VISIBLE);
					tvNote2.setVisibility(View.VISIBLE);
					dialog.show();
					break;
					
				case HAMRAH_AVAL:
					Toast.makeText(MainActivity.this, "این گزینه برای اپراتور شما موجود نمی باشد", Toast.LENGTH_LONG).show();		
					break;
					
				case RIGHTEL:
					Toast.makeText(MainActivity.this, "این گزینه برای اپراتور شما موجود نمی باشد", Toast.LENGTH_LONG).show();		
					break;
					
				case TALIYA:
					Toast.makeText(MainActivity.this, "این گزینه برای اپراتور شما موجود نمی باشد", Toast.LENGTH_LONG).show();		
					break;

				default:
					break;
				}
			}
		});
		
		findViewById(R.id.gozine4).setOnLongClickListener(new OnLongClickListener() {
			//create help view
			@Override
			public boolean onLongClick(View v) {
				// Same overlay build and placement as the tile 3 help, but these texts are set
				// through settitle.
				View view=getLayoutInflater().inflate(R.layout.help_layout_gozine44, mainLayout,false);
				//view show with animation
				animation2(5, view);
				//add view to activity
				mainLayout.addView(view);
				//settext font family
				utils.overrideFonts(MainActivity.this, findViewById(R.id.helpgozine4));
				
				Button btnhelpgozine4=(Button)findViewById(R.id.btnhelpgozine4);
				settitle("باشه", btnhelpgozine4);
				TextView goz4texthp=(TextView)findViewById(R.id.goz4texthp);
				settitle(getString(R.string.ehlandastrasi), goz4texthp);
				TextView summary=(TextView)findViewById(R.id.tvgozine4);
				settitle("این گزینه مخصوص اپراتور ایرانسل می باشد\n\nبا کسی تماس می‌گیرید و به جای شنیدن صدای بوق انتظار، با این پیام مواجه می‌شوید: 'تماس با مشترک مورد نظر امکان‌پذیر نمی‌باشد' 'تلفن همراه مشترک مورد نظر خاموش است' شما کار مهمی با او دارید و می‌خواهید به محض این که گوشی‌اش را روشن کرد یا موبایلش آنتن داد، با او تماس بگیرید.\n سرویس اعلام دسترسی ایرانسل کارش این است که به محض روشن شدن گوشی خاموش یا در دسترس قرار گرفتن مخاطب شما، از طریق پیامک، شما را از این مسأله آگاه می‌کند.استفاده از این سرویس فقط در هنگام تماس از ایرانسل به ایرانسل امکان‌پذیر است و هزینه‌ی هر بار استفاده از این سرویس ۱۳ تومان است.", summary);
				
				// Positions the highlight exactly as in the tile 3 help: the tile's window x, and
				// its window y minus the density offset.
				RelativeLayout helpgozine4rl2=(RelativeLayout)findViewById(R.id.helpgozine4rl2);
				int height=v.getLayoutParams().height;
				int width=v.getLayoutParams().width;
				LayoutParams layoutParams=new LayoutParams(width, height);
				int offset=getOffset();
				
				int[] location=new int[2];
				v.getLocationInWindow(location);
				layoutParams.leftMargin=location[0];
				layoutParams.topMargin=(location[1]-offset);
				helpgozine4rl2.setLayoutParams(layoutParams);
				
				findViewById(R.id.btnhelpgozine4).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						RelativeLayout myView=(RelativeLayout)findViewById(R.id.helpgozine4);
						ViewGroup parent=(ViewGroup)myView.getParent();
						animation2(6, myView);
						parent.removeView(myView);
					}
				});
				return true;
			}
		});
		
		
		//invoking method for getting log
		getLog();
		
		//finding another components
		layoutwrapmain=(LinearLayout)findViewById(R.id.wrapmain);
		// These rows are hidden by the first-run tour and slid back in when the tour ends.
		linearLayout1=(LinearLayout)findViewById(R.id.layoutmain1);
		linearLayout2=(LinearLayout)findViewById(R.id.layoutmain2);
		linearLayout3=(LinearLayout)findViewById(R.id.layoutmain3);
	
		
		
		// firstanim is set true by the first-run tour, by onStop and by the back key. When it is
		// set, all eight tiles start invisible and fade in one by one between 100 ms and 600 ms,
		// sharing one loaded animation, and then the flag is cleared.
		if (settings.getBoolean("firstanim", false)) {
				//set first anim for main laout linearlayouts
				
				//find relative layout 
				rlkhadamat=(RelativeLayout)findViewById(R.id.khadamat);
				rlgozine1=(RelativeLayout)findViewById(R.id.gozine1);
				rlgozine2=(RelativeLayout)findViewById(R.id.gozine2);
				rlgozine3=(RelativeLayout)findViewById(R.id.gozine3);
				rlgozine4=(RelativeLayout)findViewById(R.id.gozine4);
				rltarikhche=(RelativeLayout)findViewById(R.id.tarikhche);
				rltaradd=(RelativeLayout)findViewById(R.id.taradd);
				rlhelp=(RelativeLayout)findViewById(R.id.help);
				//visiblity
				rlkhadamat.setVisibility(View.INVISIBLE);
				rlgozine1.setVisibility(View.INVISIBLE);
				rlgozine2.setVisibility(View.INVISIBLE);
				rlgozine3.setVisibility(View.INVISIBLE);
				rlgozine4.setVisibility(View.INVISIBLE);
				rltarikhche.setVisibility(View.INVISIBLE);
				rltaradd.setVisibility(View.INVISIBLE);
				rlhelp.setVisibility(View.INVISIBLE);
				//Animation
				Animation animation=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein);
				//handler
				showFirstAnim(rltarikhche, 100, animation);
				showFirstAnim(rlkhadamat, 150, animation);
				showFirstAnim(rlgozine4, 200, animation);
				showFirstAnim(rlhelp, 250, animation);
				showFirstAnim(rlgozine1, 350, animation);
				showFirstAnim(rlgozine3, 450, animation);
				showFirstAnim(rltaradd, 550, animation);
				showFirstAnim(rlgozine2, 600, animation);
				
				/*get operator*/
				int operatorint=getoperator();
				//save data to shared preferences
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("operatorint", operatorint);
				editor.putBoolean("firstanim", false);
				editor.commit();
				
				Log.v("OPERATOR",Integer.toString(operatorint));
			
		}
	    	
	    // A missing key reads as 1. The flag moves to 2 only inside the connected branch, so a
	    // launch without a network leaves it at 1 and the send is tried again on a later launch.
	    if (settings.getInt("firstsenddata", 1)==1) {//in runaval shoroo mishavad app bar ha hast
			
			//send data if has connection
			if(hasConnection()){
				//executeOnExecutor needs API 11
				if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
					// Runs the task on the thread pool, so it does not queue behind other
					// AsyncTasks on the serial executor.
					mPostDataAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}else{
					mPostDataAsync.execute();
				}
				
				int operatorint=getoperator();
				//save data to shared preferences
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("operatorint", operatorint);
				editor.putInt("firstsenddata", 2);
				editor.commit();
			}
		}    
	    
	    //alarm
	    if (settings.getString("firststartalarm", "1")=="1") {//in runaval shoroo mishavad app bar ha hast
		
	    	//time
			Calendar rightNow = Calendar.getInstance();
			// Schedules a single alarm at second 57 of the current minute, or of the next minute
			// when the seconds are already past 50, carrying into hour, day, month and year as
			// needed. For example, 14:30:20 gives 14:30:57, 14:30:55 gives 14:31:57, and 23:59:55
			// on 31 December gives 00:00:57 on 1 January.
			int year=rightNow.get(Calendar.YEAR);
			int month=rightNow.get(Calendar.MONTH);
			int day=rightNow.get(Calendar.DAY_OF_MONTH);
			int hour=rightNow.get(Calendar.HOUR_OF_DAY);
			int minute=rightNow.get(Calendar.MINUTE);
			int sec=rightNow.get(Calendar.SECOND);
			// Clearing the calendar means the set calls below start from empty fields, so the
			// alarm time has zero milliseconds.
			rightNow.setTimeInMillis(System.currentTimeMillis());
			rightNow.clear();
			if (sec > 50) {
				if (minute==59) {
					if (hour==23) {
						if (day==rightNow.getActualMaximum(Calendar.DAY_OF_MONTH)) {
							if (month==Calendar.DECEMBER) {
								year++;
								month=Calendar.JANUARY;
								day=1;
								hour=0;
								minute=0;
								rightNow.set(year, month, day, hour, minute, 57);
							}else {
								month++;
								day=1;
								hour=0;
								minute=0;
								rightNow.set(year, month, day, hour, minute, 57);
							}
						}else {
							day++;
							hour=0;
							minute=0;
							rightNow.set(year, month, day, hour, minute, 57);
						}
					}else {
						hour++;
						minute=0;
						rightNow.set(year, month, day, hour, minute, 57);
					}
				}else {
					minute++;
					rightNow.set(year, month, day, hour, minute, 57);
				}
			}else {
				// The common case: seconds are 50 or less, so the alarm fires later in this same
				// minute.
				rightNow.set(year, month, day, hour, minute, 57);
			}	
			
			// With RTC_WAKEUP, set fires once at that wall-clock time and wakes the device. The
			// broadcast carries action "3" and uses request code 3000 for AlarmReciever.
			AlarmManager alarmMgr=(AlarmManager)getSystemService(Context.ALARM_SERVICE);
			Intent intent2=new Intent(MainActivity.this,AlarmReciever.class);
			intent2.setAction("3");
			PendingIntent pendingIntent=PendingIntent.getBroadcast(MainActivity.this, 3000, intent2, 0);
			alarmMgr.set(AlarmManager.RTC_WAKEUP, rightNow.getTimeInMillis(), pendingIntent);
			//gerftan namooneh awalie
			long totalDownload=TrafficStats.getTotalRxBytes();
			long totalUpload=TrafficStats.getTotalTxBytes();
			long gprsUpload=TrafficStats.getMobileTxBytes();
			long gprsDownload=TrafficStats.getMobileRxBytes();
			Log.v("avalin namooneh", "گرفتن نمونه اولیه");
	      	
			Log.d("gprsDownload", Long.toString(gprsDownload));
			Log.d("gprsUpload", Long.toString(gprsUpload));
			Log.d("totalDownload", Long.toString(totalDownload));
			Log.d("totalUpload", Long.toString(totalUpload));
			
			int operatorint=getoperator();
			//save data to shared preferences
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("operatorint", operatorint);
			// Moving the flag to "2" with the baselines in the same commit keeps the alarm and the
			// first sample from being taken again.
			editor.putString("firststartalarm", "2");
			/*mobdown mobup totdown totup*/
			editor.putLong("mobDownInstant", gprsDownload);
			editor.putLong("mobUploadInstant", gprsUpload);
			editor.putLong("totalDownInstant", totalDownload);
			editor.putLong("totalUploadInstant", totalUpload);
			/*pmobdown pmobup ptotdown ptotup*/
			editor.putLong("pmobDownInstant", gprsDownload);
			editor.putLong("pmobUploadInstant", gprsUpload);
			editor.putLong("ptotalDownInstant", totalDownload);
			editor.putLong("ptotalUploadInstant", totalUpload);
			editor.commit();
		}
	    
		//first start application!
		if (settings.getString("firststart", "1")=="1") {//in runaval shoroo mishavad app bar ha hast
			
			// First run: the main rows are hidden and the three-page tour from first_help is laid
			// over the layout. The rows slide back in when the user leaves the last page.
			layoutwrapmain.setVisibility(View.GONE);
			linearLayout1.setVisibility(View.GONE);
			linearLayout2.setVisibility(View.GONE);
			linearLayout3.setVisibility(View.GONE);
			
			View view=getLayoutInflater().inflate(R.layout.first_help, mainLayout,false);
			//view show with animation
			animation2(5, view);
			//add view to activity
			mainLayout.addView(view);
			//settext font family
			utils.overrideFonts(MainActivity.this, findViewById(R.id.help_layout_first));
			
			final RelativeLayout layouthelp1=(RelativeLayout)findViewById(R.id.layouthelp1);
			final RelativeLayout layouthelp2=(RelativeLayout)findViewById(R.id.layouthelp2);
			final RelativeLayout layouthelp3=(RelativeLayout)findViewById(R.id.layouthelp3);
			
			
			
			final ImageView imageViews1=(ImageView)findViewById(R.id.imgv1);
			final TextView tViews1=(TextView)findViewById(R.id.tv1);
			settitle("خدمات اپراتور ها", tViews1);
			
			// The logo and the first title fade in 200 ms after the tour appears.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					Animation animat=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeinlogo);
					imageViews1.setAnimation(animat);
					imageViews1.setVisibility(View.VISIBLE);
				}
				
			}, 200);
			
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					Animation animat=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeinlogo);
					tViews1.setAnimation(animat);
					tViews1.setVisibility(View.VISIBLE);
				}
				
			}, 200);
			
			// After 3 seconds, page 1 fades out and page 2 fades in without any user input.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					Animation animat=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeinlogo);
					Animation animat2=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout);
					layouthelp1.setAnimation(animat2);
					layouthelp1.setVisibility(View.GONE);
					layouthelp2.setAnimation(animat);
					layouthelp2.setVisibility(View.VISIBLE);
					
				}
				
			}, 3000);
			
			final TextView tViews21=(TextView)findViewById(R.id.tv21);
			final TextView tViews22=(TextView)findViewById(R.id.tv22);
			final TextView tViews23=(TextView)findViewById(R.id.tv23);
			final TextView tViews24=(TextView)findViewById(R.id.tv24);
			final TextView tViews25=(TextView)findViewById(R.id.tv25);
			// The five feature lines of page 2, each set through settitle.
			settitle("دسترسی ساده به تمام خدمات اپراتورها", tViews21);
			settitle("هشدار قبل از پایان طرح", tViews22);
			settitle("هشدار پایان طرح", tViews23);
			settitle("قابلیت ساخت لیست اختصاصی", tViews24);
			settitle("شماره گیر اختصاصی با قابلیت جستجو", tViews25);
			
			
			// A left swipe on page 2, or its skip button, slides page 2 out to the left and slides
			// page 3 in.
			findViewById(R.id.swiphelp2).setOnTouchListener(new OnSwipeTouchListener(){
				
				@Override
				public void onSwipeLeft() {
					super.onSwipeLeft();
					animation2(1, layouthelp2);
					layouthelp2.setVisibility(View.GONE);
					animate(1, layouthelp3);
					
				}
			});
			
			findViewById(R.id.btnskip23).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					animation2(1, layouthelp2);
					layouthelp2.setVisibility(View.GONE);
					animate(1, layouthelp3);
				}
			});
			
			findViewById(R.id.swiphelp3).setOnTouchListener(new OnSwipeTouchListener(){
				@Override
				public void onSwipeLeft() {
					// Leaving page 3 shows the wrapper and then slides the three rows in at 200,
					// 400 and 600 ms.
					super.onSwipeLeft();
					animation2(1, layouthelp3);
					layouthelp3.setVisibility(View.GONE);
					layoutwrapmain.setVisibility(View.VISIBLE);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							animate(1, linearLayout1);
						}
						
					}, 200);
					
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							animate(1, linearLayout2);
						}
						
					}, 400);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							animate(1, linearLayout3);
						}
						
					}, 600);
					// The tour overlay is removed 1000 ms after the swipe, which is after the last
					// row animation has been started at 600 ms.
					Handler handler=new Handler();
					Runnable runnable=new Runnable() {
						
						@Override
						public void run() {
							//this code remove first help layout!!!
							RelativeLayout myView=(RelativeLayout)findViewById(R.id.help_layout_first);
							ViewGroup parent=(ViewGroup)myView.getParent();
							parent.removeView(myView);
						}
					};
					handler.postDelayed(runnable, 1000);
					
					
				}
				@Override
				public void onSwipeRight() {
					// A right swipe, or the btnskip32 button, slides page 3 out to the right and
					// brings page 2 back.
					super.onSwipeRight();
					animation2(2, layouthelp3);
					layouthelp3.setVisibility(View.GONE);
					animation2(4, layouthelp2);
					layouthelp2.setVisibility(View.VISIBLE);
				}
			});
			
			findViewById(R.id.btnskip32).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					animation2(2, layouthelp3);
					layouthelp3.setVisibility(View.GONE);
					animation2(4, layouthelp2);
					layouthelp2.setVisibility(View.VISIBLE);
				}
			});
			
			// Does the same as a left swipe on page 3: it ends the tour and restores the rows.
			findViewById(R.id.btnskipstart).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					animation2(1, layouthelp3);
					layouthelp3.setVisibility(View.GONE);
					layoutwrapmain.setVisibility(View.VISIBLE);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							animate(1, linearLayout1);
						}
						
					}, 200);
					
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							animate(1, linearLayout2);
						}
						
					}, 400);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							animate(1, linearLayout3);
						}
						
					}, 600);
					Handler handler=new Handler();
					Runnable runnable=new Runnable() {
						
						@Override
						public void run() {
							//this code remove first help layout!!!
							RelativeLayout myView=(RelativeLayout)findViewById(R.id.help_layout_first);
							ViewGroup parent=(ViewGroup)myView.getParent();
							parent.removeView(myView);
						}
					};
					handler.postDelayed(runnable, 1000);
				}
			});
			
			// Marks the tour as done and sets firstanim, so the next onCreate plays the staggered
			// tile fade-in.
			int operatorint=getoperator();
			//save data to shared preferences
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("operatorint", operatorint);
			editor.putString("firststart", "2");
			editor.putBoolean("firstanim", true);
			editor.commit();
					
		}				
		//setting text for main buttons
		settitle(btnhelptext.getText().toString(),btnhelptext);
		settitle(btnkhatext.getText().toString(),btnkhatext);
		settitle(btnlogtext.getText().toString(),btnlogtext);
		settitle(btncustomtext.getText().toString(),btncustomtext);
		
		//help button intent
		btnhelp.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
					// Opens the DateCounter screen with a platform fade in and out.
					vibrator.vibrate(20);
					Intent intent = new Intent(MainActivity.this, DateCounter.class);
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				}
		});
		
		btnhelp.setOnLongClickListener(new OnLongClickListener() {
			//create help view
			@Override
			public boolean onLongClick(final View v) {
				// Scrolls to the bottom first and builds the overlay 200 ms later, so
				// getLocationInWindow reads the tile's position after the scroll.
				mainScrollView.fullScroll(ScrollView.FOCUS_DOWN);
				//delay
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						View view=getLayoutInflater().inflate(R.layout.help_layout_datecounter, mainLayout,false);
						//view show with animation
						animation2(5, view);
						//add view to activity
						mainLayout.addView(view);
						//settext font family
						utils.overrideFonts(MainActivity.this, findViewById(R.id.helpdatecounter));
						
						RelativeLayout helpDatecounter2=(RelativeLayout)findViewById(R.id.helpDatecounter2);
						int height=v.getLayoutParams().height;
						int width=v.getLayoutParams().width;
						LayoutParams layoutParams=new LayoutParams(width, height);
						int offset=getOffset();
						
						int[] location=new int[2];
						v.getLocationInWindow(location);
						layoutParams.leftMargin=location[0];
						layoutParams.topMargin=(location[1]-offset);
						helpDatecounter2.setLayoutParams(layoutParams);
						
						findViewById(R.id.btnhelpdatecounter).setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								RelativeLayout myView=(RelativeLayout)findViewById(R.id.helpdatecounter);
								ViewGroup parent=(ViewGroup)myView.getParent();
								animation2(6, myView);
								parent.removeView(myView);
							}
						});
						
					}
				}, 200);
				// Returns right away, before the delayed overlay is built, so the long press is
				// consumed and no click follows.
				return true;
			}
		});
		
		//khadamat button listener
		findViewById(R.id.khadamat).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the Operators screen with the same vibration and fade as the other screen
				// tiles.
				vibrator.vibrate(20);
				Intent intent = new Intent(MainActivity.this, Operators.class);
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		});
		
		findViewById(R.id.khadamat).setOnLongClickListener(new OnLongClickListener() {
			//create help view
			@Override
			public boolean onLongClick(View v) {
				// Help overlay for the services tile; it is built at once, with no scroll or
				// delay.
				View view=getLayoutInflater().inflate(R.layout.help_layout_khadamat2, mainLayout,false);
				//view show with animation
				animation2(5, view);
				//add view to activity
				mainLayout.addView(view);
				//settext font family
				utils.overrideFonts(MainActivity.this, findViewById(R.id.helpkhadamat));
				
				Button btnhelpkhadamat=(Button)findViewById(R.id.btnhelpkhadamat);
				settitle("باشه", btnhelpkhadamat);
				TextView khadamattexthp=(TextView)findViewById(R.id.khadamattexthp);
				settitle("خدمات اپراتورها", khadamattexthp);
				TextView summary=(TextView)findViewById(R.id.tvkhadamat);
				settitle("این گزینه لیست تمام طرح ها و خدمات ارائه شده توسط چهار اپراتور همراه اول، ایرانسل، تالیا و رایتل را نشان می دهد. برای هر اپراتور طرح ها بر اساس گرو ه تفکیک شده که باعث دسترسی آسانتر می شود.اطلاعات کامل هر طرح شامل : \nنام طرح \nهزینه طرح \nزمان طرح \nکد یو اس اس دی طرح \nتوضیحات \nمنبع طرح", summary);
				
				RelativeLayout helpkhadamatrl2=(RelativeLayout)findViewById(R.id.helpkhadamatrl2);
				int height=v.getLayoutParams().height;
				int width=v.getLayoutParams().width;
				LayoutParams layoutParams=new LayoutParams(width, height);
				int offset=getOffset();
				
				int[] location=new int[2];
				v.getLocationInWindow(location);
				layoutParams.leftMargin=location[0];
				layoutParams.topMargin=(location[1]-offset);
				helpkhadamatrl2.setLayoutParams(layoutParams);
				
				findViewById(R.id.btnhelpkhadamat).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						RelativeLayout myView=(RelativeLayout)findViewById(R.id.helpkhadamat);
						ViewGroup parent=(ViewGroup)myView.getParent();
						animation2(6, myView);
						parent.removeView(myView);
					}
				});
				return true;
			}
		});
		
		
		//tarikhche button listener
		findViewById(R.id.tarikhche).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				vibrator.vibrate(20);
				// Opens the log list screen.
				Intent intent = new Intent(MainActivity.this, LogList.class);
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);		
			}
		});
		
		findViewById(R.id.tarikhche).setOnLongClickListener(new OnLongClickListener() {
			//create help view
			@Override
			public boolean onLongClick(final View v) {
				// Waits 200 ms with no scroll before building the history help overlay; the tile's
				// position is read when the delayed task runs.
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						View view=getLayoutInflater().inflate(R.layout.help_layout_tarikhche2, mainLayout,false);
						//view show with animation
						animation2(5, view);
						//add view to activity
						mainLayout.addView(view);
						//settext font family
						utils.overrideFonts(MainActivity.this, findViewById(R.id.helptarikhche));
						
						Button btnhelptarikhche=(Button)findViewById(R.id.btnhelptarikhche);
						settitle("باشه", btnhelptarikhche);
						TextView tarikhchetexthp=(TextView)findViewById(R.id.tarikhchetexthp);
						settitle("تاریخچه", tarikhchetexthp);
						TextView tvtarikhche1=(TextView)findViewById(R.id.tvtarikhche1);
						settitle("با انتخاب ای گزینه  لیست تمام کد های یو اس اس دی گرفته شده توسط شما به همراه نمایش اطلاعات آن نمایش داده می شود . امکان دست کاری و ویرایش کدها نیز میسر می باشد.", tvtarikhche1);
						TextView tvtarikhche2=(TextView)findViewById(R.id.tvtarikhche2);
						settitle("در کادر تاریخچه صفحه اول آخرین لوگ گرفته شده توسط شما نمایش داده می شود.", tvtarikhche2);
						
						RelativeLayout helptarikhcherl2=(RelativeLayout)findViewById(R.id.helptarikhcherl2);
						int height=v.getLayoutParams().height;
						int width=v.getLayoutParams().width;
						LayoutParams layoutParams=new LayoutParams(width, height);
						int offset=getOffset();
						
						int[] location=new int[2];
						v.getLocationInWindow(location);
						layoutParams.leftMargin=location[0];
						layoutParams.topMargin=(location[1]-offset);
						helptarikhcherl2.setLayoutParams(layoutParams);
						
						findViewById(R.id.btnhelptarikhche).setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								RelativeLayout myView=(RelativeLayout)findViewById(R.id.helptarikhche);
								ViewGroup parent=(ViewGroup)myView.getParent();
								animation2(6, myView);
								parent.removeView(myView);
							}
						});
						
					}
				}, 200);
				
				return true;
			}
		});
		
		//add code listener 
		findViewById(R.id.taradd).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				vibrator.vibrate(20);
				// Opens the custom code list screen.
				Intent intent = new Intent(MainActivity.this, CustomList.class);
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);	
			}
		});
		findViewById(R.id.taradd).setOnLongClickListener(new OnLongClickListener() {
			//create help view
			@Override
			public boolean onLongClick(final View v) {
				
				// Like the help tile, this scrolls down first and places the overlay 200 ms later,
				// so the measured position matches the scrolled layout.
				mainScrollView.fullScroll(ScrollView.FOCUS_DOWN);
				//delay
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						View view=getLayoutInflater().inflate(R.layout.help_layout_taradd2, mainLayout,false);
						//view show with animation
						animation2(5, view);
						//add view to activity
						mainLayout.addView(view);
						//settext font family
						utils.overrideFonts(MainActivity.this, findViewById(R.id.helptaraddrl));
						
						Button btnhelptaradd=(Button)findViewById(R.id.btnhelptaradd);
						settitle("باشه", btnhelptaradd);
						TextView taraddtexthp=(TextView)findViewById(R.id.taraddtexthp);
						settitle("اضافه کردن",taraddtexthp );
						TextView tvtaraddhelp=(TextView)findViewById(R.id.tvtaraddhelp);
						settitle("این گزینه امکان این را برای شما فراهم می نماید که بتوانید کدهای یو اس اس دی دلخواه خود را ثبت نماید و بعدن از آن استفاده نمایید", tvtaraddhelp);
						
						RelativeLayout helptaraddrl2=(RelativeLayout)findViewById(R.id.helptaraddrl2);
						int height=v.getLayoutParams().height;
						int width=v.getLayoutParams().width;
						LayoutParams layoutParams=new LayoutParams(width, height);
						int offset=getOffset();
						
						int[] location=new int[2];
						v.getLocationInWindow(location);
						layoutParams.leftMargin=location[0];
						layoutParams.topMargin=(location[1]-offset);
						helptaraddrl2.setLayoutParams(layoutParams);
						
						findViewById(R.id.btnhelptaradd).setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								RelativeLayout myView=(RelativeLayout)findViewById(R.id.helptaraddrl);
								ViewGroup parent=(ViewGroup)myView.getParent();
								animation2(6, myView);
								parent.removeView(myView);
							}
						});
						
					}
				}, 200);
				return true;
			}
		});
		
		
	}
	
	
	private void showFirstAnim(final View view,int time,final Animation setanimation) {
		// Posts one delayed task per call. After time milliseconds, the view gets the given
		// animation and becomes visible. Several views can share one Animation object, as onCreate
		// does.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				view.setAnimation(setanimation);
				view.setVisibility(View.VISIBLE);
			}
		}, time);
	}
	/**
	 * check internet connection
	 */
	
	public boolean hasConnection() {
        // Checks a connected Wi-Fi network, then a mobile one, then whichever network is active,
        // and returns true at the first connected one. A null NetworkInfo, for a type the device
        // lacks, is skipped.
        ConnectivityManager cm = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiNetwork != null && wifiNetwork.isConnected()) {
            return true;
        }

        NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobileNetwork != null && mobileNetwork.isConnected()) {
            return true;
        }

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            return true;
        }

        return false;
    }
	/*end of have connection*/
	
	/**
	 * get xml from url
	 */
	
	public String getXmlFromUrl(String url) {
        // Sends a POST with no body and reads the whole response body as UTF-8. On any of the
        // caught exceptions it prints the trace and returns null. The network I/O runs on the
        // calling thread, so on Android 3.0 and later it must be called off the main thread.
        String xml = null;
        try {
            // request method is POST
            // defaultHttpClient
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(url);

            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity httpEntity = httpResponse.getEntity();
            xml = EntityUtils.toString(httpEntity,"UTF-8");
            

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }       
        return xml;
    }
	/*end of method getXmlFromUrl*/
	
	/**
	 * get dom element from xml
	 */
	public Document getDomElement(String xml){
        // Turns the string into UTF-8 bytes and parses them into a DOM, leaving entity references
        // unexpanded. It normalizes the root so adjacent text nodes merge. It returns null after
        // logging when configuration, parsing or I/O fails.
        Document doc = null;
        try {

            InputSource is = new InputSource(new ByteArrayInputStream(xml.getBytes("UTF-8")));
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // entity references are not expanded
            dbf.setExpandEntityReferences(false);
            DocumentBuilder db = dbf.newDocumentBuilder();

                doc = db.parse(is); 
                doc.getDocumentElement().normalize();

            } catch (ParserConfigurationException e) {
                Log.e("Error: ", e.getMessage());
                return null;
            } catch (SAXException e) {
                Log.e("Error: ", e.getMessage());
            return null;
            } catch (IOException e) {
                Log.e("Error: ", e.getMessage());
            return null;
            }
         return doc;
    }
	/*end of method GETDOMelement*/
	
	//percentage
	
	public int addAllData(String xml,int progressi,boolean forupdate){
		// progressi selects the operator element to import in this call; a caller steps it up from
		// 0 and reads the percentage returned. psum uses integer division, so with 4 operators
		// index 1 gives 50, and with 3 operators the last index gives 99, not 100. Any index at or
		// past the count returns 100 and inserts nothing.
		Document document=getDomElement(xml);
    	NodeList operator=document.getElementsByTagName("operator");
    	operators=new String[operator.getLength()];
    	//get childs
    	if (progressi<operator.getLength()) {
    		int psum=100/operator.getLength();//determinate psum
        	mProgressStatus=psum*(progressi+1);
        	int[] dimentions = new int[2];
    		Element operatorElement=(Element)operator.item(progressi);
    		String operatorname=operatorElement.getAttribute("id");
    		operators[progressi]=operatorname;
    		NodeList plan=operatorElement.getElementsByTagName("plan");
    		dimentions[0]=operator.getLength();
    		dimentions[1]=plan.getLength();
    		plans=new String[dimentions[0]][dimentions[1]];//[operator]type]
        	for (int i = 0; i < plan.getLength(); i++) {
    			Element type=(Element)plan.item(i);
    			String plangroupname=type.getAttribute("id");
    			// One map is made per plan group and reused for every item in it. Each item
    			// overwrites all of the map's keys before it is inserted.
    			HashMap<String, String> queryplanvalue=new HashMap<String, String>();
    			NodeList itemlist=type.getElementsByTagName("item");
    			for (int j = 0; j < itemlist.getLength(); j++) {
    				Node nNode = itemlist.item(j);
       			 	// Only element nodes are read. Each item must have name, description, code,
       			 	// gheymat, link and day children, because item(0) of a missing tag is null.
       			 	if (nNode.getNodeType() == Node.ELEMENT_NODE) {
       			 		Element itemspecifications =  (Element) nNode;
       			 		queryplanvalue.put("name", itemspecifications.getElementsByTagName("name").item(0).getTextContent());
       			 		queryplanvalue.put("plangroup", plangroupname);
       			 		queryplanvalue.put("description", itemspecifications.getElementsByTagName("description").item(0).getTextContent());
       			 		queryplanvalue.put("code", itemspecifications.getElementsByTagName("code").item(0).getTextContent());
       			 		queryplanvalue.put("gheymat", itemspecifications.getElementsByTagName("gheymat").item(0).getTextContent());
       			 		queryplanvalue.put("link", itemspecifications.getElementsByTagName("link").item(0).getTextContent());
       			 		queryplanvalue.put("day", itemspecifications.getElementsByTagName("day").item(0).getTextContent());
       			 		
       			 		// Items of the hamrahaval operator are inserted twice, once under
       			 		// hamrahavaldahemi and once under hamrahavalehtebari. Every other
       			 		// operator's items are inserted once under its id attribute.
       			 		if (operatorname.equalsIgnoreCase("hamrahaval")) {
       			 			String[] oname={"hamrahavaldahemi","hamrahavalehtebari"};
       			 			for (String on : oname ) {
       			 				queryplanvalue.put("operator", on);
       			 				dataHelper.insertalldata(queryplanvalue);
       			 			}
       			 		}else {
       			 			
       			 			queryplanvalue.put("operator", operatorname);
       			 			dataHelper.insertalldata(queryplanvalue);
       			 			}
       			 	
       			 		}
    				}
    			}
        	return mProgressStatus;
       	}else {
       		return 100;
		}
    }
	
	/*end of set all data*/
	
	//bazaar download
	public void appdownload(View v){
		// Opens the store listing page in whichever app handles the VIEW intent for that URI.
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://cafebazaar.ir/app/com.evlelor.mesharj/?l=fa"));
		startActivity(browserIntent);	
	}
	//animate
	public void animate(int type,View view) {
		// Hides the view and loads the animation for type: 1 slide in left, 2 slide in right, 3
		// turnleft, 4 fade in, 5 click. Any other value keeps slide in left. The animation is
		// started at once and the view is shown; the listener's callbacks are empty.
		view.setVisibility(View.INVISIBLE);
		// load the animation
		animation = AnimationUtils.loadAnimation(MainActivity.this,
				R.anim.slide_in_left);
		if (type==1) {
			animation = AnimationUtils.loadAnimation(MainActivity.this,
					R.anim.slide_in_left);
		}else if (type==2) {
			animation = AnimationUtils.loadAnimation(MainActivity.this,
					R.anim.slide_in_right);
		}else if (type==3) {
			animation = AnimationUtils.loadAnimation(MainActivity.this,
					R.anim.turnleft);
		}else if (type==4) {
			animation=AnimationUtils.loadAnimation(MainActivity.this, android.R.anim.fade_in);
		}else if (type==5) {
			animation=AnimationUtils.loadAnimation(MainActivity.this, R.anim.click);
		}
		// set animation listener
		animation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		view.startAnimation(animation);
		view.setVisibility(View.VISIBLE);
	}
	//2nd animation method
	public void animation2(int type,View view) {
		// Only attaches the animation with setAnimation; it is not started here. Types 1 to 6 map
		// to slide out left, slide out right, slide in left, slide in right, fade in and fade out.
		// Any other value reuses whatever the shared animation field last held.
		if (type ==1) {
			animation=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_out_left);
		} else if (type ==2) {
			animation=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_out_right);
		} else if (type ==3) {
			animation=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_left);
		}else if (type==4) {
			animation=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_right);
		}else if (type==5) {
			animation=AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.fade_in);
		}else if (type==6) {
			animation=AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.fade_out);
		}
		view.setAnimation(animation);
	}
	//date
	public void dateString(){
		TextView datetext=(TextView)findViewById(R.id.datetext);
		TextView dayexptext=(TextView)findViewById(R.id.dayexptext);
		long year2,month2,day2,hour2,minute2,sec2,dateNow,dateDayBeforExpire,dateSet,dateExpire;
		long dayexp;
		Calendar rightNow = Calendar.getInstance();
		// Each log field is parsed with Integer.parseInt, so it must be a decimal string. month is
		// stored 1-based and is made 0-based for GregorianCalendar below.
		year2=Integer.parseInt(lastlog.get("year"));
		month2=Integer.parseInt(lastlog.get("month"));
		day2=Integer.parseInt(lastlog.get("day"));
		hour2=Integer.parseInt(lastlog.get("hour"));
		minute2=Integer.parseInt(lastlog.get("minute"));
		sec2=Integer.parseInt(lastlog.get("sec"));
		dayexp=Integer.parseInt(lastlog.get("dayexp"));
		//now localdate, in seconds on the real calendar (months of 28 to 31 days, leap years)
		dateNow=rightNow.getTimeInMillis()/1000;
		//set date
		dateSet=new GregorianCalendar((int) year2, (int) month2-1, (int) day2, (int) hour2, (int) minute2, (int) sec2).getTimeInMillis()/1000;
		//exp date
		dateExpire=(dateSet+dayexp*24*60*60);
		//day before expire date, only if dayexp > 1
		dateDayBeforExpire=0;
		if (dayexp>1) {
			dateDayBeforExpire=(dateSet+(dayexp-1)*24*60*60);
		}
		long minus_sec,minus_minute,minus_hour,minus_day,minus_month;
		// Splits the elapsed seconds into seconds, minutes, hours, days, 30-day months and
		// 12-month years by taking each remainder and dividing on. For 45 days and 3 hours
		// elapsed, hour is 3, minus_hour is 45, day is 15, month is 1 and year is 0.
		minus_sec=dateNow-dateSet;
		int sec=(int) (minus_sec%60);
		minus_sec=(minus_sec-sec)/60;
		int minutei=(int) (minus_sec%60);
		minus_minute=(minus_sec-minutei)/60;
		int hour=(int) (minus_minute%24);
		minus_hour=(minus_minute-hour)/24;
		int day=(int) (minus_hour%30);
		minus_day=(minus_hour-day)/30;
		int month=(int) (minus_day%12);
		minus_month=(minus_day-month)/12;
		int year=(int) (minus_month);
		String year3=Integer.toString(year);
		String month3=Integer.toString(month);
		String day3=Integer.toString(day);
		String hour3=Integer.toString(hour);
		String minute3=Integer.toString(minutei);
		String sec3=Integer.toString(sec);
		// This is the days left, counted as the plan length minus all whole days elapsed
		// (minus_hour). The hours within the current day are ignored.
		int daycompare=(int) (dayexp-minus_hour);
		// dayexp 0 means the plan has no limit. For 1, the count is hours left, 24 minus the
		// elapsed hour of the day; for example, 5 hours in shows 19. Larger values show whole days
		// left until the last day, then a last-day label, and an ended label once past expiry. For
		// example, dayexp 30 with 10 days 5 hours elapsed shows 20.
		if (dayexp==0) {
			dayexptext.setTextSize(14);
			dayexptext.setText("بدون\nمحدودیت");
			TextView tvdayexptext=(TextView)findViewById(R.id.tvdayexptext);
			tvdayexptext.setVisibility(View.GONE);
		}else if (dayexp==1) {
			if (dateNow<dateExpire) {
				dayexptext.setTypeface(Typeface.create("serif", Typeface.NORMAL));
				dayexptext.setText(Integer.toString((24-hour)));
				TextView tvdayexptext=(TextView)findViewById(R.id.tvdayexptext);
				tvdayexptext.setText(R.string.sahat);
				tvdayexptext.setVisibility(View.VISIBLE);
				dayexptext.setTextSize(20);
			}else {
				dayexptext.setTextSize(14);
				dayexptext.setText("پایان\nطرح");
				TextView tvdayexptext=(TextView)findViewById(R.id.tvdayexptext);
				tvdayexptext.setVisibility(View.GONE);
			}
		}else {
			// Past expiry shows the ended label, and before the last day shows the count. The
			// remaining window, from dateDayBeforExpire up to dateExpire inclusive, shows the
			// last-day label.
			if (dateNow>dateExpire) {
				dayexptext.setTextSize(13);
				dayexptext.setText("پایان\nطرح");
				TextView tvdayexptext=(TextView)findViewById(R.id.tvdayexptext);
				tvdayexptext.setVisibility(View.GONE);
			}else if(dateNow<dateDayBeforExpire) {
				dayexptext.setTypeface(Typeface.create("serif", Typeface.NORMAL));
				dayexptext.setText(Integer.toString((daycompare)));
				TextView tvdayexptext=(TextView)findViewById(R.id.tvdayexptext);
				tvdayexptext.setText(R.string.rooz);
				tvdayexptext.setVisibility(View.VISIBLE);
				dayexptext.setTextSize(20);
			}else {
				dayexptext.setTextSize(13);
				dayexptext.setText("روز\nآخر");
				TextView tvdayexptext=(TextView)findViewById(R.id.tvdayexptext);
				tvdayexptext.setVisibility(View.GONE);
			}
		}
		// Shows the largest non-zero unit followed by the next smaller one, which may be 0. For
		// example, 1 month and 15 days shows months and days. When every unit is zero, the
		// previous text is left as it was.
		if (!year3.equalsIgnoreCase("0")) {
			datetext.setText(year3+" سال "+month3+" ماه "+day3+" روز قبل ");
		}else if (!month3.equalsIgnoreCase("0")) {
			datetext.setText(month3+" ماه "+day3+" روز قبل ");
		}else if (!day3.equalsIgnoreCase("0")){
			datetext.setText(day3+" روز "+hour3+" ساعت قبل ");
		}else if (!hour3.equalsIgnoreCase("0")){
			datetext.setText(hour3+" ساعت "+minute3+" دقیقه قبل ");
		}else if (!minute3.equalsIgnoreCase("0")){
			datetext.setText(minute3+" دقیقه "+sec3+" ثانیه قبل ");
		}else if(!sec3.equalsIgnoreCase("0")) {
			datetext.setText(sec3+" ثانیه قبل ");
		}
	}
	
	public void call(String phone){
		// ACTION_CALL places the call directly and needs the CALL_PHONE permission. Callers must
		// have already encoded '#' as %23.
		Intent intent=new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+phone));
		startActivity(intent);
	}
	
	//back button
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // The help overlays are checked in a fixed order, and the else-if chain stops at the first
        // id it finds attached. If that overlay is shown, it is removed and false is returned. If
        // it is attached but not shown, the key is consumed with nothing else done. Only when none
        // is attached does back set firstanim and finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // closing a shown help view leaves the key unhandled
            if (findViewById(R.id.helpkhadamat)!=null) {
            	if (findViewById(R.id.helpkhadamat).isShown()) {
            		RelativeLayout myView=(RelativeLayout)findViewById(R.id.helpkhadamat);
            		ViewGroup parent=(ViewGroup)myView.getParent();
            		animation2(6, myView);
            		parent.removeView(myView);
            		return handled;
				}
			}else if (findViewById(R.id.helptarikhche)!=null) {
            	if (findViewById(R.id.helptarikhche).isShown()) {
            		RelativeLayout myView=(RelativeLayout)findViewById(R.id.helptarikhche);
            		ViewGroup parent=(ViewGroup)myView.getParent();
            		animation2(6, myView);
            		parent.removeView(myView);
            		return handled;
				}
			}else if (findViewById(R.id.helpdatecounter)!=null) {
            	if (findViewById(R.id.helpdatecounter).isShown()) {
            		RelativeLayout myView=(RelativeLayout)findViewById(R.id.helpdatecounter);
            		ViewGroup parent=(ViewGroup)myView.getParent();
            		animation2(6, myView);
            		parent.removeView(myView);
            		return handled;
				}
			}else if (findViewById(R.id.helptaraddrl)!=null) {
            	if (findViewById(R.id.helptaraddrl).isShown()) {
            		RelativeLayout myView=(RelativeLayout)findViewById(R.id.helptaraddrl);
            		ViewGroup parent=(ViewGroup)myView.getParent();
            		animation2(6, myView);
            		parent.removeView(myView);
            		return handled;
				}
			}else if (findViewById(R.id.helpgozine1)!=null) {
            	if (findViewById(R.id.helpgozine1).isShown()) {
            		RelativeLayout myView=(RelativeLayout)findViewById(R.id.helpgozine1);
            		ViewGroup parent=(ViewGroup)myView.getParent();
            		animation2(6, myView);
            		parent.removeView(myView);
            		return handled;
				}
			}else if (findViewById(R.id.helpgozine2)!=null) {
            	if (findViewById(R.id.helpgozine2).isShown()) {
            		RelativeLayout myView=(RelativeLayout)findViewById(R.id.helpgozine2);
            		ViewGroup parent=(ViewGroup)myView.getParent();
            		animation2(6, myView);
            		parent.removeView(myView);
            		return handled;
				}
			}else if (findViewById(R.id.helpgozine3)!=null) {
            	if (findViewById(R.id.helpgozine3).isShown()) {
            		RelativeLayout myView=(RelativeLayout)findViewById(R.id.helpgozine3);
            		ViewGroup parent=(ViewGroup)myView.getParent();
            		animation2(6, myView);
            		parent.removeView(myView);
            		return handled;
				}
			}else if (findViewById(R.id.helpgozine4)!=null) {
            	if (findViewById(R.id.helpgozine4).isShown()) {
            		RelativeLayout myView=(RelativeLayout)findViewById(R.id.helpgozine4);
            		ViewGroup parent=(ViewGroup)myView.getParent();
            		animation2(6, myView);
            		parent.removeView(myView);
            		return handled;
				}
			}else {
	        	if (launchIntent.getStringExtra("aval")=="aval") {
					//save data to shared preferences
					SharedPreferences.Editor editor = settings.edit();
					editor.putBoolean("firstanim", true);
					editor.commit();
					finish();
				}else {
	                //save data to shared preferences
					SharedPreferences.Editor editor = settings.edit();
					editor.putBoolean("firstanim", true);
					editor.commit();
					finish();
					
				}
			}
            handled = true;
        } else {
            // Keys other than back go to the default Activity handling.
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }
	// this method converts dp unit to equivalent pixels, depending on device density. 
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Scales by the screen's horizontal physical dpi over 160 (DENSITY_DEFAULT) and rounds;
        // for example, 10 dp at an xdpi of 320 gives 20 px.
        int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));       
        return px;
    }
    
    private int getOffset() {
    	
    	DisplayMetrics displayMetrics=new DisplayMetrics();
		WindowManager wm=getWindowManager();
		wm.getDefaultDisplay().getMetrics(displayMetrics);
		//density
		int densityDpi=displayMetrics.densityDpi;
		int offset=0;
		// Maps the density bucket to a fixed pixel offset that the help overlays subtract from a
		// tile's window y. XHIGH and XXHIGH both give 50, and any unlisted density, such as 213 or
		// 640 dpi, gives 10.
		switch (densityDpi) {
		case DisplayMetrics.DENSITY_LOW://120dpi
			offset=19;
			break;
		case DisplayMetrics.DENSITY_MEDIUM://160dpi
			offset=25;
			break;
		case DisplayMetrics.DENSITY_HIGH://240dpi
			offset=38;
			break;
		case DisplayMetrics.DENSITY_XHIGH://320dpi
			offset=50;
			break;
		case DisplayMetrics.DENSITY_XXHIGH://480dpi
			offset=50;
			break;
		default:
			offset=10;
			break;
		}
		return offset;
	}
    
  //getting created contact numbers
  	@Override
  	public void onActivityResult(int reqCode, int resultCode, Intent data){
  		super.onActivityResult(reqCode, resultCode, data);
  		 
  		// For a picked contact that has a phone number, reads the first phone row for that contact
  		// id into the open dialog's field. It replaces +98 with 0 and removes dashes, spaces and
  		// brackets, so "+98 21-555 (0100)" becomes "0215550100".
  		switch(reqCode){
  		case PICK_CONTACT:
  			if(resultCode == RESULT_OK){
  				Uri contactData = data.getData();
  				// managedQuery hands this cursor's lifecycle to the activity, so it is not closed
  				// here, unlike the phones cursor below.
  				Cursor c = managedQuery(contactData, null, null, null, null);
  				
  				if(c.moveToFirst()){
  						
  					String id =c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
  					String hasPhone=c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
  						
  					// HAS_PHONE_NUMBER is compared as the string "1"; contacts without a number
  					// leave the field unchanged.
  					if(hasPhone.equalsIgnoreCase("1")){
  						Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID +" = ?", new String[]{id}, null);
  						phones.moveToFirst();
  						String cNumber=phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
  						phones.close();
  						phoneNumber=cNumber;
  						EditText etDialogPhone=(EditText)dialog.findViewById(R.id.etDialogPhone);
						etDialogPhone.setText(phoneNumber.replace("+98", "0").replace("-", "").replace(" ", "").replace("(", "").replace(")", ""));
  					}
  					
  				}
  			}
  			break;
  		}
  		
  	}
  	private String phoneNumber;
  /**
   * @param  title
   * @param  textview
   * method for setting text in textview
   */
	public void settitle(String title,final TextView textview){
		textview.setText(title);
	}
	
	@Override
	protected void onStop() {
	super.onStop();
	    //save data to shared preferences
	    SharedPreferences.Editor editor = settings.edit();
	    // Each time the screen stops, firstanim is set, so a later onCreate plays the staggered
	    // tile fade-in.
	    editor.putBoolean("firstanim", true);
		editor.commit();
	}
	
	public int getoperator(){
		// Matches the lower-cased SIM operator name against "mci" first, then "irancell", then
		// "righ". Any other name maps to TALIYA. -1 is returned only when reading the name throws.
		int operator=-1;
		try {
			TelephonyManager tManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
			// Locale.US keeps lowercasing independent of the device language, so the substring
			// checks match in every locale.
			String simOperatorName=tManager.getSimOperatorName().toLowerCase(Locale.US);
			if (simOperatorName.contains("mci")) {
				operator=HAMRAH_AVAL;
			}else if (simOperatorName.contains("irancell")) {
				operator=IRANCELL;
			}else if (simOperatorName.contains("righ")) {
				operator=RIGHTEL;
			}else {
				operator=TALIYA;
			}
			
		} catch (Exception e) {
			
		}
		return operator;
		
		
	}
  	
	/**
	 * Captured in onCreate; onKeyDown reads its "aval" extra.
	 */
	Intent launchIntent;
    private PostDataAsync mPostDataAsync;
    private Utils utils;
	InputStream myInput;
	
	/**
	 * class PostDataAsync for sending data status and ..
	 */
	public class PostDataAsync extends AsyncTask<Void, Void, Void> {
		
		/**
		 * Only runs postData in the background. There is no onPostExecute, so nothing returns to
		 * the UI thread after the POST.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			postData();
			return null;
		}
		
	}
    
    public void postData() {
		// Create a new HttpClient and Post Header
		HttpClient httpclient = new DefaultHttpClient();
		// Sends five form fields: the device id, the operator string, the app version name, the
		// phone model and the Android release.
		HttpPost httppost = new HttpPost("https://app-backend.example/getinfo.php");

		try {
		    // Add your data
		    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(5);
		    //phone model
		    String PhoneModel = android.os.Build.MODEL;
		    //android version
		    String AndroidVersion = android.os.Build.VERSION.RELEASE;
		    //imei code
		    TelephonyManager TelephonyMgr = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
		    // getDeviceId needs the READ_PHONE_STATE permission.
		    String phoneIMEI = TelephonyMgr.getDeviceId();
		    //version name
		    PackageInfo pInfo = null;
			try {
				pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		    String version = pInfo.versionName;
		    //operator type
		    String opeString=null;
		    // Maps the operator constant to a lower-case name. -1 matches no branch and is sent as
		    // "0"; the same string is saved under the operator key.
		    if (getoperator()==IRANCELL) {
				opeString="irancell";
			}else if (getoperator()==HAMRAH_AVAL) {
				opeString="hamrahaval";
			}else if (getoperator()==RIGHTEL) {
				opeString="rightel";
			}else if (getoperator()==TALIYA) {
				opeString="taliya";
			}
		    
		    if (opeString==null) {
				opeString="0";
			}
		    // Commits from the background thread; commit blocks that thread until the write
		    // finishes.
		    SharedPreferences.Editor editor = settings.edit();
			editor.putString("operator", opeString);
			editor.commit();
		    
		    nameValuePairs.add(new BasicNameValuePair("mobimei",phoneIMEI));
		    nameValuePairs.add(new BasicNameValuePair("operator",opeString));
		    nameValuePairs.add(new BasicNameValuePair("appver",version));
		    nameValuePairs.add(new BasicNameValuePair("mobmodel",PhoneModel));
		    nameValuePairs.add(new BasicNameValuePair("androidver",AndroidVersion));
		    // The fields are sent as a form-encoded POST. Network failures are ignored, and this
		    // runs off the UI thread inside PostDataAsync.
		    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

		    // Execute HTTP Post Request
		    httpclient.execute(httppost);
		    
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		}
	}
    
    
    //link to about
    public void goAbout(View btnAbout) {
		// Opens the About screen with a platform fade in and out.
		Intent intentAbout=new Intent(this,About_Activity.class);
		startActivity(intentAbout);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
