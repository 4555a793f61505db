/*
 * Click handler whose kind picks the action: kinds 0 and 1 do nothing, and any other kind calls
 * DatabaseManager.downloadUpdates with true.
 */
package app.ui;

import android.view.View;

import app.database.DatabaseManager;

public final class DefaultClickListener implements View.OnClickListener {

    public final int kind;

    public DefaultClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0 -> {
            }
            case 1 -> {
            }
            default -> {
                DatabaseManager.downloadUpdates(true);
            }
        }
    }
}
