package app.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import widget.DropDownController;

/**
 * In mode 0 the target is a SelectableListFragment; in any other mode it is a DropDownController.
 * The target is cast to match.
 */
public final class ViewTouchListener implements View.OnTouchListener {
    public final int mode;
    public final Object target;

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (this.mode) {
            case 0:
                // Action 1 is up: it clears the row highlight and the pending holder. Action 0 is
                // down: it starts a drag only if a holder was already chosen.
                if (event.getAction() == 1) {
                    v.setBackgroundColor(0);
                    SelectableListFragment fragment = (SelectableListFragment) this.target;
                    fragment.selectedHolder = null;
                }
                if (event.getAction() == 0) {
                    SelectableListFragment fragment2 = (SelectableListFragment) this.target;
                    if (fragment2.selectedHolder != null) {
                        fragment2.itemTouchHelper.startDrag(fragment2.selectedHolder);
                    }
                }
                // Returns false so the view's own touch handling still runs.
                return false;
            default:
                int action = event.getAction();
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
                return false;
        }
    }

    public ViewTouchListener(int i, Object obj) {
        this.mode = i;
        this.target = obj;
    }
}
