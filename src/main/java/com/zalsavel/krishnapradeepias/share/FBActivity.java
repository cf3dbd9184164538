/*
 * Lets the user write a message and posts it to their feed through the Facebook Android SDK, with
 * a link string appended. onCreate creates the Facebook client and calls loginToFacebook. That
 * method restores a saved access token and expiry from this activity's preferences and starts
 * authorization only when the session is not valid. Authorization results come back through
 * onActivityResult, and a completed login saves the token for the next start. submit checks the
 * network and the text, and then PostMessage sends the request off the main thread and reports the
 * JSON response through diaObj alerts.
 */
package com.zalsavel.krishnapradeepias.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.zalsavel.krishnapradeepias.KPIASApplication;
import com.zalsavel.krishnapradeepias.R;
import com.zalsavel.krishnapradeepias.utilities.ConnectionDetector;
import com.zalsavel.krishnapradeepias.utilities.DialogObject;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class FBActivity extends Activity{
	Context context;
	private Facebook facebook;
	private AsyncFacebookRunner mAsyncRunner;
	private SharedPreferences mPrefs;
	public EditText commentget;
	public ConnectionDetector connectionObj;
	public DialogObject diaObj;
	String FILENAME = "AndroidSSO_data";
	
	public void back_act(View v){
		super.onBackPressed();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hands the result to the SDK so an authorization started in loginToFacebook can complete
		// and reach its listener.
		facebook.authorizeCallback(requestCode, resultCode, data);
	}
	public void loginToFacebook() {
		// getPreferences uses a preferences file private to this activity, so the token stored
		// here is read back only by this activity.
		mPrefs = getPreferences(MODE_PRIVATE);
		String access_token = mPrefs.getString("access_token", null);
		long expires = mPrefs.getLong("access_expires", 0);
		//get access details
		if (access_token != null) {
			facebook.setAccessToken(access_token);
			Log.d("FB Sessions", "" + facebook.isSessionValid());
		}
		// 0 is the default when no expiry was saved, and in that case none is set.
		if (expires != 0) {
			facebook.setAccessExpires(expires);
		}
		// Authorization runs only when the restored token is absent or no longer valid; with a
		// valid saved session the user is not asked again.
		if (!facebook.isSessionValid()) {
			facebook.authorize(this,
					new String[] {"email","publish_stream" },
					new Facebook.DialogListener() {
						@Override
						public void onCancel() {
						}
						@Override
						public void onComplete(Bundle values) {
							// Only a completed login is stored. The cancel and both error
							// callbacks are empty, so a failed login saves nothing and the next
							// start asks again.
							SharedPreferences.Editor editor = mPrefs.edit();
							editor.putString("access_token",facebook.getAccessToken());
							editor.putLong("access_expires",facebook.getAccessExpires());
							editor.commit();
						}
						@Override
						public void onError(DialogError error) {}
						@Override
						public void onFacebookError(FacebookError fberror) {}
					});
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_next);
		this.context=this;
		mAsyncRunner =new AsyncFacebookRunner(facebook);
		connectionObj=new ConnectionDetector(this);
		diaObj=new DialogObject(context,0,0,0);
		
		commentget=(EditText)findViewById(R.id.contenteditText);
		// Built from a string resource before loginToFacebook, which uses it.
		facebook = new Facebook(getResources().getString(R.string.facebook_id));
		if(KPIASApplication.isScreenXlarge(context))
			this.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				// Runs on every create; the if above guards only the orientation line.
				loginToFacebook();	
	}
	
	public void submit(View v){
		if(connectionObj.isConnectingToInternet()){
			try{
				if(commentget.getText().length()!=0){
					// The link string goes on its own line after the user's text; an empty field
					// shows an alert and posts nothing.
					String msg = commentget.getText().toString().concat("\n").concat(getResources().getString(R.string.kpiasLink));
					PostMessage post=new PostMessage(msg);
					post.execute();
				}
				else{
					diaObj.simpleAlert("ENTER MESSAGE TO BE SHARED", "ALERT");
				}
			}catch(Exception e){
				diaObj.simpleAlert("TRY AGAIN LATER", "ALERT");
				System.err.println(e.toString());
			}
		}else{
			diaObj.simpleAlert("NO NETWORK CONNECTION.TRY AGAIN LATER","NETWORK PROBLEM");
		}
	}
	
	public class PostMessage extends AsyncTask<String, String, String>{
		String message; 
		public PostMessage(String msg) {
			message = msg;
	    }
		@Override
	    protected void onPreExecute() {
	        super.onPreExecute();
	        // Progress is shown on the main thread before the request and is stopped first in
	        // onPostExecute, whatever the result.
	        diaObj.startProgress("Processing...");
	    }
		
		@Override
		protected String doInBackground(String... params) {
			System.out.println("HI");
			Bundle parameters = new Bundle();                                                                                                       
		    parameters.putString("message",message);  
		    // Starts as "exception", so any failure, including the general Exception caught
		    // without handling, returns that marker instead of a response body.
		    String response = "exception";
		    try{
		    response =	facebook.request("me/feed",parameters,"POST");
		    }
		    catch (FileNotFoundException e) {
		        e.printStackTrace();
		        response= "exception";
		    }
		    catch (MalformedURLException e) {
		        e.printStackTrace();
		        response= "exception";
		    }
		    catch (IOException e) {
		        e.printStackTrace();
		        response= "exception";
		    }catch(Exception e){
		    	
		    }
		   return response;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			diaObj.stopProgress();
			// "exception" is the marker from doInBackground, and anything else is parsed as JSON.
			// A body with "id" counts as posted and clears the text. One with "error" reports
			// failure and also clears it, and any other object reports failure but keeps the text.
			// A body that is not JSON only prints its stack trace and shows no alert.
			if(result!=null && !result.equals("exception")){
				JSONObject jsonObj;
				try {
					jsonObj = new JSONObject(result);
					if(jsonObj.has("id")){
						diaObj.simpleAlert("MESSAGE POSTED SUCCESSFULLY","SUCCESS");
						commentget.setText("");
					}
					else if(jsonObj.has("error")){
						diaObj.simpleAlert("TRY AGAIN LATER","FAILURE");
						commentget.setText("");
					}
					else{
						diaObj.simpleAlert("TRY AGAIN LATER","FAILURE");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			else{
				diaObj.simpleAlert("TRY AGAIN LATER","ALERT");
			}
		}
	}
}
