/*
 * Lists videos loaded as XML from the launching intent's "url" extra, and opens
 * VideoDisplayActivity for a tapped row. onCreate sets up the ad banner and starts GetVideosList
 * only when online. The task turns each Video element into a map keyed by its KEY_ constants on a
 * worker thread. onPostExecute then binds those maps through a VideoListAdapter given the same
 * keys, and only then installs the row click handler. The methods taking a View leave for other
 * screens, and onPause ends any progress spinner they started.
 */
package com.zalsavel.krishnapradeepias.mainscreens;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.zalsavel.krishnapradeepias.Adapters.VideoListAdapter;
import com.zalsavel.krishnapradeepias.KPIASApplication;
import com.zalsavel.krishnapradeepias.R;
import com.zalsavel.krishnapradeepias.VideoDisplayActivity;
import com.zalsavel.krishnapradeepias.utilities.ConnectionDetector;
import com.zalsavel.krishnapradeepias.utilities.DialogObject;
import com.zalsavel.krishnapradeepias.utilities.XMLParser;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.NodeList;

public class VideoActivity extends Activity {
	/**
	 * Static, so every onCreate reassigns it; news_act and testimonials_act build their URLs from
	 * its fields.
	 */
	public static KPIASApplication kpiasApp;
	public Context context;
	public DialogObject diaObj;
	ConnectionDetector connectionObj;
	String url;
	SharedPreferences data_preference;
	/**
	 * Each screen has its own list, made in onCreate.
	 */
	public ArrayList<HashMap<String, String>> videosList;
	public ListView lv;
	LinearLayout adlayout;
	private AdView adView;
	GetVideosList task;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layoutwithlvbg);
		context = this;
		diaObj = new DialogObject(context, 0, 0, 0);
		connectionObj = new ConnectionDetector(context);
		kpiasApp = (KPIASApplication) getApplication();
		data_preference = getSharedPreferences("data", MODE_PRIVATE);
		videosList = new ArrayList<HashMap<String, String>>();
		lv = (ListView) findViewById(R.id.listView);
		adlayout = (LinearLayout) findViewById(R.id.adviewLayout);
		adFunctionality();
		TextView header = (TextView) findViewById(R.id.textView1);
		header.setText(getResources().getString(R.string.videos));
		if (KPIASApplication.isScreenXlarge(VideoActivity.this)) {

		}
		// Without the extra, url stays null and is still passed to the task.
		if (getIntent().hasExtra("url")) {
			url = getIntent().getStringExtra("url");
		}
		if (connectionObj.isConnectingToInternet()) {
			try {
				// The constructor clears videosList first. A failure to build or start the task
				// shows an alert.
				task = new GetVideosList(url);
				task.execute();
			} catch (Exception e) {
				diaObj.simpleAlert("TRY AGAIN LATER", "ALERT");
				System.err.println(e.toString());
			}
		} else {
			diaObj.simpleAlert("NO NETWORK CONNECTION.TRY AGAIN LATER",
					"NETWORK PROBLEM");
		}
	}

	/**
	 * The banner is added only when online. Otherwise adView stays null, which the lifecycle
	 * methods check before using it.
	 */
	public void adFunctionality() {
		// Check for network and display ad respectively
		if (connectionObj.isConnectingToInternet()) {
			adView = new AdView(this);
			adView.setAdSize(AdSize.SMART_BANNER);
			adView.setAdUnitId(getResources().getString(R.string.admobunitid));
			adlayout.addView(adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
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
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		// A load still running ends here, so it shows nothing on this closed screen.
		if (task != null) {
			task.cancel(true);
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		if (adView != null) {
			adView.pause();
		}
		// Closes a spinner left open by onPreExecute or by a handler that started another screen.
		diaObj.stopProgress();
		super.onPause();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false means no options menu is shown for this screen.
		return false;
	}

	public void back_act(View v) {
		// Behaves like the device back key and leaves this screen.
		super.onBackPressed();
	}

	public void home_act(View v) {
		diaObj.startProgress("Processing ....");
		Intent home_in = new Intent(VideoActivity.this, HomeActivity.class);
		startActivity(home_in);
	}

	public void news_act(View v) {
		// Reuses the url field the task was given, appending the "secret_id" preference to the
		// base and news paths. The intent is sent only if the network is still up.
		url = kpiasApp.URL + kpiasApp.newsurl
				+ data_preference.getString("secret_id", "");
		System.out.println("NEWS URL :" + kpiasApp.URL + kpiasApp.newsurl);
		if (connectionObj.isConnectingToInternet()) {
			diaObj.startProgress("Processing ....");
			Intent news_in = new Intent(VideoActivity.this, NewsActivity.class);
			news_in.putExtra("url", url);
			startActivity(news_in);
		} else {
			diaObj.simpleAlert("NO NETWORK CONNECTION.TRY AGAIN LATER",
					"NETWORK PROBLEM");
		}
	}

	public void share_act(View v) {
		diaObj.startProgress("Processing ....");
		Intent share_in = new Intent(VideoActivity.this, ShareActivity.class);
		startActivity(share_in);
	}

	public void testimonials_act(View v) {
		url = kpiasApp.URL + kpiasApp.testimonialsurl
				+ data_preference.getString("secret_id", "");
		System.out.println("TESTIMONIALS URL :" + kpiasApp.URL
				+ kpiasApp.testimonialsurl);
		if (connectionObj.isConnectingToInternet()) {
			diaObj.startProgress("Processing ....");
			Intent test_in = new Intent(VideoActivity.this,
					TestimonialActivity.class);
			test_in.putExtra("url", url);
			startActivity(test_in);
		} else {
			diaObj.simpleAlert("NO NETWORK CONNECTION.TRY AGAIN LATER",
					"NETWORK PROBLEM");
		}
	}

	/**
	 * Returns "data", "nodata" or "exception" from doInBackground, and onPostExecute picks a list,
	 * an empty-result alert or an error alert from that string.
	 */
	public class GetVideosList extends AsyncTask<String, String, String> {
		String url;
		static final String KEY_TITLE = "Title";
		static final String KEY_SUBJECT = "Subject";
		static final String KEY_DESCRIPTION = "Description";
		static final String KEY_PATH = "path";
		static final String KEY_THUMBNAIL = "Thumbnail";
		static final String KEY_VIDEO = "Video";

		public GetVideosList(String URL) {
			this.url = URL;
			// Clearing prevents a repeated load from adding duplicate rows to the shared list.
			videosList.clear();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			diaObj.startProgress("Loading ...");
		}

		@Override
		protected String doInBackground(String... params) {

			try {
				XMLParser parser = new XMLParser();
				String xml = parser.getXmlFromUrl(url);
				org.w3c.dom.Document doc = parser.getDomElement(xml);
				// DOM tag names are case-sensitive, so elements must be named exactly "Video". The
				// same holds for the child tags, including lowercase "path".
				NodeList nl = doc.getElementsByTagName(KEY_VIDEO);

				if (nl.getLength() != 0) {
					for (int i = 0; i < nl.getLength(); i++) {
						// Each map holds five values read from the Video element's child tags,
						// stored under the same names the adapter and click handler use.
						HashMap<String, String> videosMap = new HashMap<String, String>();
						org.w3c.dom.Element e = (org.w3c.dom.Element) nl
								.item(i);
						videosMap.put(KEY_TITLE, parser.getValue(e, KEY_TITLE));
						videosMap.put(KEY_SUBJECT,
								parser.getValue(e, KEY_SUBJECT));
						videosMap.put(KEY_DESCRIPTION,
								parser.getValue(e, KEY_DESCRIPTION));
						videosMap.put(KEY_PATH, parser.getValue(e, KEY_PATH));
						videosMap.put(KEY_THUMBNAIL,
								parser.getValue(e, KEY_THUMBNAIL));
						videosList.add(videosMap);
						System.out.println(parser.getValue(e, KEY_TITLE));
					}

					// Any exception inside the loop returns "exception", even when some maps were
					// already added.
					return "data";
				} else {
					return "nodata";
				}

			} catch (Exception e) {

				e.printStackTrace();
				return "exception";
			}

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			diaObj.stopProgress();
			if (result.equals("data")) {
				// The key names let the adapter read the same map entries the task stored.
				VideoListAdapter videoAdapter = new VideoListAdapter(
						VideoActivity.this, videosList, KEY_TITLE, KEY_SUBJECT,
						KEY_DESCRIPTION, KEY_PATH, KEY_THUMBNAIL);
				lv.setAdapter(videoAdapter);
				// Installed only when there is data, and indexes videosList by the tapped row's
				// position.
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						HashMap<String, String> videoMap = videosList
								.get(position);
						System.out.println(videoMap.get(KEY_TITLE)
								+ " \nPATH IS: " + videoMap.get(KEY_PATH)
								+ " \n DES IS: " + videoMap.get(KEY_DESCRIPTION));
						// This spinner stays up until onPause runs as VideoDisplayActivity covers
						// this screen.
						diaObj.startProgress("Processing ....");
						Intent next_in = new Intent(VideoActivity.this,
								VideoDisplayActivity.class);
						// The video's path goes to the next screen under the extra name "url",
						// next to its title and description.
						next_in.putExtra("title", videoMap.get(KEY_TITLE));
						next_in.putExtra("description",
								videoMap.get(KEY_DESCRIPTION));
						next_in.putExtra("url", videoMap.get(KEY_PATH));
						startActivity(next_in);
					}
				});

			} else if (result.equals("nodata")) {
				// An empty result leaves the list without an adapter, so it shows no rows.
				diaObj.simpleAlert("NO VIDEOS.PLEASE TRY AGAIN LATER", "VIDEOS");

			} else {
				diaObj.simpleAlert("TRY AGAIN LATER", "ALERT");
			}
		}

	}

}
