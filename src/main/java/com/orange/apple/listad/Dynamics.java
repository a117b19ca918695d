package com.orange.apple.listad;

/**
 * The motion of a flung list: a position and a velocity between two limits, moved on by
 * {@link #onUpdate(int)} each time {@link #update(long)} is called with the current time.
 */
public abstract class Dynamics {
	/** Below this speed, in pixels a second, the motion counts as stopped. */
	private static final float REST_VELOCITY = 10;
	/** Within this distance of a limit, in pixels, the position counts as at the limit. */
	private static final float REST_DISTANCE = 1;

	protected float mPosition;
	protected float mVelocity;
	/**
	 * The limits start unbounded, so getDistanceToLimit stays zero until they are narrowed.
	 */
	protected float mMaxPosition = Float.MAX_VALUE;
	protected float mMinPosition = -Float.MAX_VALUE;
	private long mLastTime;

	public void setState(float position, float velocity, long now) {
		mPosition = position;
		mVelocity = velocity;
		mLastTime = now;
	}

	public float getPosition() {
		return mPosition;
	}

	public void setMaxPosition(float maxPosition) {
		mMaxPosition = maxPosition;
	}

	public void setMinPosition(float minPosition) {
		mMinPosition = minPosition;
	}

	/**
	 * Rest needs both a slow speed and a position within the limits. A slow motion past an end
	 * keeps running until it is back.
	 */
	public boolean isAtRest() {
		return Math.abs(mVelocity) < REST_VELOCITY
				&& Math.abs(getDistanceToLimit()) < REST_DISTANCE;
	}

	/**
	 * How far the position must move to come back within the limits: positive below the lower
	 * limit, negative above the upper one, zero between them.
	 */
	protected float getDistanceToLimit() {
		if (mPosition > mMaxPosition)
			return mMaxPosition - mPosition;
		if (mPosition < mMinPosition)
			return mMinPosition - mPosition;
		return 0;
	}

	public void update(long now) {
		// Milliseconds since the last update or setState. The first update after setState measures
		// from the time given there.
		int dt = (int) (now - mLastTime);
		mLastTime = now;
		onUpdate(dt);
	}

	/**
	 * Subclasses advance mPosition and mVelocity by dt milliseconds.
	 */
	protected abstract void onUpdate(int dt);
}
