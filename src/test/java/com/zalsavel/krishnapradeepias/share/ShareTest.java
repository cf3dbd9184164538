/*
 * Covers the three share routes reached from the share screen's labelled buttons. A shared helper
 * first presses Send with an empty message and expects an alert with nothing started, then types
 * the message and sends again. Email ends in a chooser, Facebook in a post recorded by the
 * Facebook object, and Twitter in a view intent carrying the encoded text.
 */
package com.zalsavel.krishnapradeepias.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.facebook.android.Facebook;
import com.zalsavel.krishnapradeepias.R;
import com.zalsavel.krishnapradeepias.SiteTestSupport;
import com.zalsavel.krishnapradeepias.mainscreens.ShareActivity;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sharing by email, Facebook and Twitter from ShareActivity. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest extends SiteTestSupport {

	/** Presses the share button with that label and opens the screen it starts. */
	static <T extends Activity> T open(Class<T> screen, int label) {
		// A fresh share screen each time; the press starts the target screen, which is then opened
		// from that intent.
		Activity share = open(ShareActivity.class, null);
		press(share, label);
		return open(share, screen);
	}

	/** Presses Send with no message (alert, nothing started), then with the message typed. */
	static void send(Activity screen, String emptyAlert, String message) {
		// The first Send has no text, so only the alert may appear.
		press(screen, R.string.send_str);
		assertEquals(emptyAlert, alertMessage());
		assertNull(next(screen));
		((EditText) screen.findViewById(R.id.contenteditText)).setText(message);
		press(screen, R.string.send_str);
	}

	@Test
	public void emailSendsTheTypedMessage() {
		Activity email = open(EmailActivity.class, R.string.email_str);
		send(email, "ENTER THE MESSAGE TO BE SHARED", "Join the batch");
		// Email goes out as a chooser wrapping an ACTION_SEND of type message/rfc822.
		Intent chooser = next(email);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("message/rfc822", mail.getType());
		assertEquals("Join the batch", mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void facebookSignsInAndPostsTheMessageWithTheLink() throws Exception {
		FBActivity fb = open(FBActivity.class, R.string.facebook_str);
		// An access token is already in the screen's private preferences right after it opens.
		assertNotNull(fb.getPreferences(Context.MODE_PRIVATE).getString("access_token", null));
		send(fb, "ENTER MESSAGE TO BE SHARED", "Join the batch");
		// Idling lets the post complete before the alert is read.
		idle();
		assertEquals("MESSAGE POSTED SUCCESSFULLY", alertMessage());
		// The comment box is cleared after a successful post.
		assertEquals("", fb.commentget.getText().toString());
		// Reflection reads the screen's private facebook field and that object's feed, the list of
		// messages posted.
		Field session = FBActivity.class.getDeclaredField("facebook");
		Field feed = Facebook.class.getDeclaredField("feed");
		session.setAccessible(true);
		feed.setAccessible(true);
		assertEquals(Arrays.asList("Join the batch\n" + fb.getString(R.string.kpiasLink)),
				feed.get(session.get(fb)));
	}

	@Test
	public void twitterOpensAPostWithTheEncodedMessage() {
		Activity tw = open(TwActivity.class, R.string.twitter_str);
		send(tw, "ENTER THE MESSAGE TO BE SHARED", "Join & learn");
		Intent post = next(tw);
		assertEquals(Intent.ACTION_VIEW, post.getAction());
		// The text gets " \n TWEETED VIA KPIAS" appended and is percent-encoded: space to %20, "&"
		// to %26, newline to %0A.
		assertEquals("twitter://post?message=Join%20%26%20learn%20%0A%20TWEETED%20VIA%20KPIAS",
				post.getDataString());
	}
}
