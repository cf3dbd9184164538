/*
 * Application-wide state that activities and the update service reach by casting getApplication()
 * to this type. It holds a lazily filled cache of analytics trackers, the base web-service URL and
 * relative endpoint paths, and small helpers. The paths are joined by callers as base URL plus
 * path plus a value, and most of them end in a query parameter waiting for that value. The helpers
 * validate email text, detect extra-large screens and format the current time.
 */
package com.zalsavel.krishnapradeepias;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.text.format.Time;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class KPIASApplication extends Application {
	/**
	 * Action and extra key of the local broadcast that UpdateCountService sends with the fetched
	 * update count.
	 */
	public static String DISPLAY_ACTION = "updatecount";
	public static String COUNT = "count";
	public enum TrackerName {
		APP_TRACKER, // Tracker used only in this app.
		GLOBAL_TRACKER, // Tracker used by all the apps from a company. eg:
						// roll-up tracking.
		ECOMMERCE_TRACKER, // Tracker used by all ecommerce transactions from a
							// company.
	}

	/**
	 * One Tracker per TrackerName, created on first request and then reused.
	 */
	HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();
	private static final String PROPERTY_ID = "UA-XXXXXXXX-X";

	/**
	 * Synchronized so that concurrent callers cannot race on the HashMap or create two trackers
	 * for one key. APP_TRACKER is built from the property id, GLOBAL_TRACKER from the
	 * global_tracker XML config, and any other name from the ecommerce_tracker config.
	 */
	public synchronized Tracker getTracker(TrackerName trackerId) {
		if (!mTrackers.containsKey(trackerId)) {

			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			Tracker t = (trackerId == TrackerName.APP_TRACKER) ? analytics
					.newTracker(PROPERTY_ID)
					: (trackerId == TrackerName.GLOBAL_TRACKER) ? analytics
							.newTracker(R.xml.global_tracker) : analytics
							.newTracker(R.xml.ecommerce_tracker);
			mTrackers.put(trackerId, t);

		}
		return mTrackers.get(trackerId);
	}

	public String secretId_str = "&secret_id=";
	/**
	 * Callers prefix every relative path below with this base, e.g. URL + newsurl + id gives
	 * ".../webservices/android/getnews.php?secret_id=" followed by the id.
	 */
	public String URL = "https://www.coaching.example/webservices/";
	public String forgoturl = "https://www.coaching.example/forgot/appforgot";
	public String loginurl = "android/login.php";
	public String registerurl = "android/register.php";
	public String videosurl = "android/getvideos.php?secret_id=";
	public String audiosurl = "android/getaudiolist.php?secret_id=";
	public String newsurl = "android/getnews.php?secret_id=";
	public String testimonialsurl = "android/gettestimonials.php?secret_id=";
	public String updatesurl = "android/getupdates.php?secret_id=";
	public String updatescounturl = "android/getupdatescount.php?updateid=";
	public String subjectlist_url = "android/getsubjectslist.php?secret_id=";
	public String subjectvideos_url = "android/getsubjectvideos.php?c_id=";
	public String subjectaudios_url = "android/getsubjectaudiolist.php?c_id=";
	public String subjectnews_url = "android/getsubjectnews.php?c_id=";
	public String chapters_url = "android/getchapterslist.php?sid=";
	public String lessons_url = "android/getlessonslist.php?c_id=";
	public String subjectobjectivelist_url = "android/getobjectivelist.php?c_id=";
	public String subjectobjective_url = "android/getobjective.php?id=";
	public String objectivemocktestlist_url = "android/getobjmocktestlist.php?secret_id=";
	public String descritivemocktestlist_url = "android/getdescmocktestlist.php?secret_id=";
	public String objectivemocktestexam_url = "android/getobjmocktest.php?id=";
	public String descritivemocktestexam_url = "android/getdescmocktest.php?id=";
	public String lessondescription_url1 = "android/getlessondesc.php?c_id=";
	public String lessondescriptionlist_url1 = "android/getlessondesclist.php?c_id=";
	public String chapterdescriptionlist_url1 = "android/getchapterdesclist.php?c_id=";
	/**
	 * Meant to follow a c_id value, so that lessondescription_url1 + c + this + l yields
	 * "...getlessondesc.php?c_id=c&l_id=l".
	 */
	public String lessondescription_url2 = "&l_id=";

	public boolean emailValidator(String email) {
		Pattern pattern;
		Matcher matcher;
		String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
		pattern = Pattern.compile(EMAIL_PATTERN);
		matcher = pattern.matcher(email);
		return matcher.matches();
	}

	public static Boolean isScreenXlarge(Context context) {
		// The mask isolates the size bits of screenLayout, so only the xlarge size returns true
		// and small, normal or large return false.
		if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Builds the year, then the zero-padded month and day joined by hyphens, a newline, then the
	 * zero-padded hour, minute and second joined by colons.
	 */
	public static String getDateTime() {
		String datetime = "";
		// setToNow fills the fields in the device's current time zone.
		Time currenttime = new Time(Time.getCurrentTimezone());
		currenttime.setToNow();
		datetime += currenttime.year;
		// currenttime.month starts with 0. so we add 1 to month to the present
		// month
		datetime += "-" + GetDoubleDigit(currenttime.month + 1);
		datetime += "-" + GetDoubleDigit(currenttime.monthDay);
		// The newline places the time on a second line under the date.
		datetime += "\n" + GetDoubleDigit(currenttime.hour);
		datetime += ":" + GetDoubleDigit(currenttime.minute);
		datetime += ":" + GetDoubleDigit(currenttime.second);
		return datetime;
	}

	public static String GetDoubleDigit(int value) {
		String val = String.valueOf(value);
		// Pads only one-character results: 7 becomes "07" through int-plus-String concatenation,
		// while 12 stays "12".
		if (val.length() == 1) {
			val = 0 + val;
		}
		return val;
	}
}
