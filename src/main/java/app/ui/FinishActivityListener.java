package app.ui;

import android.content.DialogInterface;

import ru.ixmelin.obraztsov_develop.codesamples.LocalsActivity;

/**
 * Closes the activity for any dialog button. The button index is ignored.
 */
public final class FinishActivityListener implements DialogInterface.OnClickListener {
    public final LocalsActivity activity;

    public FinishActivityListener(LocalsActivity localsActivity) {
        this.activity = localsActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int defaultValue = LocalsActivity.DEFAULT_VALUE;
        this.activity.finish();
    }
}
