/*
 * Shows a list of updates loaded as XML from the URL in the launching intent's "url" extra, and
 * opens a dialog with the full text of a tapped row. onCreate sets up the ad banner and a reusable
 * dialog, then starts GetUpdatesList only if the device is online. The task fills updateList and
 * descriptionList on a worker thread, and onPostExecute binds descriptionList to the list view.
 * The row click handler reads both lists at the same position, so they must be filled in step. The
 * task also stores the first article's UId in the "data" preferences under "lastknowid".
 */
package com.zalsavel.krishnapradeepias.mainscreens;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.zalsavel.krishnapradeepias.KPIASApplication;
import com.zalsavel.krishnapradeepias.Model.Update;
import com.zalsavel.krishnapradeepias.R;
import com.zalsavel.krishnapradeepias.utilities.ConnectionDetector;
import com.zalsavel.krishnapradeepias.utilities.DialogObject;
import com.zalsavel.krishnapradeepias.utilities.XMLParser;

import java.util.ArrayList;

import org.w3c.dom.NodeList;

public class UpdatesActivity extends Activity {
	public Context context;
	/**
	 * Static, so every onCreate overwrites it; news_act and testimonials_act read their URL parts
	 * from it.
	 */
	public static KPIASApplication kpiasApp;
	public DialogObject diaObj;
	ConnectionDetector connectionObj;
	public ListView lv;
	String url;
	SharedPreferences data_preference;
	/**
	 * Parallel to descriptionList: the same index is the same Article element. Both are cleared by
	 * the GetUpdatesList constructor and filled in doInBackground.
	 */
	ArrayList<Update> updateList;
	ArrayList<String> descriptionList;
	LinearLayout adlayout;
	private AdView adView;
	GetUpdatesList task;
	Dialog dialog;
	ImageView close_iv;
	TextView message_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layoutwithlv);
		context = this;
		diaObj = new DialogObject(context, 0, 0, 0);
		connectionObj = new ConnectionDetector(context);
		kpiasApp = (KPIASApplication) getApplication();
		data_preference = getSharedPreferences("data", MODE_PRIVATE);
		updateList = new ArrayList<Update>();
		descriptionList = new ArrayList<String>();
		lv = (ListView) findViewById(R.id.listView);
		TextView header = (TextView) findViewById(R.id.textView1);
		header.setText(getResources().getString(R.string.updates_str));
		// Adview
		adlayout = (LinearLayout) findViewById(R.id.adviewLayout);
		adFunctionality();
		// Built once here and reused for every tapped row; setMessageToDialog only swaps its text.
		dialog = new Dialog(context, android.R.style.Theme_Dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A transparent background, so only the updatedialog layout's own background
		// is visible.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.updatedialog);
		close_iv = (ImageView) dialog.findViewById(R.id.close_iv);
		message_tv = (TextView) dialog.findViewById(R.id.message_tv);
		close_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		if (KPIASApplication.isScreenXlarge(context)) {

		}
		// Without the extra, url stays null and is still handed to the task.
		if (getIntent().hasExtra("url")) {
			url = getIntent().getStringExtra("url");
		}
		if (connectionObj.isConnectingToInternet()) {
			try {
				// The constructor clears both lists before the load starts. Any exception thrown
				// while building or starting the task becomes an alert instead of a crash.
				task = new GetUpdatesList(url);
				task.execute();
			} catch (Exception e) {
				diaObj.simpleAlert("TRY AGAIN LATER", "ALERT");
				System.err.println(e.toString());
			}
		} else {
			diaObj.simpleAlert("NO NETWORK CONNECTION.TRY AGAIN LATER",
					"NETWORK PROBLEM");
		}

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row position indexes updateList and descriptionList alike. The Update object
				// is only logged, and the dialog shows the cleaned description.
				Update update = updateList.get(position);
				System.out.println("ID:" + update.getId());
				System.out.println("Update:" + update.getUpdateDescription());
				setMessageToDialog(descriptionList.get(position));

			}
		});
	}

	/**
	 * Sets the text before showing, so an open dialog refreshes in place. Any exception from
	 * setting the text or showing the dialog is printed and swallowed.
	 */
	public void setMessageToDialog(String updateStr) {
		try {
			message_tv.setText(updateStr);
			dialog.show();
		} catch (Exception e) {
			System.out.println("DEX" + e.toString());
		}
	}

	/**
	 * The banner is created only when online. Offline, adView stays null, and onResume, onPause
	 * and onDestroy check for that.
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
		// The update's dialog closes with its screen.
		dialog.dismiss();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		if (adView != null) {
			adView.pause();
		}
		// Ends the spinner that onPreExecute or a navigation handler started once this screen is
		// covered.
		diaObj.stopProgress();
		super.onPause();
	}

	public void home_act(View v) {
		diaObj.startProgress("Processing ....");
		Intent home_in = new Intent(context, HomeActivity.class);
		startActivity(home_in);
	}

	public void news_act(View v) {
		// Overwrites the same url field the task was given, appending the stored "secret_id"
		// preference to the base and news paths. The network is checked only after the URL is
		// built.
		url = kpiasApp.URL + kpiasApp.newsurl
				+ data_preference.getString("secret_id", "");
		System.out.println("NEWS URL :" + kpiasApp.URL + kpiasApp.newsurl);
		if (connectionObj.isConnectingToInternet()) {
			diaObj.startProgress("Processing ....");
			Intent news_in = new Intent(context, NewsActivity.class);
			news_in.putExtra("url", url);
			startActivity(news_in);
		} else {
			diaObj.simpleAlert("NO NETWORK CONNECTION.TRY AGAIN LATER",
					"NETWORK PROBLEM");
		}
	}

	public void share_act(View v) {
		diaObj.startProgress("Processing ....");
		Intent share_in = new Intent(context, ShareActivity.class);
		startActivity(share_in);
	}

	public void testimonials_act(View v) {
		url = kpiasApp.URL + kpiasApp.testimonialsurl
				+ data_preference.getString("secret_id", "");
		System.out.println("TESTIMONIALS URL :" + kpiasApp.URL
				+ kpiasApp.testimonialsurl);
		if (connectionObj.isConnectingToInternet()) {
			diaObj.startProgress("Processing ....");
			Intent test_in = new Intent(context, TestimonialActivity.class);
			test_in.putExtra("url", url);
			startActivity(test_in);
		} else {
			diaObj.simpleAlert("NO NETWORK CONNECTION.TRY AGAIN LATER",
					"NETWORK PROBLEM");
		}
	}

	/**
	 * Reports its outcome to onPostExecute as one of three strings: "data" when at least one
	 * Article was parsed, "nodata" when there were none, and "exception" for any failure.
	 */
	public class GetUpdatesList extends AsyncTask<String, String, String> {
		String url;
		static final String KEY_DESCRIPTION = "Description";
		static final String KEY_UID = "UId";
		static final String KEY_ARTICLE = "Article";

		public GetUpdatesList(String URL) {
			this.url = URL;
			// Clearing here stops a second load from appending to the rows of an earlier one.
			updateList.clear();
			descriptionList.clear();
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
				NodeList noticeList = doc.getElementsByTagName(KEY_ARTICLE);

				if (noticeList.getLength() != 0) {
					for (int i = 0; i < noticeList.getLength(); i++) {
						Update update = new Update();
						org.w3c.dom.Element e = (org.w3c.dom.Element) noticeList
								.item(i);
						// parseInt throws on a missing or non-numeric UId. The catch below then
						// returns "exception", and any rows already added stay in the lists.
						update.setId(Integer
								.parseInt(parser.getValue(e, KEY_UID)));
						update.setUpdateDescription(parser.getValue(e,
								KEY_DESCRIPTION));
						updateList.add(update);
						// Only the first Article's id is saved. commit writes synchronously, which
						// is acceptable because this runs on the worker thread.
						if (i == 0) {
							System.out.println("Id" + update.getId());
							SharedPreferences.Editor editor = data_preference.edit();
							editor.putInt("lastknowid", update.getId());
							editor.commit();
						}
						// Every "Â" character is removed and the text is trimmed, for the list row
						// and the dialog alike. updateList keeps the raw description.
						descriptionList.add(parser.getValue(e, KEY_DESCRIPTION)
								.replace("Â", "").trim());
						System.out.println(parser.getValue(e, KEY_DESCRIPTION)
								.replace("Â", ""));
					}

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
			// On "data" each row shows one descriptionList entry through updatelistitem's
			// textView1. The other results leave the list empty and show an alert.
			if (result.equals("data")) {
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
						R.layout.updatelistitem, R.id.textView1,
						descriptionList);
				lv.setAdapter(adapter);
			} else if (result.equals("nodata")) {
				diaObj.simpleAlert("NO UPDATES", "UPDATES");
			} else {
				diaObj.simpleAlert("TRY AGAIN LATER", "ALERT");
			}
		}

	}

}
