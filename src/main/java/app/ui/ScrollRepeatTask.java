package app.ui;

import android.os.AsyncTask;
import android.view.View;

/**
 * Kind 0 keeps stepping the scale while owner.repeating is true. Kind 1 waits 500 ms, then
 * re-enables the owner view.
 */
public final class ScrollRepeatTask extends AsyncTask {
    public final int kind;
    public final Object owner;

    public ScrollRepeatTask(int i, Object obj) {
        this.kind = i;
        this.owner = obj;
    }

    @Override // android.os.AsyncTask
    public final Object doInBackground(Object[] objArr) {
        switch (this.kind) {
            case 0:
                Boolean[] boolArr = (Boolean[]) objArr;
                while (((SettingsFragment) this.owner).repeating) {
                    try {
                        Thread.sleep(((SettingsFragment) this.owner).repeatDelay);
                    } catch (InterruptedException e) {
                        e.printStackTrace(System.err);
                    }
                    SettingsFragment settingsFragment = (SettingsFragment) this.owner;
                    // The delay shrinks by 10 ms per step, from 200 down to a floor of 50 after 15
                    // steps, so a long hold speeds up.
                    if (settingsFragment.repeatDelay > 50) {
                        settingsFragment.repeatDelay -= 10;
                    }
                    ((SettingsFragment) this.owner).requireActivity().runOnUiThread(new ProgressStepper(this, boolArr[0].booleanValue()));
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

    @Override // android.os.AsyncTask
    public void onPostExecute(Object obj) {
        switch (this.kind) {
            // Only kind 1 re-enables a view. Kind 0 has nothing to do after it finishes.
            case 1:
                Void result = (Void) obj;
                ((View) this.owner).setEnabled(true);
                return;
            default:
                super.onPostExecute(obj);
                return;
        }
    }
}
