package app.ui;

import app.emoji.BaseFactory;

import app.util.KeyBuilder;

import app.model.TopicItem;

import app.billing2.AppState;
import app.billing2.Prefs;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import ru.ixmelin.obraztsov_develop.codesamples.MainActivity;

/**
 * Builds each tab's view: a title, plus an icon drawable looked up by name.
 */
public final class LanguageItemBinder implements TabLayoutMediator.TabConfigurationStrategy {
    public final MainActivity activity;
    public final int columns;
    public final int displayMode;

    public LanguageItemBinder(MainActivity mainActivity, int i, int i2) {
        this.activity = mainActivity;
        this.displayMode = i;
        this.columns = i2;
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab listItemHolder, int i) {
        int i2 = MainActivity.DEFAULT_VALUE;
        MainActivity mainActivity = this.activity;
        int size = mainActivity.getTabTopics().size();
        TopicItem topicItem = (TopicItem) mainActivity.getTabTopics().get(i);
        String str = topicItem.name;
        String str2 = topicItem.displayName;
        if (this.displayMode == 1) {
            // In display mode 1 the short title is used once columns reach screen width / 80 dp.
            // For example, 360 dp gives 4, so 4 or more columns show short titles.
            if (this.columns >= ((int) (AppState.currentActivity.getResources().getConfiguration().screenWidthDp / 80.0d))) {
                str = str2;
            }
        }
        // The icon key is the title's first word. If the title has no space, or starts with one,
        // the short title is used instead.
        int indexOf = topicItem.name.indexOf(" ");
        String lowerCase = indexOf > 0 ? topicItem.name.substring(0, indexOf).toLowerCase() : str2;
        // Spells out symbols to form the drawable name: "C#" becomes "csharp" and "C++" becomes
        // "cplus".
        String replace = lowerCase.toLowerCase().replace("#", "sharp").replace("++", "plus").replace("objective-c", "obj_c").replace("javascript", "java_script").replace("typescript", "type_script");
        boolean booleanValue = Prefs.isDarkTheme().booleanValue();
        // In dark theme the "_dark" variant of the same drawable name is used.
        String concat = booleanValue ? KeyBuilder.join(replace, "_dark") : replace;
        // getIdentifier returns 0 when no drawable has that name. The last argument is true only
        // with three or fewer tabs.
        listItemHolder.setCustomView(BaseFactory.createTabView(AppState.currentActivity.getResources().getIdentifier(concat, "drawable", AppState.currentActivity.getPackageName()), str, mainActivity.tabLayout, size <= 3));
    }
}
