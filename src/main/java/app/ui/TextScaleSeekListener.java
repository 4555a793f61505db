/*
 * Saves the text-scale bar's position as the textScale preference on every change and refreshes
 * the fragment's size label.
 */
package app.ui;

import android.content.SharedPreferences;
import android.widget.SeekBar;

import app.billing2.Prefs;

public final class TextScaleSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final SettingsFragment owner;

    public TextScaleSeekListener(SettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        SharedPreferences.Editor edit = Prefs.getPrefs().edit();
        // Progress is offset by 30 and clamped to 30..300: progress 70 stores 100.
        edit.putInt("textScale", Math.max(30, Math.min(300, progress + 30)));
        edit.apply();
        this.owner.updateTextScaleLabel();
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
