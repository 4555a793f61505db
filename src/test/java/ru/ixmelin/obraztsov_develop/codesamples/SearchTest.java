/*
 * Drives search through the options-menu SearchView of the started app and directly through
 * TopicDatabase.search, checking which topics match a query, their rank, their trail and what an
 * empty query shows. The UI tests set the query, call idle so the list follows, and then read the
 * row titles. The database tests compare title:sortIndex pairs built by ranked. Other tests check
 * that a repeated query taken from searchCache, including one in upper case, gives the same ranked
 * rows, and that BaseFactory.findTopics with an empty query lists the children of the current
 * parentId.
 */
package ru.ixmelin.obraztsov_develop.codesamples;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.billing2.AppState;
import app.database.DatabaseManager;
import app.database.TopicDatabase;
import app.emoji.BaseFactory;
import app.model.SectionItem;

public class SearchTest extends AppTestBase {

    @Test
    public void typingAQueryListsTheMatchesAndTheirTrailOpensTheirPlace() {
        MainActivity main = startApp();
        MenuItem item = shadowOf(main).getOptionsMenu().findItem(R.id.searchMenuItem);
        // The action view is read only after the menu item is expanded, before it is cast to
        // SearchView.
        item.expandActionView();
        SearchView searchView = (SearchView) item.getActionView();
        RecyclerView list = main.findViewById(R.id.topics_recycler_view);

        // Passing false leaves the query unsubmitted, so the list follows the typed text alone.
        searchView.setQuery("hello", false);
        idle();
        assertEquals(Arrays.asList("Hello World", "Concatenation", "Substring"), rowTexts(list, R.id.topic_title));
        TextView trail = list.getChildAt(0).findViewById(R.id.topic_subtitle);
        assertEquals("Basics", trail.getText().toString());
        // The trail has one underline span covering its first character.
        assertEquals(1, ((Spanned) trail.getText()).getSpans(0, 1, UnderlineSpan.class).length);

        // Clearing the query brings back the root topics of the first language.
        searchView.setQuery("", false);
        idle();
        assertEquals(Arrays.asList("Basics", "Strings", "Collections", "Functions", "Files"), rowTexts(list, R.id.topic_title));

        searchView.setQuery("hello", false);
        idle();
        // Called for its effect on the list before getChildAt reads the first row; the returned
        // titles are not checked.
        rowTexts(list, R.id.topic_title);
        list.getChildAt(0).findViewById(R.id.topic_subtitle).performClick();
        Intent place = shadowOf(main).getNextStartedActivity();
        // The default of true makes this pass only if the intent carries the extra set to false.
        assertFalse(place.getBooleanExtra("ACTIVITY_INFO", true));
        MainActivity basics = launch(MainActivity.class, place);
        assertEquals("Basics", basics.getTitle().toString());
        assertEquals(11, DatabaseManager.getDictionary().langId);
    }

    @Test
    public void searchIsHiddenOnTheSamplePageOfAPhone() {
        startApp();
        Intent intent = new Intent(AppState.currentActivity, MainActivity.class).putExtra("ACTIVITY_INFO", true);
        MainActivity sample = launch(MainActivity.class, intent);
        // The sample page is opened with ACTIVITY_INFO true on top of the started app, and its
        // menu still holds the search item but hides it.
        assertFalse(shadowOf(sample).getOptionsMenu().findItem(R.id.searchMenuItem).isVisible());
    }

    @Test
    public void everyWordMustOccurAndTitleMatchesRankFirst() {
        startApp();
        TopicDatabase database = DatabaseManager.getDictionary();

        // sortIndex 1 marks Hello World, which holds the word in its title; 2 marks the topics
        // that hold it only in their text.
        assertEquals(Arrays.asList("Hello World:1", "Concatenation:2", "Substring:2"), ranked(database.search("hello", false)));
        // a word that no title holds is found in the sample text
        assertEquals(Arrays.asList("Concatenation:2"), ranked(database.search("join", false)));
        // both words must occur, each in the title or the text
        assertEquals(Arrays.asList("Substring:3"), ranked(database.search("world substring", false)));
        // One word that occurs nowhere empties the whole result.
        assertTrue(database.search("hello nosuchword", false).isEmpty());
    }

    @Test
    public void theCachedPathFindsWhatTheDatabaseFinds() {
        startApp();
        TopicDatabase database = DatabaseManager.getDictionary();
        List<String> fromDatabase = ranked(database.search("hello", false));
        // The first search leaves an entry in searchCache, so the two searches below can be
        // compared with it.
        assertFalse(database.searchCache.isEmpty());

        assertEquals(fromDatabase, ranked(database.search("hello", false)));
        assertEquals(fromDatabase, ranked(database.search("HELLO", false)));
    }

    @Test
    public void anEmptyQueryListsTheCurrentTopics() {
        startApp();
        // Setting parentId to 1 makes the empty query list the children of Basics.
        DatabaseManager.getDictionary().parentId = 1;
        List<String> titles = new ArrayList<>();
        for (SectionItem row : BaseFactory.findTopics("")) {
            titles.add(row.title);
        }
        assertEquals(Arrays.asList("Hello World", "Variables", "Conditions", "Loops"), titles);
    }

    /**
     * Joins title and sortIndex into one string, so order and rank are checked by a single list
     * comparison.
     */
    private static List<String> ranked(List<SectionItem> rows) {
        List<String> out = new ArrayList<>();
        for (SectionItem row : rows) {
            out.add(row.title + ":" + row.sortIndex);
        }
        return out;
    }
}
