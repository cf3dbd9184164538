/*
 * Checks the update count that Home shows, the count service's timers, and Home's contact, more
 * and back actions. countShownOnHome opens Home, takes the service intent Home started and creates
 * that service by hand, since Robolectric only records started services and does not run them; it
 * then reads the count from the update button. The timer test records the timer threads already
 * running so that only those the service made are waited on.
 */
package com.zalsavel.krishnapradeepias.mainscreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.zalsavel.krishnapradeepias.R;
import com.zalsavel.krishnapradeepias.SiteTestSupport;
import com.zalsavel.krishnapradeepias.UpdateCountService;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The update count on Home, and Home's dialogs and back. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends SiteTestSupport {

	/** Opens Home, then runs the count service it starts; gives the count shown. */
	String countShownOnHome() throws Exception {
		Activity home = open(HomeActivity.class, null);
		Intent service = shadowOf(app).getNextStartedService();
		// Home must start the count service when it opens, or there is nothing to run.
		assertEquals(UpdateCountService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildService(UpdateCountService.class, service).create();
		idle();
		return text(home, R.id.update_btn);
	}

	@Test
	public void updateButtonShowsTheUpdatesNewerThanTheLastKnownId() throws Exception {
		logIn("s1");
		assertEquals("3", countShownOnHome());
		// Storing 1 as lastknowid drops the count from 3 to 2.
		app.getSharedPreferences("data", 0).edit().putInt("lastknowid", 1).commit();
		assertEquals("2", countShownOnHome());
	}

	@Test
	public void theCountServiceStartedAgainStopsAllItsPollingWhenDestroyed() throws Exception {
		logIn("s1");
		Set<Thread> before = timerThreads();
		// Home starts the service again each time it comes back to the front
		Robolectric.buildService(UpdateCountService.class).create().startCommand(0, 1).startCommand(0, 2).destroy();
		for (Thread polling : timerThreads())
			if (!before.contains(polling)) {
				// Each new timer thread gets up to five seconds to end; one still alive means a
				// timer was left polling.
				polling.join(5000);
				assertFalse(polling.isAlive());
			}
	}

	/**
	 * Threads are matched by class name, since java.util.TimerThread is package-private and cannot
	 * be named in code.
	 */
	static Set<Thread> timerThreads() {
		Set<Thread> timers = new HashSet<Thread>();
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getClass().getName().equals("java.util.TimerThread"))
				timers.add(t);
		return timers;
	}

	@Test
	public void contactDialogClosesRateOpensTheStorePageAndBackGoesToTheLauncher() throws Exception {
		logIn("s1");
		Activity home = open(HomeActivity.class, null);
		press(home, R.string.contactus_str);
		Dialog contact = ShadowDialog.getLatestDialog();
		assertTrue(contact.isShowing());
		contact.findViewById(R.id.OK_btn).performClick();
		assertFalse(contact.isShowing());

		press(home, R.string.more_str);
		Dialog more = ShadowDialog.getLatestDialog();
		assertTrue(more.isShowing());
		// Rate must start an ACTION_VIEW intent for the app's store page and close the More
		// dialog.
		more.findViewById(R.id.rate_btn).performClick();
		Intent store = next(home);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.zalsavel.krishnapradeepias",
				store.getDataString());
		assertFalse(more.isShowing());

		// Back starts the launcher's home intent instead of finishing Home.
		home.onBackPressed();
		Intent launcher = next(home);
		assertEquals(Intent.ACTION_MAIN, launcher.getAction());
		assertTrue(launcher.hasCategory(Intent.CATEGORY_HOME));
		assertFalse(home.isFinishing());
	}
}
