package com.zalsavel.krishnapradeepias.mainscreens;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.zalsavel.krishnapradeepias.KPIASApplication;
import com.zalsavel.krishnapradeepias.R;

/**
 * This class is the first screen shown when the application is started
 *
 */
public class SplashActivity extends Activity {

	/**
	 * Delay in milliseconds: 2000 ms is 2 seconds on screen.
	 */
	private static final int SPLASH_DURATION = 2000;
	private boolean mIsBackButtonPressed;
	Context context;
	SharedPreferences data_preference;

	@Override
	public void onBackPressed() {
		// The delayed task checks this flag, so leaving with back during the splash does not open
		// another screen afterwards.
		mIsBackButtonPressed = true;
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_screen);
		
		data_preference = getSharedPreferences("data", Context.MODE_PRIVATE);
		context = SplashActivity.this;
		KPIASApplication.isScreenXlarge(context).booleanValue();

		/* New Handler to introduce splash effect for a few seconds */
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (!mIsBackButtonPressed) {
					/* Start the Home or Main screen depending on the login status */
					if(1==data_preference.getInt("login_status", 0)){ //checks for user login
						System.out.println("TRUE");
						Intent mainIntent = new Intent(SplashActivity.this, HomeActivity.class);
						startActivity(mainIntent);
					}else{
						Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);
						startActivity(mainIntent);
						System.out.println("FALSE");
					}
					
					// Finishing removes the splash from the back stack, so back from the next
					// screen does not return here.
					SplashActivity.this.finish();
				}
			}
		}, SPLASH_DURATION);

	}

}
