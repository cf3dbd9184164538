// Stand-in for the Facebook Android SDK: sign-in and posting stay on the phone; no server is reached.
package com.facebook.android;

/**
 * Holds the session it was made with; the app makes its requests on the Facebook object itself.
 */
public class AsyncFacebookRunner {

	Facebook fb;

	public AsyncFacebookRunner(Facebook fb) {
		this.fb = fb;
	}
}
