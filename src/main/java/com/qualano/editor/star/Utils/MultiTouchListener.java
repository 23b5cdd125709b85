/*
 * Keeps the last raw touch point and the last two-finger distance between events. It applies the
 * differences to the view's translation and scale, and consumes every event.
 */
package com.qualano.editor.star.Utils;

import android.view.MotionEvent;
import android.view.View;

/** Moves the touched view with one finger and scales it with two. */
public class MultiTouchListener implements View.OnTouchListener {
    /**
     * Raw screen coordinates, so moving the view does not shift the reference point.
     */
    private float lastX, lastY, lastSpan;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Sets the starting distance when a second finger comes down.
                lastSpan = span(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    float span = span(event);
                    if (lastSpan > 0) {
                        // Scales by the ratio of distances: fingers going from 100 to 150 px apart
                        // scale the view by 1.5.
                        view.setScaleX(view.getScaleX() * span / lastSpan);
                        view.setScaleY(view.getScaleY() * span / lastSpan);
                    }
                    lastSpan = span;
                } else {
                    view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                    view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                }
                // Updated after a pinch as well, so a following drag starts from the current
                // point.
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
        }
        // Returning true consumes every event, so the view's own touch handling does not run.
        return true;
    }

    private static float span(MotionEvent event) {
        // Uses only the first two pointers.
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
