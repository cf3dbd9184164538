/*
 * Walks from the free prelims series to its descriptive tests. It checks the list row, the exam
 * screen's test and its banner, and its two questions: the first given as text, the second as an
 * image that loads in place and opens in a dialog when tapped. A second test turns the list screen
 * while its load is held back and checks that no test is listed twice.
 */
package com.zalsavel.krishnapradeepias.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.zalsavel.krishnapradeepias.ExamTestSupport;
import com.zalsavel.krishnapradeepias.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The descriptive tests of the free prelims series, their questions as text or image. */
@RunWith(RobolectricTestRunner.class)
public class DescriptiveExamTest extends ExamTestSupport {

	@Test
	public void testsListedQuestionsShownAsTextOrImageAndImageOpens() {
		TakeExamActivity menu = takeExam(R.id.prelimsbtn);
		press(menu, R.string.descriptive_lbl);
		DescriptiveTestActivity tests = open(menu, DescriptiveTestActivity.class);
		ListView list = tests.lv;
		assertEquals(1, list.getCount());
		View test = row(list, 0);
		assertEquals("Polity Answer Writing|Prelims Test Series", text(test, R.id.title_tv) + "|"
				+ text(test, R.id.subject_tv));
		test.findViewById(R.id.test_imageView).performClick();
		DescriptiveExamActivity exam = open(tests, DescriptiveExamActivity.class);
		assertEquals("Polity Answer Writing|Prelims Test Series", exam.test.getTesttitle() + "|"
				+ exam.test.getTestsubject());

		assertEquals(1, ((ViewGroup) exam.findViewById(R.id.adviewLayout)).getChildCount());
		ListView questions = exam.lv;
		assertEquals(2, questions.getCount());
		View first = row(questions, 0);
		assertEquals("1 ) Discuss the role of the Preamble in reading the Constitution.",
				text(first, R.id.des_ques_no) + text(first, R.id.des_ques));
		// A text question hides its image view; the image question below hides its text view and
		// shows the loaded picture.
		assertEquals(View.GONE, first.findViewById(R.id.des_quesiv).getVisibility());
		View second = row(questions, 1);
		ImageView image = second.findViewById(R.id.des_quesiv);
		assertEquals("2 ) ", text(second, R.id.des_ques_no));
		assertEquals(View.GONE, second.findViewById(R.id.des_ques).getVisibility());
		assertEquals(View.VISIBLE, image.getVisibility());
		// The picture is already set because pointAppAtServer runs AsyncTasks in place.
		assertNotNull(image.getDrawable());

		image.performClick();
		idle();
		Dialog shown = ShadowDialog.getLatestDialog();
		assertTrue(shown.isShowing());
		assertNotNull(((ImageView) shown.findViewById(R.id.image_wv)).getDrawable());
		// The tag keeps the image's url, which is served under the app's URL.
		assertEquals(app.URL + "files/question.png", image.getTag());
	}

	@Test
	public void turnedWhileTestsLoadListsEachTestOnce() {
		TakeExamActivity menu = takeExam(R.id.prelimsbtn);
		press(menu, R.string.descriptive_lbl);
		// Loads are held before the screen is built, so the first instance's load and the
		// recreated one's both wait and then run together; a count of 1 shows the list is not
		// filled twice.
		List<Runnable> loads = holdLoads();
		ActivityController<DescriptiveTestActivity> tests = Robolectric.buildActivity(DescriptiveTestActivity.class,
				next(menu)).setup().recreate();
		runLoads(loads);
		assertEquals(1, tests.get().lv.getCount());
	}
}
