/*
 * Lists the descriptive tests available and opens the chosen one in DescriptiveExamActivity.
 * onCreate reads the list url from the Intent and, when online, runs GetDescriptiveTestList. That
 * task empties testList, parses each Test element of the downloaded XML into a Test on the worker
 * thread, and in onPostExecute hands testList to DescriptiveTestAdapter. test_act later turns a
 * tapped row's tag back into an index into that same list and builds the exam url from the chosen
 * Test's id. The banner and the load follow the screen's pause, resume and destroy calls.
 */
package com.zalsavel.krishnapradeepias.exam;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.zalsavel.krishnapradeepias.Adapters.DescriptiveTestAdapter;
import com.zalsavel.krishnapradeepias.KPIASApplication;
import com.zalsavel.krishnapradeepias.Model.Test;
import com.zalsavel.krishnapradeepias.R;
import com.zalsavel.krishnapradeepias.mainscreens.HomeActivity;
import com.zalsavel.krishnapradeepias.mainscreens.NewsActivity;
import com.zalsavel.krishnapradeepias.mainscreens.ShareActivity;
import com.zalsavel.krishnapradeepias.mainscreens.TestimonialActivity;
import com.zalsavel.krishnapradeepias.utilities.AdsIds;
import com.zalsavel.krishnapradeepias.utilities.ConnectionDetector;
import com.zalsavel.krishnapradeepias.utilities.DialogObject;
import com.zalsavel.krishnapradeepias.utilities.XMLParser;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DescriptiveTestActivity extends Activity {
	public ListView lv;
	public DialogObject diaObj;
	/**
	 * Shared by the loading task, the adapter and test_act; the order of its items is the order of
	 * the rows.
	 */
	public ArrayList<Test> testList;
	SharedPreferences data_preference;
	Context context;
	ConnectionDetector connectionObj;
	String url;
	public static KPIASApplication kpiasApp;
	private AdView adView;
	LinearLayout adlayout; 
	/** The test list load, cancelled when the screen is destroyed. */
	AsyncTask<String, String, String> testsTask;

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}
	// Called when the activity is first created.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layoutwithlvbg);
		context = this;
		connectionObj = new ConnectionDetector(context);
		kpiasApp = (KPIASApplication) getApplication();
		data_preference = getSharedPreferences("data",Context.MODE_PRIVATE);
		diaObj = new DialogObject(context, 0, 0, 0);
		lv = (ListView) findViewById(R.id.listView);
		// Each screen has its own testList, so a load started by an earlier screen never fills it.
		testList = new ArrayList<Test>();
		adlayout=(LinearLayout)findViewById(R.id.adviewLayout);
		this.adFunctionality();
		TextView testtv=(TextView)findViewById(R.id.textView1);
		testtv.setText(getResources().getString(R.string.descriptive_str));
		KPIASApplication.isScreenXlarge(context);
		if (getIntent().hasExtra("url")) {
			url = getIntent().getStringExtra("url");
		}
		System.out.println("URL IS:- " + url);
		if (connectionObj.isConnectingToInternet()) {
			try {
				// execute shows the Loading progress through onPreExecute before returning.
				// Failures during the download come back as the task's result string, not through
				// this catch.
				testsTask=new GetDescriptiveTestList(url).execute();

			} catch (Exception e) {
				diaObj.simpleAlert("TRY AGAIN LATER", "ALERT");;
				System.err.println(e.toString());
			}
		} else {
			diaObj.simpleAlert(
					"NO NETWORK CONNECTION.TRY AGAIN LATER",
					"NETWORK PROBLEM");
		}
	}


	public void back_act(View view){
		// Runs the default back handling and then calls finish to close this screen.
		super.onBackPressed();
		finish();
	}
	public void home_act(View view)
	{
		diaObj.startProgress("Processing ....");
		Intent in = new Intent(this,HomeActivity.class);
		this.startActivity(in);
	}
	public void news_act(View view)
	{
		url=kpiasApp.URL+kpiasApp.newsurl+data_preference.getString("secret_id","");
		System.out.println("NEWS URL :"+url);
		if (connectionObj.isConnectingToInternet()) {
			diaObj.startProgress("Processing ....");
			Intent in = new Intent(this,NewsActivity.class);
			in.putExtra("url", url);
			this.startActivity(in);

		} else {
			diaObj.simpleAlert("NO NETWORK CONNECTION.TRY AGAIN LATER",
					"NETWORK PROBLEM");
		}
	}
	/**
	 * 
	 * method to do ad functionality
	 */
	public void adFunctionality()
	{
		// Called once from onCreate. When offline, no banner is made and adView stays null, which
		// the lifecycle methods check before using it.
		if (connectionObj.isConnectingToInternet()) {
			this.adView = new AdView(this);
			this.adView.setAdSize(AdSize.SMART_BANNER);
			this.adView.setAdUnitId(AdsIds.descriptivetests_banner_id);
			this.adlayout.addView(adView);
			AdRequest adRequest = new AdRequest.Builder().build();			
			this.adView.loadAd(adRequest);
		}

	}
	public void share_act(View view)
	{
		diaObj.startProgress("Processing ....");
		Intent in = new Intent(this,ShareActivity.class);
		this.startActivity(in);
	}
	public void testimonials_act(View view)
	{
		url=kpiasApp.URL+kpiasApp.testimonialsurl+data_preference.getString("secret_id","");
		System.out.println("TESTIMONIALS URL :"+url);
		if (connectionObj.isConnectingToInternet()) {
			diaObj.startProgress("Processing ....");
			Intent in = new Intent(this,TestimonialActivity.class);
			in.putExtra("url", url);
			this.startActivity(in);

		} else {
			diaObj.simpleAlert("NO NETWORK CONNECTION.TRY AGAIN LATER",
					"NETWORK PROBLEM");
		}
	}

	/** Called before the activity is destroyed */
	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		if (testsTask != null) {
			testsTask.cancel(true);
		}
		super.onDestroy();
	}
	
	/** Called when returning to the activity */
	@Override
	protected void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}

	/** Called when leaving the activity */
	@Override
	protected void onPause() {
	    if (adView != null) {
	    	adView.pause();
	    }
	    diaObj.stopProgress();
	    super.onPause();
	}

	public void test_act(View v) {
		// The row's tag must be its decimal position in testList; for example, tag "2" selects the
		// third Test loaded.
		int pos = Integer.parseInt(v.getTag().toString());
		Test test = testList.get(pos);
		System.out.println("Title:- " + test.getTesttitle());
		// The exam address joins the base URL, the exam path, the test id, the secretId_str part
		// and the stored secret_id. For a test with id 7, the id appears as 7 between the path and
		// the secret part.
		String url=kpiasApp.URL+kpiasApp.descritivemocktestexam_url+test.getTestid()+kpiasApp.secretId_str+data_preference.getString("secret_id","");
		System.out.println("DESCRIPTIVETEST URL :"+url);
		if (connectionObj.isConnectingToInternet()) {
			diaObj.startProgress("Processing ....");
			Intent in = new Intent(context,DescriptiveExamActivity.class);
			in.putExtra("url", url);
			// The Test is sent as its toString form and rebuilt with toObject in
			// DescriptiveExamActivity.onCreate.
			in.putExtra("test", test.toString());
			startActivity(in);
		} else {
			diaObj.simpleAlert("NO NETWORK CONNECTION.TRY AGAIN LATER", "NETWORK PROBLEM");
		}

	}


	 /**
	  * An inner class, so it can fill the screen's testList and reach diaObj and lv. Its own
	  * testList field is never assigned or used; every read and write goes through
	  * DescriptiveTestActivity.this.
	  */
	 public class GetDescriptiveTestList extends AsyncTask<String, String, String> {

			String url;
			// XML node keys
			static final String KEY_TEST = "Test"; // parent node
			static final String KEY_ID = "Id";
			static final String KEY_TITLE = "Title";
			static final String KEY_DURATION = "Duration";
			static final String KEY_MAXSCORE = "MaxScore";
			static final String KEY_TOTALQUESTIONS = "TotalQuestions";
			static final String KEY_MARKSPERQUESTION = "MarksPerQuestion";
			static final String KEY_SUBJECT = "Subject";
			ArrayList<Test> testList;
			
			public GetDescriptiveTestList(String Url) {
				url = Url;
				// The screen's list is emptied when the task is created, before
				// doInBackground refills it. Rows from an earlier load are not kept.
				DescriptiveTestActivity.this.testList.clear();
			}

			/**
			 * Before starting background thread Show Progress Dialog
			 * */
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				diaObj.startProgress("Loading....");
			}

			/**
			 * getting all tests list
			 * */
			protected String doInBackground(String... args) {
				try {

					// creating new HTTP Request
					XMLParser parser = new XMLParser();
					String xml = parser.getXmlFromUrl(url); // getting XML from URL
					System.out.println(xml.toString());
					Document doc = parser.getDomElement(xml); // getting DOM element
					// A reply with no Test elements gives "nodata" and leaves the list empty.
					NodeList nl = doc.getElementsByTagName(KEY_TEST);
					System.out.println("NODELIST SIZE :-" + nl.getLength()); 
					if (nl.getLength() != 0) {
						for (int i = 0; i < nl.getLength(); i++) {
							Test test = new Test();
							Element e = (Element) nl.item(i);
							test.setTesttitle(parser.getValue(e, KEY_TITLE));
							// Id must be a decimal integer. A value that does not parse throws,
							// and the load ends as "exception" with no adapter set, even if
							// earlier tests were already added.
							test.setTestid(Integer.parseInt(parser.getValue(e, KEY_ID)));
							test.setTestduration(parser.getValue(e, KEY_DURATION));
							test.setTestmaxscore(parser.getValue(e, KEY_MAXSCORE));
							test.setTesttotalquestions((parser.getValue(e, KEY_TOTALQUESTIONS)));
							test.setTestmarksperquestion((parser.getValue(e, KEY_MARKSPERQUESTION)));
							test.setTestsubject((parser.getValue(e, KEY_SUBJECT)));
							// Items go into the screen's list that test_act later indexes by row
							// position, so the list order must match the adapter rows.
							DescriptiveTestActivity.this.testList.add(test);
							System.out.println(test.getTesttitle());
						}
						// The string picks the branch in onPostExecute: "data", "nodata", or
						// "exception" from the catch below.
						return "data";
					} else {
						return "nodata";
					}

				} catch (Exception e) {
					e.printStackTrace();
					return "exception";
				}
			}

			/**
			 * After completing background task Dismiss the progress dialog **
			 * **/
			protected void onPostExecute(String result) {
				// dismiss the dialog
				super.onPostExecute(result);
				// Progress is stopped on every outcome before the list is bound or an alert is
				// shown.
				diaObj.stopProgress();
				// updating UI
				if (result.equals("data")) {// success
					// The adapter gets the screen's list itself, so the rows and test_act read the
					// same objects in the same order.
					DescriptiveTestAdapter adapter = new DescriptiveTestAdapter(
							DescriptiveTestActivity.this, DescriptiveTestActivity.this.testList);
					/* Binding all tests into listview */
					lv.setAdapter(adapter);

				} else if (result.equals("nodata")) {
					diaObj.simpleAlert("NO EXAMS.PLEASE TRY AGAIN LATER",
							"DESCRIPTIVE EXAMS");
				} else {
					diaObj.simpleAlert("TRY AGAIN LATER","ALERT");
				}
			}
		}

}
