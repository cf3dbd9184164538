/*
 * Shows two collapsible subject lists, one per course type, loaded from a server XML feed, and
 * lets a subject's chapters open only when it is free or owned through in-app billing. A button
 * click builds a subject-list URL, marks that section expanded and starts GetSubjectsList, which
 * fills the shared static courseSubjects and subjectnames lists in the background and then binds
 * the names to the matching ListView. A list tap refreshes the owned product ids through the bound
 * billing service, then either opens ChaptersActivity via nextAct or, for the prelims list, starts
 * a purchase whose result comes back through onActivityResult. The billing service is bound in
 * onCreate but reaches mService only later through mServiceConn.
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

import com.android.vending.billing.IInAppBillingService;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.zalsavel.krishnapradeepias.KPIASApplication;
import com.zalsavel.krishnapradeepias.Model.Subject;
import com.zalsavel.krishnapradeepias.R;
import com.zalsavel.krishnapradeepias.subject.ChaptersActivity;
import com.zalsavel.krishnapradeepias.utilities.AdsIds;
import com.zalsavel.krishnapradeepias.utilities.ConnectionDetector;
import com.zalsavel.krishnapradeepias.utilities.DialogObject;
import com.zalsavel.krishnapradeepias.utilities.XMLParser;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CoursesActivity extends Activity implements View.OnClickListener{
	LinearLayout adlayout;
	Button prelimsBtn,mainsBtn;
	SharedPreferences data_preference;
	public static KPIASApplication kpiasApp;
	ListView prelimsLV,mainsLV;
	/**
	 * Course type of the most recent button click; each parsed Subject is stamped with it, and
	 * onPostExecute uses it to choose which list to fill.
	 */
	public static String ctype;	
	public Context context;
	String url;
	public static String courseType[];
	public DialogObject diaObj;
	/**
	 * Subject tapped most recently; nextAct and onActivityResult both read it.
	 */
	public static Subject subject;
	/**
	 * Owned in-app product ids; replaced whenever getPurchases succeeds, otherwise kept as is, and
	 * extended locally after a purchase.
	 */
	public static ArrayList<String> ownedSubjects;
	/**
	 * Kept in the same order as subjectnames, so a ListView position indexes straight into this
	 * list.
	 */
	public static ArrayList<Subject> courseSubjects;
	public static ArrayList<String> subjectnames;
	public ConnectionDetector connectionObj;
	private  AdView adView;
	/**
	 * Null until onServiceConnected runs and again after a disconnect; static, so it is shared
	 * across instances of this activity.
	 */
	public static IInAppBillingService mService;
	ServiceConnection mServiceConn = new ServiceConnection() 
	{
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
		context=CoursesActivity.this;
		diaObj=new DialogObject(context, 0, 0, 0);
		connectionObj = new ConnectionDetector(context);		
		kpiasApp=(KPIASApplication) getApplication();
		data_preference=getSharedPreferences("data", MODE_PRIVATE);
		subject= new Subject();
		ownedSubjects=new ArrayList<String>();
		subjectnames= new ArrayList<String>();
		courseSubjects= new ArrayList<Subject>();
		// Index 0 is used for the prelims button and index 1 for the mains button.
		courseType= getResources().getStringArray(R.array.coursesArray);
		prelimsBtn=(Button) findViewById(R.id.prelimsbtn);
		mainsBtn=(Button) findViewById(R.id.mainsbtn);
		prelimsLV=(ListView) findViewById(R.id.prelimslistView);
		mainsLV=(ListView) findViewById(R.id.mainslistView);
		adlayout=(LinearLayout) findViewById(R.id.adviewLayout);
		adFunctionality();		
		// Tag "0" marks a collapsed section; onClick only loads a section whose tag is "0", and
		// setButtonAction flips it to "1", so clicking an open section again does nothing.
		prelimsBtn.setTag("0");
		mainsBtn.setTag("0");
		prelimsBtn.setOnClickListener(this);
		mainsBtn.setOnClickListener(this);
		try{
			// Bind here
			bindService(new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"), 
					mServiceConn, Context.BIND_AUTO_CREATE);		
			getOwnedItems();
		}catch(Exception exception){
			System.out.println("Exception:"+exception.toString());
		}
		prelimsLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Ownership is refreshed on every tap so that purchases are picked up.
				ownedSubjects=getOwnedItems();
				subject=courseSubjects.get(position);
				System.out.println("Title"+subject.getSubjectTitle()+"\nSubject InappId:"+subject.getSubjectInappId());																											
				// Opens directly when the price string is exactly "0.00" or the in-app id is
				// owned; for example, price "49.00" with the id not owned goes to buyAProduct.
				if(subject.getSubjectPrice().equals("0.00") || (ownedSubjects!=null && ownedSubjects.contains(subject.getSubjectInappId()))){										
					nextAct();
				}
				else{
					buyAProduct(subject.getSubjectInappId());
				}

			}
		});
		mainsLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ownedSubjects=getOwnedItems();
				subject=courseSubjects.get(position);
				// Mains subjects always open; purchase mode stays 1 when free or owned and is
				// reset to 0 otherwise, and it travels to ChaptersActivity inside
				// subject.toString().
				subject.setPurchaseMode(1);
				System.out.println("Title"+subject.getSubjectTitle()+"\nSubject InappId:"+subject.getSubjectInappId());																											
				if(subject.getSubjectPrice().equals("0.00") || (ownedSubjects!=null && ownedSubjects.contains(subject.getSubjectInappId()))){										
					nextAct();
				}
				else{
					subject.setPurchaseMode(0);
					nextAct();
				}

			}
		});
	}
	public void adFunctionality(){			
		// The banner is only added when online; otherwise adView stays null, which the lifecycle
		// methods check.
		if(connectionObj.isConnectingToInternet()){
			adView=new AdView(this);	
			adView.setAdSize(AdSize.SMART_BANNER);
			adView.setAdUnitId(AdsIds.courses_banner_id);
			adlayout.addView(adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest); 		 
		}
	}

	public void buyAProduct(String inappId){
		if(connectionObj.isConnectingToInternet()){
			try{
				// Billing API version 3 call; the PendingIntent opens the store purchase screen,
				// and request code 1001 routes its result to onActivityResult. Any failure,
				// including a null mService, is only printed.
				Bundle buyIntentBundle=	mService.getBuyIntent(3, getPackageName(), inappId, "inapp", "");	
				PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
				startIntentSenderForResult(pendingIntent.getIntentSender(),1001,new Intent(),Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0));															
			}	
			catch(RemoteException r){
				System.out.println("ITEM CLICK:"+r.toString());		
			}
			catch(Exception ex){
				System.out.println("ITEM CLICK:"+ex.toString());
			}	
		}
		else{
			diaObj.simpleAlert("NO NETWORK CONNECTION.TRY AGAIN LATER", "NETWORK PROBLEM");
		}

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Only the purchase request code 1001 is handled here.
		if (requestCode == 1001) 
		{           
			int responseCode= data.getIntExtra("RESPONSE_CODE", 0);
			String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
			String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");	
			// On success the bought productId is read from the purchase JSON and added locally, so
			// the subject counts as owned before the next getPurchases refresh; then the current
			// subject opens.
			if (resultCode == RESULT_OK) 
			{
				diaObj.startProgress("Processing ....");
				try {
					JSONObject jo = new JSONObject(purchaseData);
					String sku = jo.getString("productId");				
					ownedSubjects.add(sku);
					nextAct();					
				} 
				catch (JSONException e) 
				{
					e.printStackTrace();
				}
			}
		}
	}
	public void nextAct(){
		// Chapter URL is the base URL, then the chapters path, then the subject id, then the
		// secret-id parameter, then the stored "secret_id" value (empty if never saved).
		subject.setUrl(kpiasApp.URL+kpiasApp.chapters_url+subject.getSubjectId()+kpiasApp.secretId_str+data_preference.getString("secret_id", ""));
		diaObj.startProgress("Processing ....");
		Intent nextAc=new Intent(CoursesActivity.this,ChaptersActivity.class);		
		nextAc.putExtra("subject", subject.toString());
		startActivity(nextAc);
	}
	@Override
	public void onClick(View v) {		
		if(connectionObj.isConnectingToInternet()){
			getOwnedItems();
			// The URL is rebuilt on every click, so the course parameters appended below never
			// accumulate.
			url=kpiasApp.URL+kpiasApp.subjectlist_url+data_preference.getString("secret_id", "");		
			switch (v.getId()) {
			case R.id.prelimsbtn:
				ctype=courseType[0];
				// course_id 1 is sent for prelims and 2 for mains, with s_type 0 for both.
				url+="&course_id=1&s_type="+"0";
				if(prelimsBtn.getTag()=="0")
					setButtonAction(prelimsBtn, mainsBtn, url); 
				break;	
			case R.id.mainsbtn:
				ctype=courseType[1];
				url+="&course_id=2&s_type="+"0";
				if(mainsBtn.getTag()=="0")
					setButtonAction(mainsBtn, prelimsBtn, url);
				break;

			default:			
				break;
			}
			System.out.println("URL"+url);
		}
		else{
			diaObj.simpleAlert("NO NETWORK CONNECTION.TRY AGAIN LATER", "NETWORK PROBLEM");
		}
	}
	/**
	 * Expands one section: it marks the selected button "1" and the other "0", swaps the arrow
	 * icons, hides both lists until the download ends, then starts the fetch; onPostExecute shows
	 * the filled list.
	 */
	public void setButtonAction(Button imgBtnSelected,Button imgBtnNeutral,String urlNew){
		imgBtnSelected.setTag("1");

		imgBtnNeutral.setTag("0");
		imgBtnSelected.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrowdown, 0);
		imgBtnNeutral.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrownext, 0);
		mainsLV.setVisibility(View.GONE);
		prelimsLV.setVisibility(View.GONE);
		new GetSubjectsList(urlNew).execute();	

	}
	/**
	 * Collapses both sections by resetting both tags to "0", showing both arrows as closed and
	 * hiding both lists.
	 */
	public void setButtonNetural(Button imgBtnSelected,Button imgBtnNeutral){
		imgBtnSelected.setTag("0");
		imgBtnNeutral.setTag("0");
		imgBtnSelected.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrownext, 0);
		imgBtnNeutral.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrownext, 0);
		mainsLV.setVisibility(View.GONE);
		prelimsLV.setVisibility(View.GONE);

	}

	/**
	 * The result string "data", "nodata" or "exception" tells onPostExecute which outcome to show.
	 */
	public class GetSubjectsList extends AsyncTask<String, String, String> {	
		String url;
		// XML node keys		
		static final String KEY_SUBJECT="Subject"; // parent node
		static final String KEY_SUBJECTID="SubjectId";
		static final String KEY_TITLE="Title";
		static final String KEY_PRICE="Price";
		static final String KEY_INAPPID="Inappid";
		/**
		 * The constructor runs on the calling (UI) thread, so the shared lists are emptied before
		 * doInBackground refills them.
		 */
		public GetSubjectsList(String URL){
			url=URL;
			subjectnames.clear();
			courseSubjects.clear();			
		}
		protected void onPreExecute() {
			super.onPreExecute();	
			diaObj.startProgress("Loading...");
		}
		@Override
		protected String doInBackground(String... params) {
			// Stays "exception" if the download or parsing throws; subjects already added before
			// the throw stay in the lists.
			String result="exception";
			try{
				XMLParser parser = new XMLParser();
				String xml = parser.getXmlFromUrl(url);
				NodeList nl = parser.getDomElement(xml).getElementsByTagName(KEY_SUBJECT);
				// A feed with no Subject elements yields "nodata".
				if(nl.getLength()==0)
					result="nodata";
				else{
					for (int i = 0; i < nl.getLength(); i++) 
					{
						Subject subject= new Subject();
						Element e = (Element) nl.item(i);
						subject.setSubjectId(parser.getValue(e, KEY_SUBJECTID) );
						subject.setSubjectTitle(parser.getValue(e, KEY_TITLE) );
						subject.setSubjectPrice(parser.getValue(e, KEY_PRICE) );
						// ctype is read during parsing, so it reflects the button that started
						// this load.
						subject.setCourseType(ctype);
						subject.setSubjectInappId(parser.getValue(e, KEY_INAPPID));	
						System.out.println((parser.getValue(e, KEY_TITLE))+"\n ID"+parser.getValue(e, KEY_SUBJECTID)+"\n InappID"+parser.getValue(e, KEY_INAPPID));
						courseSubjects.add(subject);
						subjectnames.add(parser.getValue(e, KEY_TITLE));
					}				
					result="data";
				}
				System.out.println("SUBJECTLIST COUNT:_"+courseSubjects.size());			
			}catch(Exception e){e.printStackTrace();}			
			return result;
		}
		protected void onPostExecute(String result) {
			super.onPostExecute(result);		
			diaObj.stopProgress();
			if(result.equals("data")){
				ArrayAdapter<String> adapter= new ArrayAdapter<String>(context,R.layout.simplelistitem,R.id.textView1,subjectnames);			
				// ctype holds the very array element assigned in onClick, so this identity check
				// picks the list for the button that started the load.
				if(ctype==courseType[0]){
					prelimsLV.setVisibility(View.VISIBLE);
					mainsLV.setVisibility(View.GONE);
					prelimsLV.setAdapter(adapter);
				}
				else{
					mainsLV.setVisibility(View.VISIBLE);
					prelimsLV.setVisibility(View.GONE);
					mainsLV.setAdapter(adapter);			
				}
			}
			else if(result.equals("nodata")){
				// Any other result, which here means "exception", falls to the generic alert
				// below.
				diaObj.simpleAlert("NO COURSES.PLEASE TRY AGAIN LATER", "COURSES");
			}
			else
				diaObj.simpleAlert("TRY AGAIN LATER", "ALERT");
		}
	}
	/**
	 * Runs the default back handling and then finishes the activity.
	 */
	public void back_act(View v){
		super.onBackPressed();
		finish();
	}
	/**
	 * Asks billing for the purchased in-app product ids when online; only response code 0 replaces
	 * ownedSubjects. Any exception, including a null mService before binding completes, is
	 * swallowed, so the previous list is returned unchanged. Offline, the previous list is also
	 * returned.
	 */
	public ArrayList<String> getOwnedItems(){
		if(connectionObj.isConnectingToInternet()){
			System.out.println("ENTERED OWNED ITEMS");
			try{
				Bundle ownedItems= mService.getPurchases(3, getPackageName(), "inapp", null);
				int response=ownedItems.getInt("RESPONSE_CODE");
				if(response==0){
					ownedSubjects=ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
				}
			}
			catch(RemoteException e){
			}
			catch(Exception e){
			}
		}
		return ownedSubjects;
	}
	@Override
	protected void onDestroy() {		
		if(adView!=null)adView.destroy();
		// Unbinds only if the connection has delivered a service.
		if (mService != null) {
			unbindService(mServiceConn);
		}
		super.onDestroy();
	}
	public void share_act(View v){
		Intent shareact=new Intent(CoursesActivity.this,ShareActivity.class);
		startActivity(shareact);
	}
	public void testimonials_act(View v){
		// The URL is built before the connectivity check and passed to TestimonialActivity as the
		// "url" extra.
		url=kpiasApp.URL+kpiasApp.testimonialsurl+data_preference.getString("secret_id", "");
		System.out.println("TESTIMONIALS URL :"+url);
		if(connectionObj.isConnectingToInternet()){
			diaObj.startProgress("Processing ....");
			Intent nextAc=new Intent(CoursesActivity.this,TestimonialActivity.class);		
			nextAc.putExtra("url", url);
			startActivity(nextAc);	

		}
		else{
			diaObj.simpleAlert("NO NETWORK CONNECTION.TRY AGAIN LATER", "NETWORK PROBLEM");
		};
	}
	@Override
	protected void onResume() {		
		super.onResume();
		if(adView!=null)adView.resume();
		try{
			// Refreshes ownership whenever the activity returns to the foreground, such as after
			// the purchase screen closes.
			ownedSubjects=getOwnedItems();
		}catch(Exception e){
			System.out.println("Exception:"+e.toString());}
	}
	@Override
	protected void onPause() {
		if(adView!=null)adView.pause();
		// Dismisses any progress dialog started by nextAct or the navigation handlers before the
		// activity leaves the screen.
		diaObj.stopProgress();
		super.onPause();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	public void home_act(View v){
		// Unlike the news and testimonials handlers, this one opens HomeActivity without a
		// connectivity check.
		diaObj.startProgress("Processing ....");
		Intent in_home= new Intent(CoursesActivity.this,HomeActivity.class);
		startActivity(in_home);
	}
	public void news_act(View v){
		// Same pattern as testimonials_act: build the news URL, then open NewsActivity only when
		// online.
		url=kpiasApp.URL+kpiasApp.newsurl+data_preference.getString("secret_id", "");
		System.out.println("NEWS URL :"+url);
		if(connectionObj.isConnectingToInternet()){
			diaObj.startProgress("Processing ....");
			Intent nextAc=new Intent(CoursesActivity.this,NewsActivity.class);		
			nextAc.putExtra("url", url);
			startActivity(nextAc);

		}
		else{
			diaObj.simpleAlert("NO NETWORK CONNECTION.TRY AGAIN LATER", "NETWORK PROBLEM");
		}
	}
}
