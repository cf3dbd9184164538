// Stand-in for the mobile ads SDK: no ad is ever served.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A full-screen ad that never finishes loading, so isLoaded stays false and show does nothing.
 */
public final class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest adRequest) {
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
