/*
 * Runs a timed objective exam screen. It reads a test description and a question URL from the
 * launching intent, downloads and parses the questions as XML on a background task, and shows them
 * in a paging list. Once the questions arrive, a Handler ticks an elapsed-time clock each second
 * until the user presses done or the test duration runs out. Either path scores the answers, draws
 * a proportional score bar, saves a result record and shows it in a dialog. The question list, the
 * run flag and the done flag are shared by the loader, the clock, the scoring code and the
 * lifecycle callbacks, while menu items and buttons open other screens.
 */
package com.zalsavel.krishnapradeepias.exam;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.zalsavel.krishnapradeepias.Adapters.ObjectiveExamAdapter;
import com.zalsavel.krishnapradeepias.KPIASApplication;
import com.zalsavel.krishnapradeepias.Model.ObjectiveExam;
import com.zalsavel.krishnapradeepias.Model.Test;
import com.zalsavel.krishnapradeepias.R;
import com.zalsavel.krishnapradeepias.mainscreens.HomeActivity;
import com.zalsavel.krishnapradeepias.mainscreens.NewsActivity;
import com.zalsavel.krishnapradeepias.mainscreens.ShareActivity;
import com.zalsavel.krishnapradeepias.mainscreens.TestimonialActivity;
import com.zalsavel.krishnapradeepias.results.ResultsDataSource;
import com.zalsavel.krishnapradeepias.utilities.AdsIds;
import com.zalsavel.krishnapradeepias.utilities.ConnectionDetector;
import com.zalsavel.krishnapradeepias.utilities.DialogObject;
import com.zalsavel.krishnapradeepias.utilities.PagingListView;
import com.zalsavel.krishnapradeepias.utilities.XMLParser;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The screen passes through three states: loading (startTime null, clock idle), running (questions
 * bound, run_t true, clock reposting itself) and scored (done_action 1, clock stopped); the
 * lifecycle methods read these fields to decide whether the clock may resume.
 */
@SuppressLint("InlinedApi")
public class ObjectiveExamActivity extends Activity {

	/**
	 * Gate for the clock loop: while this is false, updateTimeView does nothing and posts no
	 * further tick. It is cleared by onStop, by scoring and when the server returns no questions.
	 */
	public Boolean run_t=false;
	/**
	 * Stays 1 until the score area has been revealed, either by a touch on the done button or by
	 * the timeout, then 0 so the touch handler reveals it only once.
	 */
	int vis_t=1;
	int vis_o=1;
	
	/**
	 * Elapsed exam seconds, compared with the duration in minutes times 60 to detect the time
	 * limit.
	 */
	int cur_sec=0;
	
	/**
	 * hour, min and sec hold the elapsed time split for display; sec rolls over into min at 60,
	 * and min into hour at 60.
	 */
	private int hour = 0;
	private int min = 0;
	private int sec = 0;
	
	/**
	 * Example: 1 hour, 5 minutes and 7 seconds format as 01:05:07.
	 */
	String mTimeFormat = "%02d:%02d:%02d";
	/**
	 * Created with the activity on the main thread, so posted ticks run on the UI thread and may
	 * update views directly.
	 */
	private final Handler mHandler = new Handler();
	
	/* Ticks the exam clock once a second */
	Runnable mUpdateTime = new Runnable() {
		// The next tick is posted at the end of updateTimeView, so an exception thrown before that
		// point is printed here and the clock stops for good.
		@Override
		public void run() {
			try {
				updateTimeView();
			} catch (Exception e) {
				System.out.println(e.toString());
			}
		}
	};
	
