/*
 * Runs a plan-code entry screen built around a text box, an in-app keyboard view and a list of
 * plans from the local database that narrows as the text changes. An expand button opens a dialog
 * that searches the database in the background and shows the rows as an expandable list. Picking a
 * plan from either list writes its fields to the "MyPreferences" SharedPreferences and puts its
 * code in the text box. An update button downloads an XML plan feed, validates it, empties the
 * plan table and refills it one operator element per step while a progress bar advances. A contact
 * picker result inserts a phone number at the cursor of the focused text box.
 */
package com.evlelor.operatorha;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.inputmethodservice.Keyboard;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Filter.FilterListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Both background tasks are inner classes that read and write these fields directly.
 */
public class KeyboardView extends Activity {
EditText inputSearch;
ExpandableListView eListView;
private ProgressBar mProgress;
/**
 * Holds the child rows of each group for the expandable dialog. explistshow builds it in step with
 * groupItemList, so index i of both lists describes the same plan.
 */
List<List<HashMap<String, String>>> childItemList;
/**
 * Holds one header map per plan found by the dialog search, in the order the database search
 * returned them.
 */
List<HashMap<String, String>> groupItemList;
private ExpandableListAdapter mAdapter;
ListView listView;
Intent launchIntent;
SimpleAdapter adapter;
RelativeLayout wrap_first_update,progressBar1dialoglay;
SharedPreferences settings;
ImageView imgupdatefirst,mBtnStart;
TextView tvupdatefirst,tViewstatus;
Dialog dialog;
String code,codeselect,edittString;
protected SQLiteDatabase db;
/**
 * Created when the fields are initialised, with this activity as its context. Every database read
 * and write in this class goes through it.
 */
DataHelper dataHelper = new DataHelper(this);
private ProgressSearchAsynctask progressSearchAsynctask;
/**
 * Holds the result of the latest dialog search. It is reset to an empty list each time the dialog
 * opens and is replaced by the background search.
 */
ArrayList<HashMap<String, String>> allplansearch;
ArrayList<HashMap<String, String>> searchPlanListexp;
/**
 * Request code for the contact picker; onActivityResult handles it and PICK_CONTACT the same way.
 */
private static final int CONTACT_PICKER_RESULT = 1001;
private static final String DEBUG_TAG = "debug";
protected static final int PICK_CONTACT = 0;
private String phoneNumber;
Vibrator vibrator;
//progressbar
private int mProgressStatus = 0;
/**
 * The running or last update task. The update button checks its status, so a second tap during an
 * update returns early.
 */
private ProgressBarAsync mProgressbarAsync;
public String[] operators;
public String[][] plans;

