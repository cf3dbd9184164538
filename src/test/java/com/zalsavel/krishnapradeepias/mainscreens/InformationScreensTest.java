/*
 * Each test starts from a logged-in Home and walks to one information screen, then checks the rows
 * its list shows, the detail screen a row opens and the values passed along. Rows are built
 * straight from the list's adapter with getView, so a row can be checked whether or not it is laid
 * out on screen. The last three tests hold the screens' loads with holdLoads and release them with
 * runLoads. This covers two loads running at once, a load that ends after its screen is gone, and
 * lists that come back empty.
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
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zalsavel.krishnapradeepias.AboutusActivity;
import com.zalsavel.krishnapradeepias.NewsReadMore;
import com.zalsavel.krishnapradeepias.R;
import com.zalsavel.krishnapradeepias.SiteTestSupport;
import com.zalsavel.krishnapradeepias.TestimonialReadMore;
import com.zalsavel.krishnapradeepias.VideoDisplayActivity;
import com.zalsavel.krishnapradeepias.youtubeplay.YouTubePlayer;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;

/** News, updates, testimonials, videos and about us, opened from Home. */
@RunWith(RobolectricTestRunner.class)
public class InformationScreensTest extends SiteTestSupport {
	/**
	 * Set anew before each test; logIn runs first so the urls that Home builds carry the secret
	 * s1.
	 */
	Activity home;

	@Before
	public void openHome() throws Exception {
		logIn("s1");
		home = open(HomeActivity.class, null);
	}

	static ListView list(Activity screen) {
		return (ListView) screen.findViewById(R.id.listView);
	}

	/** The row the list shows at the position, with its images loaded. */
	static View row(Activity screen, int position) {
		ListView lv = list(screen);
		// A null convertView makes the adapter build a new row on each call, not attached to the
		// list; idle then lets its images load before the caller looks at them.
		View row = lv.getAdapter().getView(position, null, lv);
		idle();
		return row;
	}

	static boolean showsImage(View root, int id) {
		// True when the image view has any drawable set; an id that is not found gives null and a
		// NullPointerException.
		return ((ImageView) root.findViewById(id)).getDrawable() != null;
	}

	@Test
	public void newsListsTheArticlesAndReadMoreShowsTheOneTapped() throws Exception {
		press(home, R.string.news_str);
		Intent intent = next(home);
		assertEquals(app.URL + app.newsurl + "s1", intent.getStringExtra("url"));
		Activity news = open(NewsActivity.class, intent);
		// Five articles are listed, and the second row's read-more icon must open that same
		// article.
		assertEquals(5, list(news).getAdapter().getCount());
		View second = row(news, 1);
		assertEquals("New weekend batch", text(second, R.id.title_textView));
		assertEquals("A weekend batch for working aspirants starts next month.", text(second, R.id.content_textView));
		second.findViewById(R.id.rm_imageView).performClick();
		Activity article = open(news, NewsReadMore.class);
		assertEquals("New weekend batch", text(article, R.id.title_textView));
		assertEquals("A weekend batch for working aspirants starts next month.", text(article, R.id.content_textView));
	}

	@Test
	public void updatesAreListedCleanATapShowsOneAndTheFirstIdIsStored() throws Exception {
		home.findViewById(R.id.update_btn).performClick();
		Activity updates = open(home, UpdatesActivity.class);
		ListAdapter rows = list(updates).getAdapter();
		// Three updates are listed, and the first one's id, 3, is kept as lastknowid.
		assertEquals(3, rows.getCount());
		assertEquals("Mock test series for prelims starts Monday.", rows.getItem(0));
		assertEquals("Notes on the Constitution are online.", rows.getItem(1));
		assertEquals(3, app.getSharedPreferences("data", 0).getInt("lastknowid", 0));
		// performItemClick gets a row built by row(), position 2 and id 0; the alert must show
		// that update's text.
		list(updates).performItemClick(row(updates, 2), 2, 0);
		assertEquals("Centre opens in the city.", alertMessage());
		Dialog shown = ShadowDialog.getLatestDialog();
		// turning the phone makes the screen anew; the dialog goes with the old one
		updates.recreate();
		idle();
		assertFalse(shown.isShowing());
	}

	@Test
	public void testimonialsShowNameProfessionTextAndPhotoAndReadMore() throws Exception {
		press(home, R.string.testimonials_str);
		Activity testimonials = open(home, TestimonialActivity.class);
		assertEquals(2, list(testimonials).getAdapter().getCount());
		View second = row(testimonials, 1);
		assertEquals("Vikram Sen", text(second, R.id.title_textView));
		assertEquals("Police Officer", text(second, R.id.profession_textView));
		assertEquals("Clear notes and honest feedback on my answers.", text(second, R.id.content_textView));
		assertTrue(showsImage(second, R.id.person_imageView));
		second.findViewById(R.id.rm_img).performClick();
		Activity one = open(testimonials, TestimonialReadMore.class);
		assertEquals("Vikram Sen", text(one, R.id.title_textView));
		assertEquals("Police Officer", text(one, R.id.profession_textView));
		assertEquals("Clear notes and honest feedback on my answers.", text(one, R.id.content_textView));
		// The detail screen's photo is looked up from the window's decor view, while a row's photo
		// is looked up in the row itself.
		assertTrue(showsImage(one.getWindow().getDecorView(), R.id.person_img));
	}

