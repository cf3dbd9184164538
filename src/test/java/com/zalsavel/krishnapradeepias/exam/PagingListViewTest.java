package com.zalsavel.krishnapradeepias.exam;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.zalsavel.krishnapradeepias.ExamTestSupport;
import com.zalsavel.krishnapradeepias.R;
import com.zalsavel.krishnapradeepias.utilities.PagingListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The exam's question list, PagingListView, with scrolling off and stopping. */
@RunWith(RobolectricTestRunner.class)
public class PagingListViewTest extends ExamTestSupport {

	PagingListView questions() {
		ObjectiveExamActivity exam = open(ObjectiveExamActivity.class, startTest(objectiveTests(), 0));
		return exam.findViewById(R.id.pagingListView1);
	}

	/** A finger put on the view near its top, moved down by 30 px and lifted, as the list gets it. */
	static void drag(PagingListView list, View view) {
		int[] at = new int[2], top = new int[2];
		list.getLocationInWindow(at);
		view.getLocationInWindow(top);
		float x = top[0] - at[0] + view.getWidth() / 2, y = top[1] - at[1] + 5;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + 30, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y + 30, 0));
		idle();
	}

	@Test
	public void dragOnAnOptionGoesToItOnlyWithScrollingOff() {
		PagingListView list = questions();
		drag(list, row(list, 0).findViewById(R.id.b_linear));
		assertEquals("", ((ObjectiveExamActivity) list.getContext()).objectiveList.get(0).getSelectedAnswer());
		list.setNeedScroll(false);
		drag(list, row(list, 0).findViewById(R.id.b_linear));
		assertEquals("2", ((ObjectiveExamActivity) list.getContext()).objectiveList.get(0).getSelectedAnswer());
	}

	/**
	 * A finger put on the list near its bottom, moved up until the list has scrolled by the
	 * distance, held there and lifted; returns the last row in view before the lift.
	 */
	static int scroll(PagingListView list, int by) {
		int x = list.getWidth() / 2, y = list.getHeight() - 5;
		int to = y - ViewConfiguration.get(list.getContext()).getScaledTouchSlop() - by;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, to, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x, to, 0));
		int last = list.getLastVisiblePosition();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1050, MotionEvent.ACTION_UP, x, to, 0));
		idle();
		return last;
	}

	@Test
	public void aScrollThatComesToRestSnapsARowIntoPlace() {
		PagingListView list = questions();
		int middle = list.getResources().getDisplayMetrics().heightPixels / 2;
		int bottom = row(list, 0).getBottom();
		// the first row still reaches below the middle: it comes back to the top
		scroll(list, bottom - middle - 10);
		assertEquals(0, list.getFirstVisiblePosition());
		assertEquals(0, list.getChildAt(0).getTop());
		// the first row ends above the middle: the last row in view goes to the top
		int last = scroll(list, bottom - middle + 10);
		assertEquals(last, list.getFirstVisiblePosition());
		assertEquals(0, list.getChildAt(0).getTop());
	}
}
