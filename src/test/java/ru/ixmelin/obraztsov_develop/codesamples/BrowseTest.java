/*
 * Drives browsing from start to finish: start the app, tap topic rows, follow each MainActivity
 * that a tap starts, then check titles, status icons, the generated sample HTML and the saved
 * preferences. Each level of the topic tree is its own MainActivity, so chaining open calls walks
 * down a path. sample() picks the fragment that holds the sample, depending on whether the
 * activity is a sample page or a two-pane list, and html() reads the last data loaded into its
 * WebView. Preferences are seeded through the UserInfo file before startApp and read back through
 * Prefs afterwards.
 */
package ru.ixmelin.obraztsov_develop.codesamples;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.billing2.AppState;
import app.billing2.Prefs;
import app.common.ActionCallback;
import app.database.DatabaseManager;
import app.ui.LanguageItemBinder;
import app.ui.SampleFragment;

public class BrowseTest extends AppTestBase {

    private static RecyclerView list(MainActivity main) {
        return main.findViewById(R.id.topics_recycler_view);
    }

    private static List<String> titles(MainActivity main) {
        return rowTexts(list(main), R.id.topic_title);
    }

    /**
     * If no laid-out row has this title, indexOf gives -1 and getChildAt returns null, so the
     * caller's next call on the row fails.
     */
    private static View row(MainActivity main, String title) {
        RecyclerView list = list(main);
        int index = rowTexts(list, R.id.topic_title).indexOf(title);
        return list.getChildAt(index);
    }

    /**
     * Drawables are compared by the resource id the shadow recorded when each was created, because
     * the drawable objects themselves can't be compared usefully.
     */
    private static int resId(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    private static int icon(MainActivity main, String title) {
        return resId(((ImageView) row(main, title).findViewById(R.id.status_icon)).getDrawable());
    }

    /**
     * Taps the row and opens the MainActivity that the tap starts.
     */
    private MainActivity open(MainActivity main, String title) {
        // The tap is expected to start a new MainActivity rather than change this one. Its intent
        // is taken from the shadow's record of started activities and then launched.
        row(main, title).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        return launch(MainActivity.class, next);
    }

    private static String html(WebView webView) {
        // Only the most recent loadDataWithBaseURL call is visible, so read the HTML after the
        // render you mean to check.
        return shadowOf(webView).getLastLoadDataWithBaseURL().data;
    }

    private static SampleFragment sample(MainActivity main) {
        // On a sample page (showActivityInfo true) the sample is the top fragment. In the wide
        // two-pane layout it is the detail fragment beside the topic list.
        return (SampleFragment) (main.showActivityInfo ? main.topFragment : main.detailFragment);
    }

    @Test
    @Config(qualifiers = "w800dp-h1280dp")
    public void mainScreenShowsLanguageTabsTheSamplePaneAndSwitchesLanguage() {
        MainActivity main = startApp();
        TabLayout tabs = main.findViewById(R.id.paletteLayout);
        String[] names = new String[tabs.getTabCount()];
        for (int i = 0; i < names.length; i++) {
            names[i] = firstText(tabs.getTabAt(i).getCustomView());
        }
        assertEquals(Arrays.asList("Java", "Python", "JavaScript", "SQLite", "PostgreSQL"), Arrays.asList(names));
        TextView java = (TextView) tabs.getTabAt(0).getCustomView();
        assertEquals(R.drawable.java, resId(java.getCompoundDrawables()[1]));
        assertTrue(tabs.getTabAt(0).isSelected());
        assertEquals(View.VISIBLE, main.findViewById(R.id.contentLayout).getVisibility());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.contentLayout) instanceof SampleFragment);

        // Selecting the fourth tab switches the language. The test expects id 9 to become current,
        // to be stored under lastIdLang, and the list to reload with that language's topics.
        tabs.getTabAt(3).select();
        idle();
        assertEquals(9, AppState.languageId);
        assertEquals(9, Prefs.getPrefs().getInt("lastIdLang", -1));
        assertEquals(Arrays.asList("Queries", "Tables"), titles(main));

