/*
 * Shows a list of objective questions fetched as XML from the URL passed in the launching intent.
 * onCreate reads that URL, adds the ad banner and starts GetObjectiveQuestions only when a
 * connection is reported. The task shows a progress dialog and parses each Question element into
 * an ObjectiveExam off the main thread. Back on the main thread it either fills the ListView
 * through ObjectiveExamAdapter or shows an alert. The menu items and the View-taking handlers open
 * the home, share, testimonials and news screens; the last two get a URL built from the
 * application's parts plus the stored secret_id.
 */
package com.zalsavel.krishnapradeepias.subject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.zalsavel.krishnapradeepias.Adapters.ObjectiveExamAdapter;
import com.zalsavel.krishnapradeepias.KPIASApplication;
import com.zalsavel.krishnapradeepias.Model.ObjectiveExam;
import com.zalsavel.krishnapradeepias.R;
import com.zalsavel.krishnapradeepias.mainscreens.HomeActivity;
import com.zalsavel.krishnapradeepias.mainscreens.NewsActivity;
import com.zalsavel.krishnapradeepias.mainscreens.ShareActivity;
import com.zalsavel.krishnapradeepias.mainscreens.TestimonialActivity;
import com.zalsavel.krishnapradeepias.utilities.ConnectionDetector;
import com.zalsavel.krishnapradeepias.utilities.DialogObject;
import com.zalsavel.krishnapradeepias.utilities.XMLParser;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ObjectiveSubjectDisplay extends Activity
{
	Context context;
	public ListView listview;
	/**
	 * Static, and reassigned on every onCreate; the testimonials and news methods read the base
	 * URL and path parts from it.
	 */
	public static KPIASApplication kpiasApp;
	public DialogObject diaObj;
	
	/**
	 * The "data" preferences file; only secret_id is read here, with an empty default when it was
	 * never stored.
	 */
	SharedPreferences data_preference;
	
	ConnectionDetector connectionObj;
	
	/**
	 * Holds the intent's "url" extra, or null when the extra is absent. The testimonials and news
	 * methods later overwrite it, which does not affect a running task because the task keeps its
	 * own copy from its constructor.
	 */
	String url;
	
	private AdView adView;
	/**
	 * Kept so onDestroy can cancel it; it stays null when onCreate found no connection.
	 */
	GetObjectiveQuestions getQuestions;
	  
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layoutwithlv);
		
		context=ObjectiveSubjectDisplay.this;
		connectionObj=new ConnectionDetector(context);
		kpiasApp=(KPIASApplication)getApplication();
		
		data_preference=getSharedPreferences("data",Context.MODE_PRIVATE);
		
		diaObj=new DialogObject(context,1,0,0);
		
		listview=(ListView)findViewById(R.id.listView);
		
		((TextView)findViewById(R.id.textView1)).setText(getResources().getString(R.string.teststr));
		
		// The bottom layout stays visible only on extra-large screens.
		if(KPIASApplication.isScreenXlarge(context) == false)
		{
			LinearLayout layoutobj=((LinearLayout)findViewById(R.id.bottomlayout));
			layoutobj.setVisibility(View.GONE);
		}
		
		if(getIntent().hasExtra("url"))
		{
			url=getIntent().getStringExtra("url");
		}
		
		System.out.println("URL IS"+url);
		
		// Ads and the download start only when online, so offline adView and getQuestions stay
		// null, which the null checks in the lifecycle methods rely on.
		if(connectionObj.isConnectingToInternet())
		{
			adFunctionality();
			
			try
			{
				// execute() passes no arguments; doInBackground ignores its varargs and uses the
				// URL given here.
				getQuestions=new GetObjectiveQuestions(url);
				getQuestions.execute();
			} 
			catch (Exception e) 
			{
				// Only failures while creating or starting the task reach this catch; errors
				// during the download are turned into a result string inside the task.
				diaObj.simpleAlert("TRY AGAIN LATER", "ALERT");
				System.err.println(e.toString());
			}
		}
		else
		{
			diaObj.simpleAlert("NO NETWORK CONNECTION.TRY AGAIN LATER", "NETWORK PROBLEM");
		}
	}
	
    /**
     * Builds a smart banner whose unit id comes from resources, adds it to adviewLayout and loads
     * one request; onCreate calls it once, and only when online.
     */
    public void adFunctionality()
    {
      adView = new AdView(this);
      adView.setAdSize(AdSize.SMART_BANNER);
      adView.setAdUnitId(getResources().getString(R.string.admobunitid));
      LinearLayout layout=(LinearLayout)findViewById(R.id.adviewLayout);
      layout.addView(adView);
      AdRequest adRequest = new AdRequest.Builder().build();
      adView.loadAd(adRequest);
    }
    
    @Override
    protected void onResume() 
    {
      super.onResume();
      if (adView != null) 
      {
        adView.resume();
      }
    }
    
    @Override
    protected void onPause() 
    {
      // The banner is paused before the activity's own pause and resumed after its resume, so it
      // runs only while the screen is in the foreground.
      if (adView != null) 
      {
        adView.pause();
      }
      super.onPause();
    }

    @Override
    protected void onDestroy() 
    {
      if (adView != null) 
      {
        adView.destroy();
      }
      // A task still running is cancelled, so it touches no dialog of this destroyed screen.
      if (getQuestions != null) getQuestions.cancel(true);
      super.onDestroy();
    }


	
	/**
	 * Background loader whose result string decides the outcome on the main thread: "data" when at
	 * least one question was parsed, "nodata" when the XML had no Question element, and
	 * "exception" for any failure while fetching or parsing.
	 */
	public class GetObjectiveQuestions extends AsyncTask<String, String, String>
	{
		String url;
		
		/**
		 * Filled on the background thread and read in onPostExecute, which AsyncTask runs only
		 * after doInBackground has returned.
		 */
		ArrayList<ObjectiveExam> objectiveList;
		
		/**
		 * Tag names the XML must use: each Question holds a Query with Text or Image, an Answer,
		 * and Option elements that each carry Text or Image.
		 */
		static final String KEY_QUESTIONS = "Question";
		static final String KEY_ANSWER = "Answer";
		static final String KEY_OPTIONS = "Options";
		static final String KEY_OPTION = "Option";  
		static final String KEY_TEXT = "Text";  
		static final String KEY_IMAGE = "Image"; 
		static final String KEY_QUERY = "Query"; 
		
		public GetObjectiveQuestions(String Url) 
		{
			this.url =Url;
			
			objectiveList=new ArrayList<ObjectiveExam>();
		}
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// Runs on the main thread before the download. onPostExecute stops the progress; a
			// task cancelled from onDestroy gets onCancelled instead, so it leaves the dialog
			// alone.
			diaObj.startProgress("Loading...");
		}
		
		@Override
		protected String  doInBackground(String... arg0) 
		{
			try
			{
				
				XMLParser parser=new XMLParser();
				
				String xml=parser.getXmlFromUrl(url);
				
				Document doc=parser.getDomElement(xml);
				
				// Matches Question elements at any depth, in document order, so list order follows
				// the XML.
				NodeList nl=doc.getElementsByTagName(KEY_QUESTIONS);
				
				System.out.println("NODELIST1 COUNT:"+nl.getLength());
				
				for(int i=0;i<nl.getLength();i++)
				{
					ObjectiveExam objectiveexam=new ObjectiveExam();
					
					Element e1=(Element)nl.item(i);
					
					// Only the first Query under each question is read.
					Element e1_1=(Element)e1.getElementsByTagName(KEY_QUERY).item(0);
					 
					// With both Text and Image empty, the question becomes the placeholder "NO
					// QUESTION". Otherwise the Text branch is tried before the Image branch, and
					// the field that is not chosen is set to an empty string.
					if((parser.getValue(e1_1, KEY_TEXT).equals("")) && (parser.getValue(e1_1, KEY_IMAGE).equals("")))
					{
						objectiveexam.setQuestionText("NO QUESTION");
						objectiveexam.setQuestion_url("");
						
						System.out.println("NO QUESTION TEXT");
					}
					else
					{
						if(parser.getValue(e1_1, KEY_TEXT)!="")
						{
							objectiveexam.setQuestionText(parser.getValue(e1_1, KEY_TEXT)); 
							objectiveexam.setQuestion_url("");
							
							System.out.println("QUESTION TEXT:-"+parser.getValue(e1_1, KEY_TEXT));
						}
						else if(parser.getValue(e1_1, KEY_IMAGE)!="")
						{
							objectiveexam.setQuestionText("");
							objectiveexam.setQuestion_url(parser.getValue(e1_1, KEY_IMAGE));
							
							System.out.println("QUESTION IMAGE:-"+parser.getValue(e1_1, KEY_IMAGE));
						}
					}
					
					// The answer comes straight from the question element.
					objectiveexam.setAnswer(parser.getValue(e1, KEY_ANSWER));
			      
					// Collects Option elements anywhere under this question, in document order.
					NodeList nl2=e1.getElementsByTagName(KEY_OPTION);
					
					System.out.println("NODELIST2 COUNT:"+nl2.getLength());
					
					if(nl2.getLength()!=0)
					{	
						// Positions 0 to 3 fill options a to d. With five Option elements, a to d
						// are set and the fifth matches no branch and is dropped. Options that are
						// missing never have their setters called, so those fields keep whatever
						// ObjectiveExam starts with.
						for(int j=0;j<nl2.getLength();j++)
						{
							Element e1_2=(Element)nl2.item(j);
							
							if(0==j)
							{
								if((parser.getValue(e1_2, KEY_TEXT).equals("")) && (parser.getValue(e1_2, KEY_IMAGE).equals("")))
								{
									// When an option has neither text nor image, both fields are
									// left empty, so the adapter hides the option.
									objectiveexam.setOptionaText("");
									objectiveexam.setOptiona_url("");
									System.out.println("A TEXT NOOPTION");	
								}
								else
								{
									if(parser.getValue(e1_2, KEY_TEXT)!="")
									{
										objectiveexam.setOptionaText(parser.getValue(e1_2, KEY_TEXT));
										objectiveexam.setOptiona_url("");
										System.out.println("A TEXT"+parser.getValue(e1_2, KEY_TEXT));
									}
									else if(parser.getValue(e1_2, KEY_IMAGE)!="")
									{
										objectiveexam.setOptionaText("");
										objectiveexam.setOptiona_url(parser.getValue(e1_2, KEY_IMAGE));
										System.out.println("A IMAGE"+parser.getValue(e1_2, KEY_IMAGE));
									}
								}
							}
							else if(1==j)
							{
								// Same rule as option a, applied to the second Option element; the
								// c and d branches below repeat it for the third and fourth.
								if((parser.getValue(e1_2, KEY_TEXT).equals("")) && (parser.getValue(e1_2, KEY_IMAGE).equals("")))
								{
									objectiveexam.setOptionbText("");
									objectiveexam.setOptionb_url("");
									System.out.println("B TEXT NOOPTION");
								}
								else
								{
									if(parser.getValue(e1_2, KEY_TEXT)!="")
									{
										objectiveexam.setOptionbText(parser.getValue(e1_2, KEY_TEXT));
										objectiveexam.setOptionb_url("");
										System.out.println("B TEXT"+parser.getValue(e1_2, KEY_TEXT));
									}
									else if(parser.getValue(e1_2, KEY_IMAGE)!="")
									{
										objectiveexam.setOptionbText("");
										objectiveexam.setOptionb_url(parser.getValue(e1_2, KEY_IMAGE));
										System.out.println("B IMAGE"+parser.getValue(e1_2, KEY_IMAGE));
									}
								}
							}
							else if(2==j)
							{
								if((parser.getValue(e1_2, KEY_TEXT).equals("")) && (parser.getValue(e1_2, KEY_IMAGE).equals("")))
								{
									objectiveexam.setOptioncText("");
									objectiveexam.setOptionc_url("");
									System.out.println("C TEXT NOOPTION");
								}
								else
								{
									if(parser.getValue(e1_2, KEY_TEXT)!="")
									{
										objectiveexam.setOptioncText(parser.getValue(e1_2, KEY_TEXT));
										objectiveexam.setOptionc_url("");
										System.out.println("C TEXT"+parser.getValue(e1_2, KEY_TEXT));
									}
									else if(parser.getValue(e1_2, KEY_IMAGE)!="")
									{
										objectiveexam.setOptioncText("");
										objectiveexam.setOptionc_url(parser.getValue(e1_2, KEY_IMAGE));
										System.out.println("C IMAGE"+parser.getValue(e1_2, KEY_IMAGE));
									}
								}
							}
							else if(3==j)
							{
								if((parser.getValue(e1_2, KEY_TEXT).equals("")) && (parser.getValue(e1_2, KEY_IMAGE).equals("")))
								{
									objectiveexam.setOptiondText("");
									objectiveexam.setOptiond_url("");
									System.out.println("D TEXT NOOPTION");
								}
								else
								{
									if(parser.getValue(e1_2, KEY_TEXT)!="")
									{
										objectiveexam.setOptiondText(parser.getValue(e1_2, KEY_TEXT));
										objectiveexam.setOptiond_url("");
										System.out.println("D TEXT"+parser.getValue(e1_2, KEY_TEXT));
									}
									else if(parser.getValue(e1_2, KEY_IMAGE)!="")
									{
										objectiveexam.setOptiondText("");
										objectiveexam.setOptiond_url(parser.getValue(e1_2, KEY_IMAGE));
										System.out.println("D IMAGE"+parser.getValue(e1_2, KEY_IMAGE));
									}
								}
							}
						}
					}
					// Logged before the add, so the first question prints 0.
					System.out.println("LIST COUNT:"+objectiveList.size());
					objectiveList.add(objectiveexam);
				}
				
				// A document with no Question element gives an empty list and the "nodata" alert
				// rather than an empty list view.
				if(objectiveList.size() == 0)
					return "nodata";
				
				return "data";
			}
			catch(Exception e)
			{
				e.printStackTrace();
				return "exception";
			}
		}
		
		@Override
	    protected void onPostExecute(String result) 
	    {
			super.onPostExecute(result);
			
			// Stopped before any branch, so the progress dialog closes whatever the result.
			diaObj.stopProgress();
				
			// Any result other than "data" or "nodata", meaning "exception", falls to the generic
			// alert.
			if(result.equals("data"))
			{
				listview.setAdapter(new ObjectiveExamAdapter(ObjectiveSubjectDisplay.this,objectiveList,1));
			}
			else if(result.equals("nodata"))
			{
				diaObj.simpleAlert("NO QUESTIONS.TRY AGAIN LATER", "ALERT");
			}
			else
			{
				diaObj.simpleAlert("TRY AGAIN LATER", "ALERT");
			}
	    }
	}
	
	/**
	 * The no-argument versions serve the options menu; the versions taking a View have the
	 * signature Android needs for click handlers.
	 */
	public void home_act()
	{
		Intent homeobj=new Intent(this,HomeActivity.class);	
		startActivity(homeobj);
	}
	
	public void share_act()
	{
		Intent shareobj=new Intent(this,ShareActivity.class);
		startActivity(shareobj);
	}
	
	public void testimonials_act()
	{
		// The URL is the base URL, then the testimonials path, then the stored secret_id, which is
		// empty when none was saved.
		url=kpiasApp.URL+kpiasApp.testimonialsurl+data_preference.getString("secret_id","");
		
		// the secret id is left out of the log
		System.out.println("TESTIMONIALS URL :"+kpiasApp.URL+kpiasApp.testimonialsurl);
		
		// The next screen is started only when online, and it receives the URL under the same
		// "url" key that onCreate reads.
		if(connectionObj.isConnectingToInternet())
		{
			Intent testiobj=new Intent(this,TestimonialActivity.class);
			testiobj.putExtra("url", url);
			startActivity(testiobj);
		}
		 else
		 {
			diaObj.simpleAlert("NO NETWORK CONNECTION.TRY AGAIN LATER", "NETWORK PROBLEM");
		 }		
	}
	
	public void news_act()
	{
		// Built like the testimonials URL, with the news path in place of the testimonials path.
		url=kpiasApp.URL+kpiasApp.newsurl+data_preference.getString("secret_id","");
		
		// the secret id is left out of the log
		System.out.println("NEWS URL :"+kpiasApp.URL+kpiasApp.newsurl);
		
		if(connectionObj.isConnectingToInternet())
		{
			Intent newsobj=new Intent(this,NewsActivity.class);
			newsobj.putExtra("url", url);
			startActivity(newsobj);
		}
		 else
		 {
			diaObj.simpleAlert("NO NETWORK CONNECTION.TRY AGAIN LATER", "NETWORK PROBLEM");
		 }		
	}
	
	public void home_act(View view)
	{
		Intent homeobj=new Intent(this,HomeActivity.class);	
		startActivity(homeobj);
	}
	
	public void share_act(View view)
	{
		Intent shareobj=new Intent(this,ShareActivity.class);
		startActivity(shareobj);
	}
	
	/**
	 * Same steps as testimonials_act(); only the signature differs so it can be wired as a click
	 * handler.
	 */
	public void testimonials_act(View view)
	{
		url=kpiasApp.URL+kpiasApp.testimonialsurl+data_preference.getString("secret_id","");
		
		// the secret id is left out of the log
		System.out.println("TESTIMONIALS URL :"+kpiasApp.URL+kpiasApp.testimonialsurl);
		
		if(connectionObj.isConnectingToInternet())
		{
			Intent testiobj=new Intent(this,TestimonialActivity.class);
			testiobj.putExtra("url", url);
			startActivity(testiobj);
		}
		 else
		 {
			diaObj.simpleAlert("NO NETWORK CONNECTION.TRY AGAIN LATER", "NETWORK PROBLEM");
		 }		
	}
	
	public void news_act(View view)
	{
		url=kpiasApp.URL+kpiasApp.newsurl+data_preference.getString("secret_id","");
		
		// the secret id is left out of the log
		System.out.println("NEWS URL :"+kpiasApp.URL+kpiasApp.newsurl);
		
		if(connectionObj.isConnectingToInternet())
		{
			Intent newsobj=new Intent(this,NewsActivity.class);
			newsobj.putExtra("url", url);
			startActivity(newsobj);
		}
		 else
		 {
			diaObj.simpleAlert("NO NETWORK CONNECTION.TRY AGAIN LATER", "NETWORK PROBLEM");
		 }		
	}
	
	/**
	 * Goes straight to the default back behaviour, finishing this screen.
	 */
	public void back_act(View view)
	{
		super.onBackPressed();
	}
	
	/**
	 * The clicked view's tag must hold the image address passed to displayImage; nothing is shown
	 * while offline.
	 */
	public void viewimg(View view)
	{
		if(connectionObj.isConnectingToInternet())
		{
			System.out.println("TAG VALUES 1:-"+view.getTag().toString());
			diaObj.displayImage(view.getTag().toString());
		}
		else
		{
			diaObj.simpleAlert("NO NETWORK CONNECTION.TRY AGAIN LATER", "NETWORK PROBLEM");
		}	
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// True for the four handled items; any other item's return value comes from the
		// superclass.
		boolean ret_value=true;
		
		switch(item.getItemId())
		{
			case R.id.home_btn: home_act();
								break;
			case R.id.share_btn:share_act();
								break;
			case R.id.testimonials_btn:testimonials_act();
								break;
			case R.id.news_btn:news_act();
								break;
			default: ret_value=super.onOptionsItemSelected(item);
								break;
		}
		return ret_value;
	}

}
