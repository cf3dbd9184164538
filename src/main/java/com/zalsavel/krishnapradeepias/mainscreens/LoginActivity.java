/*
 * Login screen. If the "login_status" preference is already 1, it starts HomeActivity at once.
 * submit checks the network and the fields, then starts a Login task that posts the credentials in
 * the background and, on a usable reply, stores it as "secret_id", sets "login_status" to 1 and
 * opens HomeActivity. A forgot-password dialog is built once in onCreate. Its send button starts a
 * ForgotPassword task that posts the email. Both tasks turn an unknown host into "he" and any
 * other failure into "ex", so onPostExecute can choose the alert on the UI thread.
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
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.zalsavel.krishnapradeepias.KPIASApplication;
import com.zalsavel.krishnapradeepias.R;
import com.zalsavel.krishnapradeepias.utilities.ConnectionDetector;
import com.zalsavel.krishnapradeepias.utilities.DialogObject;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class LoginActivity extends Activity {
	/**
	 * Trimmed copies of the input fields, set by submit and read by the Login task on its
	 * background thread.
	 */
	String email_str, password_str;

	/**
	 * Set to this instance in onCreate.
	 */
	public Context context;
	public DialogObject diaObj;
	SharedPreferences data_preference;
	ConnectionDetector connectionObj;
	EditText email_edit, password_edit;
	/**
	 * Static, and reassigned in onCreate; supplies the login and forgot-password URLs and the
	 * email validator.
	 */
	public static KPIASApplication kpiasapp;
	Button send_btn, cancel_btn;
	EditText forgot_et;
	Dialog forgotdialog;

	/**
	 * Starts MainActivity without finishing this one.
	 */
	public void cancel(View v) {
		startActivity(new Intent(LoginActivity.this, MainActivity.class));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before setContentView so the theme applies to the inflated layout.
		setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		setContentView(R.layout.login);
		context = this;

		// allocate memory for classes
		diaObj = new DialogObject(context, 0, 0, 0);
		connectionObj = new ConnectionDetector(context);
		kpiasapp = (KPIASApplication) getApplication();

		email_edit = (EditText) findViewById(R.id.emaileditText);
		password_edit = (EditText) findViewById(R.id.passwordeditText);

		data_preference = getSharedPreferences("data", Context.MODE_PRIVATE);

		// Built once with its field and buttons looked up here, so forgotpwd_act only has to show
		// it and attach listeners.
		forgotdialog = new Dialog(context, android.R.style.Theme_Dialog);
		forgotdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		forgotdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		forgotdialog.setContentView(R.layout.forgotpwdpopup);
		forgot_et = (EditText) forgotdialog.findViewById(R.id.forgotpwd_et);
		send_btn = (Button) forgotdialog.findViewById(R.id.send_btn);
		cancel_btn = (Button) forgotdialog.findViewById(R.id.cancel_btn);

		KPIASApplication.isScreenXlarge(context);

		// An already logged-in user goes straight on; this activity is not finished and stays in
		// the back stack.
		if (1 == data_preference.getInt("login_status", 0)) {
			System.out.println("TRUE");

			startActivity(new Intent(LoginActivity.this, HomeActivity.class));

		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		return false;
	}

	/**
	 * The listeners are attached again on every call, each replacing the previous one.
	 */
	public void forgotpwd_act(View v) {

		forgotdialog.show();

		send_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String forgotemail = forgot_et.getText().toString();
				// An empty field and an invalid address get different error messages on the field;
				// only a valid one starts a request.
				if (forgotemail.length() != 0
						&& kpiasapp.emailValidator(forgotemail)) {

					new ForgotPassword(forgotemail).execute();

				} else if (forgotemail.length() == 0) {
					forgot_et.setError(" Enter the Email ");
				} else if (!kpiasapp.emailValidator(forgotemail)) {
					forgot_et.setError(" Enter valid Email ");
				}
				System.out.println("EMAIL" + forgot_et.getText().toString());
			}
		});

		cancel_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				forgotdialog.dismiss();

			}
		});

	}

	/**
	 * Progress is shown in onPreExecute, the POST runs in doInBackground, and onPostExecute runs
	 * on the UI thread to stop the progress and pick an alert.
	 */
	public class ForgotPassword extends AsyncTask<String, String, String> {

		String email;

		/**
		 * The email comes from this constructor, because execute() is called without arguments.
		 */
		public ForgotPassword(String email) {
			this.email = email;
		}

		protected void onPreExecute() {
			super.onPreExecute();
			diaObj.startProgress("Processing the data...");
		}

		protected String doInBackground(String... urls) {
			String result = null;
			// Used as a full URL, without the base URL prefix that the login request adds.
			String url = kpiasapp.forgoturl;

			System.out.println(url);
			HttpClient httpclient = new DefaultHttpClient();
			try {
				HttpPost httppost = new HttpPost(url);

				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				nameValuePair.add(new BasicNameValuePair("email", email));

				httppost.setEntity(new UrlEncodedFormEntity(nameValuePair));

				HttpResponse response = httpclient.execute(httppost);
				result = EntityUtils.toString(response.getEntity());
				System.out.println("RESULT:" + result);

			} catch (UnknownHostException he) {
				System.out.println(he.toString());
				result = "he";
			} catch (Exception e) {
				System.out.println(e.toString());
				result = "ex";
			} finally {
				// Closes the client's connections, whether the request worked or not.
				httpclient.getConnectionManager().shutdown();
			}
			return result;
		}

		protected void onPostExecute(String result) {
			diaObj.stopProgress();

			// "1" clears the field back to its hint and closes the dialog; every other reply
			// leaves the dialog open.
			if (result.equals("1")) {
				forgot_et.setHint(getResources().getString(R.string.email_hint));
				forgotdialog.dismiss();
				diaObj.simpleAlert(
						"A MAIL SENT SUCCESSFULLY TO YOUR REGISTERED EMAIL.PLEASE CHECK IT",
						"SUCCESS");

			} else if (result.equals("he")) {

				diaObj.simpleAlert("ERROR IN NETWORK", "NETWORK PROBLEM");
			} else if (result.equals("0")) {
				diaObj.simpleAlert(
						"PLEASE ENTER YOUR REGISTERED EMAIL AND PASSWORD",
						"VALIDATION ERROR");
			} else if (result.equals("ex")) {
				diaObj.simpleAlert("PLEASE TRY AGAIN", "ALERT");
			}
		}

	}

	/**
	 * The network is checked before the fields. For example, an empty email with password "x"
	 * shows " Enter the Email ", and both empty shows " Enter the Email  Enter the Password ".
	 */
	public void submit(View v) {
		email_str = email_edit.getText().toString().trim();
		password_str = password_edit.getText().toString().trim();
		if (connectionObj.isConnectingToInternet()) {

			if (!((email_str.length() == 0) || (password_str.length() == 0) || (!kpiasapp
					.emailValidator(email_str)))) {

				try {
					// Each submit creates a new task, because an AsyncTask instance runs only
					// once; a failure to start it shows the try-again alert.
					new Login().execute();
				} catch (Exception e) {
					diaObj.simpleAlert("TRY AGAIN LATER", "ALERT");
					System.err.println(e.toString());
				}
			} else {
				String err_str = "";
				if (email_str.length() == 0) {
					err_str += " Enter the Email ";
				} else if (!kpiasapp.emailValidator(email_str)) {
					err_str += " Email valid email ";
				}
				if (password_str.length() == 0) {
					err_str += " Enter the Password ";
				}
				diaObj.simpleAlert(err_str, "");
			}
		} else {
			diaObj.simpleAlert("NO NETWORK CONNECTION.TRY AGAIN LATER",
					"NETWORK PROBLEM");
		}
	}

	// posts the entered email and password to the login url
	class Login extends AsyncTask<String, String, String> {

		/**
		 * Reads email_str and password_str as submit left them and sends them as form fields.
		 */
		protected String doInBackground(String... urls) {
			String result;
			String url = kpiasapp.URL + kpiasapp.loginurl;
			System.out.println(url);
			HttpClient httpclient = new DefaultHttpClient();
			try {
				HttpPost httppost = new HttpPost(url);

				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				nameValuePair.add(new BasicNameValuePair("user_email",
						email_str));
				nameValuePair.add(new BasicNameValuePair("password",
						password_str));
				nameValuePair.add(new BasicNameValuePair("device_id", "1234"));

				httppost.setEntity(new UrlEncodedFormEntity(nameValuePair));
				HttpResponse response = httpclient.execute(httppost);
				result = EntityUtils.toString(response.getEntity());
				System.out.println("RESULT:" + result);

			} catch (UnknownHostException he) {
				System.out.println(he.toString());
				result = "he";
			} catch (Exception e) {
				System.out.println(e.toString());
				// Any failure other than unknown host becomes "ex", so the user is asked to try
				// again rather than told the credentials are invalid.
				result = "ex";
			} finally {
				// Closes the client's connections, whether the request worked or not.
				httpclient.getConnectionManager().shutdown();
			}
			return result;
		}

		protected void onPreExecute() {
			super.onPreExecute();
			diaObj.startProgress("Processing the data...");
		}

		protected void onPostExecute(String result) {
			diaObj.stopProgress();
			System.out.println("RESPONSE:" + result.toString());
			// Any reply other than "0", "he" or "ex" that is under 60 characters is taken as the
			// secret_id. HomeActivity appends it to section URLs. A reply of 60 or more characters,
			// and "ex", fall to "PLEASE TRY AGAIN".
			if (!result.equals("0") && !result.equals("he") && !result.equals("ex")
					&& result.length() < 60) {

				// mark the user as logged in for the other activities
				data_preference.edit().putString("secret_id", result).commit();
				data_preference.edit().putInt("login_status", 1).commit();

				// Starts HomeActivity without finishing this activity.
				startActivity(new Intent(context, HomeActivity.class));
			} else if (result.equals("he")) {
				diaObj.simpleAlert("ERROR IN NETWORK", "NETWORK ERROR");
			} else if (result.equals(null) || result.equals("0")) {
				diaObj.simpleAlert("PLEASE ENTER VALID EMAIL AND PASSWORD",
						"VALIDATIONS");
			} else {
				diaObj.simpleAlert("PLEASE TRY AGAIN", "ALERT");
			}
		}
	}

}
