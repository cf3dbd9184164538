package com.zalsavel.krishnapradeepias.utilities;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns the touches an activity hands it into swipes and double taps for its listener. Swipe
 * directions: 1 up, 2 down, 3 left, 4 right.
 */
public class SimpleGestureFilter extends GestureDetector.SimpleOnGestureListener {

	public static final int SWIPE_UP = 1;
	public static final int SWIPE_DOWN = 2;
	public static final int SWIPE_LEFT = 3;
	public static final int SWIPE_RIGHT = 4;

	// A fling counts as a swipe only when it travels this far (pixels) this fast (pixels a second).
	static final int SWIPE_MIN_DISTANCE = 100;
	static final int SWIPE_MIN_VELOCITY = 100;

	GestureDetector detector;
	SimpleGestureListener listener;

	public SimpleGestureFilter(Activity context, SimpleGestureListener sgl) {
		this.detector = new GestureDetector(context, this);
		this.listener = sgl;
	}

	public void onTouchEvent(MotionEvent event) {
		detector.onTouchEvent(event);
	}

	/**
	 * The longer of the two movements decides between a horizontal and a vertical swipe.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if (e1 == null) {
			return false;
		}
		float dx = e2.getX() - e1.getX();
		float dy = e2.getY() - e1.getY();

		if (Math.abs(dx) >= Math.abs(dy)) {
			if (Math.abs(dx) > SWIPE_MIN_DISTANCE
					&& Math.abs(velocityX) > SWIPE_MIN_VELOCITY) {
				listener.onSwipe(dx > 0 ? SWIPE_RIGHT : SWIPE_LEFT);
				return true;
			}
		} else if (Math.abs(dy) > SWIPE_MIN_DISTANCE
				&& Math.abs(velocityY) > SWIPE_MIN_VELOCITY) {
			listener.onSwipe(dy > 0 ? SWIPE_DOWN : SWIPE_UP);
			return true;
		}
		return false;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		listener.onDoubleTap();
		return true;
	}

	public static interface SimpleGestureListener {
		void onSwipe(int direction);

		void onDoubleTap();
	}
}
