/*
 * Drives the notes screens against the test server through Robolectric. The tests cover the
 * lessons list and the lesson clicks that start the text viewer, a lessons screen that is left and
 * resumed while its load is held, and the viewer's page tabs and swipe. They also cover the
 * viewer's alerts for a chapter without notes, and the chapter next screen, which must start the
 * same intents as the chapter screen. Intents are often peeked so that the same intent can still
 * start the following screen.
 */
package com.zalsavel.krishnapradeepias.subject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.zalsavel.krishnapradeepias.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Lessons, reading notes in the viewer, the chapter next screen. */
@RunWith(RobolectricTestRunner.class)
public class NotesTest extends NotesFlow {

	/**
	 * Reads the last URL given to the viewer's WebView from its Robolectric shadow, so a test sees
	 * which page is shown without rendering it.
	 */
	static String shownPage(TextViewerActivity viewer) {
		return shadowOf((WebView) viewer.findViewById(R.id.webView1)).getLastLoadedUrl();
	}

	/**
	 * Compares each named extra with equals and names it in the failure message; an intent with no
	 * extras at all gives a NullPointerException here.
	 */
	static void assertSameExtras(Intent expected, Intent actual, String... names) {
		for (String name : names)
			assertEquals(name, expected.getExtras().get(name), actual.getExtras().get(name));
	}

	@Test
	public void lessonsListedAndALessonOpensTheViewer() {
		ChapterActivity chapter = chapter(0);
		chapter.findViewById(R.id.descriptive_btn).performClick();
		LessonsActivity lessons = open(chapter, LessonsActivity.class);
		String[] names = new String[4];
		for (int i = 0; i < 4; i++)
			names[i] = lesson(lessons, i).getText().toString();
		assertEquals(Arrays.asList("Preamble", "Fundamental Rights", "Emergency Provisions", "Schedules"),
				Arrays.asList(names));
		// No notes and no file: nothing opens; notes alone or a file alone open the viewer.
		lesson(lessons, 3).performClick();
		assertNull(next(lessons));
		lesson(lessons, 0).performClick();
		assertEquals("", next(lessons).getStringExtra("download"));
		lesson(lessons, 2).performClick();
		// The default of 1 makes this pass only if the lesson really sets description to 0.
		assertEquals(0, next(lessons).getIntExtra("description", 1));
		lesson(lessons, 1).performClick();
		// Peek leaves the intent queued, so the open below still finds it to start the viewer.
		Intent toViewer = shadowOf(lessons).peekNextStartedActivity();
		assertEquals(server.url() + "files/rights.pdf", toViewer.getStringExtra("download"));
		assertEquals("Fundamental_Rights.pdf", toViewer.getStringExtra("filename"));
		assertEquals(1, toViewer.getIntExtra("description", 0));
		assertEquals(server.url() + "files/rights.html", shownPage(open(lessons, TextViewerActivity.class)));

		// Lessons of another chapter opened meanwhile: a lesson here still opens this chapter's notes.
		ChapterNextActivity parliament = nextScreen(chapter(1));
		press(parliament, R.string.lessons_str);
		open(parliament, LessonsActivity.class);
		lesson(lessons, 0).performClick();
		// The URL must still belong to this chapter's lesson even though Parliament's lessons
		// screen was opened last, so the first lessons screen has to keep its own chapter.
		assertEquals(app.URL + app.lessondescriptionlist_url1 + "11" + app.lessondescription_url2 + "111"
				+ app.secretId_str, next(lessons).getStringExtra("url"));
	}

	@Test
	public void lessonsLeftWhileLoadingLoadOnReturn() {
		ChapterActivity chapter = chapter(0);
		chapter.findViewById(R.id.descriptive_btn).performClick();
		holdLoads();
		// setup runs create, start and resume while loads are held, so the list is still waiting
		// when the user leaves.
		ActivityController<LessonsActivity> lessons = Robolectric.buildActivity(LessonsActivity.class, next(chapter))
				.setup();
		// left by the bar's News
		press(lessons.get(), R.string.news_str);
		lessons.pause().stop();
		// From here Robolectric runs each AsyncTask at once on the calling thread, so a load begun
		// during restart and resume is done before the list is read.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		lessons.restart().resume();
		idle();
		assertEquals("Preamble", lesson(lessons.get(), 0).getText().toString());
	}

