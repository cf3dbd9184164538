/*
 * Shows a single testimonial: a title, profession and description from intent extras, plus a
 * person image loaded from a thumbnail URL extra. It shares the bottom-bar navigation of the other
 * screens. onCreate looks up the views and the ad container before building the banner, and then
 * fills the views inside a try block that logs any failure. The banner is created only when a
 * connection is reported, and its unit id is read from a string resource. The lifecycle callbacks
 * resume, pause or destroy it only if it was created.
 */
package com.zalsavel.krishnapradeepias;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.zalsavel.krishnapradeepias.mainscreens.HomeActivity;
import com.zalsavel.krishnapradeepias.mainscreens.NewsActivity;
import com.zalsavel.krishnapradeepias.mainscreens.ShareActivity;
import com.zalsavel.krishnapradeepias.mainscreens.TestimonialActivity;
import com.zalsavel.krishnapradeepias.utilities.ConnectionDetector;
import com.zalsavel.krishnapradeepias.utilities.DialogObject;
import com.zalsavel.krishnapradeepias.utilities.ImageLoader;

public class TestimonialReadMore extends Activity {
	public DialogObject diaObj;
	public static KPIASApplication kpiasApp;
	ConnectionDetector connectionObj;
	SharedPreferences data_preference;
	final String KEY_ARTICLE = "Article";
	final String KEY_TITLE = "Title";
	final String KEY_PROFESSION = "Profession";
	final String KEY_DESCRIPTION = "Description";
	final String KEY_THUMBNAIL = "Thumbnail";
	ImageLoader imageLoader;
	
	ImageView person_image;
	TextView toptitle_tv;
	TextView profession_tv;
	TextView title_tv;
	TextView description_tv;
	/**
	 * Null until a news or testimonials handler builds a URL.
	 */
	String url = null;
	private AdView adView;
	LinearLayout adlayout;

	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.testimonialitem_single);
		context = this;
		diaObj = new DialogObject(context, 0, 0, 0);
		connectionObj = new ConnectionDetector(context);
		kpiasApp = (KPIASApplication) getApplication();
		data_preference = getSharedPreferences("data", MODE_PRIVATE);

		// The loader is kept in a field and used once, to put the thumbnail into person_image.
		imageLoader = new ImageLoader(context, false);

		title_tv = (TextView) findViewById(R.id.title_textView);
		profession_tv = (TextView) findViewById(R.id.profession_textView);
		description_tv = (TextView) findViewById(R.id.content_textView);
		person_image = (ImageView) findViewById(R.id.person_img);
		adlayout = (LinearLayout) findViewById(R.id.adviewLayout);
		// Called after adlayout is found, since the banner is added into that layout.
		adFunctionality();
		KPIASApplication.isScreenXlarge(context);
		Bundle extras = getIntent().getExtras();

		// Any exception here is printed and swallowed, so the screen still opens. For example,
		// with no extras, the first setText call throws before any field is set, and every view
		// keeps its layout default.
		try {
			title_tv.setText(extras.getString(KEY_TITLE));
			profession_tv.setText(extras.getString(KEY_PROFESSION));
			description_tv.setText(extras.getString(KEY_DESCRIPTION));
			// The thumbnail extra is the image address handed to the loader, together with the
			// view to show it in.
			imageLoader.DisplayImage(extras.getString(KEY_THUMBNAIL),
					person_image);

		} catch (Exception e) {
			System.out.println("EXCEPTION: " + e.toString());
		}

	}

	public void back_act(View v) {
		super.onBackPressed();
	}

	public void home_act(View v) {
		Intent intent = new Intent(TestimonialReadMore.this, HomeActivity.class);
		startActivity(intent);
	}

	public void news_act(View v) {
		url = kpiasApp.URL + kpiasApp.newsurl
				+ data_preference.getString("secret_id", "");
		System.out.println("NEWS URL :" + url);
		if (connectionObj.isConnectingToInternet()) {
			Intent intent = new Intent(TestimonialReadMore.this,
					NewsActivity.class);
			intent.putExtra("url", url);
			startActivity(intent);
		} else {
			diaObj.simpleAlert("NO NETWORK CONNECTION.TRY AGAIN LATER",
					"NETWORK PROBLEM");

		}
	}

	public void testimonials_act(View v) {
		// The path ends in "secret_id=", so the stored id, or "" when absent, becomes that
		// parameter's value.
		url = kpiasApp.URL + kpiasApp.testimonialsurl
				+ data_preference.getString("secret_id", "");
		System.out.println("TESTIMONIALS URL :" + url);
		if (connectionObj.isConnectingToInternet()) {
			Intent intent = new Intent(TestimonialReadMore.this,
					TestimonialActivity.class);
			intent.putExtra("url", url);
			startActivity(intent);
		} else {
			diaObj.simpleAlert("NO NETWORK CONNECTION.TRY AGAIN LATER",
					"NETWORK PROBLEM");

		}
	}

	public void share_act(View v) {
		Intent intent = new Intent(TestimonialReadMore.this, ShareActivity.class);
		startActivity(intent);

	}

	public void adFunctionality() {
		if (connectionObj.isConnectingToInternet()) {
			// Create the adView.
			adView = new AdView(this);
			adView.setAdSize(AdSize.SMART_BANNER);
			// Unlike the news screen, the ad unit id here comes from the admobunitid string
			// resource.
			adView.setAdUnitId(getResources().getString(R.string.admobunitid));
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
		// Skipped when the screen was created offline and no ad view exists.
		if (adView != null) {
			adView.resume();
		}
	}

	/** Called when leaving the activity */
	@Override
	protected void onPause() {
		if (adView != null) {
			// Pauses the ad before the superclass pause so it stops working in the background.
			adView.pause();
		}
		super.onPause();
	}

	/** Called before the activity is destroyed */
	@Override
	protected void onDestroy() {
		if (adView != null) {
			// Destroys the ad view before the activity itself is destroyed.
			adView.destroy();
		}
		super.onDestroy();
	}

}
