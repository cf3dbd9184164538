/*
 * Drives the objective mock tests of the free prelims series from end to end: choosing options row
 * by row, pressing Done or letting the clock run out, then reading the score text, the bar's
 * filled width, the result dialog, the one stored result and the right and wrong marks. Other
 * tests check that the score ignores a decimal-comma locale and that leaving and resuming keeps a
 * single clock. They also check that a screen left before its questions arrive stores nothing, how
 * durations and a zero mark per question are read, and that a paid test opens only when owned.
 */
package com.zalsavel.krishnapradeepias.exam;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.MINUTES;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalsavel.krishnapradeepias.ExamTestSupport;
import com.zalsavel.krishnapradeepias.Model.Result;
import com.zalsavel.krishnapradeepias.R;
import com.zalsavel.krishnapradeepias.results.ResultsDataSource;
import com.zalsavel.krishnapradeepias.subject.ObjectiveSubjectActivity;
import com.zalsavel.krishnapradeepias.subject.ObjectiveSubjectDisplay;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The objective mock tests of the free prelims series (51: 1 minute, 3 questions, 2 marks,
 * 0.5 off a wrong answer); the score, its bar, dialog and stored result, the marks after Done.
 */
@RunWith(RobolectricTestRunner.class)
public class ObjectiveExamTest extends ExamTestSupport {

	/**
	 * Scrolls the question's row into view before clicking the option, since only visible rows are
	 * children of the list.
	 */
	static void choose(ListView questions, int question, int option) {
		row(questions, question).findViewById(option).performClick();
	}

	/**
	 * Asserts exactly one stored result, so an exam that stored twice would fail the test.
	 */
	static Result stored(Activity screen) {
		ResultsDataSource results = new ResultsDataSource(screen);
		results.open();
		List<Result> all = results.getAllResults();
		results.close();
		assertEquals(1, all.size());
		return all.get(0);
	}

	/** Runs the exam clock, a tick a second, until it shows the time (100 s at most). */
	static void runClockTo(Activity exam, String time) {
		// Steps are 100 ms each, so 1000 steps bound the wait at 100 s of clock time.
		for (int i = 0; i < 1000 && !time.equals(text(exam, R.id.currentdurationtextView)); i++)
			ShadowLooper.idleMainLooper(100, MILLISECONDS);
	}

	/** Visibility of the right (true) or wrong marks of options a to d of the row, as "+--+". */
	static String marks(View row, boolean right) {
		int[] ids = right ? new int[] { R.id.a_rightframe, R.id.b_rightframe, R.id.c_rightframe,
				R.id.d_rightframe } : new int[] { R.id.a_wrongframe, R.id.b_wrongframe,
				R.id.c_wrongframe, R.id.d_wrongframe };
		String marks = "";
		for (int id : ids)
			marks += row.findViewById(id).getVisibility() == View.VISIBLE ? "+" : "-";
		return marks;
	}

	@Test
	public void examRunsAndDoneScoresShowsAndStoresTheResult() {
		ObjectiveTestActivity tests = objectiveTests();
		ListView list = tests.lv;
		assertEquals(2, list.getCount());
		assertEquals("Prelims Quick Mock", text(row(list, 0), R.id.title_tv));
		assertEquals("Prelims Full Mock", text(row(list, 1), R.id.title_tv));
		ObjectiveExamActivity exam = open(ObjectiveExamActivity.class, startTest(tests, 0));
		assertEquals("00:01:00", text(exam, R.id.totaldurationtextView));
		runClockTo(exam, "00:00:02");
		assertEquals("00:00:02", text(exam, R.id.currentdurationtextView));
		ListView questions = exam.findViewById(R.id.pagingListView1);
		assertEquals("Which river is called the Dakshin Ganga?", text(row(questions, 0), R.id.que_tv));
		choose(questions, 0, R.id.b_linear); // right
		choose(questions, 1, R.id.b_linear); // right, then changed to a: wrong
		choose(questions, 1, R.id.a_linear);
		// Choosing the already chosen option again clears it, so the third question counts as
		// unanswered.
		choose(questions, 2, R.id.a_linear); // chosen and taken back: unanswered
		choose(questions, 2, R.id.a_linear);
		// Done is pressed as a finger would press it, with a down touch and then an up touch.
		tap(exam.findViewById(R.id.done_btn));

		// 1 × 2 − 1 × 0.5 of 3 × 2
		assertEquals("1.5/6", text(exam, R.id.score_textView));
		LinearLayout line = exam.findViewById(R.id.scoreline_layout);
		assertTrue(line.getWidth() > 0);
		// The bar's first child is sized to score / total of the bar's width, cut to an int: with
		// a width of 600 that is 1.5 × 600 / 6 = 150.
		assertEquals((int) (1.5 * line.getWidth() / 6), line.getChildAt(0).getLayoutParams().width);
		assertEquals(View.INVISIBLE, exam.findViewById(R.id.done_btn).getVisibility());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The dialog lines in order: test name, questions 3, correct 1, positive score 1 × 2 = 2,
		// wrong 1, negative score 1 × 0.5 = 0.5, unanswered 1, marks scored 1.5, total marks 6.
		assertEquals(": Prelims Quick Mock|: 3|: 1|: 2|: 1|: 0.5|: 1|: 1.5|: 6", resultShown());
		Result result = stored(exam);
		assertEquals("Prelims Quick Mock 1.5/6 1+1-1 2-0.5", result.getName() + " " + result.getScored()
				+ "/" + result.getTotal() + " " + result.getCorrectAnswers() + "+" + result.getWrongAnswers()
				+ "-" + result.getUnansweredQuestions() + " " + result.getPositiveScore() + "-"
				+ result.getNegativeScore());
		assertTrue(result.getTimestamp().length() > 0);

		// the right answer marked on each question, the wrong choice of the second too
		assertEquals("-+--|----", marks(row(questions, 0), true) + "|" + marks(row(questions, 0), false));
		assertEquals("-+--|+---", marks(row(questions, 1), true) + "|" + marks(row(questions, 1), false));
		assertEquals("+---|----", marks(row(questions, 2), true) + "|" + marks(row(questions, 2), false));
		// After Done the options no longer take clicks.
		assertFalse(row(questions, 2).findViewById(R.id.c_linear).isClickable());
		// Five more seconds leave the clock at 00:00:02, because Done stopped it.
		ShadowLooper.idleMainLooper(5, SECONDS);
		assertEquals("00:00:02", text(exam, R.id.currentdurationtextView));
	}

