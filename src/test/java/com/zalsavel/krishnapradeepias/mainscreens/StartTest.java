/*
 * Checks where the splash screen sends the user after its two-second wait, and where the main
 * screen's buttons lead. Both tests drive the main looper by hand, so the splash's delay passes
 * only when the test idles it. Whether the user is logged in picks the target: Main when logged
 * out, Home once logIn has run.
 */
package com.zalsavel.krishnapradeepias.mainscreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.zalsavel.krishnapradeepias.AboutusActivity;
import com.zalsavel.krishnapradeepias.R;
import com.zalsavel.krishnapradeepias.SiteTestSupport;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The splash routes the user; the main screen opens about, login and subscribe. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends SiteTestSupport {

	/**
	 * Opens a fresh splash screen and passes it no intent.
	 */
	Activity splash() {
		return open(SplashActivity.class, null);
	}

	@Test
	public void splashOpensMainOrHomeAfterTwoSecondsAndNothingAfterBack() {
		Activity splash = splash();
		// 1900 ms is just short of the delay: nothing has started yet, and the next 100 ms make
		// exactly 2000 ms.
		ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
		assertNull(next(splash));
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertEquals(MainActivity.class.getName(), nextScreenName(splash));
		assertTrue(splash.isFinishing());

		Activity leftWithBack = splash();
		// Back is pressed before the delay ends, so a full two seconds of idling must start no
		// screen.
		leftWithBack.onBackPressed();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertNull(next(leftWithBack));

		// After logIn the same two-second delay routes to Home instead of Main.
		logIn("s1");
		splash = splash();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals(HomeActivity.class.getName(), nextScreenName(splash));
	}

	@Test
	public void mainScreenOpensAboutLoginSubscribeAndSendsLoggedInUserHome() throws Exception {
		Activity main = open(MainActivity.class, null);
		// Logged out, the main screen starts nothing by itself.
		assertNull(next(main));
		press(main, R.string.about_str);
		Intent about = next(main);
		assertEquals(AboutusActivity.class.getName(), about.getComponent().getClassName());
		// The about screen is handed its footer text as the "footer" extra.
		assertEquals("footer", about.getStringExtra("footer"));
		press(main, R.string.login_str);
		assertEquals(LoginActivity.class.getName(), nextScreenName(main));
		press(main, R.string.subscribe_str);
		assertEquals(RegistrationActivity.class.getName(), nextScreenName(main));

		// Once logged in, simply opening the main screen forwards to Home.
		logIn("s1");
		assertEquals(HomeActivity.class.getName(), nextScreenName(open(MainActivity.class, null)));
	}
}
