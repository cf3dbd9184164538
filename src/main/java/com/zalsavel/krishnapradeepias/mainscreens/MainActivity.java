/*
 * Entry screen: if "login_status" is 1 it goes straight to HomeActivity, and otherwise its layout
 * handlers open about-us, login or registration.
 */
package com.zalsavel.krishnapradeepias.mainscreens;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.zalsavel.krishnapradeepias.AboutusActivity;
import com.zalsavel.krishnapradeepias.KPIASApplication;
import com.zalsavel.krishnapradeepias.R;

public class MainActivity extends Activity {
	Context context;

	public void About_act(View V){
		Intent aboutIntent = new Intent(MainActivity.this, AboutusActivity.class);
		// The "footer" extra is only passed from here, not by HomeActivity's about-us launch.
		aboutIntent.putExtra("footer", "footer");
		startActivity(aboutIntent);
	}
	public void Login_act(View v) {
		startActivity(new Intent(MainActivity.this, LoginActivity.class));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		setContentView(R.layout.activity_main);
		context = MainActivity.this;

		SharedPreferences data_preference = getSharedPreferences("data",
				Context.MODE_PRIVATE);

		// Same check as LoginActivity; this screen is not finished, so it stays beneath
		// HomeActivity.
		if (1 == data_preference.getInt("login_status", 0)) {
			System.out.println("TRUE");

			startActivity(new Intent(MainActivity.this, HomeActivity.class));

		}
		KPIASApplication.isScreenXlarge(context);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		return false;
	}

	public void Subscribe_act(View V){
		startActivity(new Intent(MainActivity.this, RegistrationActivity.class));
	}

}
