/*
 * Shows the questions of one descriptive test in a list, with a banner ad and links to other
 * screens. onCreate reads the question url and a serialized Test from the starting Intent. When
 * online, it runs GetDescriptiveQuestions: doInBackground fetches and parses XML into
 * DescriptiveExam items off the UI thread, and onPostExecute either binds them to lv through
 * DescriptiveExamAdapter or shows an alert. diaObj is shared by every step: progress starts before
 * a load or a screen switch and stops in onPostExecute and onPause. The lifecycle callbacks
 * forward pause, resume and destroy to the ad, and destroy also cancels the load.
 */
package com.zalsavel.krishnapradeepias.exam;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.zalsavel.krishnapradeepias.Adapters.DescriptiveExamAdapter;
import com.zalsavel.krishnapradeepias.KPIASApplication;
import com.zalsavel.krishnapradeepias.Model.DescriptiveExam;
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

public class DescriptiveExamActivity extends Activity {

	public ListView lv;
	public DialogObject diaObj;
	SharedPreferences data_preference;
	Test test;
	/**
	 * Set from the Intent extra "url" in onCreate and later overwritten by the news and
	 * testimonials handlers with their own address; the running load keeps its own copy, taken in
	 * its constructor, so these later writes do not change it.
	 */
	String url;
	Context context;
	ConnectionDetector connectionObj;
	/**
	 * Static, so it holds the application object set by the most recent onCreate of any instance
	 * of this class.
	 */
	public static KPIASApplication kpiasApp;
	private AdView adView;
	LinearLayout adlayout; 
	/** The question load, cancelled when the screen is destroyed. */
	AsyncTask<String, String, String> questionsTask;

