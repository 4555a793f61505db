package app.ui;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

/**
 * In mode 0 the target is a SelectableListFragment.
 */
public final class ViewTouchListener implements View.OnTouchListener {
    public final int mode;
    public final Object target;

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (this.mode) {
            case 0:
                // Up clears the row highlight and the pending holder. Down starts a drag only if a
                // holder was already chosen.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.setBackgroundColor(Color.TRANSPARENT);
                    SelectableListFragment fragment = (SelectableListFragment) this.target;
                    fragment.selectedHolder = null;
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    SelectableListFragment fragment2 = (SelectableListFragment) this.target;
                    if (fragment2.selectedHolder != null) {
                        fragment2.itemTouchHelper.startDrag(fragment2.selectedHolder);
                    }
                }
                // Returns false so the view's own touch handling still runs.
                return false;
            default:
                return false;
        }
    }

    public ViewTouchListener(int i, Object obj) {
        this.mode = i;
        this.target = obj;
    }
}
