/*
 * Shared touch handler of the font-size plus and minus buttons: a press starts a ScrollRepeatTask
 * that keeps stepping the text-scale bar until the finger lifts or the gesture is cancelled.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

public final class RepeatTouchListener implements View.OnTouchListener {
    public final ImageButton button;
    public final SettingsFragment owner;

    public RepeatTouchListener(SettingsFragment owner, ImageButton button) {
        this.owner = owner;
        this.button = button;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        SettingsFragment settingsFragment = this.owner;
        // Masks off the pointer-index bits.
        int action = motionEvent.getAction() & MotionEvent.ACTION_MASK;
        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_UP) {
                if (action == MotionEvent.ACTION_CANCEL)
                    settingsFragment.repeating = false;
                return false;
            }
            settingsFragment.repeating = false;
            view.performClick();
            return false;
        }
        // The button given to the constructor steps forward; any other view steps backward.
        boolean forward = view == this.button;
        settingsFragment.repeating = true;
        // Each press restarts the delay at 200 ms, so the speed-up starts over.
        settingsFragment.repeatDelay = 200;
        new ScrollRepeatTask(0, settingsFragment).execute(new Boolean[]{forward});
        // Returning false leaves the event to the view's own handling as well.
        return false;
    }
}
