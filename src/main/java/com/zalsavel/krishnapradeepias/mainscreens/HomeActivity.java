/*
 * Main menu shown after login. Most section buttons build a URL from the application's base URL, a
 * section path and the "secret_id" preference, then start the matching activity with that URL as
 * the "url" extra. These launches run only when online and while canLaunch is true; onResume sets
 * it back to true, so each visit allows one launch. While the screen is resumed, a local broadcast
 * receiver puts the count from UpdateCountService on the updates button, and onPause undoes all of
 * this. The banner ad and both dialogs are built once in onCreate.
 */
package com.zalsavel.krishnapradeepias.mainscreens;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.zalsavel.krishnapradeepias.AboutusActivity;
import com.zalsavel.krishnapradeepias.KPIASApplication;
import com.zalsavel.krishnapradeepias.R;
import com.zalsavel.krishnapradeepias.UpdateCountService;
import com.zalsavel.krishnapradeepias.utilities.AdsIds;
import com.zalsavel.krishnapradeepias.utilities.ConnectionDetector;
import com.zalsavel.krishnapradeepias.utilities.DialogObject;

public class HomeActivity extends Activity {
	/**
	 * Set to this activity in onCreate and used for the dialogs, services and toasts.
	 */
	Context context;
	/**
	 * Shared by every handler that builds a section URL, so it holds whichever URL was built last,
	 * or null before the first one.
	 */
	String url;
	ConnectionDetector connectionObj;

	private Dialog dialog;

	public DialogObject diaObj;
	SharedPreferences data_preference;
	/**
	 * Static, and reassigned by each onCreate; supplies the base URL and the section paths.
	 */
	public static KPIASApplication kpiasApp;

	/**
	 * Stays null when there was no network during onCreate, which is why every lifecycle method
	 * checks it first.
	 */
	private AdView adView;

	LinearLayout adlayout;

	public Button updateCount_btn;

	/**
	 * Cleared by the first launching tap, so more taps before the new screen covers this one start
	 * nothing; set to true again in onResume.
	 */
	Boolean canLaunch;