	@Test
	public void doneScoresUnderACommaDecimalLocale() {
		Locale given = Locale.getDefault();
		// The German locale writes decimals with a comma, so the expected -0.5 shows the score
		// keeps a point; the finally restores the default so later tests run under their own
		// locale.
		Locale.setDefault(Locale.GERMANY);
		try {
			ObjectiveExamActivity exam = open(ObjectiveExamActivity.class, startTest(objectiveTests(), 0));
			// This is the only answer, and it is wrong: 0 − 1 × 0.5 = −0.5 of 6.
			choose((ListView) exam.findViewById(R.id.pagingListView1), 0, R.id.a_linear); // wrong
			tap(exam.findViewById(R.id.done_btn));
			assertEquals("-0.5/6", text(exam, R.id.score_textView));
		} finally {
			Locale.setDefault(given);
		}
	}

	/** Leaving and coming back, while the questions load or once the clock runs, keeps one clock. */
	@Test
	public void leavingAndComingBackKeepsOneClock() {
		Intent intent = startTest(objectiveTests(), 0);
		// Loads are held only after startTest, so just the exam's question load waits, while the
		// screen leaves and comes back before that load runs.
		List<Runnable> loads = holdLoads();
		ActivityController<ObjectiveExamActivity> exam = Robolectric.buildActivity(ObjectiveExamActivity.class,
				intent).setup();
		exam.pause().stop().restart().start().resume();
		loads.get(0).run();
		idle();
		// The clock ticks once a second, so 5.5 s shows 5 s; a second clock would move the time
		// faster.
		ShadowLooper.idleMainLooper(5500, MILLISECONDS);
		assertEquals("00:00:05", text(exam.get(), R.id.currentdurationtextView));
		// Leaving once the clock runs resumes it from where it stood: another 5.5 s reach
		// 00:00:10.
		exam.pause().stop().restart().start().resume();
		ShadowLooper.idleMainLooper(5500, MILLISECONDS);
		assertEquals("00:00:10", text(exam.get(), R.id.currentdurationtextView));
	}

	@Test
	public void backingOutWhileQuestionsLoadStoresNoResult() {
		Intent intent = startTest(objectiveTests(), 0);
		List<Runnable> loads = holdLoads();
		// The screen is destroyed before its question load runs; the load then runs and two
		// minutes pass, double the exam's one, and still nothing may be stored.
		Robolectric.buildActivity(ObjectiveExamActivity.class, intent).setup().pause().stop().destroy();
		loads.get(0).run();
		ShadowLooper.idleMainLooper(2, MINUTES);
		ResultsDataSource results = new ResultsDataSource(app);
		results.open();
		assertEquals(0, results.getAllResults().size());
		results.close();
	}

