/*
 * Loads a list of objective tests from the XML address passed in the starting intent and shows
 * their titles; tapping a title builds a per-test address and opens ObjectiveSubjectDisplay with
 * it. onCreate sets up the views and a banner ad when online, then runs GetObjectiveList. That
 * task's constructor empties both lists, its background step fills objectiveList and titleslist
 * together, and onPostExecute binds the titles to the ListView. The list position therefore
 * matches the index into objectiveList, which the click handler depends on. The bar buttons reuse
 * the url field for other screens' addresses, and onPause dismisses the progress dialog that
 * loading and the buttons raise.
 */
package com.zalsavel.krishnapradeepias.subject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.zalsavel.krishnapradeepias.KPIASApplication;
import com.zalsavel.krishnapradeepias.Model.Test;
import com.zalsavel.krishnapradeepias.R;
import com.zalsavel.krishnapradeepias.mainscreens.HomeActivity;
import com.zalsavel.krishnapradeepias.mainscreens.NewsActivity;
import com.zalsavel.krishnapradeepias.mainscreens.ShareActivity;
import com.zalsavel.krishnapradeepias.mainscreens.TestimonialActivity;
import com.zalsavel.krishnapradeepias.utilities.ConnectionDetector;
import com.zalsavel.krishnapradeepias.utilities.DialogObject;
import com.zalsavel.krishnapradeepias.utilities.XMLParser;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ObjectiveSubjectActivity extends Activity {

	/**
	 * The context, dialogs, views and lists belong to this instance, so a second instance or a
	 * rotation neither takes them over nor keeps a destroyed screen alive.
	 */
	public Context context;
	
	/**
	 * These two are static, so each onCreate of any instance overwrites them; the click handlers
	 * read the stored secret_id through data_preference.
	 */
	public static KPIASApplication kpiasApp;
	public static SharedPreferences data_preference;

	public ConnectionDetector connectionObj;
	public DialogObject diaObj;

	public ListView lv;
	public ArrayList<String> titleslist;

	public ArrayList<Test> objectiveList;
	/**
	 * Starts as the list address from the intent, then is overwritten by an item click and by the
	 * testimonials and news buttons; the running task keeps its own copy.
	 */
	String url;
	
	LinearLayout adlayout;
	private AdView adView;
	/**
	 * Adds the banner only when online; otherwise adView stays null, which onResume, onPause and
	 * onDestroy check for. It needs adlayout to be found first.
	 */
	public void adFunctionality()
	{
		if(connectionObj.isConnectingToInternet()){
		 adView = new AdView(this);
		 adView.setAdSize(AdSize.SMART_BANNER);
		
		 adView.setAdUnitId(getResources().getString(R.string.admobunitid));
		 
		
		 adlayout.addView(adView);
		
		 AdRequest adRequest = new AdRequest.Builder().build();
		  // Start loading the ad.
		 adView.loadAd(adRequest);
		}
	}
	

	/* onCreate - 
	 * 1. initializes controls
	 * 2. adfunc
	 * 3. checks network ----- if available creates GetObjectiveList and executes it
	 * ----------- else displays alert
	 ***/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.layoutwithlvbg);

		context = this;
		
		connectionObj = new ConnectionDetector(context);
		
		diaObj=new DialogObject(context, 0, 0, 0);

		kpiasApp = (KPIASApplication) getApplication();
		data_preference = getSharedPreferences("data", MODE_PRIVATE);

		objectiveList = new ArrayList<Test>();
		titleslist = new ArrayList<String>();
		lv = (ListView) findViewById(R.id.listView);
	
		TextView tv = (TextView) findViewById(R.id.textView1);
		tv.setText(getResources().getString(R.string.tests_str));
		
		adlayout = (LinearLayout) findViewById(R.id.adviewLayout);
		adFunctionality();



		KPIASApplication.isScreenXlarge(context).booleanValue();
		
		
			// Without a "url" extra, url stays null and is handed to the task as it is.
			if (getIntent().hasExtra("url")) {
				url = getIntent().getStringExtra("url");

			}
		
		
		System.out.println("URL IS:- "+url);

	
		if(connectionObj.isConnectingToInternet()){
	
			 try
			  {
			
				// The task reads the address captured here rather than the activity field, so
				// later writes to url do not change what it fetches.
				getdata=new GetObjectiveList(url);
				getdata.execute();
			 
			  }
			  catch (Exception e)
			  {
				  	diaObj.simpleAlert("TRY AGAIN LATER", "ALERT");

				  System.err.println(e.toString());
			  
			  }
		}
		else
		{
			diaObj.simpleAlert("NO NETWORK CONNECTION.TRY AGAIN LATER", "NETWORK PROBLEM");
		}
	
	
	}
	GetObjectiveList getdata;
	public class GetObjectiveList extends AsyncTask<String, String, String> {
		
		String url;
		
		
		
		
		/**
		 * Both lists are cleared on the calling thread before execute, so the background step
		 * starts from empty lists.
		 */
		public GetObjectiveList(String URL)
		{
			this.url = URL;
			objectiveList.clear();
			titleslist.clear();

			System.out.println("URL:"+url);

			
		}
		
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			diaObj.startProgress("Loading ...");
			
		}
		
		static final String KEY_OBJECTIVE = "Objective";
		static final String KEY_ID = "Id";
		static final String KEY_TITLE = "Title";
		
		static final String KEY_DURATION = "Duration";
		static final String KEY_MAXSCORE = "MaxScore";
		static final String KEY_TOTALQUESTIONS = "TotalQuestions";
		static final String KEY_MARKSPERQUESTION = "MarksPerQuestion";
		static final String KEY_NEGATIVEMARK = "NegativeMark";
		static final String KEY_SUBJECT = "Subject";

		
		

		@Override
		protected String doInBackground(String... params) {
			String result;
			try {
				XMLParser parser = new XMLParser();
				String xml = parser.getXmlFromUrl(this.url);

				System.out.println(xml.toString());

				// Collects every Objective element in document order; none at all gives "nodata".
				NodeList nl = parser.getDomElement(xml).getElementsByTagName(KEY_OBJECTIVE);

				if (nl.getLength() != 0) {
					// looping through all objective test nodes
					for (int i = 0; i < nl.getLength(); i++) {

						Test test = new Test();

						Element e = (Element) nl.item(i);

						test.setTesttitle(parser.getValue(e, KEY_TITLE));
						// A missing or non-numeric Id makes parseInt throw, and the catch returns
						// "exception" with the lists holding only the tests before the bad one;
						// those are never bound to the view.
						test.setTestid(Integer.parseInt(parser.getValue(e, KEY_ID)));
						test.setTestduration(parser.getValue(e, KEY_DURATION));
						test.setTestmaxscore(parser.getValue(e, KEY_MAXSCORE));
						test.setTesttotalquestions(parser
								.getValue(e, KEY_TOTALQUESTIONS));
						test.setTestmarksperquestion(parser.getValue(e,
								KEY_MARKSPERQUESTION));
						test.setTestnegativemark(parser.getValue(e, KEY_NEGATIVEMARK));
						test.setTestsubject(parser.getValue(e, KEY_SUBJECT));
						
						
						// Adding to both lists in the same pass keeps titleslist.get(i) as the
						// title of objectiveList.get(i). For example, the third Objective element
						// lands at index 2 in both lists.
						objectiveList.add(test);

						titleslist.add(test.getTesttitle());
						System.out.println(parser.getValue(e, KEY_TITLE));

					}

					result = "data";
				} else {
					result = "nodata";
				}

				System.out.println(result);
				return result;

			} catch (Exception e) {
				while (true) {
					e.printStackTrace();
					try {
						return "exception";
					} catch (Exception e1) {

					}
				}
			}

			

			
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			diaObj.stopProgress();
			
			// Only "data" binds the adapter and click listener; "nodata" and "exception" show an
			// alert and leave the list as it was.
			if(result.equals("data"))
			{
				ArrayAdapter<String> ada=new ArrayAdapter<String>(context,R.layout.simplelistitem,R.id.textView1,titleslist);
				
				lv.setAdapter(ada);
				
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {

						// The click position indexes objectiveList directly, which relies on the
						// two lists being filled in step.
						Test test=objectiveList.get(position);		
							
					System.out.println("Title:- "+test.getTesttitle());
					
					// Joins the application's base URL, the objective path, the test id, the
					// secret-id label and the stored secret_id, with "" used when none is saved.
					// For test id 7, "7" sits between the objective path and the label.
					url = kpiasApp.URL+kpiasApp.subjectobjective_url+test.getTestid()+kpiasApp.secretId_str+data_preference.getString("secret_id", "");

					if(connectionObj.isConnectingToInternet()){
						
						diaObj.startProgress("Processing ....");

						Intent intenttwo;
						
							intenttwo=new Intent(ObjectiveSubjectActivity.this,ObjectiveSubjectDisplay.class);
						
						intenttwo.putExtra("url", url);
						// The test travels as the string from test.toString(), not as an object.
						intenttwo.putExtra("test", test.toString());
						
						startActivity(intenttwo);

					}
					else
					{
						diaObj.simpleAlert("NO NETWORK CONNECTION.TRY AGAIN LATER", "NETWORK PROBLEM");

					}
					
					
					
					
					}
				});
				
			}
			else if(result.equals("nodata")){
				
			
					diaObj.simpleAlert("NO TESTS.TRY AGAIN LATER", "ALERT");

			
			}
			else
			{
					diaObj.simpleAlert("TRY AGAIN LATER", "ALERT");

			}
			
		}

		
	}
	
	 
	
	 
	 
	/* onclick of home, creates activity - HomeActivity*/
	
	public void home_act(View v)
	{
		
		// The dialog raised here is dismissed by onPause once the new screen covers this one.
		diaObj.startProgress("Processing ....");

		Intent intenttwo=new Intent(this,HomeActivity.class);
		startActivity(intenttwo);
	}	

		/* onclick of share, creates activity - ShareActivity */
	
	public void share_act(View v)
	{
		
		diaObj.startProgress("Processing ....");

		Intent intenttwo=new Intent(this,ShareActivity.class);
		startActivity(intenttwo);
	}	
	


	
	/* onclick of testimonials, creates activity TestimonialActivity
	 * 
	 * standard values from application for URL*/
	
	public void testimonials_act(View v)
	{
		
		// The address is built before the network check, so url changes even when the alert is
		// shown instead.
		url = kpiasApp.URL+kpiasApp.testimonialsurl+data_preference.getString("secret_id", "");

		if(connectionObj.isConnectingToInternet()){
			diaObj.startProgress("Processing ....");
			Intent intent2=new Intent(this,TestimonialActivity.class);
			intent2.putExtra("url", url);
			startActivity(intent2);
		}
		
		else
		{
			diaObj.simpleAlert("NO NETWORK CONNECTION.TRY AGAIN LATER", "NETWORK PROBLEM");
		}
			
		
	}	
	
	/* onclick of news, creates activity NewsActivity
	 * 
	 * standard values from application for URL*/
	
	public void news_act(View v)
	{
		
		url = kpiasApp.URL+kpiasApp.newsurl+data_preference.getString("secret_id", "");

		if(connectionObj.isConnectingToInternet()){
			diaObj.startProgress("Processing ....");
			Intent intent2=new Intent(this,NewsActivity.class);
			intent2.putExtra("url", url);
			startActivity(intent2);
		}
		
		else
		{
			diaObj.simpleAlert("NO NETWORK CONNECTION.TRY AGAIN LATER", "NETWORK PROBLEM");
		}
			
		
	}	
	


	/* onclick of back - calls onbackpressed */
	
	 public void back_act(View v)
	 {
		 // super.onBackPressed is used directly; by default it finishes this activity.
		 super.onBackPressed();
	
		 
	 }
	 

		


	@Override
	protected void onResume() {
		super.onResume();
		  if (adView != null) {
		   adView.resume();
		  }
		 }

	@Override
	protected void onPause() {
		if (adView != null) {
		   adView.pause();
		  }
		 // Also dismisses a "Loading ..." dialog from a task still running, since the screen is
		 // leaving the foreground.
		 diaObj.stopProgress();

		super.onPause();
		
	}

	@Override
	 protected void onDestroy() {
		   if (adView != null) {
		    adView.destroy();
		   }
		   // A task still running is cancelled, so it touches no dialog of this destroyed screen.
		   if (getdata != null) getdata.cancel(true);
		   super.onDestroy();
		 }
	
}
