/*
 * Shows the test series screen, where the prelims and mains buttons each fetch an XML subject list
 * from the server into one shared list and expand it under the pressed button. Tapping a subject
 * either opens the exam screen or starts a Play in-app purchase. Subjects priced "0.00", and
 * subjects whose in-app id is in the owned purchases list, go straight to TakeExamActivity; the
 * others go through getBuyIntent, and onActivityResult records the bought product id before
 * opening the exam. The billing service is bound in onCreate and unbound in onDestroy, and its
 * interface arrives through mServiceConn, so every billing call depends on mService having been
 * set. Static fields carry the selected subject, course type and lists between the click handlers
 * and the background loader.
 */
package com.zalsavel.krishnapradeepias.mainscreens;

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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.zalsavel.krishnapradeepias.KPIASApplication;
import com.zalsavel.krishnapradeepias.Model.Subject;
import com.zalsavel.krishnapradeepias.R;
import com.zalsavel.krishnapradeepias.exam.TakeExamActivity;
import com.zalsavel.krishnapradeepias.utilities.AdsIds;
import com.zalsavel.krishnapradeepias.utilities.ConnectionDetector;
import com.zalsavel.krishnapradeepias.utilities.DialogObject;
import com.zalsavel.krishnapradeepias.utilities.XMLParser;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class TestSeriesActivity extends Activity implements View.OnClickListener {
	public DialogObject diaObj;
	public Context context;
	Button prelimsBtn,mainsBtn;
	ListView prelimsLV,mainsLV;
	public ConnectionDetector connectionObj;
	public static KPIASApplication kpiasApp;
	/**
	 * courseSubjects and subjectnames are filled in the same order by GetSubjectsList, so a
	 * position picked from the adapter built on subjectnames indexes the matching Subject here.
	 */
	public static ArrayList<Subject> courseSubjects;
	public static ArrayList<String> subjectnames;
	String url;
	SharedPreferences data_preference;
	/**
	 * Filled from R.array.coursesArray; element 0 is used for the prelims button and element 1 for
	 * mains, and ctype holds whichever element was picked last so onPostExecute can tell which
	 * list to show.
	 */
	public static String[] courseType;
	public static String ctype;
	/**
	 * The subject last tapped in either list; nextAct reads it to build the exam intent, including
	 * after a purchase completes.
	 */
	public static Subject subject;
	LinearLayout adlayout;
	private  AdView adView;
	
	public static IInAppBillingService mService;
	/**
	 * In-app ids of purchased items as reported by getPurchases, plus ids added after a successful
	 * purchase; it can become null if the purchases bundle lacks the item list, which the click
	 * handlers check.
	 */
	public static ArrayList<String> ownedSubjects;
	/**
	 * Stores the billing interface when Play binds and clears it on disconnect; the callback is
	 * delivered later on the main thread, so mService is null until then.
	 */
	ServiceConnection mServiceConn = new ServiceConnection() {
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subjectscourse);
		
		context=this;
		diaObj=new DialogObject(context, 0, 0, 0);
		connectionObj=new ConnectionDetector(context);
		kpiasApp=(KPIASApplication) getApplication();
		data_preference=getSharedPreferences("data",MODE_PRIVATE);
		subject=new Subject();
		ownedSubjects=new ArrayList<String>();
		subjectnames=new ArrayList<String>();
		courseSubjects=new ArrayList<Subject>();
		courseType=getResources().getStringArray(R.array.coursesArray);
		
		// XML Locators
		prelimsBtn=(Button)findViewById(R.id.prelimsbtn);
		mainsBtn=(Button)findViewById(R.id.mainsbtn);
		prelimsLV=(ListView)findViewById(R.id.prelimslistView);
		mainsLV=(ListView)findViewById(R.id.mainslistView);
		TextView title=(TextView) findViewById(R.id.textView1);
		adlayout=(LinearLayout)findViewById(R.id.adviewLayout);
		adFunctionality();
		
		title.setText(getResources().getString(R.string.testseries_str));
		prelimsBtn.setTag("0");
		mainsBtn.setTag("0");

		prelimsBtn.setOnClickListener(this);
		mainsBtn.setOnClickListener(this);
		
		//Bind Billing
		try {
			Intent serviceIntent =new Intent("com.android.vending.billing.InAppBillingService.BIND");
			serviceIntent.setPackage("com.android.vending");
			bindService(serviceIntent,mServiceConn,Context.BIND_AUTO_CREATE);
			// The connection callback cannot have run yet because the main thread is still inside
			// onCreate, so mService is null here; the call falls into its catch and ownedSubjects
			// stays the empty list created above.
			ownedSubjects = getOwnedItems();
		} catch (Exception e) {
		}
	
		prelimsLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> a, View v, int position,long id) {
				// Purchases are refreshed before deciding, so an item bought earlier opens without
				// a second purchase flow.
				ownedSubjects=getOwnedItems();
				subject = courseSubjects.get(position);
				System.out.println("Title"+subject.getSubjectTitle()+"\nSubject InappId:"+subject.getSubjectInappId());

				// Only the exact text "0.00" marks a free subject and skips the ownership check;
				// any other price text, such as "0" or "0.0", is treated as paid.
				if(!subject.getSubjectPrice().equals("0.00"))
				{
					if(ownedSubjects==null ||!ownedSubjects.contains(subject.getSubjectInappId()))
					buyAProduct(subject.getSubjectInappId());	
					else{
						diaObj.startProgress("Processing ....");
						nextAct();
					}
				}else
				{
					diaObj.startProgress("Processing ....");
					nextAct();
				}
			
			}
		});
		// Same decision as the prelims list; both lists index courseSubjects because only one
		// course's subjects are loaded at a time.
		mainsLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> a, View v, int position,
					long id) {

				ownedSubjects=getOwnedItems();
				subject = courseSubjects.get(position);
				System.out.println("Title"+subject.getSubjectTitle()+"\nSubject InappId:"+subject.getSubjectInappId());

				if(!subject.getSubjectPrice().equals("0.00"))
				{
					if(ownedSubjects==null || !ownedSubjects.contains(subject.getSubjectInappId()))
					buyAProduct(subject.getSubjectInappId());
					else{
						diaObj.startProgress("Processing ....");
						nextAct();
					}
				}else
				{
					diaObj.startProgress("Processing ....");
					nextAct();
				}
			
			}
		});
		
	}
	
	//ADS FUNCTIONALITYY
	public  void adFunctionality() {
		// The banner is only created when a connection exists; otherwise adView stays null, which
		// is why resume, pause and destroy check it first.
		if(connectionObj.isConnectingToInternet())
		{
			adView = new AdView(this);
			adView.setAdSize(AdSize.SMART_BANNER);
			adView.setAdUnitId(AdsIds.testseries_banner_id);
			adlayout.addView(adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}
	}
	
	public void buyAProduct(String subjectInappId) {
		try{
			// Uses billing API version 3 with item type "inapp" and an empty developer payload;
			// the returned PendingIntent opens the Play purchase dialog, and request code 1001
			// routes its result to onActivityResult. If mService is still null, the exception is
			// only printed and nothing changes on screen.
			Bundle buyIntentBundle=mService.getBuyIntent(3, getPackageName(), subjectInappId, "inapp", "");		
			PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
			startIntentSenderForResult(pendingIntent.getIntentSender(),1001, new Intent(),
					Integer.valueOf(0),Integer.valueOf(0),Integer.valueOf(0));
		}catch (RemoteException e) {
			System.out.println("ITEM CLICK:"+e.toString());
		}catch (Exception e) {
			System.out.println("ITEM CLICK:"+e.toString());
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode,int resultCode, Intent data) {
		// Only the purchase flow uses 1001. On RESULT_OK the purchase JSON carries the bought
		// productId, e.g. {"productId":"x",...} adds "x", so later taps on that subject skip
		// buying; a cancelled purchase shows nothing and stays on this screen.
		if(requestCode==1001)
		{
			int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
			String purchaseData =data.getStringExtra("INAPP_PURCHASE_DATA");
			String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
			if (resultCode == RESULT_OK){
				diaObj.startProgress("Processing ....");
				try {
					JSONObject jo = new JSONObject(purchaseData);
					String sku = jo.getString("productId");
					ownedSubjects.add(sku);
					nextAct();
				}
				catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	//TAKE USER TO Payed Content
	public void nextAct() {
		// Shows a progress dialog that onPause dismisses once the exam screen covers this one;
		// subject must already have been set by a list tap.
		diaObj.startProgress("Processing ....");
		Intent nextAct =new Intent(TestSeriesActivity.this,TakeExamActivity.class);
		// The exam screen receives only the String produced by Subject.toString, not the object
		// itself.
		nextAct.putExtra("subject", subject.toString());
		startActivity(nextAct);
	}
	
	//CLICK ON COURSE BUTTON TO LOAD ITS SUBJECTS
	public void onClick(View item) {

		if(connectionObj.isConnectingToInternet())
		{

			// Refreshes the owned list before any subject is tapped; the return value is ignored
			// because the method updates the field itself.
			getOwnedItems();
			// The URL is the application base URL, plus the subject list path, plus the stored
			// secret_id; prelims then appends "&course_id=1&s_type=1" and mains
			// "&course_id=2&s_type=1".
			url=kpiasApp.URL+kpiasApp.subjectlist_url+data_preference.getString("secret_id","");
			switch (item.getId()) {
			case R.id.prelimsbtn :
				ctype=courseType[0];
				url=url+"&course_id=1&s_type=1";
				// A tag of "0" means collapsed, so the first tap loads and expands the list. While
				// the tag is "1", further taps on the same button do nothing, and pressing the
				// other button resets this one to "0".
				if(prelimsBtn.getTag() == "0")
					setButtonAction(prelimsBtn, mainsBtn, url);
				break;
			case R.id.mainsbtn :
				ctype=courseType[1];
				url=url+"&course_id=2&s_type=1";
				if(mainsBtn.getTag() == "0")
					setButtonAction(mainsBtn, prelimsBtn, url);
				break;
			default:
				break;
			}
		}else{
			diaObj.simpleAlert("NO NETWORK CONNECTION.TRY AGAIN LATER", "NETWORK PROBLEM");
		}
	}
	
	//SET IMAGE TO COURSE ON CLICK PROPERTIES
	public void setButtonAction(Button imgBtnSelected, Button imgBtnNeutral,String urlNew) {
		// Swaps tags and arrow icons so only the pressed button counts as open, then hides both
		// lists until the new load finishes, because courseSubjects is about to be cleared and
		// refilled.
		imgBtnSelected.setTag("1");
		imgBtnNeutral.setTag("0");
		imgBtnSelected.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.arrowdown, 0);
		imgBtnNeutral.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.arrownext, 0);
		mainsLV.setVisibility(View.GONE);
		prelimsLV.setVisibility(View.GONE);
		new GetSubjectsList(urlNew).execute();
	}

	
	//SET IMAGE TO COURSE ON CLICK PROPERTIES OFF
	public void setButtonNetural(Button imgBtnSelected, Button imgBtnNeutral) {

		// Sets both buttons back to collapsed so the next tap on either reloads its list.
		imgBtnSelected.setTag("0");
		imgBtnNeutral.setTag("0");
		imgBtnSelected.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.arrownext, 0);
		imgBtnNeutral.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.arrownext, 0);
		mainsLV.setVisibility(View.GONE);
		prelimsLV.setVisibility(View.GONE);

	}
	
	//CHECK IF THE SUBJECT USER CLICKED ON IS ALREADY PAID
	public ArrayList<String> getOwnedItems() {
		try{
			// When mService is null or the call throws, the previous ownedSubjects is returned
			// unchanged; it is also unchanged when RESPONSE_CODE is not 0.
			Bundle ownedItems = mService.getPurchases(3, getPackageName(), "inapp", null);
			int response = ownedItems.getInt("RESPONSE_CODE");
			if(response==0){
				ownedSubjects= ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
			}
		}catch (RemoteException e) {
		}catch (Exception e) {
		}
		return ownedSubjects;
	}
	
	//CLICK ON SUBJECT TO GET LIST OF SUBJECTS FROM THE URL
	public class GetSubjectsList extends AsyncTask<String, String, String> {
		String url;
		static final String KEY_SUBJECT="Subject";
		static final String KEY_SUBJECTID="SubjectId";
		static final String KEY_TITLE="Title";
		static final String KEY_NEWS="News";
		static final String KEY_PRICE="Price";
		static final String KEY_VIDEO="Video";
		static final String KEY_AUDIO="Audio";
		static final String KEY_OBJECTIVE="Objective";
		static final String KEY_DESCRIPTIVE="Descriptive";
		static final String KEY_INAPPID="Inappid";
		public GetSubjectsList(String Url){
			url=Url;
			// Clearing happens on the UI thread at construction, before doInBackground appends the
			// new entries.
			subjectnames.clear();
			courseSubjects.clear();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			diaObj.startProgress("Loading...");
		}


		@Override
		protected String doInBackground(String... data) 
		{
			String result="";
			try
			{
				Subject subjectObj;
				XMLParser parser = new XMLParser();
				String xml = parser.getXmlFromUrl(url);
				Document doc = parser.getDomElement(xml);
				NodeList nl = doc.getElementsByTagName(KEY_SUBJECT);
				if(nl.getLength() !=0)
				{
					for (int i = 0; i < nl.getLength(); i++) 
					{
						subjectObj=new Subject();
						Element e = (Element) nl.item(i);
						subjectObj.setSubjectId(parser.getValue(e, KEY_SUBJECTID));
						subjectObj.setSubjectTitle(parser.getValue(e, KEY_TITLE));
						// Each subject keeps the request URL and the course type that was current
						// while the list was parsed.
						subjectObj.setUrl(url);
						subjectObj.setSubjectPrice(parser.getValue(e,KEY_PRICE));
						subjectObj.setCourseType(ctype);
						subjectObj.setSubjectInappId(parser.getValue(e, KEY_INAPPID));
						System.out.println(parser.getValue(e, KEY_TITLE)+"\n ID"+parser.getValue(e, KEY_SUBJECTID)+"\n InappID"+parser.getValue(e, KEY_INAPPID));
						courseSubjects.add(subjectObj);
						subjectnames.add(parser.getValue(e,KEY_TITLE));
					}
					// The string result selects the outcome in onPostExecute: "data" when at least
					// one Subject element was read, "nodata" for none, and "exception" for any
					// download or parse error.
					result="data";
				}else
				{
					result="nodata";
				}
				System.out.println("SUBJECTLIST COUNT:"+"_"+courseSubjects.size());

			}catch (Exception e) {
				e.printStackTrace();
				result="exception";
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);

			diaObj.stopProgress();
			if(result.equals("data"))
			{
				ArrayAdapter<String> adapter= new ArrayAdapter<String>(context, R.layout.simplelistitem, R.id.textView1,subjectnames);

				// ctype is the same array element assigned in onClick, so this identity check
				// picks the prelims list after a prelims load and the mains list otherwise.
				if(ctype==courseType[0])
				{
					prelimsLV.setVisibility(View.VISIBLE);
					mainsLV.setVisibility(View.GONE);
					prelimsLV.setAdapter(adapter);
				}else
				{
					mainsLV.setVisibility(View.VISIBLE);
					prelimsLV.setVisibility(View.GONE);
					mainsLV.setAdapter(adapter);
				}
			}
			else if(result.equals("nodata"))
			{
				diaObj.simpleAlert("NO SUBJECTS.PLEASE TRY AGAIN LATER","SUBJECTS");
			}
			else
			{
				diaObj.simpleAlert("TRY AGAIN LATER","ALERT");
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(adView!=null)
		adView.resume();
	}


	@Override
	protected void onDestroy() {
		if(adView!=null)
		adView.destroy();
		// Unbinds only once the connection callback has set mService.
		if (mService != null) {
			unbindService(mServiceConn);
		}
		
		
		super.onDestroy();
	}
	
	public void back_act(View v)
	{
		// Runs the default back handling and then finishes this screen.
		super.onBackPressed();
		finish();
	}

	public void share_act(View v)
	{
		Intent intent=new Intent(this,ShareActivity.class);
		startActivity(intent);
	}
	public void testimonials_act(View v)
	{
		// The URL is built before the connection check and is handed to the testimonials screen as
		// the "url" extra.
		url=kpiasApp.URL+kpiasApp.testimonialsurl+data_preference.getString("secret_id","");
		if(connectionObj.isConnectingToInternet())
		{
			diaObj.startProgress("Processing ....");
			Intent intent=new Intent(this,TestimonialActivity.class);
			intent.putExtra("url", url);
			startActivity(intent);
		}else
		{
			diaObj.simpleAlert("NO NETWORK CONNECTION.TRY AGAIN LATER", "NETWORK PROBLEM");
		}
	}
	protected void onPause() {
		if(adView!=null)
		adView.pause();
		super.onPause();

		// Dismisses any "Processing" dialog started before launching another screen, so it is gone
		// when the user returns.
		diaObj.stopProgress();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	public void home_act(View v)
	{
		diaObj.startProgress("Processing ....");
		Intent intent=new Intent(this,HomeActivity.class);
		startActivity(intent);
	}
	public void news_act(View v)
	{
		url=kpiasApp.URL+kpiasApp.newsurl+data_preference.getString("secret_id","");
		if(connectionObj.isConnectingToInternet())
		{
			diaObj.startProgress("Processing ....");
			Intent intent=new Intent(this,NewsActivity.class);
			intent.putExtra("url", url);
			startActivity(intent);
		}else
		{
			diaObj.simpleAlert("NO NETWORK CONNECTION.TRY AGAIN LATER", "NETWORK PROBLEM");
		}
	}

}
