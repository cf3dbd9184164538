/*
 * Opens every screen that carries the bottom bar and presses its Home, News, Share and
 * Testimonials buttons in turn. On the three screens that hide the bar, the test uses the matching
 * options-menu item instead. For each press it checks which screen was started and the url extra
 * it carries, then checks that Back finishes the screen. The second test turns the network off and
 * checks that the bar then only alerts, starts nothing and leaves no progress dialog showing.
 */
package com.zalsavel.krishnapradeepias.mainscreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.zalsavel.krishnapradeepias.NewsReadMore;
import com.zalsavel.krishnapradeepias.R;
import com.zalsavel.krishnapradeepias.SiteTestSupport;
import com.zalsavel.krishnapradeepias.TestimonialReadMore;
import com.zalsavel.krishnapradeepias.VideoDisplayActivity;
import com.zalsavel.krishnapradeepias.exam.DescriptiveExamActivity;
import com.zalsavel.krishnapradeepias.exam.DescriptiveTestActivity;
import com.zalsavel.krishnapradeepias.exam.ObjectiveExamActivity;
import com.zalsavel.krishnapradeepias.exam.ObjectiveTestActivity;
import com.zalsavel.krishnapradeepias.exam.TakeExamActivity;
import com.zalsavel.krishnapradeepias.share.EmailActivity;
import com.zalsavel.krishnapradeepias.share.FBActivity;
import com.zalsavel.krishnapradeepias.share.TwActivity;
import com.zalsavel.krishnapradeepias.subject.ChapterActivity;
import com.zalsavel.krishnapradeepias.subject.ChapterNextActivity;
import com.zalsavel.krishnapradeepias.subject.ChaptersActivity;
import com.zalsavel.krishnapradeepias.subject.LessonsActivity;
import com.zalsavel.krishnapradeepias.subject.ObjectiveSubjectActivity;
import com.zalsavel.krishnapradeepias.subject.ObjectiveSubjectDisplay;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The bar of every screen, or the options menu where the screen hides its bar. The bar reads
 * no extra, so each screen gets only the extras it cannot start without; their own jobs' tests open
 * them the user's way.
 */
@RunWith(RobolectricTestRunner.class)
public class BottomBarTest extends SiteTestSupport {
	/**
	 * These are labels, not view ids: find is given the label text, while the menu is reached by
	 * the ids in MENU.
	 */
	static final int[] BAR = { R.string.home_str, R.string.news_str, R.string.share_str, R.string.testimonials_str };
	static final int[] MENU = { R.id.home_btn, R.id.news_btn, R.id.share_btn, R.id.testimonials_btn };
	/**
	 * BAR, MENU, OPENS and urls are parallel, so index i must name the same destination in all
	 * four.
	 */
	static final Class<?>[] OPENS = { HomeActivity.class, NewsActivity.class, ShareActivity.class, TestimonialActivity.class };

