/*
 * Custom view that draws progress out of 100 as a white, 8-pixel stroked arc, centred in the view
 * and starting at twelve o'clock.
 */
package com.cc.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 以圆弧显示进度
 */
public class CircleProgressBar extends View {

	private static final int MAX_PROGRESS = 100;
	private int mProgress;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF mOval = new RectF();

	public CircleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(8);
		mPaint.setColor(Color.WHITE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The radius is half the shorter side minus the stroke width, so the stroke stays inside
		// the view; a 100×60 view gives 30 − 8 = 22.
		float r = Math.min(getWidth(), getHeight()) / 2f - mPaint.getStrokeWidth();
		mOval.set(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r);
		// An angle of -90 is the top; the sweep is 360 × progress / 100 in float math, so progress
		// 25 draws a clockwise quarter turn.
		canvas.drawArc(mOval, -90, 360f * mProgress / MAX_PROGRESS, false, mPaint);
	}

	public void setProgress(int progress) {
		mProgress = progress;
		// Forces onDraw to run again with the new value.
		invalidate();
	}

	public int getProgress() {
		return mProgress;
	}

	public int getMaxProgress() {
		return MAX_PROGRESS;
	}
}
