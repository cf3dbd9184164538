/*
 * Seeds results straight into the results database, then reaches the results list through the
 * prelims exam menu. The tests check the rows and the detail dialog, then the edit mode's select,
 * delete and delete-all actions, each confirmed by a yes/no dialog. The database is read again at
 * the end to see that delete-all removed the rows there too.
 */
package com.zalsavel.krishnapradeepias.results;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.zalsavel.krishnapradeepias.ExamTestSupport;
import com.zalsavel.krishnapradeepias.Model.Result;
import com.zalsavel.krishnapradeepias.R;
import com.zalsavel.krishnapradeepias.exam.TakeExamActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The stored results listed, shown, selected and deleted. */
@RunWith(RobolectricTestRunner.class)
public class ResultsTest extends ExamTestSupport {

	/** Stores a result of each name as an exam stores it, then opens Results from the exam menu. */
	ResultsActivity results(String... names) {
		// The data source is opened before the writes and closed after them.
		ResultsDataSource source = new ResultsDataSource(app);
		source.open();
		for (int i = 0; i < names.length; i++) {
			Result result = new Result();
			result.setName(names[i]);
			result.setScored("4.5");
			result.setTotal("12");
			// The day comes from the index: index 0 gives "2024-05-01\n10:00:00", index 1 gives
			// "2024-05-02".
			result.setTimestamp("2024-05-0" + (i + 1) + "\n10:00:00");
			result.setTotalQuestions(6);
			result.setCorrectAnswers(3);
			result.setWrongAnswers(1);
			result.setUnansweredQuestions(2);
			result.setPositiveScore("6");
			result.setNegativeScore("1.5");
			source.createResult(result);
		}
		source.close();
		// The prelims exam menu's results button starts the screen under test.
		TakeExamActivity menu = takeExam(R.id.prelimsbtn);
		press(menu, R.string.results_str);
		return open(menu, ResultsActivity.class);
	}

	/**
	 * Joins id, name, score and time with "|", so one assertEquals checks a whole row.
	 */
	static String shown(View row) {
		return text(row, R.id.id_tv) + "|" + text(row, R.id.name_tv) + "|" + text(row, R.id.scored_tv) + "|"
				+ text(row, R.id.time_tv);
	}

	@Test
	public void storedResultsListedAndTappedOneShown() {
		ListView list = results("Prelims Quick Mock", "Prelims Full Mock").findViewById(R.id.listView1);
		assertEquals(2, list.getCount());
		// Ids count from 1, and the score shows scored over total, "4.5/12".
		assertEquals("1|Prelims Quick Mock|4.5/12|2024-05-01\n10:00:00", shown(row(list, 0)));
		View second = row(list, 1);
		assertEquals("2|Prelims Full Mock|4.5/12|2024-05-02\n10:00:00", shown(second));
		list.performItemClick(second, 1, 0);
		// The detail shows name, total questions 6, correct 3, positive 6, wrong 1, negative 1.5,
		// unanswered 2, scored 4.5 and total 12.
		assertEquals(": Prelims Full Mock|: 6|: 3|: 6|: 1|: 1.5|: 2|: 4.5|: 12", resultShown());
	}

	@Test
	public void selectedAndThenAllDeletedOnlyAfterYes() {
		ResultsActivity screen = results("First", "Second", "3", "4", "5", "6", "7", "8", "9", "10", "11", "Last");
		ListView list = screen.findViewById(R.id.listView1);
		// Checkboxes stay hidden until edit mode is on.
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.id_cb).getVisibility());
		press(screen, R.string.edit_str);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.deleteLayout).getVisibility());
		press(screen, R.string.select_str);
		// Ticks "First" only.
		row(list, 0).findViewById(R.id.id_cb).performClick();
		// scrolled down row by row, the reused boxes show their own results, unticked; the first row
		// is then off screen when deleted
		for (int i = 1; i < 12; i++)
			assertFalse(((CheckBox) row(list, i).findViewById(R.id.id_cb)).isChecked());
		// Ticks "Last", so two results are selected.
		row(list, 11).findViewById(R.id.id_cb).performClick();
		press(screen, R.string.delete_str);
		assertEquals("Do you want to delete selected results?", alertMessage());
		Dialog ask = ShadowDialog.getLatestDialog();
		// No closes the dialog and deletes nothing: all 12 stay.
		ask.findViewById(R.id.no_btn).performClick();
		assertFalse(ask.isShowing());
		assertEquals(12, list.getCount());
		press(screen, R.string.delete_str);
		// Yes removes the two ticked results, 12 to 10, and the rest are renumbered, so "Second"
		// now shows id 1.
		ask.findViewById(R.id.yes_btn).performClick();
		assertFalse(ask.isShowing());
		assertEquals(10, list.getCount());
		assertEquals("1|Second|4.5/12|2024-05-02\n10:00:00", shown(row(list, 0)));

		press(screen, R.string.deleteall_str);
		assertEquals("Do you want to delete all results?", alertMessage());
		ask.findViewById(R.id.yes_btn).performClick();
		assertEquals(0, list.getCount());
		// Reopens the database to see that delete-all emptied the stored rows and not only the
		// list.
		ResultsDataSource source = new ResultsDataSource(app);
		source.open();
		assertEquals(0, source.getAllResults().size());
		source.close();
	}
}
