/*
 * Shows one chapter, received as a string extra, and sends the user to its lessons, its
 * description text or a PDF download, plus shared navigation screens. onCreate must run first: it
 * builds the connection check, dialog helper and preference handle that the button handlers use,
 * and derives filepath and filename from the chapter title. A banner ad is added only when a
 * connection exists, and the lifecycle methods forward to it only if it was created. download_act
 * prepares a folder on external storage and starts DownloadFileFromURL, which streams the file
 * there, drives the progress dialog and reports a failure at the end.
 */
package com.zalsavel.krishnapradeepias.subject;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.zalsavel.krishnapradeepias.KPIASApplication;
import com.zalsavel.krishnapradeepias.Model.Chapter;
import com.zalsavel.krishnapradeepias.R;
import com.zalsavel.krishnapradeepias.mainscreens.HomeActivity;
import com.zalsavel.krishnapradeepias.mainscreens.NewsActivity;
import com.zalsavel.krishnapradeepias.mainscreens.ShareActivity;
import com.zalsavel.krishnapradeepias.mainscreens.TestimonialActivity;
import com.zalsavel.krishnapradeepias.utilities.AdsIds;
import com.zalsavel.krishnapradeepias.utilities.ConnectionDetector;
import com.zalsavel.krishnapradeepias.utilities.DialogObject;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class ChapterNextActivity extends Activity {
	private AdView adView; 
	/**
	 * Holds the most recent download task so onDestroy can cancel it; it stays null until
	 * download_act runs, and each new download replaces the reference.
	 */
	DownloadFileFromURL download;
	/**
	 * The context, connection check and dialogs belong to this instance, so none keeps a
	 * destroyed screen in memory.
	 */
	public Context context;
	public ConnectionDetector connectionObj;
	/**
	 * The static fields are reassigned by every onCreate, so all instances see the values set by
	 * the latest one.
	 */
	public static KPIASApplication kpiasApp;
	LinearLayout adlayout;
	public DialogObject diaObj;
	public static SharedPreferences data_preference;
	TextView titletv;
	String title;
	Chapter chapter;
	/**
	 * filepath is relative to the external storage root, ends with "/" and has no spaces; filename
	 * is the title with underscores and a ".pdf" suffix.
	 */
	String filepath,filename;
   String url;
   public void adFunctionality(){
	// When offline no AdView is built, adView stays null, and onResume, onPause and onDestroy skip
	// it.
	if(connectionObj.isConnectingToInternet()){
		adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(AdsIds.chapter_next_banner_id);
        // Add the AdView to the view hierarchy. The view will have no size
        // until the ad is loaded.
        adlayout.addView(adView);

        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
	}
}
	
 	protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.chapternext);	
           context=this;
           chapter=new Chapter();
           connectionObj = new ConnectionDetector(context);
           kpiasApp=(KPIASApplication) getApplication();
           diaObj=new DialogObject(context,0, 0,1);
           // Private "data" preferences hold the secret_id that every URL builder below appends.
           data_preference = getSharedPreferences("data", MODE_PRIVATE);
           adlayout = (LinearLayout) findViewById(R.id.adviewLayout);
           adFunctionality();
	        // Without a "chapter" extra, chapter stays a fresh Chapter and title, filepath,
	        // filename and url are left unset.
	        if(getIntent().hasExtra("chapter")){
		     chapter.toObject(getIntent().getStringExtra("chapter"));
		     title=chapter.getChapterTitle();
		     // Example: extra "notes/" and title "Indian Polity" give "notes/Indian Polity/", then
		     // "notes/IndianPolity/" once all spaces, including those from the extra, are removed;
		     // filename becomes "Indian_Polity.pdf".
		     filepath=getIntent().getStringExtra("filepath")+chapter.getChapterTitle()+"/";
		     filename=title+".pdf";
		     filepath=filepath.replace(" ", "");  
                filename=filename.replaceAll(" ", "_");
	          url="";
	          System.out.println("\nfilepath:"+filepath);
	          // This local variable shadows the titletv field, which is left null.
	          TextView titletv=(TextView)findViewById(R.id.textView1);
	          titletv.setText(chapter.getChapterTitle());
	        }
    }
 	
 	/**
 	 * Unlike read_act, this opens the lessons screen without checking the connection.
 	 */
 	public void lessons_act(View v){
 		//LESSONLIST - Accessing Course Notes
 		url=kpiasApp.URL+kpiasApp.lessons_url+chapter.getChapterId()+kpiasApp.secretId_str+data_preference.getString("secret_id", "");
		diaObj.startProgress("Processing ....");
 		Intent it=new Intent(ChapterNextActivity.this,LessonsActivity.class);
 		it.putExtra("url", url);
 		it.putExtra("chapter", chapter.toString());
 		it.putExtra("filepath", filepath);
 		startActivity(it);
 	}
 	public void read_act(View v){
 		//CHAPTERDESCRIPTION -  Accessing Course Notes
 		System.out.println("FilePath1:"+filepath);
 		// Three outcomes: flag 1 and online opens the viewer; offline shows the network alert
 		// whatever the flag; online with any other flag shows the no-description alert.
 		if(1==chapter.getChapterdescription()&& connectionObj.isConnectingToInternet()){
 			url=kpiasApp.URL+kpiasApp.chapterdescriptionlist_url1+chapter.getChapterId()+kpiasApp.secretId_str+data_preference.getString("secret_id", "");
 		diaObj.startProgress("Processing ....");
	 		Intent it=new Intent(ChapterNextActivity.this,TextViewerActivity.class);
	 		it.putExtra("url", url);
	 		it.putExtra("filepath", filepath);
	 		it.putExtra("filename", filename);
	 		// Spaces in the server path are sent as %20 so the viewer gets a usable URL.
	 		it.putExtra("download", chapter.getChapterfilepath().replaceAll(" ", "%20"));
	 		it.putExtra("description", chapter.getChapterdescription());
	 		startActivity(it);
 	}else  if(!connectionObj.isConnectingToInternet()){
		  diaObj.simpleAlert("NO NETWORK CONNECTION.TRY AGAIN LATER", "NETWORK PROBLEM");
	  }else{
		  diaObj.simpleAlert("NO DESCRIPTION", "ALERT");  
	  }
 	}
	public void download_act(View v){
 		// The folder is prepared and the download started only when external storage is mounted.
 		Boolean isSDPresent = android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);		
 		if(isSDPresent){
 		if(chapter.getChapterfilepath()!=null&&chapter.getChapterfilepath().length()!=0){
 			System.out.println("DOWNLOAD LINK:"+chapter.getChapterfilepath().replaceAll(" ", "%20"));	 		  
 			File storageDir = Environment.getExternalStorageDirectory();
 			File f = new File(storageDir.getAbsolutePath() + "/"+filepath);
        	// The folder is made only when it is missing and its canonical path lies under the
        	// storage root, so a title containing ".." cannot create folders elsewhere;
        	// doInBackground checks the target again before writing.
        	if(!f.exists() && isInsideFolder(storageDir, f))
           f.mkdirs();
 			download=new DownloadFileFromURL();
 			download.execute(chapter.getChapterfilepath().replaceAll(" ", "%20"));
 		}else{
	 		  diaObj.simpleAlert("NO FILE FOUND", "ALERT");
	 	  }
 		}else{
	 		  diaObj.simpleAlert("NO SDCARD FOUND", "ALERT");
	 	  }
 	}
 	/**
 	 * Parameters are the encoded URL, progress values are percentages as strings, and the result
 	 * is "1" or "0"; the task reads filepath, filename and diaObj from the enclosing activity.
 	 */
 	class DownloadFileFromURL extends AsyncTask<String, String, String> {
 		
 		@Override
 		protected void onPreExecute() {
 			super.onPreExecute();
 			diaObj.showPBarDialog();
 		}

 		@SuppressLint("SdCardPath")
		@Override
 		protected String doInBackground(String... f_url) {
			 InputStream input = null;
			 OutputStream output = null;
			 try {
			        URL url = new URL(f_url[0]);
			        URLConnection conection = url.openConnection();
			        conection.connect();
			        // this will be useful so that you can show a tipical 0-100% progress bar
			        int lenghtOfFile = conection.getContentLength();
		  
			        // filepath already ends with "/", and File collapses the doubled separator.
			        File outFile = new File("/sdcard/"+filepath+"/"+filename);
			        // Rejects a target whose canonical path escapes /sdcard/ before any byte is
			        // written.
			        if (!isInsideFolder(new File("/sdcard/"), outFile)) {
			            throw new IOException("Invalid file path: " + outFile.getPath());
			        }

			        // download the file, from this connection, so no second one is opened
			        input = new BufferedInputStream(conection.getInputStream(), 8192);
			        output = new FileOutputStream(outFile);
		  
			        byte data[] = new byte[1024];
		  
			        long total = 0;
		  
			        int count;
			        // read returns -1 at end of stream. total is a long so total*100 cannot
			        // overflow; with a length of 2048, the first 1024 bytes publish "50".
			        while ((count = input.read(data)) != -1) {
			            total += count;
			            // publishing the progress, when the reply gave a length
			            if(lenghtOfFile>0)
			                publishProgress(""+(int)((total*100)/lenghtOfFile));
		  
			            output.write(data, 0, count);
			        }
		  
			        output.flush();
		  
			          // closing streams
			          output.close();
			          input.close();
			          // The finally block still runs after this return and closes both streams
			          // again, ignoring any error.
			          return "1";
			  
			      } catch (Exception e) {
			          Log.e("Error: ", "" + e);
			      } finally {
			          // The streams are closed after a failed read or write too.
			          try { if (output != null) output.close(); } catch (Exception e) {}
			          try { if (input != null) input.close(); } catch (Exception e) {}
			      }
			  
			      // "1" when the file was saved, else "0"; onPostExecute closes the dialog either
			      // way and tells of a failure.
			      return "0";
 			   }
 		

 		/**
 		 * Updating progress bar
 		 * */
 		protected void onProgressUpdate(String... progress) {
 			// setting progress percentage
 			super.onProgressUpdate(progress);
 			// The percentage string published from doInBackground is parsed back into an int for
 			// the bar.
 			diaObj.UpdateProgressBar(Integer.parseInt(progress[0]));
 		}

 		@Override
 		protected void onPostExecute(String result) {
 			// dismiss the dialog once the download ends, and tell of a failure
 			diaObj.StopProgressBar();
 			System.out.println("PATH"+filepath+filename);
 			// Any result other than "1" shows the failure alert.
 			if(!"1".equals(result))
 				diaObj.simpleAlert("DOWNLOAD FAILED.PLEASE TRY AGAIN LATER", "ALERT");
 		}

 	}
 	
 	public void home_act(View v){
 		diaObj.startProgress("Processing ....");
 		startActivity(new Intent(ChapterNextActivity.this,HomeActivity.class));
 	}
 	public void share_act(View v){
 		diaObj.startProgress("Processing ....");
 		 startActivity(new Intent(ChapterNextActivity.this,ShareActivity.class));
 	}
 	public void testimonials_act(View v) {
	       
 	   // The URL is built before the connection check, so it is logged even when offline.
 	   url=kpiasApp.URL + kpiasApp.testimonialsurl+data_preference.getString("secret_id", ""); 
	   System.out.println("TESTIMONIALS URL :"+url);
	   if(connectionObj.isConnectingToInternet()){
		   diaObj.startProgress("Processing ....");
	   	    Intent it = new Intent(ChapterNextActivity.this, TestimonialActivity.class);
	   	    it.putExtra("url",url);
	   	    startActivity(it);
	   	  }else{
	   		  diaObj.simpleAlert("NO NETWORK CONNECTION.TRY AGAIN LATER", "NETWORK PROBLEM");
	  	  }
}  
    public void news_act(View v) {
	       
    	   url=kpiasApp.URL + kpiasApp.newsurl+data_preference.getString("secret_id", ""); 
	   System.out.println("NEWS URL :"+url);
	   if(connectionObj.isConnectingToInternet()){
		   diaObj.startProgress("Processing ....");
	   	    Intent it = new Intent(ChapterNextActivity.this, NewsActivity.class);
	   	    it.putExtra("url",url);
	   	    startActivity(it);
	   	  }else{
	   		  diaObj.simpleAlert("NO NETWORK CONNECTION.TRY AGAIN LATER", "NETWORK PROBLEM");
	  	  }
}
    
	public void back_act(View v){
		// Behaves like the system back button.
		super.onBackPressed();
	}
	/**
	 * Compares canonical paths, so ".." and symbolic links are resolved first. Example: base
	 * "/sdcard" gives prefix "/sdcard/"; "/sdcard/a/b.pdf" passes, "/sdcard/../data/x" resolves to
	 * "/data/x" and fails, and "/sdcardX/a" fails because of the separator. The base itself fails
	 * too, and an IOException yields false.
	 */
	private static boolean isInsideFolder(File base, File target) {
		try {
			String basePath = base.getCanonicalPath();
			String targetPath = target.getCanonicalPath();
			String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			return targetPath.startsWith(prefix);
		} catch (IOException e) {
			return false;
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
        if (adView != null) {
        	  adView.pause();
        	}
        // Dismisses the progress dialog shown before another screen was launched, so it is gone
        // when the user returns.
        diaObj.stopProgress();
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		if (adView != null) {
			  adView.destroy();
			}
		// A download still running is cancelled without an interrupt: it still saves the file but
		// touches no dialog of this destroyed screen.
		if (download != null)
			download.cancel(false);
		super.onDestroy();
	}
	public final static int progress_bar_type=0;
}
