package app.ui;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import androidx.appcompat.app.AppCompatActivity;

import ru.ixmelin.obraztsov_develop.codesamples.FontsActivity;
import ru.ixmelin.obraztsov_develop.codesamples.LocalsActivity;

/**
 * Kind 0 opens LocalsActivity; any other kind opens FontsActivity. The two branches differ only in
 * the target class.
 */
public final class OpenActivityListener implements View.OnClickListener {
    public final int kind;
    public final SettingsFragment owner;

    public OpenActivityListener(SettingsFragment settingsFragment, int i) {
        this.kind = i;
        this.owner = settingsFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Fragment fragment = this.owner;
        switch (this.kind) {
            case 0:
                AppCompatActivity host = (AppCompatActivity) fragment.getActivity();
                int i = LocalsActivity.DEFAULT_VALUE;
                Intent intent = new Intent(host, LocalsActivity.class);
                fragment.requireActivity().startActivity(intent);
                return;
            default:
                AppCompatActivity host2 = (AppCompatActivity) fragment.getActivity();
                int i2 = FontsActivity.DEFAULT_VALUE;
                Intent intent2 = new Intent(host2, FontsActivity.class);
                fragment.requireActivity().startActivity(intent2);
                return;
        }
    }
}
