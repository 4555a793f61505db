/*
 * Exercises TopicDatabase on the bundled data. The tests cover choosing names from a row, building
 * the trail path, loading topic lists with their flags and ancestor trails, bookmarked topics,
 * descriptions with locale fallbacks, and the HTML layout of a code sample. Every helper goes
 * through database, which sets the global AppState.languageId and the shared dictionary's
 * parentId, so each call changes state that the next one reads. Tests also set
 * AppState.localeCode, AppState.hasExamples and Prefs directly, and the expected values depend on
 * them.
 */
package ru.ixmelin.obraztsov_develop.codesamples;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.MatrixCursor;

import app.util.AppHelpers;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.billing2.AppState;
import app.billing2.Prefs;
import app.database.DatabaseManager;
import app.database.TopicDatabase;
import app.emoji.BaseFactory;
import app.model.SectionItem;

public class TopicDatabaseTest extends AppTestBase {

    /**
     * Starts StartActivity only when no activity exists yet, so repeated calls reuse the running
     * app. It then sets the language, asks DatabaseManager for the dictionary and points that
     * dictionary at parentId.
     */
    private static TopicDatabase database(int languageId, int parentId) {
        if (AppState.currentActivity == null) {
            Robolectric.buildActivity(StartActivity.class).setup();
        }
        AppState.languageId = languageId;
        TopicDatabase database = DatabaseManager.getDictionary();
        database.parentId = parentId;
        return database;
    }

    @SuppressWarnings("unchecked")
    private static List<SectionItem> topics(int languageId, int parentId) {
        // loadTopics(false) gives the children of parentId for the language just set.
        return database(languageId, parentId).loadTopics(false);
    }

    private static List<String> titles(List<SectionItem> topics) {
        List<String> titles = new ArrayList<>();
        for (SectionItem topic : topics) {
            titles.add(topic.title);
        }
        return titles;
    }

    private static List<String> subtitles(List<SectionItem> topics) {
        List<String> subtitles = new ArrayList<>();
        for (SectionItem topic : topics) {
            subtitles.add(topic.subtitle);
        }
        return subtitles;
    }

    @Test
    public void readNamesPrefersTheLanguageTitleAndFallsBackToEnglishThenNoName() {
        // readNames reads from column 0 onward: the local title, its language variant, the English
        // title and its variant.
        MatrixCursor rows = new MatrixCursor(new String[]{"local", "local_lang", "en", "en_lang"});
        rows.addRow(new Object[]{"Списки", "Массивы", "Lists", "Arrays"});
        rows.addRow(new Object[]{"Списки", null, "Lists", ""});
        rows.addRow(new Object[]{"", null, "Lists", null});
        rows.addRow(new Object[]{null, null, null, null});
        AppState.hasExamples = false;
        // Row one has both variants and gives them. Row two has a null local variant and an empty
        // English variant, so each falls back to its title. Row three has an empty local title, so
        // English becomes the first name and the second is empty. All nulls give "no name" and "".
        String[][] expected = {{"Массивы", "Arrays"}, {"Списки", "Lists"}, {"Lists", ""}, {"no name", ""}};
        for (String[] names : expected) {
            rows.moveToNext();
            assertEquals(Arrays.asList(names), Arrays.asList(TopicDatabase.readNames(rows, 0)));
        }
        // With hasExamples set, the first row keeps the local variant but its second name becomes
        // empty.
        AppState.hasExamples = true;
        rows.moveToFirst();
        assertEquals(Arrays.asList("Массивы", ""), Arrays.asList(TopicDatabase.readNames(rows, 0)));

        database(2, 14);
        AppState.localeCode = "de";
        AppState.hasExamples = false;
        // In German, For loop has a German name and keeps its English name as subtitle; While loop
        // has none, so its English title shows with an empty subtitle.
        List<SectionItem> loops = topics(2, 14);
        assertEquals(Arrays.asList("For-Schleife", "While loop"), titles(loops));
        assertEquals(Arrays.asList("For loop", ""), subtitles(loops));
    }

