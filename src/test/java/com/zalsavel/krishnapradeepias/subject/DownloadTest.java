/*
 * Downloads a chapter's PDF from three places: the chapter screen, the notes viewer and the
 * chapter's next screen. Each file is compared byte for byte with the stub server's copy. The
 * saved folder comes from the course, subject and chapter titles. The tests also check the
 * progress dialog's bar, label and open button, and the alerts for a failed download, no SD card
 * and no file link.
 */
package com.zalsavel.krishnapradeepias.subject;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalsavel.krishnapradeepias.R;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** PDF downloads from the chapter screen, the notes viewer and the chapter next screen. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest extends NotesFlow {
	// The folders are named from the course, subject and chapter titles without spaces.
	static final String CHAPTER = "/sdcard/kpias/Courses/Prelims/IndianPolity/Subjects/TheConstitution/";

	/**
	 * Compares the saved file with the stub server's file of that name under stubs/server/files.
	 */
	static void assertSaved(String stored, String path) throws IOException {
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files", stored)),
				Files.readAllBytes(Paths.get(path)));
	}

	@Test
	public void chapterPdfIsSavedAndOpenOffersIt() throws IOException {
		// Without a mounted card the download only alerts, as the last test shows.
		mountCard();
		ChapterActivity chapter = chapter(0);
		// Another chapter's screen opened meanwhile leaves this one its bar and file.
		chapter(1);
		// The download starts on a chapter screen opened before chapter 1's screen.
		chapter.findViewById(R.id.downloadbtn).performClick();
		// Idling lets the download run to the end.
		idle();
		// The file name keeps the title's words, joined by underscores.
		assertSaved("constitution.pdf", CHAPTER + "The_Constitution.pdf");
		Dialog bar = ShadowDialog.getLatestDialog();
		// When done, the bar reads 100 and its label "100%".
		assertEquals(100, ((ProgressBar) bar.findViewById(R.id.progressBar1)).getProgress());
		assertEquals("100%", ((TextView) bar.findViewById(R.id.progresstv)).getText().toString());
		// Open closes the bar and starts a view intent for the saved file's URI as
		// application/pdf.
		bar.findViewById(R.id.open_btn).performClick();
		assertFalse(bar.isShowing());
		Intent open = next(chapter);
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(Uri.fromFile(new File(CHAPTER + "The_Constitution.pdf")), open.getData());
		assertEquals("application/pdf", open.getType());
	}

	@Test
	public void viewerAndNextScreenSaveUnderTheChapterFolder() throws IOException {
		mountCard();
		ChapterActivity chapter = chapter(0);
		chapter.findViewById(R.id.descriptive_btn).performClick();
		LessonsActivity lessons = open(chapter, LessonsActivity.class);
		// The second lesson, Fundamental Rights, opens in the viewer.
		lesson(lessons, 1).performClick();
		TextViewerActivity viewer = open(lessons, TextViewerActivity.class);
		viewer.findViewById(R.id.download_btn).performClick();
		idle();
		// The viewer saves under the chapter folder's "Chapters/" subfolder, named from the lesson
		// title.
		assertSaved("rights.pdf", CHAPTER + "Chapters/Fundamental_Rights.pdf");
		assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.open_btn).getVisibility());

		// The next screen saves the chapter PDF to the same path as the chapter screen.
		press(nextScreen(chapter), R.string.download_str);
		idle();
		assertSaved("constitution.pdf", CHAPTER + "The_Constitution.pdf");
		// After this download the newest dialog is no longer showing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** The chapter screen of The Constitution with the link to its PDF changed. */
	static ChapterActivity chapterWithLink(String link) throws JSONException {
		// Reuses chapter 0's intent with only the chapter JSON's Filepath replaced, and opens a
		// new chapter screen with it.
		Intent toChapter = chapter(0).getIntent();
		toChapter.putExtra("chapter", new JSONObject(toChapter.getStringExtra("chapter")).put("Filepath", link).toString());
		return open(ChapterActivity.class, toChapter);
	}

	@Test
	public void failedDownloadAlerts() throws JSONException {
		mountCard();
		// The stub server has no missing.pdf, so the download fails and alerts.
		press(nextScreen(chapterWithLink(server.url() + "files/missing.pdf")), R.string.download_str);
		assertEquals("DOWNLOAD FAILED.PLEASE TRY AGAIN LATER", alertMessage());
	}

	/** Records each text the label of the newest download bar shows from now on. */
	static void watchLabel(List<String> shown) {
		((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.progresstv)).addTextChangedListener(new TextWatcher() {
			// Records each new text; the other two callbacks do nothing.
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				shown.add(s.toString());
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Test
	public void withoutALengthNoPercentIsShown() throws Exception {
		mountCard();
		// The "?chunked" link is the download without a length that this test is about.
		ChapterActivity chapter = chapterWithLink(server.url() + "files/constitution.pdf?chunked");
		List<String> shown = new ArrayList<String>();
		chapter.findViewById(R.id.downloadbtn).performClick();
		// The watcher is added after the click, once the bar exists as the newest dialog.
		watchLabel(shown);
		idle();
		chapter.findViewById(R.id.readbtn).performClick();
		open(chapter, TextViewerActivity.class).findViewById(R.id.download_btn).performClick();
		watchLabel(shown);
		idle();
		ChapterNextActivity next = nextScreen(chapter);
		// The next screen's download control is found by its text on the window's decor view.
		find(next.getWindow().getDecorView(), next.getString(R.string.download_str)).performClick();
		watchLabel(shown);
		idle();
		// The file is still saved whole.
		assertSaved("constitution.pdf", CHAPTER + "The_Constitution.pdf");
		// The chapter screen and the viewer show 100% when the file is saved, nothing before.
		assertEquals(Arrays.asList("100%", "100%"), shown);
	}

	@Test
	public void withoutCardOrLinkOnlyAlerts() {
		// No card is mounted, so each of the three download routes alerts.
		ChapterActivity chapter = chapter(0);
		chapter.findViewById(R.id.downloadbtn).performClick();
		assertEquals("NO SDCARD FOUND", alertMessage());
		chapter.findViewById(R.id.readbtn).performClick();
		open(chapter, TextViewerActivity.class).findViewById(R.id.download_btn).performClick();
		assertEquals("NO SDCARD FOUND", alertMessage());
		press(nextScreen(chapter), R.string.download_str);
		assertEquals("NO SDCARD FOUND", alertMessage());

		mountCard();
		// Chapter 2, Local Government, has no file, so the next screen alerts.
		press(nextScreen(chapter(2)), R.string.download_str);
		assertEquals("NO FILE FOUND", alertMessage());
		// Offline the viewer takes no link, though its button stays.
		chapter.findViewById(R.id.readbtn).performClick();
		offline();
		open(chapter, TextViewerActivity.class).findViewById(R.id.download_btn).performClick();
		assertEquals("NO FILE FOUND", alertMessage());
		// None of these routes left the chapter PDF on the card.
		assertFalse(new File(CHAPTER + "The_Constitution.pdf").exists());
	}
}
