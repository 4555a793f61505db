package app.ui;

import android.content.Intent;
import android.widget.CompoundButton;

import app.billing2.AppState;
import app.billing2.Prefs;
import ru.ixmelin.obraztsov_develop.codesamples.AboutActivity;

/**
 * kind picks the behaviour: 0 forwards to the SampleViewHolder click, 1 switches the theme.
 */
public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    public final int kind;
    public final Object target;

    public CheckChangeListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (kind) {
            case 0 -> {
                ((SampleViewHolder) target).onClick(null);
            }
            case 1 -> { // theme switch: restart the settings screen with the new theme
                SettingsFragment owner = (SettingsFragment) target;
                int themeId = AppState.getThemeResId();
                owner.requireActivity().setTheme(themeId);
                Intent intent = AboutActivity.createIntent(owner.requireContext(), 1);
                // With the zero transitions, this makes the restart appear in place.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                owner.requireActivity().finish();
                owner.requireActivity().overridePendingTransition(0, 0);
                // A detached fragment has no host to start the activity, so it fails loudly here.
                owner.startActivity(intent);
                owner.requireActivity().overridePendingTransition(0, 0);
                // The preference is saved only after the restart has been requested.
                Prefs.setDarkTheme(owner.darkSwitch.isChecked());
            }
        }
    }
}
