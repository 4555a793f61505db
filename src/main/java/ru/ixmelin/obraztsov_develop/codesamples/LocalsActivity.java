/*
 * Locale picker. It loads the list from DatabaseManager.getLocales(), starts with the current
 * language selected and shows a SelectionAdapter of kind 3 bound to this activity. The tests show
 * that a tap ends in applyLocale with selectedLocale already set to the row picked.
 */
package ru.ixmelin.obraztsov_develop.codesamples;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.billing2.AppState;
import app.billing2.Prefs;
import app.database.DatabaseManager;
import app.model.LocalizedLabel;
import app.ui.FinishActivityListener;
import app.ui.SelectionAdapter;

/**
 * The UI language list. The chosen locale is saved, applied and confirmed; the confirmation
 * closes the screen.
 */
public class LocalsActivity extends ChildActivity {
    public SelectionAdapter adapter;
    public ArrayList<LocalizedLabel> locales;
    public LocalizedLabel selectedLocale;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        locales = DatabaseManager.getLocales();
        selectedLocale = AppState.getCurrentLanguage();
        adapter = new SelectionAdapter(3, this);
        RecyclerView recyclerView = findViewById(R.id.list_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Saves the chosen locale as localKey, applies it and confirms it.
     */
    public final void applyLocale() {
        // Both AppState.localeCode and the "localKey" preference are set before Prefs.applyLocale
        // runs. The dialog title is read only after the switch, so picking Russian shows
        // "Русский".
        AppState.localeCode = selectedLocale.code;
        Prefs.getPrefs().edit().putString("localKey", selectedLocale.code).apply();
        Prefs.applyLocale();
        // The FinishActivityListener closes this screen when the dialog's positive button is
        // pressed, as pickingALocaleSavesAppliesAndConfirmsIt checks.
        AppState.showMessageDialog(selectedLocale.localizedLabel(), getString(R.string.locale_changed),
                new FinishActivityListener(this));
    }
}
