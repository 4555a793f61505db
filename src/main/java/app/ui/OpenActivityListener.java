/*
 * Settings-screen click handler that starts LocalsActivity for kind 0 and FontsActivity for any
 * other kind, from the owning SettingsFragment's activity.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import ru.ixmelin.obraztsov_develop.codesamples.FontsActivity;
import ru.ixmelin.obraztsov_develop.codesamples.LocalsActivity;

public final class OpenActivityListener implements View.OnClickListener {
    public final int kind;
    public final SettingsFragment owner;

    public OpenActivityListener(SettingsFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        Fragment fragment = this.owner;
        switch (this.kind) {
            case 0:
                Intent intent = new Intent(fragment.getActivity(), LocalsActivity.class);
                // requireActivity throws IllegalStateException if the fragment is no longer
                // attached when the click arrives.
                fragment.requireActivity().startActivity(intent);
                return;
            default:
                Intent intent2 = new Intent(fragment.getActivity(), FontsActivity.class);
                fragment.requireActivity().startActivity(intent2);
                return;
        }
    }
}
