package com.zalsavel.krishnapradeepias;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zalsavel.krishnapradeepias.exam.ObjectiveTestActivity;
import com.zalsavel.krishnapradeepias.exam.TakeExamActivity;
import com.zalsavel.krishnapradeepias.mainscreens.TestSeriesActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Ground for the test series, exam and results tests: screens started with the intent the screen
 * before gives, buttons found by their text, list rows scrolled into view, taps.
 */
public abstract class ExamTestSupport extends SiteTestSupport {

	/** The exam menu of the free subject (row 0) of a series course (prelimsbtn or mainsbtn). */
	protected TakeExamActivity takeExam(int course) {
		TestSeriesActivity series = start(TestSeriesActivity.class, null);
		series.findViewById(course).performClick();
		idle();
		ListView subjects = series.findViewById(course == R.id.prelimsbtn ? R.id.prelimslistView
				: R.id.mainslistView);
		subjects.performItemClick(row(subjects, 0), 0, 0);
		return start(TakeExamActivity.class, next(series));
	}

	/** The objective test list of the free prelims series. */
	protected ObjectiveTestActivity objectiveTests() {
		TakeExamActivity menu = takeExam(R.id.prelimsbtn);
		press(menu, R.string.objective_str);
		return start(ObjectiveTestActivity.class, next(menu));
	}

	/** The intent that Start on the row of the test list gives. */
	protected static Intent startTest(ObjectiveTestActivity tests, int row) {
		row(ObjectiveTestActivity.lv, row).findViewById(R.id.test_imageView).performClick();
		return next(tests);
	}

	protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	protected static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The view under root that shows the text. */
	protected static View find(View root, String text) {
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText()))
			return root;
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = find(((ViewGroup) root).getChildAt(i), text);
			if (found != null)
				return found;
		}
		return null;
	}

	/** Presses the button of the screen that shows the string. */
	protected static void press(Activity screen, int string) {
		find(screen.getWindow().getDecorView(), screen.getString(string)).performClick();
	}

	/** The row of the list at the position, scrolled into view. */
	protected static View row(ListView list, int position) {
		list.setSelection(position);
		idle();
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	protected static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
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