    @Test
    public void buildPathDropsLeadingAncestorsToFitAndTurnsForRightToLeft() {
        TopicDatabase java = database(2, 0);
        // Only the last two steps of a trail show: topic 14 gives Basics -> Loops and its child
        // 141 gives Loops -> For loop, so leading ancestors are dropped.
        assertEquals("Basics -> Loops", java.buildPath(14, 2, "en"));
        assertEquals("Loops -> For loop", java.buildPath(141, 2, "en"));
        assertEquals("Hello World", java.buildPath(11, 2, "en"));
        // Id 1000 names the Bookmarks row, and an id with no topic, such as 999, gives an empty
        // path.
        assertEquals("Bookmarks", java.buildPath(1000, 2, "en"));
        assertEquals("", java.buildPath(999, 2, "en"));

        // With the showBackBotton preference off, topic 11 gains its parent Basics in front, and
        // language 7 builds its own trail.
        Prefs.getPrefs().edit().putBoolean("showBackBotton", false).commit();
        assertEquals("Basics -> Hello World", java.buildPath(11, 2, "en"));
        assertEquals("Collections -> Arrays", java.buildPath(31, 7, "en"));

        // An Arabic locale reverses both the order and the arrow.
        AppState.localeCode = "ar";
        assertEquals("Loops <- Basics", java.buildPath(14, 2, "en"));
    }

    @Test
    public void loadTopicsListsTopicsWithSamplesBelowInSortOrderOrByTitle() {
        List<SectionItem> root = topics(2, 0);
        assertEquals(Arrays.asList("Basics", "Strings", "Collections", "Functions", "Files"), titles(root));
        List<SectionItem> basics = topics(2, 1);
        SectionItem helloWorld = basics.get(0);
        SectionItem loops = basics.get(3);
        // Hello World is enabled with count 0; Loops is not enabled and counts 2, matching its two
        // children For loop and While loop.
        assertTrue(helloWorld.enabled && !loops.enabled);
        assertEquals(Arrays.asList(0, 2), Arrays.asList(helloWorld.count, loops.count));
        // items holds the ancestor trail with the nearest first: Basics for a child of Basics,
        // then Loops and Basics for a loop.
        assertEquals(Arrays.asList("Basics"), helloWorld.items);
        SectionItem whileLoop = topics(2, 14).get(1);
        // The second child of Loops is marked selected.
        assertTrue(whileLoop.selected);
        assertEquals(Arrays.asList("Loops", "Basics"), whileLoop.items);

        // Language 8 has only part of the tree: one root topic and one loop.
        assertEquals(Arrays.asList("Basics"), titles(topics(8, 0)));
        assertEquals(Arrays.asList("For loop"), titles(topics(8, 14)));

        // Language 9 has no sort column, so its children come in title order.
        assertEquals(Arrays.asList("Join", "Select", "Where"), titles(topics(9, 1)));
        assertFalse(DatabaseManager.getDictionary().hasSortColumn);
    }

    @Test
    public void bestListShowsTheBookmarkedTopicsOfTheLanguage() {
        database(2, 0);
        // Bookmarks are kept under bestList followed by the language id, as sets of topic id
        // strings.
        Prefs.getPrefs().edit().putStringSet("bestList2", new HashSet<>(Arrays.asList("141", "21")))
                .putStringSet("bestList10", new HashSet<>(Arrays.asList("22"))).commit();
        List<SectionItem> root = BaseFactory.findTopics("");
        // The Bookmarks row, id 1000, goes in front of the five root topics, which makes six rows.
        assertEquals(1000, root.get(0).topicId);
        assertEquals("Bookmarks", root.get(0).title);
        assertEquals(6, root.size());
        // Opening parentId 1000 lists the topics whose ids are bookmarked for that language;
        // language 10 reads only its own set.
        assertEquals(Arrays.asList("Concatenation", "For loop"), titles(topics(2, 1000)));
        assertEquals(Arrays.asList("Insert"), titles(topics(10, 1000)));
        database(6, 0);
        // Language 6 has no bookmark set, so its first root row is Basics.
        assertEquals("Basics", BaseFactory.findTopics("").get(0).title);
    }

