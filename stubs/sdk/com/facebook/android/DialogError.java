// Stand-in for the Facebook Android SDK: sign-in and posting stay on the phone; no server is reached.
package com.facebook.android;

/**
 * A failure of the sign-in dialog; the stand-in shows no dialog, so none is raised.
 */
public class DialogError extends Throwable {

	private static final long serialVersionUID = 1L;
}
