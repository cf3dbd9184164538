// Stand-in for the mobile ads SDK: no ad is ever served.
package com.google.android.gms.ads;

/**
 * The banner sizes the screens ask for; the stand-in never draws one.
 */
public final class AdSize {

	public static final AdSize SMART_BANNER = new AdSize();

	private AdSize() {
	}
}