	@Test
	public void videosPlayTheTappedVideoAndShowTheFallbackWithoutDescription() throws Exception {
		home.findViewById(R.id.videosbutton).performClick();
		Activity videos = open(home, VideoActivity.class);
		assertEquals(4, list(videos).getAdapter().getCount());
		View first = row(videos, 0);
		assertEquals("How to read the newspaper", text(first, R.id.title_textView));
		assertTrue(showsImage(first, R.id.person_img));

		list(videos).performItemClick(first, 0, 0);
		Activity video = open(videos, VideoDisplayActivity.class);
		assertEquals("How to read the newspaper", text(video, R.id.title_tv));
		assertEquals("Picking the news that matters for the exam.", text(video, R.id.des_tv));
		video.findViewById(R.id.play_btn).performClick();
		Activity player = open(video, YouTubePlayer.class);
		// The player's content view holds the WebView as its first child, and the url it last
		// loaded must be the embed address of the tapped video.
		WebView page = (WebView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("https://www.youtube.com/embed/kpiasvid001", shadowOf(page).getLastLoadedUrl());
		// the bar's News does not change what Play opens
		press(video, R.string.news_str);
		assertEquals(NewsActivity.class.getName(), nextScreenName(video));
		video.findViewById(R.id.play_btn).performClick();
		assertEquals("https://www.youtube.com/embed/kpiasvid001", next(video).getStringExtra("url"));

		// The second video has no description, so the detail screen must fall back to the
		// nodes_str text.
		list(videos).performItemClick(row(videos, 1), 1, 1);
		video = open(videos, VideoDisplayActivity.class);
		assertEquals("Study plan for prelims", text(video, R.id.title_tv));
		assertEquals(video.getString(R.string.nodes_str), text(video, R.id.des_tv));
	}

	@Test
	public void aboutUsOpensAndItsBarReachesHomeNewsShareAndTestimonials() throws Exception {
		home.findViewById(R.id.aboutusbutton).performClick();
		Activity about = open(home, AboutusActivity.class);
		assertEquals(AboutusActivity.class, about.getClass());
		press(about, R.string.home_str);
		assertEquals(HomeActivity.class.getName(), nextScreenName(about));
		press(about, R.string.news_str);
		Intent news = next(about);
		assertEquals(NewsActivity.class.getName(), news.getComponent().getClassName());
		assertEquals(app.URL + app.newsurl + "s1", news.getStringExtra("url"));
		press(about, R.string.share_str);
		assertEquals(ShareActivity.class.getName(), nextScreenName(about));
		press(about, R.string.testimonials_str);
		Intent testimonials = next(about);
		assertEquals(TestimonialActivity.class.getName(), testimonials.getComponent().getClassName());
		assertEquals(app.URL + app.testimonialsurl + "s1", testimonials.getStringExtra("url"));
		// None of the four bar buttons may finish the about screen.
		assertFalse(about.isFinishing());
	}

	@Test
	public void twoScreensLoadingAtOnceEachListEveryRowOnce() throws Exception {
		// urls, screens and rows are parallel: a url path, the screen that loads it, and the
		// number of rows it must list.
		String[] urls = { app.newsurl, app.testimonialsurl, app.videosurl };
		Class<?>[] screens = { NewsActivity.class, TestimonialActivity.class, VideoActivity.class };
		int[] rows = { 5, 2, 4 };
		for (int i = 0; i < screens.length; i++) {
			// Loads are held so that two screens of the same kind are both open before either load
			// finishes; once runLoads releases both, each list must hold exactly the full count.
			List<Runnable> loads = holdLoads();
			Intent intent = new Intent().putExtra("url", app.URL + urls[i] + "s1");
			Activity first = open(screens[i].asSubclass(Activity.class), intent);
			Activity second = open(screens[i].asSubclass(Activity.class), intent);
			runLoads(loads);
			assertEquals(rows[i], list(first).getAdapter().getCount());
			assertEquals(rows[i], list(second).getAdapter().getCount());
		}
	}

	@Test
	public void aLoadThatEndsAfterBackAlertsNothing() throws Exception {
		for (Class<?> screen : new Class<?>[] { NewsActivity.class, TestimonialActivity.class, VideoActivity.class,
				UpdatesActivity.class }) {
			List<Runnable> loads = holdLoads();
			// setup takes the screen through create, start and resume; Back, then pause, stop and
			// destroy end it before its held load runs. The late load must then show no alert.
			ActivityController<? extends Activity> opened = Robolectric.buildActivity(screen.asSubclass(Activity.class),
					new Intent().putExtra("url", app.URL + "android/none.php")).setup();
			opened.get().onBackPressed();
			opened.pause().stop().destroy();
			runLoads(loads);
			assertNull(screen.getName(), alertMessage());
		}
	}

	@Test
	public void emptyNewsAndVideoListsAlert() throws Exception {
		// chapter 31 shows news and videos but has none; ChapterActivity gives these urls
		String chapter = "31" + app.secretId_str + "s1";
		// An empty news list and an empty video list must each give their own alert.
		open(NewsActivity.class, new Intent().putExtra("url", app.URL + app.subjectnews_url + chapter));
		assertEquals("NO NEWS .PLEASE TRY AGAIN LATER", alertMessage());
		open(VideoActivity.class, new Intent().putExtra("url", app.URL + app.subjectvideos_url + chapter));
		assertEquals("NO VIDEOS.PLEASE TRY AGAIN LATER", alertMessage());
	}
}
