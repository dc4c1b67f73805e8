/*
 * Lists six operators with each one's plan count from the local database, and on a tap of the
 * update button downloads an XML feed on a background task and reloads that database from it.
 * onCreate wires the button and the list; ProgressBarAsync fetches the body with getXmlFromUrl,
 * checks it through getDomElement, clears the table and then calls addAllData once per operator
 * element, each call inserting that operator's items and returning a percentage. onPostExecute
 * stores the firstupdate flag on success and rebuilds the list through listOperatorShow. Tapping a
 * row opens ListOfPlan with that row's hidden operator key.
 */
package com.evlelor.operatorha;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TabHost;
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

public class Operators extends Activity {
	/**
	 * Both arrays are reallocated on each addAllData call, sized by the number of operator
	 * elements in the feed.
	 */
	public String [][] plans;
	public String [] operators;
	TabHost tHost;
	ProgressDialog mProgressDialog;
	Boolean intenetactive;
	ProgressDialog internetProgressCheck;
	/**
	 * These three arrays are parallel: index i of each describes the same operator, and
	 * listOperatorShow relies on that order.
	 */
	String [] opearray;
	String [] opearrayfa;
	String [] opearraycolor;
	/**
	 * Holds the firstupdate flag, which stays false until a feed has been imported once.
	 */
	SharedPreferences settings ; 
	TextView tvupdatefirst;
    ImageView imgupdatefirst;
	Utils utils;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_operator);
			utils = new Utils(this);
			utils.overrideFonts(this,findViewById(R.id.activity_operator_layout));
			mBtnStart = (ImageView) findViewById(R.id.btadd);
			mProgress = (ProgressBar) findViewById(R.id.progress_bar);
			tViewstatus = (TextView) findViewById(R.id.tvId);
			tvupdatefirst = (TextView) findViewById(R.id.tvupdatefirst);
			imgupdatefirst = (ImageView) findViewById(R.id.imgupdatefirst);
            settings = getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
			vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			// Until an update has succeeded once, the hint pointing at the update button is shown.
			if(!settings.getBoolean("firstupdate",false))
			{
			   imgupdatefirst.setVisibility(View.VISIBLE);
				tvupdatefirst.setVisibility(View.VISIBLE);
			}
			
				View.OnClickListener listener1= new View.OnClickListener () {
				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
				
					// A tap while an update still runs starts no second task.
					if (mProgressbarAsync != null && mProgressbarAsync.getStatus() != AsyncTask.Status.FINISHED) return;
						vibrator.vibrate(20);	
					// hasConnection only checks that a network is in a connected state; a download
					// that still fails on it is reported later by onPostExecute.
					if(hasConnection()){
						mProgress.setVisibility(View.VISIBLE);
						tViewstatus.setVisibility(View.VISIBLE);
						imgupdatefirst.setVisibility(View.GONE);
						tvupdatefirst.setVisibility(View.GONE);
						mProgressbarAsync = new ProgressBarAsync();
						// random query string keeps a cached copy from being served
						Random randomGenerator = new Random();
						int randomInt = randomGenerator.nextInt(1000000);
						// On Honeycomb and later, plain execute queues tasks on one shared serial
						// executor, so the pool executor is named explicitly; older releases have
						// only execute.
						if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
						 mProgressbarAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, URL+"?"+Integer.toString(randomInt));
						}
						else{
							mProgressbarAsync.execute(URL+"?"+Integer.toString(randomInt));
						}
						
					}else{
						Toast.makeText(Operators.this, "خطا د ر اتصال به اینترنت , تنظیمات اتصال به اینترنت را دوباره بررسی کنید.", Toast.LENGTH_LONG).show();
						mProgress.setVisibility(View.GONE);
						tViewstatus.setVisibility(View.GONE);
						imgupdatefirst.setVisibility(View.VISIBLE);
						tvupdatefirst.setVisibility(View.VISIBLE);
					}
					// Runs on every tap, connected or not; the counts after an import come from
					// the new adapter built in onPostExecute.
					adapter.notifyDataSetChanged();
				}
			};
			mBtnStart.setOnClickListener(listener1);
				
			// This order must match indexes 0 to 5 that listOperatorShow uses for the plan counts.
			opearray=new String[]{"irancelldahemi","irancellehtebari","hamrahavaldahemi","hamrahavalehtebari","rightel","taliya"};
			opearrayfa=new String[]{"ایرانسل دائمی","ایرانسل اعتباری","همراه اول دائمی","همراه اول اعتباری","رایتل","تالیا"};
			opearraycolor=new String[]{"#ffbd00","#ffbd00","#52C1DC","#52C1DC","#B00B79","#E80008"};
			listView=(ListView) findViewById(R.id.listViewope);
			// Must come after the three arrays are set, since listOperatorShow reads them; from
			// and to are field initializers and already exist here.
			listOperatorShow(from, to);
			AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View v, final int position, long id) {
						vibrator.vibrate(20);	
						// Reads the hidden view bound to the "operator" key, so ListOfPlan
						// receives the internal key such as rightel rather than the display name.
						TextView tvope=((TextView)v.findViewById(R.id.openametextgone));
						String opText=tvope.getText().toString();
						Intent intent = new Intent(Operators.this,ListOfPlan.class);
						intent.putExtra("operator", opText);
						startActivity(intent);
						overridePendingTransition(android.R.anim.fade_in,
								android.R.anim.fade_out);
				}
			};
			listView.setOnItemClickListener(itemClickListener);
	}
	/**
	 * from and to pair by position: each map key in from is bound to the view id at the same index
	 * in to.
	 */
	String[] from = new String[] { "operator" ,"operatorfa","opearraynum"};
	int[] to = new int[] { R.id.openametextgone ,R.id.operatornametext,R.id.numplantext};
	DataHelper dataHelper=new DataHelper(this);
	SimpleAdapter adapter;
	ListView listView;
	/**
	 * Builds one row map per operator from the parallel arrays and the counts returned by
	 * dataHelper.planNum, then replaces the list's adapter; it runs once from onCreate and again
	 * after each successful import, so the counts follow the table.
	 */
	private void listOperatorShow(String[] fromKeys, int[] toIds) {
			HashMap<String,String> numopeplan =dataHelper.planNum();
			// An operator absent from planNum's map gets a null count in its row.
			String [] opearraynum=new String[6];
			opearraynum[0]=numopeplan.get("irancelldahemi");
			opearraynum[1]=numopeplan.get("irancellehtebari");
			opearraynum[2]=numopeplan.get("hamrahavaldahemi");
			opearraynum[3]=numopeplan.get("hamrahavalehtebari");
			opearraynum[4]=numopeplan.get("rightel");
			opearraynum[5]=numopeplan.get("taliya");
			List<HashMap<String, String>> aList = new ArrayList<HashMap<String, String>>();
			for(int i=0;i<6;i++){
				HashMap<String, String> hm = new HashMap<String, String>();
				hm.put("operator", opearray[i]);
				hm.put("operatorfa",opearrayfa[i]);
				hm.put("opearraynum",opearraynum[i]);
				aList.add(hm);
			}
			adapter = new SimpleAdapter(Operators.this.getBaseContext(), aList, R.layout.opelistlayout,fromKeys, toIds){
				// Each row's color bar is chosen from its hidden operator key, and a key outside
				// the six known ones gets the grey fallback.
				public View getView(int position, View convertView, ViewGroup parent) {
					View view =super.getView(position, convertView, parent);
					TextView operatorname=(TextView) view.findViewById(R.id.operatornametext);
					setFont(operatorname);
					TextView numtext=(TextView) view.findViewById(R.id.numtext);
					setFont(numtext);
					
					TextView opecolor=(TextView) view.findViewById(R.id.colorplantext);
					TextView opename=(TextView) view.findViewById(R.id.openametextgone);
					String operator=opename.getText().toString();
					if(operator.equalsIgnoreCase("irancelldahemi")){
						opecolor.setBackgroundColor(Color.parseColor("#ffbd00"));
					}else if(operator.equalsIgnoreCase("irancellehtebari")){
						opecolor.setBackgroundColor(Color.parseColor("#ffbd00"));
					}else if(operator.equalsIgnoreCase("hamrahavaldahemi")){
						opecolor.setBackgroundColor(Color.parseColor("#52C1DC"));
					}else if(operator.equalsIgnoreCase("hamrahavalehtebari")){
						opecolor.setBackgroundColor(Color.parseColor("#52C1DC"));
					}else if(operator.equalsIgnoreCase("rightel")){
						opecolor.setBackgroundColor(Color.parseColor("#B00B79"));
					}else if(operator.equalsIgnoreCase("taliya")){
						opecolor.setBackgroundColor(Color.parseColor("#E80008"));
					}else{
						opecolor.setBackgroundColor(Color.parseColor("#555555"));
					}
					return view;
				}
			};
			listView.setAdapter(adapter);

			
	}
	/**
	 * Shared by the task and addAllData: onPreExecute resets it to 0, addAllData raises it per
	 * operator, and doInBackground loops until it reaches 100.
	 */
	private int mProgressStatus = 0;
	
	/**
	 * Base feed address; the click handler appends a random query string before handing it to the
	 * task.
	 */
	final static String URL = "http://updates.example/app/operator.xml";
	Vibrator vibrator;
	TextView tViewstatus;
	ImageView mBtnStart;
	private ProgressBar mProgress;
	private ProgressBarAsync mProgressbarAsync;
	
	/**
	 * Returns true for any active network, without checking whether it is in a connected state.
	 */
	public Boolean isConnected(){																
		ConnectivityManager cm =
				(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo network = cm.getActiveNetworkInfo();
		if (network != null) {
			return true;
		}
		else
		{
			return false;
		}

	}
	/**
	 * Tries Wi-Fi, then mobile, then the active network, returning true at the first one in a
	 * connected state and false only when none is.
	 */
	public boolean hasConnection() {
	    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	    if (wifiNetwork != null && wifiNetwork.isConnected())
	        return true;
	    NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	    if (mobileNetwork != null && mobileNetwork.isConnected())
	        return true;
	    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
	    return activeNetwork != null && activeNetwork.isConnected();
	}
	
		/**
		 * One update run: onPreExecute resets the bar, doInBackground downloads, validates and
		 * imports, and onPostExecute reports the outcome by whether xml is still non-null.
		 */
		private class ProgressBarAsync extends AsyncTask<String, Integer, Void>{
			/**
			 * Written by doInBackground and read by onPostExecute; null there means the download
			 * failed or the body was rejected.
			 */
			String xml;
		
			@Override
			protected void onPreExecute() {
				
				super.onPreExecute();
				mProgressStatus = 0;
				tViewstatus.setText("... در حال آپدیت");
				mProgress.setMax(100);
				mProgress.setProgress(mProgressStatus);
			}
			@Override
			protected Void doInBackground(String... sUrl) {
				// Only the first argument is used; the click handler passes exactly one address.
				String uRL=sUrl[0];
					try {
						// getXmlFromUrl catches its own I/O errors and returns null, so a failed
						// download normally reaches the null check below rather than this catch.
						xml=getXmlFromUrl(uRL); // getting XML
					} catch (Exception e) {
						Log.d("tagggg", "No network available!");
					}
					if (xml != null) {
						// A body that does not parse, holds no operator element or has an item
						// without one of the six fields addAllData reads leaves opecompany null;
						// the table is then kept and xml set to null, so onPostExecute shows the error.
						Document doc = getDomElement(xml); // getting DOM element
						NodeList operatorNL = doc == null ? null : doc.getElementsByTagName("operator");
						Element OperatorE = operatorNL == null ? null : (Element) operatorNL.item(0);
						String opecompany = OperatorE == null ? null : OperatorE.getAttribute("id");
						NodeList itemNL = doc == null ? null : doc.getElementsByTagName("item");
						for (int t = 0; itemNL != null && t < itemNL.getLength(); t++)
							for (String tag : new String[]{"name","description","code","gheymat","link","day"})
								if (((Element) itemNL.item(t)).getElementsByTagName(tag).item(0) == null) opecompany = null;
							// getAttribute returns an empty string, not null, for a missing id, so
							// this check passes for any complete document with an operator element.
							if(opecompany!=null){
								// 5 percent is published before the table is cleared, so the bar
								// moves before the first operator is imported.
								publishProgress(5) ;
								mProgress.setProgress(5);
								// Each import starts from an empty table, so plans dropped from
								// the feed do not remain.
								dataHelper.deleteALLDATATable();
								int inum=0;
								// addAllData returns (100 / N) * (i + 1) for the i-th of N
								// operators and 100 once i passes the last one; with 3 operators
								// that gives 33, 66, 99 and then 100, four calls, while 4
								// operators give 25, 50, 75, 100 and stop after four.
								while (mProgressStatus < 100) {				
									mProgressStatus = addAllData(xml,inum);
									inum++;
									try {
										publishProgress(mProgressStatus) ;
										mProgress.setProgress(mProgressStatus);
										 //sleep 
											Thread.sleep(100);
										} catch (InterruptedException e) {
											e.printStackTrace();
									}	
								}
							}else{
								xml = null;
							}
					}
			return null;
			}
			@Override
			protected void onProgressUpdate(Integer...values) {
				super.onProgressUpdate(values);
				// Runs on the UI thread for each published value, moving the bar and showing it as
				// text, so 33 becomes "33 %".
				mProgress.setProgress(values[0].intValue());
				tViewstatus.setText(Integer.toString(values[0]) + " %");
			}
			
			@Override
			protected void onPostExecute(Void result) {
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// doInBackground sets xml to null for a body it could not import, so only a
				// complete feed counts as success.
				if(xml != null ){
					mProgress.setVisibility(View.GONE);
					tViewstatus.setVisibility(View.GONE);
					imgupdatefirst.setVisibility(View.GONE);
					tvupdatefirst.setVisibility(View.GONE);

					Toast.makeText(Operators.this, "آپدیت انجام شد.", Toast.LENGTH_LONG).show();
					// firstupdate is written only here, so the hint in onCreate stays hidden after
					// the first successful import.
					SharedPreferences.Editor editor = settings.edit();
					editor.putBoolean("firstupdate",true);
					editor.commit();

					// Rebuilds the adapter so the plan counts are read from the reloaded table.
					listOperatorShow(from, to);
				}else{
					Toast.makeText(Operators.this,
							"خطا د ر اتصال به اینترنت , تنظیمات اتصال به اینترنت را دوباره بررسی کنید.",
							Toast.LENGTH_LONG).show();
					mProgress.setVisibility(View.GONE);
					tViewstatus.setVisibility(View.GONE);
					imgupdatefirst.setVisibility(View.VISIBLE);
					tvupdatefirst.setVisibility(View.VISIBLE);
				}
			}
		}
		/**
		 * Sends a POST to the address and returns the body decoded as UTF-8; an encoding, protocol
		 * or I/O error is printed and null is returned, which doInBackground treats as a failed
		 * download.
		 */
		public String getXmlFromUrl(final String uRL){
			String xml = null;
			try {
				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(uRL);
				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();
				xml = EntityUtils.toString(httpEntity,"UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			 catch (ClientProtocolException e) {
			e.printStackTrace();
			}
			 catch (IOException e) {
			e.printStackTrace();
			} 

			return xml;
		}
	
		 /**
		  * Parses the string as UTF-8 bytes into a DOM and returns null on any configuration,
		  * parse or I/O error, so each caller has to handle null.
		  */
		 public Document getDomElement(String xml){
			 Document doc = null;
			 try {

			 	InputSource is = new InputSource(new ByteArrayInputStream(xml.getBytes("UTF-8")));
				 DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				 // keep the downloaded document from pulling in external entities
				 try {
					 dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				 } catch (ParserConfigurationException e) {
					 // If the parser does not support that feature, entity references are at least
					 // left unexpanded.
					 dbf.setExpandEntityReferences(false);
				 }
				 DocumentBuilder db = dbf.newDocumentBuilder();
				 doc = db.parse(is); 
				 // Merges adjacent text nodes, so each field's getTextContent reads one joined
				 // value.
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
			  * Imports the operator element at index i: for every plan under it, each item's six
			  * fields plus the plan's id as plangroup go into one map that is inserted through
			  * dataHelper. It returns the progress after this operator, or 100 once i is past the
			  * last one. It parses xml again on each call; doInBackground calls it only after the
			  * same string parsed and held an operator element, so doc is not null and the
			  * division below never has a zero count.
			  */
			 public int addAllData(String xml,int i) {
				 Document doc = getDomElement(xml); // getting DOM element
					
					NodeList operatorNL = doc.getElementsByTagName("operator");
					operators= new String[operatorNL.getLength()];
					if(i<=operatorNL.getLength()-1){
						// Integer division: with 3 operators percent is 33, so the last operator
						// reports 99 and the next call's 100 ends the loop.
						int percent=100/operatorNL.getLength();
						mProgressStatus = (percent *(i+1));
					
						plans= new String[operatorNL.getLength()][((Element) operatorNL.item(i)).getElementsByTagName("plan").getLength()];
					        Element OperatorE = (Element) operatorNL.item(i);
					        String opecompany = OperatorE.getAttribute("id");
					        operators[i]= opecompany;
					        
					        NodeList planNL = OperatorE.getElementsByTagName("plan");
					    	
					    		
					        for (int j = 0; j < planNL.getLength(); j++) {
					        	Element plan = (Element) planNL.item(j);
					            String plangroupname = plan.getAttribute("id");
					        	// One map serves every item of the plan; each put overwrites the
					        	// previous item's value before the next insert.
					        	HashMap<String, String> queryplanvalue=new HashMap<String, String>();
					            	NodeList items = plan.getElementsByTagName("item");
					            	
					            	for (int t = 0; t < items.getLength(); t++)
					            	{
					            		Node nNode = items.item(t);
					            		 //single Item
					               
					                      if (nNode.getNodeType() == Node.ELEMENT_NODE) {
					  					Element itemspec = (Element) nNode;
					  					 // Name
					  					queryplanvalue.put("name", itemspec.getElementsByTagName("name").item(0).getTextContent());
					  					//planGroup
					  					queryplanvalue.put("plangroup",  plangroupname);
					  					// Description
					  					queryplanvalue.put("description",  itemspec.getElementsByTagName("description").item(0).getTextContent());
					  					//Code
					  					queryplanvalue.put("code",  itemspec.getElementsByTagName("code").item(0).getTextContent());
					  					//Price
					  					queryplanvalue.put("gheymat",  itemspec.getElementsByTagName("gheymat").item(0).getTextContent());
					  					//Link
					  					queryplanvalue.put("link",  itemspec.getElementsByTagName("link").item(0).getTextContent());
					  					//Day
					  					queryplanvalue.put("day",  itemspec.getElementsByTagName("day").item(0).getTextContent());
										  //Operator
										  if(opecompany.equalsIgnoreCase("hamrahaval")){
											  String[] oname={"hamrahavaldahemi","hamrahavalehtebari"};
											  for(String on:oname){
												  queryplanvalue.put("operator", on);
												  dataHelper.insertalldata(queryplanvalue);
											  }
										  }else{
											  queryplanvalue.put("operator", opecompany);
											  dataHelper.insertalldata(queryplanvalue);
										  }

					                      }
					            }
					        }
						return mProgressStatus;
					}

			        return 100;
			 }
		 /**
		  * Takes a View parameter, the form an android:onClick attribute needs; it vibrates for 20
		  * ms, closes the screen and applies the fade pair.
		  */
		 public void goBack(View btnback) {
				vibrator.vibrate(20);
				this.finish();
			
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
			}
			@Override
			public void onBackPressed() {
				super.onBackPressed();
				finish();
				this.overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
			}
			/**
			 * Applies the bundled font when the view is a TextView, EditText or Button; any
			 * failure while loading it is swallowed and the view keeps its typeface.
			 */
			public void setTypeFaceTv(Context context, View v) {
				try {
					if (v instanceof TextView) {
						((TextView) v).setTypeface(Typeface.createFromAsset(
								context.getAssets(), "fonts/adob2.otf"));
					} else if (v instanceof EditText) {
						((EditText) v).setTypeface(Typeface.createFromAsset(
								context.getAssets(), "fonts/adob2.otf"));
					} else if (v instanceof Button) {
						((Button) v).setTypeface(Typeface.createFromAsset(
								context.getAssets(), "fonts/adob2.otf"));
					}
				} catch (Exception e) {
					// ignore
				}
			}

		
		/**
		 * Loads the font asset on every call, and getView calls this twice for each row it draws.
		 */
		public void setFont(TextView view){
			 Typeface face=Typeface.createFromAsset(getAssets(), "fonts/adob2.otf");
		    	view.setTypeface(face);  	
		    	}
}
