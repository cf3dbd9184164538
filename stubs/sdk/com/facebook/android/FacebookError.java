// Stand-in for the Facebook Android SDK: sign-in and posting stay on the phone; no server is reached.
package com.facebook.android;

/**
 * An error answer from Facebook; the stand-in signs in without one.
 */
public class FacebookError extends RuntimeException {

	private static final long serialVersionUID = 1L;
}
