/*
 * Shows a single news item whose title and description arrive as intent extras. It also offers the
 * shared bottom-bar navigation and, when online, a banner ad. onCreate wires the fields and views,
 * builds the ad, and then fills the two text views from the "Title" and "Description" extras. The
 * ad view is created only if a connection is reported, so it stays null otherwise, and the resume,
 * pause and destroy callbacks forward to it only when it exists.
 */
package com.zalsavel.krishnapradeepias;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.zalsavel.krishnapradeepias.mainscreens.HomeActivity;
import com.zalsavel.krishnapradeepias.mainscreens.NewsActivity;
import com.zalsavel.krishnapradeepias.mainscreens.ShareActivity;
import com.zalsavel.krishnapradeepias.mainscreens.TestimonialActivity;
import com.zalsavel.krishnapradeepias.utilities.AdsIds;
import com.zalsavel.krishnapradeepias.utilities.ConnectionDetector;
import com.zalsavel.krishnapradeepias.utilities.DialogObject;

public class NewsReadMore extends Activity {
	public DialogObject diaObj;
	public static KPIASApplication kpiasApp;
	ConnectionDetector connectionObj;
	SharedPreferences data_preference;
	/**
	 * These keys must match those the launching screen uses when putting the extras.
	 */
	static final String KEY_TITLE = "Title";
	static final String KEY_DESCRIPTION = "Description";
	String matter, title;
	TextView title_tv, content_tv;
	TextView toptitle_tv;
	String url;
	LinearLayout adlayout;
	Context context;
	/**
	 * Stays null unless adFunctionality found a connection when the screen was created.
	 */
	private AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newsitem_single);
		context = this;
		diaObj = new DialogObject(context, 0, 0, 0);
		connectionObj = new ConnectionDetector(context);
		kpiasApp = (KPIASApplication) getApplication();
		data_preference = getSharedPreferences("data", MODE_PRIVATE);
		adlayout = (LinearLayout) findViewById(R.id.adviewLayout);
		// Must run after adlayout is looked up, because the ad view is added into it.
		adFunctionality();
		KPIASApplication.isScreenXlarge(context);
		// The launching intent must carry extras, because they are read here without a null check.
		Bundle extras = getIntent().getExtras();
		title = extras.getString(KEY_TITLE);
		matter = extras.getString(KEY_DESCRIPTION);
		title_tv = (TextView) findViewById(R.id.title_textView);
		content_tv = (TextView) findViewById(R.id.content_textView);
		title_tv.setText(title);
		content_tv.setText(matter);

	}

	public void back_act(View v) {
		super.onBackPressed();
	}

	public void home_act(View v) {
		Intent intent = new Intent(NewsReadMore.this, HomeActivity.class);
		startActivity(intent);
	}

	public void news_act(View v) {
		// Appends the stored id to the news path, or "" if none is stored, before the connection
		// check decides whether to open the list.
		url = kpiasApp.URL + kpiasApp.newsurl
				+ data_preference.getString("secret_id", "");
		System.out.println("NEWS URL :" + url);
		if (connectionObj.isConnectingToInternet()) {
			Intent intent = new Intent(NewsReadMore.this, NewsActivity.class);
			intent.putExtra("url", url);
			startActivity(intent);
		} else {
			diaObj.simpleAlert("NO NETWORK CONNECTION.TRY AGAIN LATER",
					"NETWORK PROBLEM");

		}
	}

	public void testimonials_act(View v) {
		url = kpiasApp.URL + kpiasApp.testimonialsurl
				+ data_preference.getString("secret_id", "");
		System.out.println("TESTIMONIALS URL :" + url);
		if (connectionObj.isConnectingToInternet()) {
			Intent intent = new Intent(NewsReadMore.this,
					TestimonialActivity.class);
			intent.putExtra("url", url);
			startActivity(intent);
		} else {
			diaObj.simpleAlert("NO NETWORK CONNECTION.TRY AGAIN LATER",
					"NETWORK PROBLEM");

		}
	}

	public void share_act(View v) {
		Intent intent = new Intent(NewsReadMore.this, ShareActivity.class);
		startActivity(intent);

	}

	/**
	 * SMART_BANNER sizes the banner to the screen width, and the unit id comes from AdsIds. If
	 * there is no connection, nothing is added and adView stays null.
	 */
	public void adFunctionality() {
		if (connectionObj.isConnectingToInternet()) {
			// Create the adView.
			adView = new AdView(this);
			adView.setAdSize(AdSize.SMART_BANNER);
			adView.setAdUnitId(AdsIds.newsitem_banner_id);
			adlayout.addView(adView);
			// Create an ad request.
			AdRequest adRequest = new AdRequest.Builder().build();
			// Start loading the ad.
			adView.loadAd(adRequest);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The null check covers screens created offline, where no ad exists.
		if (adView != null) {
			adView.resume();
		}
	}

	/** Called when leaving the activity */
	@Override
	protected void onPause() {
		if (adView != null) {
			// Pausing the ad before super.onPause stops its work while the screen is hidden.
			adView.pause();
		}
		super.onPause();
	}

	/** Called before the activity is destroyed */
	@Override
	protected void onDestroy() {
		if (adView != null) {
			// Releases the ad view's resources before the activity is torn down.
			adView.destroy();
		}
		super.onDestroy();
	}

}