	public TextView total_dur;
	public TextView curr_dur;
	ConnectionDetector connectionObj;
	public DialogObject diaObj;
	public Button done_btn;
	LinearLayout scoreLayout;
	LinearLayout scoreLine_lay;
	ImageView scorebar;
	ImageView scorebar_bg;
	/**
	 * Raw score: correct answers times marks per question, minus wrong answers times the negative
	 * mark.
	 */
	double score_in;
	int wrong_answers;
	int correct_answers;
	/**
	 * 0 while the exam is open, 1 once scorebar_act has run; onRestart will not resume the clock
	 * after that.
	 */
	int done_action;
	/**
	 * Marks per question and the negative mark below come from the test extra; without that extra
	 * both stay 0, so every score comes out as 0.
	 */
	int markperque;
	double negmark;
	private ResultsDataSource datasource;
	public static KPIASApplication kpiasApp;
	Context context;
	public TextView Score_tv;
	public PagingListView listview;
	public ArrayList<ObjectiveExam> objectiveList;
	/**
	 * url starts as the question source, but the news and testimonials handlers overwrite it with
	 * their own addresses. duration holds the test length in minutes as text.
	 */
	String duration,url;
	Test test;
	/**
	 * Stays null until the questions load, then holds the start time saved with the result.
	 */
	private String startTime;
	/**
	 * Holds the secret_id appended to the news and testimonials URLs.
	 */
	SharedPreferences data_preference;
	
