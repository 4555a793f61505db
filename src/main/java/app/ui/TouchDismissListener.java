/*
 * On any touch, marks the locale as changed and calls AppState.getState, without consuming the
 * event.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

import app.billing2.AppState;

public final class TouchDismissListener implements View.OnTouchListener {

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        AppState.localeChanged = true;
        AppState.getState();
        return false;
    }
}
