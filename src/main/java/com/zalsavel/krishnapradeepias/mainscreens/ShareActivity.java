/*
 * Acts as a hub screen that starts the email, Facebook and Twitter sharing screens, navigates to
 * home, news and testimonials, and shows a banner ad. Most handlers check connectivity, open a
 * progress dialog and start the target activity; onPause closes that dialog once the new screen
 * covers this one. The news and testimonials URLs are the application's base URL plus a path plus
 * the secret_id read from the "data" preferences, and they travel to the next screen as the "url"
 * extra. The ad view exists only if the device was online during onCreate, so every lifecycle
 * method checks it for null.
 */
package com.zalsavel.krishnapradeepias.mainscreens;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.zalsavel.krishnapradeepias.KPIASApplication;
import com.zalsavel.krishnapradeepias.R;
import com.zalsavel.krishnapradeepias.share.EmailActivity;
import com.zalsavel.krishnapradeepias.share.FBActivity;
import com.zalsavel.krishnapradeepias.share.TwActivity;
import com.zalsavel.krishnapradeepias.utilities.ConnectionDetector;
import com.zalsavel.krishnapradeepias.utilities.DialogObject;

public class ShareActivity extends Activity{

	  public DialogObject diaObj;
	  /**
	   * Holds the URL last built by news_act or testimonials_act; it stays null until one of them
	   * runs.
	   */
	  String url = null;
	  //application class (used to make global use of variables across classes)
	  public static KPIASApplication kpiasApp;
	  ConnectionDetector connectionObj;
	  Context context;

    private AdView adView;
    //The LinearLayout the AdView is added to
    LinearLayout adlayout;
	
	/**
	 * Opened on the "data" preferences file, the same one SplashActivity reads login_status from;
	 * here only secret_id is read.
	 */
	SharedPreferences data_preference;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share);
		
		context = ShareActivity.this;
 		// The dialog object that the other handlers use.
 		diaObj = new DialogObject(context,0,0, 0);
		connectionObj = new ConnectionDetector(context);
		kpiasApp = ((KPIASApplication)getApplication());
		data_preference = getSharedPreferences("data", Context.MODE_PRIVATE);
		
		//The LinearLayout where the ad must be inserted
		adlayout=(LinearLayout) findViewById(R.id.adviewLayout);
		adFunctionality();
		
		KPIASApplication.isScreenXlarge(context).booleanValue();
	}

	/**
	 * This method is used to go back to last visited screeen
	 */
	public void back_act(View v){
		super.onBackPressed();
	}

	/**
	 * Opens the email sharing screen, or shows a network alert and stays put when offline.
	 */
	public void email(View v){
		if(connectionObj.isConnectingToInternet()){
			diaObj.startProgress("Processing ....");
			Intent intent = new Intent(ShareActivity.this,EmailActivity.class);
			startActivity(intent);
		}else{
			diaObj.simpleAlert("NO NETWORK CONNECTION.TRY AGAIN LATER", "NETWORK PROBLEM");
		}
	}

	/**
	 * This method is used to go to facebook activity screen
	 */
	public void facebook(View v){
		if(connectionObj.isConnectingToInternet()){
			diaObj.startProgress("Processing ....");
			Intent intent = new Intent(ShareActivity.this,FBActivity.class);
			startActivity(intent);
		}else{
			diaObj.simpleAlert("NO NETWORK CONNECTION.TRY AGAIN LATER", "NETWORK PROBLEM");
		}
	}

	/**
	 * This method is used to go to Home activity screen
	 */
	public void home_act(View v){
		// Unlike the other navigation handlers, this one starts the home screen without checking
		// the connection.
		diaObj.startProgress("Processing ....");
		Intent i=new Intent(ShareActivity.this,HomeActivity.class);
		startActivity(i);
	}

	/**
	 * This method is used to go to News activity screen
	 */
	public void news_act(View v){
		// If no secret_id is stored, "" is appended, so the URL is just the base URL followed by
		// the news path.
		url = kpiasApp.URL+kpiasApp.newsurl+data_preference.getString("secret_id","");
		System.out.println("NEWS URL :"+url);
		if(connectionObj.isConnectingToInternet()){
			diaObj.startProgress("Processing ....");
			Intent intent = new Intent(ShareActivity.this,NewsActivity.class);
			intent.putExtra("url", url);
			startActivity(intent);
		}else{
			diaObj.simpleAlert("NO NETWORK CONNECTION.TRY AGAIN LATER", "NETWORK PROBLEM");
		}
	}

	 /**
     * This method is used to go to testimonials activity screen
     */
	public void testimonials_act(View v){
		url = kpiasApp.URL+kpiasApp.testimonialsurl+data_preference.getString("secret_id","");
		System.out.println("TESTIMONIALS URL :"+url);
		if(connectionObj.isConnectingToInternet()){
			diaObj.startProgress("Processing ....");
			Intent intent = new Intent(ShareActivity.this,TestimonialActivity.class);
			intent.putExtra("url", url);
			startActivity(intent);
		}else{
			diaObj.simpleAlert("NO NETWORK CONNECTION.TRY AGAIN LATER", "NETWORK PROBLEM");
			}
		}


	  public void twitter(View v){
			if(connectionObj.isConnectingToInternet()){
				diaObj.startProgress("Processing ....");
				Intent intent = new Intent(ShareActivity.this,TwActivity.class);
				startActivity(intent);
			}else{
				diaObj.simpleAlert("NO NETWORK CONNECTION.TRY AGAIN LATER", "NETWORK PROBLEM");
			}
		}

	// INITIALIZE ADD
	public void adFunctionality(){

		// When offline during onCreate no ad is created and adView stays null; this method is not
		// called again later, so the banner stays empty for the life of the screen.
		if(connectionObj.isConnectingToInternet()){
			adView = new AdView(this);
			adView.setAdSize(AdSize.SMART_BANNER);
			adView.setAdUnitId(getResources().getString(R.string.admobunitid));
			adlayout.addView(adView);

			AdRequest adRequest = new AdRequest.Builder()
			.build();

			adView.loadAd(adRequest);
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		if (adView!=null){
			adView.resume();
		}
	}

	@Override
	protected void onPause() {
		if (adView!=null){
			adView.pause();
		}
		super.onPause();
		// Closes the progress dialog opened by a handler once the started activity covers this
		// screen; it runs after super.onPause.
		diaObj.stopProgress();
	}

	@Override
	protected void onDestroy() {
		// Releases the ad's resources; the null check covers the case where no ad was created
		// because the device was offline.
		if (adView!=null){
			adView.destroy();
		}
		super.onDestroy();

	}

}
