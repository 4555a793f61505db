/*
 * Checks the first screen after start: the title, the language tabs in order with the first one
 * selected, and the root topics of that language in the recycler view. Tab names are read with
 * firstText from each tab's custom view.
 */
package ru.ixmelin.obraztsov_develop.codesamples;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StartTest extends AppTestBase {

    @Test
    public void startShowsTheReadyLanguagesAsTabsAndTheRootTopicsOfTheFirst() {
        MainActivity main = startApp();

        assertEquals("Code Samples", main.getTitle().toString());
        TabLayout tabs = main.findViewById(R.id.paletteLayout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(firstText(tabs.getTabAt(i).getCustomView()));
        }
        assertEquals(Arrays.asList("Java", "Python", "JavaScript", "SQLite", "PostgreSQL"), titles);
        // Position 0 is Java, and the list below must show Java's root topics.
        assertEquals(0, tabs.getSelectedTabPosition());
        RecyclerView list = main.findViewById(R.id.topics_recycler_view);
        assertEquals(Arrays.asList("Basics", "Strings", "Collections", "Functions", "Files"),
                rowTexts(list, R.id.topic_title));
    }
}
