/*
 * Feeds every touch event to a gesture detector and reports a qualifying fling through onSwipeLeft
 * or onSwipeRight, which do nothing until a subclass overrides them.
 */
package com.evlelor.operatorha;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns horizontal flings on a view into onSwipeLeft / onSwipeRight calls.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {

	private static final int SWIPE_DISTANCE = 100;
	private static final int SWIPE_VELOCITY = 100;

	private final GestureDetector gestureDetector = new GestureDetector(
			new GestureDetector.SimpleOnGestureListener() {

				@Override
				public boolean onDown(MotionEvent e) {
					// Claiming the down event keeps the rest of the gesture coming, so a fling can
					// be seen at all.
					return true;
				}

				@Override
				public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
					float dx = e2.getX() - e1.getX();
					// A fling needs more x than y travel and more than 100 in both x distance and
					// x velocity; dx -150, dy 30, vx -400 gives a left swipe.
					if (Math.abs(dx) > Math.abs(e2.getY() - e1.getY())
							&& Math.abs(dx) > SWIPE_DISTANCE && Math.abs(velocityX) > SWIPE_VELOCITY) {
						if (dx > 0) {
							onSwipeRight();
						} else {
							onSwipeLeft();
						}
						return true;
					}
					return false;
				}
			});

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	public void onSwipeLeft() {
	}

	public void onSwipeRight() {
	}
}
