/*
 * Opens a chapter's objective tests list, then one test's questions, and checks each question row:
 * its text, the option marked right, and an image that opens in a dialog when tapped. Offline, or
 * for a chapter without tests, alerts appear instead. The last test holds background loads with
 * holdLoads and runs them by hand. This shows that recreated screens list each test once, and that
 * an old screen's late load does not touch the new screen's progress dialog or list.
 */
package com.zalsavel.krishnapradeepias.subject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.zalsavel.krishnapradeepias.R;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** A chapter's objective tests, their questions with the answers marked, images opened. */
@RunWith(RobolectricTestRunner.class)
public class ChapterObjectiveTest extends NotesFlow {

	/**
	 * Chapter 0 is The Constitution, which has two quizzes; it taps the first.
	 */
	static ObjectiveSubjectDisplay firstTest() {
		ChapterActivity chapter = chapter(0);
		chapter.findViewById(R.id.objective_btn).performClick();
		ObjectiveSubjectActivity tests = open(chapter, ObjectiveSubjectActivity.class);
		ListView lv = tests.findViewById(R.id.listView);
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("Constitution Quiz 1", lv.getAdapter().getItem(0));
		assertEquals("Constitution Quiz 2", lv.getAdapter().getItem(1));
		// The click passes no row view, only the position.
		lv.performItemClick(null, 0, 0);
		return open(tests, ObjectiveSubjectDisplay.class);
	}

	/**
	 * Builds the row view straight from the adapter with no view to reuse, so a row need not be on
	 * screen.
	 */
	static View question(ObjectiveSubjectDisplay display, int i) {
		ListView lv = display.findViewById(R.id.listView);
		return lv.getAdapter().getView(i, null, lv);
	}

	@Test
	public void questionsShownWithAnswersMarkedAndImagesOpen() {
		ObjectiveSubjectDisplay display = firstTest();
		// The first quiz has three questions.
		assertEquals(3, ((ListView) display.findViewById(R.id.listView)).getAdapter().getCount());
		View row = question(display, 0);
		assertEquals("Which article abolishes untouchability?",
				text(row, R.id.que_tv));
		assertEquals("Article 17", text(row, R.id.b_option_textView));
		// Answer 2: only B is marked right, nothing wrong.
		int[] frames = { R.id.a_rightframe, R.id.b_rightframe, R.id.c_rightframe, R.id.d_rightframe,
				R.id.a_wrongframe, R.id.b_wrongframe, R.id.c_wrongframe, R.id.d_wrongframe };
		// Of the eight frames, only B's right frame is visible.
		for (int f : frames)
			assertEquals(f == R.id.b_rightframe ? View.VISIBLE : View.INVISIBLE, row.findViewById(f).getVisibility());

		View image = question(display, 1).findViewById(R.id.que_wv);
		assertEquals(View.VISIBLE, image.getVisibility());
		image.performClick();
		// Idling lets the image load before the dialog is read.
		idle();
		Dialog shown = ShadowDialog.getLatestDialog();
		assertTrue(shown.isShowing());
		Bitmap tapped = ((BitmapDrawable) ((ImageView) shown.findViewById(R.id.image_wv)).getDrawable()).getBitmap();
		// The tapped question's image, question.png, is solid red.
		assertEquals(0xffd02121, tapped.getPixel(0, 0));
	}

	@Test
	public void noTestsAndOfflineImageTapAlert() {
		// Chapter 1 is Parliament, which has no objective tests.
		ChapterActivity parliament = chapter(1);
		parliament.findViewById(R.id.objective_btn).performClick();
		open(parliament, ObjectiveSubjectActivity.class);
		assertEquals("NO TESTS.TRY AGAIN LATER", alertMessage());

		View image = question(firstTest(), 1).findViewById(R.id.que_wv);
		// Going offline after the row is built makes the tap alert instead of loading.
		offline();
		image.performClick();
		assertEquals("NO NETWORK CONNECTION.TRY AGAIN LATER", alertMessage());
	}

	/** The tests screen of a chapter as the chapter screen starts it. */
	static Intent toTests(int c) {
		// Returns the intent the chapter screen starts, without opening the tests screen.
		ChapterActivity chapter = chapter(c);
		chapter.findViewById(R.id.objective_btn).performClick();
		return next(chapter);
	}

	@Test
	public void eachTestsScreenKeepsItsOwnTests() throws Exception {
		ObjectiveSubjectActivity tests = open(ObjectiveSubjectActivity.class, toTests(0));
		// A second tests screen, of a chapter without tests, leaves the first one's list alone.
		open(ObjectiveSubjectActivity.class, toTests(1));
		((ListView) tests.findViewById(R.id.listView)).performItemClick(null, 1, 0);
		// The second row's test reaches the questions screen as JSON in the "test" extra.
		assertEquals("Constitution Quiz 2", new JSONObject(next(tests).getStringExtra("test")).getString("Title"));

		// Rotated while the list loads: the new screen lists each test once.
		Intent toTests = toTests(0);
		// Loads started from here on wait in this list until run.
		List<Runnable> loading = holdLoads();
		// Recreating before any load runs leaves both the old and the new instance's loads
		// pending.
		tests = Robolectric.buildActivity(ObjectiveSubjectActivity.class, toTests).setup().recreate().get();
		runLoads(loading);
		// Two, not four: each test is listed once.
		assertEquals(2, ((ListView) tests.findViewById(R.id.listView)).getAdapter().getCount());

		// The questions screen rotated while loading: the old load leaves the new one's progress and list.
		loading.clear();
		tests.lv.performItemClick(null, 0, 0);
		ActivityController<ObjectiveSubjectDisplay> display = Robolectric.buildActivity(ObjectiveSubjectDisplay.class,
				next(tests)).setup();
		display.recreate();
		// The newest dialog is the recreated screen's progress dialog.
		Dialog progress = ShadowDialog.getLatestDialog();
		// The old instance's load must leave that progress showing and the list without an
		// adapter.
		loading.get(0).run();
		idle();
		assertTrue(progress.isShowing());
		assertNull(((ListView) display.get().findViewById(R.id.listView)).getAdapter());
		// Only the new instance's own load hides the progress and fills the three questions.
		loading.get(1).run();
		idle();
		assertFalse(progress.isShowing());
		assertEquals(3, ((ListView) display.get().findViewById(R.id.listView)).getAdapter().getCount());
	}
}