	/**
	 * onCreate first builds a keyboard view in code, then replaces it with the view from the
	 * layout, which is the one that is shown and hidden.
	 */
	private CustomKeyboardView mKeyboardView;
	private EditText mTargetView;
	private Keyboard mKeyboard;
	/**
	 * Kept so that onDestroy can release the listener's tone generator.
	 */
	private BasicOnKeyboardActionListener mKeyListener;
	/**
	 * Builds the whole screen, and the order of steps matters. Settings and the update views are
	 * read before the first-update banner is shown. adapterListSearch assigns adapter and listView
	 * before the text watcher and the item click listener use them. The keyboard listener is
	 * attached last.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_keyboard_view);
		//Utils
		Utils utils = new Utils(this);
		utils.overrideFonts(this, findViewById(
			R.id.activity_keyboard_viewlayout));
		
		
		// The same preference file is used by the item click handler, setUSSD, onKeyDown and the
		// update task.
		settings = getSharedPreferences("MyPreferences", MODE_PRIVATE);

		 vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
		mKeyboardView = new CustomKeyboardView(this,null);
		wrap_first_update =(RelativeLayout)findViewById(R.id.wrapFirstUpdate);
		mBtnStart = (ImageView) findViewById(R.id.btadd);
		mProgress = (ProgressBar) findViewById(R.id.progress_bar);
		
		tViewstatus = (TextView) findViewById(R.id.tvId);
		tvupdatefirst=(TextView)findViewById(R.id.tvupdatefirst);
		imgupdatefirst=(ImageView)findViewById(R.id.imgupdatefirst);
		// The banner stays visible until an update finishes and writes firstupdate as true.
		if(settings.getBoolean("firstupdate", false)==false){
			wrap_first_update.setVisibility(View.VISIBLE);	
		}
		
		// Shared handler for the update button. With a network it hides the prompt, shows the
		// progress views and starts ProgressBarAsync. Without one it shows a connection error
		// toast and restores the prompt.
		OnClickListener updateClickListener = new OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// A tap while an update still runs starts no second task.
				if (mProgressbarAsync != null && mProgressbarAsync.getStatus() != AsyncTask.Status.FINISHED) return;
				vibrator.vibrate(20);
				if (hasConnection()) {
					mProgress.setVisibility(View.VISIBLE);
					tViewstatus.setVisibility(View.VISIBLE);
					imgupdatefirst.setVisibility(View.GONE);
					tvupdatefirst.setVisibility(View.GONE);
					mProgressbarAsync = new ProgressBarAsync();
					
					// Appends a random integer from 0 to 999999 as the query string, so
					// consecutive requests use different URLs.
					Random generator = new Random();
				    int i = generator.nextInt(1000000);
					// From Honeycomb on, plain execute runs tasks one at a time on a single
					// thread. The thread pool lets the update run alongside the search task.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
							mProgressbarAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,"https://operator-plans.example/app/operator.xml?"+Integer.toString(i));
					} else{
							mProgressbarAsync.execute("https://operator-plans.example/app/operator.xml?"+Integer.toString(i));
					}
					
				} else {
					Toast.makeText(KeyboardView.this,"خطا د ر اتصال به اینترنت , تنظیمات اتصال به اینترنت را دوباره بررسی کنید.", Toast.LENGTH_LONG).show();
					mProgress.setVisibility(View.GONE);
					tViewstatus.setVisibility(View.GONE);
					imgupdatefirst.setVisibility(View.VISIBLE);
					tvupdatefirst.setVisibility(View.VISIBLE);
					
				}
				// Runs on both branches; it only asks the list to redraw and does not reload any
				// data.
				adapter.notifyDataSetChanged();
			}
		};
		
		mBtnStart.setOnClickListener(updateClickListener);
		// The key layout comes from an XML resource; it is attached to the layout's keyboard view
		// near the end of onCreate.
		mKeyboard = new Keyboard(this,R.xml.keyboard);
		mTargetView = (EditText) findViewById(R.id.edittext0);
		 // Captured once, before any text from the launching intent is applied, so it holds the
		 // layout's initial text.
		 edittString=mTargetView.getText().toString();
		 
		// Initial rows for the filtered list. They are read from the database once per creation
		// and again in onRestart.
		ArrayList<HashMap<String, String>> alplan= dataHelper.getlistforkeybord();
		 ImageView imageViewkey = (ImageView) findViewById(R.id.imageViewKey);
		 // Close button: finishes the activity and stores firstanim as false. The back key does
		 // the same when the launch action is not "keyboard".
		 imageViewkey.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					vibrator.vibrate(20);
					finish();
					SharedPreferences.Editor editor = settings.edit();
					editor.putBoolean("firstanim", false);
					editor.commit();
				}
			});
		
		// Must run before listView is used below, since this call assigns both adapter and
		// listView.
		adapterListSearch(alplan);
		 // Same view as mTargetView; both fields refer to one EditText.
		 inputSearch = (EditText) findViewById(R.id.edittext0);
		
		        /**
		         * Enabling Search Filter
		         * */
		        inputSearch.addTextChangedListener(new TextWatcher() {
		 
		            @Override
		            public void onTextChanged(CharSequence cs, int start, int before, int count) {
		                // When user changed the Text
		            	
		              adapter.getFilter().filter(cs,new FilterListener() {
							public void onFilterComplete(int count) {
								
								// One match shows only the list. Several matches also show the
								// expand row that opens the search dialog, and no match hides
								// both. For example, text matching three plans gives count 3 and
								// both views visible.
								if(count ==1){
									LinearLayout btnexpsd = (LinearLayout) findViewById(R.id.lLayoutexp1);
									btnexpsd.setVisibility(View.GONE);
									ListView  listViewlayout = (ListView)  findViewById(R.id.listview1);
									listViewlayout.setVisibility(View.VISIBLE);
								}else if(count > 1){
									LinearLayout btnexpsd = (LinearLayout) findViewById(R.id.lLayoutexp1);
									btnexpsd.setVisibility(View.VISIBLE);
									ListView  listViewlayout = (ListView)  findViewById(R.id.listview1);
									listViewlayout.setVisibility(View.VISIBLE);
								}else{
									LinearLayout btnexpsd = (LinearLayout) findViewById(R.id.lLayoutexp1);
									btnexpsd.setVisibility(View.GONE);
									ListView  listViewlayout = (ListView)  findViewById(R.id.listview1);
									listViewlayout.setVisibility(View.GONE);
								}
								// An empty box hides both views whatever the count, since an empty
								// filter matches every row.
								EditText  mTargetView = (EditText)  findViewById(R.id.edittext0);
								if(mTargetView.getText().toString().length()==0){
									LinearLayout btnexpsd = (LinearLayout) findViewById(R.id.lLayoutexp1);
									ListView  listViewlayout = (ListView)  findViewById(R.id.listview1);
									btnexpsd.setVisibility(View.GONE);
									listViewlayout.setVisibility(View.GONE);
								}
									
								   }
								
								});
		            }
		 
		            @Override
		            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		            	
		            }
		 
		            @Override
		            public void afterTextChanged(Editable s) {
		            	// Hides both views on every edit; the filter callback above shows them
		            	// again once results arrive.
		            	LinearLayout btnexpsd = (LinearLayout) findViewById(R.id.lLayoutexp1);
						btnexpsd.setVisibility(View.GONE);
						ListView  listViewlayout = (ListView)  findViewById(R.id.listview1);
						listViewlayout.setVisibility(View.GONE);
		            }
		        });
				// Opens the search dialog. The text at tap time is the search term; the dialog is
				// shown at once, and the background task fills it when the search ends.
				ImageView btnexp = (ImageView) findViewById(R.id.expandedbtnsd);
				btnexp.setOnClickListener(new OnClickListener() {
					@TargetApi(Build.VERSION_CODES.HONEYCOMB)
					@Override
					public void onClick(View v) {
						vibrator.vibrate(20);
						
						String editS=mTargetView.getText().toString();
						dialog = new Dialog(KeyboardView.this);
						dialog.setTitle("لیست طرح ها و خدمات ...");
						dialog.setContentView(R.layout.customdialogussd);
						Button dialogdismiss = (Button)  dialog.findViewById(R.id.diabtnussddismic);
						settitle(dialogdismiss.getText().toString(),dialogdismiss);
						dialogdismiss.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
						  eListView = (ExpandableListView) dialog.findViewById(R.id.explistdialogussd);
						  progressBar1dialoglay = (RelativeLayout) dialog.findViewById(R.id.progressBar1dialoglay);
							// Cleared before the search, so a dialog opened with an empty box
							// holds no earlier result.
							allplansearch=new ArrayList<HashMap<String,String>>();
							progressSearchAsynctask = new ProgressSearchAsynctask();
							// With empty text no search runs, so the dialog keeps its progress
							// layout and an empty list.
							if (editS.length() > 0) {
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
								progressSearchAsynctask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,editS);
							} else{
								progressSearchAsynctask.execute(editS);
							}
							}
						
						dialog.show();
					}
				});
				
				
				
				// Stored for onKeyDown, which reads the launch action on each key press.
				launchIntent = getIntent();
				// A code passed by the launcher is placed in the box, and that text change also
				// runs the filter.
				if(launchIntent.getStringExtra("codesend") != null){
					mTargetView.setText(launchIntent.getStringExtra("codesend"));
				}
				
				// Row tap: reads the plan fields from the row's text views and stores them, with
				// sid and the chose flag, in preferences. It then writes the code into the focused
				// view and shows the keyboard.
				OnItemClickListener itemClickListener = new OnItemClickListener() {
			        public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
			        	vibrator.vibrate(20);
			        	TextView sid= ((TextView)view.findViewById(R.id.sid));
			        	String sidString=(String) sid.getText();
			        	
			        	TextView tvopplanname=((TextView)view.findViewById(R.id.sopname_text));
			        	String opplanname=(String) tvopplanname.getText();
			        	 
			        	 TextView tvdayexp =((TextView)view.findViewById(R.id.splandayexp));
			        	 String dayexp=(String) tvdayexp.getText();
			        	
			        	  
			        	 TextView tvplanname=(TextView)view.findViewById(R.id.snameplan2);
				        	String planname= (String) tvplanname.getText();
				        
				        	
				        	TextView tvplancode=((TextView)view.findViewById(R.id.Splancode));
				        	String plancode= (String) tvplancode.getText();
				        	
				        	
				        	settings = getSharedPreferences("MyPreferences", MODE_PRIVATE);
							SharedPreferences.Editor editor = settings.edit();
							   editor.putString("sid",sidString);
				        	   editor.putString("planname",planname);
								editor.putString("plancode",plancode);
								editor.putString("planop",opplanname); 
								editor.putString("dayexp",dayexp); 
								editor.putBoolean("chose", true);
								 editor.commit();
				        	// The focused view is expected to be the text box, and its text
				        	// becomes the plan code.
				        	View focusCurrent = getWindow().getCurrentFocus();
		                   EditText edittext = (EditText) focusCurrent;
		                  	edittext.setText(plancode);
		                     
		                     showCustomKeyboard(view);
			        }
			    };

			    listView.setOnItemClickListener(itemClickListener);
				// Focus decides keyboard visibility: gaining focus shows it, losing focus hides
				// it.
				mTargetView.setOnFocusChangeListener(new OnFocusChangeListener() {
					public void onFocusChange(View v, boolean hasFocus) {
						if( hasFocus )
							showCustomKeyboard( v );
						else
							hideCustomKeyboard();
					}
				});
				
				// Tapping a box that already has focus causes no focus change, so the click
				// listener shows the keyboard in that case.
				mTargetView.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						showCustomKeyboard( v );
					}
				});
			
				// The input type is set to TYPE_NULL only while the EditText handles the touch.
				// The cursor still moves, but the system keyboard is not opened. The type is
				// restored right after, and the event is consumed, so the default handling does
				// not run again with the normal input type.
				mTargetView.setOnTouchListener(new OnTouchListener() {
					public boolean onTouch(View v, MotionEvent event) {
						EditText edittext = (EditText) v;
						int inType = edittext.getInputType();       // Backup the input type
						edittext.setInputType(InputType.TYPE_NULL); // Disable standard keyboard
						edittext.onTouchEvent(event);               // Call native handler
						edittext.setInputType(inType);              // Restore input type
						return true; // Consume touch event
					}
				});
				
				// Turns off suggestions while keeping the existing input type bits.
				mTargetView.setInputType(mTargetView.getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
				
				//CustomKeyboard
				mKeyboardView = (CustomKeyboardView)findViewById(R.id.keyboardview);
			    mKeyboardView.setKeyboard(mKeyboard);
			    mKeyboardView.setPreviewEnabled(false); // NOTE Do not show the preview balloons
			    // The listener is kept in mKeyListener so that onDestroy can release its tone
			    // generator.
			    mKeyboardView.setOnKeyboardActionListener( mKeyListener = new BasicOnKeyboardActionListener(this));


	}
	/**
	 * Builds the SimpleAdapter for the filtered list and attaches it to listView with text
	 * filtering on. Each row's operator value also sets the colour of the row stripe, the search
	 * box text and the expand button.
	 */
	private void adapterListSearch(final ArrayList<HashMap<String, String>> alplan) {
		int layoutid=R.layout.searchplanlist_layout;
		// Keys and view ids pair by position, so "name" fills both snameplan and snameplan2. The
		// id, code, operator and day fields bound here are the ones the row click handler reads
		// back.
		adapter = new SimpleAdapter(this, alplan,layoutid, new String[] {"id","name","code","operator","name","day"}, new int[] {R.id.sid,R.id.snameplan,R.id.Splancode,R.id.sopname_text,R.id.snameplan2,R.id.splandayexp}){
		    @Override
		    public View getView(int position, View convertView, ViewGroup parent) {
		        View view = super.getView(position, convertView, parent);
		        // The expand button and the search box are activity views, not row views. Each row
		        // that is drawn recolours them, so the last row drawn sets their final colours.
		        ImageView expandedbtnsd= (ImageView)findViewById(R.id.expandedbtnsd);
		        TextView tvlist=(TextView) view.findViewById(R.id.snameplan);
		        settitle(tvlist.getText().toString(),tvlist);
		        TextView operatorStripe=(TextView) view.findViewById(R.id.keylist_image);
		        TextView tvOperator=(TextView) view.findViewById(R.id.sopname_text);
		        String operator= tvOperator.getText().toString();
		        EditText edittextcolor= (EditText) findViewById(R.id.edittext0);
		        // Operator values are compared case-insensitively, and each pair of values for the
		        // same operator shares one colour and drawable. Any other value gets a white
		        // stripe, dark text and a grey button.
		        if(operator.equalsIgnoreCase("irancelldahemi")){
		        	operatorStripe.setBackgroundColor( Color.parseColor( "#ffbd00" ));
		        	 edittextcolor.setTextColor( Color.parseColor("#ffbd00" ));
		        	 expandedbtnsd.setBackgroundResource(R.drawable.btnbg_expandirancell);
		        }else if(operator.equalsIgnoreCase("irancellehtebari")){
		        	 operatorStripe.setBackgroundColor( Color.parseColor( "#ffbd00" ));
		        	 edittextcolor.setTextColor( Color.parseColor("#ffbd00" ));
		        	 expandedbtnsd.setBackgroundResource(R.drawable.btnbg_expandirancell);
		        }else if(operator.equalsIgnoreCase("hamrahavaldahemi")){
		        	 operatorStripe.setBackgroundColor( Color.parseColor( "#52C1DC" ));
		        	 edittextcolor.setTextColor( Color.parseColor("#52C1DC" ));
		        	 expandedbtnsd.setBackgroundResource(R.drawable.btnbg_expandhamrahaval);
		        }else if(operator.equalsIgnoreCase("hamrahavalehtebari")){
		        	 operatorStripe.setBackgroundColor( Color.parseColor( "#52C1DC" ));
		        	 edittextcolor.setTextColor( Color.parseColor("#52C1DC" ));
		        	 expandedbtnsd.setBackgroundResource(R.drawable.btnbg_expandhamrahaval);
		        }else if(operator.equalsIgnoreCase("rightel")){
		        	 operatorStripe.setBackgroundColor( Color.parseColor( "#B00B79" ));
		        	 edittextcolor.setTextColor( Color.parseColor("#B00B79" ));
		        	 expandedbtnsd.setBackgroundResource(R.drawable.btnbg_expandrightel);
		        }else if(operator.equalsIgnoreCase("taliya")){
		        	 operatorStripe.setBackgroundColor( Color.parseColor( "#ff0000" ));
		        	 edittextcolor.setTextColor( Color.parseColor("#ff0000" ));
		        	 expandedbtnsd.setBackgroundResource(R.drawable.btnbg_expandtaliya);
		        }else{
		        	 operatorStripe.setBackgroundColor( Color.parseColor( "#ffffff" ));
		        	 edittextcolor.setTextColor( Color.parseColor("#333333" ));
		        	 expandedbtnsd.setBackgroundColor(Color.parseColor("#999999"));
		        }
		        return view;
		    }
		};
		
		 listView = (ListView)  findViewById(R.id.listview1);
		// Lets the text watcher drive adapter.getFilter against this list.
		listView.setTextFilterEnabled(true);
		   
		  listView.setAdapter(adapter);
	}
		/**
		 * Builds a tel: URI from a code, turning each '#' into %23 because an unescaped '#' would
		 * start the URI fragment and cut the code. For example, "*12#" becomes "tel:*12%23".
		 */
		public void activeUSSD(String code) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + code.replaceAll("#", "%23")));
			startActivity(intent);
		}
	
		
		/**
		 * Reports whether the layout's keyboard view is currently shown.
		 */
		public boolean isCustomKeyboardVisible() {
			return mKeyboardView.getVisibility() == View.VISIBLE;
		}
		
		/**
		 * Shows and enables the in-app keyboard. When a view is given, its window token is used to
		 * close any open system soft keyboard.
		 */
		public void showCustomKeyboard( View v ) {

			mKeyboardView.setVisibility(View.VISIBLE);
			mKeyboardView.setEnabled(true);
		
			if( v!=null )
				((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
		
		/**
		 * Hides the keyboard with GONE, so it stops taking layout space, and disables it.
		 */
		public void hideCustomKeyboard( ) {
			mKeyboardView.setVisibility(View.GONE);
			mKeyboardView.setEnabled(false);
		}
		
		
		/**
		 * Opens the system contact picker; the chosen contact comes back through onActivityResult
		 * with CONTACT_PICKER_RESULT.
		 */
		public void doLaunchContactPicker(View view) {
			Intent contactPickerIntent = new Intent(Intent.ACTION_PICK,
			ContactsContract.Contacts.CONTENT_URI);
			startActivityForResult(contactPickerIntent, CONTACT_PICKER_RESULT);
			
		}
		
		/**
		 * Scales by density over the 160 dpi baseline. For example, 16 dp on a 320 dpi screen
		 * gives 16 * 2 = 32 px.
		 */
		public static float convertDpToPixel(float dp, Context context){
		    Resources resources = context.getResources();
		    DisplayMetrics metrics = resources.getDisplayMetrics();
		    float px = dp * (metrics.densityDpi / 160f);
		    return px;
		}
		
		/**
		 * Loads the font from the asset path and sets it, along with the text, on the view. The
		 * list adapters call this for views in every row they draw, so the font is loaded once per
		 * call.
		 */
		public void settitle(String text,TextView view){
    		
    		Typeface face=Typeface.createFromAsset(getAssets(), "fonts/adob2.otf");
    		view.setTypeface(face);
    		view.setText(text);
    		
    	}
		
		/**
		 * Handles the contact picker result by inserting the contact's first phone number into the
		 * focused text box at the cursor.
		 */
		@Override
		public void onActivityResult(int reqCode, int resultCode, Intent data) {
		    super.onActivityResult(reqCode, resultCode, data);
		    View focusCurrent = getWindow().getCurrentFocus();
		    // The focused view's class must be exactly EditText; a focused subclass, or no focus
		    // at all, returns before any work.
		    if( focusCurrent==null || focusCurrent.getClass()!=EditText.class )
		    	return;
		    
	      EditText edittext = (EditText) focusCurrent;
	      Editable editable = edittext.getText();
	      // The cursor position is read before the result is handled, so the number goes where the
	      // cursor stands now.
	      int start = edittext.getSelectionStart();
	      
		    switch (reqCode) {
		    // Both request codes fall through to the same handling.
		    case (PICK_CONTACT) :
		    case (CONTACT_PICKER_RESULT) :
		      if (resultCode == Activity.RESULT_OK) {
		        Uri contactData = data.getData();
		        // The contact URI gives the contact id and its phone flag. Numbers are then read
		        // from the phone data table by that id.
		        Cursor c = managedQuery(contactData, null, null, null, null);
		        if (c.moveToFirst()) {
		            String id = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
		            String hasPhone = c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
		            // The flag is compared as the string "1", so a contact without a number
		            // inserts nothing.
		            if (hasPhone.equalsIgnoreCase("1")) {
			            Cursor phones = getContentResolver().query( 
			               ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, 
			               ContactsContract.CommonDataKinds.Phone.CONTACT_ID  + " = ?", new String[] { id }, null);
			                // Only the first phone row is used when a contact has several.
			                phones.moveToFirst();
			                String cNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
			                phones.close();
			                // Strips whitespace, hyphens and parentheses, so "(12) 34-56" becomes
			                // "123456".
			                phoneNumber= cNumber.replaceAll("[\\s\\-()]", "");
			                editable.insert(start, phoneNumber);
			       }
		       }
		      }
		    break;
		    }
		}
		/**
		 * Turns search results into the dialog's expandable list. Each plan becomes one group
		 * showing name, code and gheymat, and its child holds description, link, code, day,
		 * operator and name. It then swaps the progress layout for the list and returns true.
		 */
		public boolean explistshow(ArrayList<HashMap<String, String>> alplan) {

			groupItemList = new ArrayList<HashMap<String, String>>();
			childItemList = new ArrayList<List<HashMap<String, String>>>();
			for (HashMap<String, String> item : alplan) {
				List<HashMap<String, String>> childitemSpecList = new ArrayList<HashMap<String, String>>();
				HashMap<String, String> groupHashMap = new HashMap<String, String>();
				HashMap<String, String> childHashMap = new HashMap<String, String>();
				groupHashMap.put("name", item.get("name"));
				groupHashMap.put("plangroup", item.get("plangroup"));
				groupHashMap.put("code", item.get("code"));
				groupHashMap.put("gheymat", item.get("gheymat"));
				groupHashMap.put("day", item.get("day"));
				groupHashMap.put("operator", item.get("operator"));
				
				
				childHashMap.put("name", item.get("name"));
				childHashMap.put("plangroup", item.get("plangroup"));
				childHashMap.put("code", item.get("code"));
				childHashMap.put("gheymat", item.get("gheymat"));
				childHashMap.put("day", item.get("day"));
				childHashMap.put("operator", item.get("operator"));
				childHashMap.put("id", item.get("id"));
				childHashMap.put("description", item.get("description"));
				childHashMap.put("link", item.get("link"));
				
				groupItemList.add(groupHashMap);
			
				childitemSpecList.add(childHashMap);

				
				// each group has exactly one child with the plan details
				childItemList.add(childitemSpecList);

			}

			int layoutgroup= R.layout.searchgroup_heading;
			int layoutchild= R.layout.searchchail_layoutussd;
			String groupFrom[] = new String[] { "name", "code","gheymat"};
			// Keys and ids pair by position, and "day" fills two views. The child keys also supply
			// the code, name, day and operator views that setUSSD reads back.
			String childFrom[] = new String[] { "description", "link","code","day","day","operator","name"};
			int groupTo[] = new int[] { R.id.plan_name, R.id.plan_code,R.id.plan_gheymat};
			int childTo[] = new int[] { R.id.plan_descriptionussd, R.id.plan_link,R.id.plan_codeussdh,R.id.plan_dayussd,R.id.plan_dayexph,R.id.plan_operatornameh,R.id.plan_nameh };
			
			// Both overrides call super first to bind the data, then re-apply each text through
			// settitle to set the asset font.
			mAdapter = new SimpleExpandableListAdapter(this, groupItemList,
					layoutgroup, groupFrom, groupTo, childItemList,
				
					layoutchild, childFrom, childTo){
				@Override
				  public View getChildView(int groupPosition, int childPosition,boolean isLastChild, View convertView, ViewGroup parent) {
					View view = super.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
				       TextView tvDescription=(TextView) view.findViewById(R.id.plan_descriptionussd);
				       TextView tvPlanDay=(TextView) view.findViewById(R.id.tVplan_dayussd);
				       Button btnLink=(Button) view.findViewById(R.id.btnlinkussd);
				       Button btnCall=(Button) view.findViewById(R.id.btnCallussd);
				       TextView tvroz=(TextView) view.findViewById(R.id.tvrozussd);
				       settitle(tvDescription.getText().toString(),tvDescription);
				       settitle(tvPlanDay.getText().toString(),tvPlanDay);
				       settitle(btnLink.getText().toString(),btnLink);
				       settitle(btnCall.getText().toString(),btnCall);
				       settitle(tvroz.getText().toString(),tvroz);
				        return view;
				    }
				
				public View getGroupView(int groupPosition, boolean isExpanded, View convertView,ViewGroup parent) {
					View view = super.getGroupView(groupPosition, isExpanded, convertView, parent);
				       TextView tvPlanName=(TextView) view.findViewById(R.id.plan_name);
				       TextView tvPlanGheymat=(TextView) view.findViewById(R.id.plan_gheymat);
				       TextView tvPlanCode=(TextView) view.findViewById(R.id.plan_code);
				       TextView tvPlanCodeTitle=(TextView) view.findViewById(R.id.tVplan_code);
				       TextView tvToman=(TextView) view.findViewById(R.id.tvtoman);
				       TextView tvGheymatPlan=(TextView) view.findViewById(R.id.tVplan_gheymat);
				       
				       	settitle(tvPlanName.getText().toString(),tvPlanName);
						settitle(tvPlanGheymat.getText().toString(),tvPlanGheymat);
						settitle(tvPlanCode.getText().toString(),tvPlanCode);
						settitle(tvPlanCodeTitle.getText().toString(),tvPlanCodeTitle);
						settitle(tvToman.getText().toString(),tvToman);
						 settitle(tvGheymatPlan.getText().toString(),tvGheymatPlan);
				        return view;
				    }
			};

			// eListView and progressBar1dialoglay belong to the dialog built in the expand click
			// handler, so this runs only after that dialog exists.
			eListView.setAdapter(mAdapter);
			eListView.setVisibility(View.VISIBLE);
			progressBar1dialoglay.setVisibility(View.GONE);
			
			return true;
		}
		
		  /**
		   * Button handler in a child row: takes the URL from the plan_link view beside the button
		   * and opens it with ACTION_VIEW.
		   */
		  public void link(View v) {
		      
			   LinearLayout parent=(LinearLayout) v.getParent();
		        TextView textView = (TextView)parent.findViewById(R.id.plan_link);
		        String link = (String) textView.getText();
		      
		        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
				startActivity(browserIntent);
		        
		    }
		  
		  /**
		   * Button handler in a child row. It reads code, name, day and operator from views
		   * sharing the button's parent and stores them, with the chose flag, in preferences. It
		   * then closes the dialog and puts the code in the text box. Unlike the list row click,
		   * it stores no sid.
		   */
		  public void setUSSD(View button) {
				LinearLayout parent=(LinearLayout) button.getParent();
				TextView textView = (TextView)parent.findViewById(R.id.plan_codeussdh);
				codeselect = (String) textView.getText();
				TextView tvname = (TextView)parent.findViewById(R.id.plan_nameh);
				TextView tvday = (TextView)parent.findViewById(R.id.plan_dayexph);
				TextView tvop = (TextView)parent.findViewById(R.id.plan_operatornameh);
			settings = getSharedPreferences("MyPreferences", MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			 editor.putString("planname",tvname.getText().toString());
			 editor.putString("plancode",textView.getText().toString());
			 editor.putString("planop",tvop.getText().toString());
			 editor.putString("dayexp",tvday.getText().toString()); 
			 editor.putBoolean("chose", true);
			editor.commit();
				   dialog.dismiss();
					 
					   // Setting the text runs the text watcher, so the filtered list updates for
					   // the chosen code.
					   mTargetView.setText(codeselect);
			}

		/**
		 * Back key: finishes in both cases, but only when the launch action is not "keyboard" is
		 * firstanim also stored as false. The event still goes to super.
		 */
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			String action = launchIntent.getAction();
			// An intent without an action is treated as not "keyboard".
			if(action==null){action = "notkeyboard";}
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (action.equalsIgnoreCase("keyboard")) {
					finish();
				} else {
					finish();
					SharedPreferences.Editor editor = settings.edit();
					editor.putBoolean("firstanim", false);
					editor.commit();
				}
			}
			return super.onKeyDown(keyCode, event);
		}
		
		/**
		 * Returns true if Wi-Fi or mobile data is connected; otherwise it falls back to the active
		 * network, which covers other network types.
		 */
		public boolean hasConnection ()
		{
			ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		 
			 NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			 if (wifiNetwork != null && wifiNetwork.isConnected()) {
			     return true;
			 }
			 NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			 if (mobileNetwork != null && mobileNetwork.isConnected()) {
			     return true;
			 }
			 NetworkInfo networkInfo = cm.getActiveNetworkInfo();
			 return (networkInfo != null && networkInfo.isConnected());	 
		 }
		
		
		
		/**
		 * Downloads the XML feed, validates it, then rebuilds the plan table in steps, reporting
		 * progress to the bar and the status text. xml doubles as the result: if it is null after
		 * the task, the download or validation failed.
		 */
		private class ProgressBarAsync extends AsyncTask<String, Integer, Void> {
			String xml ;
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Resets the shared counter that both the loop in doInBackground and addAllData
				// advance.
				mProgressStatus = 0;
				tViewstatus.setText( "... در حال آپدیت");
				
	            mProgress.setMax(100);
			    mProgress.setProgress(mProgressStatus);
			    
			}
			
			  @Override
			    protected Void doInBackground(String... sUrl) {
				  	String url = sUrl[0];
				  	try {
			    		// Any exception while fetching leaves xml null, so the rest is skipped and
			    		// onPostExecute shows the connection error.
			    		xml = getXmlFromUrl(url);
			    	} catch (Exception ex) {
			    		Log.d("tagggg", "No network available!");
			    	}
				  	int operatorIndex=0;
				  	if(xml!=null){
				  		Document doc = getDomElement(xml); // getting DOM element
				  		NodeList operatorNodeList = doc == null ? null : doc.getElementsByTagName("operator");
				  		// The first operator element and every item's six fields are checked here
				  		// before anything is deleted. A body that does not parse or fails the check
				  		// keeps the table, and xml is set to null so onPostExecute shows the error.
				  		Element firstOperator = operatorNodeList == null ? null : (Element) operatorNodeList.item(0);
				  		String operatorName = firstOperator == null ? null : firstOperator.getAttribute("id");
				  		NodeList itemNodeList = doc == null ? null : doc.getElementsByTagName("item");
				  		for (int k = 0; itemNodeList != null && k < itemNodeList.getLength(); k++)
				  			for (String tag : new String[]{"name","description","code","gheymat","link","day"})
				  				if (((Element) itemNodeList.item(k)).getElementsByTagName(tag).item(0) == null) operatorName = null;
				  		// Only a validated feed reaches the delete, so a failed check leaves the
				  		// old rows in place.
				  		if(operatorName!=null){
				  		
						  	publishProgress(5);
						    mProgress.setProgress(5);
				        // The table is emptied first, so the inserts below fully replace the
				        // previous plans.
				        dataHelper.deleteALLDATATable();
				  		// Steps through operators until addAllData reports 100. The sleep paces the
				  		// visible progress.
				  		while(mProgressStatus<100){
							  mProgressStatus= addAllData(xml,operatorIndex);
						          
							try {
							          publishProgress(mProgressStatus);
							          mProgress.setProgress(mProgressStatus);
							          Thread.sleep(100);
							} catch (InterruptedException e) {
							          e.printStackTrace();
							}
							// Each pass hands the next operator index to addAllData. The index
							// past the last operator returns 100 and ends the loop.
							operatorIndex++;
						  }
				  		
				  		}else{
				  			xml = null;
				  		}
				  	}
			        return null;
			}
			  
			    /**
			     * Runs on the UI thread for each publishProgress and shows the value as a percent.
			     */
			    protected void onProgressUpdate(Integer... progress) {
			        super.onProgressUpdate(progress);
			        mProgress.setProgress(progress[0]);
			        tViewstatus.setText(Integer.toString(progress[0])+" %");
			    }
			    @Override
		        protected void onPostExecute(Void result) {
			    	try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
			    	// A non-null xml means the feed passed validation and the table was rebuilt.
			    	if(xml!=null){
	    			 	mProgress.setVisibility(View.GONE);
				  		tViewstatus.setVisibility(View.GONE);
	    			 	imgupdatefirst.setVisibility(View.GONE);
	    			 	tvupdatefirst.setVisibility(View.GONE);
	    			 	wrap_first_update.setVisibility(View.GONE);
	    			 	Toast.makeText(KeyboardView.this,"آپدیت انجام شد.", Toast.LENGTH_LONG).show();
               			SharedPreferences.Editor editor = settings.edit();
               			editor.putBoolean("firstupdate", true);
               			editor.commit();
               			// Called directly to reload the list from the rebuilt table and rebuild
               			// its adapter.
               			onRestart();
	    			}else{
	    				 Toast.makeText(KeyboardView.this,"خطا د ر اتصال به اینترنت , تنظیمات اتصال به اینترنت را دوباره بررسی کنید.", Toast.LENGTH_LONG).show();
	    				 mProgress.setVisibility(View.GONE);
	    				tViewstatus.setVisibility(View.GONE);
	    				imgupdatefirst.setVisibility(View.VISIBLE);
						tvupdatefirst.setVisibility(View.VISIBLE);
	    			}
			      
		        }
		}
		/**
		 * Sends a POST to the URL and returns the body decoded as UTF-8. It returns null when the
		 * request or the read throws one of the caught exceptions.
		 */
		public String getXmlFromUrl(String url) {
	        String xml = null;
	        
	        try {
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
	        // return XML
	        return xml;
	    }
	    
	    /**
	     * Parses the string as UTF-8 into a DOM document. It returns null on any configuration,
	     * parse or read error.
	     */
	    public Document getDomElement(String xml){
	        Document doc = null;
	        try {
	        	InputSource is = new InputSource(new ByteArrayInputStream(xml.getBytes("UTF-8")));
	            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	            try {
	                // With this feature on, a DOCTYPE declaration makes parse throw, and the
	                // method then returns null.
	                dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
	            } catch (ParserConfigurationException e) {
	                // feature not supported by this parser
	            }
	            DocumentBuilder db;
	            db = dbf.newDocumentBuilder();
	            doc = db.parse(is); 
	            // Merges adjacent text nodes, so getTextContent reads each value whole.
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
	    
/**
 * Inserts the plans of the operator at index i and returns the progress reached, or 100 when i is
 * past the last operator. The string is parsed again on every call. Each item row carries name,
 * plangroup (from the plan id), description, code, gheymat, link, day and operator.
 */
public int addAllData(String xml,int i){
		
		Document doc = getDomElement(xml); // getting DOM element
		NodeList operatorNodeList = doc.getElementsByTagName("operator");
		operators = new String[operatorNodeList.getLength()];
		if( i < operatorNodeList.getLength()){
		  float div;
			  // The division is done on integers before the float cast. With 3 operators div is
			  // 33, giving 33, 66 and 99, so the loop needs one more call, which returns 100. With
			  // 4 operators it gives 25, 50, 75 and 100, and ends after the last one. Above 100
			  // operators div is 0, and progress stays 0 until the final call.
			  div =100/operatorNodeList.getLength();
			  mProgressStatus=(int) div * (i+1);
			  
		Node operatorNode = operatorNodeList.item(i);
		Element operatorElement = (Element) operatorNode;
		String operatorName=operatorElement.getAttribute("id");
		operators[i] = operatorName;
		NodeList planNodeList = operatorElement.getElementsByTagName("plan");
		plans = new String[operatorNodeList.getLength()][planNodeList.getLength()];
		for(int j=0; j < planNodeList.getLength(); j++){
			Node planNode = planNodeList.item(j);
			Element planElement = (Element) planNode;
			
			String plangroupname = planElement.getAttribute("id");
			HashMap<String, String> query_values = new HashMap<String, String>();
			NodeList itemNodeList = planElement.getElementsByTagName("item");
			// One map is reused for all items of a plan; each put replaces the previous item's
			// value before the insert.
			for(int k=0; k < itemNodeList.getLength(); k++){
				Node nNode = itemNodeList.item(k);
				if (nNode.getNodeType() == Node.ELEMENT_NODE) {
					Element itemSpecElement = (Element) nNode;
					query_values.put("name",itemSpecElement.getElementsByTagName("name").item(0).getTextContent());
					query_values.put("plangroup",plangroupname);
					query_values.put("description",itemSpecElement.getElementsByTagName("description").item(0).getTextContent());
					query_values.put("code",itemSpecElement.getElementsByTagName("code").item(0).getTextContent());
					query_values.put("gheymat",itemSpecElement.getElementsByTagName("gheymat").item(0).getTextContent());
					query_values.put("link",itemSpecElement.getElementsByTagName("link").item(0).getTextContent());
					query_values.put("day",itemSpecElement.getElementsByTagName("day").item(0).getTextContent());
			
					// This one operator id is written twice, once under each of two sub-operator
					// values, which are the values the list colouring matches on.
					if(operatorName.equalsIgnoreCase("hamrahaval")){
						String[] oname ={"hamrahavaldahemi","hamrahavalehtebari"};
						for(String subOperator:oname){		
							query_values.put("operator", subOperator);
							dataHelper.insertalldata(query_values);
						}
					}else{	
						query_values.put("operator", operatorName);
						dataHelper.insertalldata(query_values);
					}
				}
			}
			           
		}
		return mProgressStatus;
		
	}
	  	return 100;		    	
	}
	/**
	 * Runs the database search for the dialog off the UI thread and hands the rows to explistshow
	 * when it is done.
	 */
	private class ProgressSearchAsynctask extends
	AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {
    @Override
    protected void onPreExecute() {
    	   super.onPreExecute();
    	  
     
     }   
     @Override
        protected ArrayList<HashMap<String, String>> doInBackground(String... params) {
     
    	 // Also stores the rows in the allplansearch field.
    	 allplansearch=dataHelper.searchallplan(params[0]);
                                
          return allplansearch;
          
          
        }  
     @Override
        protected void onPostExecute(ArrayList<HashMap<String, String>> allplansearch) { 
    	 // Runs on the UI thread, which explistshow needs because it sets adapters and visibility
    	 // on the dialog's views.
    	 explistshow(allplansearch);
    	
       }
	}
	
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    // The listener's tone generator holds a native audio resource.
	    mKeyListener.tGenerator.release();
	}

	/**
	 * Rebuilds the filtered list from the database. Besides the system's call on return to the
	 * activity, the update task calls it after a successful refresh.
	 */
	@Override
	protected void onRestart() {
	    super.onRestart();
	    ArrayList<HashMap<String, String>> alplan= dataHelper.getlistforkeybord();
		adapterListSearch(alplan);
	}
}
