/*
 * Shows the about screen and handles its navigation buttons, each method taking the clicked View.
 * onCreate must run first, because it sets the dialog, connection checker, application and
 * preference fields that the handlers read. The news and testimonials handlers build a URL from
 * the application's base URL, an endpoint path and the stored "secret_id" preference. They open
 * the next screen only while a connection is reported, and show an alert otherwise.
 */
package com.zalsavel.krishnapradeepias;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.zalsavel.krishnapradeepias.mainscreens.HomeActivity;
import com.zalsavel.krishnapradeepias.mainscreens.NewsActivity;
import com.zalsavel.krishnapradeepias.mainscreens.ShareActivity;
import com.zalsavel.krishnapradeepias.mainscreens.TestimonialActivity;
import com.zalsavel.krishnapradeepias.utilities.ConnectionDetector;
import com.zalsavel.krishnapradeepias.utilities.DialogObject;

public class AboutusActivity extends Activity {
	public DialogObject diaObj;
	public Context context;
	/**
	 * Static, so it is shared by every instance of this activity and reassigned on each onCreate.
	 */
	public static KPIASApplication kpiasApp;
	ConnectionDetector connectionObj;
	SharedPreferences data_preference;
	/**
	 * Overwritten by each handler that builds a URL, so it holds only the most recent one.
	 */
	String url;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutus);
		context = this;
		diaObj = new DialogObject(context, 0, 0, 0);
		connectionObj = new ConnectionDetector(context);
		kpiasApp = (KPIASApplication) getApplication();
		data_preference = getSharedPreferences("data", MODE_PRIVATE);
		KPIASApplication.isScreenXlarge(context);

	}

	public void back_act(View v) {
		// The default back behaviour finishes this activity and returns to the previous screen.
		super.onBackPressed();
	}

	public void home_act(View v) {
		Intent intent = new Intent(AboutusActivity.this, HomeActivity.class);
		startActivity(intent);
	}

	public void news_act(View v) {
		// The stored id is appended after the trailing "secret_id=" of the path; if no id was ever
		// stored, the "" default leaves that parameter empty.
		url = kpiasApp.URL + kpiasApp.newsurl
				+ data_preference.getString("secret_id", "");
		System.out.println("NEWS URL :" + url);
		if (connectionObj.isConnectingToInternet()) {
			Intent intent = new Intent(AboutusActivity.this, NewsActivity.class);
			// The built URL travels to the next screen under the "url" key.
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
			Intent intent = new Intent(AboutusActivity.this,
					TestimonialActivity.class);
			intent.putExtra("url", url);
			startActivity(intent);
		} else {
			diaObj.simpleAlert("NO NETWORK CONNECTION.TRY AGAIN LATER",
					"NETWORK PROBLEM");

		}
	}

	public void share_act(View v) {
		Intent intent = new Intent(AboutusActivity.this, ShareActivity.class);
		startActivity(intent);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false keeps the options menu from being shown.
		return false;

	}
}
