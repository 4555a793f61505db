/*
 * Base for screens opened from another screen. onCreate records the screen as
 * AppState.currentActivity, reads the dark-theme flag and applies the theme. onResume records it
 * again, and the up button finishes it.
 */
package ru.ixmelin.obraztsov_develop.codesamples;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import app.billing2.AppState;
import app.billing2.Prefs;

/**
 * A screen opened from another one: it takes the app's theme, is the current activity while it is
 * shown, and its up button goes back.
 */
public abstract class ChildActivity extends AppCompatActivity {
    public Boolean nightMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppState.currentActivity = this;
        nightMode = Prefs.isDarkTheme();
        // setTheme comes before super.onCreate so that the views built during creation use the
        // chosen theme.
        setTheme(AppState.getThemeResId());
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This is set again on resume because another ChildActivity created meanwhile will have
        // put itself in AppState.currentActivity.
        AppState.currentActivity = this;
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
