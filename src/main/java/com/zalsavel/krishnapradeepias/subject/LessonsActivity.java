package com.zalsavel.krishnapradeepias.subject;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.zalsavel.krishnapradeepias.Adapters.LessonsAdapter;
import com.zalsavel.krishnapradeepias.KPIASApplication;
import com.zalsavel.krishnapradeepias.Model.Chapter;
import com.zalsavel.krishnapradeepias.Model.Lesson;
import com.zalsavel.krishnapradeepias.R;
import com.zalsavel.krishnapradeepias.mainscreens.HomeActivity;
import com.zalsavel.krishnapradeepias.mainscreens.NewsActivity;
import com.zalsavel.krishnapradeepias.mainscreens.ShareActivity;
import com.zalsavel.krishnapradeepias.mainscreens.TestimonialActivity;
import com.zalsavel.krishnapradeepias.utilities.AdsIds;
import com.zalsavel.krishnapradeepias.utilities.ConnectionDetector;
import com.zalsavel.krishnapradeepias.utilities.DialogObject;
import com.zalsavel.krishnapradeepias.utilities.XMLParser;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Lists the lessons of one chapter, read from the XML at the "url" extra. A tapped row opens
 * TextViewerActivity for that lesson.
 */
public class LessonsActivity extends Activity {

	
	/**
	 * The context, dialogs, ListView, chapter and list belong to this instance, so a newer
	 * LessonsActivity for another chapter leaves an older one's as they were.
	 */
	public Context context;
	
	public static KPIASApplication kpiasApp;
	public static SharedPreferences data_preference;

	public ConnectionDetector connectionObj;
	public DialogObject diaObj;

	public ListView lv;
	public Chapter chapter;
	String url,filepath,filename;
	
	 LinearLayout adlayout;
	public ArrayList<Lesson> lessonsList;
	
	private AdView adView;
	
	
	/**
	 * The banner is built only when a connection exists at this moment. Otherwise adView stays
	 * null, which is why onResume, onPause and onDestroy check it.
	 */
	public void adFunctionality()
	{
		if(connectionObj.isConnectingToInternet()){
		
		adView = new AdView(this);
		 adView.setAdSize(AdSize.SMART_BANNER);
		 adView.setAdUnitId(AdsIds.lessons_banner_id);
		 
			
		 adlayout.addView(adView);
		
		 AdRequest adRequest = new AdRequest.Builder().build();
		   
		 adView.loadAd(adRequest);
		
		}
	}
	

