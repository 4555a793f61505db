/*
 * Builds UI pieces from the current dictionary. createTabView makes a tab's custom view, and
 * findTopics gives the rows of the topic list: either search hits or the topics of the current
 * level.
 */
package app.emoji;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import app.billing2.AppState;
import app.billing2.Prefs;
import app.database.DatabaseManager;
import app.database.TopicDatabase;
import app.model.SectionItem;

/**
 * Builds the tab views and the rows of the topic list.
 */
public abstract class BaseFactory {

    /**
     * A tab title with its icon, beside the title when wide is set, above it otherwise. An icon of
     * 0 shows the title alone.
     */
    public static View createTabView(int icon, String name, TabLayout tabLayout, boolean wide) {
        TextView view = new TextView(tabLayout.getContext());
        view.setText(name);
        view.setGravity(Gravity.CENTER);
        // Taking the TabLayout's tab text colours keeps the selected and unselected colouring.
        view.setTextColor(tabLayout.getTabTextColors());
        // The arguments are left, top, right, bottom: wide puts the icon at the left, otherwise it
        // goes on top.
        view.setCompoundDrawablesWithIntrinsicBounds(wide ? icon : 0, wide ? 0 : icon, 0, 0);
        return view;
    }

    /**
     * The search results for a query; for an empty one the topics of the current list, where the
     * root list starts with the bookmarks entry (id 1000) while the language has bookmarks.
     */
    public static ArrayList<SectionItem> findTopics(String query) {
        TopicDatabase database = DatabaseManager.getDictionary();
        if (!query.isEmpty()) {
            return database.search(query, false);
        }
        ArrayList<SectionItem> topics = database.loadTopics(false);
        // parentId 0 is the root. The bookmarks row is inserted at index 0, so it always comes
        // first.
        if (database.parentId == 0 && !Prefs.getBestList(AppState.languageId).isEmpty()) {
            topics.add(0, new SectionItem(1000, 0, database.buildPath(1000, 0, ""), "", false, false, 0,
                    new ArrayList<>()));
        }
        return topics;
    }
}
