/*
 * Builds the custom view for each tab of the main tab bar from the TopicItem at the same position
 * in the activity's tab topic list. The label is the item's name, or its displayName when display
 * mode is 1 and the bar is crowded. The icon is a drawable whose name comes from the topic's first
 * word, with a dark variant under the dark theme.
 */
package app.ui;

import app.emoji.BaseFactory;

import app.util.KeyBuilder;

import app.model.TopicItem;

import app.billing2.AppState;
import app.billing2.Prefs;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import ru.ixmelin.obraztsov_develop.codesamples.MainActivity;

public final class LanguageItemBinder implements TabLayoutMediator.TabConfigurationStrategy {
    public final MainActivity activity;
    public final int columns;
    public final int displayMode;

    public LanguageItemBinder(MainActivity activity, int displayMode, int columns) {
        this.activity = activity;
        this.displayMode = displayMode;
        this.columns = columns;
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        MainActivity mainActivity = this.activity;
        int size = mainActivity.getTabTopics().size();
        TopicItem topicItem = mainActivity.getTabTopics().get(position);
        String title = topicItem.name;
        String shortTitle = topicItem.displayName;
        if (this.displayMode == 1) {
            // Example: at screenWidthDp 400 the bar fits 400 / 80.0 = 5 columns, so 5 or more
            // columns switch to the short title.
            if (this.columns >= ((int) (AppState.currentActivity.getResources().getConfiguration().screenWidthDp / 80.0d))) {
                title = shortTitle;
            }
        }
        int indexOf = topicItem.name.indexOf(" ");
        // Example: the name "JavaScript basics" gives the key "javascript" and then the drawable
        // name "java_script"; a name with no space, or one starting with a space, falls back to
        // displayName.
        String iconKey = indexOf > 0 ? topicItem.name.substring(0, indexOf).toLowerCase() : shortTitle;
        String iconName = iconKey.toLowerCase().replace("#", "sharp").replace("++", "plus").replace("objective-c", "obj_c").replace("javascript", "java_script").replace("typescript", "type_script");
        String drawableName = Prefs.isDarkTheme() ? KeyBuilder.join(iconName, "_dark") : iconName;
        // getIdentifier returns 0 when no drawable has that name.
        tab.setCustomView(BaseFactory.createTabView(AppState.currentActivity.getResources().getIdentifier(drawableName, "drawable", AppState.currentActivity.getPackageName()), title, mainActivity.tabLayout, size <= 3));
    }
}
