/*
 * Lists the objective mock tests for one subject and opens a chosen test, first sending the user
 * through in-app billing when the test is neither free nor already owned. onCreate binds the
 * billing service and starts GetObjectiveTestList, which downloads an XML feed from the "url"
 * extra and fills testList on a worker thread. When the download finishes, it fetches the
 * purchased product ids into ownedTests and then shows the list. A row click lands in test_act,
 * which stores the chosen Test in the test field. Free or owned tests go straight to
 * gotoNextActivity, and others launch a purchase whose result comes back through onActivityResult
 * under request code 1001.
 */
package com.zalsavel.krishnapradeepias.exam;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.zalsavel.krishnapradeepias.Adapters.ObjectiveTestAdapter;
import com.zalsavel.krishnapradeepias.KPIASApplication;
import com.zalsavel.krishnapradeepias.Model.Test;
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

public class ObjectiveTestActivity extends Activity {
    LinearLayout adlayout;
    private AdView adView;
    Context context;
    ConnectionDetector connectionObj;
    SharedPreferences data_preference;
    public DialogObject diaObj;
    public static KPIASApplication kpiasApp;
    public ListView lv;
    public ArrayList<Test> testList;
    /**
     * Product ids the user has bought. The field is static, so every instance shares it, and each
     * onCreate resets it to an empty list. The billing query in onPostExecute may replace it with
     * null, which is why test_act checks it for null.
     */
    public static ArrayList<String> ownedTests;
    /**
     * Billing binder, set when the connection completes and cleared on disconnect. It stays null
     * until binding finishes, so billing calls made before that throw, and the callers' catch
     * blocks absorb the error.
     */
    public static IInAppBillingService mService;
    /**
     * Connection callback passed to bindService and unbindService; it only keeps mService in step
     * with the binding state.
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
    String url;
    /**
     * The test last picked in test_act; onActivityResult and gotoNextActivity both read it, so a
     * row must have been tapped before either runs.
     */
    Test test;
    /** The test list load, cancelled when the screen is destroyed. */
    AsyncTask<String, String, String> testsTask;

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layoutwithlvbg);
        context = this;
        connectionObj = new ConnectionDetector(context);
        kpiasApp = (KPIASApplication) getApplication();
        data_preference = getSharedPreferences("data", Context.MODE_PRIVATE);
        diaObj = new DialogObject(context, 0, 0, 0);
        lv = (ListView) findViewById(R.id.listView);
        testList = new ArrayList<Test>();
        ownedTests = new ArrayList<String>();
        adlayout = (LinearLayout) findViewById(R.id.adviewLayout);
        adFunctionality();
        TextView tv = (TextView) findViewById(R.id.textView1);
        tv.setText(getResources().getString(R.string.objective_tests));
        // The explicit package keeps the bind intent aimed at the store's billing service, because
        // the platform rejects implicit service intents from Android 5.0 onward.
        Intent serviceIntent =
                new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");

        bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
        boolean istablet = KPIASApplication.isScreenXlarge(context);

        // The list address comes only from the launching intent; TakeExamActivity.objective
        // supplies it under "url".
        if (getIntent().hasExtra("url"))
            url = getIntent().getStringExtra("url");
        // The load starts only when a connection is detected, and offline the list stays empty
        // under a network alert. The task handle is kept so onDestroy can cancel it.
        if (connectionObj.isConnectingToInternet())
            try {
                testsTask = new GetObjectiveTestList(url).execute();
            } catch (Exception e) {
                diaObj.simpleAlert("TRY AGAIN LATER", "ALERT");
                System.err.println(e.toString());
            }
        else
            diaObj.simpleAlert("NO NETWORK CONNECTION.TRY AGAIN LATER", "NETWORK PROBLEM");
    }


    /*
     * (non-Javadoc)
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1001 is the request code test_act passes to startIntentSenderForResult, so only purchase
        // results are handled here.
        if (requestCode == 1001) {
            int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

            // A cancelled or failed purchase falls through with no message. On success, the
            // product id from the purchase JSON is recorded so later taps on the same test skip
            // buying, and then the exam opens for the test chosen in test_act.
            if (resultCode == RESULT_OK) {
                try {
                    JSONObject jo = new JSONObject(purchaseData);
                    String sku = jo.getString("productId");
                    ownedTests.add(sku);

                    gotoNextActivity();
                    Toast.makeText(this, "You have successfully purchased the " + test.getTesttitle() + "objective exam. !", Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    Toast.makeText(this, "Failed to purchase purchase the " + test.getTesttitle() + "objective exam. !", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        }
    }

    /*
     * Functionality for ads
     */
    public void adFunctionality() {
        // Offline, no banner is created and adView stays null, which is why onResume, onPause and
        // onDestroy check it. SMART_BANNER sizes the ad to the screen width.
        if (connectionObj.isConnectingToInternet()) {
            adView = new AdView(this);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(AdsIds.objectivetests_banner_id);
            adlayout.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }

    /*
     * SHARE
     */
    public void share_act(View v) {
        // The spinner stays up until onPause dismisses it when the share screen covers this one.
        diaObj.startProgress("Processing ....");
        // go to share
        Intent go = new Intent(this, ShareActivity.class);
        startActivity(go);
    }

    /*
     * TESTIMONIALS SCREEN
     */
    public void testimonials_act(View v) {
        // The stored secret_id is appended to the testimonials address, or an empty string when
        // none is stored. The log line below prints only the base and path.
        url = (kpiasApp.URL + kpiasApp.testimonialsurl + data_preference.getString("secret_id", ""));

        System.out.println("TESTIMONIALS URL :" + kpiasApp.URL + kpiasApp.testimonialsurl);
        if (connectionObj.isConnectingToInternet()) {
            diaObj.startProgress("Processing ....");
            Intent go = new Intent(this, TestimonialActivity.class);
            go.putExtra("url", url);
            startActivity(go);
        } else
            diaObj.simpleAlert("NO NETWORK CONNECTION.TRY AGAIN LATER", "NETWORK PROBLEM");
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null)
            adView.resume();
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        // The ad is paused before the superclass call, the reverse of onResume, so it stops while
        // the activity is still fully active.
        if (adView != null)
            adView.pause();
        super.onPause();
        // Dismisses any spinner started by a navigation handler once the next screen has covered
        // this one.
        diaObj.stopProgress();
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        if (adView != null)
            adView.destroy();
        // Unbinding is skipped when the binder is null, which covers a connection that never
        // completed.
        if (mService != null) {
            unbindService(mServiceConn);
        }
        // cancel(true) interrupts the download, and a cancelled AsyncTask runs onCancelled instead
        // of onPostExecute, so the list is not built on a destroyed screen.
        if (testsTask != null)
            testsTask.cancel(true);
        super.onDestroy();
    }

    /*
     * BACK
     */
    public void back_act(View v) {
        // Calls Activity's own back handling directly rather than this class's onBackPressed
        // override.
        super.onBackPressed();
    }

    /*
     * HOME
     */
    public void home_act(View v) {
        diaObj.startProgress("Processing ....");
        Intent go = new Intent(this, HomeActivity.class);
        startActivity(go);
    }

    /*
     * News Activity
     */
    public void news_act(View v) {
        // Built the same way as the testimonials address: base URL, news path, then the stored
        // secret_id or an empty string.
        url = (kpiasApp.URL + kpiasApp.newsurl + data_preference.getString("secret_id", ""));
        System.out.println("NEWS URL :" + kpiasApp.URL + kpiasApp.newsurl);
        if (connectionObj.isConnectingToInternet()) {
            diaObj.startProgress("Processing ....");
            Intent go = new Intent(this, NewsActivity.class);
            go.putExtra("url", url);
            startActivity(go);
        } else
            diaObj.simpleAlert("NO NETWORK CONNECTION.TRY AGAIN LATER", "NETWORK PROBLEM");
    }

    /*
     * AYSNTASK FOR LOADING THE DATA
     */
    public class GetObjectiveTestList extends AsyncTask<String, String, String> {
        ArrayList<Test> testList;
        /**
         * Tag names looked up in the downloaded XML: one Test element per test, each holding the
         * child values below.
         */
        static final String KEY_TEST = "Test";
        static final String KEY_TITLE = "Title";
        static final String KEY_ID = "Id";
        static final String KEY_DURATION = "Duration";
        static final String KEY_MAXSCORE = "MaxScore";
        static final String KEY_TOTALQUESTIONS = "TotalQuestions";
        static final String KEY_MARKSPERQUESTION = "MarksPerQuestion";
        static final String KEY_NEGATIVEMARK = "NegativeMark";
        static final String KEY_SUBJECT = "Subject";
        static final String KEY_PRICE="Price";
        static final String KEY_INAPPID="Inappid";
        String url;

        public GetObjectiveTestList(String Url) {
            this.url = Url;
            // Clearing before execute stops a reload from appending to the rows of an earlier
            // load.
            ObjectiveTestActivity.this.testList.clear();
        }//GetObjectiveTestList constructor() ends...

        /*
         * (non-Javadoc)
         * @see android.os.AsyncTask#onPreExecute()
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            diaObj.startProgress("Loading...");
        }

        /*
         * (non-Javadoc)
         * @see android.os.AsyncTask#doInBackground(Params[])
         */
        @Override
        protected String doInBackground(String... params) {
            String result;
            try {
                XMLParser parser = new XMLParser();
                // Download and parsing run on the worker thread. Any exception here, including one
                // from a non-numeric Id, ends in "exception".
                String xml = parser.getXmlFromUrl(url); // getting XML from URL
                System.out.println(xml.toString());
                // getting DOM element
                NodeList nl = parser.getDomElement(xml).getElementsByTagName(KEY_TEST);
                System.out.println("NODELIST SIZE :-" + nl.getLength());
                // A feed with no Test elements gives "nodata" and an alert rather than an empty
                // list.
                if (nl.getLength() == 0) {
                    result = "nodata";
                } else {
                    for (int i = 0; i < nl.getLength(); i++) {
                        Test test = new Test();
                        Element e = (Element) nl.item(i);
                        test.setTesttitle(parser.getValue(e, KEY_TITLE));
                        // Id is the only value converted to a number; parseInt throws on text such
                        // as "" or "abc", and tests added before that element remain in testList.
                        test.setTestid(Integer.parseInt(parser
                                .getValue(e, KEY_ID)));
                        test.setTestduration(parser.getValue(e, KEY_DURATION));
                        test.setTestmaxscore(parser.getValue(e, KEY_MAXSCORE));
                        test.setTesttotalquestions(parser.getValue(e,
                                KEY_TOTALQUESTIONS));
                        test.setTestmarksperquestion(parser.getValue(e,
                                KEY_MARKSPERQUESTION));
                        test.setTestnegativemark(parser.getValue(e,
                                KEY_NEGATIVEMARK));
                        test.setTestsubject(parser.getValue(e,KEY_SUBJECT));
                        test.setTestprice(parser.getValue(e,KEY_PRICE));
                        test.setTestInappId(parser.getValue(e,KEY_INAPPID));
                        // Adds straight to the activity's list, which the adapter later shows.
                        ObjectiveTestActivity.this.testList.add(test);
                        System.out.println(test.getTesttitle() + " - "
                                + test.getTestid());
                    }
                    result = "data";
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = "exception";
            }
            return result;
        }

        /*
         * (non-Javadoc)
         * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            diaObj.stopProgress();
            if (result.equals("data")) {
                try{
                    // Queries owned "inapp" items with billing API version 3. A RESPONSE_CODE of 0
                    // means success, and ownedTests then takes the returned product id list. If
                    // the binder is not connected yet, the call throws and the catch logs it.
                    // ownedTests then keeps the empty list from onCreate, so every paid test goes
                    // to purchase.
                    Bundle ownedItems = mService.getPurchases(3, getPackageName(), "inapp", null);
                    int response = ownedItems.getInt("RESPONSE_CODE");
                    if (response == 0) {
                        ownedTests = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                    }
                }catch (RemoteException e){
                    System.out.println("An remote exception had occured please try after sometime");
                }catch (Exception e){
                    System.out.println("An exception had occured please try after sometime");
                }

                // The list is shown even when the ownership query failed.
                ObjectiveTestAdapter adapter = new ObjectiveTestAdapter(
                        ObjectiveTestActivity.this, ObjectiveTestActivity.this.testList);
                lv.setAdapter(adapter);
            } else if (result.equals("nodata"))
                diaObj.simpleAlert("NO EXAMS.PLEASE TRY AGAIN LATER", "OBJECTIVE EXAMS");
            else
                diaObj.simpleAlert("PLEASE TRY AGAIN", "ALERT");
        }

    }

    /*
     * onClick
     */
    public void test_act(View v) {
        // The clicked view's tag must hold the row index as text; a tag of "2" selects the third
        // Test in testList.
        test = testList.get(Integer.parseInt(v.getTag()
                .toString()));

        System.out.println("Test Inappid" +test.getTestInappId());
        System.out.println("Title:- " + test.getTesttitle());

        if (connectionObj.isConnectingToInternet()) {
            // Only the exact price text "0.00" counts as free. Any other text, such as "0", goes
            // on to the ownership check.
            if (test.getTestprice().equals("0.00")) {
                gotoNextActivity();
            }else if(ownedTests!=null && ownedTests.contains(test.getTestInappId())){
                gotoNextActivity();
            }else{
                try {
                    // Asks the billing service for a purchase intent for this test's in-app id
                    // with a fixed developer payload. It then launches that intent under request
                    // code 1001, so the outcome arrives in onActivityResult. Any failure is only
                    // printed, and the user stays on this screen.
                    Bundle buyIntentBundle = mService.getBuyIntent(3, getPackageName(),
                            test.getTestInappId(), "inapp", "bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ");
                    PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                    startIntentSenderForResult(pendingIntent.getIntentSender(),
                            1001, new Intent(), Integer.valueOf(0), Integer.valueOf(0),
                            Integer.valueOf(0));
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

        } else
            diaObj.simpleAlert(
                    "NO NETWORK CONNECTION.TRY AGAIN LATER",
                    "NETWORK PROBLEM");
    }

    /**
     * Opens ObjectiveExamActivity for the test field. The exam address joins the base URL, the
     * exam path, the test id, kpiasApp.secretId_str and the stored secret_id, in that order; for
     * test id 12 the text "12" follows the exam path directly. The test itself travels as its
     * toString form.
     */
    public void gotoNextActivity() {
        if (connectionObj.isConnectingToInternet()) {
            String url = (kpiasApp.URL
                    + kpiasApp.objectivemocktestexam_url + test.getTestid()
                    + kpiasApp.secretId_str + data_preference.getString(
                    "secret_id", ""));
            diaObj.startProgress("Processing ....");
            Intent test_intent = new Intent(context,
                    ObjectiveExamActivity.class);
            test_intent.putExtra("url", url);

            test_intent.putExtra("test", test.toString());
            startActivity(test_intent);
        } else
            diaObj.simpleAlert(
                    "NO NETWORK CONNECTION.TRY AGAIN LATER",
                    "NETWORK PROBLEM");
    }
}