    private static String description(TopicDatabase database, int topicId, int langId, String locale) {
        // Takes the text of the first paragraph of class d in the example HTML, or "" when there
        // is none.
        Matcher matcher = Pattern.compile("<p class=\"d\">(.*?)</p>").matcher(database.getExample(topicId, langId, locale, true));
        return matcher.find() ? matcher.group(1) : "";
    }

    @Test
    public void getExampleTakesTheDescriptionOfTheLocaleThenEnglishThenTheParents() {
        TopicDatabase universal = database(2, 0);
        // Topic 11 has a Russian description, while topic 12 in German falls back to English.
        assertTrue(description(universal, 11, 2, "ru").startsWith("Самая маленькая программа"));
        assertTrue(description(universal, 12, 2, "de").startsWith("A variable has a type"));
        // Topic 141 takes its description from its parent, in Russian and in German alike.
        assertTrue(description(universal, 141, 2, "ru").startsWith("Циклы повторяют"));
        assertTrue(description(universal, 141, 2, "de").startsWith("Schleifen wiederholen"));
        // Language 6 in German gives English for topic 142, and for topic 11 in Russian it gives
        // the same text as language 2.
        assertTrue(description(universal, 142, 6, "de").startsWith("Python has two loops"));
        assertTrue(description(universal, 11, 6, "ru").startsWith("Самая маленькая программа"));
        // With false, the result starts straight with the highlighted code of topic 41, with no
        // description before it.
        assertTrue(universal.getExample(41, 6, "en", false).startsWith("<span class=\"k\">def</span>&nbsp;square(x):"));
        // Topic 0 gives no div element at all.
        assertFalse(universal.getExample(0, 2, "en", true).contains("<div"));
    }

    @Test
    public void sampleHtmlWrapsAtOperatorsAndWordsInNewLineModeAndNumbersLines() {
        database(2, 0);
        // The sample joins an assignment, a call, a brace, a line break, an indent and a quoted
        // string with &nbsp;.
        String code = "x&nbsp;=&nbsp;f(a)&nbsp;{<br>&nbsp;&nbsp;&nbsp;&nbsp;return&nbsp;a&nbsp;*&nbsp;\"ab\"";
        String plain = AppHelpers.sampleHtml(code, "", "", "", "", "", "", false, false);
        // Without wrap mode, the code goes unchanged into the c div and the style forbids
        // wrapping.
        assertTrue(plain.contains("<div class=\"c\">" + code + "</div>") && plain.contains("white-space:nowrap;"));
        String wrapped = AppHelpers.sampleHtml(code, "", "", "", "", "", "", true, false);
        // Wrap mode turns the &nbsp; after =, after ) and after * into plain spaces. The indent,
        // the &nbsp; before an operator and the one between return and a stay as they are.
        assertTrue(wrapped.contains("<div class=\"c\">x&nbsp;= f(a) {<br>&nbsp;&nbsp;&nbsp;&nbsp;return&nbsp;a&nbsp;* \"ab\"</div>"));
        assertFalse(wrapped.contains("nowrap"));
        String numbered = AppHelpers.sampleHtml("a<br>b", "", "", "", "", "", "", false, true);
        // Line numbers start at 1, one per <br>-separated line, each in an n span followed by
        // &nbsp;.
        assertTrue(numbered.contains("<div class=\"c\"><span class=\"n\">1</span>&nbsp;a<br><span class=\"n\">2</span>&nbsp;b</div>"));
    }
}
