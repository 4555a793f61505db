/*
 * Background task whose owner type depends on kind. Kind 0 repeats text-scale steps for a held
 * button of a SettingsFragment, polling the repeating flag and repeatDelay that
 * RepeatTouchListener sets on the UI thread. Kind 1 waits 500 ms and then re-enables a View.
 */
package app.ui;

import android.os.AsyncTask;
import android.view.View;

public final class ScrollRepeatTask extends AsyncTask {
    public final int kind;
    public final Object owner;

    public ScrollRepeatTask(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        switch (this.kind) {
            case 0:
                Boolean[] forward = (Boolean[]) params;
                // The flag is read before each sleep, so a step that is already sleeping when the
                // finger lifts is still posted.
                while (((SettingsFragment) this.owner).repeating) {
                    try {
                        Thread.sleep(((SettingsFragment) this.owner).repeatDelay);
                    } catch (InterruptedException e) {
                        e.printStackTrace(System.err);
                    }
                    SettingsFragment settingsFragment = (SettingsFragment) this.owner;
                    // The delay shrinks by 10 ms per step from 200 to a floor of 50, reached after
                    // 15 steps, so holding speeds the stepping up.
                    if (settingsFragment.repeatDelay > 50) {
                        settingsFragment.repeatDelay -= 10;
                    }
                    ((SettingsFragment) this.owner).requireActivity().runOnUiThread(new ProgressStepper(this, forward[0]));
                }
                return null;
            default:
                try {
                    Thread.sleep(500L);
                } catch (Exception e) {
                    e.printStackTrace(System.err);
                }
                return null;
        }
    }

    @Override
    public void onPostExecute(Object result) {
        switch (this.kind) {
            // Re-enabling happens in onPostExecute, on the UI thread, after the 500 ms sleep.
            case 1:
                ((View) this.owner).setEnabled(true);
                return;
            default:
                super.onPostExecute(result);
                return;
        }
    }
}
