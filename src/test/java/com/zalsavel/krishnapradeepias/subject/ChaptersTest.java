package com.zalsavel.krishnapradeepias.subject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zalsavel.krishnapradeepias.R;
import com.zalsavel.krishnapradeepias.mainscreens.CoursesTest;
import com.zalsavel.krishnapradeepias.mainscreens.NewsActivity;
import com.zalsavel.krishnapradeepias.mainscreens.VideoActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** A subject's chapters (BUY labels, mode, buy-all bar) and the chapter screen. */
@RunWith(RobolectricTestRunner.class)
public class ChaptersTest extends NotesFlow {

	/** The title and label of each chapter row shown. */
	static List<String> rows(ChaptersActivity chapters) {
		ListView list = (ListView) chapters.findViewById(R.id.listView);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++)
			rows.add(text(list.getChildAt(i), R.id.textView1) + " " + text(list.getChildAt(i), R.id.textView2));
		return rows;
	}

	/** Taps the chapter row at position: the screen it starts, or null. */
	static Intent tap(ChaptersActivity chapters, int position) {
		ListView list = (ListView) chapters.findViewById(R.id.listView);
		list.performItemClick(list.getChildAt(position), position, 0);
		return next(chapters);
	}

	@Test
	public void chaptersListedAndFreeOneOpens() throws Exception {
		ChaptersActivity chapters = chapters(R.id.mainsbtn, 0);
		assertEquals(Arrays.asList("Freedom Struggle ", "World Wars BUY"), rows(chapters));
		assertEquals(View.GONE, chapters.findViewById(R.id.mainsgslayout).getVisibility());
		// Another subject's chapters opened meanwhile leave this screen its chapters and folder.
		chapters(R.id.prelimsbtn, 0);
		Intent next = tap(chapters, 0);
		assertEquals(ChapterActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(31, new JSONObject(next.getStringExtra("chapter")).getInt("Id"));
		assertEquals("kpias/Courses/Mains/Modern History/Subjects", next.getStringExtra("filepath"));
	}

	@Test
	public void chaptersLeftWhileLoadingLoadOnReturn() {
		Intent toChapters = next(CoursesTest.tap(null, R.id.mainsbtn, 0));
		holdLoads();
		ActivityController<ChaptersActivity> chapters = Robolectric.buildActivity(ChaptersActivity.class, toChapters)
				.setup();
		// left by the bar's News
		press(chapters.get(), R.string.news_str);
		chapters.pause().stop();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		chapters.restart().resume();
		idle();
		assertEquals(Arrays.asList("Freedom Struggle ", "World Wars BUY"), rows(chapters.get()));
	}

	@Test
	public void paidChaptersByModeAndOwnership() {
		// A mains subject not owned: preview (mode 0), the buy-all bar, paid chapters stay closed.
		ChaptersActivity chapters = chapters(R.id.mainsbtn, 1);
		assertEquals(View.VISIBLE, chapters.findViewById(R.id.mainsgslayout).getVisibility());
		assertEquals(chapters.getString(R.string.buyallsubjects_str),
				text(chapters, R.id.hteadertv));
		assertEquals(Arrays.asList("Ethics and Human Interface ", "Case Studies BUY"), rows(chapters));
		assertNull(tap(chapters, 1));
		chapters.findViewById(R.id.buyall_btn).performClick();
		assertNull(next(chapters));
		// Prelims (mode 1): no BUY, a paid chapter opens.
		chapters = chapters(R.id.prelimsbtn, 0);
		assertEquals(Arrays.asList("The Constitution ", "Parliament ", "Local Government "), rows(chapters));
		assertNotNull(tap(chapters, 1));
		// Owned: a chapter shows no BUY and opens; an owned mains subject is mode 1 with no bar.
		handBilling(new Owning("kpias_ch_worldwars", "kpias_mains_ethics"));
		chapters = chapters(R.id.mainsbtn, 0);
		assertEquals(Arrays.asList("Freedom Struggle ", "World Wars "), rows(chapters));
		assertNotNull(tap(chapters, 1));
		chapters = chapters(R.id.mainsbtn, 1);
		assertEquals(View.GONE, chapters.findViewById(R.id.mainsgslayout).getVisibility());
		assertEquals(Arrays.asList("Ethics and Human Interface ", "Case Studies "), rows(chapters));
	}

	static final int[] BUTTONS = { R.id.objective_btn, R.id.descriptive_btn, R.id.readbtn,
			R.id.downloadbtn, R.id.videos_btn, R.id.news_btn };

	/** The chapter screen's buttons that show. */
	static List<Integer> shown(ChapterActivity chapter) {
		List<Integer> shown = new ArrayList<Integer>();
		for (int id : BUTTONS)
			if (chapter.findViewById(id).getVisibility() == View.VISIBLE)
				shown.add(id);
		return shown;
	}

	/** Presses the button; the screen it starts and its url. */
	static Intent press(ChapterActivity chapter, int id, Class<?> screen, String url) {
		chapter.findViewById(id).performClick();
		Intent next = next(chapter);
		assertEquals(screen.getName(), next.getComponent().getClassName());
		assertEquals(url, next.getStringExtra("url"));
		return next;
	}

	@Test
	public void chapterButtonsOpenTheirScreensWithTheChapterUrls() throws Exception {
		logIn("s3cret");
		ChapterActivity chapter = chapter(0);
		assertEquals("The Constitution", text(chapter, R.id.textView1));
		assertEquals(BUTTONS.length, shown(chapter).size());
		String api = app.URL + "android/", c = ".php?c_id=11&secret_id=s3cret";
		press(chapter, R.id.videos_btn, VideoActivity.class, api + "getsubjectvideos" + c);
		press(chapter, R.id.news_btn, NewsActivity.class, api + "getsubjectnews" + c);
		press(chapter, R.id.objective_btn, ObjectiveSubjectActivity.class, api + "getobjectivelist" + c);
		Intent lessons = press(chapter, R.id.descriptive_btn, LessonsActivity.class, api + "getlessonslist" + c);
		assertEquals(11, new JSONObject(lessons.getStringExtra("chapter")).getInt("Id"));
		Intent read = press(chapter, R.id.readbtn, TextViewerActivity.class, api + "getchapterdesclist" + c);
		assertEquals(app.URL + "files/constitution.pdf", read.getStringExtra("download"));
		assertEquals(1, read.getIntExtra("description", 0));
	}

	@Test
	public void chapterButtonsFollowItsFlags() {
		// Parliament: objective only, no lessons, videos or news; description 0 but a file to read.
		assertEquals(Arrays.asList(R.id.objective_btn, R.id.readbtn, R.id.downloadbtn), shown(chapter(1)));
		// Local Government: every flag 0 and no file.
		assertEquals(Arrays.asList(), shown(chapter(2)));
	}
}
