/*
 * Forwards every touch on a view to a GestureDetector built around a SwipeGestureListener, which
 * receives this listener and through it can reach the owning TopicFragment.
 */
package app.ui;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.billing2.SwipeGestureListener;

public final class GestureTouchListener implements View.OnTouchListener {
    public final GestureDetector gestureDetector;
    public final TopicFragment owner;

    public GestureTouchListener(TopicFragment owner, Context context) {
        this.owner = owner;
        this.gestureDetector = new GestureDetector(context, new SwipeGestureListener(this));
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // The detector's result is returned, so the view counts the event as consumed only when
        // the detector does.
        return this.gestureDetector.onTouchEvent(event);
    }
}
