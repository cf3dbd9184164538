package com.zalsavel.krishnapradeepias;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.zalsavel.krishnapradeepias.exam.ObjectiveTestActivity;
import com.zalsavel.krishnapradeepias.exam.TakeExamActivity;
import com.zalsavel.krishnapradeepias.mainscreens.TestSeriesActivity;

import org.robolectric.shadows.ShadowDialog;

/**
 * Ground for the test series, exam and results tests: the way to the exam menu and the tests,
 * the result dialog read, taps.
 */
public abstract class ExamTestSupport extends SiteTestSupport {

	/** The exam menu of the free subject (row 0) of a series course (prelimsbtn or mainsbtn). */
	protected TakeExamActivity takeExam(int course) {
		TestSeriesActivity series = open(TestSeriesActivity.class, null);
		series.findViewById(course).performClick();
		idle();
		ListView subjects = series.findViewById(course == R.id.prelimsbtn ? R.id.prelimslistView
				: R.id.mainslistView);
		subjects.performItemClick(row(subjects, 0), 0, 0);
		return open(series, TakeExamActivity.class);
	}

	/** The objective test list of the free prelims series. */
	protected ObjectiveTestActivity objectiveTests() {
		TakeExamActivity menu = takeExam(R.id.prelimsbtn);
		press(menu, R.string.objective_str);
		return open(menu, ObjectiveTestActivity.class);
	}

	/** The intent that Start on the row of the test list gives. */
	protected static Intent startTest(ObjectiveTestActivity tests, int row) {
		row(tests.lv, row).findViewById(R.id.test_imageView).performClick();
		return next(tests);
	}

	/** What the newest result dialog shows, the lines joined by "|". */
	protected static String resultShown() {
		View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		String shown = text(d, R.id.testname_tv);
		for (int id : new int[] { R.id.totques_tv, R.id.corans_tv, R.id.positivescore_tv, R.id.wrongans_tv,
				R.id.negativescore_tv, R.id.unansweredques_tv, R.id.marksscored_tv, R.id.totalmarks_tv })
			shown += "|" + text(d, id);
		return shown;
	}

	/** A finger put down on the view and, a frame later, lifted. */
	protected static void tap(View view) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		idle();
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		idle();
	}
}
