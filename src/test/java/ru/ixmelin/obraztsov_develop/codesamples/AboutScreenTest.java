/*
 * Robolectric tests for the About tabs and the locale and font pickers they open. They start the
 * app with AppTestBase helpers and work the screens the way a user would. Menu items are selected,
 * started intents are launched, rows and buttons are tapped, and synthetic touches are sent.
 * Results are checked through views, stored preferences, toasts and dialogs. The main looper is
 * run after each action so that posted work has happened before asserting. Language ids in
 * "langListKey" and "langOrderKey" are compared as stored text.
 */
package ru.ixmelin.obraztsov_develop.codesamples;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.billing2.AppState;
import app.billing2.Language;
import app.billing2.Prefs;
import app.database.DatabaseManager;
import app.ui.SampleFragment;
import app.ui.SampleListFragment;

public class AboutScreenTest extends AppTestBase {

    /**
     * The About screen is opened through MainActivity's version menu item, so its "TAB" extra is
     * whatever MainActivity chose.
     */
    private AboutActivity openAbout(MainActivity main) {
        main.onOptionsItemSelected(new RoboMenuItem(R.id.version_menu_button));
        return launch(AboutActivity.class, shadowOf(main).getNextStartedActivity());
    }

    /**
     * FragmentStateAdapter tags each page fragment "f" plus its item id, which here is the
     * position. The pager is switched without animation and idled first so that the page's
     * fragment exists.
     */
    private static View tab(AboutActivity about, int position) {
        ViewPager2 pager = about.findViewById(R.id.aboutPager);
        pager.setCurrentItem(position, false);
        idle();
        return about.getSupportFragmentManager().findFragmentByTag("f" + position).getView();
    }

    private static RecyclerView languages(AboutActivity about) {
        return tab(about, 0).findViewById(R.id.lang_select_recycler_view);
    }

    /**
     * Tabs whose view is not VISIBLE get " (hidden)" appended, so one list shows both the titles
     * and which tabs are hidden.
     */
    private static List<String> tabTitles(TabLayout tabs) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            TabLayout.Tab tab = tabs.getTabAt(i);
            titles.add(firstText(tab.getCustomView()) + (tab.view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        }
        return titles;
    }