	@Test
	public void timeUpScoresTheExamByItself() {
		ObjectiveExamActivity exam = open(ObjectiveExamActivity.class, startTest(objectiveTests(), 0));
		choose((ListView) exam.findViewById(R.id.pagingListView1), 0, R.id.b_linear);
		runClockTo(exam, "00:01:00");
		// At time up the score panel is shown but its score text is still empty; the text is
		// filled within the next 2 s.
		assertEquals("00:01:00", text(exam, R.id.currentdurationtextView));
		assertEquals(View.VISIBLE, exam.findViewById(R.id.linearLayout2).getVisibility());
		assertEquals("", text(exam, R.id.score_textView));
		ShadowLooper.idleMainLooper(2, SECONDS);
		// One right answer gives 1 × 2 = 2, written as 2.0; the other two count as unanswered.
		assertEquals("2.0/6", text(exam, R.id.score_textView));
		LinearLayout line = exam.findViewById(R.id.scoreline_layout);
		assertTrue(line.getWidth() > 0);
		assertEquals((int) (2.0 * line.getWidth() / 6), line.getChildAt(0).getLayoutParams().width);
		assertEquals(View.INVISIBLE, exam.findViewById(R.id.done_btn).getVisibility());
		assertEquals(2, stored(exam).getUnansweredQuestions());
		ShadowLooper.idleMainLooper(5, SECONDS);
		// The clock stops at the test's full duration.
		assertEquals("00:01:00", text(exam, R.id.currentdurationtextView));
	}

	@Test
	public void durationTextAndMarksZeroReadAsOne() throws Exception {
		Intent intent = startTest(objectiveTests(), 0);
		// put changes this one JSONObject, so each step keeps the earlier changes and the intent
		// is given the whole object again.
		JSONObject test = new JSONObject(intent.getStringExtra("test"));
		// Durations are minutes shown as hours, minutes and seconds: 90 is 01:30:00, and 600 is
		// 10:00:00.
		String[][] durations = { { "45", "00:45:00" }, { "90", "01:30:00" }, { "600", "10:00:00" } };
		for (String[] duration : durations) {
			intent.putExtra("test", test.put("Duration", duration[0]).toString());
			assertEquals(duration[1], text(open(ObjectiveExamActivity.class, intent),
					R.id.totaldurationtextView));
		}
		intent.putExtra("test", test.put("MarksPerQuestion", "0").toString());
		ObjectiveExamActivity exam = open(ObjectiveExamActivity.class, intent);
		ListView questions = exam.findViewById(R.id.pagingListView1);
		choose(questions, 0, R.id.b_linear);
		choose(questions, 1, R.id.a_linear);
		tap(exam.findViewById(R.id.done_btn));
		// 1 × 1 − 1 × 0.5 of 3 × 1
		assertEquals("0.5/3", text(exam, R.id.score_textView));
	}

	@Test
	public void turnedWhileTestsLoadListsEachTestOnce() {
		TakeExamActivity menu = takeExam(R.id.prelimsbtn);
		press(menu, R.string.objective_str);
		List<Runnable> loads = holdLoads();
		// As with the descriptive list, both instances' loads wait and then run together, and each
		// of the two tests must be listed once.
		ActivityController<ObjectiveTestActivity> tests = Robolectric.buildActivity(ObjectiveTestActivity.class,
				next(menu)).setup().recreate();
		runLoads(loads);
		assertEquals(2, tests.get().lv.getCount());
	}

	@Test
	public void paidTestStaysClosedUnlessOwned() throws Exception {
		// With billing that owns nothing, Start on the paid row starts no screen and asks to buy
		// kpias_mock_52 once.
		Owning billing = new Owning();
		handBilling(billing);
		assertNull(startTest(objectiveTests(), 1));
		assertEquals(Arrays.asList("kpias_mock_52"), billing.asked);
		// With that product owned, the same row starts the exam with the full mock's test JSON.
		handBilling(new Owning("kpias_mock_52"));
		Intent exam = startTest(objectiveTests(), 1);
		assertEquals("Prelims Full Mock", new JSONObject(exam.getStringExtra("test")).getString("Title"));
	}

	@Test
	public void seriesWithoutObjectiveTestsAlerts() {
		TakeExamActivity menu = takeExam(R.id.mainsbtn);
		press(menu, R.string.objective_str);
		open(menu, ObjectiveTestActivity.class);
		// The mains series has no objective tests, so its list screen shows this alert.
		assertEquals("NO EXAMS.PLEASE TRY AGAIN LATER", alertMessage());
	}

	@Test
	public void emptyOptionIsHiddenAndTakesNoLetter() {
		// The subject question list is opened straight from a url built from the app's fields. Its
		// first row opens the display, whose third question shows three options lettered A to C,
		// with the empty fourth option hidden.
		ObjectiveSubjectActivity list = open(ObjectiveSubjectActivity.class, new Intent().putExtra("url",
				app.URL + app.subjectobjectivelist_url + "11" + app.secretId_str));
		list.lv.performItemClick(row(list.lv, 0), 0, 0);
		View third = row(open(list, ObjectiveSubjectDisplay.class).listview, 2);
		assertEquals("ABC", text(third, R.id.a_textView) + text(third, R.id.b_textView)
				+ text(third, R.id.c_textView));
		assertEquals(View.GONE, third.findViewById(R.id.d_linear).getVisibility());
	}
}
