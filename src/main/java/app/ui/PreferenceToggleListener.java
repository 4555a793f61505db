/*
 * Saves a settings switch to shared preferences each time it changes: kind 0 writes
 * showLineNumbersKey, kind 1 writes showLastPageKey, and any other kind writes showBackBotton.
 */
package app.ui;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import app.billing2.Prefs;

public final class PreferenceToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final SwitchCompat toggle;

    public PreferenceToggleListener(SwitchCompat toggle, int kind) {
        this.kind = kind;
        this.toggle = toggle;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean checked) {
        switch (this.kind) {
            case 0:
                // The value is read from the toggle held by this listener, not from the checked
                // argument; SettingsFragment attaches each listener to the same switch it was
                // given.
                boolean isChecked = this.toggle.isChecked();
                SharedPreferences.Editor edit = Prefs.getPrefs().edit();
                edit.putBoolean("showLineNumbersKey", isChecked);
                // apply writes the preference in the background without blocking the UI thread.
                edit.apply();
                return;
            case 1:
                boolean isChecked2 = this.toggle.isChecked();
                SharedPreferences.Editor edit2 = Prefs.getPrefs().edit();
                edit2.putBoolean("showLastPageKey", isChecked2);
                edit2.apply();
                return;
            default:
                boolean isChecked3 = this.toggle.isChecked();
                SharedPreferences.Editor edit3 = Prefs.getPrefs().edit();
                edit3.putBoolean("showBackBotton", isChecked3);
                edit3.apply();
                return;
        }
    }
}
