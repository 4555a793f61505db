/*
 * Starts the app and prints the main screen as text: the title, each language tab with the
 * selected one in brackets, then every topic row with its sample count when the row shows one.
 * Nothing is asserted, and the output goes to standard out.
 */
package ru.ixmelin.obraztsov_develop.codesamples;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;

/**
 * Not a test: starts the app in Robolectric and prints what the main screen shows (see README).
 * mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
public class StartApp extends AppTestBase {

    @Test
    public void show() {
        MainActivity main = startApp();
        StringBuilder screen = new StringBuilder("\n== " + main.getTitle() + " ==\n");
        TabLayout tabs = main.findViewById(R.id.paletteLayout);
        screen.append("Language tabs:");
        for (int i = 0; i < tabs.getTabCount(); i++) {
            TabLayout.Tab tab = tabs.getTabAt(i);
            // A selected tab is written as " [name]" and the others with two leading spaces, so
            // the names line up.
            screen.append(tab.isSelected() ? " [" : "  ").append(firstText(tab.getCustomView()))
                    .append(tab.isSelected() ? "]" : "");
        }
        screen.append("\nTopics:\n");
        RecyclerView list = main.findViewById(R.id.topics_recycler_view);
        // Called for its effect on the list before getChildAt reads the rows; the returned titles
        // are not used.
        rowTexts(list, R.id.topic_title);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // When firstText gives null for the count view, the row prints no count suffix.
            String count = firstText(row.findViewById(R.id.topic_count));
            screen.append("  ").append(firstText(row.findViewById(R.id.topic_title)))
                    .append(count == null ? "" : "  (" + count + " samples)").append('\n');
        }
        System.out.println(screen);
    }
}
