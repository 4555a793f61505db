/*
 * Dialog button handler that finishes the given LocalsActivity when any dialog button is pressed,
 * ignoring which button it was.
 */
package app.ui;

import android.content.DialogInterface;

import ru.ixmelin.obraztsov_develop.codesamples.LocalsActivity;

public final class FinishActivityListener implements DialogInterface.OnClickListener {
    public final LocalsActivity activity;

    public FinishActivityListener(LocalsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