	@Test
	public void viewerShowsTheFirstPageAndTabsSwitchPages() {
		ChapterActivity chapter = chapter(0);
		chapter.findViewById(R.id.readbtn).performClick();
		TextViewerActivity viewer = open(chapter, TextViewerActivity.class);
		assertEquals(server.url() + "files/constitution1.html", shownPage(viewer));
		// A second viewer opened meanwhile leaves this one its pages.
		chapter.findViewById(R.id.readbtn).performClick();
		open(chapter, TextViewerActivity.class);
		ViewGroup tabs = viewer.findViewById(R.id.pagenoLayout);
		assertEquals(2, tabs.getChildCount());
		TextView second = tabs.getChildAt(1).findViewById(R.id.textView1);
		assertEquals("2", second.getText().toString());
		second.performClick();
		assertEquals(server.url() + "files/constitution2.html", shownPage(viewer));
		tabs.getChildAt(0).findViewById(R.id.textView1).performClick();
		assertEquals(server.url() + "files/constitution1.html", shownPage(viewer));

		long t = SystemClock.uptimeMillis();
		// A drag from x 400 to x 100 at the same height, 300 pixels leftwards over 40 ms, which
		// the viewer must report as a left swipe.
		viewer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0));
		viewer.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 250, 300, 0));
		viewer.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, 300, 0));
		assertEquals("Swipe Left", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void viewerWithoutDescriptionAlertsAndHintsAtThePdf() {
		ChapterActivity chapter = chapter(1);
		chapter.findViewById(R.id.readbtn).performClick();
		// The intent is peeked before the viewer opens so it can be reused below with download
		// emptied, which turns the alert into plain NO CONTENT and hides the download button.
		Intent toViewer = shadowOf(chapter).peekNextStartedActivity();
		TextViewerActivity viewer = open(chapter, TextViewerActivity.class);
		assertEquals("NO CONTENT, BUT YOU CAN DOWNLOAD RELATED PDF ", alertMessage());
		assertEquals(View.GONE, viewer.findViewById(R.id.pagenoLayout).getVisibility());
		assertEquals(View.VISIBLE, viewer.findViewById(R.id.download_btn).getVisibility());
		toViewer.putExtra("download", "");
		viewer = open(TextViewerActivity.class, toViewer);
		assertEquals("NO CONTENT", alertMessage());
		assertEquals(View.GONE, viewer.findViewById(R.id.download_btn).getVisibility());
	}

	@Test
	public void nextScreenActsAsTheChapterScreen() {
		ChapterActivity chapter = chapter(0);
		ChapterNextActivity next = nextScreen(chapter);
		assertEquals("The Constitution", text(next, R.id.textView1));
		chapter.findViewById(R.id.descriptive_btn).performClick();
		Intent fromChapter = next(chapter);
		press(next, R.string.lessons_str);
		// get removes this intent from the queue, so the peek after read_str sees the read intent,
		// which stays queued for the open at the end.
		assertSameExtras(fromChapter, shadowOf(next).getNextStartedActivity(), "url", "chapter", "filepath");
		chapter.findViewById(R.id.readbtn).performClick();
		fromChapter = next(chapter);
		press(next, R.string.read_str);
		assertSameExtras(fromChapter, shadowOf(next).peekNextStartedActivity(),
				"url", "filepath", "filename", "download", "description");
		assertEquals(server.url() + "files/constitution1.html", shownPage(open(next, TextViewerActivity.class)));
	}

	@Test
	public void nextScreenWithoutNotesOrNetworkAlerts() {
		// Offline is switched on only after the first two alerts, so those come from what the
		// server holds for Parliament and only the third comes from the missing network.
		ChapterNextActivity next = nextScreen(chapter(1));
		press(next, R.string.read_str);
		assertEquals("NO DESCRIPTION", alertMessage());
		press(next, R.string.lessons_str);
		open(next, LessonsActivity.class);
		assertEquals("NO CHAPTERS.TRY AGAIN LATER", alertMessage());
		offline();
		press(next, R.string.read_str);
		assertEquals("NO NETWORK CONNECTION.TRY AGAIN LATER", alertMessage());
	}
}
