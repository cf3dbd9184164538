// Stand-in for the mobile ads SDK: no ad is ever served.
package com.google.android.gms.ads;

/**
 * An ad request that carries nothing; loading it serves no ad.
 */
public final class AdRequest {

	private AdRequest() {
	}

	public static final class Builder {

		public Builder() {
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
