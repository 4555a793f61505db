/*
 * Dialog button handler whose behavior depends only on the action code passed to the constructor.
 * Codes 0 and 1, and any code other than 2, start AboutActivity from AppState.currentActivity
 * using createIntent with argument 2. Code 2 instead opens a purchase confirmation dialog whose
 * listener has code 3, so confirming that dialog also lands in AboutActivity.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;

import app.billing2.AppState;
import ru.ixmelin.obraztsov_develop.codesamples.AboutActivity;
import ru.ixmelin.obraztsov_develop.codesamples.R;

public final class DialogClickListener
        implements DialogInterface.OnClickListener {
    public DialogClickListener(int action) {
        this.action = action;
    }

    public final int action;

    /**
     * The dialog and which-button arguments are ignored, so every button of the dialog behaves the
     * same.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.action) {
            case 0:
                Intent aboutIntent = AboutActivity.createIntent(AppState.currentActivity, 2);
                AppState.currentActivity.startActivity(aboutIntent);
                break;
            case 1:
                Intent i = AboutActivity.createIntent(AppState.currentActivity, 2);
                AppState.currentActivity.startActivity(i);
                break;
            case 2:
                AppState.showConfirmDialog(AppState.currentActivity.getString(R.string.purchase_question), new DialogClickListener(3));
                break;
            default:
                Intent tabIntent = AboutActivity.createIntent(AppState.currentActivity, 2);
                AppState.currentActivity.startActivity(tabIntent);
                break;
        }
    }
}
