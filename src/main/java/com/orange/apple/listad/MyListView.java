package com.orange.apple.listad;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.widget.ListView;

/**
 * The list of the ad wall. After a fling it moves by the {@link Dynamics} given through
 * {@link #setDynamics(Dynamics)} until they come to rest; past an end of the list the rest of
 * the motion shows as an overscroll, and the list snaps back to that end.
 */
public class MyListView extends ListView {
	/**
	 * One frame at 60 frames a second: 1000 / 60 is about 16 ms.
	 */
	private static final int FRAME_DELAY = 16;

	private Dynamics mDynamics;
	private VelocityTracker mVelocityTracker;
	/** How far the list has scrolled since the fling began. */
	private int mListPosition;

	private final Runnable mDynamicsRunnable = new Runnable() {
		@Override
		public void run() {
			mDynamics.update(AnimationUtils.currentAnimationTimeMillis());
			// The position is truncated to whole pixels.
			moveTo((int) mDynamics.getPosition());
			// At rest the overscroll offset is cleared, so the list shows its end again.
			if (mDynamics.isAtRest())
				scrollTo(0, 0);
			else
				postDelayed(this, FRAME_DELAY);
		}
	};

	public MyListView(Context context) {
		super(context);
		// The built-in edge effect is off; overscroll is drawn by scrollTo in moveTo instead.
		setOverScrollMode(OVER_SCROLL_NEVER);
	}

	public void setDynamics(Dynamics dynamics) {
		mDynamics = dynamics;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mDynamics == null)
			return super.onTouchEvent(event);
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// A new touch stops any running motion and clears the overscroll before the list
			// handles the touch.
			removeCallbacks(mDynamicsRunnable);
			scrollTo(0, 0);
			mVelocityTracker = VelocityTracker.obtain();
		}
		if (mVelocityTracker != null) {
			mVelocityTracker.addMovement(event);
			if (event.getActionMasked() == MotionEvent.ACTION_UP) {
				mVelocityTracker.computeCurrentVelocity(1000);
				// The velocity is in pixels a second, the unit of REST_VELOCITY. It is negated so
				// a finger moving up scrolls further down the list.
				float velocity = -mVelocityTracker.getYVelocity();
				mVelocityTracker.recycle();
				mVelocityTracker = null;
				if (Math.abs(velocity) >= ViewConfiguration.get(getContext())
						.getScaledMinimumFlingVelocity()) {
					// The list's own fling is cancelled: the dynamics move it instead.
					MotionEvent cancel = MotionEvent.obtain(event);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(cancel);
					cancel.recycle();
					mListPosition = 0;
					// The limits are reopened at each fling. moveTo narrows them once an end is
					// reached.
					mDynamics.setMinPosition(-Float.MAX_VALUE);
					mDynamics.setMaxPosition(Float.MAX_VALUE);
					mDynamics.setState(0, velocity, AnimationUtils.currentAnimationTimeMillis());
					postDelayed(mDynamicsRunnable, FRAME_DELAY);
					return true;
				}
			}
		}
		return super.onTouchEvent(event);
	}

	private void moveTo(int position) {
		if (getChildCount() > 0) {
			int first = getFirstVisiblePosition();
			int top = getChildAt(0).getTop();
			// The distance actually moved is measured from the old first row's shift. For example,
			// top -20 before and -70 after means 50 pixels.
			scrollListBy(position - mListPosition);
			// If the old first row has left the screen, the full requested distance is assumed.
			int index = first - getFirstVisiblePosition();
			mListPosition += index >= 0 && index < getChildCount()
					? top - getChildAt(index).getTop() : position - mListPosition;
		}
		// A shortfall means the list stopped at an end, so the limits are pinned there and the
		// dynamics pull back to it.
		if (position != mListPosition) {
			// Past an end: that end holds the rest of the motion.
			mDynamics.setMinPosition(mListPosition);
			mDynamics.setMaxPosition(mListPosition);
		}
		// The shortfall shows as overscroll. For example, position 120 with the list moved 100
		// gives scrollY 20.
		scrollTo(0, position - mListPosition);
	}
}
