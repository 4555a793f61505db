/*
 * Gives every app test the same fresh starting point, plus helpers for driving screens. Before
 * each test, resetAppState sets the static fields of AppState, Prefs, DatabaseManager, DataSource,
 * FontFamilies and AboutActivity back to fixed values. Robolectric keeps those fields between
 * tests, so without this one test's state would leak into the next. startApp and launch take
 * activities through their whole lifecycle and then call idle, so results posted by background
 * work are applied before a test makes its assertions. rowTexts and firstText read what lists and
 * view trees show, after forcing a layout where one is needed.
 */
package ru.ixmelin.obraztsov_develop.codesamples;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.billing2.AppState;
import app.billing2.FontFamilies;
import app.billing2.Language;
import app.billing2.Prefs;
import app.data.source.DataSource;
import app.database.DatabaseHolder;
import app.database.DatabaseManager;
import app.model.FontFamily;

/**
 * Resets the app's process-wide state before each test (Robolectric keeps static fields between
 * tests) and starts the app the way Android does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Runs before every test. A test can also call it directly to start the app a second time
     * while keeping the preference files written so far.
     */
    @Before
    public void resetAppState() {
        // Pinned so resource lookups and locale-dependent formatting give the English texts the
        // tests assert, whatever locale the host machine uses.
        Locale.setDefault(Locale.US);
        // Cleared so each test's app start sets up its own shared state instead of reusing the
        // catalog and billing objects from the previous test.
        AppState.sharedState = null;
        AppState.languageId = -1;
        AppState.localeCode = "-";
        AppState.hasExamples = true;
        AppState.currentActivity = null;
        AppState.languageType = Language.None;
        AppState.freeFlavor = 3;
        AppState.sqlFlavor = 3;
        AppState.isPro = false;
        AppState.localeChanged = false;
        AboutActivity.currentTab = 0;
        Prefs.preferences = null;
        Prefs.viewedSamplesCache.clear();
        DatabaseManager.activeSources = null;
        DatabaseManager.updates.clear();
        DatabaseManager.dictionaries.clear();
        DatabaseManager.queue = new java.util.LinkedList();
        DatabaseManager.dirty = false;
        DatabaseManager.mapStale = false;
        // The holders in sourceDefs survive between tests, so only their per-run fields are
        // cleared; the list itself is kept.
        for (DatabaseHolder holder : DatabaseManager.sourceDefs) {
            holder.repository = null;
            holder.config.updating = false;
            holder.config.dictionary = null;
        }
        DataSource.activeDownloads = 0;
        // The update server is not on this machine: a closed loopback port answers at once.
        for (Language type : new Language[]{Language.Universal, Language._1C, Language.SQL}) {
            DataSource.versionUrls.put(type, "http://127.0.0.1:9/version.txt");
            DataSource.dataUrls.put(type, "http://127.0.0.1:9/data.zip");
        }
        // Assets are marked as not yet scanned and the four built-in family names are seeded, so
        // every test's font list starts from the same entries.
        FontFamilies.assetsScanned = false;
        FontFamilies.fontFamilyNames.clear();
        for (String name : new String[]{"monospace", "default", "sans_serif", "serif"}) {
            FontFamilies.fontFamilyNames.add(new FontFamily(name));
        }
    }

    /**
     * Launches StartActivity and the MainActivity that it starts.
     */
    protected MainActivity startApp() {
        // setup runs create, start and resume. StartActivity only records an intent for
        // MainActivity, which is read from the shadow and then launched.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent next = shadowOf(start).getNextStartedActivity();
        return launch(MainActivity.class, next);
    }

    /**
     * Takes the activity through create, start and resume with the given intent, then idles so
     * work started during setup has reached the views before the caller looks at them.
     */
    protected <T extends android.app.Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller.get();
    }

    /**
     * Runs what is posted to the main thread, after waiting for background tasks.
     */
    protected static void idle() {
        // Ten rounds of draining the main looper and sleeping 150 ms, about 1.5 s in all, give
        // background threads time to post results, and those results may start further work. The
        // last drain runs whatever arrived during the final sleep.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(150);
            } catch (InterruptedException e) {
                // Rethrown unchecked so callers need no throws clause and a test never goes on
                // with a half-idled state.
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The texts of one view of each row that a list shows.
     */
    protected static List<String> rowTexts(RecyclerView list, int textId) {
        // A RecyclerView creates child rows only after it is measured and laid out. Rows that fall
        // beyond this fixed 1000 by 4000 pixel box are not created, so they are not returned; the
        // rows that are returned come in display order.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every row must contain a TextView with textId. If one doesn't, findViewById returns
            // null and this line throws a NullPointerException.
            titles.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return titles;
    }

    /**
     * Depth-first search, visiting children in order. A TextView passed in directly is returned
     * even when its text is empty, but an empty TextView inside a group is skipped. Null means the
     * tree has no non-empty text.
     */
    protected static String firstText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = firstText(((ViewGroup) view).getChildAt(i));
                if (text != null && !text.isEmpty()) {
                    return text;
                }
            }
        }
        return null;
    }
}
