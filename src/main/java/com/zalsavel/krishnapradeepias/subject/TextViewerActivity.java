/*
 * Shows a lesson as numbered pages in a WebView, and can save a related file to external storage.
 * onCreate reads the intent extras. When "description" is 1, it starts GetLesson, which parses an
 * XML list of page URLs into the parallel lists pageContent and pageNames, loads the first page
 * and builds a row of page-number items. download_act runs DownloadFileFromURL, which reports
 * progress through the shared DialogObject. A banner ad is added in onCreate; each onResume makes
 * an interstitial and a timer that onPause cancels. Every touch passes through
 * SimpleGestureFilter, which calls back onSwipe and onDoubleTap.
 */
package com.zalsavel.krishnapradeepias.subject;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.zalsavel.krishnapradeepias.KPIASApplication;
import com.zalsavel.krishnapradeepias.R;
import com.zalsavel.krishnapradeepias.utilities.AdsIds;
import com.zalsavel.krishnapradeepias.utilities.ConnectionDetector;
import com.zalsavel.krishnapradeepias.utilities.DialogObject;
import com.zalsavel.krishnapradeepias.utilities.SimpleGestureFilter;
import com.zalsavel.krishnapradeepias.utilities.XMLParser;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

@SuppressLint("SetJavaScriptEnabled")
public class TextViewerActivity extends Activity implements SimpleGestureFilter.SimpleGestureListener{
	public WebView contentwv;
	public static KPIASApplication kpiasApp;
	public ConnectionDetector connectionObj;
	public DialogObject diaObj;
	public static SharedPreferences data_preference;
	Context context;
	LinearLayout pagenoLayout;
	LayoutInflater inflater;
	private SimpleGestureFilter detector;
	/**
	 * Parallel lists: index i holds the label String.valueOf(i + 1) and that page's URL, so the
	 * third entry is labelled "3".
	 */
	public ArrayList<String> pageNames, pageContent;
	LinearLayout layout;
	private InterstitialAd interstitial;
	Button download_btn;
	String downloadUrl;
	String filename; String filepath;
	Timer timer;
	String url;
	/**
	 * Built during construction on the main thread, so Runnables posted to it run on the main
	 * thread.
	 */
	final  Handler handler = new Handler();
	private AdView adView;
	GetLesson getLesson;
	DownloadFileFromURL download;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.textviewer);

		context = TextViewerActivity.this;
		contentwv = (WebView) findViewById(R.id.webView1);
		pagenoLayout = (LinearLayout) findViewById(R.id.pagenoLayout);
		layout = (LinearLayout) findViewById(R.id.adviewLayout);
		download_btn = (Button) findViewById(R.id.download_btn);
		pageNames = new ArrayList<String>();
		pageContent = new ArrayList<String>();
		connectionObj = new ConnectionDetector(context);
		diaObj = new DialogObject(context, 0, 0, 1);
		kpiasApp = (KPIASApplication) getApplication();
		data_preference = getSharedPreferences("data", MODE_PRIVATE);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		detector = new SimpleGestureFilter(this, this);
		contentwv.getSettings().setBuiltInZoomControls(true);
		contentwv.getSettings().setJavaScriptEnabled(true);
		contentwv.getSettings().setSupportZoom(true);
		contentwv.setWebViewClient(new myWebClient());
		
		((KPIASApplication) getApplication()).getTracker(
			    KPIASApplication.TrackerName.APP_TRACKER);
		// Offline, nothing else is set up: no ad, no lesson, and downloadUrl stays null, so
		// download_act later reports "NO FILE FOUND" if storage is mounted.
		if (connectionObj.isConnectingToInternet()) {
			
			adFunctionality();
			// getIntExtra returns 0 when "description" is absent, so only an explicit 1 loads the
			// lesson.
			if (1 == getIntent().getIntExtra("description", 0)) {
				getLesson=new GetLesson(getIntent().getStringExtra("url"));
				getLesson.execute();
			}
			else{
				String errMsg = "NO CONTENT"; 
				// A non-empty "download" extra only adds a hint that the related PDF can still be
				// downloaded.
				if(getIntent().getStringExtra("download").length()!=0)
					errMsg = errMsg+", BUT YOU CAN DOWNLOAD RELATED PDF ";
								
				diaObj.simpleAlert(errMsg,
						"ALERT");
				pagenoLayout.setVisibility(View.GONE);
			}
			
			// An empty "download" extra hides the button; otherwise the URL, name and folder are
			// kept for download_act and DownloadFileFromURL.
			if(getIntent().getStringExtra("download").length()==0)
			{
				download_btn.setVisibility(View.GONE);
			}
			else
			{
				downloadUrl = getIntent().getStringExtra("download");
				filename = getIntent().getStringExtra("filename");
				filepath = getIntent().getStringExtra("filepath");
				// Joined with no separator, so a filepath of "notes/" and a filename of "a.pdf"
				// give "notes/a.pdf".
				diaObj.setFilePath(filepath+filename);
				System.out.println("FILENAME AND PATH:"+filename+filepath);

			}

		} else {
			diaObj.simpleAlert("NO NETWORK CONNECTION.TRY AGAIN LATER", "NETWORK PROBLEM");
		}

	}

	/**
	 * Shows the shared progress dialog while each page loads. shouldOverrideUrlLoading loads every
	 * link in this same WebView and returns true, so links never leave the screen.
	 */
	public class myWebClient extends WebViewClient {
		DialogObject diaObject;

		public void onPageFinished(WebView view, String url) {
			// Hides the progress dialog once the page has loaded
			diaObj.stopProgress();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Starts showing progress Dialog
			diaObj.startProgress("Loading ...");
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

	public class GetLesson extends AsyncTask<String, String, String> {
		static final String KEY_URL = "url";
		static final String KEY_LESSON = "Lesson";
		String url;

		public GetLesson(String URL) {
			url = URL;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			diaObj.startProgress("Loading...");
		}

		/**
		 * Ignores params and uses the URL given to the constructor. Returns "data", "nodata",
		 * "cancelled" or "exception", and onPostExecute chooses its alert from that string.
		 */
		@Override
		protected String doInBackground(String... params) {
			try {
				XMLParser parser = new XMLParser();
				String xml = parser.getXmlFromUrl(url);
				System.out.println(xml.toString());
				Document doc = parser.getDomElement(xml);
				NodeList nl = doc.getElementsByTagName(KEY_URL);
				// Cancellation is checked once, after download and parsing, before any page is
				// added to the lists.
				if (!isCancelled()) {
					if (nl.getLength() != 0) {
						for (int i = 0; i < nl.getLength(); i++) {
							Element e = (Element) nl.item(i);
							
							// The text of each <url> element becomes one page; the entries are
							// appended to the lists.
							pageContent.add(e.getTextContent());
							pageNames.add(String.valueOf(i + 1));
							System.out.println("URL at :" + i + " is \n"
									+ e.getNodeValue());
							
							System.out.println(i+"- "+pageContent.get(i));
						}

						return "data";
					} else {
						return "nodata";
					}
				} else {
					System.out.println("ASY IS CANCELLED");
					return "cancelled";
				}

			} catch (Exception e) {
				e.printStackTrace();
				return "exception";
			}
		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);
			diaObj.stopProgress();
			// "data" is returned only when at least one <url> element was found, so
			// pageContent.get(0) has an entry here.
			if (result.equals("data")) {
				
				System.out.println("DATA AT 0:"+pageContent.get(0));
				contentwv
						.loadUrl(pageContent.get(0).toString());
				setPagenoLayout();
			} else if (result.equals("nodata")) {
				diaObj.simpleAlert(
						"NO DESCRIPTIVE SUBJECTS.TRY AGAIN LATER",
						"DESCRIPTIVE SUBJECTS");
			} else if (result.equals("exception")) {
				diaObj.simpleAlert("TRY AGAIN LATER", "ALERT");
			} else {
				diaObj.simpleAlert("TRY AGAIN LATER", "ALERT");
			}

		}

	}

	/**
	 * Removes any existing child first, so repeated calls leave only one banner in the layout.
	 */
	public void adFunctionality(){
		if(connectionObj.isConnectingToInternet()){
			adView = new AdView(this);
			adView.setAdSize(AdSize.SMART_BANNER);
			adView.setAdUnitId(AdsIds.textviewer_banner_id);
			
			if(layout.getChildCount()>0)
				layout.removeAllViews();
			
			layout.addView(adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}
	}
	/**
	 * Runs on every onResume, each time with a new InterstitialAd and a new Timer.
	 */
	public void interestialAd() {
			
			interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId(getResources().getString(
					R.string.interstitial_ad_id));
	
			// Create ad request.
			AdRequest adRequest1 = new AdRequest.Builder().build();
	
			interstitial.loadAd(adRequest1);
			// The timer fires at delay 0 and then every 60000 ms. A check that comes before the ad
			// has loaded only writes a log line.
			setTimmer();
		}

		public void setTimmer() {
			timer = new Timer();
			final TimerTask doAsynchronousTask = new TimerTask() {
				public void run() {
					// TimerTask.run executes on the Timer's own thread, so the ad check is posted
					// to the main-thread handler.
					handler.post(new Runnable() {
						public void run() {
							if (connectionObj.isConnectingToInternet()) {
								displayInterstitial();
							}
						}
					});

				}
			};

			// execute every 60000 ms
			timer.scheduleAtFixedRate(doAsynchronousTask, 0, 60000);
		}

		// Invoke displayInterstitial() when you are ready to display an
		// interstitial.
		public void displayInterstitial() {
			// If Ads are loaded, show Interstitial else show nothing.
			if (interstitial != null && interstitial.isLoaded()) {
				interstitial.show();
			} else if (interstitial == null) {
				System.out.println("interestial is null");
			} else {
				System.out.println("interestial is not loaded");
			}
		}
	
	/**
	 * Builds one item per page name and highlights the first, which matches the page onPostExecute
	 * loads. Each item's tag holds its index, which the click handler uses to choose the page.
	 */
	public void setPagenoLayout(){
		try{
			diaObj.startProgress("");
		pagenoLayout.removeAllViews();
		for(int i=0; i< pageNames.size();i++){
			System.out.println("Position:"+i);
			LinearLayout linear = (LinearLayout) inflater.inflate(R.layout.horizontallistitem, pagenoLayout, false);
			if(i==0)
				linear.setBackgroundResource(R.drawable.horizontallistitembghover);
			TextView ptv= (TextView) linear.findViewById(R.id.textView1);	
			ptv.setText(pageNames.get(i));
			ptv.setClickable(true);
			ptv.setTag(i);			
			ptv.setTextColor(getResources().getColor(R.color.twt_color));
			ptv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				
					try {	
						diaObj.startProgress("");
						setToPageStart();
						// Every item is reset to the plain background, then only the clicked
						// item's parent is highlighted, so exactly one item looks selected.
						for(int j=0; j< pagenoLayout.getChildCount();j++){
							
							((LinearLayout)pagenoLayout.getChildAt(j)).setBackgroundResource(R.drawable.horizontallistitembg);
							
						}
						
						((LinearLayout)v.getParent()).setBackgroundResource(R.drawable.horizontallistitembghover);
						diaObj.startProgress("");
						// The tag is the boxed loop index, so tag 2 loads pageContent.get(2), the
						// item labelled "3".
						String data = pageContent.get(Integer.parseInt(v.getTag().toString()));
						
						System.out.println("DATA:"+data);
						contentwv.loadUrl(data);
						diaObj.stopProgress();
						
					
					}catch(Exception e){
						diaObj.stopProgress();
					System.out.println("Exception:"+e.toString());
				}					
				}
			});
			pagenoLayout.addView(linear);
			// Progress is started once before the loop but stopped after each item and in the
			// catch block.
			diaObj.stopProgress();
		}
		}
		catch(Exception e){
			diaObj.stopProgress();
			System.out.println("Exception:"+e.toString());
		}
	}
	/**
	 * Closes any progress dialog and scrolls the WebView back to the top before a new page loads.
	 */
	public void setToPageStart() {
		diaObj.stopProgress();
		contentwv.scrollTo(0, 0);
	}

	/**
	 * Takes a View argument, as an XML click handler does. It needs external storage to be
	 * mounted. The target folder is created first, and the task starts only when downloadUrl is
	 * non-null and non-empty.
	 */
	public void download_act(View v){
		
		System.out.println("DOWNLOAD URL:"+downloadUrl);
		System.out.println("FilePath2:"+filepath);
		diaObj.setPBarViewsGONE();
		Boolean isSDPresent = android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
		if(isSDPresent)
		{
			File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + filepath);
			if (!dir.exists())	  dir.mkdirs();
			if(downloadUrl!=null && downloadUrl.length()!=0)
			{
				download=new DownloadFileFromURL();
				download.execute(downloadUrl);
			}
			else
			{
				diaObj.simpleAlert("NO FILE FOUND",
								"ALERT");
			}
		}
		else
		{
			diaObj.simpleAlert("NO SDCARD FOUND",
					"ALERT");
		}
		
	}
	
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
			String res;
			InputStream input = null;
			OutputStream output = null;
			try {
				File baseDir = new File("/sdcard/");
				File targetDir = new File("/sdcard/" + filepath);
				File targetFile = new File(targetDir, filename);
				// Canonical paths resolve ".." and symlinks, so a filepath or filename pointing
				// outside /sdcard/ or outside the target folder returns "0" before any network
				// access.
				if (!isInsideDir(baseDir, targetDir) || !isInsideDir(targetDir, targetFile)) {
					Log.e("Error: ", "Invalid download location");
					return "0";
				}
				URL url = new URL(f_url[0]);
				URLConnection conection = url.openConnection();
				conection.connect();
				// this will be useful so that you can show a tipical 0-100%
				// progress bar
				int lenghtOfFile = conection.getContentLength();
				// download the file, from this connection, so no second one is opened
				input = new BufferedInputStream(conection.getInputStream(),
						8192);

				// Output stream
				output = new FileOutputStream(targetFile);
				// Reads 1024 bytes at a time through the 8192-byte buffered stream, adding each
				// count to total for the percentage.
				byte data[] = new byte[1024];
				long total = 0;
				while ((count = input.read(data)) != -1) {
					total += count;
					// Progress is a whole-number percentage of the reported length, e.g. 512 of
					// 2048 bytes gives 25. A reply without a length (-1) publishes none.
					if (lenghtOfFile > 0)
						publishProgress("" + (int) ((total * 100) / lenghtOfFile));
					// writing data to file
					output.write(data, 0, count);
				}

				// flushing output
				output.flush();

				// closing streams
				output.close();
				input.close();
				// "1" means success; any exception is logged and gives "0", which onPostExecute
				// shows as a failed download.
				return "1";
			} catch (Exception e) {
				Log.e("Error: ", "" + e);
				res="0";
			} finally {
				// The streams are closed after a failed read or write too.
				try { if (output != null) output.close(); } catch (Exception e) {}
				try { if (input != null) input.close(); } catch (Exception e) {}
			}
			return res;
		}

		/**
		 * Adds a trailing separator before the prefix test, so "/sdcard/ab" does not count as
		 * inside "/sdcard/a".
		 */
		private boolean isInsideDir(File base, File target) throws java.io.IOException {
			String basePath = base.getCanonicalPath();
			String targetPath = target.getCanonicalPath();
			if (!basePath.endsWith(File.separator)) {
				basePath = basePath + File.separator;
			}
			return targetPath.startsWith(basePath);
		}

		protected void onProgressUpdate(String... progress) {
			super.onProgressUpdate(progress);
			// The progress string is always a whole number built in doInBackground, so parseInt
			// receives only digits.
			diaObj.UpdateProgressBar(Integer.parseInt(progress[0]));
		}
		
		@Override
		protected void onPostExecute(String res) {
			// On success the dialog shows 100% with OK and Open buttons; otherwise the bar is
			// stopped and a failure alert replaces it.
			if(res=="1")
			{
				diaObj.setProgressTV("100%");
				diaObj.setOkButtonVisible();
				diaObj.setOpenButtonVisible();
			}
			else
			{
				diaObj.StopProgressBar();
				diaObj.simpleAlert("DOWNLOAD FAILED.PLEASE TRY AGAIN LATER", "ALERT");
			}
			
		}

	}
	
	@Override
    protected void onStart() {
        super.onStart();
        // Paired with reportActivityStop in onStop, so analytics sees each visible period of this
        // screen.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		// The interstitial and timer are rebuilt here and torn down in onPause, so ads are checked
		// only while the screen is in front.
		interestialAd();
		if(adView!=null)
			adView.resume();
	}

	@Override
	protected void onPause() {
		
		if(adView!=null)
			adView.pause();
		// A Runnable already posted by the timer may still run after this; it finds interstitial
		// null and only logs.
		interstitial =null;
		// onResume always runs before onPause, so the timer made in interestialAd is set here.
		timer.cancel();
		super.onPause();
	}
	
	@Override 
    protected void onStop() {
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
        super.onStop();
    }

	@Override
    protected void onDestroy() {
	   
		if(adView!=null)
			adView.destroy();
		// A task still running is cancelled, so it touches no dialog of this destroyed screen; a
		// download without an interrupt, so it still saves the file.
		if(getLesson!=null)
			getLesson.cancel(true);
		if(download!=null)
			download.cancel(false);
	    super.onDestroy();
    }
	@Override
	public void onSwipe(int direction) {
		/** Detect the swipe gestures and display toast */

		String str = "";

		// An unknown direction leaves str empty, so the toast shows no text.
		switch (direction) {

		case SimpleGestureFilter.SWIPE_RIGHT:
			str = "Swipe Right";
			break;
		case SimpleGestureFilter.SWIPE_LEFT:
			str = "Swipe Left";
			break;
		case SimpleGestureFilter.SWIPE_DOWN:
			str = "Swipe Down";
			break;
		case SimpleGestureFilter.SWIPE_UP:
			str = "Swipe Up";
			break;
		}

		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onDoubleTap() {
	}
	
	/**
	 * Every event goes to the gesture detector first. The detector's result is ignored, so the
	 * WebView still gets scrolls and zoom through the normal dispatch.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		detector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

}
