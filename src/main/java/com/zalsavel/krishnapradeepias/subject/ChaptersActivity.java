/*
 * Shows the chapters of one subject, passed in as a string extra, by loading them from an XML feed
 * and gating each one behind Play in-app billing. onCreate decodes the subject, sets mode from its
 * course type and price, binds the billing service and starts GetSubjectsList. That task's
 * background step parses Chapter elements into chapterList, and its result step fills the ListView
 * through ChaptersAdapter. A tap either opens ChapterActivity or starts a purchase through
 * buyAProduct; onActivityResult handles request 1001 by unlocking the whole list or opening the
 * chapter. Static fields such as mService, chapter, subject, userownedItems and mode are shared
 * state that outlives this instance.
 */
package com.zalsavel.krishnapradeepias.subject;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.zalsavel.krishnapradeepias.Adapters.ChaptersAdapter;
import com.zalsavel.krishnapradeepias.KPIASApplication;
import com.zalsavel.krishnapradeepias.Model.Chapter;
import com.zalsavel.krishnapradeepias.Model.Subject;
import com.zalsavel.krishnapradeepias.R;
import com.zalsavel.krishnapradeepias.mainscreens.HomeActivity;
import com.zalsavel.krishnapradeepias.mainscreens.NewsActivity;
import com.zalsavel.krishnapradeepias.mainscreens.ShareActivity;
import com.zalsavel.krishnapradeepias.mainscreens.TestimonialActivity;
import com.zalsavel.krishnapradeepias.utilities.AdsIds;
import com.zalsavel.krishnapradeepias.utilities.ConnectionDetector;
import com.zalsavel.krishnapradeepias.utilities.DialogObject;
import com.zalsavel.krishnapradeepias.utilities.XMLParser;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ChaptersActivity extends Activity 
{
	////////////////////// INAPPS BILLING IMPL ////////////////

	public static IInAppBillingService mService;
	/**
	 * The chapter last tapped. Each click sets it, and nextAct serialises it into the
	 * ChapterActivity extra, including when a purchase result returns later.
	 */
	public static Chapter chapter;
	/**
	 * Filled from the "subject" intent extra in onCreate. Its in-app id is what onActivityResult
	 * compares against to tell a whole-package purchase from a single chapter.
	 */
	public static Subject subject;
	/**
	 * Product ids the user owns. getOwnedItems and onPostExecute replace it with the billing
	 * service's list when the response code is 0. onActivityResult appends a just-bought id so
	 * that it counts before the next query.
	 */
	public static ArrayList<String> userownedItems;
	ServiceConnection mServiceConn;
	/**
	 * Static, so a course type matched by neither branch in onCreate keeps the value left by an
	 * earlier instance.
	 */
	public static int mode =0;        // 1 mainsgs purchased, 0 mainsgs not purchased

	///////////////////////////////////////////////////////
	private AdView adView;	
	LinearLayout adlayout;
	
	public ListView lv;
	/**
	 * Null until onCreate finds a network connection; onStop and onStart use it to cancel and
	 * restart the load.
	 */
	GetSubjectsList getSubjectAsy;

	public RelativeLayout mainsgsLayout;
	public ArrayList<Chapter> chapterList;
	/**
	 * Titles kept in step with chapterList; onPreExecute clears both together.
	 */
	public ArrayList<String> chapternames;

	public DialogObject diaObj;
	public Context context;
	public ConnectionDetector connectionObj;

	public static KPIASApplication kpiasApp;
	SharedPreferences data_preference;

	String url;

	TextView headingtv;
	public static int listPosition =0;

	TextView costmsgtv;
	/**
	 * Starts as the courses root; onCreate appends the course type, the subject title and
	 * "/Subjects".
	 */
	public String filePath; // path to load the files  

	String[] courseType;

//////////////////////////////////////////////////////////////////////////////////////////////////////////////
// ADS FUNCTIONALITY /////////////
	
	public void adFunctionality()
	{
		// The banner is created only when online, so otherwise adView stays null and the lifecycle
		// methods skip it.
		if(connectionObj.isConnectingToInternet())
		{
			adView = new AdView(this);
			adView.setAdSize(AdSize.SMART_BANNER);
			adView.setAdUnitId(AdsIds.chapters_banner_id);		
			adlayout.addView(adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);		
		}
	}
//////////////////////////////////////////////////////////////////////////////////////////////////////////////	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subjects);

		chapterList=new ArrayList<Chapter>();
		chapternames=new ArrayList<String>();  		
		// Starts empty so that the click test and onActivityResult have a list even if the billing
		// query below fails.
		userownedItems =new ArrayList<String>();
		
		courseType=getResources().getStringArray(R.array.coursesArray);

		context=this;
		chapter = new Chapter();
		subject = new Subject();
		diaObj = new DialogObject(context, 0, 0, 0);
		connectionObj=new ConnectionDetector(context);
		kpiasApp = (KPIASApplication) getApplication();
		data_preference=getSharedPreferences("data", MODE_PRIVATE);
		lv=(ListView)findViewById(R.id.listView);
		mainsgsLayout=(RelativeLayout)findViewById(R.id.mainsgslayout);

		headingtv=(TextView)findViewById(R.id.textView1);

		costmsgtv=(TextView)findViewById(R.id.hteadertv);

		filePath="kpias/Courses/";

		adlayout=(LinearLayout)findViewById(R.id.adviewLayout);
		adFunctionality();

		try
		{
			// mService is static and is set from the binder here. Until this callback runs,
			// billing calls fail and their callers catch the exception.
			mServiceConn = new ServiceConnection() {
				@Override
				public void onServiceDisconnected(ComponentName name) {
					mService = null;
				}

				@Override
				public void onServiceConnected(ComponentName name, 
						IBinder service) {
					mService = IInAppBillingService.Stub.asInterface(service);
				}	
			};

			Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
			serviceIntent.setPackage("com.android.vending");
			// Binding finishes asynchronously, so on first creation mService may still be null at
			// the next line. getOwnedItems then catches the exception and returns the empty list
			// from above.
			bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);

			userownedItems=getOwnedItems();
		}
		catch(Exception e)
		{

		}

		KPIASApplication.isScreenXlarge(context).booleanValue();

		if(getIntent().hasExtra("subject"))
		{
			subject.toObject(getIntent().getStringExtra("subject"));
			url=subject.getUrl();
			headingtv.setText(subject.getSubjectTitle());
						
			// For example, course type A and title B give kpias/Courses/A/B/Subjects, which
			// nextAct passes on to ChapterActivity.
			filePath=filePath+subject.getCourseType()+"/"+subject.getSubjectTitle()+"/Subjects";

			System.out.println("CType:"+subject.getCourseType());
			System.out.println("PRICE:"+subject.getSubjectPrice());

			// courseType[0] always unlocks every chapter; for courseType[1] the result depends on
			// the price and the purchase mode.
			if(subject.getCourseType().equals(courseType[0]))//kpias
				mode=1;
			else
				if(subject.getCourseType().equals(courseType[1]))//sps
				{
					// The test reduces to: price not "0.00" and purchase mode not 0. So price
					// "10.00" with purchase mode 1 gives mode 1, while price "0.00", or any price
					// with purchase mode 0, gives mode 0.
					if(!subject.getSubjectPrice().equals("0.00") && (subject.getSubjectPrice().equals("0.00") || subject.getPurchaseMode()!=0))
					mode=1;
					else
					{
						mode=0;
						// Only purchase mode 0 shows the banner offering the whole package. A
						// "0.00" price with a nonzero purchase mode leaves the chapters locked one
						// by one, without the banner.
						if(subject.getPurchaseMode()==0)
						{
							mainsgsLayout.setVisibility(View.VISIBLE);
							costmsgtv.setText(getResources().getString(R.string.buyallsubjects_str));
						}
					}
					
				}
		}

		System.out.println("URL IS"+url+"\nSubject Title"+subject.getSubjectTitle());

		// When offline, getSubjectAsy is never created, so the list stays empty.
		if (connectionObj.isConnectingToInternet())
		{
			try
			{
				getSubjectAsy=new GetSubjectsList(url);
				getSubjectAsy.execute();	
			}
			catch(Exception es)
			{
				diaObj.simpleAlert("TRY AGAIN LATER", "ALERT");
				System.err.println(es.toString());
			}
		}	   
		else
		{
			diaObj.simpleAlert("NO NETWORK CONNECTION.TRY AGAIN LATER", "NETWORK PROBLEM");
		}

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			public void onItemClick(AdapterView<?> arg0, View view, int position,long arg3) {
				// Owned items are queried again on each tap so that recent purchases are seen; if
				// the query fails, the previous list is kept.
				userownedItems=getOwnedItems();
				
				chapter=chapterList.get(position);
				System.out.println("Subject Inappid"+chapter.getChapterInappId());
				System.out.println("SubjectInappId:"+chapter.getChapterInappId());
				TextView tv=(TextView)view.findViewById(R.id.textView2);
				tv.setText("");

				// A chapter opens if it is free, if mode 1 unlocks the whole subject, or if its
				// in-app id is among the owned items. Otherwise the purchase flow starts, and
				// onActivityResult opens the chapter later.
				if(chapter.getChapterPrice().equals("0.00") || 1==mode ||(userownedItems!=null && userownedItems.contains(chapter.getChapterInappId())))
				{
					diaObj.startProgress("Processing ....");
					nextAct();/// navigating to next activity
				}
				else
				{
					buyAProduct(chapter.getChapterInappId());	
				}
			}
		});	

	}
	/////////////////////////////** END OF ONCREATE() ************************************************
	

	////////////////////////////////////////////////////////////////////////////////////////////////////////////
	///// INAPPS BILLING IMPL

	public  void buyAProduct(String productId)
	{
		try
		{
			String itemProductId = productId;
			// Uses API version 3, product type inapp and an empty developer payload. A null
			// mService or a missing BUY_INTENT throws, and the exception is only printed, so the
			// tap does nothing.
			Bundle buyIntentBundle = mService.getBuyIntent(3, getPackageName(),itemProductId, "inapp", "");

			PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");

			// Request code 1001 is what onActivityResult matches to recognise this purchase's
			// result.
			startIntentSenderForResult(pendingIntent.getIntentSender(), 1001, new Intent(),
					Integer.valueOf(0), Integer.valueOf(0),Integer.valueOf(0));


		}
		catch(RemoteException e)
		{
			System.out.println("ITEM CLICK:"+e.toString());
		}
		catch(Exception e)
		{
			System.out.println("ITEM CLICK:"+e.toString());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1001)
		{
			// The response code defaults to 0 when the extra is absent.
			int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
			String itemPurchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
			String purchaseDataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

			// Only RESULT_OK is handled; a cancelled purchase leaves the screen as it was.
			if (resultCode == RESULT_OK)
			{
				try
				{
					JSONObject itemPurchaseDataObject = new JSONObject(itemPurchaseData);
					String sku = itemPurchaseDataObject.getString("productId");
					userownedItems.add(sku);

					// Buying the subject's own product unlocks the whole list. Any other product
					// is the chapter tapped last, held in the static chapter field, which then
					// opens.
					if(sku.equals(subject.getSubjectInappId()))// load all chapters for SPS,mains package
					{
						setAdapter();
					}
					else  // SPS chapter purchase
					{
						nextAct();
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}
	}
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////
	///// BUYING MAINS PACKAGE ///////
	
	public void setAdapter()
	{
		// mainsgs purchased 
		mainsgsLayout.setVisibility(View.GONE);
		// Setting mode before building the adapter makes ChaptersAdapter receive mode 1 for every
		// chapter. The click test in onCreate then opens any chapter.
		mode=1; //// mainsgs purchased mode
		ChaptersAdapter qa = new ChaptersAdapter(this,chapterList,mode); 
		lv.setAdapter(qa);
	}
	///////////////////////////////////////////////////////////////////////////////////////////  //// CLICK MAINS PACKAGE

	public void mainsGSAct(View v)
	{
		// Called from the package banner. The result comes back through onActivityResult, where
		// the subject's id selects setAdapter.
		buyAProduct(subject.getSubjectInappId());	
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////////////// 
	// NAVIGATING TO NEXT ACTIVITY ////////// 
	
	public void nextAct()
	{
		diaObj.startProgress("Processing ....");
		Intent nextAct=new Intent(this,ChapterActivity.class);
		// The chapter travels as its string form, together with the path built in onCreate.
		nextAct.putExtra("chapter", chapter.toString());
		nextAct.putExtra("filepath", filePath);
		startActivity(nextAct);
	}
	
	////////////////////////////////////////////////////////////////////////////////////
	public ArrayList<String> getOwnedItems()
	{
		try
		{
			// On a non-zero response or any exception, the current list is returned unchanged.
			Bundle ownedItems =mService.getPurchases(3, getPackageName(), "inapp", null);

			int response = ownedItems.getInt("RESPONSE_CODE");
			if (response == 0)
			{
				userownedItems =ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
			}
		}
		catch(RemoteException e)
		{

		}
		catch(Exception e)
		{

		}
		return userownedItems;
	}
	//////////////////////////////////////////////////////////////////////////////////////////////////////////
	///////////////////// 	 single-tap reference for sharing ////////////

	public void share_act(View v)
	{
		startActivity(new Intent(this,ShareActivity.class));
	}
	/////////////////////////////////////////////////////////////////////
	///////////////////// 	 single-tap reference for testimonials ////////////

	public void testimonials_act(View v)
	{
		// Overwrites the activity's url field, appending the value stored under secret_id, or an
		// empty string if none. onStart restarts the chapter load from the task's own url, so this
		// change does not redirect it.
		url=kpiasApp.URL+kpiasApp.testimonialsurl+data_preference.getString("secret_id", "");
		System.out.println("TESTIMONIALS URL :"+kpiasApp.URL+kpiasApp.testimonialsurl);	

		if (connectionObj.isConnectingToInternet())
		{
			diaObj.startProgress("Processing ....");
			Intent testiAct=new Intent(this,TestimonialActivity.class);
			testiAct.putExtra("url", url);
			startActivity(testiAct);
		}
		else
		{
			diaObj.simpleAlert("NO NETWORK CONNECTION.TRY AGAIN LATER", "NETWORK PROBLEM");
		}

	}
	///////////////////////////////////////////////////////////////////////////////////////////
	// RESUME //

	@Override
	protected void onResume() {
		super.onResume();
		if (adView != null) 
		{
			adView.resume();
		}
	}
	/////////////////////////////////////////////////////////////////////////////////////////////////////////
	// ON PAUSE //
	@Override
	protected void onPause() {
		if (adView != null) 
		{
			adView.pause();
		}
		super.onPause();
		// Dismisses the progress started by nextAct, home_act, news_act or testimonials_act once
		// this screen leaves the foreground.
		diaObj.stopProgress();
	}
	/////////////////////////////////////////////////////////////////////////////////////////
	// ON STOP //
	@Override
	protected void onStop()
	{
		super.onStop();
		// getSubjectAsy is null when onCreate was offline; the exception that follows is caught
		// and printed.
		try
		{
			// a load that has ended is not cancelled, so onStart loads again only what was cut short
			if(getSubjectAsy.getStatus()!=AsyncTask.Status.FINISHED)
				getSubjectAsy.cancel(true);
		}
		catch(Exception e)
		{
			System.out.println("EXCEPTION DUE TO ASY:"+e.toString());
		}
	}
	/////////////////////////////////////////////////////////////////////////////////////////
	// ON START: loads again what onStop cancelled, from that load's own address, as the bar's //
	// buttons change url //
	@Override
	protected void onStart()
	{
		super.onStart();
		// Right after onCreate the task is running, not cancelled, so the first onStart starts
		// nothing.
		if(getSubjectAsy!=null && getSubjectAsy.isCancelled())
		{
			getSubjectAsy=new GetSubjectsList(getSubjectAsy.url);
			getSubjectAsy.execute();
		}
	}
	///////////////////////////////////////////////////////////////////////////////////////////////////////////
	// ON DESTROY ///////
	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		// mService is cleared in onServiceDisconnected, and then unbinding is skipped.
		if(mService!=null)
		{
			unbindService(mServiceConn);
		}
		super.onDestroy();

	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////////////
	// BACKBUTTON CLICKED /////////
	
	public void back_act(View v)
	{
		super.onBackPressed();
		finish();
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////////////
	// HOMEBUTTON CLICKED /////////
	public void home_act(View v)
	{
		diaObj.startProgress("Processing ....");
		startActivity(new Intent(this,HomeActivity.class));
	}
	
	/////////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////			NEWSBUTTON CLICKED ////////////////
	
	public void news_act(View v)
	{   
		// Built like the testimonials address; the log line prints it without the stored id.
		url=kpiasApp.URL+kpiasApp.newsurl+data_preference.getString("secret_id", "");
		System.out.println("NEWS URL :"+kpiasApp.URL+kpiasApp.newsurl);	

		if (connectionObj.isConnectingToInternet())
		{
			diaObj.startProgress("Processing ....");
			Intent newsAct=new Intent(this,NewsActivity.class);
			newsAct.putExtra("url", url);
			startActivity(newsAct);
		}
		else
		{
			diaObj.simpleAlert("NO NETWORK CONNECTION.TRY AGAIN LATER", "NETWORK PROBLEM");
		}
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////////
	//////////////			ASYNC CLASS FOR SUBJECTS		/////////////////////////////////////
	
	private class GetSubjectsList extends AsyncTask<String, String, String>
	{
		/**
		 * Tag of each repeated element. The other keys are child element names read through
		 * XMLParser.getValue.
		 */
		final static String KEY_SUBJECT="Chapter";
		final static String KEY_SUBJECTID="Id";
		final static String KEY_TITLE="Title";
		final static String KEY_OBJECTIVE="Objective";
		final static String KEY_DESCRIPTIVE="Descriptive";
		final static String KEY_DESCRIPTION="Description";
		final static String KEY_AUDIO="Audio";
		final static String KEY_VIDEO="Video";
		final static String KEY_NEWS="News";
		final static String KEY_PRICE="Price";
		final static String KEY_INAPPID="Inappid";
		final static String KEY_FILEPATH="Filepath";

		String url;

		public GetSubjectsList(String URL)
		{
			url=URL;
		}
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			diaObj.startProgress("Loading...");
			// Clearing here, on the UI thread before the background step, keeps a restarted load
			// from appending to the chapters of the previous one.
			chapterList.clear();
			chapternames.clear();
		}

		@Override
		protected String doInBackground(String... params) 
		{
			String result="";        
			try
			{
				XMLParser parser=new XMLParser();
				String xml = parser.getXmlFromUrl(url); // getting XML

				// getting DOM element and its chapter nodes
				NodeList nl = parser.getDomElement(xml).getElementsByTagName(KEY_SUBJECT);

				// Cancellation is checked once, after the download and before parsing; a cancel
				// during parsing does not stop the loop.
				if(!isCancelled())
				{
					if(nl.getLength()!=0)
					{
						// looping through all chapter nodes

						for (int i = 0; i < nl.getLength(); i++) 
						{
							Chapter ch=new Chapter();
							Element e = (Element) nl.item(i);

							ch.setChapterTitle(parser.getValue(e, KEY_TITLE));
							// Numeric fields go through Integer.parseInt. A missing or non-numeric
							// value throws NumberFormatException, and the whole load ends as
							// "exception", with the chapters parsed so far left in chapterList.
							ch.setChapterId(Integer.parseInt(parser.getValue(e, KEY_SUBJECTID)));
							ch.setChapterObjective(Integer.parseInt(parser.getValue(e, KEY_OBJECTIVE)));
							ch.setChapterDescriptive(Integer.parseInt(parser.getValue(e, KEY_DESCRIPTIVE)));
							ch.setChapterAudio(Integer.parseInt(parser.getValue(e, KEY_AUDIO)));
							ch.setChapterVideo(Integer.parseInt(parser.getValue(e, KEY_VIDEO)));
							ch.setChapterNews(Integer.parseInt(parser.getValue(e, KEY_NEWS)));
							ch.setChapterPrice(parser.getValue(e, KEY_PRICE));
							ch.setChapterInappId(parser.getValue(e, KEY_INAPPID));
							ch.setChapterfilepath(parser.getValue(e, KEY_FILEPATH));
							ch.setChapterdescription(Integer.parseInt(parser.getValue(e, KEY_DESCRIPTION)));
							System.out.println(parser.getValue(e, KEY_TITLE)+"\n ID"+parser.getValue(e, KEY_SUBJECTID));
							//// adding chapter to chapterList ///////////

							chapterList.add(ch);
							chapternames.add(parser.getValue(e, KEY_TITLE));
							System.out.println("Filepath:"+parser.getValue(e, KEY_FILEPATH));
						}
						// The result is one of four strings: data, nodata, cancelled or exception.
						// onPostExecute tests for the first two.
						result="data";
					}
					else
					{
						result="nodata";
					}
				}
				else
				{
					result="cancelled";
					System.out.println("ASY IS CANCELLED");
				}

				System.out.println("chapterList COUNT:_"+chapterList.size());

			}
			catch(Exception ed)
			{
				ed.printStackTrace();
				result="exception";
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) 
		{
			super.onPostExecute(result);
			diaObj.stopProgress();

			// A cancelled task gets onCancelled instead of this method, so any other result here
			// is nodata or exception.
			if(result.equals("data"))
			{
				try
				{
					// Refreshes the owned items the same way as getOwnedItems; any failure keeps
					// the previous list.
					Bundle ownedItems = mService.getPurchases(3, getPackageName(),"inapp",null);
					int response = ownedItems.getInt("RESPONSE_CODE");
					if (response == 0) 
					{
						userownedItems=ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
					}
				}
				catch(RemoteException ero)
				{

				}
				catch(Exception eo)
				{

				}

				// The adapter receives the same chapterList object and the current mode, so mode
				// must be settled in onCreate before the load finishes.
				ChaptersAdapter qa = new ChaptersAdapter(ChaptersActivity.this,chapterList,mode); 

				lv.setAdapter(qa);
			}
			else
				if(result.equals("nodata"))
				{
					diaObj.simpleAlert("NO SUBJECTS.TRY AGAIN LATER", "SUBJECTS");
				}
				else
				{
					diaObj.simpleAlert("TRY AGAIN LATER", "ALERT");
				}
		}		
	}	
}
