package app.ui;

/**
 * Runs on the UI thread. Moves the scale bar 5 steps per tick, and the bar's listener saves the
 * new value.
 */
public final class ProgressStepper implements Runnable {
    public final boolean forward;
    public final ScrollRepeatTask task;

    public ProgressStepper(ScrollRepeatTask scrollRepeatTask, boolean z) {
        this.task = scrollRepeatTask;
        this.forward = z;
    }

    @Override // java.lang.Runnable
    public final void run() {
        SettingsFragment owner = (SettingsFragment) this.task.owner;
        boolean z = this.forward;
        int progress = owner.textScaleBar.getProgress();
        if (z) {
            owner.textScaleBar.setProgress(progress + 5);
        } else {
            owner.textScaleBar.setProgress(progress - 5);
        }
    }
}
