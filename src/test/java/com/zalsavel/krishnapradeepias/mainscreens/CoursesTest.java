/*
 * Opens the courses screen, chooses the prelims or mains course and taps a subject row, then reads
 * the subject JSON handed to ChaptersActivity. tap does these three steps for any start intent,
 * and mode reduces the result to the subject's purchase mode, or -1 when no screen opens. The
 * second test swaps in billing stubs through handBilling and Owning to show which paid subjects
 * open, and in which mode, depending on what is owned.
 */
package com.zalsavel.krishnapradeepias.mainscreens;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zalsavel.krishnapradeepias.R;
import com.zalsavel.krishnapradeepias.SiteTestSupport;
import com.zalsavel.krishnapradeepias.subject.ChaptersActivity;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The courses' subjects, free, paid and mains preview. */
@RunWith(RobolectricTestRunner.class)
public class CoursesTest extends SiteTestSupport {

	/** CoursesActivity started by start, the course's button pressed, its subject at position tapped. */
	public static CoursesActivity tap(Intent start, int course, int position) {
		CoursesActivity courses = open(CoursesActivity.class, start);
		// idle lets the chosen course's list fill before a row is clicked; only the prelims button
		// uses the prelims list, and any other id uses the mains list.
		courses.findViewById(course).performClick();
		idle();
		((ListView) courses.findViewById(course == R.id.prelimsbtn ? R.id.prelimslistView
				: R.id.mainslistView)).performItemClick(null, position, 0);
		return courses;
	}

	/** The purchase mode in the subject that a tap hands to ChaptersActivity, -1 when none opens. */
	static int mode(int course, int position) throws Exception {
		Intent next = next(tap(null, course, position));
		return next == null ? -1 : new JSONObject(next.getStringExtra("subject")).getInt("mode");
	}

	@Test
	public void freeSubjectOpensItsChapters() throws Exception {
		logIn("s3cret");
		HomeActivity home = open(HomeActivity.class, null);
		home.findViewById(R.id.subjectlistbutton).performClick();
		// Home's own intent is reused as the start intent, the way a user reaches the courses
		// screen.
		CoursesActivity courses = tap(next(home), R.id.prelimsbtn, 0);
		ListAdapter subjects = ((ListView) courses.findViewById(R.id.prelimslistView)).getAdapter();
		assertEquals(2, subjects.getCount());
		assertEquals("Indian Polity", subjects.getItem(0));
		assertEquals("Indian Economy", subjects.getItem(1));
		Intent next = next(courses);
		assertEquals(ChaptersActivity.class.getName(), next.getComponent().getClassName());
		JSONObject subject = new JSONObject(next.getStringExtra("subject"));
		// The chapters url carries the subject id and the secret that was given to logIn.
		assertEquals(app.URL + "android/getchapterslist.php?sid=1&secret_id=s3cret", subject.getString("url"));
		assertEquals("Indian Polity", subject.getString("title"));
		assertEquals("Prelims", subject.getString("coursetype"));
	}

	@Test
	public void paidSubjectsByOwnershipAndMainsPreview() throws Exception {
		Owning nothing = new Owning();
		handBilling(nothing);
		// Owning nothing, the paid prelims subject in row 1 opens nothing, and the stub is asked
		// about that one product only.
		assertEquals(-1, mode(R.id.prelimsbtn, 1));
		assertEquals(Arrays.asList("kpias_prelims_economy"), nothing.asked);
		// Mains row 0 opens in mode 1 even with nothing owned, while row 1 opens as a preview in
		// mode 0.
		assertEquals(1, mode(R.id.mainsbtn, 0));
		assertEquals(0, mode(R.id.mainsbtn, 1));
		// Once both products are owned, both paid rows open in mode 1.
		handBilling(new Owning("kpias_prelims_economy", "kpias_mains_ethics"));
		assertEquals(1, mode(R.id.prelimsbtn, 1));
		assertEquals(1, mode(R.id.mainsbtn, 1));
	}
}