    /**
     * Child i is paired with row text i, which assumes the children are in the same order as the
     * list rowTexts returns. A row counts as ticked when its check-mark drawable is set.
     */
    private static List<String> ticked(RecyclerView list) {
        List<String> rows = rowTexts(list, R.id.main_item_text);
        List<String> ticked = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            if (((CheckedTextView) list.getChildAt(i).findViewById(R.id.main_item_text)).getCheckMarkDrawable() != null) {
                ticked.add(rows.get(i));
            }
        }
        return ticked;
    }

    /**
     * An unknown row text gives index -1, getChildAt returns null and the click throws. After the
     * click, the looper runs one simulated second so toasts, dialogs and list updates are in
     * place.
     */
    private static void tap(RecyclerView list, String row) {
        int position = rowTexts(list, R.id.main_item_text).indexOf(row);
        list.getChildAt(position).performClick();
        rowTexts(list, R.id.main_item_text);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Each event uses 0 for down time, event time and meta state, and is recycled right after
     * dispatch.
     */
    private static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Holds a row's move button and drags it up past every row above it. */
    private static void dragToTop(RecyclerView list, int position) {
        rowTexts(list, R.id.main_item_text);
        View row = list.getChildAt(position);
        View handle = row.findViewById(R.id.activate_option);
        // The press starts at the handle's horizontal centre and the row's vertical centre, and
        // each move goes up a third of a row.
        float x = handle.getLeft() + handle.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        float step = row.getHeight() / 3f;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        // There are 3 × position + 1 moves of a third of a row. For position 2 that is 7 moves, or
        // 2⅓ rows, enough to pass both rows above. The release happens at the final point.
        for (int i = 1; i <= 3 * position + 1; i++) {
            touch(list, MotionEvent.ACTION_MOVE, x, y - i * step);
            rowTexts(list, R.id.main_item_text);
        }
        touch(list, MotionEvent.ACTION_UP, x, y - (3 * position + 1) * step);
        idle();
    }

    /**
     * Idling between press and release lets work posted on the press run. Holding font_size_up is
     * expected to raise the scale by at least 10.
     */
    private static void hold(View button) {
        touch(button, MotionEvent.ACTION_DOWN, 1, 1);
        idle();
        touch(button, MotionEvent.ACTION_UP, 1, 1);
        idle();
    }

    /**
     * commit() stores the ids before returning, so the value is in place before any screen opened
     * next reads it.
     */
    private static void selectLanguages(String ids) {
        Prefs.getPrefs().edit().putString("langListKey", ids).commit();
    }

    /**
     * String.valueOf turns a missing key into "null" and booleans into "true" or "false", so any
     * preference can be compared as text.
     */
    private static String pref(String key) {
        return String.valueOf(Prefs.getPrefs().getAll().get(key));
    }

    /**
     * The intent is read from AppState.currentActivity because the clicked button belongs to
     * whichever screen ChildActivity last recorded as current.
     */
    private static Intent started(View button) {
        button.performClick();
        return shadowOf(AppState.currentActivity).getNextStartedActivity();
    }

    @Test
    public void infoItemOpensTheAboutTabs() {
        MainActivity main = startApp();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.version_menu_button));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(0, intent.getIntExtra("TAB", -1));
        AboutActivity about = launch(AboutActivity.class, intent);
        TabLayout tabs = about.findViewById(R.id.aboutTabs);
        assertEquals(Arrays.asList("Languages", "Settings", "Purchases", "About"), tabTitles(tabs));
        assertEquals(0, tabs.getSelectedTabPosition());

        // The tab is picked by a click, and the second intent carries no "TAB", so that launch
        // must fall back to AboutActivity.currentTab.
        tabs.getTabAt(3).view.performClick();
        idle();
        assertEquals(3, ((ViewPager2) about.findViewById(R.id.aboutPager)).getCurrentItem());
        AboutActivity again = launch(AboutActivity.class, new Intent(main, AboutActivity.class));
        assertEquals(3, ((TabLayout) again.findViewById(R.id.aboutTabs)).getSelectedTabPosition());

        assertTrue((again.getSupportActionBar().getDisplayOptions() & androidx.appcompat.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);
        again.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(again.isFinishing());
    }

    @Test
    public void oneLanguageOpensSettingsAndProHidesPurchases() {
        // Python is set as the only language type before start, and isPro is set before the menu
        // is used. The menu then asks for tab 1, Languages and Purchases are hidden, and page 2 is
        // not a SampleListFragment.
        AppState.languageType = Language.Python;
        MainActivity main = startApp();
        AppState.isPro = true;
        main.onOptionsItemSelected(new RoboMenuItem(R.id.version_menu_button));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("TAB", -1));
        AboutActivity about = launch(AboutActivity.class, intent);
        assertEquals(Arrays.asList("Languages (hidden)", "Settings", "Purchases (hidden)", "About"),
                tabTitles(about.findViewById(R.id.aboutTabs)));
        ((ViewPager2) about.findViewById(R.id.aboutPager)).setCurrentItem(2, false);
        idle();
        assertFalse(about.getSupportFragmentManager().findFragmentByTag("f2") instanceof SampleListFragment);
    }

    @Test
    public void languagesTabTicksAndDragsAndTheMainTabsFollow() {
        // MainActivity is built from the intent that StartActivity starts, as on a cold start. Its
        // controller is kept so the screen can be paused and resumed later.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ActivityController<MainActivity> mainScreen =
                Robolectric.buildActivity(MainActivity.class, shadowOf(start).getNextStartedActivity()).setup();
        idle();
        RecyclerView list = languages(openAbout(mainScreen.get()));
        assertEquals(Arrays.asList("Java", "Python", "JavaScript", "Go [ under development ]", "SQL Server [ under development ]",
                "C# [ under development ]", "C++ [ under development ]", "Swift [ under development ]", "SQLite", "PostgreSQL",
                "MySQL [ under development ]", "MariaDB [ under development ]", "Oracle [ under development ]"),
                rowTexts(list, R.id.main_item_text));
        // Every language starts ticked.
        assertEquals(rowTexts(list, R.id.main_item_text), ticked(list));

        // Python is unticked, and JavaScript, still the third row, is dragged to the top. The
        // ticked list keeps every other language, in the new order.
        tap(list, "Python");
        dragToTop(list, 2);
        assertEquals(Arrays.asList("JavaScript", "Java", "Go [ under development ]", "SQL Server [ under development ]",
                "C# [ under development ]", "C++ [ under development ]", "Swift [ under development ]", "SQLite", "PostgreSQL",
                "MySQL [ under development ]", "MariaDB [ under development ]", "Oracle [ under development ]"), ticked(list));

        // After a pause and resume, the main tabs follow the new ticks and order. The expected
        // titles leave out every row marked under development.
        mainScreen.pause().resume();
        idle();
        TabLayout tabs = mainScreen.get().findViewById(R.id.paletteLayout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(firstText(tabs.getTabAt(i).getCustomView()));
        }
        assertEquals(Arrays.asList("JavaScript", "Java", "SQLite", "PostgreSQL"), titles);
    }

    @Test
    public void settingsTabScalesTextOpensPickersAndSavesSwitches() {
        AboutActivity about = openAbout(startApp());
        View settings = tab(about, 1);
        TextView label = settings.findViewById(R.id.font_size_label);
        // The label is 12 × scale / 100 with two decimals. Progress 120 is expected to give scale
        // 150, so 12 × 150 / 100 = 18.00.
        assertEquals("Text size  12.00", label.getText().toString());
        ((SeekBar) settings.findViewById(R.id.text_scale_bar)).setProgress(120);
        assertEquals(150, Prefs.getTextScale());
        assertEquals("Text size  18.00", label.getText().toString());
        hold(settings.findViewById(R.id.font_size_up));
        int raised = Prefs.getTextScale();
        assertTrue(raised >= 160);
        hold(settings.findViewById(R.id.font_size_down));
        assertTrue(Prefs.getTextScale() < raised);
        assertEquals(String.format("Text size  %.2f", Prefs.getTextScale() * 12 / 100.0), label.getText().toString());

        assertEquals(LocalsActivity.class.getName(),
                started(settings.findViewById(R.id.language_button)).getComponent().getClassName());
        assertEquals(FontsActivity.class.getName(),
                started(settings.findViewById(R.id.font_button)).getComponent().getClassName());
        assertFalse(DatabaseManager.sourceDefs[0].config.updating);
        settings.findViewById(R.id.update_button).performClick();
        assertTrue(DatabaseManager.sourceDefs[0].config.updating);

        // After one click each, the stored values are expected to read true, true and false. The
        // key "showBackBotton" is used as it stands.
        settings.findViewById(R.id.line_numbers_switch).performClick();
        settings.findViewById(R.id.last_page_switch).performClick();
        settings.findViewById(R.id.back_button_switch).performClick();
        assertEquals("true true false", pref("showLineNumbersKey") + " " + pref("showLastPageKey") + " " + pref("showBackBotton"));

        // The dark-theme switch finishes this screen and starts a new one on tab 1. The new
        // screen's ChildActivity.onCreate then reads nightMode as true.
        Intent restart = started(settings.findViewById(R.id.dark_theme_switch));
        assertTrue(about.isFinishing());
        assertEquals(1, restart.getIntExtra("TAB", -1));
        assertTrue(Prefs.isDarkTheme());
        assertTrue(launch(AboutActivity.class, restart).nightMode);
    }

    @Test
    public void textScaleStaysBetween30And300() {
        View settings = tab(openAbout(startApp()), 1);
        SeekBar bar = settings.findViewById(R.id.text_scale_bar);
        bar.setProgress(1000);
        hold(settings.findViewById(R.id.font_size_up));
        assertEquals(300, Prefs.getTextScale());
        assertEquals("Text size  36.00", firstText(settings.findViewById(R.id.font_size_label)));
        bar.setProgress(-1000);
        hold(settings.findViewById(R.id.font_size_down));
        assertEquals(30, Prefs.getTextScale());
        assertEquals("Text size  3.60", firstText(settings.findViewById(R.id.font_size_label)));
    }

    @Test
    public void pickingALocaleSavesAppliesAndConfirmsIt() {
        View settings = tab(openAbout(startApp()), 1);
        LocalsActivity locals = launch(LocalsActivity.class, started(settings.findViewById(R.id.language_button)));
        RecyclerView list = locals.findViewById(R.id.list_recycler_view);
        assertEquals(Arrays.asList("English", "Русский (Russian)", "Deutsch (German)"), rowTexts(list, R.id.main_item_text));
        assertEquals(Arrays.asList("English"), ticked(list));

        tap(list, "Русский (Russian)");
        assertEquals("ru", pref("localKey"));
        assertEquals("ru", Locale.getDefault().getLanguage());
        assertEquals("ru", locals.getResources().getConfiguration().locale.getLanguage());
        assertEquals(Arrays.asList("English (Английский)", "Русский", "Deutsch (Немецкий)"), rowTexts(list, R.id.main_item_text));
        assertEquals(Arrays.asList("Русский"), ticked(list));

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Русский", firstText(dialog.findViewById(androidx.appcompat.R.id.alertTitle)));
        assertEquals(locals.getString(R.string.locale_changed), firstText(dialog.findViewById(android.R.id.message)));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(locals.isFinishing());
    }

    @Test
    public void pickedFontIsSavedAndUsedByTheSamplePage() {
        View settings = tab(openAbout(startApp()), 1);
        ActivityController<FontsActivity> screen =
                Robolectric.buildActivity(FontsActivity.class, started(settings.findViewById(R.id.font_button))).setup();
        RecyclerView list = screen.get().findViewById(R.id.list_recycler_view);
        assertEquals(Arrays.asList("monospace", "default", "sans_serif", "serif", "DejaVuSansMono [Paid option]"),
                rowTexts(list, R.id.main_item_text));
        assertEquals(Arrays.asList("monospace"), ticked(list));

        tap(list, "serif");
        assertEquals(Arrays.asList("serif"), ticked(list));
        screen.pause();
        assertEquals("serif", pref("fontName"));

        DatabaseManager.getDictionary().langId = 11;
        MainActivity page = launch(MainActivity.class,
                new Intent(screen.get(), MainActivity.class).putExtra("ACTIVITY_INFO", true));
        SampleFragment sample = (SampleFragment) page.getSupportFragmentManager().findFragmentById(R.id.topPannelLayout);
        assertTrue(shadowOf(sample.webView).getLastLoadDataWithBaseURL().data.contains(".c,.r{font-family:'serif';"));
    }

    @Test
    public void lockedFontKeepsTheOldChoice() {
        MainActivity main = startApp();
        ActivityController<FontsActivity> screen =
                Robolectric.buildActivity(FontsActivity.class, new Intent(main, FontsActivity.class)).setup();
        RecyclerView list = screen.get().findViewById(R.id.list_recycler_view);
        tap(list, "serif");
        tap(list, "DejaVuSansMono [Paid option]");
        assertEquals(main.getString(R.string.font_paid_notice), firstText(ShadowDialog.getLatestDialog().findViewById(android.R.id.message)));
        assertEquals(Arrays.asList("serif"), ticked(list));
        screen.pause();
        assertEquals("serif", pref("fontName"));
    }

    @Test
    public void aboutTabShowsVersionsCountsLinksAndResetsTrials() {
        AboutActivity about = openAbout(startApp());
        View info = tab(about, 3);
        // Both the app version and the database version are expected to read "1.0".
        assertEquals("1.0", firstText(info.findViewById(R.id.app_version_text_view)));
        assertEquals("1.0", firstText(info.findViewById(R.id.db_version_text_view)));
        // The counts appear in this fixed order, one language per line, which is not the order of
        // the languages list.
        assertEquals("Swift: 1\nJava: 13\nC#: 1\nC++: 1\nPython: 13\nJavaScript: 12\nGo: 2\nSQLite: 5\nPostgreSQL: 5\n"
                + "MySQL: 1\nMariaDB: 1\nSQL Server: 1\nOracle: 1",
                firstText(info.findViewById(R.id.numbers_of_examples_text_view)));

        Intent mail = started(info.findViewById(R.id.email_text_view));
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@example.com", mail.getDataString());
        Intent review = started(info.findViewById(R.id.leave_review_text_view));
        assertEquals(Intent.ACTION_VIEW, review.getAction());
        assertEquals("market://details?id=ru.ixmelin.obraztsov_develop.codesamples", review.getDataString());

        // A nonzero trial count is stored first so that its removal can be seen.
        Prefs.getPrefs().edit().putInt("topicTryKey", 3).commit();
        View image = info.findViewById(R.id.callibri_image_view);
        for (int i = 0; i < 9; i++) image.performClick();
        // A real sleep is used, not idleFor, so the click counting must go by wall-clock time. The
        // 600 ms pause restarts the count: the nine clicks after it are not enough, and the tenth
        // removes "topicTryKey".
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        for (int i = 0; i < 9; i++) image.performClick();
        assertEquals(3, Prefs.getPrefs().getInt("topicTryKey", 0));
        image.performClick();
        assertFalse(Prefs.getPrefs().contains("topicTryKey"));
        assertEquals(0, Prefs.getPrefs().getInt("topicTryKey", 0));
    }

    @Test
    public void oneToFiveLanguagesOnAPhone() {
        MainActivity main = startApp();
        assertFalse(Prefs.getPrefs().contains("langListKey"));
        RecyclerView list = languages(openAbout(main));
        List<String> rows = rowTexts(list, R.id.main_item_text);
        for (int i = rows.size() - 1; i >= 0; i--) {
            tap(list, rows.get(i));
        }
        assertEquals(main.getString(R.string.min_one_lang), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Java"), ticked(list));
        assertEquals("2", pref("langListKey"));

        for (String row : new String[]{"Python", "JavaScript", "SQLite", "PostgreSQL"}) {
            tap(list, row);
        }
        assertEquals("2,6,7,9,10", pref("langListKey"));
        tap(list, "Go [ under development ]");
        assertEquals(main.getString(R.string.max_five_lang), ShadowToast.getTextOfLatestToast());
        assertEquals("2,6,7,9,10", pref("langListKey"));
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletsHaveNoLanguageLimit() {
        MainActivity main = startApp();
        selectLanguages("2,6,7,9,10");
        tap(languages(openAbout(main)), "Go [ under development ]");
        assertEquals("2,6,7,8,9,10", pref("langListKey"));
    }

    @Test
    public void orderAndSelectionAreSavedTogether() {
        MainActivity main = startApp();
        selectLanguages("2,7");
        RecyclerView list = languages(openAbout(main));
        dragToTop(list, 2);
        // Dragging JavaScript (7) to the top rewrites "langOrderKey" with 7 first and reorders the
        // selection to "7,2" right away. A later tick is placed by list position, so Python's 6
        // follows 2.
        assertEquals("7,2,6,8,13,3,5,1,9,10,11,12,14 / 7,2", pref("langOrderKey") + " / " + pref("langListKey"));
        tap(list, "Python");
        assertEquals("7,2,6,8,13,3,5,1,9,10,11,12,14 / 7,2,6", pref("langOrderKey") + " / " + pref("langListKey"));

        // Reopening the screen rebuilds the list from the saved order and selection.
        RecyclerView reopened = languages(openAbout(main));
        assertEquals(Arrays.asList("JavaScript", "Java", "Python", "Go [ under development ]", "SQL Server [ under development ]",
                "C# [ under development ]", "C++ [ under development ]", "Swift [ under development ]", "SQLite", "PostgreSQL",
                "MySQL [ under development ]", "MariaDB [ under development ]", "Oracle [ under development ]"),
                rowTexts(reopened, R.id.main_item_text));
        assertEquals(Arrays.asList("JavaScript", "Java", "Python"), ticked(reopened));
    }
}