	/* onCreate - 
	 * 1. initializes controls
	 * 2. adfunc
	 * 3. checks network ----- if available creates GetLessonsList and executes it
	 * ----------- else displays alert
	 ***/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layoutwithlvbg);
		

		context = this;
		
		connectionObj = new ConnectionDetector(context);
		
		diaObj=new DialogObject(context, 0, 0, 1);

		kpiasApp = (KPIASApplication) getApplication();
		data_preference = getSharedPreferences("data", MODE_PRIVATE);

		lessonsList = new ArrayList<Lesson>();
		
		lv = (ListView) findViewById(R.id.listView);
		chapter = new Chapter();

		TextView tv = (TextView) findViewById(R.id.textView1);
		tv.setText(getResources().getString(R.string.lessons_str));
		
		// adlayout must be assigned before adFunctionality runs, because the banner is added to
		// it.
		adlayout = (LinearLayout) findViewById(R.id.adviewLayout);
		adFunctionality();


		KPIASApplication.isScreenXlarge(context).booleanValue();
		
			if (getIntent().hasExtra("url")) {
				url = getIntent().getStringExtra("url");
				chapter.toObject(getIntent().getStringExtra("chapter"));
				// "Chapters/" is appended and then every space is removed, so a filepath extra of
				// "My Notes/" becomes "MyNotes/Chapters/".
				filepath=getIntent().getStringExtra("filepath")+"Chapters/";
				filepath=filepath.replace(" ", "");
			}
		 
		System.out.println("URL IS:- "+url);

	
		if(connectionObj.isConnectingToInternet()){
	
			 try
			  {
				 // The task is kept in a field so that onStop can cancel it.
				 getLessons=new GetLessonsList(url); 
				  getLessons.execute();
			 
			  }
			  catch (Exception e)
			  {
				  diaObj.simpleAlert("TRY AGAIN LATER", "ALERT");
				  System.err.println(e.toString());
			  
			  }
		}
		else
		{
			diaObj.simpleAlert("NO NETWORK CONNECTION.TRY AGAIN LATER", "NETWORK PROBLEM");

		}
	}
	
	
	GetLessonsList getLessons;
	
	public class GetLessonsList extends AsyncTask<String, String, String> {
		
		String url;
		
		
		
		
		/**
		 * Clears the screen's list on the UI thread before doInBackground refills it, so a repeated
		 * fetch does not append to old rows.
		 */
		public GetLessonsList(String URL)
		{
			this.url = URL;
			lessonsList.clear();
			
		}
		
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			diaObj.startProgress("Loading...");

		}
		
		
		static final String KEY_LESSON = "Lesson";
		static final String KEY_ID = "Id";
		static final String KEY_TITLE = "Title";
		static final String KEY_DESCRIPTION = "D_Available";
		static final String KEY_FILEPATH = "Filepath";
		

		@Override
		protected String doInBackground(String... params) {

			try 
				{
					XMLParser parser = new XMLParser();
					String xml = parser.getXmlFromUrl(this.url);
					
					System.out.println(xml.toString());

					NodeList nl = parser.getDomElement(xml).getElementsByTagName(KEY_LESSON);
					
					// Cancellation is checked once, after parsing and before the loop. A cancel
					// that arrives during the loop does not stop it.
					if(!isCancelled())
					{
						if(nl.getLength() != 0 )
						{
							// looping through all lesson nodes
							for (int i = 0; i < nl.getLength(); i++) {
								
							Lesson lesson=new Lesson();
							
							Element e = (Element) nl.item(i);
							
							lesson.setName(parser.getValue(e, KEY_TITLE));
							// Id and D_Available must parse as integers. A missing or non-numeric
							// value throws, and the whole fetch returns "exception" even if
							// earlier lessons were already added.
							lesson.setId(Integer.parseInt(parser.getValue(e, KEY_ID)));
							lesson.setDescription(Integer.parseInt(parser.getValue(e, KEY_DESCRIPTION)));
							lesson.setFilepath(parser.getValue(e, KEY_FILEPATH));
							
							lessonsList.add(lesson);
							
							System.out.println(parser.getValue(e, KEY_TITLE));


							}
							
							// These result strings are matched in onPostExecute. After cancel(),
							// AsyncTask calls onCancelled instead, so "cancelled" never reaches
							// onPostExecute.
							return "data";
						}
						else
						{
							return "nodata";
						}
					}
					else
					{
						System.out.println("ASY IS CANCELLED");
						
						return "cancelled";
					}
					
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
					return "exception";
				}
			
			
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			diaObj.stopProgress();
		
			
			if(result.equals("data"))
			{
				LessonsAdapter adapter=new LessonsAdapter(LessonsActivity.this,lessonsList);
				
				lv.setAdapter(adapter);	
				
			}
			else if(result.equals("nodata")){
				diaObj.simpleAlert("NO CHAPTERS.TRY AGAIN LATER", "CHAPTERS");

			
			}
			else
			{
				diaObj.simpleAlert("TRY AGAIN LATER", "ALERT");

				
			}
			
		}

		

	}

	
	  /* onclick of item in listview, called by adapter, opens TextViewerActivity with URL value
	 * standard values from application for display
	 * values of the lesson for download*/


	 public void read_act(View v)
	 {
		 
		 Lesson lesson = new Lesson();
		 // The adapter must set each row's tag to lesson text in the form Lesson.toObject reads.
		 lesson.toObject(v.getTag().toString());
		 
		String download="";
	
	    if(connectionObj.isConnectingToInternet()){
				
	    	diaObj.startProgress("Processing ....");

	    	// Spaces become underscores, so "Indian Polity" gives "Indian_Polity.pdf".
	    	this.filename=lesson.getName()+".pdf";
	    	this.filename=filename.replaceAll(" ", "_");
	    	download=lesson.getFilepath();
	    	if(download != null && download.length()!=0)
	    	{
	    	
	    	// Only spaces are escaped to %20; all other characters pass through unchanged. A null
	    	// or empty path is normalised to "".
	    	download=download.replace(" ","%20");
	    	}
	    	else
	    	{
	    	download="";
	    	}
	    	
	    	
	    		
	    	// The viewer opens only when the description flag is 1 or a download path exists.
	    	if(1== lesson.getDescription() || download.length()!=0)
	    	{
	    		
	    		// The URL is built as base + list part + chapter id + description part + lesson id
	    		// + secret label + stored secret_id, which is "" if none has been saved.
	    		url = kpiasApp.URL+kpiasApp.lessondescriptionlist_url1+chapter.getChapterId()+kpiasApp.lessondescription_url2+lesson.getId()+kpiasApp.secretId_str+data_preference.getString("secret_id", "");

		    		Intent intent=new Intent(this,TextViewerActivity.class);
					intent.putExtra("url", url);
					intent.putExtra("filepath", filepath);
					intent.putExtra("filename", filename);
					intent.putExtra("download", download);
					intent.putExtra("description",lesson.getDescription());
					startActivity(intent);
			}
	    	
			
		}
		
		else
		{
			diaObj.simpleAlert("NO NETWORK CONNECTION.TRY AGAIN LATER", "NETWORK PROBLEM");

		}
	 }
	 
	 class DownloadFileFromURL extends AsyncTask<String, String, String> {

		/**
		 * Before starting background thread Show Progress Bar Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			diaObj.showPBarDialog(); 

		}

		/**
		 * Downloading file in background thread
		 * */
		@SuppressLint("SdCardPath")
		@Override
		protected String doInBackground(String... f_url) {
			int count;
			InputStream input = null;
			OutputStream output = null;
			try {
			    // The file is written to "/sdcard/" + filepath + "/" + filename. Because filepath
			    // already ends in "/", the path contains a double slash.
			    URL url = new URL(f_url[0]);
			    URLConnection connection = url.openConnection();
			    connection.connect();
			    // getting file length
			    int lenghtOfFile = connection.getContentLength();

			    // input stream to read file - with 8k buffer, from this connection, so no second
			    // one is opened
			    input = new BufferedInputStream(connection.getInputStream(), 8192);

			    // Output stream to write file
			    output = new FileOutputStream("/sdcard/"+filepath+"/"+filename);

			    byte data[] = new byte[1024];

			    long total = 0;

			    while ((count = input.read(data)) != -1) {
			        // total is a long so that total*100 cannot overflow for files past about 21
			        // MB. For example, 512000 of 1024000 bytes reports 50.
			        total += count;
			        // publishing the progress, when the reply gave a length....
			        // After this onProgressUpdate will be called
			        if(lenghtOfFile>0)
			            publishProgress(""+(int)((total*100)/lenghtOfFile));

			        // writing data to file
			        output.write(data, 0, count);
			    }

			    // flushing output
			    output.flush();

			    // closing streams
			    output.close();
			    input.close();
			    return "1";

			} catch (Exception e) {
				Log.e("Error: ", "" + e);
			} finally {
				// The streams are closed after a failed read or write too.
				try { if (output != null) output.close(); } catch (Exception e) {}
				try { if (input != null) input.close(); } catch (Exception e) {}
			}

			return "0";
		}
		
		/**
		 * Updating progress bar
		 * */
		@Override
		protected void onProgressUpdate(String... progress) {
			// setting progress percentage
			super.onProgressUpdate(progress);
			// Each progress string is an integer percent produced by doInBackground.
			diaObj.UpdateProgressBar(Integer.parseInt(progress[0])); 
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		@Override
		protected void onPostExecute(String result) 
		{
			// dismiss the dialog once the download ends, and tell of a failure. 
			diaObj.StopProgressBar();
			if(!"1".equals(result))
				diaObj.simpleAlert("DOWNLOAD FAILED.PLEASE TRY AGAIN LATER", "ALERT");
		
            System.out.println("PATH"+filepath+filename);
		}

		
		
	} 
	 
	 
		/* onclick of home, creates activity - HomeActivity*/
		
		public void home_act(View v)
		{
			
			diaObj.startProgress("Processing ....");

			Intent intenttwo=new Intent(this,HomeActivity.class);
			startActivity(intenttwo);
		}	
 
		/* onclick of share, creates activity - ShareActivity */
		
		public void share_act(View v)
		{
			
			diaObj.startProgress("Processing ....");

			Intent intenttwo=new Intent(this,ShareActivity.class);
			startActivity(intenttwo);
		}	
		


		
		/* onclick of testimonials, creates activity TestimonialActivity
		 * 
		 * standard values from application for URL*/
		
		public void testimonials_act(View v)
		{
			
			url = kpiasApp.URL+kpiasApp.testimonialsurl+data_preference.getString("secret_id", "");

			if(connectionObj.isConnectingToInternet()){
				diaObj.startProgress("Processing ....");
				Intent intent2=new Intent(this,TestimonialActivity.class);
				intent2.putExtra("url", url);
				startActivity(intent2);
			}
			
			else
			{
				diaObj.simpleAlert("NO NETWORK CONNECTION.TRY AGAIN LATER", "NETWORK PROBLEM");
			}
				
			
		}	
		
		/* onclick of news, creates activity NewsActivity
		 * 
		 * standard values from application for URL*/
		
		public void news_act(View v)
		{
			
			url = kpiasApp.URL+kpiasApp.newsurl+data_preference.getString("secret_id", "");

			if(connectionObj.isConnectingToInternet()){
				diaObj.startProgress("Processing ....");
				Intent intent2=new Intent(this,NewsActivity.class);
				intent2.putExtra("url", url);
				startActivity(intent2);
			}
			
			else
			{
				diaObj.simpleAlert("NO NETWORK CONNECTION.TRY AGAIN LATER", "NETWORK PROBLEM");
			}
				
			
		}	
		

		/* onclick of back - calls onbackpressed and finishes */
		
		 public void back_act(View v)
		 {
			 super.onBackPressed();
			 
			 finish();
		 }




		 
		
		/*try stopping asy on stop*/
		 
		@Override
		protected void onStop() {
			super.onStop();
			
			try
			{
				// getLessons is null when onCreate found no network, and the catch absorbs that. A
				// cancelled task skips onPostExecute, so onPause is what dismisses its progress
				// dialog. A task that has ended is not cancelled, so onStart loads again only
				// what was cut short.
				if(this.getLessons.getStatus()!=AsyncTask.Status.FINISHED)
					this.getLessons.cancel(true);
			}
			catch(Exception e)
			{
				System.out.println("EXCEPTION DUE TO ASY:"+e.toString());
			}
		
		}
		
		/*start the list again when onStop cancelled it, from that load's own address, as the bar's
		  buttons change url*/
		
		@Override
		protected void onStart() {
			super.onStart();
			if(getLessons!=null && getLessons.isCancelled())
			{
				getLessons=new GetLessonsList(getLessons.url);
				getLessons.execute();
			}
		}
		
	
		@Override
		protected void onResume() {
			super.onResume();
			  // adView is null if there was no connection when onCreate ran.
			  if (adView != null) {
			   adView.resume();
			  }
			 }

		@Override
		protected void onPause() {
			if (adView != null) {
			   adView.pause();
			  }
			 // The navigation handlers start a progress dialog before startActivity. Stopping it
			 // here keeps it from still showing when the user returns.
			 diaObj.stopProgress();

			super.onPause();
			
		}

		@Override
		 protected void onDestroy() {
			   if (adView != null) {
			    adView.destroy();
			   }
			   super.onDestroy();
			 }



	
}
