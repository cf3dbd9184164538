package com.zalsavel.krishnapradeepias.subject;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalsavel.krishnapradeepias.R;
import com.zalsavel.krishnapradeepias.SiteTestSupport;
import com.zalsavel.krishnapradeepias.mainscreens.CoursesActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.stream.Stream;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The way to a chapter of the prelims subject Indian Polity as the user takes it (Courses, Prelims,
 * the subject, the chapter), and the card the downloads write to.
 */
abstract class NotesFlow extends SiteTestSupport {
	static final Path CARD = Paths.get("/sdcard");

	@Before
	public void emptyCard() throws IOException {
		if (Files.exists(CARD.resolve("kpias")))
			try (Stream<Path> files = Files.walk(CARD.resolve("kpias"))) {
				files.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
			}
	}

	/** The chapter screen of the chapter at position c (0 The Constitution, 1 Parliament, 2 Local Government). */
	static ChapterActivity chapter(int c) {
		CoursesActivity courses = Robolectric.buildActivity(CoursesActivity.class).setup().get();
		courses.findViewById(R.id.prelimsbtn).performClick();
		idle();
		((ListView) courses.findViewById(R.id.prelimslistView)).performItemClick(null, 0, 0);
		ListView lv = open(courses, ChaptersActivity.class).findViewById(R.id.listView);
		lv.performItemClick(lv.getAdapter().getView(c, null, lv), c, 0);
		return open((Activity) lv.getContext(), ChapterActivity.class);
	}

	/** The chapter next screen with the chapter and folder the chapters screen gives the chapter screen. */
	static ChapterNextActivity nextScreen(ChapterActivity chapter) {
		Intent next = new Intent(chapter.getIntent()).setClass(chapter, ChapterNextActivity.class);
		next.putExtra("filepath", next.getStringExtra("filepath") + "/");
		return Robolectric.buildActivity(ChapterNextActivity.class, next).setup().get();
	}

	/** Opens the screen that from started last, with the intent it gave. */
	static <T extends Activity> T open(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		T screen = Robolectric.buildActivity(type, next).setup().get();
		idle();
		return screen;
	}

	/** Presses the button labelled with the string text. */
	static void press(Activity screen, int text) {
		ArrayList<View> found = new ArrayList<View>();
		screen.getWindow().getDecorView().findViewsWithText(found, screen.getString(text),
				View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}

	/** The name view of the lesson at position i, which carries the lesson's onClick. */
	static TextView lesson(LessonsActivity lessons, int i) {
		ListView lv = lessons.findViewById(R.id.listView);
		return lv.getAdapter().getView(i, null, lv).findViewById(R.id.textView1);
	}

	/** Mounts a card at /sdcard, where the download code writes. */
	static void mountCard() {
		CARD.toFile().mkdirs();
		ShadowEnvironment.setExternalStorageDirectory(CARD);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	void offline() {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
	}
}