	/**
	 * Created only when the device was online in onCreate, so every later use checks for null.
	 */
	private AdView adView;
	/** The question load, cancelled when the screen is destroyed so its result starts no clock. */
	AsyncTask<String, String, String> questionsTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.objectiveexamlayout);
		
		// Defaults for an intent without extras: an empty URL and a zero-minute duration.
		url="";
		duration="0";
		done_action=0;
		context= this;
		// A single score bar view is created here and added to the score line when the exam is
		// scored.
		scorebar=new ImageView(this);
		test=new Test();
		objectiveList = new ArrayList<ObjectiveExam>();
		datasource = new ResultsDataSource(this);
		Score_tv=(TextView)findViewById(R.id.score_textView);
		scoreLayout=(LinearLayout)findViewById(R.id.linearLayout2);
		listview=(PagingListView)findViewById(R.id.pagingListView1);
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The list snaps a row into place only when told that scrolling stopped.
				if (scrollState == SCROLL_STATE_IDLE)
					listview.onScrollStopped();
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		scoreLine_lay =(LinearLayout)findViewById(R.id.scoreline_layout);
		total_dur=(TextView)findViewById(R.id.totaldurationtextView);
		curr_dur=(TextView)findViewById(R.id.currentdurationtextView);
		done_btn=(Button)findViewById(R.id.done_btn);
		diaObj=new DialogObject(context,1,1,0);
		connectionObj = new ConnectionDetector(context);
		kpiasApp=(KPIASApplication) getApplication();
		data_preference = getSharedPreferences("data", MODE_PRIVATE);
		// The score area stays hidden until the done button is touched, the last second before the
		// limit passes, or the exam is scored.
		scoreLayout.setVisibility(View.GONE);
		/*If Screen is not extra large hide the bar*/
		if(!KPIASApplication.isScreenXlarge(context))
		{
			LinearLayout buttonbar=(LinearLayout)findViewById(R.id.bottomlayout);
			buttonbar.setVisibility(View.GONE);
		}
		
		/*-----------------------GOOGLE ANALYTICS-----------------------*/
		KPIASApplication application = (KPIASApplication) getApplication();
		application.getTracker(KPIASApplication.TrackerName.APP_TRACKER); // Get tracker.
		/*-----------------------GOOGLE ANALYTICS-----------------------*/
			
		
		/*GET URL*/
		if (getIntent().hasExtra("url")) {

			url = getIntent().getStringExtra("url");

		}
		System.out.println("URL is:- " + url);
		/*GET URL*/
		
		/*GET TEST*/
		if(getIntent().hasExtra("test"))
		{
			// The test arrives as a string and is rebuilt by Test.toObject before its marks are
			// parsed into numbers.
			test.toObject(getIntent().getStringExtra("test").toString());
			negmark=0;
			
			markperque=Integer.parseInt(test.getTestmarksperquestion());
			negmark=Double.parseDouble(test.getTestnegativemark());
		}
		/*GET TEST*/
		
		/*DISPLAY DATA*/
		System.out.println("Title is:- "+test.getTesttitle());
		/*DISPLAY DATA*/
		
		/*CALCULATE AND DISPLAY DURATION*/
		duration=test.getTestduration();
		try {
			// Example: a duration of 90 minutes shows as 01:30:00 in the total label. A
			// non-numeric duration throws, is logged here, and leaves the label as laid out.
			time_conversion(duration);	
		} catch (Exception e) {
			System.out.println("TIME PROBLEM" + e.toString());
		}
		
		System.out.println("DURATION" + duration+"minutes");
		/*CALCULATE AND DISPLAY DURATION*/

		done_btn.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Only the first touch reveals the score area; later touches find vis_t at 0.
				if (vis_t == 1) {
					vis_t = 0;
					scoreLayout.setVisibility(View.VISIBLE);
					
				}

				// Returning false leaves the event to the button's normal handling, so its click
				// still goes through after the score area is shown.
				return false;
			}
		});
		
		/**---------------Load QUESTIONS------------------------**/
		if (connectionObj.isConnectingToInternet()) {
			adFunctionality();
			try {
				// The URL goes in through the constructor, so execute needs no arguments; the task
				// is kept so onDestroy can cancel it.
				questionsTask=new GetObjectiveQuestions(url).execute();
			} catch (Exception e) {
				diaObj.simpleAlert("TRY AGAIN LATER", "ALERT");
				System.err.println(e.toString());
			}

		} else {
			diaObj.simpleAlert(
					"NO NETWORK CONNECTION.TRY AGAIN LATER",
					"NETWORK PROBLEM");
		}
		/**---------------Load QUESTIONS------------------------**/
	}
	
	
				@Override
				protected void onRestart() {
					super.onRestart();
					// The clock resumes only if it was started (the questions are in, so startTime
					// is set) and the exam was not already scored. onStop cleared run_t, so the loop
					// needs a fresh post here; a tick still pending is removed first, so one loop runs.
					if(done_action==0 && startTime!=null)
					{
					run_t=true;
					mHandler.removeCallbacks(mUpdateTime);
					mHandler.postDelayed(mUpdateTime, 1000);
					}
				}

		@Override
	protected void onStart() {
		super.onStart();
		// Pairs with reportActivityStop in onStop.
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	protected void onStop() {
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
		// Clearing the flag makes the next pending tick return without reposting, so the clock
		// halts while the screen is hidden until onRestart starts it again.
		run_t=false;
		super.onStop();
	}

	
	/**
	 * Scores the exam when the done control is clicked; the View parameter matches the signature
	 * of a layout onClick handler.
	 */
	public void done_fun(View v)
	{
		scorebar_act();
		vis_o=0;
	}
	
	
    public void scorebar_act() 
	{
    	// Setting the done flag first keeps onRestart from resuming the clock, and hiding the
    	// button stops a second submission through it.
    	done_action=1;
    	done_btn.setVisibility(View.INVISIBLE);
    	if(objectiveList.size()!=0)
    	{
    		// The list is rebound with the adapter flag 1 instead of the 0 used while answering;
    		// an empty list is left as it is.
    		listview.setAdapter(new ObjectiveExamAdapter(ObjectiveExamActivity.this, objectiveList,1)); 	
    	}
    	run_t=false;
		score_in=0;
		wrong_answers=0;
		correct_answers=0;
		// A question with a selected answer counts as correct when the selection equals the answer
		// ignoring case, otherwise as wrong; a question with no selection counts as neither.
		// Example: 10 questions, 2 marks each, negative mark 0.5, 6 correct, 2 wrong and 2 blank
		// give 6*2 - 2*0.5 = 11.
		for (int i = 0; i < objectiveList.size(); i++) {
			ObjectiveExam objective=objectiveList.get(i);
			if(!objective.getSelectedAnswer().equalsIgnoreCase(""))
			{
				if(objective.getAnswer().equalsIgnoreCase(objective.getSelectedAnswer()))
				{
					correct_answers++;
				}
				else
				{
					wrong_answers++;
					System.out.println("WRONG ANSWER SELECTED position"+i);
				}
			}
			else
			{
				// Blank selections only reach this log line, and only when the stored answer is
				// also empty.
				if(objective.getAnswer().equalsIgnoreCase(""))
				{
					System.out.println("ANSWER NOT SELECTED position"+i);
				}
			}
		}
		score_in=(correct_answers*markperque)-(wrong_answers*negmark);
		System.out.println("TOTALSCORE:"+score_in);
		setResultLayout();
    }

    public void setResultLayout() 
    {
    	int fullwidth=scoreLine_lay.getWidth();
        int fullheight=scoreLine_lay.getHeight();
        int resultwidth=0;
        // The bar width is the score's share of the maximum score. With a 400-pixel line, a score
        // of 11 and 10 questions at 2 marks, the width is 11*400/20 = 220 pixels; a zero or
        // negative score leaves it at 0.
        if(score_in>0)
        {
        	resultwidth=(int) (score_in*fullwidth/(objectiveList.size()*Integer.parseInt(test.getTestmarksperquestion())));
        }
        
        System.out.println("fillwidth"+fullwidth+" fullheight"+fullheight+"ResultWidth"+resultwidth);
        scoreLayout.setVisibility(View.VISIBLE);
				
        scorebar.setBackgroundResource(R.drawable.scored_bar);
        // The bar fills the line's height and takes the computed width.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(resultwidth,LinearLayout.LayoutParams.MATCH_PARENT);
        scorebar.setLayoutParams(layoutParams);
        scoreLine_lay. addView( scorebar);
        int resultheight=scorebar.getHeight();
        System.out.println("result %"+resultwidth+"result %"+resultheight);
        
        // Shows the rounded score over the maximum, for example 11.0/20.
        Score_tv.setText(getRoundedScore(score_in)+"/"+(objectiveList.size()*Integer.parseInt(test.getTestmarksperquestion())));
        setResultToDB();
	}
    
    public void setResultToDB()
    {
    	// The store is opened before the record is built and closed after the try block, whether
    	// or not an exception was caught inside it.
    	datasource.open();
    	try{
    	    System.out.println(test.getTestmarksperquestion()+"\n"+test.getTestnegativemark());	
    		
			com.zalsavel.krishnapradeepias.Model.Result result=new com.zalsavel.krishnapradeepias.Model.Result();
			result.setName(test.getTesttitle());
			result.setScored(String.valueOf(getRoundedScore(score_in)));
			result.setTotal(String.valueOf(objectiveList.size()*Integer.parseInt(test.getTestmarksperquestion())));
			result.setTimestamp(startTime);
			result.setTotalQuestions(objectiveList.size()); 
			result.setCorrectAnswers(correct_answers);
			result.setWrongAnswers(wrong_answers);
			// With the numbers above, the positive score is 12, the negative score 1.0, and the
			// unanswered count 10 - (6 + 2) = 2.
			result.setPositiveScore(String.valueOf(correct_answers*(markperque)));
			result.setNegativeScore(String.valueOf(getRoundedScore(wrong_answers*(negmark))));
			result.setUnansweredQuestions(objectiveList.size()-(correct_answers+wrong_answers));
			// After saving, the same record goes to the result dialog; if anything in the block
			// throws, the error is printed and no dialog appears.
			datasource.createResult(result);
			diaObj.showResultDialog(result);
    	}catch(Exception e)
    	{
             System.out.println("Exception:"+e.toString());    		
    	}
    	
    	
    	datasource.close();
    }
    
    /**
     * Converts the test length in minutes into the total-duration label as hh:mm:ss, padding each
     * part to two digits.
     */
    public void time_conversion(String timeinmin) 
    {
    	int timeint=Integer.parseInt(timeinmin)*60;
        String seconds,minutes,hours;
        int minint=0;
        int hrsint=0;
        if(timeint%60==0)
        {
        	seconds="00";	
        	minint=timeint/60;
        }
        else
        {
        	seconds=timeint%60+"";
        	if(String.valueOf(timeint%60).toString().trim().length()==1)
        	{
        		seconds="0"+timeint%60;
        	}
        	else
        	{
        		seconds=timeint%60+"";
        	}	
        }
        
        // Example: "90" gives timeint 5400 and minint 90, so minutes is 90 % 60 = 30 and hours is
        // 90 / 60 = 1, padded to "01", for 01:30:00; "120" gives minutes "00" and hours "02".
        if(minint%60==0)
        {
        	minutes="00";	
        }
        else
        {
        	if(String.valueOf(minint%60).toString().trim().length()==1)
        	{
        		minutes="0"+minint%60;
        	}
        	else
        	{
        		minutes=minint%60+"";
        	}
        }
        
        // Hours are not wrapped, so 600 minutes show as 10:00:00, and three-digit hours print
        // without padding.
        hrsint=minint/60;
        
        if(hrsint==0)
        {
        	hours="00";  
        }
        else
        {
        	String.valueOf(hrsint);
        	if(String.valueOf(hrsint).toString().trim().length()==1)
        	{
        		hours="0"+hrsint;
        	}
        	else
        	{
        		hours=hrsint+"";
        	}
        }
        
        total_dur.setText(hours+":"+minutes+":"+seconds);
        
    }
    

    /**
     * Runs once per tick. While the clock is on, it either ends the exam at the time limit or
     * advances the elapsed time by one second and posts the next tick.
     */
    public void updateTimeView() 
    {
        if(run_t)
        {
        	
        	// One tick before the limit, the score area is revealed ahead of scoring on the
        	// following tick.
        	if(cur_sec==((Integer.parseInt(duration)*60)-1))
        	{
        		scoreLayout.setVisibility(View.VISIBLE);
        		
        	}
        	
        	// Example for a 1-minute test: the limit is 60 seconds. The tick that takes cur_sec
        	// from 59 to 60 shows 00:01:00, and the next tick finds 60 and scores, so scoring
        	// lands about one second after the display reaches the full duration. No tick is
        	// posted in this branch, so the loop ends here.
        	if(cur_sec==Integer.parseInt(duration)*60)
            {
        		scoreLayout.setVisibility(View.VISIBLE);
            	scorebar_act();
            	vis_t=0;
            	vis_o=0;
            	run_t=false;
            }
        	else
        	{	
        		cur_sec++;
        		
    			sec++;
    			// Example: 00:00:59 plus one tick becomes 00:01:00.
    			if(sec>=60)
    			{
    				sec=0;
    				min++;
    				if(min==60)
    				{
    					min=0;
    					hour++;
    				}
    			}
        	
    			curr_dur.setText(String.format(mTimeFormat, hour,min,sec));
    	        // Each tick schedules the next, so the clock is a chain of single delayed posts
    	        // rather than a repeating timer.
    	        mHandler.postDelayed(mUpdateTime, 1000);
        	}
        }
    }
    
    /**
     * Background loader that fetches the question XML, fills objectiveList and reports one of
     * three outcomes ("data", "nodata" or "exception"). onPostExecute turns these into starting
     * the exam, a no-questions message or a retry alert.
     */
    public class GetObjectiveQuestions extends
	AsyncTask<String, String, String> {

		/**
		 * Element names expected in the XML: each Question holds a Query (with Text or Image),
		 * Option elements (each with Text or Image) and an Answer.
		 */
		static final String KEY_QUESTIONS = "Question"; // parent node
		// child node
		static final String KEY_QUERY = "Query";
		static final String KEY_TEXT = "Text";
		static final String KEY_IMAGE = "Image";
		
		static final String KEY_OPTIONS = "Options";
		static final String KEY_OPTION = "Option";
		
		
		static final String KEY_ANSWER = "Answer";

		String url;
		public GetObjectiveQuestions(String Url) {
			url = Url;
			// The shared list is emptied when the task is constructed, on the caller's thread,
			// before any question is added.
			objectiveList.clear();
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			// The progress dialog opened here is closed in onPostExecute, and also in onPause.
			diaObj.startProgress("Loading...");

		}

		@Override
		protected String doInBackground(String... params) {
			try {
				///for 4 option
				XMLParser parser = new XMLParser();
				String xml = parser.getXmlFromUrl(url); // getting XML from URL
				Document doc = parser.getDomElement(xml); // getting DOM element

				
				// Questions are read in document order, so list positions follow the XML order.
				NodeList nl = doc.getElementsByTagName(KEY_QUESTIONS);
				for (int i = 0; i < nl.getLength(); i++) {
					
					ObjectiveExam objectiveexam = new ObjectiveExam();
					
					Element e = (Element) nl.item(i);

					// Only the first Query found under each Question is used.
					Element e1 = (Element) e.getElementsByTagName(KEY_QUERY)
							.item(0);
					// A Query with neither text nor image becomes a placeholder question with no
					// image URL.
					if(parser.getValue(e1, KEY_TEXT).equals("") && parser.getValue(e1, KEY_IMAGE).equals(""))
					{
						objectiveexam.setQuestionText("NO QUESTION");
						objectiveexam.setQuestion_url("");
						System.out.println("NO QUESTION TEXT");
					}
					else if(parser.getValue(e1, KEY_TEXT)!="")
					{
						objectiveexam.setQuestionText(parser.getValue(e1, KEY_TEXT));
						objectiveexam.setQuestion_url("");
						System.out.println("QUESTION TEXT:-"+parser.getValue(e1, KEY_TEXT));
					}
					else if(parser.getValue(e1, KEY_IMAGE)!="")
					{
						objectiveexam.setQuestionText("");
						objectiveexam.setQuestion_url(parser.getValue(e1, KEY_IMAGE));
						System.out.println("QUESTION IMAGE:-"+parser.getValue(e1, KEY_IMAGE));
					}
					
				   // The correct answer is read from the Question element and later compared with
				   // the user's selection, ignoring case.
				   objectiveexam.setAnswer(parser.getValue(e, KEY_ANSWER));
				   
				   // Options map to A, B, C and D by their position among the Option elements
				   // under the Question. A fifth or later option is ignored, and a question with
				   // none keeps its options unset.
				   NodeList nl2 = e.getElementsByTagName(KEY_OPTION);
				   System.out.println("NODELIST2 COUNT:"+nl2.getLength());
				   if(nl2.getLength()!=0)
				   {
					   for (int j = 0; j<nl2.getLength(); j++) {
							Element e2 = (Element) nl2.item(j);
						
							if(j==0)/*A*/
							{
								if(parser.getValue(e2, KEY_TEXT)!="")
								{
									objectiveexam.setOptionaText(parser.getValue(e2, KEY_TEXT));
									objectiveexam.setOptiona_url("");
									System.out.println("A TEXT"+parser.getValue(e2, KEY_TEXT));
								}
								else if(parser.getValue(e2, KEY_IMAGE)!="")
								{
									objectiveexam.setOptionaText("");
									objectiveexam.setOptiona_url(parser.getValue(e2, KEY_IMAGE));
									System.out.println("A IMAGE"+parser.getValue(e2, KEY_IMAGE));
								}	
							}
							else if(1==j)/*B*/
							{
								if(parser.getValue(e2, KEY_TEXT)!="")
								{
									objectiveexam.setOptionbText(parser.getValue(e2, KEY_TEXT));
									objectiveexam.setOptionb_url("");
									System.out.println("B TEXT"+parser.getValue(e2, KEY_TEXT));
								}
								else if(parser.getValue(e2, KEY_IMAGE)!="")
								{
									objectiveexam.setOptionbText("");
									objectiveexam.setOptionb_url(parser.getValue(e2, KEY_IMAGE));
									System.out.println("B IMAGE"+parser.getValue(e2, KEY_IMAGE));
								}	
							}
							else if(2==j)/*C*/
							{
								if(parser.getValue(e2, KEY_TEXT)!="")
								{
									objectiveexam.setOptioncText(parser.getValue(e2, KEY_TEXT));
									objectiveexam.setOptionc_url("");
									System.out.println("C TEXT"+parser.getValue(e2, KEY_TEXT));
								}
								else if(parser.getValue(e2, KEY_IMAGE)!="")
								{
									objectiveexam.setOptioncText("");
									objectiveexam.setOptionc_url(parser.getValue(e2, KEY_IMAGE));
									System.out.println("C IMAGE"+parser.getValue(e2, KEY_IMAGE));
								}	
							}
							else if(3==j)/*D*/
							{
								
								if(parser.getValue(e2, KEY_TEXT)!="")
								{
									objectiveexam.setOptiondText(parser.getValue(e2, KEY_TEXT));
									objectiveexam.setOptiond_url("");
									System.out.println("D TEXT"+parser.getValue(e2, KEY_TEXT));
								}
								else if(parser.getValue(e2, KEY_IMAGE)!="")
								{
									objectiveexam.setOptiondText("");
									objectiveexam.setOptiond_url(parser.getValue(e2, KEY_IMAGE));
									System.out.println("D IMAGE"+parser.getValue(e2, KEY_IMAGE));
								}	
							}
						}
				   }
					objectiveList.add(objectiveexam);
					
				}
				// A document with no Question elements yields "nodata". Any exception, whether
				// from the download, the parsing or a cast, yields "exception" even if some
				// questions were already added to the list.
				if(objectiveList.size()==0)
				{
					return "nodata";
				}
				else
				{
					return "data";
				}
				
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			return "exception";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			diaObj.stopProgress();
			// Only a successful load binds the list, starts the clock and records the start time
			// used in the saved result.
			if(result.equals("data"))
			{
				listview.setAdapter(new ObjectiveExamAdapter(ObjectiveExamActivity.this, objectiveList,0));
				run_t=true;
				startTime = KPIASApplication.getDateTime();
				// The first tick comes one second after the list is bound.
				mHandler.postDelayed(mUpdateTime, 1000);
			}
			else if(result.equals("nodata"))
			{
				// With no questions, the done button and both time labels are hidden, so there is
				// nothing to submit.
				done_btn.setVisibility(View.INVISIBLE);
				run_t=false;
				total_dur.setVisibility(View.INVISIBLE);
				curr_dur.setVisibility(View.INVISIBLE);
				diaObj.simpleAlert(
						"NO QUESTIONS","OBJECTIVE QUESTIONS");
			}
			else
			{
				// Reached for the "exception" outcome; the list is not bound and the clock does
				// not start.
				diaObj.simpleAlert("PLEASE TRY AGAIN", "ALERT");
			}
		}

	}
    
    
   
    @Override
	public void onBackPressed() {
		super.onBackPressed();
	}
    
  /*MENUBAR FUNCTIONS*/
	public void share_act()
	{
		// The progress dialog shown before leaving is closed by onPause once the new screen covers
		// this one.
		diaObj.startProgress("Processing ....");
		startActivity(new Intent(this, ShareActivity.class));
	}
    
	public void testimonials_act()
	{
		// This overwrites the url field, so it no longer holds the question address. The stored
		// secret_id is appended to the real URL but left out of the log line.
		url=kpiasApp.URL+kpiasApp.testimonialsurl+data_preference.getString("secret_id", "");
		System.out.println("TESTIMONIALS URL :"+kpiasApp.URL+kpiasApp.testimonialsurl);
		 
		if(connectionObj.isConnectingToInternet())
		{
			diaObj.startProgress("Processing ....");
			Intent intent=new Intent(this,TestimonialActivity.class);
			intent.putExtra("url", url);
			startActivity(intent);
		}
		else
		{
			diaObj.simpleAlert("NO NETWORK CONNECTION.TRY AGAIN LATER", "NETWORK PROBLEM");
		}
	}
	
	/*-----------------------Button click functionality---------------------*/
    
	public void back_act(View v)
	{
		
		// Calls the base back handling directly, just as onBackPressed does.
		super.onBackPressed();
	}
    public void home_act()
    {
    	diaObj.startProgress("Processing ....");
		startActivity(new Intent(this, HomeActivity.class));
    }
    
    public void news_act()
	{
		url=kpiasApp.URL+kpiasApp.newsurl+data_preference.getString("secret_id", "");
		System.out.println("NEWS URL :"+kpiasApp.URL+kpiasApp.newsurl);
		
		if(connectionObj.isConnectingToInternet())
		{
			diaObj.startProgress("Processing ....");
			Intent intent=new Intent(this,NewsActivity.class);
			intent.putExtra("url", url);
			startActivity(intent);
		}
		else
		{
			diaObj.simpleAlert("NO NETWORK CONNECTION.TRY AGAIN LATER", "NETWORK PROBLEM");
		}
	}
	
    /**
     * Same as the menu version; the View parameter lets it serve as a layout onClick handler.
     */
    public void share_act(View v)
	{
		diaObj.startProgress("Processing ....");
		startActivity(new Intent(this, ShareActivity.class));
	}
    
	public void testimonials_act(View v)
	{
		url=kpiasApp.URL+kpiasApp.testimonialsurl+data_preference.getString("secret_id", "");
		System.out.println("TESTIMONIALS URL :"+kpiasApp.URL+kpiasApp.testimonialsurl);
		
		if(connectionObj.isConnectingToInternet())
		{
			diaObj.startProgress("Processing ....");
			Intent intent=new Intent(this,TestimonialActivity.class);
			intent.putExtra("url", url);
			startActivity(intent);
		}
		else
		{
			diaObj.simpleAlert("NO NETWORK CONNECTION.TRY AGAIN LATER", "NETWORK PROBLEM");
		}
	}
	
	public void home_act(View v)
    {
    	diaObj.startProgress("Processing ....");
		startActivity(new Intent(this, HomeActivity.class));
    }
    
    public void news_act(View v)
	{
		url=kpiasApp.URL+kpiasApp.newsurl+data_preference.getString("secret_id", "");
		System.out.println("NEWS URL :"+kpiasApp.URL+kpiasApp.newsurl);
		
		if(connectionObj.isConnectingToInternet())
		{
			diaObj.startProgress("Processing ....");
			Intent intent=new Intent(this,NewsActivity.class);
			intent.putExtra("url", url);
			startActivity(intent);
		}
		else
		{
			diaObj.simpleAlert("NO NETWORK CONNECTION.TRY AGAIN LATER", "NETWORK PROBLEM");
		}
	}
	/*-----------------------Button click functionality---------------------*/
	
    
    /*ADMOB FUNCTIONALITY*/	
		public void adFunctionality() {
			// Create a AdView programmatically.
			adView = new AdView(this);
			// Builds a smart banner in code and adds it to the adviewLayout container before
			// requesting an ad; onResume, onPause and onDestroy pass the lifecycle on to it.
			adView.setAdSize(AdSize.SMART_BANNER);
			adView.setAdUnitId(AdsIds.objectiveexam_banner_id);
	
			LinearLayout layout = (LinearLayout) findViewById(R.id.adviewLayout);
			layout.addView(adView);
	
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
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
			super.onPause();
			// Closing progress here ends the dialog shown by any navigation handler once the next
			// screen covers this one.
			diaObj.stopProgress();
		}
	
		@Override
		protected void onDestroy() {
			if (adView != null) {
				adView.destroy();
			}
			if (questionsTask != null) {
				questionsTask.cancel(true);
			}
			super.onDestroy();
		}
	/*ADMOB FUNCTIONALITY*/	
			
		/*IMAGE VIEW METHODS*/
		public void viewimg(View v) {
		
				
					// The tapped view's tag carries the image address passed to the viewer;
					// offline, an alert is shown instead.
					if(connectionObj.isConnectingToInternet())
	        		{
	        			System.out.println("TAG VALUES 1:-"+v.getTag().toString());
	        			diaObj.displayImage(v.getTag().toString());  		
	        		}
	        		else
	        		{
	        			diaObj.simpleAlert("NO NETWORK CONNECTION.TRY AGAIN LATER", "NETWORK PROBLEM");
	        		}
				
		}
	
		/*IMAGE VIEW METHODS*/			
    /*MENUBAR FUNCTIONS*/
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// Inflate the menu; this adds items to the action bar if it is present.
			getMenuInflater().inflate(R.menu.activity_main, menu);
			return true;
		}
	
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			boolean returnval = true;
			int id = item.getItemId();
			// Each known menu item calls the matching no-argument handler, and any other id goes
			// to the base class, whose result is returned.
			switch (id) {
	
			case R.id.news_btn: {
				news_act();
				break;
			}
			case R.id.home_btn: {
				home_act();
				break;
			}
			case R.id.testimonials_btn: {
				testimonials_act();
				break;
			}
			case R.id.share_btn: {
				share_act();
				break;
			}
			default:
				returnval = super.onOptionsItemSelected(item);
			}
			return returnval;
		}

	/*MEMU BAR FUNCTIONS*/
		
		/*ROUNDED SCORE*/
		public double getRoundedScore(double d)
    	{
     	    // The score is rounded to two decimals by formatting and parsing back. Example: 18.456
     	    // becomes 18.46. The format uses a decimal point whatever the device's locale, so
     	    // Double.valueOf can read it back.
     	    DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
     	    double input=d;
     	    double rounded = Double.valueOf(df.format(input));
     	    System.out.println(input + " rounded is "+ rounded);
     	    return rounded;
    	}
		
		/*ROUNDED SCORE*/
}
