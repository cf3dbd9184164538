package com.zalsavel.krishnapradeepias.mainscreens;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.zalsavel.krishnapradeepias.Adapters.NewsAdapter;
import com.zalsavel.krishnapradeepias.KPIASApplication;
import com.zalsavel.krishnapradeepias.R;
import com.zalsavel.krishnapradeepias.utilities.AdsIds;
import com.zalsavel.krishnapradeepias.utilities.ConnectionDetector;
import com.zalsavel.krishnapradeepias.utilities.DialogObject;
import com.zalsavel.krishnapradeepias.utilities.XMLParser;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * This class is used to show user the latest news
 *
 */
public class NewsActivity extends Activity{

	/**
	 * These fields belong to each NewsActivity, so GetNews reads the list and view of the screen
	 * that started it.
	 */
	public ListView lv;

	//XML node keys
	static final String KEY_ARTICLE = "Article";
	static final String KEY_TITLE = "Title";
	static final String KEY_DESCRIPTION = "Description";
	static final String KEY_THUMBNAIL = "Thumbnail";

	//HashMap
	public ArrayList<HashMap<String, String>> items;
	public DialogObject diaObj;

	ConnectionDetector connectionObj;
	Context context;
	String url;
	GetNews task;

	private AdView adView;
	LinearLayout adlayout;
	SharedPreferences data_preference;
	//application class (used to make global use of variables across classes)
	public static KPIASApplication kpiasApp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layoutwithlvbg);

		// The list must exist before GetNews is constructed, because its constructor clears it.
		items = new ArrayList<HashMap<String, String>>();
		context = NewsActivity.this;
		diaObj = new DialogObject(context,0,0, 0);
		// This must be set before adFunctionality runs, because that method checks the connection
		// through it.
		connectionObj = new ConnectionDetector(context);

		kpiasApp = ((KPIASApplication)getApplication());

		data_preference = getSharedPreferences("data", Context.MODE_PRIVATE);

		lv=(ListView) findViewById(R.id.listView);

		TextView title_tv=(TextView) findViewById(R.id.textView1);
		title_tv.setText(getResources().getString(R.string.news_str));

		Button newsBT=(Button) findViewById(R.id.newsbutton);
		newsBT.setBackgroundResource(R.drawable.hover_bg_img);

		//The LinearLayout where the ad must be inserted
		adlayout=(LinearLayout) findViewById(R.id.adviewLayout);
		// Runs only after adlayout is found, because the banner is added to that layout.
		adFunctionality();

		KPIASApplication.isScreenXlarge(context).booleanValue();

		// url from where to get the data
		if(getIntent().hasExtra("url")){
			// Without a "url" extra, url stays null and is passed to GetNews unchanged.
			url = getIntent().getStringExtra("url");
		}
		System.out.println("URL IS"+url);
		// checking connection stutus
		if(connectionObj.isConnectingToInternet()){
			// This try only covers creating and starting the task. Download and parse failures
			// come back through onPostExecute as "exception".
			try{
				//this will get news from server and show them in the list
				task = new GetNews(url);
				task.execute();
			}catch (Exception e) {
				diaObj.simpleAlert("TRY AGAIN LATER", "ALERT");
				System.err.println(e.toString());
			}
			
		}else{
			diaObj.simpleAlert("NO NETWORK CONNECTION.TRY AGAIN LATER", "NETWORK PROBLEM");
		}
	}

	 /**
     * this class is used to read the data from url in the background * 
     *
     */
	public class GetNews extends AsyncTask<String, String, String> {

		String url;	

		/**
		 * Clearing here, on the UI thread, stops a repeated load from appending a second copy of
		 * every article to the shared list.
		 */
		public GetNews(String URL) {
			url = URL;
			items.clear();
		}

		protected void onPreExecute() {
			super.onPreExecute();
			diaObj.startProgress("Loading data");
		}

		/**
		 * Returns one of three tags that onPostExecute matches: "data", "nodata" or "exception".
		 */
		protected String doInBackground(String... args) {
			String result = "";

			try {
				XMLParser parser = new XMLParser();
				String xml = parser.getXmlFromUrl(url); // getting XML from URL
				Document doc = parser.getDomElement(xml); // getting DOM element

				NodeList nl = doc.getElementsByTagName(KEY_ARTICLE);
				// looping through all article nodes
				if(nl.getLength()!=0){
					for (int i = 0; i < nl.getLength(); i++) {
						
						// creating new HashMap
						HashMap<String, String> map = new HashMap<String, String>();
						Element e = (Element) nl.item(i);
						// adding each child node to HashMap key => value
						map.put(KEY_TITLE,parser.getValue(e, KEY_TITLE));
						map.put(KEY_DESCRIPTION, parser.getValue(e, KEY_DESCRIPTION));

						 //adding HashList to ArrayList
						items.add(map);
						System.out.println(parser.getValue(e, KEY_TITLE));

					}
					result = "data";
				}else{
					result = "nodata";	
				}

			} catch (Exception e) {
				e.printStackTrace();
				// If parsing fails partway, the rows already added stay in items but are not
				// shown, because the result is "exception".
				result = "exception";
			}
			return result;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			// The dialog is stopped before branching, so it closes whatever the outcome.
			diaObj.stopProgress();
			// updating UI with the result
			if (result.equals("data")) {
				
				// The adapter gets the same shared list and is told which map keys hold the title
				// and the description.
				NewsAdapter adapter = new NewsAdapter( NewsActivity.this, items,KEY_TITLE,KEY_DESCRIPTION);
				lv.setAdapter(adapter);
			
		    } else if (result.equals("nodata")) {
				diaObj.simpleAlert("NO NEWS .PLEASE TRY AGAIN LATER","NEWS");
				
		    } else {
		    	diaObj.simpleAlert("TRY AGAIN LATER", "ALERT");
			}

		}
	}

   /**
   * This method is used to go back to last visited screeen
   */
		public void back_act(View v){
		super.onBackPressed();
	}

	// INITIALIZE ADD
    public void adFunctionality() {
        // The banner is only created when online at creation time. Otherwise adView stays null,
        // which the lifecycle methods check for.
        if (connectionObj.isConnectingToInternet()) {
            adView = new AdView(this);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(AdsIds.news_banner_id);
            adlayout.addView(adView);

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }

    /**
     * This method is used to go to Home activity screen
     */
	public void home_act(View v){
		// This dialog stays up until onPause of this screen stops it.
		diaObj.startProgress("Processing ....");
		Intent i=new Intent(NewsActivity.this,HomeActivity.class);
		startActivity(i);
	}

	 /**
     * This method is used to disable operations on current screen
     */
	public void news_act(View v){
		// no activity
	}

    /**
     * This method is used go to share activity
     */
	public void share_act(View v){
		diaObj.startProgress("Processing ....");
		Intent i=new Intent(NewsActivity.this,ShareActivity.class);
		startActivity(i);
	}

    /**
     * This method is used to go to testimonials activity screen
     */
	public void testimonials_act(View v){
		// If no "secret_id" is stored, the default adds nothing to the URL.
		url = kpiasApp.URL+kpiasApp.testimonialsurl+data_preference.getString("secret_id","");
		System.out.println("TESTIMONIALS URL :"+url);
		// url is overwritten even when offline. Only the navigation depends on the connection.
		if(connectionObj.isConnectingToInternet()){
			diaObj.startProgress("Processing ....");
			Intent intent = new Intent(NewsActivity.this,TestimonialActivity.class);
			intent.putExtra("url", url);
			startActivity(intent);
		}else{
			diaObj.simpleAlert("NO NETWORK CONNECTION.TRY AGAIN LATER", "NETWORK PROBLEM");
		}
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

        // The banner is paused before the activity itself pauses.
        if (adView != null) {
            adView.pause();
        }

        // Closes any progress dialog started by the navigation handlers before the next screen
        // covers this one.
        diaObj.stopProgress();
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        // The banner is released before the activity is torn down.
        if (adView != null) {
            adView.destroy();
        }
        // A load still running ends here, so it shows nothing on this closed screen.
        if (task != null) {
            task.cancel(true);
        }
        super.onDestroy();
    }
}
