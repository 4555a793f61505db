/*
 * Touch handler for the view that holds a DropDownController's popup. A press inside the popup's
 * area queues the controller's touchRunnable on its handler, a release removes it, and every other
 * action is ignored.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import widget.DropDownController;

/**
 * The DropDownController branch that R8 merged into the app's ViewTouchListener (library code,
 * kept out of the build).
 */
final class ViewTouchListener {
    public boolean onTouch(View v, MotionEvent event) {
        switch (this.mode) {
            default:
                int action = event.getAction();
                // Coordinates are relative to the touched view and cut to int. On a 200-pixel-wide
                // popup, x = 40 passes the check, but x = 200 and x = -1 fail it.
                final int x = (int) event.getX();
                final int y = (int) event.getY();
                final DropDownController controller = (DropDownController) this.target;
                PopupWindow popup = controller.popup;
                // Only a press inside the popup's bounds schedules the runnable, 250 ms later.
                // Lifting the finger cancels it, so it fires only on a hold.
                if (action == 0 && popup != null && popup.isShowing() && x >= 0 && x < controller.popup.getWidth() && y >= 0 && y < controller.popup.getHeight()) {
                    controller.handler.postDelayed(controller.touchRunnable, 250L);
                } else if (action == 1) {
                    controller.handler.removeCallbacks(controller.touchRunnable);
                }
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs after this.
                return false;
        }
    }
}
