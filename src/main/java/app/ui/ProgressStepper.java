/*
 * Runs on the UI thread for each repeat of a held font-size button and moves the settings
 * text-scale bar 5 steps up or down.
 */
package app.ui;

public final class ProgressStepper implements Runnable {
    public final boolean forward;
    public final ScrollRepeatTask task;

    public ProgressStepper(ScrollRepeatTask task, boolean forward) {
        this.task = task;
        this.forward = forward;
    }

    @Override
    public final void run() {
        SettingsFragment owner = (SettingsFragment) this.task.owner;
        int progress = owner.textScaleBar.getProgress();
        if (this.forward) {
            // SeekBar clamps the value to 0..max, and the change reaches TextScaleSeekListener,
            // which saves it.
            owner.textScaleBar.setProgress(progress + 5);
        } else {
            owner.textScaleBar.setProgress(progress - 5);
        }
    }
}
