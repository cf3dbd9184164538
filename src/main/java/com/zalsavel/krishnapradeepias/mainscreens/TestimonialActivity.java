/*
 * Displays testimonials fetched from the URL passed in the launching intent's "url" extra. When
 * online, onCreate starts GetTestimonials, which downloads XML, turns each Article element into a
 * map of title, profession, description and thumbnail, and hands the list to TestimonialAdapter.
 * The items list is cleared on the UI thread, filled in the background and bound to the ListView
 * in onPostExecute. The other footer handlers open the home, news or share screens, and onPause
 * dismisses the progress dialog they start.
 */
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
import com.zalsavel.krishnapradeepias.Adapters.TestimonialAdapter;
import com.zalsavel.krishnapradeepias.KPIASApplication;
import com.zalsavel.krishnapradeepias.R;
import com.zalsavel.krishnapradeepias.utilities.ConnectionDetector;
import com.zalsavel.krishnapradeepias.utilities.DialogObject;
import com.zalsavel.krishnapradeepias.utilities.XMLParser;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class TestimonialActivity extends Activity {
	public ListView lv;
	public static KPIASApplication kpiasApp;
	public DialogObject diaObj;
	/**
	 * Shared by the background task and the adapter; each map is keyed by the same KEY_ constants
	 * that are passed to TestimonialAdapter.
	 */
	public ArrayList<HashMap<String, String>> items;
	Context context;
	/**
	 * Keeps its initial value when the intent carries no "url" extra, and the task is started with
	 * it anyway.
	 */
	String url="";
	ConnectionDetector connectionObj;
	SharedPreferences data_preference;
	LinearLayout adlayout;
	private  AdView adView;
	/**
	 * Kept so onDestroy can cancel a load that is still running.
	 */
	GetTestimonials task;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layoutwithlvbg);

		items=new ArrayList<HashMap<String,String>>();
		context=this;
		diaObj=new DialogObject(context, 0, 0, 0);
		connectionObj=new ConnectionDetector(context);
		kpiasApp=(KPIASApplication) getApplication();
		data_preference=getSharedPreferences("data",MODE_PRIVATE);

		TextView title=(TextView) findViewById(R.id.textView1);
		Button footer=(Button)findViewById(R.id.testimonialsbutton);
		adlayout=(LinearLayout)findViewById(R.id.adviewLayout);
		adFunctionality();

		title.setText(getResources().getString(R.string.testimonials_str));
		// Highlights the testimonials footer button to mark the current screen.
		footer.setBackgroundResource(R.drawable.hover_bg_img);

		boolean result = KPIASApplication.isScreenXlarge(context);

		// To get the URL
		if(getIntent().hasExtra("url"))
		{
			url = getIntent().getStringExtra("url");
		}

		//TO CHECK CONNECTION
		if(connectionObj.isConnectingToInternet())
		{
			// The try covers only creating and starting the task; network and parse errors happen
			// later in doInBackground and reach the user through onPostExecute.
			try {
				task = new GetTestimonials(url);
				task.execute();
			} catch (Exception e) {
				diaObj.simpleAlert("TRY AGIAN LATER", "ALERT");
				System.err.println(e.toString());
			}
		}else
		{
			diaObj.simpleAlert("NO NETWORK CONNECTION.TRY AGAIN LATER", "NETWORK PROBLEM");
		}
	}

	//ADS FUNCTIONALITYY
	public  void adFunctionality() {
		// Without a connection no AdView is created and adView stays null, which the lifecycle
		// methods check before using it.
		if(connectionObj.isConnectingToInternet())
		{
			adView = new AdView(this);
			adView.setAdSize(AdSize.SMART_BANNER);
			adView.setAdUnitId(getResources().getString(R.string.admobunitid));
			// Add the AdView to the view hierarchy. The view will have no size
			// until the ad is loaded.
			adlayout.addView(adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			// Start loading the ad in the background.
			adView.loadAd(adRequest);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		if(adView!=null)
		adView.resume();
	}
	protected void onPause() {
		if(adView!=null)
		adView.pause();
		super.onPause();
		// Closes the progress dialog that the footer handlers open before starting another screen.
		diaObj.stopProgress();
	}
	@Override
	protected void onDestroy() {
		if(adView!=null)
		adView.destroy();
		// A load still running ends here, so it shows nothing on this closed screen.
		if(task!=null)
		task.cancel(true);
		super.onDestroy();
	}

	public void back_act(View v)
	{
		super.onBackPressed();
	}
	public void home_act(View v)
	{
		diaObj.startProgress("Processing ....");
		Intent intent=new Intent(this,HomeActivity.class);
		startActivity(intent);
	}
	public void news_act(View v)
	{
		// The news URL joins the application base URL, the news path and the stored secret_id,
		// then goes to NewsActivity as the "url" extra.
		url=kpiasApp.URL+kpiasApp.newsurl+data_preference.getString("secret_id","");
		if(connectionObj.isConnectingToInternet())
		{
			diaObj.startProgress("Processing ....");
			Intent intent=new Intent(this,NewsActivity.class);
			intent.putExtra("url", url);
			startActivity(intent);
		}else
		{
			diaObj.simpleAlert("NO NETWORK CONNECTION.TRY AGAIN LATER", "NETWORK PROBLEM");
		}
	}
	public void share_act(View v)
	{
		diaObj.startProgress("Processing ....");
		Intent intent=new Intent(this,ShareActivity.class);
		startActivity(intent);
	}
	public void testimonials_act(View v)
	{

	}




	//Get Testimonials Data From URL
	public class GetTestimonials extends AsyncTask<String, String, String> {
		String url;
		final String KEY_ARTICLE="Article";
		final String KEY_TITLE="Title";
		final String KEY_PROFESSION="Profession";
		final String KEY_DESCRIPTION="Description";
		final String KEY_THUMBNAIL="Thumbnail";

		public GetTestimonials(String Url){
			url=Url;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			diaObj.startProgress("Loading ....");
			// Runs on the UI thread before doInBackground, so the list is empty before new maps
			// are appended.
			items.clear();
		}


		@Override
		protected String doInBackground(String... data) 
		{
			String result;
			try
			{
				HashMap<String, String> map;
				XMLParser parser = new XMLParser();
				String xml = parser.getXmlFromUrl(url);
				Document doc = parser.getDomElement(xml);
				NodeList nl = doc.getElementsByTagName(KEY_ARTICLE);
				// Returns "data" when at least one Article element was read, "nodata" when the
				// document has none, and "exception" for any download or parse error;
				// onPostExecute branches on these strings.
				if(nl.getLength() !=0)
				{
					for (int i = 0; i < nl.getLength(); i++) 
					{
						map = new HashMap<String, String>();
						Element e = (Element) nl.item(i);
						map.put(KEY_TITLE, parser.getValue(e, KEY_TITLE));
						map.put(KEY_PROFESSION,parser.getValue(e, KEY_PROFESSION));
						map.put(KEY_DESCRIPTION, parser.getValue(e, KEY_DESCRIPTION));
						map.put(KEY_THUMBNAIL,parser.getValue(e, KEY_THUMBNAIL));
						items.add(map);
						System.out.println(parser.getValue(e, KEY_TITLE));
					}
					result="data";
				}else
				{
					result="nodata";
				}
				
			}catch (Exception e) {
				e.printStackTrace();
				result="exception";
			}
			return result;
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(String result) 
		{
			super.onPostExecute(result);
			diaObj.stopProgress();
			if(result.equals("data"))
			{
				// The ListView is bound only when data exists, and the adapter receives the key
				// names so it reads the same map entries the loop stored.
				lv = (ListView)findViewById(R.id.listView);
				// Getting adapter by passing xml data ArrayList 
				TestimonialAdapter adapter=new TestimonialAdapter(TestimonialActivity.this, items, KEY_TITLE, KEY_PROFESSION, KEY_DESCRIPTION, KEY_THUMBNAIL);
				lv.setAdapter(adapter);
			}else if(result.equals("nodata"))
			{
				diaObj.simpleAlert("NO TESTIMONIALS.PLEASE TRY LATER","TESTIMONIALS");
			}
			else{
				diaObj.simpleAlert("TRY AGAIN LATER","ALERT");
			}
		}
	}

}
