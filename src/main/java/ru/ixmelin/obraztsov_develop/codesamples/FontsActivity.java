/*
 * Font picker. It starts with selectedFont from Prefs.getFont() and shows a SelectionAdapter of
 * kind 0 that is bound to this activity. Whatever selectedFont holds when the screen pauses is the
 * value that gets stored.
 */
package ru.ixmelin.obraztsov_develop.codesamples;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.billing2.Prefs;
import app.model.FontFamily;
import app.ui.SelectionAdapter;

/**
 * The font list of the sample page. The chosen font is saved as fontName when the screen is left.
 */
public class FontsActivity extends ChildActivity {
    public SelectionAdapter adapter;
    public FontFamily selectedFont;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        selectedFont = Prefs.getFont();
        adapter = new SelectionAdapter(0, this);
        RecyclerView recyclerView = findViewById(R.id.list_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Saving in onPause, rather than on each tap, means a locked font that was refused
        // (selectedFont unchanged) leaves the earlier choice in "fontName".
        Prefs.getPrefs().edit().putString("fontName", selectedFont.name).apply();
    }
}