	// Called when the activity is first created.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.descriptiveexam);
		context = this;
		test=new Test();
		diaObj = new DialogObject(context, 1, 0, 0);
		connectionObj = new ConnectionDetector(context);
		kpiasApp = (KPIASApplication) getApplication();
		data_preference = getSharedPreferences("data", MODE_PRIVATE);
		lv=(ListView) findViewById(R.id.listView);
		adlayout=(LinearLayout)findViewById(R.id.adviewLayout);
		adFunctionality();
		boolean xlarge = KPIASApplication.isScreenXlarge(context);
		if(!xlarge)
		{
			((LinearLayout)findViewById(R.id.bottomlayout)).setVisibility(LinearLayout.GONE);  //hide the bottom layout for small screens
		}
		if (getIntent().hasExtra("url")) {
			url = getIntent().getStringExtra("url");
		}
		System.out.println("URL is:- " + url);
		if (getIntent().hasExtra("test")) {
			// The test arrives as the string produced by Test.toString in
			// DescriptiveTestActivity.test_act and is rebuilt here by toObject into the fresh Test
			// made above.
			test.toObject(getIntent().getStringExtra("test").toString());
		}
		if (connectionObj.isConnectingToInternet()) {
			this.adFunctionality();
			try {
				// execute calls onPreExecute on this thread straight away, so the Loading progress
				// shows before onCreate returns. The catch only covers failures while starting the
				// task; download and parse errors come back through the task's result string
				// instead.
				questionsTask=new GetDescriptiveQuestions(url).execute();
			} catch (Exception e) {
				diaObj.simpleAlert("TRY AGAIN LATER", "ALERT");
				System.err.println(e.toString());
			}
		} else {
			diaObj.simpleAlert("NO NETWORK CONNECTION.TRY AGAIN LATER",
					"NETWORK PROBLEM");
		}

	}
	
	
	/*************************************************************************************************************
	 **************************************** ACTION BAR ***********************************************************
	 *************************************************************************************************************/
	public void share_act()
	{
		// The no-argument handlers are the ones the options menu calls. The progress shown here
		// stays up until onPause runs as the new screen covers this one.
		diaObj.startProgress("Processing ....");
		Intent in = new Intent(this,ShareActivity.class);
		this.startActivity(in);
	}
	public void testimonials_act()
	{
		// The address is the base URL, then the testimonials path, then the stored secret_id
		// (getString gives "" when none is saved). It replaces the url field.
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
	public void back_act(View view){
		diaObj.startProgress("Processing ....");
		// The progress started above is dismissed by onPause as this screen leaves.
		super.onBackPressed();

	}
	
	public void home_act()
	{
		diaObj.startProgress("Processing ....");
		Intent in = new Intent(this,HomeActivity.class);
		this.startActivity(in);
	}
	public void news_act()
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
	 * These View-taking twins have the public void method(View) signature that a layout's
	 * android:onClick needs, and they do the same work as the menu versions above.
	 */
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
		// A banner already added is kept, so a second call adds no second one.
		if (connectionObj.isConnectingToInternet() && adView == null) {
			adView = new AdView(this);
			// SMART_BANNER makes the ad size follow the screen width. The view is attached to
			// adlayout before loadAd, so the banner appears in place once an ad is delivered.
			adView.setAdSize(AdSize.SMART_BANNER);
			adView.setAdUnitId(AdsIds.descriptiveexam_banner_id);
			adlayout.addView(adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}	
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
	    // Stopping the progress here dismisses any dialog started by a navigation handler or by
	    // the load once another screen takes over.
	    diaObj.stopProgress();
	    super.onPause();
	}
	
	  /** Called before the activity is destroyed */
	  @Override
	  protected void onDestroy() {
	    if (adView != null) {
	    	adView.destroy();
	    }
	    if (questionsTask != null) {
	    	// cancel(true) interrupts the worker thread. A cancelled AsyncTask calls onCancelled
	    	// instead of onPostExecute, so neither the list nor an alert is touched after the
	    	// screen is gone.
	    	questionsTask.cancel(true);
	    }
	    super.onDestroy();
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}
	
	public void image_act(View v)
	{
		if (connectionObj.isConnectingToInternet()) {
			System.out.println("TAG VALUES 1:-"+v.getTag().toString());
			// The tag of the tapped view holds the image reference that is handed to displayImage.
			diaObj.displayImage(v.getTag().toString());
		} else {
			diaObj.simpleAlert("NO NETWORK CONNECTION.TRY AGAIN LATER",
					"NETWORK PROBLEM");
		}
	}
	/********************************************************************************* 
	 **************************** Options Menu  ****************************
	 *********************************************************************************/
	/** Create the menu based on the XML defintion */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater(); 

		menuInflater.inflate(R.menu.activity_main, menu);

		return true;
	}
	/** When a menu button is pressed */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Each known menu id goes to its no-argument handler and returns true to mark the item
		// handled. Any other id is passed to the superclass.
		switch (item.getItemId())
		{
		case R.id.news_btn:
			news_act();
			return true;

		case R.id.home_btn:
			home_act();
			return true;

		case R.id.testimonials_btn:
			testimonials_act();
			return true;

		case R.id.share_btn:
			share_act();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}


	/**
	 * An inner, non-static class, so it can reach diaObj and lv. Each instance keeps its own url
	 * and a fresh items_questions list, which is filled on the worker thread and read only in
	 * onPostExecute after that thread ends.
	 */
	public class GetDescriptiveQuestions extends AsyncTask<String, String, String> {

		String url;
		String KEY_QUESTIONS = "Question";
		String KEY_IMAGE = "Image";
		String KEY_TEXT = "Text";
		ArrayList<DescriptiveExam> items_questions;

		public GetDescriptiveQuestions(String Url) {
			url = Url;
			items_questions = new ArrayList<DescriptiveExam>();

		}

		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			diaObj.startProgress("Loading...");
		}

		/**
		 * getting all questions list
		 * */
		protected String doInBackground(String... args) {

			try {

				// creating new HTTP Request
				XMLParser parser = new XMLParser();
				String xml = parser.getXmlFromUrl(url); // getting XML from URL
				System.out.println("XML FILE:" + xml);
				Document doc = parser.getDomElement(xml); // getting DOM element
				System.out.println(doc.toString());

				// Each Question element becomes exactly one row. A reply with no Question elements
				// is reported as "nodata" rather than as an empty list.
				NodeList nl = doc.getElementsByTagName(KEY_QUESTIONS);//get the nodes
				if (nl.getLength() != 0) {
					System.out.println("size of arraylist is" + nl.getLength());

					for (int i = 0; i < nl.getLength(); i++) {

						DescriptiveExam des = new DescriptiveExam();
						Element e = (Element) nl.item(i);

						// a question is either text or an image
						if (parser.getValue(e, KEY_TEXT).equals("")  && parser.getValue(e, KEY_IMAGE).equals("")) 
						{
							// When both parts are empty the row is still added with the
							// placeholder text, so the row count always equals the number of
							// Question elements.
							des.setText("NO QUESTION");
							des.setImage("");
							System.out.println("NO KEY TEXT");
						}
						else if(!parser.getValue(e, KEY_TEXT).equals("")){
							// Text takes precedence: for Text "Q1" and Image "a.png", the row gets
							// text Q1 and an empty image. Image is used only when Text is empty.
							des.setText(parser.getValue(e, KEY_TEXT));
							des.setImage("");
							System.out.println("KEY TEXT"+parser.getValue(e, KEY_TEXT) );
						}
						else if(!parser.getValue(e, KEY_IMAGE).equals("")){
							des.setText("");
							des.setImage(parser.getValue(e, KEY_IMAGE));
							System.out.println("KEY IMAGE"+parser.getValue(e, KEY_IMAGE) );
						}
						items_questions.add(des); // adding question to ArrayList
					}
					System.out.println("size of arraylist is" + items_questions.size());
					// The returned string picks the branch in onPostExecute: "data", "nodata", or
					// "exception" for any failure caught below, such as a network or parse error.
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
			// Progress is stopped on every outcome, so each branch below runs with the Loading
			// dialog already gone.
			diaObj.stopProgress();
			// updating UI
			if (result.equals("data")) {// success
				DescriptiveExamAdapter adapter = new DescriptiveExamAdapter(
						DescriptiveExamActivity.this, items_questions);
				/* Binding all questions into listview */
				lv.setAdapter(adapter);

			} else if (result.equals("nodata")) {
				diaObj.simpleAlert("NO DESCRIPTIVE QUESTIONS", "DESCRIPTIVE QUESTIONS");
			} else {
				diaObj.simpleAlert("PLEASE TRY AGAIN","ALERT");
			}
		}
	}
}
