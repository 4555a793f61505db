package app.ui;

import app.emoji.BaseFactory;

import compat.KeyBuilder;

import app.model.TopicItem;

import app.billing2.AppState;
import app.billing2.Prefs;

import tabs.ItemBinder;
import tabs.ListItemHolder;
import tabs.RefreshHandle;

import ru.ixmelin.obraztsov_develop.codesamples.MainActivity;

/**
 * Builds each tab's view: a title, plus an icon drawable looked up by name.
 */
public final class LanguageItemBinder implements ItemBinder {
    public final MainActivity activity;
    public final int columns;
    public final int displayMode;

    public LanguageItemBinder(MainActivity mainActivity, int i, int i2) {
        this.activity = mainActivity;
        this.displayMode = i;
        this.columns = i2;
    }

    @Override // tabs.ItemBinder
    public final void bind(ListItemHolder listItemHolder, int i) {
        int i2 = MainActivity.DEFAULT_VALUE;
        MainActivity mainActivity = this.activity;
        int size = mainActivity.getTopics().size();
        TopicItem topicItem = (TopicItem) mainActivity.getTopics().get(i);
        String str = topicItem.title;
        String str2 = topicItem.shortTitle;
        if (this.displayMode == 1) {
            // In display mode 1 the short title is used once columns reach screen width / 80 dp.
            // For example, 360 dp gives 4, so 4 or more columns show short titles.
            if (this.columns >= ((int) (AppState.currentActivity.getResources().getConfiguration().screenWidthDp / 80.0d))) {
                str = str2;
            }
        }
        // The icon key is the title's first word. If the title has no space, or starts with one,
        // the short title is used instead.
        int indexOf = topicItem.title.indexOf(" ");
        String lowerCase = indexOf > 0 ? topicItem.title.substring(0, indexOf).toLowerCase() : str2;
        // Spells out symbols to form the drawable name: "C#" becomes "csharp" and "C++" becomes
        // "cplus".
        String replace = lowerCase.toLowerCase().replace("#", "sharp").replace("++", "plus").replace("objective-c", "obj_c").replace("javascript", "java_script").replace("typescript", "type_script");
        boolean booleanValue = Prefs.isDarkTheme().booleanValue();
        // In dark theme the "_dark" variant of the same drawable name is used.
        String concat = booleanValue ? KeyBuilder.join(replace, "_dark") : replace;
        // getIdentifier returns 0 when no drawable has that name. The last argument is true only
        // with three or fewer tabs.
        listItemHolder.view = BaseFactory.createTabView(AppState.currentActivity.getResources().getIdentifier(concat, "drawable", AppState.currentActivity.getPackageName()), str, mainActivity.tabLayout, size <= 3);
        RefreshHandle refreshHandle = listItemHolder.refreshHandle;
        if (refreshHandle != null) {
            refreshHandle.refresh();
        }
    }
}
