package ru.ixmelin.obraztsov_develop.codesamples;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.billing2.AppState;
import app.billing2.Prefs;
import app.model.QualifiedName;
import app.ui.SelectionAdapter;

/**
 * The font list of the sample page. The chosen font is saved as fontName when the screen is left.
 */
public class FontsActivity extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;

    public SelectionAdapter adapter;
    public QualifiedName selectedFont;
    public boolean nightMode;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        AppState.currentActivity = this;
        nightMode = Prefs.isDarkTheme();
        setTheme(AppState.getThemeResId());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        selectedFont = Prefs.getFont();
        adapter = new SelectionAdapter(0, this);
        RecyclerView recyclerView = findViewById(R.id.list_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        AppState.currentActivity = this;
    }

    @Override
    public final void onPause() {
        super.onPause();
        Prefs.getPrefs().edit().putString("fontName", selectedFont.name).apply();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
