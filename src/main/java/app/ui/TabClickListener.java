/*
 * Tab selection handler with two kinds. Kind 0 serves the main activity's topic tabs: if the
 * chosen topic is locked it puts the previous tab back and shows the locked message, and otherwise
 * it records the topic as current in AppState, the activity and the lastIdLang preference. Any
 * other kind moves a ViewPager2 to the selected tab's position.
 */
package app.ui;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.view.KeyEvent;

import androidx.viewpager2.widget.ViewPager2;

import app.model.TopicItem;

import app.database.DatabaseManager;
import app.database.TopicDatabase;

import app.billing2.AppState;
import app.billing2.Prefs;
import app.billing2.ProductCatalog;

import com.google.android.material.tabs.TabLayout;

import ru.ixmelin.obraztsov_develop.codesamples.MainActivity;

public final class TabClickListener implements TabLayout.OnTabSelectedListener {
    public final int kind;
    public final KeyEvent.Callback owner;

    public TabClickListener(KeyEvent.Callback callback, int i) {
        this.kind = i;
        this.owner = callback;
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabSelected(TabLayout.Tab listItemHolder) {
        switch (this.kind) {
            case 0:
                MainActivity mainActivity = (MainActivity) this.owner;
                // With a single tab and a saved settings key longer than one character, the
                // selection is ignored and nothing is recorded.
                if (mainActivity.tabLayout.getTabCount() == 1 && mainActivity.lastSettingsKey.length() > 1) {
                    return;
                }
                // The tab position indexes the activity's tab topic list, so the tabs and that
                // list must stay in the same order.
                int i = ((TopicItem) mainActivity.getTabTopics().get(listItemHolder.getPosition())).id;
                // The lock check runs only when the top fragment exists and showActivityInfo is
                // set; otherwise the tab is accepted without a check.
                if (mainActivity.topFragment != null && mainActivity.showActivityInfo) {
                    int i2 = AppState.languageId;
                    // languageId is switched before the check and restored from i2 if the topic
                    // turns out to be locked.
                    AppState.languageId = i;
                    boolean z = false;
                    TopicDatabase dictionary = DatabaseManager.getDictionary();
                    String query = "select need_pay from topic where   topic.id_topic = " + dictionary.langId;
                    Cursor rawQuery = dictionary.getDatabase().rawQuery(query, null);
                    rawQuery.moveToFirst();
                    // moveToFirst leaves the cursor after the last row when the query returns
                    // nothing, so an empty result counts as free, as does a need_pay of 0 or less.
                    if (!rawQuery.isAfterLast() && rawQuery.getInt(0) > 0) {
                        z = true;
                    }
                    rawQuery.close();
                    if (z) {
                        // initState runs before each use of sharedState.
                        AppState.initState();
                        if (AppState.sharedState.shouldShowOffer()) {
                            int tries = Prefs.getPrefs().getInt("topicTryKey", 0);
                            // The topic is locked when the no-ad period is due or no trial tries
                            // remain (the count defaults to 0). The previous tab is reselected
                            // once this selection has reached the pager, and the early return
                            // skips saving the new id.
                            if (Prefs.isNoAdDue() || tries <= 0) {
                                mainActivity.tabLayout.post(() -> mainActivity.tabLayout.selectTab(mainActivity.currentTab, true));
                                AppState.initState();
                                AppState.sharedState.getClass();
                                ProductCatalog.showLockedMessage(i);
                                AppState.languageId = i2;
                                SharedPreferences.Editor edit = Prefs.getPrefs().edit();
                                // The previous id is saved again so the stored last language stays
                                // the one that was allowed.
                                edit.putInt("lastIdLang", i2);
                                edit.apply();
                                return;
                            }
                        }
                    }
                }
                // An accepted selection is remembered as currentTab, which the locked path later
                // reselects.
                mainActivity.currentTab = listItemHolder;
                AppState.languageId = i;
                mainActivity.lastTopicId = i;
                SharedPreferences.Editor edit2 = Prefs.getPrefs().edit();
                edit2.putInt("lastIdLang", i);
                edit2.apply();
                SelectionListener selectionListener = mainActivity.topFragment;
                if (selectionListener != null) {
                    // setActive(false) is called on the top fragment, when one exists, after every
                    // accepted selection.
                    selectionListener.setActive(false);
                    return;
                }
                return;
            default:
                int position = listItemHolder.getPosition();
                ViewPager2 viewPager2 = (ViewPager2) this.owner;
                viewPager2.setCurrentItem(position);
                return;
        }
    }
}