	@Test
	public void everyBarAndMenuOpensHomeNewsShareTestimonialsWithTheirUrlsAndGoesBack() throws Exception {
		logIn("s1");
		// Only News and Testimonials pass a url, made of the base URL, the screen's path and the
		// secret given to logIn; for Home and Share the url extra must be absent, hence null.
		String[] urls = { null, app.URL + app.newsurl + "s1", null, app.URL + app.testimonialsurl + "s1" };
		Class<?>[] screens = { NewsActivity.class, NewsReadMore.class, UpdatesActivity.class,
				TestimonialActivity.class, TestimonialReadMore.class, VideoActivity.class, VideoDisplayActivity.class,
				ShareActivity.class, EmailActivity.class, FBActivity.class, TwActivity.class, CoursesActivity.class,
				ChaptersActivity.class, ChapterActivity.class, ChapterNextActivity.class, LessonsActivity.class,
				ObjectiveSubjectActivity.class, ObjectiveSubjectDisplay.class,
				TestSeriesActivity.class, TakeExamActivity.class, ObjectiveTestActivity.class,
				ObjectiveExamActivity.class, DescriptiveTestActivity.class, DescriptiveExamActivity.class };
		for (Class<?> screen : screens) {
			Activity a = open(screen.asSubclass(Activity.class),
					new Intent().putExtra("Title", ""));
			// On these screens the labelled button must be missing or hidden, and clickMenuItem
			// must report the menu item as handled.
			boolean menu = screen == ObjectiveSubjectDisplay.class || screen == ObjectiveExamActivity.class
					|| screen == DescriptiveExamActivity.class;
			// The share screens' bar holds Back alone.
			boolean backOnly = screen == EmailActivity.class || screen == FBActivity.class
					|| screen == TwActivity.class;
			// The !backOnly condition skips the whole loop on the share screens, so none of their
			// four buttons is looked for.
			for (int i = 0; i < BAR.length && !backOnly; i++) {
				View button = find(a.getWindow().getDecorView(), a.getString(BAR[i]));
				String where = screen.getSimpleName() + " " + a.getString(BAR[i]);
				if (menu) {
					assertTrue(screen + " hides its bar", button == null || !button.isShown());
					assertTrue(shadowOf(a).clickMenuItem(MENU[i]));
				} else if (button != null) {
					button.performClick();
				} else {
					// Only a screen's own button may be missing from its bar (Share on ShareActivity).
					assertEquals(where, OPENS[i], screen);
				}
				idle();
				Intent next = next(a);
				// A button for the screen already open must start nothing; any other must start
				// OPENS[i] with urls[i] as its url extra.
				if (screen == OPENS[i]) {
					assertNull(where, next);
				} else {
					assertEquals(where, OPENS[i].getName(), next.getComponent().getClassName());
					assertEquals(where, urls[i], next.getStringExtra("url"));
				}
			}
			// Back is looked up on every screen but pressed only where the bar has it, and it must
			// finish the screen rather than start another.
			View back = find(a.getWindow().getDecorView(), a.getString(R.string.back_str));
			// The bars of the updates and the chapter test screens hold no Back.
			if (screen != UpdatesActivity.class && screen != ObjectiveSubjectDisplay.class) {
				back.performClick();
				assertTrue(screen + " back", a.isFinishing());
			}
		}
	}

	@Test
	public void offlineTheBarAlertsNoNetworkAndOpensNothing() throws Exception {
		Activity videos = open(VideoActivity.class, null);
		// online, Home shows its message while the next screen opens
		press(videos, R.string.home_str);
		assertEquals(HomeActivity.class.getName(), nextScreenName(videos));
		assertEquals("Processing ....", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.pmessage_tv));
		// From here the network counts as unavailable, so the bar's buttons must alert instead of
		// opening screens.
		offline();
		press(videos, R.string.news_str);
		assertEquals("NO NETWORK CONNECTION.TRY AGAIN LATER", alertMessage());
		// After the alert, a second button pressed offline must start no screen either.
		press(videos, R.string.testimonials_str);
		assertNull(next(videos));
		// no progress stays up behind the alert
		for (Class<? extends Activity> screen : new Class[] { TestSeriesActivity.class, CoursesActivity.class,
				ChaptersActivity.class }) {
			// Dialogs already showing are copied first, so only a progress dialog (one holding
			// pmessage_tv) opened by this press and still showing fails the check.
			List<Dialog> before = new ArrayList<Dialog>(ShadowDialog.getShownDialogs());
			press(open(screen, new Intent().putExtra("Title", "")), R.string.news_str);
			assertEquals("NO NETWORK CONNECTION.TRY AGAIN LATER", alertMessage());
			for (Dialog d : ShadowDialog.getShownDialogs())
				assertFalse(screen.getName(), !before.contains(d) && d.isShowing() && d.findViewById(R.id.pmessage_tv) != null);
		}
	}
}
