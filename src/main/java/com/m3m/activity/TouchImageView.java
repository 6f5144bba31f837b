package com.m3m.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image view that zooms with a pinch (1x to 4x) and pans with one finger while zoomed, never
 * past the image's edges. A tap while not zoomed is a click. While two fingers are down or the image
 * is zoomed, the parent (such as the pager) does not take the gesture.
 */
public class TouchImageView extends ImageView {

	private static final float MAX_SCALE = 4f;

	private float scale = 1f, lastX, lastY;
	private ScaleGestureDetector scaleDetector;

	public TouchImageView(Context context) {
		this(context, null);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						setZoom(scale * detector.getScaleFactor());
						return true;
					}
				});
	}

	private void setZoom(float zoom) {
		scale = Math.max(1f, Math.min(zoom, MAX_SCALE));
		setScaleX(scale);
		setScaleY(scale);
		panBy(0, 0);
	}

	/**
	 * Moves the zoomed image, keeping it over the whole view.
	 */
	private void panBy(float dx, float dy) {
		float maxX = (scale - 1) * getWidth() / 2, maxY = (scale - 1) * getHeight() / 2;
		setTranslationX(Math.max(-maxX, Math.min(maxX, getTranslationX() + dx)));
		setTranslationY(Math.max(-maxY, Math.min(maxY, getTranslationY() + dy)));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		getParent().requestDisallowInterceptTouchEvent(event.getPointerCount() > 1 || scale > 1f);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			if (!scaleDetector.isInProgress()) {
				panBy(event.getRawX() - lastX, event.getRawY() - lastY);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (scale == 1f) {
				performClick();
			}
			break;
		}
		lastX = event.getRawX();
		lastY = event.getRawY();
		return true;
	}
}
