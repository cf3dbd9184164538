/*
 * Screen that shows a video's title and description, plus a Play button that opens YouTubePlayer
 * with the video url while online. The "url", "title" and "description" intent extras are each
 * optional, and title and description fall back to string resources. A banner ad is built only if
 * there is a connection at creation, and the lifecycle methods forward resume, pause and destroy
 * to it only when it exists. The public methods that take a View match the android:onClick
 * signature; they open other screens, and the news and testimonials ones check the network first.
 */
package com.zalsavel.krishnapradeepias;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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
import com.zalsavel.krishnapradeepias.youtubeplay.YouTubePlayer;

public class VideoDisplayActivity extends Activity {

	/**
	 * Set to this instance in onCreate.
	 */
	public Context context;

	SharedPreferences data_preference;

	/**
	 * Static, so the reference lives on the class and is shared by all instances of this activity.
	 */
	public static KPIASApplication kpiasApp;

	public DialogObject diaObj;

	ConnectionDetector connectionObj;

	/**
	 * url stays null when the intent has no "url" extra, and then the Play button gets no
	 * listener.
	 */
	String url, description, title;

	/**
	 * Stays null unless adFunctionality found a connection, which is why every lifecycle method
	 * checks it.
	 */
	private AdView adView;

	LinearLayout adlayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videodisplay);

		context = this;

		diaObj = new DialogObject(context, 0, 0, 0);

		connectionObj = new ConnectionDetector(context);

		kpiasApp = (KPIASApplication) getApplication();

		data_preference = getSharedPreferences("data", MODE_PRIVATE);

		// Must be found before adFunctionality runs, because that method adds the banner to this
		// layout; connectionObj must also exist by then.
		adlayout = (LinearLayout) findViewById(R.id.adviewLayout);

		adFunctionality();

		KPIASApplication.isScreenXlarge(context).booleanValue();

		if (getIntent().hasExtra("url")) {
			url = getIntent().getStringExtra("url");
		}

		if (getIntent().hasExtra("title")) {
			title = getIntent().getStringExtra("title");
		} else {
			title = getResources().getString(R.string.video_play);
		}

		if (getIntent().hasExtra("description")) {
			description = getIntent().getStringExtra("description");

			System.out.println("Description:"
					+ getIntent().getStringExtra("description"));

			// An empty extra gets the same fallback text as a missing one.
			if (description.length() == 0)
				description = getResources().getString(R.string.nodes_str);
		} else {
			description = getResources().getString(R.string.nodes_str);
		}

		TextView title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(title);

		TextView des_tv = (TextView) findViewById(R.id.des_tv);
		des_tv.setText(description);

		if (url != null) {

			Button play_btn = (Button) findViewById(R.id.play_btn);
			play_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Connectivity is checked at tap time, not when the screen opened.
					if (connectionObj.isConnectingToInternet()) {
						Intent next_in = new Intent(context,
								YouTubePlayer.class);
						next_in.putExtra("url", url);
						startActivity(next_in);
					} else {
						diaObj.simpleAlert(
								"NO NETWORK CONNECTION.TRY AGAIN LATER",
								"NETWORK PROBLEM");
					}
				}
			});
		}

	}

	public void adFunctionality() {

		// Checked once at creation; if the device is offline then, this screen shows no ad even
		// after reconnecting.
		if (connectionObj.isConnectingToInternet()) {

			adView = new AdView(this);
			adView.setAdSize(AdSize.SMART_BANNER);
			adView.setAdUnitId(getResources().getString(R.string.admobunitid));

			adlayout.addView(adView);

			AdRequest adRequest = new AdRequest.Builder().build();

			adView.loadAd(adRequest);
		}
	}

	/**
	 * Behaves as the system back press for this activity.
	 */
	public void back_act(View arg0) {
		super.onBackPressed();
	}

	public void home_act(View v) {
		Intent in = new Intent(this, HomeActivity.class);
		startActivity(in);

	}

	public void news_act(View v) {
		// A local, so that the url field that the Play listener reads keeps the video's path.
		String url = kpiasApp.URL + kpiasApp.newsurl
				+ data_preference.getString("secret_id", "");

		System.out.println("NEWS URL :" + url);

		if (connectionObj.isConnectingToInternet()) {

			Intent in = new Intent(this, NewsActivity.class);
			in.putExtra("url", url);
			startActivity(in);

		} else {
			diaObj.simpleAlert("NO NETWORK CONNECTION.TRY AGAIN LATER",
					"NETWORK PROBLEM");
		}
	}

	public void share_act(View v) {
		Intent in = new Intent(this, ShareActivity.class);
		startActivity(in);

	}

	public void testimonials_act(View v) {
		// The URL joins the application's base URL, the testimonials path and the stored
		// "secret_id", which is empty if never saved.
		String url = kpiasApp.URL + kpiasApp.testimonialsurl
				+ data_preference.getString("secret_id", "");

		System.out.println("TESTIMONIALS URL :" + url);

		if (connectionObj.isConnectingToInternet()) {

			Intent in = new Intent(this, TestimonialActivity.class);
			in.putExtra("url", url);
			startActivity(in);
		} else {
			diaObj.simpleAlert("NO NETWORK CONNECTION.TRY AGAIN LATER",
					"NETWORK PROBLEM");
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

		// The ad is paused before super.onPause, the reverse of onResume, which resumes it after
		// super.onResume.
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	/** Called before the activity is destroyed. */
	@Override
	protected void onDestroy() {

		// The banner is destroyed before super.onDestroy, so its resources are released while the
		// activity is still in place.
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

}
