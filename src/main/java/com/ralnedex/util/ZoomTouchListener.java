/*
 * Each gesture copies the current matrix into savedMatrix, and every move rebuilds matrix from
 * that baseline, so movement is measured from the gesture's start and does not compound event by
 * event; mode chooses between dragging and scaling.
 */
package com.ralnedex.util;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Moves and zooms an ImageView (scaleType matrix) through its image matrix: one finger drags the
 * image, two fingers pinch-zoom it about their midpoint.
 */
public class ZoomTouchListener implements View.OnTouchListener {
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;

	private final Matrix matrix = new Matrix();
	private final Matrix savedMatrix = new Matrix();
	private int mode = NONE;
	private float startX;
	private float startY;
	private float startDistance;
	private float midX;
	private float midY;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ImageView view = (ImageView) v;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			matrix.set(view.getImageMatrix());
			savedMatrix.set(matrix);
			startX = event.getX();
			startY = event.getY();
			mode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			startDistance = distance(event);
			// Fingers within 10 pixels of each other leave mode at DRAG, which also keeps the
			// division in ACTION_MOVE off a tiny distance; fingers at x 100 and 300 give a
			// distance of 200 and a midpoint of (200, 100).
			if (startDistance > 10f) {
				savedMatrix.set(matrix);
				midX = (event.getX(0) + event.getX(1)) / 2;
				midY = (event.getY(0) + event.getY(1)) / 2;
				mode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				matrix.set(savedMatrix);
				matrix.postTranslate(event.getX() - startX, event.getY() - startY);
			} else if (mode == ZOOM && event.getPointerCount() > 1) {
				// Spreading those fingers to x 100 and 500 gives 400 / 200 = 2, a doubling about
				// the midpoint.
				float scale = distance(event) / startDistance;
				matrix.set(savedMatrix);
				matrix.postScale(scale, scale, midX, midY);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting any finger ends the gesture; moves of a remaining finger are ignored until
			// the next ACTION_DOWN.
			mode = NONE;
			break;
		default:
			break;
		}
		view.setImageMatrix(matrix);
		return true;
	}

	private static float distance(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
}