	/**
	 * The View parameter matches the signature of a click handler named in a layout. With no
	 * stored "secret_id" the URL ends in an empty string, so it is just URL plus newsurl.
	 */
	public void news_act(View v) {
		url = kpiasApp.URL + kpiasApp.newsurl
				+ (data_preference.getString("secret_id", ""));
		System.out.println("NEWS URL :" + url);
		// When offline only an alert is shown and canLaunch is left as it was.
		if (connectionObj.isConnectingToInternet()) {
			if (canLaunch) {
				canLaunch = false;
				// The progress dialog stays up until onPause stops it, once the new activity
				// covers this one.
				diaObj.startProgress("Processing ....");
				Intent intent = new Intent(HomeActivity.this,
						NewsActivity.class);
				intent.putExtra("url", url);
				startActivity(intent);
			}
		} else {
			diaObj.simpleAlert("NO NETWORK CONNECTION.TRY AGAIN LATER",
					"NETWORK PROBLEM");
		}
	}
	/**
	 * Registered in onResume and unregistered in onPause, so counts arrive only while this screen
	 * is in front.
	 */
	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Extract data included in the Intent
			String message = intent.getStringExtra(KPIASApplication.COUNT);
			updateCount_btn.setText(message);
		}
	};

	/**
	 * Sends the user to the launcher's home screen instead of finishing, so Back never returns to
	 * the login screens beneath.
	 */
	@Override
	public void onBackPressed() {
		Intent startMain = new Intent(Intent.ACTION_MAIN);
		startMain.addCategory(Intent.CATEGORY_HOME);
		startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(startMain);
	}

	@Override
	protected void onResume() {
		super.onResume();
		canLaunch = true;
		// Resets the count on every return until the service broadcasts a new value.
		updateCount_btn.setText("0");
		if (adView != null) {
			adView.resume();
		}
		// Registered before the service is started, so the receiver is already in place for any
		// count the service broadcasts.
		LocalBroadcastManager.getInstance(this).registerReceiver(
				mMessageReceiver, new IntentFilter(KPIASApplication.DISPLAY_ACTION));
		startService(new Intent(context, UpdateCountService.class));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		context = this;

		// allocate memory for classes
		diaObj = new DialogObject(context, 0, 0, 0);
		connectionObj = new ConnectionDetector(context);
		kpiasApp = (KPIASApplication) getApplication();

		data_preference = getSharedPreferences("data", Context.MODE_PRIVATE);

		// The receiver and onResume use this button.
		updateCount_btn = (Button) findViewById(R.id.update_btn);

		adlayout = (LinearLayout) findViewById(R.id.adviewLayout);

		// dialog memory init
		dialog = new Dialog(context, android.R.style.Theme_Dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// Must run after connectionObj and adlayout are set, because it reads both.
		adFunctionality();

		// Tracker for google Analytics
		((KPIASApplication) getApplication())
				.getTracker(KPIASApplication.TrackerName.APP_TRACKER);

		KPIASApplication.isScreenXlarge(context);

		updateCount_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				updates_act();
			}
		});
		Button subjects = (Button) findViewById(R.id.subjectlistbutton);
		subjects.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// This handler does not rebuild url, so it logs whatever the last section set.
				System.out.println("SUBJECTLIST URL :" + url);
				if (connectionObj.isConnectingToInternet()) {
					if (canLaunch) {
						canLaunch = false;
						diaObj.startProgress("Processing ....");
						// Unlike the other sections, no "url" extra is passed.
						Intent intent = new Intent(HomeActivity.this,CoursesActivity.class);
						startActivity(intent);
					}
				} else {
					diaObj.simpleAlert("NO NETWORK CONNECTION.TRY AGAIN LATER","NETWORK PROBLEM");
				}
	
			}
		});

		Button contactus = (Button) findViewById(R.id.contactusbutton);
		contactus.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				createcontactDialog();

			}
		});

		Button videos = (Button) findViewById(R.id.videosbutton);
		videos.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				url = kpiasApp.URL + kpiasApp.videosurl
						+ (data_preference.getString("secret_id", ""));

				System.out.println("VIDEO URL :" + url);
				if (connectionObj.isConnectingToInternet()) {
					if (canLaunch) {
						canLaunch = false;
						diaObj.startProgress("Processing ....");
						Intent intent = new Intent(HomeActivity.this,VideoActivity.class);
						intent.putExtra("url", url);
						startActivity(intent);
					}
				} else {
					diaObj.simpleAlert("NO NETWORK CONNECTION.TRY AGAIN LATER","NETWORK PROBLEM");
				}

			}
		});

		Button mocktest = (Button) findViewById(R.id.mocktestsbutton);
		mocktest.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Mock tests and about-us skip the network check and the canLaunch guard.
				diaObj.startProgress("Processing ....");
				Intent intent = new Intent(HomeActivity.this,TestSeriesActivity.class);
				startActivity(intent);
			}
		});

		Button aboutus = (Button) findViewById(R.id.aboutusbutton);
		aboutus.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				diaObj.startProgress("Processing ....");
				Intent intent = new Intent(HomeActivity.this,AboutusActivity.class);
				startActivity(intent);

			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Returning false means no options menu is shown.
		return false;
	}

	/**
	 * The banner is only built when online at this moment; if offline, adView stays null and
	 * nothing tries again later.
	 */
	public void adFunctionality() {
		if (connectionObj.isConnectingToInternet()) {

			adView = new AdView(this);
			adView.setAdSize(AdSize.SMART_BANNER);
			adView.setAdUnitId(AdsIds.home_banner_id);

			adlayout.addView(adView);

			AdRequest adRequest = new AdRequest.Builder().build();

			adView.loadAd(adRequest);
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	protected void onPause() {
		// Undoes onResume in reverse: pauses the ad, hides any progress left by a launching tap,
		// stops listening for counts and stops the count service.
		if (adView != null) {
			adView.pause();
		}
		diaObj.stopProgress();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				mMessageReceiver);
		stopService(new Intent(context, UpdateCountService.class));
		super.onPause();
	}

	@Override
	protected void onStop() {
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	/**
	 * Like mock tests, sharing has no network check and no canLaunch guard.
	 */
	public void share_act(View v) {
		diaObj.startProgress("Processing ....");
		startActivity(new Intent(HomeActivity.this, ShareActivity.class));
	}

	/**
	 * to create customized dialog
	 */
	public void createcontactDialog() {
		// Setting the content view makes new views, so the OK button is looked up and its listener
		// set again on each call.
		dialog.setContentView(R.layout.contactus);
		Button ok_btn = (Button) dialog.findViewById(R.id.OK_btn);

		ok_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
		dialog.show();
	}

	/**
	 * Run by the updates button click; it follows the same URL, network and canLaunch steps as
	 * news_act.
	 */
	public void updates_act() {
		url = kpiasApp.URL + kpiasApp.updatesurl
				+ (data_preference.getString("secret_id", ""));
		System.out.println("Updates URL :" + url);
		if (connectionObj.isConnectingToInternet()) {
			if (canLaunch) {
				canLaunch = false;
				diaObj.startProgress("Processing ....");

				Intent intent = new Intent(HomeActivity.this,UpdatesActivity.class);
				intent.putExtra("url", url);
				startActivity(intent);
			}
		} else {
			diaObj.simpleAlert("NO NETWORK CONNECTION.TRY AGAIN LATER",
					"NETWORK PROBLEM");
		}
	}

	public void testimonials_act(View v) {
		url = kpiasApp.URL + kpiasApp.testimonialsurl
				+ (data_preference.getString("secret_id", ""));
		System.out.println("TESTIMONIALS URL :" + url);
		if (connectionObj.isConnectingToInternet()) {
			if (canLaunch) {
				canLaunch = false;
				diaObj.startProgress("Processing ....");
				Intent intent = new Intent(HomeActivity.this,TestimonialActivity.class);

				intent.putExtra("url", url);
				startActivity(intent);
			}
		} else {
			diaObj.simpleAlert("NO NETWORK CONNECTION.TRY AGAIN LATER",
					"NETWORK PROBLEM");
		}
	}	
	
	/**
	 * Rebuilds the shared dialog with the "more" layout. The rate button closes the dialog in
	 * every case, whether the store page opened or a toast was shown.
	 */
	public void more_act(View v) {
		dialog.setContentView(R.layout.more_dialog);
		ImageView cancel_btn = (ImageView) dialog.findViewById(R.id.close_iv);

		Button rate_btn = (Button) dialog.findViewById(R.id.rate_btn);
		rate_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (connectionObj.isConnectingToInternet()) {
					try {
						// Built from this app's package name, so an app with package "a.b" opens
						// the details page for "a.b".
						String play_url = "https://play.google.com/store/apps/details?id="
								+ context.getPackageName();
						Uri uri = Uri.parse(play_url);
						Intent myAppLinkToMarket = new Intent(
								Intent.ACTION_VIEW, uri);
						startActivity(myAppLinkToMarket);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(context, " Sorry, Not able to open!",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(
							context,
							"Internet not available, Cross check your internet connectivity and try again",
							Toast.LENGTH_SHORT).show();
				}
				dialog.dismiss();

			}
		});

		cancel_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	}
