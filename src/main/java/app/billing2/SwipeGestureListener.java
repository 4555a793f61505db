/*
 * Turns fling gestures into navigation. A fling counts only when its dominant axis moves more than
 * 100 pixels at more than 100 pixels per second. A qualifying rightward fling closes the activity
 * of the host's owner when the dictionary has a positive parentId. Other qualifying flings are
 * consumed without action.
 */
package app.billing2;

import app.database.DatabaseManager;
import app.ui.GestureTouchListener;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final GestureTouchListener host;

    public SwipeGestureListener(final GestureTouchListener host) {
        this.host = host;
    }

    @Override
    public boolean onDown(final MotionEvent motionEvent) {
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(final MotionEvent motionEvent) {
        return true;
    }

    @Override
    public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {

        // E.g. diffX 150, diffY 40 and velocityX 300 make a qualifying horizontal fling; any
        // exception, such as one from a null e1, is printed and the fling reported as unhandled.
        try {

            final float diffY = e2.getY() - e1.getY();
            final float diffX = e2.getX() - e1.getX();

            final float absDiffX = Math.abs(diffX);
            final float absDiffY = Math.abs(diffY);

            if (absDiffX > absDiffY) {

                if(Math.abs(diffX) > 100 && Math.abs(velocityX) > 100) {
                    // a right swipe finishes the activity if a topic id is set
                    if (diffX > 0 && DatabaseManager.getDictionary().parentId > 0) {
                        this.host.owner.requireActivity().finish();
                    }
                    return true;
                }

            } else {
                if (Math.abs(diffY) > 100 && Math.abs(velocityY) > 100) {
                    return true;
                }
            }
        }
        catch (final Exception e) {
            e.printStackTrace(System.err);
        }
        // Short or slow flings reach this point and are left unhandled.
        return false;
    }
}
