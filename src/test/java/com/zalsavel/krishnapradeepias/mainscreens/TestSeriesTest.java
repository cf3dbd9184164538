package com.zalsavel.krishnapradeepias.mainscreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.android.vending.billing.UnpaidBillingService;
import com.zalsavel.krishnapradeepias.ExamTestSupport;
import com.zalsavel.krishnapradeepias.R;
import com.zalsavel.krishnapradeepias.exam.TakeExamActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 25: Home mock tests, the series' subjects, the exam menu; a paid subject asks billing. */
@RunWith(RobolectricTestRunner.class)
public class TestSeriesTest extends ExamTestSupport {

	@Test
	public void seriesListsSubjectsAndFreeOneOpensExamMenu() {
		logIn("secret25");
		HomeActivity home = start(HomeActivity.class, null);
		home.findViewById(R.id.mocktestsbutton).performClick();
		TestSeriesActivity series = start(TestSeriesActivity.class, next(home));
		assertEquals("Test Series", text(series.getWindow().getDecorView(), R.id.textView1));
		series.findViewById(R.id.prelimsbtn).performClick();
		idle();
		ListView prelims = series.findViewById(R.id.prelimslistView);
		assertEquals("Prelims Test Series", text(row(prelims, 0), R.id.textView1));
		assertEquals("CSAT Test Series", text(row(prelims, 1), R.id.textView1));
		series.findViewById(R.id.mainsbtn).performClick();
		idle();
		ListView mains = series.findViewById(R.id.mainslistView);
		assertEquals(View.GONE, prelims.getVisibility());
		assertEquals(2, mains.getCount());
		assertEquals("Essay Test Series", text(row(mains, 1), R.id.textView1));
		mains.performItemClick(row(mains, 0), 0, 0);
		TakeExamActivity menu = start(TakeExamActivity.class, next(series));
		press(menu, R.string.objective_str);
		assertEquals(app.URL + app.objectivemocktestlist_url + "secret25&s_id=7",
				next(menu).getStringExtra("url"));
	}

	@Test
	public void paidSubjectAsksBillingAndStaysClosed() {
		final List<String> asked = new ArrayList<String>();
		handBilling(new UnpaidBillingService() {
			@Override
			public Bundle getBuyIntent(int api, String pkg, String sku, String type, String payload) {
				asked.add(sku);
				return super.getBuyIntent(api, pkg, sku, type, payload);
			}
		});
		TestSeriesActivity series = start(TestSeriesActivity.class, null);
		series.findViewById(R.id.prelimsbtn).performClick();
		idle();
		ListView prelims = series.findViewById(R.id.prelimslistView);
		prelims.performItemClick(row(prelims, 1), 1, 0);
		assertEquals(Arrays.asList("kpias_series_csat"), asked);
		assertNull(next(series));
	}
}
