/*
 * Shows one chapter of a subject and routes the user to its objective questions, lessons, videos,
 * news, reading view and PDF download. onCreate rebuilds the chapter from the launching intent,
 * derives the local folder, PDF name and space-encoded download URL, hides buttons for content the
 * chapter lacks, and wires the click handlers. Each handler builds a request URL from the
 * application's base URL, a section path, the chapter id and the stored secret id, checks the
 * network, then starts the next activity or shows an alert. download_act prepares the folder and
 * runs DownloadFileFromURL, which streams the PDF to disk and reports progress through the dialog
 * object. The lifecycle methods resume, pause and destroy the banner, close the progress dialog
 * and cancel a running download.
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
import android.widget.Button;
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
import com.zalsavel.krishnapradeepias.mainscreens.VideoActivity;
import com.zalsavel.krishnapradeepias.utilities.AdsIds;
import com.zalsavel.krishnapradeepias.utilities.ConnectionDetector;
import com.zalsavel.krishnapradeepias.utilities.DialogObject;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class ChapterActivity extends Activity {
	
	ConnectionDetector  connectionObj;
	/**
	 * Static reference to the application object; the click handlers read the base URL and path
	 * pieces from it.
	 */
	public static KPIASApplication kpiasApp ;
	public DialogObject diaObj;
	Chapter chapter;
	Context context;
	Button objective_btn , lessons_btn , description_btn , download_btn , videos_btn , news_btn ;
	SharedPreferences data_preference;
	LinearLayout adlayout;
	private AdView adView;
	/**
	 * Null until download_act runs a download; it then holds the most recent task so onDestroy can
	 * cancel it.
	 */
	DownloadFileFromURL download;
	
    /**
     * Folder, file name and download URL are all set in onCreate and later read by read_act,
     * download_act and the download task.
     */
    String filepath;
    String filename;
    String downloadUrl;
	/**
	 * Shared by all handlers; each one overwrites it before launching its activity.
	 */
	String url;
	
	/**
	 * The banner is created only when a connection exists at this moment; otherwise adView stays
	 * null, which is why the lifecycle methods check it.
	 */
	public void adFunctionality(){
		if (connectionObj.isConnectingToInternet()) {
		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(AdsIds.chapter_banner_id);
		adlayout.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		}
	}

	// Hides the user's secret id before a URL is written to the log
	private String forLog(String link) {
		// An empty stored secret returns the link unchanged instead of replacing an empty string.
		String secret = data_preference.getString("secret_id", "");
		if (link == null || secret.length() == 0) {
			return link;
		}
		return link.replace(secret, "****");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subject_next);
		chapter= new Chapter();
		context=ChapterActivity.this;
		connectionObj= new ConnectionDetector(context);
		kpiasApp = (KPIASApplication)getApplication();
		diaObj = new DialogObject(context, 0, 0, 1);
		// The private "data" preferences hold the secret_id appended to every request URL built
		// below.
		data_preference=getSharedPreferences("data", MODE_PRIVATE);

		objective_btn = (Button)findViewById(R.id.objective_btn);		
		lessons_btn = (Button)findViewById(R.id.descriptive_btn);
		description_btn = (Button)findViewById(R.id.readbtn);		
	    download_btn = (Button)findViewById(R.id.downloadbtn);		
		videos_btn = (Button)findViewById(R.id.videos_btn);
		news_btn = (Button)findViewById(R.id.news_btn);
		adlayout = (LinearLayout)findViewById(R.id.adviewLayout);
		adFunctionality();
		KPIASApplication.isScreenXlarge(context);
		// Without a "chapter" extra the title is not set, no button keeps a listener from this
		// block, and filepath, filename and downloadUrl stay null.
		if(getIntent().hasExtra("chapter")){
			chapter.toObject(getIntent().getStringExtra("chapter"));
			// For example, folder "KPIAS/History" and title "Modern India" give
			// "KPIAS/History/ModernIndia/" once spaces are dropped, and the file name becomes
			// "Modern_India.pdf".
			filepath=getIntent().getStringExtra("filepath")+"/"+chapter.getChapterTitle()+"/";
			filename=chapter.getChapterTitle()+".pdf";
			filepath=filepath.replace(" ", "");
			filename=filename.replaceAll(" ", "_");
			downloadUrl=chapter.getChapterfilepath();
			if(downloadUrl!=null&&downloadUrl.length()!=0){
				// Only spaces are percent-encoded; a missing path becomes "" so later length
				// checks need no null test.
				downloadUrl=downloadUrl.replace(" ", "%20");
			}else{
				downloadUrl="";
			}
			
			diaObj.setFilePath(filepath+filename);
			
			System.out.println("SUBJECT ID:-"+chapter.getChapterId());
			((TextView)findViewById(R.id.textView1)).setText(chapter.getChapterTitle());
			// A zero count or flag from the chapter hides the button for that kind of content.
			if(chapter.getChapterObjective()==0){
				objective_btn.setVisibility(View.GONE);
			} 
			if(chapter.getChapterDescriptive()==0){
				lessons_btn.setVisibility(View.GONE);
			}
			if(downloadUrl!=null&&downloadUrl.length()!=0){
				System.out.println("The url is:"+downloadUrl);
			}else{
				download_btn.setVisibility(View.GONE);
			}
			if(chapter.getChapterVideo()==0){
				videos_btn.setVisibility(View.GONE);
			} 
			if(chapter.getChapterNews()==0){
				news_btn.setVisibility(View.GONE);
			}
			// The read button stays visible when either a description or a download URL exists,
			// since read_act passes both on to the text viewer.
			if((chapter.getChapterdescription())==0&&downloadUrl.length()==0){
				description_btn.setVisibility(View.GONE);
			}
			System.out.println("CHAPTER file path:"+chapter.getChapterfilepath());
		videos_btn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
				// The URL joins the base URL, the videos path, the chapter id, the secret-id
				// separator and the stored secret, in that order.
				url = kpiasApp.URL + kpiasApp.subjectvideos_url + chapter.getChapterId()+ kpiasApp.secretId_str + data_preference.getString("secret_id", "");
				System.out.println("VIDEO URL :" +forLog(url)	 );

				if (connectionObj.isConnectingToInternet()) {
					// The progress dialog opened here is closed in onPause once the next screen
					// covers this one.
					diaObj.startProgress("Processing ....");
					Intent intent = new Intent(ChapterActivity.this, VideoActivity.class);
                    intent.putExtra("url", url);
					startActivity(intent);
				} else {
					diaObj.simpleAlert("NO NETWORK CONNECTION.TRY AGAIN LATER", "NETWORK PROBLEM");
				}

			}
		});
		
		news_btn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
				url = kpiasApp.URL + kpiasApp.subjectnews_url + chapter.getChapterId()+ kpiasApp.secretId_str + data_preference.getString("secret_id", "");
				System.out.println("NEWS URL :" +forLog(url)	 );

				if (connectionObj.isConnectingToInternet()) {
					diaObj.startProgress("Processing ....");
					Intent intent = new Intent(ChapterActivity.this, NewsActivity.class);
                    intent.putExtra("url", url);
					startActivity(intent);
				} else {
					diaObj.simpleAlert("NO NETWORK CONNECTION.TRY AGAIN LATER", "NETWORK PROBLEM");
				}

			}
		});
		objective_btn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
				url = kpiasApp.URL + kpiasApp.subjectobjectivelist_url + chapter.getChapterId()+ kpiasApp.secretId_str + data_preference.getString("secret_id", "");
				System.out.println("OBJECTIVE URL :" +forLog(url)	 );

				if (connectionObj.isConnectingToInternet()) {
					diaObj.startProgress("Processing ....");
					Intent intent = new Intent(ChapterActivity.this, ObjectiveSubjectActivity.class);
                    intent.putExtra("url", url);
					startActivity(intent);
				} else {
					diaObj.simpleAlert("NO NETWORK CONNECTION.TRY AGAIN LATER", "NETWORK PROBLEM");
				}

			}
		});
		lessons_btn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
				
				System.out.println("Descriptive URL :" +forLog(url)	 );



				if (connectionObj.isConnectingToInternet()) {
					diaObj.startProgress("Processing ....");


					// Besides the URL, the lessons screen receives the serialized chapter and this
					// chapter's folder.
					url = kpiasApp.URL + kpiasApp.lessons_url + chapter.getChapterId()+ kpiasApp.secretId_str + data_preference.getString("secret_id", "");
					Intent intent = new Intent(ChapterActivity.this, LessonsActivity.class);
					 intent.putExtra("url", url);
					 intent.putExtra("chapter", chapter.toString());
					 intent.putExtra("filepath", filepath);
					 startActivity(intent);
				} else {
					diaObj.simpleAlert("NO NETWORK CONNECTION.TRY AGAIN LATER", "NETWORK PROBLEM");
				}

			}
		});
		 }
		
	}
	public void back_act(View v) 
	{
		// Behaves exactly like the system back key.
		super.onBackPressed();
	}

	public void share_act(View v) 
	{
		diaObj.startProgress("Processing ....");
		Intent i = new Intent(ChapterActivity.this,ShareActivity.class);
		startActivity(i);
	}
	
	public void testimonials_act(View v) 
	{
		// This URL carries no chapter id and no separator; the stored secret follows the
		// testimonials path directly.
		url=kpiasApp.URL + kpiasApp.testimonialsurl + data_preference.getString("secret_id",""); 
		System.out.println("TESTIMONIALS URL :" +forLog(url)	 );
		if(connectionObj.isConnectingToInternet()){	
			diaObj.startProgress("Processing ....");
			Intent i = new Intent(ChapterActivity.this,TestimonialActivity.class);
			i.putExtra("url", url);
			startActivity(i);		
			}
			else
			{
				diaObj.simpleAlert("NO NETWORK CONNECTION.TRY AGAIN LATER", "NETWORK PROBLEM");			 
			}
	}
	
	public void home_act(View v) 
	{
		diaObj.startProgress("Processing ....");
		Intent i = new Intent(ChapterActivity.this,HomeActivity.class);
		startActivity(i);
	}

	public void news_act(View v) 
	{
		url=kpiasApp.URL + kpiasApp.newsurl + data_preference.getString("secret_id",""); 
		System.out.println("NEWS URL :" +forLog(url)	 );
		if(connectionObj.isConnectingToInternet())
		{	
			diaObj.startProgress("Processing ....");
			Intent i = new Intent(ChapterActivity.this,NewsActivity.class);
			i.putExtra("url", url);
			startActivity(i);		
		}
		else
		{
			diaObj.simpleAlert("NO NETWORK CONNECTION.TRY AGAIN LATER", "NETWORK PROBLEM");
		}
	}
	
	public void read_act(View v) 
	{
		if (connectionObj.isConnectingToInternet()) {
			diaObj.startProgress("Processing ....");
			// The text viewer receives the request URL, the local folder and file name, the
			// download URL and the chapter's description value, so it can work with both the
			// online text and the PDF.
			url = kpiasApp.URL + kpiasApp.chapterdescriptionlist_url1 + chapter.getChapterId()+ kpiasApp.secretId_str+ data_preference.getString("secret_id", "");
			Intent intent = new Intent(this, TextViewerActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("filepath", filepath);
			intent.putExtra("filename", filename);
			intent.putExtra("download", downloadUrl);
			intent.putExtra("description", chapter.getChapterdescription());
			startActivity(intent);
		} else if (!connectionObj.isConnectingToInternet()) {
			diaObj.simpleAlert("NO NETWORK CONNECTION.TRY AGAIN LATER", "NETWORK PROBLEM");
		} else {
			diaObj.simpleAlert("NO DESCRIPTION", "ALERT");
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// adView may be null when the screen opened without a connection.
		if (adView != null) adView.resume();
	}
	
	@Override
	protected void onPause() {
		if (adView != null) adView.pause();
		// Closes any progress dialog that a click handler opened before starting another activity.
		diaObj.stopProgress();
		super.onPause();
	}
	
	@Override   
	protected void onDestroy() {
		if (adView != null) adView.destroy();
		// A download still running is cancelled without an interrupt: it still saves the file but
		// touches no dialog of this destroyed screen.
		if (download != null) download.cancel(false);
		super.onDestroy();
	}
	
	/**
	 * Downloads the chapter PDF on a background thread; onPreExecute, onProgressUpdate and
	 * onPostExecute run on the UI thread and drive the dialog object. It returns "1" on success
	 * and "0" on any exception.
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
			int count;
			InputStream input = null;
			OutputStream output = null;
			try {
				URL url = new URL(f_url[0]);
				URLConnection conection = url.openConnection();
				conection.connect();
				int lenghtOfFile = conection.getContentLength();
				// The file is read from this connection, so no second one is opened.
				input = new BufferedInputStream(conection.getInputStream(), 8192);
				// Writes to filename inside filepath under /sdcard/; if the folder is missing the
				// stream throws and the task returns "0".
				output = new FileOutputStream("/sdcard/"+filepath+"/"+filename);
				// Copies in 1024-byte chunks; total is a long so total * 100 cannot overflow for
				// large files.
				byte data[] = new byte[1024];
				long total = 0;
				while ((count = input.read(data)) != -1) {
					total += count;
					// Integer percentage of the bytes written so far. For example, 512000 of
					// 1024000 bytes publishes "50". A reply without a length (-1) publishes none.
					if (lenghtOfFile > 0)
						publishProgress("" + (int) ((total * 100) / lenghtOfFile));
					output.write(data, 0, count);
				}
				output.flush();
				output.close();
				input.close();
				// Only a loop that completes without an exception reaches this success value; any
				// failure is logged and falls through to "0".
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
		@Override
		protected void onProgressUpdate(String... progress) {
			super.onProgressUpdate(progress);
			// Percent values travel as strings through publishProgress and are parsed back to int
			// here.
			diaObj.UpdateProgressBar(Integer.parseInt(progress[0]));
		}
		@Override
		protected void onPostExecute(String result) {
			
				System.out.println("PATH3"+filepath+filename);
				
				// Success shows 100% and the OK and open buttons; any other result stops the bar
				// and shows a failure alert.
				if(result=="1"){
				diaObj.setProgressTV("100%");
				diaObj.setOkButtonVisible(); 
				diaObj.setOpenButtonVisible(); 				
			    }else{
			    	diaObj.StopProgressBar();
					diaObj.simpleAlert("DOWNLOAD FAILED.PLEASE TRY AGAIN LATER", "ALERT");	
			    }
			}	     
	}
	public void download_act(View v) {
		System.out.println("DOWNLOAD URL:" + downloadUrl);
		System.out.println("FilePath2:" + filepath);
		// The progress views are reset before each new download.
		diaObj.setPBarViewsGONE();
		// Downloads are attempted only when external storage reports as mounted.
		Boolean isSDPresent = android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
		if (isSDPresent) {
			File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/"+filepath);
			if (!dir.exists()) {
				// Creates every missing level of the chapter folder so the output stream can open
				// the file.
				dir.mkdirs();
			}
			if(downloadUrl!=null&&downloadUrl.length()!=0){
				// A new task is created for each click because an AsyncTask instance can execute
				// only once.
				download=new DownloadFileFromURL();
				download.execute(downloadUrl);
			}else{
				diaObj.simpleAlert("NO FILE FOUND", "ALERT");	
			}
			
		} else {
			diaObj.simpleAlert("NO SDCARD FOUND", "ALERT");
		}

	}
	
}
