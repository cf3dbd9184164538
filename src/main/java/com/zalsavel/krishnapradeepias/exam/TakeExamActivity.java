/*
 * Shows the exam menu for one subject, and each button opens another screen. onCreate rebuilds the
 * Subject from the "subject" string extra and sets up a banner ad. The objective and descriptive
 * handlers build a list URL from the stored secret_id and that subject's id and pass it on as the
 * "url" extra. The other handlers open the home, results, share, news and testimonials screens.
 * Handlers that pass a URL check connectivity first, and the navigation handlers show a progress
 * spinner that onPause dismisses.
 */
package com.zalsavel.krishnapradeepias.exam;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.zalsavel.krishnapradeepias.KPIASApplication;
import com.zalsavel.krishnapradeepias.Model.Subject;
import com.zalsavel.krishnapradeepias.R;
import com.zalsavel.krishnapradeepias.mainscreens.HomeActivity;
import com.zalsavel.krishnapradeepias.mainscreens.NewsActivity;
import com.zalsavel.krishnapradeepias.mainscreens.ShareActivity;
import com.zalsavel.krishnapradeepias.mainscreens.TestimonialActivity;
import com.zalsavel.krishnapradeepias.results.ResultsActivity;
import com.zalsavel.krishnapradeepias.utilities.AdsIds;
import com.zalsavel.krishnapradeepias.utilities.ConnectionDetector;
import com.zalsavel.krishnapradeepias.utilities.DialogObject;

public class TakeExamActivity extends Activity {
    LinearLayout adlayout;
    private AdView adView;
    Context context;
    ConnectionDetector connectionObj;
    SharedPreferences data_preference;
    public DialogObject diaObj;
    public static KPIASApplication kpiasApp;
    String url;
    /**
     * Filled from the intent extra. Without the extra it stays a fresh Subject, whose id still
     * goes into the list URLs as it is.
     */
    Subject subject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.take_exam);

        context = this;
        diaObj = new DialogObject(context, 0, 0, 0);
        connectionObj = new ConnectionDetector(context);
        kpiasApp = (KPIASApplication) getApplication();
        data_preference = getSharedPreferences("data", Context.MODE_PRIVATE);
        subject = new Subject();
        adlayout = (LinearLayout) findViewById(R.id.adviewLayout);
        // Creates the banner only when online; otherwise adView stays null, which the lifecycle
        // methods check before using it.
        adFunctionality();
        boolean istablet = KPIASApplication.isScreenXlarge(context);

        if (getIntent().hasExtra("subject")) {
            // Subject.toObject reads back the string form that the launching screen put in the
            // extra.
            subject.toObject(getIntent().getStringExtra("subject"));
            System.out.println("Subject:" + subject.getSubjectTitle() + "\nID:" + subject.getSubjectId());
        }
    }

    /*
     * OBJECTIVE SCREEN
     */
    public void objective(View v) {
        // The list URL is the base URL, the list path, the stored secret_id, then "&s_id=" and the
        // subject id; for subject id 5 it ends in "&s_id=5". ObjectiveTestActivity loads its list
        // from this "url" extra.
        url = (kpiasApp.URL + kpiasApp.objectivemocktestlist_url + data_preference
                .getString("secret_id", "") + "&s_id=" + subject.getSubjectId());

        // Logs only the base and path, not the secret_id or subject id.
        System.out.println("OBJECTVETESTLIST URL :" + kpiasApp.URL + kpiasApp.objectivemocktestlist_url);

        if (connectionObj.isConnectingToInternet()) {
            diaObj.startProgress("Processing ....");
            Intent go = new Intent(this, ObjectiveTestActivity.class);
            go.putExtra("url", url);
            startActivity(go);
        } else
            diaObj.simpleAlert("NO NETWORK CONNECTION.TRY AGAIN LATER", "NETWORK PROBLEM");
    }

    /*
     * SHARE
     */
    public void share_act(View v) {
        diaObj.startProgress("Processing ....");
        // go to share
        Intent go = new Intent(this, ShareActivity.class);
        startActivity(go);
    }

    /*
     * Functionality for ads
     */
    public void adFunctionality() {
        if (connectionObj.isConnectingToInternet()) {
            adView = new AdView(this);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(AdsIds.take_exam_banner_id);
            adlayout.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }

    /*
     * TESTIMONIALS SCREEN
     */
    public void testimonials_act(View v) {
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
        if (adView != null)
            adView.pause();
        super.onPause();
        // Dismisses the spinner started before the next screen was launched.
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
        super.onDestroy();
    }

    /*
     * BACK
     */
    public void back_act(View v) {
        // Goes straight to Activity's default back handling, which closes this screen.
        super.onBackPressed();
    }

    /*
     * DESCRIPTIVE SCREEN
     */
    public void descriptive(View v) {
        // Same pattern as objective, but with the descriptive list path and
        // DescriptiveTestActivity as the target.
        url = (kpiasApp.URL
                + kpiasApp.descritivemocktestlist_url + data_preference
                .getString("secret_id", "") + "&s_id=" + subject
                .getSubjectId());

        System.out.println("DESCRIPVETESTLIST URL :" + kpiasApp.URL + kpiasApp.descritivemocktestlist_url);
        if (connectionObj.isConnectingToInternet()) {
            diaObj.startProgress("Processing ....");
            Intent go = new Intent(this, DescriptiveTestActivity.class);
            go.putExtra("url", url);
            startActivity(go);
        } else
            diaObj.simpleAlert("NO NETWORK CONNECTION.TRY AGAIN LATER", "NETWORK PROBLEM");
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
     * RESULTS SCREEN
     */
    public void results(View v) {
        // Unlike the URL-passing handlers, results opens its screen without a connectivity check.
        diaObj.startProgress("Processing ....");
        Intent go = new Intent(this, ResultsActivity.class);
        startActivity(go);
    }

    /*
     * News Activity
     */
    public void news_act(View v) {
        // The news address is the base URL, the news path, and the stored secret_id, or an empty
        // string when none is stored.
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

}
