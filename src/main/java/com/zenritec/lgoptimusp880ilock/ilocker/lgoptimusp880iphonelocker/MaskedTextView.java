/*
 * Draws a fixed label through a gray-to-white gradient whose shine slides sideways while started.
 * setStart sets the flag and redraws. Each onDraw then shifts the shader by moveX and, while
 * started, invalidates itself, so drawing repeats every frame. The label's size, position and
 * wording follow the window height read from a SwipeImage built in init.
 */
package com.zenritec.lgoptimusp880ilock.ilocker.lgoptimusp880iphonelocker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

public class MaskedTextView extends View {

	public Typeface typeface;
	private static final int MOVE_SPEED = 5;

	private SwipeImage swipeImage;
	private float moveX = 0;
	private boolean start = false;
	private Paint txtPaint;

	public MaskedTextView(Context context, AttributeSet attrs) {

		super(context, attrs);
		init();
	}

	private void init() {
		typeface = Typeface.createFromAsset(getContext().getAssets(),
				"ubun.ttf");
		txtPaint = new Paint();
		txtPaint.setColor(Color.GRAY);
		txtPaint.setFakeBoldText(true);
		txtPaint.setAntiAlias(true);

		// Across 0–200 px the gradient stays gray up to 60% (120 px), then brightens to white at
		// 200. MIRROR repeats that every 400 px, so after 40 frames moveX is 200 and the bright
		// band has moved by its full width.
		Shader sh = new LinearGradient(0, 0, 200, 0, new int[] {
				Color.argb(255, 120, 120, 120), Color.argb(255, 120, 120, 120),
				Color.argb(255, 120, 120, 120), Color.argb(255, 255, 255, 255) },
				new float[] { 0, 0.3f, 0.6f, 1 }, Shader.TileMode.MIRROR);

		txtPaint.setShader(sh);
		swipeImage = new SwipeImage();
		swipeImage.getheight();

	}

	public void setStart(boolean start) {
		this.start = start;
		invalidate();
	}

	protected void onDraw(Canvas canvas) {
		// moveX grows on every draw, even while stopped, so a restart resumes from wherever the
		// offset has reached.
		moveX = moveX + MOVE_SPEED;
		Matrix matrix = new Matrix();
		if (start) {
			matrix.setTranslate(moveX, 0);
			invalidate();
		} else {
			matrix.setTranslate(0, 0);
		}
		txtPaint.getShader().setLocalMatrix(matrix);

		// The third branch only catches heights up to 320, because 321–399 is already taken by the
		// middle branch.
		if (swipeImage.winHeight > 500) {
			txtPaint.setTextSize(44);
			txtPaint.setTypeface(typeface);
			canvas.drawText("slide me", 140, 50, txtPaint);
		} else if (swipeImage.winHeight > 320 && swipeImage.winHeight <= 500) {
			txtPaint.setTextSize(28);
			txtPaint.setTypeface(typeface);
			canvas.drawText("slide me", 100, 40, txtPaint);
		} else if (swipeImage.winHeight < 400) {
			txtPaint.setTextSize(22);
			txtPaint.setTypeface(typeface);
			canvas.drawText("slide to unlock", 75, 30, txtPaint);
		}

	}
}
