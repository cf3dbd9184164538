/*
 * Drives the test series screen, reached from Home's mock tests button, through its prelims and
 * mains lists of subjects. A free subject opens the exam menu, whose objective button builds a URL
 * from the login secret and the subject id. A paid subject is checked against a stub billing
 * object that records the product ids asked about.
 */
package com.zalsavel.krishnapradeepias.mainscreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ListView;

import com.zalsavel.krishnapradeepias.ExamTestSupport;
import com.zalsavel.krishnapradeepias.R;
import com.zalsavel.krishnapradeepias.exam.TakeExamActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Home mock tests, the series' subjects, the exam menu; a paid subject asks billing. */
@RunWith(RobolectricTestRunner.class)
public class TestSeriesTest extends ExamTestSupport {

	@Test
	public void seriesListsSubjectsAndFreeOneOpensExamMenu() {
		// The secret given here reappears as the secret in the objective list URL.
		logIn("secret25");
		HomeActivity home = open(HomeActivity.class, null);
		home.findViewById(R.id.mocktestsbutton).performClick();
		TestSeriesActivity series = open(home, TestSeriesActivity.class);
		assertEquals("Test Series", text(series, R.id.textView1));
		series.findViewById(R.id.prelimsbtn).performClick();
		// Idling lets the list load before its rows are read.
		idle();
		ListView prelims = series.findViewById(R.id.prelimslistView);
		assertEquals("Prelims Test Series", text(row(prelims, 0), R.id.textView1));
		assertEquals("CSAT Test Series", text(row(prelims, 1), R.id.textView1));
		series.findViewById(R.id.mainsbtn).performClick();
		idle();
		ListView mains = series.findViewById(R.id.mainslistView);
		// Showing the mains list hides the prelims list.
		assertEquals(View.GONE, prelims.getVisibility());
		assertEquals(2, mains.getCount());
		assertEquals("Essay Test Series", text(row(mains, 1), R.id.textView1));
		// The first mains subject is free and carries id 7, which ends up as "&s_id=7" in the URL.
		mains.performItemClick(row(mains, 0), 0, 0);
		TakeExamActivity menu = open(series, TakeExamActivity.class);
		press(menu, R.string.objective_str);
		assertEquals(app.URL + app.objectivemocktestlist_url + "secret25&s_id=7",
				next(menu).getStringExtra("url"));
	}

	@Test
	public void paidSubjectAsksBillingAndStaysClosed() {
		// An Owning with no products owns nothing, so every paid subject stays locked, and its
		// asked list records each product id queried.
		Owning billing = new Owning();
		handBilling(billing);
		TestSeriesActivity series = open(TestSeriesActivity.class, null);
		series.findViewById(R.id.prelimsbtn).performClick();
		idle();
		ListView prelims = series.findViewById(R.id.prelimslistView);
		// Tapping the second prelims row (CSAT) queries "kpias_series_csat" only, and no screen
		// starts.
		prelims.performItemClick(row(prelims, 1), 1, 0);
		assertEquals(Arrays.asList("kpias_series_csat"), billing.asked);
		assertNull(next(series));
	}
}
