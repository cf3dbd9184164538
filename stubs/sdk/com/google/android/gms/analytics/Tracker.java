// Stand-in for the analytics SDK: nothing is recorded or sent.
package com.google.android.gms.analytics;

/**
 * A tracker the app keeps but never sends through.
 */
public class Tracker {

	Tracker() {
	}
}
