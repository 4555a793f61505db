/*
 * Settings screen for text size, language, font, dark theme and three display switches, each read
 * from Prefs when the view is built and written back by a listener. onResume refreshes the
 * language and font labels when the screen comes back from the activities those buttons open. The
 * repeat fields are shared with RepeatTouchListener and ScrollRepeatTask so that holding a size
 * button keeps stepping the text-scale bar.
 */
package app.ui;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import app.util.KeyBuilder;

import app.model.LocalizedLabel;

import app.billing2.AppState;
import app.billing2.Prefs;
import ru.ixmelin.obraztsov_develop.codesamples.R;

public class SettingsFragment extends Fragment {
    /**
     * Set true on press and false on release or cancel by RepeatTouchListener; ScrollRepeatTask
     * loops while it is true and reads it from its background thread.
     */
    public boolean repeating = false;
    /**
     * Milliseconds between repeat steps, reset to 200 on each press and lowered by
     * ScrollRepeatTask to a floor of 50.
     */
    public int repeatDelay = 200;
    public TextView scaleLabel;
    public SeekBar textScaleBar;
    public Button languageButton;
    public Button fontButton;
    public SwitchCompat darkSwitch;

    @Override
    public final void onResume() {
        super.onResume();
        updateLanguageLabel();
        updateFontLabel();
    }

    public final void updateTextScaleLabel() {
        // The stored scale is a percentage of a base of 12: a scale of 105 gives 105 * 12 / 100.0
        // = 12.60, shown with two decimals in the default locale's format.
        double valueOf = ((Prefs.getTextScale() * 12) / 100.0d);
        this.scaleLabel.setText(AppState.currentActivity.getString(R.string.font_size) + "  " + String.format("%.2f", Double.valueOf(valueOf)));
    }

    public final void updateFontLabel() {
        String str = Prefs.getFont().name;
        // Under right-to-left layout the arrow goes in front as "< ", otherwise " >" follows the
        // name, and the button text is drawn in the chosen font itself.
        this.fontButton.setText((AppState.isRtl() ? "< " : "") + str + (AppState.isRtl() ? "" : " >"));
        Typeface typefaceCreate = Typeface.create(str, 0);
        this.fontButton.setTypeface(typefaceCreate);
    }

    public final void updateLanguageLabel() {
        LocalizedLabel currentLanguage = AppState.getCurrentLanguage();
        // Falls back to "English" when no current language is set.
        this.languageButton.setText(KeyBuilder.join((currentLanguage != null ? currentLanguage.localizedLabel() : "English"), " >"));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_settings, container, false);
        this.scaleLabel = (TextView) inflate.findViewById(R.id.font_size_label);
        // scaleLabel must be found before this call, because the call writes to it.
        updateTextScaleLabel();
        this.textScaleBar = (SeekBar) inflate.findViewById(R.id.text_scale_bar);
        SharedPreferences preferences = Prefs.preferences;
        // The bar covers scales 30 to 300 as progress 0 to 270, so progress is the scale minus 30;
        // for example, scale 100 sits at progress 70.
        this.textScaleBar.setMax(300 - 30);
        this.textScaleBar.setProgress(Prefs.getTextScale() - 30);
        // The listener is attached after the initial progress is set, so setup does not write the
        // preference back.
        this.textScaleBar.setOnSeekBarChangeListener(new TextScaleSeekListener(this));
        ImageButton imageButton = (ImageButton) inflate.findViewById(R.id.font_size_up);
        ImageButton imageButton2 = (ImageButton) inflate.findViewById(R.id.font_size_down);
        // One listener serves both buttons; it steps forward only for the plus button passed here.
        RepeatTouchListener repeatTouchListener = new RepeatTouchListener(this, imageButton);
        imageButton2.setOnTouchListener(repeatTouchListener);
        imageButton.setOnTouchListener(repeatTouchListener);
        if (Prefs.isDarkTheme()) {
            imageButton2.setImageResource(R.drawable.ic_minus_dark);
            imageButton.setImageResource(R.drawable.ic_plus_dark);
        }
        this.languageButton = (Button) inflate.findViewById(R.id.language_button);
        updateLanguageLabel();
        this.languageButton.setOnClickListener(new OpenActivityListener(this, 0));
        this.fontButton = (Button) inflate.findViewById(R.id.font_button);
        updateFontLabel();
        this.fontButton.setOnClickListener(new OpenActivityListener(this, 1));
        Button button = (Button) inflate.findViewById(R.id.update_button);
        button.setAllCaps(false);
        button.setOnClickListener(new DefaultClickListener(2));
        this.darkSwitch = (SwitchCompat) inflate.findViewById(R.id.dark_theme_switch);
        // Each switch is set from Prefs before its listener is attached, so the initial state is
        // not saved again as a change.
        this.darkSwitch.setChecked(Prefs.isDarkTheme());
        this.darkSwitch.setOnCheckedChangeListener(new CheckChangeListener(1, this));
        SwitchCompat switchCompat = (SwitchCompat) inflate.findViewById(R.id.line_numbers_switch);
        switchCompat.setChecked(Prefs.getShowLineNumbers());
        switchCompat.setOnCheckedChangeListener(new PreferenceToggleListener(switchCompat, 0));
        SwitchCompat switchCompat2 = (SwitchCompat) inflate.findViewById(R.id.last_page_switch);
        // Defaults when unset: last page off, back button on.
        switchCompat2.setChecked(Prefs.getPrefs().getBoolean("showLastPageKey", false));
        switchCompat2.setOnCheckedChangeListener(new PreferenceToggleListener(switchCompat2, 1));
        SwitchCompat switchCompat3 = (SwitchCompat) inflate.findViewById(R.id.back_button_switch);
        switchCompat3.setChecked(Prefs.getPrefs().getBoolean("showBackBotton", true));
        switchCompat3.setOnCheckedChangeListener(new PreferenceToggleListener(switchCompat3, 2));
        return inflate;
    }
}
