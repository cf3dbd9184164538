/*
 * Collects a username, email, password, confirm password and a newsletter choice, checks them on
 * the main thread, then posts them as a form to the server in a background task. subcribe_act
 * trims the inputs into the *_str fields and only then starts SUBSCRIBE, whose doInBackground
 * reads those same fields, so they must be filled before execute is called. The checkbox listener
 * keeps newsletter at "1" or "0" for the nl form field. The trimmed reply string from the server
 * decides whether LoginActivity opens or an alert explains the failure.
 */
package com.zalsavel.krishnapradeepias.mainscreens;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.zalsavel.krishnapradeepias.KPIASApplication;
import com.zalsavel.krishnapradeepias.R;
import com.zalsavel.krishnapradeepias.utilities.ConnectionDetector;
import com.zalsavel.krishnapradeepias.utilities.DialogObject;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * This class is used to register in server
 *
 */
public class RegistrationActivity extends Activity{
	
	EditText email_et,name_et,cnfpwd_et,pwd_et;
	CheckBox newletter_cb;
	
	 String email_str,name_str,cnfpwd_str,pwd_str;
	
  	/**
  	 * Stays "0" unless the checkbox listener sets it to "1"; it is sent unchanged as the nl form
  	 * field.
  	 */
  	String newsletter="0";
  	 
  	//application class (used to make global use of variables across classes)
  	 public static KPIASApplication kpiasapp;
  	 public DialogObject diaObj;
     ConnectionDetector connectionObj;
 	 Context context;
 	
 	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registration);
		context = RegistrationActivity.this;
 		diaObj = new DialogObject(context,0,0, 0);
 		connectionObj = new ConnectionDetector(context);
 		kpiasapp = ((KPIASApplication)getApplication());
       
		name_et=(EditText) findViewById(R.id.usernameeditText);
		email_et=(EditText) findViewById(R.id.emaileditText);
		pwd_et=(EditText) findViewById(R.id.passwordeditText);
		cnfpwd_et=(EditText) findViewById(R.id.cnfpwdeditText);
		newletter_cb=(CheckBox) findViewById(R.id.newslettercb);
		
		KPIASApplication.isScreenXlarge(context).booleanValue();
		
		newletter_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		    @Override
		    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		        if(isChecked){
		        	newsletter="1";
		        }else{
		        	newsletter="0";
		         }
		    }
		});
		
	}
	
	/**
	 * This method is used to register(propagates data to server)
	 */
	public void subcribe_act(View v){
		
		// Trimming runs before the length checks, so surrounding spaces do not count: "  ab  "
		// becomes "ab", length 2, and fails the 4-character username rule.
		name_str=name_et.getText().toString().trim();
		email_str=email_et.getText().toString().trim();
		pwd_str=pwd_et.getText().toString().trim();
		cnfpwd_str=cnfpwd_et.getText().toString().trim();
		 
		if(connectionObj.isConnectingToInternet()){
			// All five conditions must hold before anything is sent; for example name "ravi"
			// (length 4), password "secret" (length 6) with the same confirm text and a valid
			// email passes.
			if ((name_str.length()>=4)&&(email_str.length()!=0) && (pwd_str.length()>=6) && pwd_str.equals(cnfpwd_str) &&  (kpiasapp.emailValidator(email_str))) {
				try{ 
					new SUBSCRIBE().execute();
				}catch (Exception e) {
					diaObj.simpleAlert("TRY AGAIN LATER", "ALERT");
					System.err.println(e.toString());
				}
			}else{ 
 				// Rebuilds the failed test rule by rule, so one alert lists every problem; for
 				// example name "ab" with password "123" adds both the username and the password
 				// messages. The email checks are chained with else-if, so at most one email
 				// message appears.
 				String err_str="";
				if(name_str.length()<4){
					err_str+=" USERNAME MUST CONTAIN MINIMUM OF 4 CHARACTERS ";
				}
				
				if(email_str.length()==0){
					err_str+=" ENTER THE EMAIL ";
				}else if(!(kpiasapp.emailValidator(email_str))){
					err_str+=" ENTERED EMAIL IS INVALID ";
				}
				
				if(pwd_str.length()<6){
					err_str+=" PASSWORD MUST CONTAIN MINIMUM OF 6 CHARACTERS ";
				}
				if(!pwd_str.equals(cnfpwd_str)){
					err_str+=" PASSWORD AND CONFIRM PASSWORD MUST BE SAME ";
				}
				
				diaObj.simpleAlert(err_str, "");
				
			}
	
		}else{
			diaObj.simpleAlert("NO NETWORK CONNECTION.TRY AGAIN LATER", "NETWORK PROBLEM");
		}
	}
	
			// this class is used to post the registration data to the server in background thread
	       class SUBSCRIBE extends AsyncTask<String, String, String> {

			/**
			 * The progress dialog opened here is closed in onPostExecute, which runs on every
			 * outcome because doInBackground catches its own exceptions.
			 */
			protected void onPreExecute() {
				super.onPreExecute();
				diaObj.startProgress("Please Wait ......");
			}
			protected String doInBackground(String... params) {
				// result starts empty, so when the request throws, "" is returned and falls
				// through to the final else branch in onPostExecute.
				String uri = kpiasapp.URL+kpiasapp.registerurl,result="";
 				System.out.println("email: "+ email_str+" \nfirst_name: "+name_str+" \n nl: "+newsletter);
				DefaultHttpClient http_client=new DefaultHttpClient();
				try{
					HttpPost http_post=new HttpPost(uri);
					
					List<NameValuePair> send_data = new ArrayList<NameValuePair>();
				
					send_data.add(new BasicNameValuePair("email", email_str));
					send_data.add(new BasicNameValuePair("password", pwd_str));
					send_data.add(new BasicNameValuePair("first_name", name_str));
					send_data.add(new BasicNameValuePair("nl", newsletter));
			
					
					// Encodes the four pairs as an application/x-www-form-urlencoded request body.
					http_post.setEntity(new UrlEncodedFormEntity(send_data));
					
					HttpResponse response=http_client.execute(http_post);
					// The trim lets a reply such as "1" followed by a newline still match the
					// exact comparisons in onPostExecute.
					result=EntityUtils.toString(response.getEntity()).trim();
					System.out.println("Result :"+result);
				
				}catch(Exception e){
					System.out.println(e.toString());	
				}finally{
					// Closes the client's connections, whether the request worked or not.
					http_client.getConnectionManager().shutdown();
				}
				
				return result;
			}
			protected void onPostExecute(String result) {
				System.out.println("is result"+result);
				//start new activty here 
				diaObj.stopProgress();
				// "1" means the account was created and opens the login screen; "-1" means the
				// email is already registered; any other reply, including "" after an exception,
				// asks the user to try again.
				if (result.equals("1")) {
 					Intent i=new Intent(RegistrationActivity.this,LoginActivity.class);
					startActivity(i);
				}else if (result.equals("-1")) {
					diaObj.simpleAlert("ALREADY AN ACCOUNT EXISTS WITH THIS EMAIL ID", "ALERT");
				}else if (result.equals("0")) {
					diaObj.simpleAlert("TRY AGAIN LATER", "ALERT");
				}else{
					diaObj.simpleAlert("TRY AGAIN LATER", "ALERT");
				}
 			}
			}
	
}
