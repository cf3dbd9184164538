/*
 * A ListView that can stop intercepting touch events on demand. When onScrollStopped is called, it
 * moves the selection to the first or last visible row, depending on where the first child's
 * bottom lies against the screen's vertical middle. The scroll hooks are not called from within
 * this class, so callers must invoke onScrollStopped themselves.
 */
package com.zalsavel.krishnapradeepias.utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

public class PagingListView extends ListView {

	boolean needScroll = true;

	private String TAG = "CustomListView";

	public PagingListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setNeedScroll(boolean needScroll) {
		this.needScroll = needScroll;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false leaves the touch stream with the child views instead of the list
		// claiming it for scrolling.
		if (!needScroll) {
			return false;
		}

		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		super.setOnScrollListener(l);
	}

	public void onScrollStarted() {

	}

	public void onScrollStopped() {
		// centralize the view items
		centralizeTheView();
	}

	private void centralizeTheView() {

		// The middle is taken from the display height, not from the list's own height.
		int height = getResources().getDisplayMetrics().heightPixels;
		int centerY = height / 2;

		int visibleFirstItemPosition = getFirstVisiblePosition();
		int visibleLastItemPosition = getLastVisiblePosition();

		Log.d(TAG, "visibleFirstVisible = " + visibleFirstItemPosition);
		Log.d(TAG, "visibleLastVisible = " + visibleLastItemPosition);

		// This is -1 for an even position and 0 for an odd one, so after clamping the child index
		// is always 0. For example, 4 gives -1 and then 0, and 5 gives 0.
		int firstPositionInGroup = (visibleFirstItemPosition % 2) - 1;
		if (firstPositionInGroup < 0) {
			firstPositionInGroup = 0;
		}

		// The cast requires rows to be FrameLayouts.
		FrameLayout view = (FrameLayout) getChildAt(firstPositionInGroup);

		int bottom = view.getBottom();

		// For example, a 1920-pixel screen gives centerY 960, so a bottom at 1000 selects the
		// first visible row and a bottom at 900 selects the last.
		if (bottom > centerY) {
			Log.d(TAG, "First Item - " + visibleFirstItemPosition);
			this.setSelection(visibleFirstItemPosition);

		} else {
			Log.d(TAG, "Last Item - " + visibleLastItemPosition);
			this.setSelection(visibleLastItemPosition);

		}
	}

}