        // With the dark theme on, configuring a new tab for position 1 must pick the dark variant
        // of its icon, so the binder is called directly on a fresh tab.
        Prefs.setDarkTheme(true);
        TabLayout.Tab tab = tabs.newTab();
        new LanguageItemBinder(main, TabLayout.MODE_FIXED, 5).onConfigureTab(tab, 1);
        assertEquals(R.drawable.python_dark, resId(((TextView) tab.getCustomView()).getCompoundDrawables()[1]));
    }

    @Test
    public void browseOpensTopicListsAndSamplesAndGoesBack() {
        MainActivity root = startApp();
        assertEquals("Code Samples", root.getTitle().toString());
        assertEquals("5", firstText(row(root, "Basics").findViewById(R.id.topic_count)));
        // Files is a paid topic and nothing is bought, so it shows the locked folder icon, while
        // open topics such as Loops show the plain folder.
        assertEquals(R.drawable.ic_folder_locked, icon(root, "Files"));

        MainActivity basics = open(root, "Basics");
        assertFalse(basics.showActivityInfo);
        assertEquals("Basics", basics.getTitle().toString());
        assertEquals(Arrays.asList("Hello World", "Variables", "Conditions", "Loops"), titles(basics));
        assertEquals(R.drawable.ic_folder, icon(basics, "Loops"));

        MainActivity loops = open(basics, "Loops");
        // Nested list titles join the whole path with " -> ".
        assertEquals("Basics -> Loops", loops.getTitle().toString());
        assertEquals(R.drawable.ic_unviewed, icon(loops, "For loop"));
        MainActivity page = open(loops, "For loop");
        assertTrue(page.showActivityInfo);
        assertTrue(html(sample(page).webView).contains("<span class=\"k\">for</span>"));
        assertTrue((page.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // Pressing up on a sample page must finish it rather than start another activity.
        shadowOf(page).clickMenuItem(android.R.id.home);
        assertTrue(page.isFinishing());

        // Reopening Loops after the visit marks For loop as viewed, while the unvisited paid While
        // loop gets the locked unviewed icon.
        loops = open(basics, "Loops");
        assertEquals(R.drawable.ic_viewed, icon(loops, "For loop"));
        assertEquals(R.drawable.ic_unviewed_locked, icon(loops, "While loop"));
        View forLoop = row(loops, "For loop");
        // A horizontal swipe across a row, from x 10 to x 200, finishes the list activity and
        // opens nothing, even though it starts on a row.
        forLoop.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        forLoop.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 200, 10, 0));
        assertTrue(loops.isFinishing());
        assertNull(shadowOf(loops).getNextStartedActivity());

        // 41 is a suffix of the viewed 141
        open(open(root, "Functions"), "Define a function");
        // viewedSamples2 stores ids in viewing order, each followed by a semicolon. Opening sample
        // 41 after 141 must add a new entry rather than be matched inside "141;".
        assertEquals("141;41;", Prefs.getPrefs().getString("viewedSamples2", ""));
        // After parentId is set to 1 and the root fragment is made inactive, the root list is
        // expected to show the Basics entries, because the fragment rebuilds its rows from the
        // dictionary.
        DatabaseManager.getDictionary().parentId = 1;
        root.topFragment.setActive(false);
        idle();
        assertEquals(Arrays.asList("Hello World", "Variables", "Conditions", "Loops"), titles(root));
    }

    /**
     * Builds a two-finger move with pointer 0 at x 0 and pointer 1 at x distance, so the gap
     * between the fingers equals distance. Example: pinch(200) and then pinch(300) scale by 300 /
     * 200 = 1.5, which takes a text zoom of 100 to 150.
     */
    private static MotionEvent pinch(float distance) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = i * distance;
        }
        return MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * Writes directly to the UserInfo preference file that Prefs reads, so values are in place
     * before the app starts. Callers must call commit themselves.
     */
    private static SharedPreferences.Editor prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit();
    }

    @Test
    @Config(qualifiers = "night")
    public void samplePageShowsTheSampleInTheLocaleAndPinchScalesIt() {
        // A Russian locale and line numbers are set before the start, so the topic names and
        // sample text are in Russian and each code line begins with a numbered span.
        prefs().putString("localKey", "ru").putBoolean("showLineNumbersKey", true).commit();
        MainActivity page = open(open(startApp(), "Основы"), "Привет, мир");
        assertEquals("Привет, мир", page.getTitle().toString());
        WebView webView = sample(page).webView;
        String html = html(webView);
        assertTrue(html.contains("<p class=\"d\">Самая маленькая программа"));
        assertTrue(html.contains("<span class=\"n\">1</span>&nbsp;<span class=\"k\">public</span>&nbsp;<span class=\"k\">class</span>&nbsp;Main"));
        assertTrue(html.contains("<div class=\"r\">Hello, World!</div>"));
        assertTrue(html.contains("<a href=\"https://docs.oracle.com/javase/tutorial/getStarted/application/index.html\">Documentation</a>"));
        assertTrue(html.contains("<a href=\"https://www.youtube.com/watch?v=eIrMbAQSU34\">Video</a>"));
        assertTrue(html.contains("<img src=\"https://www.python.org/static/img/python-logo.png\""));
        assertTrue(html.contains("white-space:nowrap") && html.contains("body{color:#E0E0E0}"));
        // Only the opened Hello World sample, id 11, is recorded as viewed.
        assertEquals("11;", Prefs.getPrefs().getString("viewedSamples2", ""));

        assertEquals(100, webView.getSettings().getTextZoom());
        webView.dispatchTouchEvent(pinch(200));
        webView.dispatchTouchEvent(pinch(300));
        assertEquals(150, webView.getSettings().getTextZoom());
        assertEquals(150, Prefs.getTextScale());
        // the last finger lifts away from where the gesture began: the next pinch starts afresh
        webView.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 300, 10, 0));
        // After the finger lifts, this pinch becomes the new baseline at 100 px, so a single event
        // leaves the zoom at 150.
        webView.dispatchTouchEvent(pinch(100));
        assertEquals(150, webView.getSettings().getTextZoom());
    }

    /**
     * A tap that doesn't move makes the sample ask the page, through a JavaScript elementFromPoint
     * call, which word is under the touch. The returned callback lets the test supply that reply
     * as a JSON string, just as evaluateJavascript would.
     */
    private static ValueCallback<String> tap(WebView webView) {
        webView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 60, 40, 0));
        webView.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 60, 40, 0));
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().startsWith("document.elementFromPoint("));
        return shadowOf(webView).getLastEvaluatedJavascriptCallback();
    }

    @Test
    public void tappedKeywordShowsItsHelpWithCloseFullVersionAndOutsideLinks() {
        MainActivity page = open(open(startApp(), "Basics"), "Hello World");
        SampleFragment sample = sample(page);
        WebView help = sample.overlayWebView;
        // A word with no help, here the class name Main, must leave the help overlay hidden.
        tap(sample.webView).onReceiveValue("\"Main\"");
        assertEquals(View.GONE, help.getVisibility());

        tap(sample.webView).onReceiveValue("\"println\"");
        assertEquals(View.VISIBLE, help.getVisibility());
        String html = html(help);
        assertTrue(html.contains("<b>println</b>"));
        assertTrue(html.contains("<a href=\"" + AppState.fullVersionUrl + "\">Full version</a>"));
        WebViewClient client = shadowOf(help).getWebViewClient();
        // The close link is handled by the client, which returns true, hides the overlay and
        // clears the selected text.
        assertTrue(client.shouldOverrideUrlLoading(help, AppState.closeHelpUrl));
        assertEquals(View.GONE, help.getVisibility());
        assertEquals("", ActionCallback.selectedText);

        // The full-version link opens AboutActivity on tab 2, the purchases tab.
        client.shouldOverrideUrlLoading(help, AppState.fullVersionUrl);
        Intent purchases = shadowOf(page).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), purchases.getComponent().getClassName());
        assertEquals(2, purchases.getIntExtra("TAB", -1));
        String link = "https://docs.oracle.com/en/java/javase/17/docs/api/java.base/java/io/PrintStream.html#println(java.lang.String)";
        assertTrue(html.contains(link));
        // Any other link leaves the app through an ACTION_VIEW intent carrying that address.
        client.shouldOverrideUrlLoading(help, link);
        Intent outside = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals(link, outside.getDataString());
    }

    @Test
    @Config(qualifiers = "w800dp-h1280dp")
    public void sampleButtonsToggleNewLinesBookmarkAndPanelAndShareAsksToBuy() {
        MainActivity basics = open(startApp(), "Basics");
        // In the wide layout, tapping a sample shows it in the detail pane and starts no activity.
        row(basics, "Hello World").performClick();
        assertNull(shadowOf(basics).getNextStartedActivity());
        SampleFragment sample = sample(basics);
        assertTrue(html(sample.webView).contains("<span class=\"k\">public</span>&nbsp;<span class=\"k\">class</span>&nbsp;Main&nbsp;{"));

        // The button switches wrapping on and off. Wrapped HTML joins words with plain spaces and
        // has no nowrap style; unwrapped HTML uses &nbsp; between tokens.
        sample.newLineButton.performClick();
        assertEquals("Long lines wrap", ShadowToast.getTextOfLatestToast());
        String html = html(sample.webView);
        assertTrue(html.contains("<span class=\"k\">class</span> Main {") && !html.contains("nowrap"));
        sample.newLineButton.performClick();
        assertEquals("Long lines do not wrap", ShadowToast.getTextOfLatestToast());

        // Each tap flips both the bookmark icon and the stored set that getBestList(2) returns, so
        // two taps leave it empty again.
        sample.bookmarkButton.performClick();
        assertEquals(R.drawable.ic_bookmark_on, resId(sample.bookmarkButton.getDrawable()));
        assertEquals(Set.of("11"), Prefs.getBestList(2));
        sample.bookmarkButton.performClick();
        assertEquals(R.drawable.ic_bookmark_off, resId(sample.bookmarkButton.getDrawable()));
        assertTrue(Prefs.getBestList(2).isEmpty());

        View panel = basics.findViewById(R.id.topPannelLayout);
        sample.infoButton.performClick();
        assertEquals(View.GONE, panel.getVisibility());
        sample.infoButton.performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());

        // While nothing is bought, sharing shows the buy question and starts no chooser.
        sample.shareButton.performClick();
        TextView question = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(basics.getString(R.string.code_copy_sent_question), question.getText().toString());
        assertNull(shadowOf(basics).getNextStartedActivity());
    }

    @Test
    public void bookmarksEntryListsBookmarkedSamplesAndLeavesWhenTheListEmpties() {
        // Bookmarks for samples 141 and 11 are stored before the start. The controller is kept so
        // the root can be paused and resumed later.
        prefs().putStringSet("bestList2", new HashSet<>(Arrays.asList("141", "11"))).commit();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, shadowOf(start).getNextStartedActivity()).setup();
        idle();
        MainActivity root = controller.get();
        // While any bookmarks exist, the root list begins with a Bookmarks entry.
        assertEquals("Bookmarks", titles(root).get(0));

        MainActivity bookmarks = open(root, "Bookmarks");
        assertEquals("Bookmarks", bookmarks.getTitle().toString());
        assertEquals(Arrays.asList("For loop", "Hello World"), titles(bookmarks));
        // The subtitle shows the sample's path, and tapping it opens that sample's parent topic
        // list.
        View trail = row(bookmarks, "For loop").findViewById(R.id.topic_subtitle);
        assertEquals("Basics -> Loops", firstText(trail));
        trail.performClick();
        MainActivity parent = launch(MainActivity.class, shadowOf(bookmarks).getNextStartedActivity());
        assertEquals(Arrays.asList("For loop", "While loop"), titles(parent));

        // Emptying the stored set and resuming the root must remove the Bookmarks entry, so the
        // root rebuilds its rows from the preferences on resume.
        Prefs.getPrefs().edit().putStringSet("bestList2", new HashSet<>()).commit();
        controller.pause().resume();
        idle();
        assertEquals("Basics", titles(root).get(0));
    }

    @Test
    public void lastPageReopensItsPathAtTheNextStart() {
        prefs().putBoolean("showLastPageKey", true).commit();
        MainActivity page = open(open(open(startApp(), "Basics"), "Loops"), "For loop");
        // The sample just opened is stored as lastIdTopic, which the next start reads while
        // showLastPageKey is set.
        assertEquals(141, Prefs.getPrefs().getInt("lastIdTopic", -1));

        // Resets the static state as a new process would, but keeps the preference file written
        // above.
        resetAppState();
        MainActivity root = startApp();
        // Each restored level starts the next one itself: Basics, then Loops, then the page
        // flagged ACTIVITY_INFO. So the path is rebuilt step by step, not by jumping straight to
        // the page.
        MainActivity basics = launch(MainActivity.class, shadowOf(root).getNextStartedActivity());
        assertEquals("Basics", basics.getTitle().toString());
        MainActivity loops = launch(MainActivity.class, shadowOf(basics).getNextStartedActivity());
        assertEquals("Basics -> Loops", loops.getTitle().toString());
        Intent last = shadowOf(loops).getNextStartedActivity();
        assertTrue(last.getBooleanExtra("ACTIVITY_INFO", false));
        MainActivity reopened = launch(MainActivity.class, last);
        assertEquals(html(sample(page).webView), html(sample(reopened).webView));
        // Once the path is restored, no database work may be left waiting in the queue.
        assertTrue(DatabaseManager.queue.isEmpty());
    }
}
