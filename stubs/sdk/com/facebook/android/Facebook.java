// Stand-in for the Facebook Android SDK: sign-in and posting stay on the phone; no server is reached.
package com.facebook.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A session for one app id. authorize signs the user in at once with a token made here, and a
 * post to "me/feed" is kept in this object's feed and answered with its new id.
 */
public class Facebook {

	// A token made by authorize stays valid this long.
	static final long TOKEN_LIFETIME_MS = 60L * 24 * 60 * 60 * 1000;

	String appId;
	String accessToken = null;
	long accessExpires = 0;
	// The messages posted in this session, oldest first.
	List<String> feed = new ArrayList<String>();

	public Facebook(String appId) {
		this.appId = appId;
	}

	public void setAccessToken(String token) {
		accessToken = token;
	}

	public void setAccessExpires(long time) {
		accessExpires = time;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public long getAccessExpires() {
		return accessExpires;
	}

	/**
	 * A token is needed; an expiry of 0 means it does not expire.
	 */
	public boolean isSessionValid() {
		return accessToken != null
				&& (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
	}

	/**
	 * Signs in without a dialog: a new token and expiry are set and onComplete gets them as
	 * "access_token" and "expires_in" (seconds).
	 */
	public void authorize(Activity activity, String[] permissions,
			final DialogListener listener) {
		setAccessToken(UUID.randomUUID().toString());
		setAccessExpires(System.currentTimeMillis() + TOKEN_LIFETIME_MS);
		Bundle values = new Bundle();
		values.putString("access_token", accessToken);
		values.putString("expires_in", String.valueOf(TOKEN_LIFETIME_MS / 1000));
		listener.onComplete(values);
	}

	/**
	 * authorize opens no activity, so no result is ever waiting here.
	 */
	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * Answers in the graph's JSON: a POST of a "message" to "me/feed" keeps it and gives
	 * {"id":"..."}; without a valid session, or for any other call, an {"error":...} object.
	 */
	public String request(String graphPath, Bundle parameters, String httpMethod)
			throws FileNotFoundException, MalformedURLException, IOException {
		if (!isSessionValid()) {
			return "{\"error\":{\"type\":\"OAuthException\",\"message\":\"An active access token must be used.\"}}";
		}
		if ("me/feed".equals(graphPath) && "POST".equals(httpMethod)
				&& parameters.getString("message") != null) {
			feed.add(parameters.getString("message"));
			return "{\"id\":\"" + appId + "_" + feed.size() + "\"}";
		}
		return "{\"error\":{\"type\":\"GraphMethodException\",\"message\":\"Unsupported request.\"}}";
	}

	public static interface DialogListener {

		public void onComplete(Bundle values);

		public void onFacebookError(FacebookError e);

		public void onError(DialogError e);

		public void onCancel();
	}
}
