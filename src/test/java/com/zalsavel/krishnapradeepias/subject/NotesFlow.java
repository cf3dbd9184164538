package com.zalsavel.krishnapradeepias.subject;

import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.zalsavel.krishnapradeepias.R;
import com.zalsavel.krishnapradeepias.SiteTestSupport;
import com.zalsavel.krishnapradeepias.mainscreens.CoursesTest;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.stream.Stream;

import org.junit.Before;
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

	/** ChaptersActivity as CoursesActivity starts it for the subject at position of the course. */
	static ChaptersActivity chapters(int course, int position) {
		return open(CoursesTest.tap(null, course, position), ChaptersActivity.class);
	}

	/** The chapter screen of the chapter at position c (0 The Constitution, 1 Parliament, 2 Local Government). */
	static ChapterActivity chapter(int c) {
		ChaptersActivity chapters = chapters(R.id.prelimsbtn, 0);
		ListView lv = chapters.findViewById(R.id.listView);
		lv.performItemClick(lv.getAdapter().getView(c, null, lv), c, 0);
		return open(chapters, ChapterActivity.class);
	}

	/** The chapter next screen with the chapter and folder the chapters screen gives the chapter screen. */
	static ChapterNextActivity nextScreen(ChapterActivity chapter) {
		Intent next = new Intent(chapter.getIntent()).setClass(chapter, ChapterNextActivity.class);
		next.putExtra("filepath", next.getStringExtra("filepath") + "/");
		return open(ChapterNextActivity.class, next);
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
}
